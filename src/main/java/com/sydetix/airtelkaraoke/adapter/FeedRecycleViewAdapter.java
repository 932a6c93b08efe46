/*
 * Binds a list of feed entries into a RecyclerView, drawing each entry whose load field equals
 * "load" as a progress row and every other entry as a song card. Card taps route through the
 * hosting ScrollingActivity for playback and profile screens, and they send like, follow,
 * bookmark, favourite and more-menu requests through VolleyManager with this adapter as the reply
 * listener. Click handlers first store the tapped position in shared fields (playingPos,
 * requestedItem, menuview, menuviewPos). onReqSuccess reads those fields back when the reply comes
 * in, so each reply is matched to whichever position was stored last. Player callbacks and most
 * replies just call notifyDataSetChanged, so every card re-binds against the current playback
 * state.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.skyfishjy.library.RippleBackground;
import com.sydetix.airtelkaraoke.CommentFeedActivity;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.SingUnlockedActivity;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.FeedMusicFragment;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.ClickResponseListener;
import com.sydetix.airtelkaraoke.listener.PostLikeListener;
import com.sydetix.airtelkaraoke.model.ActivityByUserModel;
import com.sydetix.airtelkaraoke.model.FeedModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MoreActionList;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.SquareImageView;
import com.sydetix.airtelkaraoke.util.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the feed adapter and also as the callback target for network replies and player state
 * changes. Several click paths cast the context to ScrollingActivity or Activity, so the adapter
 * expects to be hosted by such an activity.
 */
public class FeedRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResponseListener<JSONObject>, PlayerViewListener {
    /**
     * Sent as FEED_POS to the comment screen. The only assignment is in onStopPlaying, which sets
     * -1, so until that runs it holds the int default 0.
     */
    private int pos;
    /**
     * Position of the card that last showed as playing, or the card whose follow reply arrived; -1
     * means none. While it equals the playing card, a paused card leaves its progress bar as it
     * was instead of showing it.
     */
    private int menuviewPos = -1;
    private boolean isFoll;
    private Context context;
    /**
     * Backing list. updateData replaces the reference with the caller's list, and addData appends
     * to whatever list is current, so a list passed to updateData is later extended in place.
     */
    private ArrayList<FeedModel> feedModels;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Anchor for the more-menu popup, stored when the more icon is tapped and used when the
     * menu-list reply (code 104) arrives.
     */
    private View menuview;
    /**
     * Position of the card last tapped to play or to follow. bindViewWitData compares against it
     * to choose which card shows the player overlay, and the follow replies read the singer from
     * this entry.
     */
    private int playingPos = -1;
    private PostLikeListener postLikeListener;
    private ClickResponseListener clickResponseListener;
    /**
     * Created on first use and reused for every more menu.
     */
    private PopupWindow popupWindowCompat;
    /**
     * Position whose like or menu request is outstanding. The like reply reads it to find the post
     * code, and the menu reply reads it to choose the entry for the popup.
     */
    private int requestedItem;
    private int con;
    /**
     * Paging flags; updateData and addData clear isLoading once the new rows are in place.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    /**
     * Starts with an empty list and picks up the like and click listeners only if the context
     * implements those interfaces. A failed cast is swallowed and leaves the field null, and both
     * later uses check for null before calling.
     */
    public FeedRecycleViewAdapter(Context context) {
        this.context = context;
        feedModels = new ArrayList<>();
        inflater = LayoutInflater.from(context);

        try {
            postLikeListener = (PostLikeListener) context;
        } catch (Exception e) {
        }
        try {
            clickResponseListener = (ClickResponseListener) context;
        } catch (Exception e) {
        }

    }

