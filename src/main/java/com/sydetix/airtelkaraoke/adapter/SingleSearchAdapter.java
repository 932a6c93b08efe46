/*
 * Binds a mixed search result list of songs, singers, invites and recordings to a RecyclerView,
 * and picks each row's layout from the item's class and its object_type string. updateData
 * supplies the list that every bind, count and type lookup reads, so it must be called before the
 * RecyclerView lays out. Play taps go to the hosting SingleComponentSearchActivity, which calls
 * back through PlayerViewListener so rows can rebind their play or pause state. Follow, favorite,
 * bookmark and options taps send POST requests through VolleyManager with this adapter as the
 * ResponseListener. onReqSuccess then updates the model or opens a popup menu, using positions
 * that the tap stored in listPos, pos and menuview.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.SendAsMessageActivity;
import com.sydetix.airtelkaraoke.SingUnlockedActivity;
import com.sydetix.airtelkaraoke.SingleComponentSearchActivity;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.ProfileFragment;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.ClickResponseListener;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MoreActionList;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.SearchSingerList;
import com.sydetix.airtelkaraoke.util.CircularImageView;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The numeric request codes passed to VolleyManager.makePostReq come back in onReqSuccess, where
 * they select the follow-up action.
 */
public class SingleSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerViewListener,
        ResponseListener<JSONObject> {
    /**
     * getItemViewType returns this value for MusicItemModel entries whose object_type is s_songs;
     * the other row types use the bare literals 0, 2, 3 and 4.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private final HashMap<String, String> hMaps = new HashMap<String, String>();
    /**
     * Used for inflating, resources and starting activities, and it is cast to
     * ClickResponseListener and SingleComponentSearchActivity; the play and profile features need
     * it to be that activity.
     */
    private Context context;
    private ClickResponseListener clickResponseListener;
    private ArrayList<MusicItemModel> searchdata;
    private ArrayList<Object> searchList;
    /**
     * Position of the invite or recording row last started from this adapter. Invite and recording
     * rows share this field, so starting one clears the other's playing look on the next rebind.
     */
    private int playingPos = -1;
    /**
     * Position of the song row last started. It is kept apart from playingPos, but a row still
     * shows as playing only when the activity also reports its model as playing.
     */
    private int playingPos1 = -1;
    private ArrayList<SearchSingerList> searchsingerlist;
    private ArrayList<MusicItemModelPost> notificationInvitesList;
    private String isFoll;
    private ArrayList<MusicItemModel> searchSongLists;
    private View view;
    /**
     * Position of the invite row whose options icon was last tapped. The code 104 reply reads it
     * to place the menu, and the code 10 and 11 replies read it to refresh that row.
     */
    private int pos;
    private boolean isPlaying;
    private MusicItemModelPost inviteSearch;

    /**
     * When the context does not implement ClickResponseListener, the cast fails, the exception is
     * swallowed and the listener stays null; the join button checks for null before using it.
     * searchList stays null until updateData is called.
     */
    public SingleSearchAdapter(Context context) {
        this.context = context;
        try {
            clickResponseListener = (ClickResponseListener) context;
        } catch (Exception e) {
        }
    }

    /**
     * Binding, counting and type lookups read only searchList, which this constructor leaves
     * unset, so updateData must still be called.
     */
    public SingleSearchAdapter(Context context, ArrayList<MusicItemModel> music,
                               ArrayList<SearchSingerList> singers,
                               ArrayList<MusicItemModelPost> invites) {
        this.context = context;
        searchdata = music;
        searchsingerlist = singers;
        notificationInvitesList = invites;
        try {
            clickResponseListener = (ClickResponseListener) context;
        } catch (Exception e) {
        }

    }

    /**
     * Stores the given list reference rather than a copy, then rebinds every row. Stored positions
     * such as playingPos, playingPos1 and listPos are not adjusted, so they now point at indexes
     * in the new list.
     */
    public void updateData(ArrayList<Object> objects) {
        searchList = objects;
        notifyDataSetChanged();
    }

    /**
     * View types 0 to 4 match the values from getItemViewType. A footer (4) takes the singer row,
     * which its bind hides.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_item_view_layout,
                        parent, false);
                holder = new InviteViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.song_row_layout, parent, false);
                holder = new DataObjectHolder(view);
                break;
            case 2:
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singer_row_layout, parent,
                        false);
                holder = new SingerViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent,
                        false);
                holder = new RecordedViewHolder(view);
                break;
            // Any other view type gets a null holder; getItemViewType only ever yields 0 to 4.
            default:
                holder = null;
                break;
        }

        return holder;
    }

    /**
     * Casts both the holder and searchList.get(position) to the classes that getItemViewType
     * checked for that type. Click listeners capture the final position and model, so each rebind
     * replaces the listeners on a recycled holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switches on the type the RecyclerView recorded for this holder, so each branch's holder
        // cast matches the layout built in onCreateViewHolder.
        int type = holder.getItemViewType();

        switch (type) {
            case 0:
                final InviteViewHolder holder_invite = (InviteViewHolder) holder;

                // inviteSearch is overwritten on every invite bind, so it holds the last invite
                // bound, not the one that was tapped; the listeners below use the local
                // musicModel0.
                inviteSearch = (MusicItemModelPost) searchList.get(position);
                final MusicItemModelPost musicModel0 = inviteSearch;
                holder_invite.feed_song_msg.setText("' " + musicModel0.getPost_title() + " '");
                // Needs at least one entry in getSingers(). The first singer supplies this row's
                // name, sung part, profile image, profile target and message extras.
                holder_invite.feed_user.setText(musicModel0.getSingers().get(0).getUserName());
                holder_invite.tv_song_title.setText(musicModel0.getSong_name());
                holder_invite.feed_comment.setText(context.getResources().getString(R.string.txt_sungpart) + " " + musicModel0.getSingers().get(0).getPart_sung());
                // Builds the age text. When getTimeCounterDelay returns a non-null value, that
                // value is used as is. Otherwise, by operator precedence, the else branch becomes
                // 0, a space and the seconds unit. Either way a space and the ago string follow.
                holder_invite.feed_time.setText(((Utility.isNotNULL(Utility.getTimeCounterDelay(context, musicModel0.getInserted_date()))) ? ("" + Utility.getTimeCounterDelay(context, musicModel0.getInserted_date())) : 0 + " " + context.getString(R.string.time_fornat_sec)) + " " + context.getString(R.string.txt_ago));
                // Cleared on every bind so a recycled row shows no leftover join text.
                holder_invite.join_time.setText("");

                holder_invite.txt_invite_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callSingleAttribSearch("search_invites_list");
                    }
                });
                // When inviteflag is set, this bind loads the thumbnail with memory and network
                // caching turned off and then clears the flag. Only the first invite row bound
                // after the flag is set skips the cache; later binds use Picasso's default
                // caching.
                if (ProfileFragment.inviteflag) {
                    if (Utility.isNotNULL(musicModel0.getUrl_thumbnail())) {
                        Picasso.with(context).load(musicModel0.getUrl_thumbnail())
                                .error(R.drawable.bkg_profile)
                                .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(holder_invite.img_icon);
                    }
                    ProfileFragment.inviteflag = false;
                } else {
                    if (Utility.isNotNULL(musicModel0.getUrl_thumbnail())) {
                        Picasso.with(context).load(musicModel0.getUrl_thumbnail())
                                .error(R.drawable.bkg_profile)
                                .into(holder_invite.img_icon);
                    }
                }
                // A solo post always shows the sing label. A non-solo post shows join only when
                // duet_type is initiate, and any other duet_type falls back to sing.
                if (musicModel0.getPost_type().equalsIgnoreCase("solo")) {
                    holder_invite.btn_join.setText(context.getResources().getString(R.string.btn_sing));
                } else if (musicModel0.getDuet_type().equalsIgnoreCase("initiate")) {
                    holder_invite.btn_join.setText(context.getResources().getString(R.string.btn_join));
                } else {
                    holder_invite.btn_join.setText(context.getResources().getString(R.string.btn_sing));
                }
                // Hands the invite to the host's ClickResponseListener with the
                // profileSubCatinvite tag; nothing happens if the context did not implement that
                // interface.
                holder_invite.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickResponseListener != null) {
                            clickResponseListener.clickResponse(musicModel0, "profileSubCatinvite");
                        }
                    }
                });

                holder_invite.option_bkmarkfav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends request 104 for this post's favorite and bookmark actions, then
                        // records the tapped view and the position. The 104 reply in onReqSuccess
                        // reads menuview and pos to anchor showMenu under this icon.
                        HashMap<String, String> paramaters = Utility.getDefaultMsIsdnData(context);
                        paramaters.put("post_code", musicModel0.getPost_code());
                        paramaters.put("duet_type", musicModel0.getDuet_type());
                        VolleyManager.makePostReq(104,
                                "post_favnbkmrk", SingleSearchAdapter.this, paramaters,
                                RequestDataManager.getDefaultHeaderData(context));
                        menuview = v;
                        pos = position;
                        requestedItem = position;

                    }
                });

                // The pro flag comes from the signed-in user's model, not from the singer shown in
                // the row.
                Utility.updateProfileIcon(context,
                        holder_invite.user_profile,
                        musicModel0.getSingers().get(0).getProfileThumb(),
                        ModelManager.getInstance().getUserModel().isPro());
                // Requires the context to be a SingleComponentSearchActivity, because it is cast
                // without a check. Playback is paused before the singer's profile opens, keyed by
                // msisdn.
                holder_invite.user_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SingleComponentSearchActivity) context).pauseMusic();
                        Intent userInfoIntent = new Intent(context, OtherUserInfoActivity.class);
                        userInfoIntent.putExtra("otherusermsisdn", musicModel0.getSingers().get(0).getMsisdn());
                        context.startActivity(userInfoIntent);
                    }
                });
                // tv_user_name here carries the plays count followed by the plays suffix, not a
                // user name.
                holder_invite.tv_user_name.setText(musicModel0.getPlays_count() + " " + context.getString(R.string.txt_plays));
                holder_invite.tv_love_count.setText(musicModel0.getLove_count());
                holder_invite.btn_invite.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Opens the message screen with the post's thumbnail, post code, song name
                        // and first singer's name as extras.
                        Intent intent1 = new Intent(context, SendAsMessageActivity.class);
                        intent1.putExtra("SONG_IMAGE", musicModel0.getUrl_thumbnail());
                        intent1.putExtra("post_code", musicModel0.getPost_code());
                        intent1.putExtra("SONG_NAME", musicModel0.getSong_name());
                        intent1.putExtra("SINGER_NAME", musicModel0.getSingers().get(0).getUserName());

                        context.startActivity(intent1);
                    }
                });
                // The playing layout shows only when this row's position equals playingPos and the
                // activity reports this post as playing. The position check alone would stay true
                // after playback ends, and the player check alone could match the same post at
                // another position.
                if (playingPos == position && ((SingleComponentSearchActivity) context).isPlayerPlaying(musicModel0)) {
                    holder_invite.playingView.setVisibility(View.VISIBLE);
                    holder_invite.pauseView.setVisibility(View.GONE);
                } else {
                    holder_invite.playingView.setVisibility(View.GONE);
                    holder_invite.pauseView.setVisibility(View.VISIBLE);
                }
                holder_invite.img_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already playing toggles the player through the
                        // activity. Tapping any other row stores its position and starts it.
                        // notifyDataSetChanged rebinds every row so the previous row loses its
                        // playing look.
                        if (((SingleComponentSearchActivity) context).isCurrentlyPlaying(musicModel0)) {
                            isPlaying = false;
                            ((SingleComponentSearchActivity) context).toggleFromAdapter(SingleSearchAdapter.this, "profileSubCatinvite");
                            notifyDataSetChanged();
                        } else {
                            playingPos = position;
                            isPlaying = true;

                            ((SingleComponentSearchActivity) context).playMusic(musicModel0, SingleSearchAdapter.this, "profileSubCatinvite",
                                    position);
                            notifyDataSetChanged();
                        }
                    }
                });
                // Section headers are hidden for every row type in this adapter, including here
                // although the holder constructor made it visible.
                holder_invite.ll_header.setVisibility(View.GONE);
                break;
            case 1:
                final DataObjectHolder holder_data = (DataObjectHolder) holder;
                final MusicItemModel musicModel = (MusicItemModel) searchList.get(position);
                holder_data.tv_song_name.setText(musicModel.getSong_name());
                holder_data.tv_singer.setText(musicModel.getSinger_name());
                holder_data.tv_like.setText(musicModel.getUser_likes());
                holder_data.tv_ppl.setText(musicModel.getAlbum_name());

                // Song rows compare against playingPos1, not playingPos, so their pause icon does
                // not depend on invite or recording taps.
                if (playingPos1 == position && ((SingleComponentSearchActivity) context).isPlayerPlaying(musicModel)) {
                    holder_data.playPause.setImageResource(android.R.drawable.ic_media_pause);
                } else {
                    holder_data.playPause.setImageResource(android.R.drawable.ic_media_play);
                }
                holder_data.txt_songs_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callSingleAttribSearch("search_song_list");
                    }
                });
                holder_data.playPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the invite row, this checks the context type first, so in any
                        // other host the tap does nothing.
                        if (context instanceof SingleComponentSearchActivity) {
                            if (((SingleComponentSearchActivity) context).isCurrentlyPlaying(musicModel)) {
                                isPlaying = false;
                                ((SingleComponentSearchActivity) context).toggleFromAdapter(SingleSearchAdapter.this, "search");
                                notifyDataSetChanged();
                            } else {
                                playingPos1 = position;
                                isPlaying = true;

                                ((SingleComponentSearchActivity) context).playMusic(musicModel, SingleSearchAdapter.this, "search",
                                        position);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                holder_data.ll_header.setVisibility(View.GONE);
                // The thumbnail loads through Volley's NetworkImageView with the shared
                // ImageLoader, unlike the Picasso loads in the invite and recording rows.
                holder_data.thumb.setImageUrl(musicModel.getUrl_thumbnail(), VolleyImageLoader.getInstance(context).getImageLoader());
                // The model is stored as the button's tag so the click reads the item bound to
                // that view at the moment of the tap.
                holder_data.sing.setTag(musicModel);
                holder_data.sing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof SingleComponentSearchActivity) {
                            ((SingleComponentSearchActivity) context).pauseMusic();
                        }
                        MusicItemModel tag = (MusicItemModel) v.getTag();

                        // The analytics call is wrapped so that any exception from it is ignored
                        // and the sing screen still opens.
                        try {
                            HashMap<String, String> map = Utility.getDefaultMsIsdnData(context);
                            map.put("fragment", "search");
                            map.put("song_name", tag.getSong_name());
                            map.put("Song_Type", "Original");
                            map.put("Song_Action","sing");
                            Utility.logAnswerEvent("Song_Detail", map);

                        } catch (Exception e) {
                        }

                        // Passes the song as a Serializable extra under musicData, with
                        // fromActivity set to search.
                        Intent intent = new Intent(context, SingUnlockedActivity.class);
                        Bundle args = new Bundle();
                        args.putString("fromActivity", "search");
                        args.putSerializable("musicData", tag);
                        intent.putExtras(args);
                        context.startActivity(intent);
                    }
                });
                break;
            case 2:
                final SingerViewHolder holder_singer = (SingerViewHolder) holder;
                final SearchSingerList searchSingerList = (SearchSingerList) searchList.get(position);
                holder_singer.tv_singer.setText(searchSingerList.getUserName());
                holder_singer.tv_userid.setText(searchSingerList.getUser_id());
                // Resets the spinner and shows the follow label on every bind, because a recycled
                // holder may still show the spinner from an unfollow started on another row.
                holder_singer.avi_prgress.setVisibility(View.GONE);
                holder_singer.avi_prgress.hide();
                holder_singer.txt_img_follow_un_follow.setVisibility(View.VISIBLE);
                // is_following is trimmed and compared ignoring case. Only false shows the follow
                // label; any other value, including unexpected text, shows following.
                if (searchSingerList.getIs_following().trim().equalsIgnoreCase("false")) {
                    holder_singer.txt_img_follow_un_follow.setText(context.getResources().getString(R.string.txt_follow));
                } else {
                    holder_singer.txt_img_follow_un_follow.setText(context.getResources().getString(R.string.txt_following));
                }
                holder_singer.txt_singers_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callSingleAttribSearch("search_singers_list");
                    }
                });
                holder_singer.txt_img_follow_un_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the row so the 102 or 120 reply can flip that entry's
                        // is_following flag.
                        listPos = position;
                        if (searchSingerList != null &&
                                Utility.isNotNULL(searchSingerList.getMsisdn())) {
                            // Unfollowing asks for confirmation first. The dialog's user text is
                            // the confirm target: tapping it swaps the label for the spinner,
                            // sends the request and closes the dialog. Following is sent straight
                            // away and leaves the label in place.
                            if (searchSingerList.getIs_following().equalsIgnoreCase("true")) {
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.unfollowlayout);
                                dialog.setCancelable(true);
                                TextView txt = (TextView) dialog.findViewById(R.id.dialog_user);
                                txt.setText(context.getResources().getString(R.string.txt_unfollowing) + " " + searchSingerList.getUserName());
                                dialog.findViewById(R.id.dialog_user).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder_singer.txt_img_follow_un_follow.setVisibility(View.GONE);
                                        holder_singer.avi_prgress.show();
                                        holder_singer.avi_prgress.setVisibility(View.VISIBLE);
                                        hitApi(searchSingerList);
                                        dialog.cancel();
                                    }
                                });

                                dialog.show();

                            } else {
                                hitApi(searchSingerList);

                            }

                        }
                    }
                });
                holder_singer.ll_header.setVisibility(View.GONE);
                // A NullPointerException anywhere in the profile image setup or listener wiring is
                // swallowed, which leaves that part of the row unset.
                try {
                    // With a photo, updateProfileIcon draws it using the signed-in user's pro
                    // flag. Without one, the default user drawable is set on the inner circular
                    // image view.
                    if (Utility.isNotNULL(searchSingerList.getUser_profile_photo())) {
                        Utility.updateProfileIcon(context, holder_singer.user_profile,
                                searchSingerList.getUser_profile_photo(), Utility.isNotNULL("" +
                                        ModelManager.getInstance().getUserModel().isPro()) ?
                                        ModelManager.getInstance().getUserModel().isPro() : false);
                    } else {
                        ((CircularImageViewNonNetwork) holder_singer.user_profile
                                .findViewById(R.id.user_1_formp4)).setImageResource(R.drawable.user_1);
                    }

                    // Like the invite row, this casts the context to SingleComponentSearchActivity
                    // without a check, so it can pause playback before opening the profile.
                    holder_singer.user_profile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SingleComponentSearchActivity) context).pauseMusic();

                            Intent userInfoIntent = new Intent(context, OtherUserInfoActivity.class);
                            userInfoIntent.putExtra("otherusermsisdn", searchSingerList.getMsisdn());
                            context.startActivity(userInfoIntent);
                        }
                    });

                } catch (NullPointerException e) {
                }
                break;
            case 3:
                final RecordedViewHolder holder_recorded = (RecordedViewHolder) holder;
                final MusicItemModelPost searchRecordedList = (MusicItemModelPost) searchList.get(position);
                holder_recorded.title.setText(searchRecordedList.getSong_name());
                // Uses the first singer's name as the artist, so getSingers() needs at least one
                // entry.
                holder_recorded.artist.setText("" + searchRecordedList.getSingers().get(0).getUserName());
                holder_recorded.dispName.setText("" + searchRecordedList.getPlays_count());
                holder_recorded.loveCount.setText(searchRecordedList.getLove_count());
                holder_recorded.ll_counter.setVisibility(View.VISIBLE);
                holder_recorded.ll_join_count.setVisibility(View.GONE);
                // The viewer count is written but kept INVISIBLE, so it still takes up space. The
                // counter shows the age text, built the same way as the invite row's time.
                holder_recorded.sptextview_viewer.setVisibility(View.INVISIBLE);
                holder_recorded.sptextview_viewer.setText(searchRecordedList.getPlays_count().toString());
                holder_recorded.sptextview_counter.setVisibility(View.VISIBLE);
                holder_recorded.sptextview_counter.setText(((Utility.isNotNULL(Utility.getTimeCounterDelay(context, searchRecordedList.getInserted_date()))) ? ("" + Utility.getTimeCounterDelay(context, searchRecordedList.getInserted_date())) : 0 + " " + context.getString(R.string.time_fornat_sec)) + " " + context.getString(R.string.txt_ago));

                holder_recorded.txt_recording_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callSingleAttribSearch("search_recordings_list");
                    }
                });
                // The icon defaults to play and switches to pause only when this row is at
                // playingPos and the player reports this post as playing.
                int res = android.R.drawable.ic_media_play;
                if (playingPos == position && ((SingleComponentSearchActivity) context).isPlayerPlaying(searchRecordedList)) {
                    res = android.R.drawable.ic_media_pause;
                }
                holder_recorded.playPause.setImageResource(res);
                // The play toggle is attached to the thumbnail, not to playPause, and uses the
                // profilesubcatchannel tag. It shares playingPos with invite rows.
                holder_recorded.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof SingleComponentSearchActivity) {
                            if (((SingleComponentSearchActivity) context).isCurrentlyPlaying(searchRecordedList)) {
                                isPlaying = false;
                                ((SingleComponentSearchActivity) context).toggleFromAdapter(SingleSearchAdapter.this, "profilesubcatchannel");
                                notifyDataSetChanged();
                            } else {
                                playingPos = position;
                                isPlaying = true;

                                ((SingleComponentSearchActivity) context).playMusic(searchRecordedList, SingleSearchAdapter.this, "profilesubcatchannel",
                                        position);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                // Same one-shot cache bypass as inviteflag, driven by ProfileFragment.flag. In
                // this branch the image is also resized to 50 by 50 pixels.
                if (ProfileFragment.flag) {
                    if (Utility.isNotNULL(searchRecordedList.getUrl_thumbnail())) {
                        Picasso.with(context).load(searchRecordedList.getUrl_thumbnail()).error(R.drawable.bkg_profile).resize(50, 50).memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE).into(holder_recorded.thumb);
                    }
                    ProfileFragment.flag = false;
                } else {
                    if (Utility.isNotNULL(searchRecordedList.getUrl_thumbnail())) {
                        Picasso.with(context).load(searchRecordedList.getUrl_thumbnail()).error(R.drawable.bkg_profile).into(holder_recorded.thumb);
                    }
                }
                // On Lollipop and later, a listener makes the row visible at its next layout and
                // then removes itself, so it runs once per registration; each bind registers a new
                // one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder_recorded.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            holder_recorded.itemView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                holder_recorded.ll_header.setVisibility(View.GONE);
                break;

            case 4:
                // Footer rows reuse the singer holder and hide its whole ll_layout, so no part of
                // the singer row shows.
                final SingerViewHolder footerholder = (SingerViewHolder) holder;
                footerholder.ll_layout.setVisibility(View.GONE);
        }
    }


    private int requestedItem;

    /**
     * Opens SingleComponentSearchActivity with search_item_from naming which section's full list
     * to show. Each section's see all text passes its own value, for example search_song_list for
     * songs.
     */
    private void callSingleAttribSearch(String from) {
        Intent intent = new Intent(context, SingleComponentSearchActivity.class);
        intent.putExtra("search_item_from", from);
        context.startActivity(intent);
    }

    /**
     * Sends the opposite of the current follow state. With is_following true, follow_flag is false
     * and request code 120 is used; otherwise follow_flag is true and the code is 102. The model
     * is not changed here; onReqSuccess flips it after the reply. Without network nothing is sent
     * or logged, so no reply arrives.
     */
    private void hitApi(SearchSingerList searchSingerList) {
        int follow_request = 0;
        HashMap<String, String> temp = Utility.getDefaultMsIsdnData(context);
        temp.put("follow_flag", searchSingerList.getIs_following()
                .equalsIgnoreCase("true") ? "false" : "true");
        temp.put("to_follow_user_msisdn", searchSingerList.getMsisdn());

        if (NetworkChecking.isNetworkAvailable(context)) {
            follow_request = searchSingerList.getIs_following()
                    .equalsIgnoreCase("true") ? 120 : 102;
            VolleyManager.makePostReq(follow_request,
                    "follow_user", this, temp,
                    RequestDataManager.getDefaultHeaderData(context));
            HashMap<String, String> mapss = Utility.getDefaultMsIsdnData(context);
            mapss.put("Other_User", searchSingerList.getMsisdn());
            // The logged activity_type is Follow when the user was following before the tap, and
            // Following otherwise.
            mapss.put("activity_type", searchSingerList.getIs_following()
                    .equalsIgnoreCase("true") ? "Follow" : "Following");
            Utility.logAnswerEvent("Follow_UnFollow", mapss);

        }
    }

    /**
     * Rebinds every row so the play and pause icons match the player after it pauses.
     */
    @Override
    public void onPauseMusic() {
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row when playback starts, which turns the stored row's icon to pause.
     */
    @Override
    public void onStartPlaying() {
        notifyDataSetChanged();
    }

    /**
     * Nothing is refreshed on stop, so rows keep their last bound icons until another rebind
     * happens.
     */
    @Override
    public void onStopPlaying() {

    }

    /**
     * Holds the music_list_item views. The constructor fixes the layout for search results: the
     * sing button and join count are hidden, and the counter is shown.
     */
    private class RecordedViewHolder extends RecyclerView.ViewHolder {

        private TextView dispName;
        private TextView artist;
        private TextView title;
        private TextView loveCount;
        private TextView headerTitle;
        private ImageView thumb;
        private ImageView playPause;
        private CircularImageView sing;
        private View headerView;
        private RelativeLayout button_sing;
        private LinearLayout ll_counter;
        private SpiceTextView sptextview_viewer;
        private SpiceTextView sptextview_counter;
        private LinearLayout ll_join_count;
        private LinearLayout ll_header;
        private SpiceTextView txt_recording_see_all;
        private TextView tv_user_name;


        public RecordedViewHolder(View view) {

            super(view);
            txt_recording_see_all = (SpiceTextView) view.findViewById(R.id.txt_recording_see_all);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
            button_sing = (RelativeLayout) view.findViewById(R.id.button_sing);
            ll_join_count = (LinearLayout) view.findViewById(R.id.ll_join_count);
            sptextview_counter = (SpiceTextView) view.findViewById(R.id.sptextview_counter);
            sptextview_viewer = (SpiceTextView) view.findViewById(R.id.sptextview_viewer);
            title = (TextView) view.findViewById(R.id.tv_song_title);
            headerTitle = (TextView) view.findViewById(R.id.tv_header_title);

            // dispName and tv_user_name both look up R.id.tv_user_name, so they are the same view,
            // and this constructor hides it.
            dispName = (TextView) view.findViewById(R.id.tv_user_name);
            artist = (TextView) view.findViewById(R.id.tv_artist_name);
            loveCount = (TextView) view.findViewById(R.id.tv_love_count);
            thumb = (ImageView) view.findViewById(R.id.img_icon);
            playPause = (ImageView) view.findViewById(R.id.play_pause_icon);
            headerView = (View) view.findViewById(R.id.ll_header_view);
            ll_counter = (LinearLayout) view.findViewById(R.id.ll_counter);
            sptextview_counter.setVisibility(View.VISIBLE);
            button_sing.setVisibility(View.GONE);
            ll_counter.setVisibility(View.VISIBLE);
            ll_join_count.setVisibility(View.GONE);
            tv_user_name.setVisibility(View.GONE);
        }
    }

    /**
     * Holds singer_row_layout views for both singer rows and footer rows; the footer bind touches
     * only ll_layout.
     */
    class SingerViewHolder extends RecyclerView.ViewHolder {
        AVLoadingIndicatorView avi_prgress;
        private NetworkImageView thumb;
        private FrameLayout user_profile;
        private TextView tv_singer;
        private TextView tv_userid;
        private TextView txt_img_follow_un_follow;
        private ImageView img_follow_un_follow;
        private LinearLayout ll_header;
        private SpiceTextView txt_singers_see_all;
        private LinearLayout ll_layout;


        public SingerViewHolder(View itemView) {
            super(itemView);
            txt_singers_see_all = (SpiceTextView) itemView.findViewById(R.id.txt_singers_see_all);
            avi_prgress = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi_prgress);
            user_profile = (FrameLayout) itemView.findViewById(R.id.user_profile);
            ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
            tv_singer = (TextView) itemView.findViewById(R.id.tv_singer);
            tv_userid = (TextView) itemView.findViewById(R.id.tv_userid);
            txt_img_follow_un_follow = (TextView) itemView.findViewById(R.id.txt_img_follow_un_follow);
            thumb = (NetworkImageView) itemView.findViewById(R.id.img_icon);
            img_follow_un_follow = (ImageView) itemView.findViewById(R.id.img_follow_un_follow);
            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
        }
    }

    /**
     * Holds song_row_layout views. tv_like is hidden at creation, so the likes text set during
     * bind does not show.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_song_name, tv_singer, tv_ppl, tv_like;
        ImageView playPause;
        RelativeLayout sing;
        LinearLayout ll_row;
        NetworkImageView thumb;
        SpiceTextView txt_songs_see_all;
        LinearLayout ll_header;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txt_songs_see_all = (SpiceTextView) itemView.findViewById(R.id.txt_songs_see_all);
            ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
            tv_song_name = (TextView) itemView.findViewById(R.id.tv_song_name);
            tv_singer = (TextView) itemView.findViewById(R.id.tv_singer);
            thumb = (NetworkImageView) itemView.findViewById(R.id.img_icon);
            tv_ppl = (TextView) itemView.findViewById(R.id.tv_ppl);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_like.setVisibility(View.GONE);
            playPause = (ImageView) itemView.findViewById(R.id.play_pause_icon);
            ll_row = (LinearLayout) itemView.findViewById(R.id.ll_row);
            sing = (RelativeLayout) itemView.findViewById(R.id.button_sing);
        }
    }

    /**
     * Index of the singer row whose follow control was last tapped. A follow reply sets it back to
     * -1, and it starts at 0 by Java default.
     */
    private int listPos;

    /**
     * Builds the options popup for the invite at pos from the action list in the 104 reply,
     * anchored under v. One PopupWindow is created lazily and reused, and each call sets fresh
     * content, so earlier items are dropped.
     */
    private void showMenu(View v, final int pos, MoreActionList moreActionList) {
        View mMenuView =
                LayoutInflater.from(context).inflate(R.layout.popup_window_blank_layout, null, false);
        final LinearLayout container = (LinearLayout) mMenuView.findViewById(R.id.container);
        if (popupWindowCompat == null)
            popupWindowCompat = new PopupWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popupWindowCompat.setElevation(5.0f);
        popupWindowCompat.setContentView(mMenuView);
        popupWindowCompat.setOutsideTouchable(true);
        // The width is a fixed 550 pixels, not scaled by density. The height is set to wrap
        // content after the items are added.
        popupWindowCompat.setWidth(550);
        for (MoreActionList.MoreAction moreAction : moreActionList.getMoreActionArrayList()) {
            TextView popUpItem = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_item_view, container, false);
            popUpItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Every branch sets the same title text. The title is also the tag that the click
            // switch matches, so only titles spelled exactly Favorite, Unfavorite, Bookmark
            // Invite, Unbookmark Invite or Cancel reach a case; any other title just closes the
            // popup.
            if (moreAction.getAction_type().equalsIgnoreCase("Favorite")) {
                popUpItem.setText(moreAction.getActin_title());
            } else if (moreAction.getAction_type().equalsIgnoreCase("Bookmark Invite")) {
                popUpItem.setText(moreAction.getActin_title());
            } else if (moreAction.getAction_type().equalsIgnoreCase("Unbookmark Invite")) {
                popUpItem.setText(moreAction.getActin_title());

            } else if (moreAction.getAction_type().equalsIgnoreCase("Unfavorite")) {
                popUpItem.setText(moreAction.getActin_title());
            } else {
                popUpItem.setText(moreAction.getActin_title());
            }
            popUpItem.setTag(moreAction.getActin_title());
            container.addView(popUpItem);
            popUpItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> data = Utility.getDefaultMsIsdnData(context);
                    // A switch on a String matches case-sensitively, unlike the equalsIgnoreCase
                    // checks above.
                    switch (v.getTag().toString()) {
                        case "Cancel":
                            break;
                        // Favorite and Unfavorite send codes 8 and 9 to post_favorite with
                        // favorite set to true or false; the bookmark cases send 10 and 11 to
                        // post_bookmark. Each case is skipped when pos is negative. A failed cast
                        // or a bad index is swallowed, so no request goes out.
                        case "Favorite":
                            requestedItem = pos;
                            if (pos > -1) {
                                try {
                                    data.put("post_code", ((MusicItemModelPost) searchList.get(pos)).getPost_code());
                                    data.put("favorite", "true");
                                    VolleyManager.makePostReq(8,
                                            "post_favorite", SingleSearchAdapter.this, data, true, context);
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case "Unfavorite":
                            requestedItem = pos;
                            if (pos > -1) {
                                try {
                                    data.put("post_code", ((MusicItemModelPost) searchList.get(pos)).getPost_code());
                                    data.put("favorite", "false");
                                    VolleyManager.makePostReq(9,
                                            "post_favorite", SingleSearchAdapter.this, data, true, context);
                                } catch (Exception e) {
                                }
                            }

                            break;
                        case "Bookmark Invite":

                            if (pos > -1) {
                                try {
                                    data.put("post_code", ((MusicItemModelPost) searchList.get(pos)).getPost_code());
                                    data.put("bookmark", "true");
                                    VolleyManager.makePostReq(
                                            10, "post_bookmark",
                                            SingleSearchAdapter.this, data, true, context);
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case "Unbookmark Invite":
                            if (pos > -1) {
                                try {
                                    data.put("post_code", ((MusicItemModelPost) searchList.get(pos)).getPost_code());
                                    data.put("bookmark", "false");
                                    VolleyManager.makePostReq(11, "post_bookmark",
                                            SingleSearchAdapter.this, data, true, context);
                                } catch (Exception e) {
                                }
                            }
                            break;
                    }
                    // The popup closes after any item tap, including Cancel and unrecognised
                    // titles.
                    popupWindowCompat.dismiss();
                }
            });
        }
        popupWindowCompat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowCompat.showAsDropDown(v);
    }

    /**
     * Created on the first showMenu call and reused afterwards.
     */
    private PopupWindow popupWindowCompat;
    /**
     * Anchor for the next options menu, set by the invite options tap.
     */
    private View menuview;
    private int menuviewPos;

    /**
     * Rebuilds a new JSONObject from params.toString() and stops when errorCode is the string 1,
     * so a failed request leaves rows and models unchanged. Otherwise the request code picks the
     * follow-up.
     */
    @Override
    public void onReqSuccess(int requestCode, JSONObject params) {
        try {
            JSONObject jsonResponse = new JSONObject(params.toString());
            String errorCode = jsonResponse.optString("errorCode");
            if ("1".equals(errorCode)) {
                return;
            }
            switch (requestCode) {
                // Favorite replies (8 and 9) and codes 13 and 14 rebind every row; bookmark
                // replies (10 and 11) refresh only the row at pos.
                case 8:
                    notifyDataSetChanged();

                    break;

                case 9:
                    notifyDataSetChanged();
                    break;
                case 10:

                    notifyItemChanged(pos);

                    break;
                case 11:
                    notifyItemChanged(pos);
                    break;
                case 13:
                    notifyDataSetChanged();
                    break;
                case 14:
                    notifyDataSetChanged();
                    break;
                // Follow reply: marks the singer at listPos as following when that index is in
                // range, then resets listPos to -1. If that entry is not a SearchSingerList, the
                // ClassCastException is swallowed and listPos is not reset.
                case 102:
                    try {
                        if (listPos > -1 && searchList.size() > listPos) {
                            ((SearchSingerList) searchList.get(listPos)).setIs_following("true");
                        }
                        listPos = -1;
                    } catch (Exception e) {

                    }
                    notifyDataSetChanged();
                    break;

                // Unfollow reply, mirroring 102 but setting is_following to false. For example,
                // listPos 3 with a five-item list flips entry 3 and rebinds, so that row shows the
                // follow label again.
                case 120:
                    try {
                        if (listPos > -1 && searchList.size() > listPos) {
                            ((SearchSingerList) searchList.get(listPos)).setIs_following("false");
                        }
                        listPos = -1;
                    } catch (Exception e) {

                    }
                    notifyDataSetChanged();
                    break;
                // Stores the raw reply as the shared more-action list and shows it under the
                // options icon and row recorded by the last options tap.
                case 104:
                    ModelManager.getInstance().setMoreActionList(params.toString());
                    showMenu(menuview, pos, ModelManager.getInstance().getMoreActionList());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are ignored. A singer row whose label was swapped for the spinner stays that way
     * until the next rebind resets it.
     */
    @Override
    public void onReqError(int requestCode, VolleyError error) {

    }

    /**
     * Checks class and object_type in order, comparing without regard to case. A MusicItemModel
     * with s_songs gives 1, a SearchSingerList with s_singers gives 2, a MusicItemModelPost with
     * s_invites gives 0, one with s_recorded gives 3, and anything else gives 4, the footer. For
     * example, a MusicItemModelPost with object_type s_songs matches no branch and becomes a
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (searchList.get(position) instanceof MusicItemModel && ((MusicItemModel) searchList.get(position)).getObject_type().equalsIgnoreCase("s_songs")) {
            return TYPE_ITEM;
        } else if (searchList.get(position) instanceof SearchSingerList && ((SearchSingerList) searchList.get(position)).getObject_type().equalsIgnoreCase("s_singers")) {
            return 2;
        } else if (searchList.get(position) instanceof MusicItemModelPost && ((MusicItemModelPost) searchList.get(position)).getObject_type().equalsIgnoreCase("s_invites")) {
            return 0;
        } else if (searchList.get(position) instanceof MusicItemModelPost && ((MusicItemModelPost) searchList.get(position)).getObject_type().equalsIgnoreCase("s_recorded")) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Logs the size on every call and returns it; searchList must already be set by updateData.
     */
    @Override
    public int getItemCount() {
        Log.e("itemview", "total items " + searchList.size());
        return searchList.size();
    }

    /**
     * Holds invite_item_view_layout views. btn_join and joinIcon look up the same id, as do
     * music_container and musicContainer.
     */
    private class InviteViewHolder extends RecyclerView.ViewHolder {
        FrameLayout user_profile;
        TextView feed_time;
        private SpiceTextView txt_invite_see_all;
        private LinearLayout ll_header;
        private SpiceTextView feed_song_msg;
        private SpiceTextView feed_user;
        private SpiceTextView feed_comment;
        private SpiceTextView tv_song_title;
        private SpiceTextView join_time;
        private LinearLayout playingView;
        private LinearLayout pauseView;
        private AppCompatImageView playIcon;
        private AppCompatImageView pauseIcon;
        private SpiceButton btn_invite;
        private CircularImageViewNonNetwork user_1_formp4;
        private LinearLayout ll_song_widget;
        private AppCompatImageView option_bkmarkfav;
        private ImageView img_icon;
        private SpiceTextView tv_user_name;
        private SpiceTextView tv_love_count;
        private SpiceButton btn_join;
        private CircularImageView img_singer_user;
        private ImageView followIcon;
        private Button joinIcon;
        private ImageView timelineIcon;
        private ImageView vipIcon;
        private LinearLayout music_container;
        private View musicContainer;

        public InviteViewHolder(View itemView) {
            super(itemView);
            txt_invite_see_all = (SpiceTextView) itemView.findViewById(R.id.txt_invite_see_all);
            ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
            ll_header.setVisibility(View.VISIBLE);
            btn_invite = (SpiceButton) itemView.findViewById(R.id.btn_invite);
            user_profile = (FrameLayout) itemView.findViewById(R.id.user_profile);
            music_container = (LinearLayout) itemView.findViewById(R.id.music_container);
            feed_song_msg = (SpiceTextView) itemView.findViewById(R.id.feed_song_msg);
            feed_comment = (SpiceTextView) itemView.findViewById(R.id.feed_comment);
            feed_time = (SpiceTextView) itemView.findViewById(R.id.feed_time);
            join_time = (SpiceTextView) itemView.findViewById(R.id.join_time);
            playIcon = (AppCompatImageView) itemView.findViewById(R.id.play_pause_icon);
            pauseIcon = (AppCompatImageView) itemView.findViewById(R.id.img_pause);
            playingView = (LinearLayout) itemView.findViewById(R.id.playing_view_layout);
            pauseView = (LinearLayout) itemView.findViewById(R.id.pause_view_layout);
            user_1_formp4 = (CircularImageViewNonNetwork) itemView.findViewById(R.id.user_1_formp4);
            ll_song_widget = (LinearLayout) itemView.findViewById(R.id.ll_song_widget);
            btn_join = (SpiceButton) itemView.findViewById(R.id.btn_join);
            tv_user_name = (SpiceTextView) itemView.findViewById(R.id.tv_user_name);
            tv_love_count = (SpiceTextView) itemView.findViewById(R.id.tv_love_count);
            option_bkmarkfav = (AppCompatImageView) itemView.findViewById(R.id.option_bkmarkfav);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_singer_user = (CircularImageView) itemView.findViewById(R.id.img_singer_user);
            followIcon = (ImageView) itemView.findViewById(R.id.follow_user);
            joinIcon = (Button) itemView.findViewById(R.id.btn_join);
            timelineIcon = (ImageView) itemView.findViewById(R.id.img_timeline);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_vip);
            musicContainer = (View) itemView.findViewById(R.id.music_container);
            feed_user = (SpiceTextView) itemView.findViewById(R.id.feed_user);
            tv_song_title = (SpiceTextView) itemView.findViewById(R.id.tv_song_title);

        }
    }
}
