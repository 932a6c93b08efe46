/*
 * Shows a user's invite posts (solo or duet songs others can sing or join) as rows in a
 * RecyclerView, with a progress row wherever an item is marked "load". The host activity supplies
 * the list through updateData, gets JOIN/SING taps through ClickResponseListener, and plays songs
 * when a thumbnail is tapped. When binding reaches the last post row, the adapter asks
 * OnLoadMoreListener for the next page and blocks further requests until updateData is called
 * again. Tapping the options icon sends a server request; its reply (code 104) opens a popup whose
 * entries send favorite or bookmark requests. The icon tap stores the anchor view and row
 * position, and the reply handler reads them.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.InvitePostWithJoinedActivity;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.SendAsMessageActivity;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.ProfileFragment;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.ClickResponseListener;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MoreActionList;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.util.CircularImageView;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements PlayerViewListener so the player can ask the adapter to redraw rows. Implements
 * ResponseListener so Volley replies, keyed by request code, come back to onReqSuccess and
 * onReqError.
 */
public class RecyclerGridProfileSubCatInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerViewListener, ResponseListener<JSONObject> {
    /**
     * Holds the reference passed to updateData or updateAdapterData. While it is null,
     * getItemCount reports zero rows.
     */
    private ArrayList<MusicItemModelPost> musicItemModelPostArrayList;
    /**
     * Adapter position of the row whose thumbnail last started playback, or -1 if none has.
     * Binding compares it with the host's player state to choose the playing or paused view.
     */
    private int playingPos = -1;
    private boolean isHeadderedEnable = true;
    /**
     * Position of the row whose options icon or favorite action was last tapped.
     */
    private int requestedItem;
    /**
     * The options icon view and its row position, stored when the icon is tapped. The 104 reply
     * uses them to anchor the popup; if two icons are tapped before a reply arrives, the later tap
     * wins.
     */
    private View menuview;
    private int pos;
    private String fromSubCategory;
    private Context context;
    private static RecyclerGridProfileSubCatInviteAdapter rgpSubCatInvitiesAdapter;
    private String currentHeaderString = "";
    private int lastBindedItem = -1;
    private Handler handler;
    private ClickResponseListener clickResponseListener;
    /**
     * Copied from fromSubCategory in updateData. The value "otherUserInfo" switches the click
     * wiring in configureViewHolder1.
     */
    private String fromActivity;
    private CategoryListModel.SortingModel sortBy;
    /**
     * Last selection index passed to show; it decides which corner the next circular reveal starts
     * from.
     */
    private int mCurrentSelected;
    private boolean isPlaying;
    /**
     * View type 0 is used for every post row. Progress rows use view type 3, returned directly by
     * getItemViewType.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private boolean isLoadingAdded = false;
    /**
     * Paging guards: isLoading is set when onLoadMore fires and cleared by updateData.
     * isMoreDataAvailable is controlled by the host through setMoreDataAvailable.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    private boolean isSingDisable;
    private boolean show_footer;
    OnLoadMoreListener loadMoreListener;


    /**
     * The cast throws ClassCastException when the context does not implement
     * ClickResponseListener. The exception is swallowed and the listener stays null, so JOIN/SING
     * taps then do nothing.
     */
    public RecyclerGridProfileSubCatInviteAdapter(Context context) {
        handler = new Handler();
        this.context = context;

        try {
            clickResponseListener = (ClickResponseListener) context;
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the list, keeps the source string in both fromSubCategory and fromActivity, and
     * redraws. It clears isLoading so that reaching the last row again can request another page.
     */
    public void updateData(ArrayList<MusicItemModelPost> musicItemModelPostArrayList, String fromSubCategory, boolean isRefresh) {
        this.musicItemModelPostArrayList = musicItemModelPostArrayList;
        this.fromSubCategory = fromSubCategory;
        fromActivity = fromSubCategory;
        notifyDataSetChanged();
        isLoading = false;
    }


    /**
     * An item whose load field equals "load", in any letter case, becomes a progress row (type 3).
     * Every other item becomes ITEM, whether bookmarked or not.
     */
    @Override
    public int getItemViewType(int position) {
        if (musicItemModelPostArrayList.get(position).getLoad() != null && "load".equalsIgnoreCase(musicItemModelPostArrayList.get(position).getLoad()))
            return 3;
        else if (musicItemModelPostArrayList.get(position).getByBookmark().equalsIgnoreCase("bookmarked"))
            return ITEM;
        else
            return ITEM;
    }

    /**
     * Type 3 inflates the progress layout and ITEM inflates the invite row layout. Any other view
     * type leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 3:
                View v3 = inflater.inflate(R.layout.item_progress, parent, false);
                holder = new ViewHolder4(v3);
                break;
            case ITEM:
                View v2 = inflater.inflate(R.layout.invite_item_view_layout, parent, false);
                holder = new ViewHolder2(v2);
                break;

        }
        return holder;
    }

    /**
     * Only ITEM rows get data bound; progress rows keep their spinner as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicItemModelPost musicModel = musicItemModelPostArrayList.get(position);
        // Paging fires once per page. With 20 items, binding position 19 calls onLoadMore if more
        // data is available, no load is pending, a listener is set and row 19 is a post row.
        // isLoading then stays true until updateData, so re-binding row 19 does not fire again.
        if (position >= getItemCount() - 1) {
            if (isMoreDataAvailable && !isLoading && loadMoreListener != null && getItemViewType(position) == ITEM) {
                isLoading = true;
                loadMoreListener.onLoadMore();
            }
        }

        switch (getItemViewType(position)) {
            case ITEM:
                configureViewHolder1((ViewHolder2) holder, position, musicModel);
                break;

        }
    }


    /**
     * Holder for progress rows; it only looks up the spinner view.
     */
    private class ViewHolder4 extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ViewHolder4(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        }

    }

    /**
     * Fills one invite row from its model, using the first singer for the name, sung part and
     * profile picture. It also wires the join, options, profile, invite, container and thumbnail
     * taps. Every listener captures this position and model at bind time.
     */
    private void configureViewHolder1(final ViewHolder2 holder, final int position, final MusicItemModelPost musicModel) {
        // Wraps the title in spaced single quotes: a title of Hello shows as ' Hello '.
        holder.feed_song_msg.setText("'" + " " + musicModel.getPost_title() + " " + "'");
        holder.feed_user.setText(musicModel.getSingers().get(0).getUserName());
        holder.tv_song_title.setText(musicModel.getSong_name());
        holder.feed_comment.setText(context.getResources().getString(R.string.txt_sungpart) + " " + musicModel.getSingers().get(0).getPart_sung());
        holder.feed_time.setText(Utility.getTimeCounterDelay(context, musicModel.getInserted_date()));
        holder.join_time.setText("");
        // ProfileFragment.inviteflag is static shared state. When it is set, the next row bound
        // loads its thumbnail bypassing Picasso's memory and network caches, and then clears the
        // flag. Later rows use normal caching until the flag is set again.
        if (ProfileFragment.inviteflag) {
            if (Utility.isNotNULL(musicModel.getUrl_thumbnail()))
                Picasso.with(context).load(musicModel.getUrl_thumbnail()).error(R.drawable.bkg_profile).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img_icon);
            ProfileFragment.inviteflag = false;
        } else {
            if (Utility.isNotNULL(musicModel.getUrl_thumbnail()))
                Picasso.with(context).load(musicModel.getUrl_thumbnail()).error(R.drawable.bkg_profile).into(holder.img_icon);
        }
        // Solo posts show SING. Duet posts show JOIN when the duet type is "initiate" and SING for
        // any other duet type.
        if (musicModel.getPost_type().equalsIgnoreCase("solo"))
            holder.btn_join.setText("SING");
        else {
            if (musicModel.getDuet_type().equalsIgnoreCase("initiate"))
                holder.btn_join.setText("JOIN");
            else
                holder.btn_join.setText("SING");
        }
        // The host decides what JOIN/SING does; the tag "profileSubCatinvite" tells it which
        // adapter the tap came from.
        holder.btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickResponseListener != null)
                    clickResponseListener.clickResponse(musicModel, "profileSubCatinvite");

            }
        });
        // Asks the server which actions this post allows (request 104, "post_favnbkmrk", with post
        // code and duet type). The popup opens only when the reply reaches onReqSuccess, which is
        // why the view and position are stored here.
        holder.option_bkmarkfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = Utility.getDefaultMsIsdnData(context);
                map.put("post_code", musicModel.getPost_code());
                map.put("duet_type", musicModel.getDuet_type());
                VolleyManager.makePostReq(104, "post_favnbkmrk", RecyclerGridProfileSubCatInviteAdapter.this, map, RequestDataManager.getDefaultHeaderData(context));
                menuview = view;
                pos = position;
                requestedItem = position;
            }
        });
        // The pro badge flag comes from the signed-in user's model in ModelManager, not from the
        // singer.
        Utility.updateProfileIcon(context, holder.user_profile, musicModel.getSingers().get(0).getProfileThumb(), ModelManager.getInstance().getUserModel().isPro());
        // Pauses playback through the host before opening the first singer's profile by msisdn.
        holder.user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ScrollingActivity) context).pauseMusic();
                Intent intent = new Intent(context, OtherUserInfoActivity.class);
                intent.putExtra("otherusermsisdn", musicModel.getSingers().get(0).getMsisdn());
                context.startActivity(intent);
            }
        });
        // tv_user_name shows the play count, for example "12 Plays".
        holder.tv_user_name.setText(musicModel.getPlays_count() + " Plays");
        holder.tv_love_count.setText(musicModel.getLove_count());
        // Bookmarked posts hide the invite button; all others show it. Setting both cases matters
        // because recycled holders keep their previous visibility.
        if (musicModel.getByBookmark().equalsIgnoreCase("bookmarked")) {
            holder.btn_invite.setVisibility(View.GONE);
        } else {
            holder.btn_invite.setVisibility(View.VISIBLE);
        }
        // Opens the send-as-message screen with the post's thumbnail, code, song name and first
        // singer's name.
        holder.btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendAsMessageActivity.class);
                intent.putExtra("SONG_IMAGE", musicModel.getUrl_thumbnail());
                intent.putExtra("post_code", musicModel.getPost_code());
                intent.putExtra("SONG_NAME", musicModel.getSong_name());
                intent.putExtra("SINGER_NAME", musicModel.getSingers().get(0).getUserName());
                context.startActivity(intent);
            }
        });
        // The playing view shows only when all three checks pass: this row is playingPos, the host
        // is a ScrollingActivity, and that host reports this model playing. Any other case shows
        // the paused view.
        if (playingPos == position && context instanceof ScrollingActivity && ((ScrollingActivity) context).isPlayerPlaying(musicModel)) {
            holder.playingView.setVisibility(View.VISIBLE);
            holder.pauseView.setVisibility(View.GONE);
        } else {
            holder.playingView.setVisibility(View.GONE);
            holder.pauseView.setVisibility(View.VISIBLE);
        }

        // Rows shown from another user's profile inside OtherUserInfoActivity route playback
        // through that activity. All other hosts use the branch below.
        if (fromActivity != null && fromActivity.equalsIgnoreCase("otherUserInfo") && context instanceof OtherUserInfoActivity) {
            holder.music_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InvitePostWithJoinedActivity.class);
                    intent.putExtra("invite_post_data_model", musicModel);
                    context.startActivity(intent);
                }
            });
            // A tap on the playing song toggles it through the host. A tap on any other song
            // records its position, starts playback and redraws every row, so the previously
            // playing row switches back to its paused view.
            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof OtherUserInfoActivity) {
                        if (((OtherUserInfoActivity) context).isCurrentlyPlaying(musicModel)) {
                            isPlaying = false;
                            ((OtherUserInfoActivity) context).toggleFromAdapter(RecyclerGridProfileSubCatInviteAdapter.this, "profileSubCatinvite");
                            notifyDataSetChanged();
                        } else {
                            // playingPos is set before playMusic and the redraw, so the rebind
                            // already marks this row as playing.
                            playingPos = position;
                            isPlaying = true;
                            ((OtherUserInfoActivity) context).playMusic(musicModel, RecyclerGridProfileSubCatInviteAdapter.this, "profileSubCatinvite", position);
                            notifyDataSetChanged();
                        }


                    } else {
                        if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                            isPlaying = false;
                            ((ScrollingActivity) context).toggleFromAdapter(RecyclerGridProfileSubCatInviteAdapter.this, "profileSubCatinvite");
                            notifyDataSetChanged();
                        } else {
                            playingPos = position;
                            isPlaying = true;
                            ((ScrollingActivity) context).playMusic(musicModel, RecyclerGridProfileSubCatInviteAdapter.this, "profileSubCatinvite", position);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            // Here the container opens the invite detail screen only when the host is a
            // ScrollingActivity; other hosts ignore the tap.
            holder.music_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ScrollingActivity) {
                        Intent intent = new Intent(context, InvitePostWithJoinedActivity.class);
                        intent.putExtra("invite_post_data_model", musicModel);
                        context.startActivity(intent);
                    }

                }
            });
            // Same toggle-or-play logic as above, through ScrollingActivity. The tap has no effect
            // under any other host.
            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ScrollingActivity) {
                        if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                            isPlaying = false;
                            ((ScrollingActivity) context).toggleFromAdapter(RecyclerGridProfileSubCatInviteAdapter.this, "profileSubCatinvite");
                            notifyDataSetChanged();
                        } else {
                            playingPos = position;
                            isPlaying = true;
                            ((ScrollingActivity) context).playMusic(musicModel, RecyclerGridProfileSubCatInviteAdapter.this, "profileSubCatinvite", position);
                            notifyDataSetChanged();
                        }

                    }
                }
            });
        }

    }

    /**
     * Grows the view from zero to full size around its center over 300 ms.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    /**
     * Runs a 200 ms circular reveal only on Lollipop or newer. It starts at the top-left corner
     * when the new index is above mCurrentSelected and at the bottom-right otherwise. The final
     * radius is the larger side, so a 200×100 view grows to radius 200.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void show(final View v, int newSelected) {
        int cx = (v.getLeft() + v.getRight()) / 2;
        int cy = (v.getTop() + v.getBottom()) / 2;

        int finalRadius = Math.max(v.getWidth(), v.getHeight());
        if (Utility.isNotLowerThan(Build.VERSION_CODES.LOLLIPOP)) {
            Animator anim;
            if (mCurrentSelected < newSelected)
                anim = ViewAnimationUtils.createCircularReveal(v, 0, 0, (float) 0, (float) finalRadius);
            else
                anim = ViewAnimationUtils.createCircularReveal(v, v.getWidth(), v.getHeight(), (float) 0, (float) finalRadius);
            mCurrentSelected = newSelected;
            anim.setDuration(200);
            v.setVisibility(View.VISIBLE);
            anim.start();
        }
    }


    /**
     * Returns zero until a list is supplied, so RecyclerView binds nothing before updateData.
     */
    @Override
    public int getItemCount() {
        return musicItemModelPostArrayList == null ? 0 : musicItemModelPostArrayList.size();
    }

    /**
     * Player start and pause both redraw all rows, so the play indicators follow the player's real
     * state.
     */
    @Override
    public void onStartPlaying() {
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlaying() {

    }

    @Override
    public void onPauseMusic() {
        notifyDataSetChanged();
    }

    /**
     * Holder for post rows. joinIcon and btn_join look up the same id, as do musicContainer and
     * music_container.
     */
    private class ViewHolder2 extends RecyclerView.ViewHolder {
        private SpiceButton btn_invite;
        private FrameLayout user_profile;
        private LinearLayout music_container;
        private SpiceTextView feed_song_msg;
        private SpiceTextView feed_comment;
        private SpiceTextView feed_time;
        private SpiceTextView join_time;
        private AppCompatImageView playIcon;
        private AppCompatImageView pauseIcon;
        private LinearLayout playingView;
        private LinearLayout pauseView;
        private CircularImageViewNonNetwork user_1_formp4;
        private LinearLayout ll_song_widget;
        private SpiceButton btn_join;
        private SpiceTextView tv_user_name, tv_love_count;
        private AppCompatImageView option_bkmarkfav;
        private ImageView img_icon;
        private CircularImageView img_singer_user;
        private ImageView followIcon;
        private Button joinIcon;
        private ImageView timelineIcon;
        private ImageView vipIcon;
        private View musicContainer;
        private SpiceTextView feed_user;
        private SpiceTextView tv_song_title;

        public ViewHolder2(View v) {
            super(v);
            btn_invite = (SpiceButton) v.findViewById(R.id.btn_invite);
            user_profile = (FrameLayout) v.findViewById(R.id.user_profile);
            music_container = (LinearLayout) v.findViewById(R.id.music_container);
            feed_song_msg = (SpiceTextView) v.findViewById(R.id.feed_song_msg);
            feed_comment = (SpiceTextView) v.findViewById(R.id.feed_comment);
            feed_time = (SpiceTextView) v.findViewById(R.id.feed_time);
            join_time = (SpiceTextView) v.findViewById(R.id.join_time);
            playIcon = (AppCompatImageView) v.findViewById(R.id.play_pause_icon);
            pauseIcon = (AppCompatImageView) v.findViewById(R.id.img_pause);
            playingView = (LinearLayout) v.findViewById(R.id.playing_view_layout);
            pauseView = (LinearLayout) v.findViewById(R.id.pause_view_layout);
            user_1_formp4 = (CircularImageViewNonNetwork) v.findViewById(R.id.user_1_formp4);
            ll_song_widget = (LinearLayout) v.findViewById(R.id.ll_song_widget);
            btn_join = (SpiceButton) v.findViewById(R.id.btn_join);
            tv_user_name = (SpiceTextView) v.findViewById(R.id.tv_user_name);
            tv_love_count = (SpiceTextView) v.findViewById(R.id.tv_love_count);
            option_bkmarkfav = (AppCompatImageView) v.findViewById(R.id.option_bkmarkfav);
            img_icon = (ImageView) v.findViewById(R.id.img_icon);
            img_singer_user = (CircularImageView) v.findViewById(R.id.img_singer_user);
            followIcon = (ImageView) v.findViewById(R.id.follow_user);
            joinIcon = (Button) v.findViewById(R.id.btn_join);
            timelineIcon = (ImageView) v.findViewById(R.id.img_timeline);
            vipIcon = (ImageView) v.findViewById(R.id.img_vip);
            musicContainer = v.findViewById(R.id.music_container);
            feed_user = (SpiceTextView) v.findViewById(R.id.feed_user);
            tv_song_title = (SpiceTextView) v.findViewById(R.id.tv_song_title);
        }
    }

    /**
     * Stores the flag from the host and redraws every row.
     */
    public void updatePlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
        notifyDataSetChanged();
    }

    /**
     * Codes 8–11 come from the popup actions and only trigger redraws. Code 104 is the action list
     * for the tapped post: it is stored in ModelManager, read back, and shown as a popup under the
     * stored anchor.
     */
    @Override
    public void onReqSuccess(int reqcode, JSONObject response) {
        switch (reqcode) {
            case 8:
                notifyDataSetChanged();
                break;
            case 9:
                notifyDataSetChanged();
                break;
            case 10:
                notifyDataSetChanged();
                break;
            case 11:
                notifyItemChanged(pos);
                notifyDataSetChanged();
                break;
            case 13:
                notifyDataSetChanged();
                break;
            case 14:
                notifyDataSetChanged();
                break;
            case 104:
                ModelManager.getInstance().setMoreActionList(response.toString());
                showMenu(menuview, pos, ModelManager.getInstance().getMoreActionList());
                break;
        }
    }

    /**
     * Builds a white popup, 450 px wide with its height wrapped to content, with one text row per
     * action returned by the server. A favorite-type action already set shows "Un Favourite", and
     * a bookmark-type action already set shows "Un Bookmark". Every other action shows its title.
     * Each row is tagged with the action title, and the click handler dispatches on that tag, not
     * on the label shown.
     */
    private void showMenu(View view, final int pos, final MoreActionList actionList) {
        View popupWindowLayout = LayoutInflater.from(context).inflate(R.layout.popup_window_blank_layout, null, false);
        LinearLayout listContainer = (LinearLayout) popupWindowLayout.findViewById(R.id.container);
        listContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        final PopupWindow popupWindowCompat = new PopupWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            popupWindowCompat.setElevation(5.0f);
        }
        popupWindowCompat.setContentView(popupWindowLayout);

        popupWindowCompat.setOutsideTouchable(true);
        popupWindowCompat.setWidth(450);


        // The list comes from the 104 reply, so the popup offers only what the server sent.
        for (MoreActionList.MoreAction action : actionList.getMoreActionArrayList()) {
            TextView actionitem = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_item_view, listContainer, false);
            actionitem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if ("Favorite".equals(action.getAction_type())) {
                if (action.getFavorite()) {
                    actionitem.setText("Un Favourite");
                } else {
                    actionitem.setText(action.getActin_title());
                }
            } else if ("Bookmark Invite".equals(action.getAction_type())) {
                if (action.getBookmark()) {
                    actionitem.setText("Un Bookmark");
                } else {
                    actionitem.setText(action.getActin_title());
                }
            } else if ("Unbookmark Invite".equals(action.getAction_type())) {
                if (action.getBookmark()) {
                    actionitem.setText("Un Bookmark");
                } else {
                    actionitem.setText(action.getActin_title());

                }
            } else if ("Unfavorite".equals(action.getAction_type())) {
                if (action.getFavorite()) {
                    actionitem.setText("Un Favourite");
                } else {
                    actionitem.setText(action.getActin_title());
                }
            } else {
                actionitem.setText(action.getActin_title());
            }
            // The tag is the server title, not the label: a "Favorite" action shown as "Un
            // Favourite" still dispatches on "Favorite".
            actionitem.setTag(action.getActin_title());
            listContainer.addView(actionitem);
            actionitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = Utility.getDefaultMsIsdnData(context);
                    // Favorite sends code 8 with favorite=true and Unfavorite sends code 9 with
                    // false, both to "post_favorite". Bookmark Invite sends code 10 with
                    // bookmark=true and Unbookmark Invite sends code 11 with false, both to
                    // "post_bookmark". Cancel or any other title sends nothing.
                    switch (view.getTag().toString()) {
                        case "Favorite":
                            requestedItem = pos;
                            // The post code is read through the position captured when the popup
                            // was built. It refers to whatever item sits at that index when the
                            // row is tapped.
                            map.put("post_code", musicItemModelPostArrayList.get(pos).getPost_code());
                            map.put("favorite", "true");
                            VolleyManager.makePostReq(8, "post_favorite",
                                    RecyclerGridProfileSubCatInviteAdapter.this, map, true, context);

                            break;
                        case "Unfavorite":
                            requestedItem = pos;
                            map.put("post_code", musicItemModelPostArrayList.get(pos).getPost_code());
                            map.put("favorite", "false");
                            VolleyManager.makePostReq(9, "post_favorite",
                                    RecyclerGridProfileSubCatInviteAdapter.this, map, true, context);
                            break;
                        case "Bookmark Invite":
                            map.put("post_code", musicItemModelPostArrayList.get(pos).getPost_code());
                            map.put("bookmark", "true");
                            VolleyManager.makePostReq(10, "post_bookmark",
                                    RecyclerGridProfileSubCatInviteAdapter.this, map, true, context);
                            break;
                        case "Unbookmark Invite":
                            map.put("post_code", musicItemModelPostArrayList.get(pos).getPost_code());
                            map.put("bookmark", "false");
                            VolleyManager.makePostReq(11, "post_bookmark",
                                    RecyclerGridProfileSubCatInviteAdapter.this, map, true, context);
                            break;
                        case "Cancel":
                            break;

                    }
                    // The popup closes after every tap, including Cancel and unknown titles.
                    popupWindowCompat.dismiss();
                }
            });

        }
        popupWindowCompat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the popup below the options icon that was tapped.
        popupWindowCompat.showAsDropDown(view);
    }

    /**
     * Request failures are ignored, so a failed 104 request never opens a menu.
     */
    @Override
    public void onReqError(int reqcode, VolleyError error) {

    }

    /**
     * Redraws the current list without replacing it.
     */
    public void updateAdapterData() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and redraws. Unlike updateData, it leaves fromActivity and isLoading
     * unchanged.
     */
    public void updateAdapterData(ArrayList<MusicItemModelPost> musicItemModelPostArrayList) {
        this.musicItemModelPostArrayList = musicItemModelPostArrayList;
        notifyDataSetChanged();
    }


    /**
     * Without a listener, reaching the last row never requests another page.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Passing false stops any further onLoadMore calls until it is set back to true.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Callback invoked when binding reaches the last position so
     * that data can be fetched for the next page.
     */
    public interface OnLoadMoreListener {
        /**
         * Called at most once per page, from onBindViewHolder when the last post row is bound.
         */
        void onLoadMore();
    }


}