    /**
     * Type 1 is the loading row and type 0 a song card. The "load".equals form also treats a null
     * load field as a card.
     */
    @Override
    public int getItemViewType(int position) {
        return "load".equals(feedModels.get(position).getLoad()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, but getItemViewType only ever returns
        // those two.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                View v1 = inflater.inflate(R.layout.feed_item_layout, parent, false);
                viewHolder = new ViewHolder(v1);
                break;
            case 1:
                View view = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ViewHolder1(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Skips binding when the list is shorter than the requested position. Loading rows (type
        // 1) are never bound because their layout only holds a spinner.
        if (feedModels.size() > position) {
            final FeedModel musicModel = feedModels.get(position);
            if (getItemViewType(position) == 0)
                configureViewHolder((ViewHolder) holder, position, musicModel);
        }
    }

    /**
     * Sets the activity caption from the activity type and binds the rest of the card. COMMENT
     * appends the entry's comment directly after the resource text with no separator. Any unknown
     * type falls to the default case, where an exception from binding is swallowed so one bad
     * entry does not break the list; in the named cases exceptions propagate.
     */
    private void configureViewHolder(ViewHolder holder, final int position, final FeedModel musicModel) {
        switch (feedModels.get(position).getActivity_type()) {
            case "LIKE":
                bindViewWitData(holder, position, musicModel);
                holder.feedComment.setText(context.getResources().getString(R.string.txt_loved));
                break;
            case "COMMENT":
                bindViewWitData(holder, position, musicModel);
                holder.feedComment.setText(context.getResources().getString(R.string.txt_commented) + feedModels.get(position).getComment());
                break;
            case "JOIN":
                holder.feedComment.setText(context.getResources().getString(R.string.txt_joined));
                bindViewWitData(holder, position, musicModel);
                break;
            case "recomended":
                bindViewWitData(holder, position, musicModel);
                holder.feedComment.setText(context.getResources().getString(R.string.txt_recommented));
                break;
            default:
                try {
                    holder.feedComment.setText(context.getResources().getString(R.string.txt_newnetwork));
                    bindViewWitData(holder, position, musicModel);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Fills a song card from the entry's first music item and wires every click handler. The
     * handlers capture this bind's position and musicModel, and each notifyDataSetChanged re-binds
     * the card and replaces them. An entry with no music item throws on the first access below.
     */
    private void bindViewWitData(final ViewHolder holder, final int position, final FeedModel musicModel) {
        // Only the card at playingPos asks the ScrollingActivity whether its item is playing, and
        // switches between the playing and paused overlays accordingly. Every other card shows the
        // paused overlay with no progress bar.
        if (playingPos == position) {
            boolean isPlayerPlaying = (((ScrollingActivity) context).isPlayerPlaying(musicModel.getMusicItemModels().get(0)));
            holder.playing_view_layout.setVisibility(isPlayerPlaying ? View.VISIBLE : View.GONE);
            holder.pause_view_layout.setVisibility(isPlayerPlaying ? View.GONE : View.VISIBLE);
            // The thumbnail is inset by the horizontal activity margin on all four sides while
            // playing, and has no margin while paused.
            if (!isPlayerPlaying) {
                ((FrameLayout.LayoutParams) holder.thumb.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else {
                int margin = (int) context.getResources().getDimension(R.dimen.activity_horizontal_margin);
                ((FrameLayout.LayoutParams) holder.thumb.getLayoutParams()).setMargins(margin, margin, margin, margin);
            }
            // A playing card hides the spinner and records itself in menuviewPos. A paused card at
            // playingPos shows the spinner only if menuviewPos does not already name it, for
            // example right after a play tap and before playback starts.
            if (isPlayerPlaying) {
                holder.progressBar.setVisibility(View.GONE);
                menuviewPos = position;
            } else {
                if (menuviewPos != position) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.playing_view_layout.setVisibility(View.GONE);
            holder.pause_view_layout.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }

        // FeedMusicFragment.flag is a one-shot static switch: the first thumbnail loaded while it
        // is set passes true to image_download and clears the flag, so later cards pass false. Any
        // error here is swallowed, and the view keeps whatever image it had.
        try {
            if (Utility.isNotNULL(musicModel.getMusicItemModels().get(0).getUrl_thumbnail())) {
                if (FeedMusicFragment.flag) {
                    Utility.image_download(context, holder.thumb, musicModel.getMusicItemModels().get(0).getUrl_thumbnail(), true);
                    FeedMusicFragment.flag = false;
                } else
                    Utility.image_download(context, holder.thumb, musicModel.getMusicItemModels().get(0).getUrl_thumbnail(), false);
            }
        } catch (Exception e) {
        }

        // Clears any spinner left by hitFollowApi, then labels the follow button from the first
        // singer's following flag, in upper case.
        holder.avi_prgress.hide();
        holder.avi_prgress.setVisibility(View.GONE);
        holder.single_image_text.setVisibility(View.VISIBLE);
        holder.single_image_text.setText((musicModel.getMusicItemModels().get(0).getSingers().get(0).getIs_following() ? context.getResources().getString(R.string.txt_following) : context.getResources().getString(R.string.txt_follow)).toUpperCase());
        // Relative time text that Utility computes from the entry's creation timestamp.
        holder.feedTime.setText(Utility.getTimeCounterDelay(context, feedModels.get(position).getCreate_timestamp()));
        try {
            // The author's avatar, name and profile tap are set only when the entry has an author
            // list and a user model is loaded. The pro flag passed for the avatar comes from the
            // current user's model.
            if (musicModel.getActivity_by_user_ModelList() != null && musicModel.getActivity_by_user_ModelList().size() > 0) {
                if (ModelManager.getInstance().getUserModel() != null) {
                    Utility.updateProfileIcon(context, holder.user_profile, musicModel.getActivity_by_user_ModelList().get(0).getUser_profile_photo(), ModelManager.getInstance().getUserModel().isPro());

                    holder.feedUser.setText(feedModels.get(position).getActivity_by_user_ModelList().get(0).getUserName());
                    // Pauses playback, then opens the author's profile keyed by the author's
                    // msisdn.
                    holder.user_profile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ScrollingActivity)context).pauseMusic();
                            Intent intent = new Intent(context, OtherUserInfoActivity.class);
                            intent.putExtra("otherusermsisdn", feedModels.get(position).getActivity_by_user_ModelList().get(0).getMsisdn());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }



        // Tapping the artwork makes this card the playing card. If the activity already has this
        // item loaded, it toggles play and pause; otherwise it starts the item with this adapter
        // as the player listener and this card's player view. Either way, all cards then re-bind
        // so that only the new playingPos shows the overlay.
        holder.fl_view_of_squareimg_playerframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play button#1
                if (context instanceof ScrollingActivity && position > -1) {
                    // Set before the player call so that the re-bind triggered right after already
                    // sees the new playing card.
                    playingPos = position;
                    try {
                        if (((ScrollingActivity) context).isCurrentlyPlaying(feedModels.get(position).getMusicItemModels().get(0))) {
                            ((ScrollingActivity) context).toggleFromAdapter(FeedRecycleViewAdapter.this, "feed");
                            notifyDataSetChanged();
                        } else {
                            ((ScrollingActivity) context).playMusic(feedModels.get(position).getMusicItemModels().get(0), FeedRecycleViewAdapter.this, "feed", position, holder.player_slider_layout);
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }


            }
        });

        // Follow button. playingPos is reused to remember which card's singer the reply concerns,
        // which also makes this card the one bindViewWitData treats as the player card.
        // menuviewPos is cleared. follow_flag is the negation of the current state, so a singer
        // already followed sends "false". Unfollowing first asks for confirmation in a dialog,
        // while following sends the request at once.
        holder.single_image_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playingPos = position;
                try {
                    menuviewPos=-1;
                    final HashMap<String, String> hMaps = Utility.getDefaultMsIsdnData(context);
                    hMaps.put("to_follow_user_msisdn", String.valueOf(musicModel.getMusicItemModels().get(0).getSingers().get(0).getMsisdn()));
                    hMaps.put("follow_flag", String.valueOf(!musicModel.getMusicItemModels().get(0).getSingers().get(0).getIs_following()));
                    if (musicModel.getMusicItemModels().get(0).getSingers().get(0).getIs_following()) {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.unfollowlayout);
                        dialog.setCancelable(true);
                        TextView dialog_user = (TextView) dialog.findViewById(R.id.dialog_user);
                        dialog_user.setText(" " + musicModel.getMusicItemModels().get(0).getSingers().get(0).getUserName());
                        // The unfollow request goes out only when the user-name view inside the
                        // dialog is tapped. Cancelling the dialog sends nothing.
                        dialog.findViewById(R.id.dialog_user).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hitFollowApi(holder, musicModel, hMaps);
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    } else {
                        hitFollowApi(holder, musicModel, hMaps);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Sends post_like (code 13) only when the item is not already loved, so repeat taps send
        // nothing. The Like analytics event is logged on every tap. requestedItem tells the reply
        // which entry's post code to report.
        holder.loveCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestedItem = position;

                final HashMap<String, String> hMaps = Utility.getDefaultMsIsdnData(context);
                try {
                    hMaps.put("post_code", musicModel.getMusicItemModels().get(0).getPost_code());
                    hMaps.put("like", "true");

                    // Nothing here ever sends an unlike; the request always carries like=true.
                    if (!musicModel.getMusicItemModels().get(0).getLoved())
                        VolleyManager.makePostReq(13, "post_like", FeedRecycleViewAdapter.this, hMaps, true, context);

                    HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(context);
                    eventMap.put("fragment", "feed");
                    eventMap.put("post_code", musicModel.getMusicItemModels().get(0).getPost_code());
                    Utility.logAnswerEvent("Like", eventMap);
                } catch (Exception e) {
                    Log.e("feederror", e.getMessage());
                }
            }
        });

        // Shares the item's shared_post link, and does nothing if the entry has no music items.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(musicModel!=null && musicModel.getMusicItemModels()!=null && musicModel.getMusicItemModels().size()>0)
                Utility.shareSongLink(context, musicModel.getMusicItemModels().get(0).getShared_post());
            }
        });

        // The more icon first requests the menu entries (code 104) using the msisdn kept in
        // preferences, and records the anchor view and position. The popup appears only when that
        // reply arrives in onReqSuccess, so with no network no request is sent and no menu is
        // shown.
        holder.iconMore.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                final HashMap<String, String> hMaps = new HashMap<>();
                try {
                    hMaps.put("msisdn", StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA"));
                    hMaps.put("post_code", musicModel.getMusicItemModels().get(0).getPost_code());
                    hMaps.put("duet_type", musicModel.getMusicItemModels().get(0).getDuet_type());

                    if (NetworkChecking.isNetworkAvailable(context)) {
                        VolleyManager.makePostReq(104, "post_favnbkmrk", FeedRecycleViewAdapter.this, hMaps, RequestDataManager.getDefaultHeaderData(context));
                    }
                } catch (Exception ex) {

                }
                menuview = holder.iconMore;
                requestedItem = position;
            }
        });

        // Opens the comment screen with the first music item (cast to Serializable) and the pos
        // field as FEED_POS, then plays the slide transition on the context cast to Activity.
        holder.commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentFeedActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("MUSIC_MODEL", (Serializable) musicModel.getMusicItemModels().get(0));
                extras.putInt("FEED_POS", pos);
                extras.putBoolean("IS_FROM_FEED", false);
                intent.putExtras(extras);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_up_trans, R.anim.slide_down_trans);
            }
        });


        // Layout is chosen by post type. A solo post shows one singer and a Sing button. A duet
        // whose duet_type is "initiate" shows the singer in the half they sang plus a placeholder
        // for the open half, with a Join button. Any other duet shows both singers with a Sing
        // button.
        if (musicModel.getMusicItemModels().get(0).getPost_type().equalsIgnoreCase("solo")) {
            holder.join.setText(context.getString(R.string.btn_sing));
            singleSingerMethod(holder);
            holder.feed_single_user.setText(musicModel.getMusicItemModels().get(0).getSingers().get(0).getUserName());
            Utility.updateProfileIcon(context, holder.feedSingerFrame, musicModel.getMusicItemModels().get(0).getSingers().get(0).getProfileThumb(), musicModel.getMusicItemModels().get(0).getSingers().get(0).isPro());
            holder.feedSingerFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkOtherUserInfo(musicModel.getMusicItemModels().get(0).getSingers().get(0).getMsisdn());
                }
            });
        } else {
            if (musicModel.getMusicItemModels().get(0).getDuet_type().equalsIgnoreCase("initiate")) {
                holder.join.setText(context.getString(R.string.btn_join));
                doubleSingerMethod(holder, 1);

                // A part_sung of "1" puts the singer in the first frame and a default avatar with
                // the part-2 label in the second. Any other value mirrors this layout.
                if (musicModel.getMusicItemModels().get(0).getSingers().get(0).getPart_sung().equalsIgnoreCase("1")) {
                    holder.sp_textview_singer_1.setText(musicModel.getMusicItemModels().get(0).getSingers().get(0).getUserName());
                    Utility.updateProfileIcon(context, holder.feedDueUseFrame1, musicModel.getMusicItemModels().get(0).getSingers().get(0).getProfileThumb(), musicModel.getMusicItemModels().get(0).getSingers().get(0).isPro());
                    // The placeholder image is found inside the other frame by the same child id
                    // used for profile pictures.
                    final CircularImageViewNonNetwork image = (CircularImageViewNonNetwork) (holder.feedDueUseFrame2.findViewById(R.id.user_1_formp4));
                    image.setImageResource(R.drawable.user_1);
                    holder.sp_textview_singer_2.setText(context.getResources().getString(R.string.txt_part2));
                    holder.feedDueUseFrame1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkOtherUserInfo(musicModel.getMusicItemModels().get(0).getSingers().get(0).getMsisdn());
                        }
                    });

                } else {
                    holder.sp_textview_singer_2.setText(musicModel.getMusicItemModels().get(0).getSingers().get(0).getUserName());
                    Utility.updateProfileIcon(context, holder.feedDueUseFrame2, musicModel.getMusicItemModels().get(0).getSingers().get(0).getProfileThumb(), musicModel.getMusicItemModels().get(0).getSingers().get(0).isPro());
                    final CircularImageViewNonNetwork image = (CircularImageViewNonNetwork) (holder.feedDueUseFrame1.findViewById(R.id.user_1_formp4));
                    image.setImageResource(R.drawable.user_1);
                    holder.sp_textview_singer_1.setText(context.getResources().getString(R.string.txt_part1));
                    holder.feedDueUseFrame2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkOtherUserInfo(musicModel.getMusicItemModels().get(0).getSingers().get(0).getMsisdn());
                        }
                    });
                }
            } else {
                // A completed duet reads singers at index 0 and 1, so the entry must carry at
                // least two singers, or this bind throws.
                doubleSingerMethod(holder, 2);
                holder.join.setText(context.getString(R.string.btn_sing));
                holder.sp_textview_singer_1.setText(musicModel.getMusicItemModels().get(0).getSingers().get(0).getUserName());
                holder.sp_textview_singer_2.setText(musicModel.getMusicItemModels().get(0).getSingers().get(1).getUserName());
                // Both avatars are loaded only when the singer count is exactly 2. Otherwise the
                // frames keep whatever images they had.
                if (musicModel.getMusicItemModels().get(0).getSingerCount() == 2) {
                    Utility.updateProfileIcon(context, holder.feedDueUseFrame1, musicModel.getMusicItemModels().get(0).getSingers().get(0).getProfileThumb(), musicModel.getMusicItemModels().get(0).getSingers().get(0).isPro());
                    Utility.updateProfileIcon(context, holder.feedDueUseFrame2, musicModel.getMusicItemModels().get(0).getSingers().get(1).getProfileThumb(), musicModel.getMusicItemModels().get(0).getSingers().get(1).isPro());
                }
                holder.feedDueUseFrame1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkOtherUserInfo(musicModel.getMusicItemModels().get(0).getSingers().get(0).getMsisdn());
                    }
                });
                holder.feedDueUseFrame2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkOtherUserInfo(musicModel.getMusicItemModels().get(0).getSingers().get(1).getMsisdn());
                    }
                });
            }
        }

        // Join or Sing pauses playback (only when the host is a ScrollingActivity) and logs a
        // Song_Detail event. Solo posts and completed duets then open the sing screen with the
        // item. An initiated duet is handed to the host through clickResponseListener, and nothing
        // happens if the host does not implement it.
        holder.join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof ScrollingActivity)
                ((ScrollingActivity) context).pauseMusic();
                HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(context);
                eventMap.put("fragment", "feed");
                eventMap.put("Song_Action", "sing");
                eventMap.put("song_name", musicModel.getMusicItemModels().get(0).getSong_name());
                eventMap.put("post_code", musicModel.getMusicItemModels().get(0).getPost_code());
                eventMap.put("Song_Type", "posted");
                Utility.logAnswerEvent("Song_Detail", eventMap);
                if (musicModel.getMusicItemModels().get(0).getPost_type().equalsIgnoreCase("solo")) {
                    goToSingUnlockedActivity(musicModel.getMusicItemModels().get(0));
                } else {
                    if (musicModel.getMusicItemModels().get(0).getDuet_type().equalsIgnoreCase("initiate")) {
                        if (clickResponseListener != null)
                            clickResponseListener.clickResponse(musicModel.getMusicItemModels().get(0), "feed");
                    } else {
                        goToSingUnlockedActivity(musicModel.getMusicItemModels().get(0));
                    }
                }
            }
        });

        holder.songTitle.setText(musicModel.getMusicItemModels().get(0).getSong_name());
        // The description is prefixed with a fixed English label rather than a string resource.
        holder.songShareText.setText("Description : " + musicModel.getMusicItemModels().get(0).getPost_title());
        holder.playCount.setText(musicModel.getMusicItemModels().get(0).getPlays_count() + " " + context.getResources().getString(R.string.txt_plays));
        holder.loveCount.setText(musicModel.getMusicItemModels().get(0).getLove_count());
        // The heart drawable is wrapped and mutated before tinting, so the tint applies to this
        // card's copy and not to the shared drawable. Loved items are tinted white, others
        // text_light.
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.love_white));
        DrawableCompat.setTint(wrappedDrawable.mutate(), ContextCompat.getColor(context, musicModel.getMusicItemModels().get(0).getLoved() ? R.color.white : R.color.text_light));
        holder.loveCount.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
        holder.loveCount.setTextColor(ContextCompat.getColor(context, musicModel.getMusicItemModels().get(0).getLoved() ? R.color.white : R.color.white));

        // Falls back to the zero string when the comment count is missing.
        holder.commentCount.setText(Utility.isNotNULL(musicModel.getMusicItemModels().get(0).getComments_counts()) ? musicModel.getMusicItemModels().get(0).getComments_counts() : context.getResources().getString(R.string.txt_num_zero));

        // The score is printed with two decimals, for example "7.456" becomes 7.46, and a null or
        // "NA" score prints 0.00. The format uses the default locale, so the decimal separator
        // follows the device. Any other non-numeric score throws NumberFormatException out of this
        // bind.
        if (musicModel.getMusicItemModels().get(0).getPost_score() != null && !musicModel.getMusicItemModels().get(0).getPost_score().equalsIgnoreCase("NA"))
            holder.tv_score.setText(String.format("%1$.2f", Float.parseFloat(musicModel.getMusicItemModels().get(0).getPost_score())));
        else
            holder.tv_score.setText(String.format("%1$.2f", Float.parseFloat("0.0")));
    }

    /**
     * Opens the sing screen, marking the source as the feed adapter and passing the item as the
     * musicData extra.
     */
    private void goToSingUnlockedActivity(MusicItemModelPost musicModel) {
        Intent i = new Intent(context, SingUnlockedActivity.class);
        i.putExtra("fromActivity", "feedAdapter");
        i.putExtra("musicData", musicModel);
        context.startActivity(i);
    }

    /**
     * A null or blank msisdn does nothing. Otherwise playback is paused and that user's profile
     * opens.
     */
    private void checkOtherUserInfo(String msisdn) {
        if (Utility.isNotNULL(msisdn)) {
            ((ScrollingActivity) context).pauseMusic();
            Intent intent = new Intent(context, OtherUserInfoActivity.class);
            intent.putExtra("otherusermsisdn", msisdn);
            context.startActivity(intent);
        }
    }

    /**
     * Replaces the follow label with a spinner, then sends follow_user with a code chosen from the
     * state before the toggle. Neither follow reply re-binds the card, so the label returns only
     * when the card is next bound.
     */
    private void hitFollowApi(ViewHolder holder, FeedModel musicModel, HashMap<String, String> hMaps) {
        holder.single_image_text.setVisibility(View.GONE);
        holder.avi_prgress.show();
        holder.avi_prgress.setVisibility(View.VISIBLE);
        // 120 unfollows, 102 follows
        VolleyManager.makePostReq(musicModel.getMusicItemModels().get(0).getSingers().get(0).getIs_following() ? 120 : 102, "follow_user", FeedRecycleViewAdapter.this, hMaps, false, context);
    }

    /**
     * Shows the solo-singer block and hides the duet block as INVISIBLE, which keeps its space in
     * the layout. A NullPointerException from a missing view is swallowed.
     */
    private void singleSingerMethod(ViewHolder holder) {
        try {
            holder.ll_single_user.setVisibility(View.VISIBLE);
            holder.fl_single_user.setVisibility(View.VISIBLE);
            holder.ll_double_user.setVisibility(View.INVISIBLE);
            holder.ll_double_user_container.setVisibility(View.INVISIBLE);
        } catch (NullPointerException ex) {

        }
    }

    /**
     * The duet counterpart of singleSingerMethod: it hides the solo name and shows both duet names
     * with the plus sign between them.
     */
    private void doubleSingerMethod(ViewHolder holder, int part) {
        try {
            holder.ll_single_user.setVisibility(View.INVISIBLE);
            holder.fl_single_user.setVisibility(View.INVISIBLE);
            holder.ll_double_user.setVisibility(View.VISIBLE);
            holder.ll_double_user_container.setVisibility(View.VISIBLE);
            if (part == 1) {
                holder.feed_single_user.setVisibility(View.GONE);
                holder.sp_textview_singer_plus.setVisibility(View.VISIBLE);
                holder.sp_textview_singer_1.setVisibility(View.VISIBLE);
                holder.sp_textview_singer_2.setVisibility(View.VISIBLE);
            } else {
                holder.feed_single_user.setVisibility(View.GONE);
                holder.sp_textview_singer_plus.setVisibility(View.VISIBLE);
                holder.sp_textview_singer_1.setVisibility(View.VISIBLE);
                holder.sp_textview_singer_2.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException ex) {

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise the list size.
        return feedModels != null && feedModels.size() > 0 ? feedModels.size() : 0;
    }

    /**
     * Adopts the caller's list object and redraws every row.
     */
    public void updateData(ArrayList<FeedModel> models) {
        this.feedModels = models;
        notifyDataSetChanged();
        isLoading = false;

    }

    /**
     * Appends rows and announces only the new range; for example, 10 existing rows plus 5 new ones
     * gives notifyItemRangeInserted(10, 5). An IndexOutOfBoundsException from RecyclerView is
     * swallowed.
     */
    public void addData(ArrayList<FeedModel> models) {
        int positionStart = 0;
        if (feedModels != null)
            positionStart = feedModels.size();
        this.feedModels.addAll(models);
        try {
            notifyItemRangeInserted(positionStart, models.size());
        } catch (IndexOutOfBoundsException ex) {
        }
        isLoading = false;

    }

    /**
     * Acts only when errorCode is 0, and a reply with no errorCode also reads as 0 through optInt.
     * Other codes are ignored. Each case relies on the position fields set by the click that sent
     * its request.
     */
    @Override
    public void onReqSuccess(int requestCode, JSONObject response) {
        try {
            // Parses a new JSONObject from the reply's string form; errorCode is read from it,
            // while the cases below still read the original response.
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            int errorCode = jsonObject.optInt("errorCode");
            if (errorCode == 0) {
                switch (requestCode) {
                    // Codes 8 and 9 are the favourite and unfavourite replies: other screens are
                    // told by broadcast, then all cards redraw.
                    case 8:
                        notifyForPostFav();
                        notifyDataSetChanged();
                        break;
                    case 9:
                        notifyForPostFav();
                        notifyDataSetChanged();
                        break;
                    // Codes 10 and 11 are the bookmark and unbookmark replies, and only redraw the
                    // cards.
                    case 10:
                        notifyDataSetChanged();
                        break;
                    case 11:
                        notifyDataSetChanged();
                        break;
                    // Code 13 passes the server's love_count, along with the liked item's post
                    // code, to the host. The adapter's own list is not changed here, so the card's
                    // count changes only when the host supplies new data.
                    case 13:
                        //update data
                        try {
                            int like_count = response.optInt("love_count");
                            if (postLikeListener != null)
                                postLikeListener.postLiked(like_count + "", feedModels.get(requestedItem).getMusicItemModels().get(0).getPost_code());
                        } catch (Exception e) {
                            Log.e("feederror", e.getMessage());
                        }
                        break;
                    case 14:
                        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_love_18dp));
                        DrawableCompat.setTint(wrappedDrawable.mutate(), ContextCompat.getColor(context, R.color.text_moderate));
                        notifyDataSetChanged();
                        break;
                    // Code 104 is the more-menu list: it is cached in ModelManager and then shown
                    // anchored to menuview for requestedItem.
                    case 104:
                        ModelManager.getInstance().setMoreActionList(response.toString());
                        if (context != null)
                            showMenu(menuview, requestedItem, ModelManager.getInstance().getMoreActionList());
                        break;
                    // Codes 102 and 120 are the follow and unfollow replies, as noted in
                    // hitFollowApi. Each marks the follow card in menuviewPos and broadcasts the
                    // new state as "true" or "false", with the first singer's msisdn or an empty
                    // string when it is blank. Any failure while building the broadcast is
                    // swallowed.
                    case 102:
                        menuviewPos = playingPos;
                        try {
                            Intent intent = new Intent("spice.FOLLOWUNFOLLOW_ACTION_OUTER");
                            intent.putExtra("follow_unfollow_action", "true");
                            intent.putExtra("msisdn", Utility.isNotNULL(feedModels.get(playingPos).getMusicItemModels().get(0).getSingers().get(0).getMsisdn()) ? feedModels.get(playingPos).getMusicItemModels().get(0).getSingers().get(0).getMsisdn() : "");
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                        }
                        break;
                    case 120:
                        menuviewPos = playingPos;
                        try {
                            Intent intent = new Intent("spice.FOLLOWUNFOLLOW_ACTION_OUTER");
                            intent.putExtra("follow_unfollow_action", "false");
                            intent.putExtra("msisdn", Utility.isNotNULL(feedModels.get(playingPos).getMusicItemModels().get(0).getSingers().get(0).getMsisdn()) ? feedModels.get(playingPos).getMusicItemModels().get(0).getSingers().get(0).getMsisdn() : "");
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                        }
                        break;

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts that a favourite changed, and swallows any failure to send.
     */
    private void notifyForPostFav() {
        Intent intent = new Intent("spice.FAV_POST");
        try {
            if (context != null)
                context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Failed requests get no handling, so cards keep their current state, including a follow
     * spinner, until the next bind.
     */
    @Override
    public void onReqError(int requestCode, VolleyError error) {

    }

    /**
     * Builds new popup content on each call, adding one text row per action from the server, and
     * shows it below the anchor view. pos is the card position captured when the menu was
     * requested. Each row's tag holds its action type, which the click handler compares
     * case-insensitively to decide what request to send.
     */
    private void showMenu(View view, final int pos, MoreActionList moreActionList) {

        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_blank_layout, null, false);
        LinearLayout container = (LinearLayout) popupView.findViewById(R.id.container);

        // The PopupWindow is created once and reused, so each new menu replaces the previous
        // content.
        if (popupWindowCompat == null)
            popupWindowCompat = new PopupWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindowCompat.setElevation(5.0f);
        }

        popupWindowCompat.setContentView(popupView);
        popupWindowCompat.setOutsideTouchable(true);
        popupWindowCompat.setFocusable(false);
        popupWindowCompat.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The width is a fixed 550 pixels; the height is set to wrap content just before the popup
        // is shown.
        popupWindowCompat.setWidth(550);
        final HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(context);
        eventMap.put("fragment", "feed");
        // The analytics post_code falls back to an empty string when blank.
        eventMap.put("post_code", Utility.isNotNULL(feedModels.get(pos).getMusicItemModels().get(0).getPost_code()) ? feedModels.get(pos).getMusicItemModels().get(0).getPost_code() : "");
        for (MoreActionList.MoreAction action : moreActionList.getMoreActionArrayList()) {
            try {
                View convertView = LayoutInflater.from(context).inflate(R.layout.popup_item_view, container, false);
                convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv = (TextView) convertView;
                // Every row shows the server's title whatever its type; behaviour depends only on
                // the tag set below.
                if ("Favorite".equalsIgnoreCase(action.getAction_type())) {
                    tv.setText(action.getActin_title());
                } else if ("Bookmark Invite".equalsIgnoreCase(action.getAction_type())) {
                    tv.setText(action.getActin_title());
                } else if ("Unbookmark Invite".equalsIgnoreCase(action.getAction_type())) {
                    tv.setText(action.getActin_title());
                } else if ("Unfavorite".equalsIgnoreCase(action.getAction_type())) {
                    tv.setText(action.getActin_title());
                } else {
                    tv.setText(action.getActin_title());
                }

                tv.setTag(action.getAction_type());
                container.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> hMaps = Utility.getDefaultMsIsdnData(context);
                        // Bookmark Invite sends post_bookmark with bookmark=true (code 10) and
                        // logs the menu event, but only when the network is available.
                        if ((v.getTag() + "").equalsIgnoreCase("Bookmark Invite") && feedModels.size() > 0 && requestedItem > -1) {
                            hMaps.put("post_code", feedModels.get(pos).getMusicItemModels().get(0).getPost_code());
                            hMaps.put("bookmark", "true");
                            if (NetworkChecking.isNetworkAvailable(context)) {
                                VolleyManager.makePostReq(10, "post_bookmark", FeedRecycleViewAdapter.this, hMaps, true, context);
                                eventMap.put("Bookmark Invite", "Bookmark Invite");
                                Utility.logAnswerEvent("Menu_Action", eventMap);
                            }
                        }

                        // Unbookmark Invite sends the same request with bookmark=false under code
                        // 11.
                        if ((v.getTag() + "").equalsIgnoreCase("Unbookmark Invite") && feedModels.size() > 0 && requestedItem > -1) {
                            hMaps.put("post_code", feedModels.get(pos).getMusicItemModels().get(0).getPost_code());
                            hMaps.put("bookmark", "false");
                            if (NetworkChecking.isNetworkAvailable(context)) {
                                VolleyManager.makePostReq(11, "post_bookmark", FeedRecycleViewAdapter.this, hMaps, true, context);
                                eventMap.put("Action_Un_BookMark", "Action_Un_BookMark");
                                Utility.logAnswerEvent("Menu_Action", eventMap);
                            }
                        }

                        // Favourite first sets requestedItem to this menu's position, then sends
                        // post_favorite with favorite=true and the duet type (code 8).
                        if ((v.getTag() + "").equalsIgnoreCase("Favorite")) {
                            requestedItem = pos;
                            if (feedModels.size() > 0 && requestedItem > -1) {
                                hMaps.put("post_code", feedModels.get(pos).getMusicItemModels().get(0).getPost_code());
                                hMaps.put("favorite", "true");
                                hMaps.put("duet_type", feedModels.get(pos).getMusicItemModels().get(0).getDuet_type());
                                if (NetworkChecking.isNetworkAvailable(context)) {
                                    VolleyManager.makePostReq(8, "post_favorite", FeedRecycleViewAdapter.this, hMaps, true, context);
                                    eventMap.put("Favorite", "Favorite");
                                    Utility.logAnswerEvent("Menu_Action", eventMap);
                                }
                            }

                        }
                        // Unfavourite does the same with favorite=false under code 9.
                        if ((v.getTag() + "").equalsIgnoreCase("Unfavorite")) {
                            requestedItem = pos;
                            if (feedModels.size() > 0 && requestedItem > -1) {
                                hMaps.put("post_code", feedModels.get(pos).getMusicItemModels().get(0).getPost_code());
                                hMaps.put("favorite", "false");
                                hMaps.put("duet_type", feedModels.get(pos).getMusicItemModels().get(0).getDuet_type());
                                if (NetworkChecking.isNetworkAvailable(context)) {
                                    VolleyManager.makePostReq(9, "post_favorite", FeedRecycleViewAdapter.this, hMaps, true, context);
                                    eventMap.put("Unfavorite", "Unfavorite");
                                    Utility.logAnswerEvent("Menu_Action", eventMap);

                                }
                            }

                        }

                        if ((v.getTag() + "").equalsIgnoreCase("Cancel")) {

                        }

                        // The popup is dismissed after any row tap, including Cancel and taps
                        // where no request went out because the network was down.
                        popupWindowCompat.dismiss();

                    }
                });
            } catch (Exception e) {
            }
        }

        popupWindowCompat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowCompat.showAsDropDown(view);
    }

    /**
     * Playback paused: redraw so the card at playingPos shows its paused overlay.
     */
    @Override
    public void onPauseMusic() {
        notifyDataSetChanged();
    }

    @Override
    public void onStartPlaying() {
        // Playback started: redraw so the card at playingPos shows its playing overlay.
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlaying() {
        // Only resets pos, the value later passed to the comment screen; no cards are redrawn.
        pos = -1;
    }

    /**
     * Holds the views of a song card, each looked up once by id. Some ids fill two fields:
     * playing_view_layout and pause_view_layout, feed_user_profile (user_profile and
     * feedUserFrame), and singer_user_container (single_singer_user and feedSingerFrame).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout fl_view_of_squareimg_playerframe;
        public LinearLayout ll_single_user;
        public LinearLayout ll_double_user;
        public LinearLayout ll_double_user_container;
        public FrameLayout fl_single_user;
        public AppCompatImageView img_play;
        public NetworkImageView thumbnail_formp4_bg;
        public RippleBackground content_ripple;
        public SquareImageView thumbnail;
        public TextureView videoplayer;
        private SimpleExoPlayerView player_slider_layout;
        public View parent;
        public ProgressBar progressBar;
        public NetworkImageView thumbnail_background;
        public AppCompatImageView single_image;
        private LinearLayout ll_hide_n_show, ll_join_btn;
        FrameLayout user_profile, single_singer_user;

        private SpiceTextView sp_textview_singer_1, sp_textview_singer_plus, sp_textview_singer_2, feed_single_user, v;
        private LinearLayout ll_big_container;
        private FrameLayout feedUserFrame, feedDueUseFrame1, feedDueUseFrame2, feedSingerFrame;


        private TextView share, join;
        private LinearLayout bottomView;
        private AppCompatImageView playIcon, pauseIcon;
        private LinearLayout playingView, pauseView;
        private ImageView iconMore;
        private ImageView thumb;
        private Animation animation;
        private Boolean animController = true;
        private SpiceTextView textview_commentcount;
        private TextView songTitle, feedUser, feedComment, feedTime, playCount, songShareText, loveCount, commentCount, tv_score;
        private AVLoadingIndicatorView avi_prgress;
        private TextView single_image_text;
        private LinearLayout playing_view_layout, pause_view_layout;

        public ViewHolder(View view) {
            super(view);
            avi_prgress = (AVLoadingIndicatorView) view.findViewById(R.id.avi_prgress);
            user_profile = (FrameLayout) view.findViewById(R.id.feed_user_profile);
            single_singer_user = (FrameLayout) view.findViewById(R.id.singer_user_container);
            parent = view;
            single_image_text = (TextView) view.findViewById(R.id.single_image_text);
            playing_view_layout = (LinearLayout) view.findViewById(R.id.playing_view_layout);
            pause_view_layout = (LinearLayout) view.findViewById(R.id.pause_view_layout);
            sp_textview_singer_1 = (SpiceTextView) view.findViewById(R.id.sp_textview_singer_1);
            sp_textview_singer_plus = (SpiceTextView) view.findViewById(R.id.sp_textview_singer_plus);
            sp_textview_singer_2 = (SpiceTextView) view.findViewById(R.id.sp_textview_singer_2);
            feed_single_user = (SpiceTextView) view.findViewById(R.id.feed_single_user);
            ll_big_container = (LinearLayout) view.findViewById(R.id.ll_big_container);
            ll_join_btn = (LinearLayout) view.findViewById(R.id.ll_join_btn);
            thumb = (ImageView) view.findViewById(R.id.img_icon);
            playIcon = (AppCompatImageView) view.findViewById(R.id.play_pause_icon);
            pauseIcon = (AppCompatImageView) view.findViewById(R.id.img_pause);
            playingView = (LinearLayout) view.findViewById(R.id.playing_view_layout);
            pauseView = (LinearLayout) view.findViewById(R.id.pause_view_layout);

            single_image = (AppCompatImageView) view.findViewById(R.id.single_image);
            fl_view_of_squareimg_playerframe = (FrameLayout) view.findViewById(R.id.fl_view_of_squareimg_playerframe);
            ll_single_user = (LinearLayout) view.findViewById(R.id.ll_single_user);
            ll_double_user = (LinearLayout) view.findViewById(R.id.ll_double_user);
            ll_double_user_container = (LinearLayout) view.findViewById(R.id.ll_double_user_container);
            fl_single_user = (FrameLayout) view.findViewById(R.id.fl_single_user);
            thumbnail_formp4_bg = (NetworkImageView) view.findViewById(R.id.thumbnail_formp4_bg);

            feedUserFrame = (FrameLayout) view.findViewById(R.id.feed_user_profile);
            feedDueUseFrame1 = (FrameLayout) view.findViewById(R.id.duet_singer_user_1_container);
            feedDueUseFrame2 = (FrameLayout) view.findViewById(R.id.duet_singer_user_2_container);
            feedSingerFrame = (FrameLayout) view.findViewById(R.id.singer_user_container);

            iconMore = (ImageView) view.findViewById(R.id.img_more);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            img_play = (AppCompatImageView) view.findViewById(R.id.img_play);
            songTitle = (TextView) view.findViewById(R.id.tv_song_title);
            feedUser = (TextView) view.findViewById(R.id.feed_user);
            feedComment = (TextView) view.findViewById(R.id.feed_comment);
            feedTime = (TextView) view.findViewById(R.id.feed_time);
            playCount = (TextView) view.findViewById(R.id.tv_play_count);
            songShareText = (TextView) view.findViewById(R.id.tv_song_share_text);
            loveCount = (TextView) view.findViewById(R.id.tv_love_count);
            commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            share = (TextView) view.findViewById(R.id.tv_share);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            join = (TextView) view.findViewById(R.id.btn_join);
            bottomView = (LinearLayout) view.findViewById(R.id.bottom_view);
        }
    }

    /**
     * Holder for the loading row. Only its progress bar is looked up, and onBindViewHolder never
     * binds it.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ViewHolder1(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }
}
