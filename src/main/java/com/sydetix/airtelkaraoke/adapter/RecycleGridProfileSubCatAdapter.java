/*
 * Binds a list of MusicItemModelPost records into a RecyclerView, choosing one of four row layouts
 * from the fromSubCategory string set by updateData: song rows for "channel_list", invite rows for
 * "invites", song rows with join counts for any other value, and a progress footer on the last row
 * when show_footer is on. getInstance hands out one shared instance and swaps in the caller's
 * Context on every call. updateData must run before layout, because getItemViewType and
 * getItemCount read the string and list it sets. A tap on a row starts or toggles its song through
 * the hosting ScrollingActivity, records playingPos and rebinds every row, so only the row at
 * playingPos whose song the activity reports as playing shows the pause state. Binding the footer
 * asks the load-more listener for more data once, until updateData clears isLoading.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.util.CircularImageView;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RecycleGridProfileSubCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerViewListener, ResponseListener<JSONObject> {
    /**
     * Shared adapter created lazily by getInstance; its list, flags and playingPos carry over
     * between callers until updateData or the helpers replace them.
     */
    private static RecycleGridProfileSubCatAdapter recycleGridProfileSubCatAdapter;
    /**
     * Chooses the row layout in getItemViewType; "channel_list" and "invites" are matched ignoring
     * case. It is null until updateData sets it, and getItemViewType calls a method on it.
     */
    private String fromSubCategory;
    /**
     * Backing list used for binding, counting and the add/remove helpers; when a footer is shown,
     * its last element is the placeholder row rather than a song.
     */
    private ArrayList<MusicItemModelPost> musicItemModelPostArrayList;
    private Context context;
    private boolean isPlaying;
    private boolean isSingDisable;
    /**
     * Position of the row last tapped to start a song, -1 before any tap. It is only compared with
     * the bound position, so it keeps pointing at that index even if items are inserted or removed
     * before it.
     */
    private int playingPos = -1;
    private boolean isHeadderedEnable = true;
    private String currentHeaderString = "";
    private int lastBindedItem = -1;
    private CategoryListModel.SortingModel sortBy;
    private int pos;
    private int requestedItem;
    private View menuview;
    private Handler handler = new Handler();
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear.
     */
    private boolean isLoadingAdded = false;

    /**
     * When true, the last list position gets view type 3 and is bound as the progress footer
     * instead of a song row.
     */
    private boolean show_footer;


    /**
     * Creates the adapter on the first call, then on every call replaces its context, so image
     * loading, time text and the ScrollingActivity casts use the most recent caller's Context.
     */
    public static RecycleGridProfileSubCatAdapter getInstance(Context context) {

        if (recycleGridProfileSubCatAdapter == null) {
            recycleGridProfileSubCatAdapter = new RecycleGridProfileSubCatAdapter();
        }
        recycleGridProfileSubCatAdapter.context = context;

        return recycleGridProfileSubCatAdapter;
    }


    /**
     * Keeps the caller's list reference without copying it, so later add/remove calls change that
     * same list. It redraws all rows, then clears isLoading so the next footer bind may request
     * another page.
     */
    public void updateData(ArrayList<MusicItemModelPost> musicItemModelPostArrayList, String fromSubCategory, boolean isShowFooter) {
        this.musicItemModelPostArrayList = musicItemModelPostArrayList;
        this.fromSubCategory = fromSubCategory;
        show_footer=isShowFooter;
        this.notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Beside these constants the literal types 1, 2 and 3 are used: 1 is the invite row (the same
     * value as LOADING), 2 the join-count song row and 3 the progress footer.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    // View type 3 is the loading footer shown on the last row
    @Override
    public int getItemViewType(int position) {

        // Example: with "invites", show_footer true and 10 items, positions 0 to 8 get type 1 and
        // position 9 gets type 3; with show_footer false all ten get type 1.
        if (fromSubCategory.equalsIgnoreCase("channel_list")) {
            if (show_footer) {
                return isPositionFooter(position) ? 3 : ITEM;
            } else {
                return ITEM;
            }
        } else if(fromSubCategory.equalsIgnoreCase("invites")){
            if (show_footer) {
                return isPositionFooter(position) ? 3 : 1;
            } else {
                return 1;
            }
        }else {
            if (show_footer) {
                if (isPositionFooter(position)) {
                    Log.e("Footer", "footer");
                    return 3;
                }
                return 2;
            } else {
                return 2;
            }
        }
    }

    /**
     * True only for index size-1, for example 7 when there are 8 items; on an empty list it
     * compares with -1, so it is never true.
     */
    private boolean isPositionFooter(int position) {
        return position == musicItemModelPostArrayList.size() - 1;
    }

    /**
     * Only changes the flag; no notify is sent, so rows already drawn keep their type until they
     * are next rebound.
     */
    public void hideFooter() {
        show_footer = false;
    }

    /**
     * Like hideFooter, this takes effect on the next rebind; the row that becomes the footer is
     * whatever element is then last.
     */
    public void setShow_footer() {
        show_footer = true;
    }

    /**
     * Holds the music_list_item views for type 0 channel song rows; the lookups are done once
     * here, so binding only sets values.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {
        private TextView title, headerTitle, dispName, artist, loveCount;
        private NetworkImageView thumb;
        private ImageView playPause;
        private LinearLayout ll_join_count;
        private SpiceTextView sptextview_counter, sptextview_viewer;
        private Button sing;
        private View headerView;
        private FrameLayout user_profile;
        private LinearLayout ll_counter;

        public ViewHolder1(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_song_title);
            headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
            dispName = (TextView) itemView.findViewById(R.id.tv_user_name);
            artist = (TextView) itemView.findViewById(R.id.tv_artist_name);
            loveCount = (TextView) itemView.findViewById(R.id.tv_love_count);
            thumb = (NetworkImageView) itemView.findViewById(R.id.img_icon);
            playPause = (ImageView) itemView.findViewById(R.id.play_pause_icon);
            sing = (Button) itemView.findViewById(R.id.button_sing);
            headerView = itemView.findViewById(R.id.ll_header_view);
            ll_join_count = (LinearLayout) itemView.findViewById(R.id.ll_join_count);
            sptextview_counter = (SpiceTextView) itemView.findViewById(R.id.sptextview_counter);
            sptextview_viewer = (SpiceTextView) itemView.findViewById(R.id.sptextview_viewer);
            ll_counter = (LinearLayout) itemView.findViewById(R.id.ll_counter);
        }
    }

    /**
     * Holds the invite_item_view_layout views for type 1 rows; btn_join and joinIcon are looked up
     * with the same id, so they refer to the same Button.
     */
    private class ViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView followIcon, timelineIcon, vipIcon;
        private Button joinIcon;
        private CircularImageView img_singer_user;
        private NetworkImageView img_icon;
        private SpiceTextView tv_user_name;
        private SpiceTextView tv_love_count;
        private SpiceTextView join_time;
        private SpiceButton btn_join;
        private SpiceTextView feed_user;
        private SpiceTextView tv_song_title;
        private AppCompatImageView playIcon;
        private AppCompatImageView pauseIcon;
        private AppCompatImageView option_bkmarkfav;
        private LinearLayout pauseView;
        private LinearLayout playingView;
        private View musicContainer;
        private FrameLayout user_profile;
        private LinearLayout ll_song_widget;
        private CircularImageView user_1_formp4;

        public ViewHolder2(View itemView) {
            super(itemView);
            user_profile = (FrameLayout) itemView.findViewById(R.id.user_profile);
            join_time = (SpiceTextView) itemView.findViewById(R.id.join_time);
            playIcon = (AppCompatImageView) itemView.findViewById(R.id.play_pause_icon);
            pauseIcon = (AppCompatImageView) itemView.findViewById(R.id.img_pause);
            playingView = (LinearLayout) itemView.findViewById(R.id.playing_view_layout);
            pauseView = (LinearLayout) itemView.findViewById(R.id.pause_view_layout);
            user_1_formp4 = (CircularImageView) itemView.findViewById(R.id.user_1_formp4);
            ll_song_widget = (LinearLayout) itemView.findViewById(R.id.ll_song_widget);
            btn_join = (SpiceButton) itemView.findViewById(R.id.btn_join);
            tv_user_name = (SpiceTextView) itemView.findViewById(R.id.tv_user_name);
            tv_love_count = (SpiceTextView) itemView.findViewById(R.id.tv_love_count);
            option_bkmarkfav = (AppCompatImageView) itemView.findViewById(R.id.option_bkmarkfav);
            img_icon = (NetworkImageView) itemView.findViewById(R.id.img_icon);
            img_singer_user = (CircularImageView) itemView.findViewById(R.id.img_singer_user);

            followIcon = (ImageView) itemView.findViewById(R.id.follow_user);
            joinIcon = (Button) itemView.findViewById(R.id.btn_join);
            timelineIcon = (ImageView) itemView.findViewById(R.id.img_timeline);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_vip);
            musicContainer = itemView.findViewById(R.id.music_container);

            feed_user = (SpiceTextView) itemView.findViewById(R.id.feed_user);
            tv_song_title = (SpiceTextView) itemView.findViewById(R.id.tv_song_title);


        }
    }

    /**
     * Holds the item_progress footer view for type 3; onBindViewHolder sets nothing on it.
     */
    private class ViewHolder4 extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ViewHolder4(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Same music_list_item lookups as ViewHolder1, plus img_pro; used for type 2 rows.
     */
    private class ViewHolder3 extends RecyclerView.ViewHolder {
        private AppCompatImageView img_pro;
        private TextView title, headerTitle, dispName, artist, loveCount;
        private NetworkImageView thumb;
        private ImageView playPause;
        private LinearLayout ll_join_count;
        private SpiceTextView sptextview_counter, sptextview_viewer;
        private Button sing;
        private View headerView;
        private LinearLayout ll_counter;

        public ViewHolder3(View itemView) {
            super(itemView);

            img_pro = (AppCompatImageView) itemView.findViewById(R.id.img_pro);
            title = (TextView) itemView.findViewById(R.id.tv_song_title);
            headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
            dispName = (TextView) itemView.findViewById(R.id.tv_user_name);
            artist = (TextView) itemView.findViewById(R.id.tv_artist_name);
            loveCount = (TextView) itemView.findViewById(R.id.tv_love_count);
            thumb = (NetworkImageView) itemView.findViewById(R.id.img_icon);
            playPause = (ImageView) itemView.findViewById(R.id.play_pause_icon);
            sing = (Button) itemView.findViewById(R.id.button_sing);
            headerView = itemView.findViewById(R.id.ll_header_view);
            ll_join_count = (LinearLayout) itemView.findViewById(R.id.ll_join_count);
            sptextview_counter = (SpiceTextView) itemView.findViewById(R.id.sptextview_counter);
            sptextview_viewer = (SpiceTextView) itemView.findViewById(R.id.sptextview_viewer);
            ll_counter = (LinearLayout) itemView.findViewById(R.id.ll_counter);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        isSingDisable = true;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Maps each type from getItemViewType to a layout and holder. Types 0 and 2 inflate the
        // same layout but use different holders, so onBindViewHolder can cast by type. A type
        // outside 0 to 3 leaves holder null.
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.music_list_item, viewGroup, false);
                holder = new ViewHolder1(v1);
                break;
            case 3:
                View v4 = inflater.inflate(R.layout.item_progress, viewGroup, false);
                holder = new ViewHolder4(v4);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.invite_item_view_layout, viewGroup, false);
                holder = new ViewHolder2(v2);
                break;
            case 2:
                View v3 = inflater.inflate(R.layout.music_list_item, viewGroup, false);
                holder = new ViewHolder3(v3);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The model is fetched before the switch, so the footer position must also hold an
        // element; addLoadingFooter's empty MusicItemModelPost fills that slot.
        MusicItemModelPost musicModel = musicItemModelPostArrayList.get(position);

        switch (holder.getItemViewType()) {
            case ITEM:
                ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                configureViewHolder0(viewHolder1, position, musicModel);
                break;

            case 1:
                ViewHolder2 viewHolder2 = (ViewHolder2) holder;
                configureViewHolder1(viewHolder2, position, musicModel);
                break;
            case 2:
                ViewHolder3 viewHolder3 = (ViewHolder3) holder;
                configureViewHolder2(viewHolder3, position, musicModel);
                break;
            case 3:
                // The footer is always the last position, so this holds whenever it is bound.
                // isLoading stays true until updateData, so scrolling the footer in and out does
                // not call onLoadMore again; after setMoreDataAvailable(false) it is never called.
                if (position >= getItemCount() - 1) {

                    if (isMoreDataAvailable && !isLoading) {
                        isLoading = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }

                }
                break;
        }
    }

    /**
     * Fills a channel song row. It reads the first singer, so getSingers() must be non-empty. The
     * dispName view shows the plays count and the counter shows the time text from the inserted
     * date.
     */
    private void configureViewHolder0(ViewHolder1 holder1, final int position, final MusicItemModelPost musicModel) {

        holder1.title.setText(musicModel.getSong_name());
        holder1.artist.setText("" + musicModel.getSingers().get(0).getUserName());
        holder1.dispName.setText("" + musicModel.getPlays_count());
        holder1.loveCount.setText(musicModel.getLove_count());
        holder1.sing.setVisibility(View.GONE);
        holder1.ll_counter.setVisibility(View.VISIBLE);
        holder1.ll_join_count.setVisibility(View.GONE);
        // INVISIBLE keeps the viewer count's space in the row while hiding it, unlike the GONE
        // used for the join-count block above.
        holder1.sptextview_viewer.setVisibility(View.INVISIBLE);
        holder1.sptextview_counter.setVisibility(View.VISIBLE);
        holder1.sptextview_counter.setText(Utility.getTimeCounterDelay(context, musicModel.getInserted_date()));
        // Shows pause only when this row is playingPos and the activity reports this model as
        // playing. The cast is unconditional, so binding needs a ScrollingActivity as context.
        holder1.playPause.setImageResource(playingPos == position && ((ScrollingActivity) context).isPlayerPlaying(musicModel) ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        holder1.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the activity says this song is the current one, it toggles the player and
                // clears isPlaying; otherwise it records the position and starts the song. Either
                // way every row is rebound, so the previously playing row goes back to the play
                // icon.
                if (context instanceof ScrollingActivity) {
                    if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                        isPlaying = false;
                        ((ScrollingActivity) context).toggleFromAdapter(RecycleGridProfileSubCatAdapter.this, "profilesubcat");
                        notifyDataSetChanged();
                    } else {
                        playingPos = position;
                        isPlaying = true;
                        ((ScrollingActivity) context).playMusic(musicModel, RecycleGridProfileSubCatAdapter.this, "profilesubcat", playingPos);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // Song rows load thumbnails through the VolleyImageLoader instance's loader, while invite
        // rows use SpiceApp's loader.
        holder1.thumb.setImageUrl(musicModel.getUrl_thumbnail(), VolleyImageLoader.getInstance(context).getImageLoader());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // The listener removes itself on its first call, so each bind plays the reveal once,
            // after the row's next layout. Each bind adds a new listener, and below Lollipop no
            // reveal runs.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            class MyLayoutChangeListener implements View.OnLayoutChangeListener {

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    holder1.itemView.setVisibility(View.VISIBLE);
                    show(holder1.itemView, position);
                }
            }
            holder1.itemView.addOnLayoutChangeListener(new MyLayoutChangeListener());
        }
    }


    /**
     * Fills an invite row. As in the song binders, the first singer must exist and context must be
     * a ScrollingActivity for the play-state check.
     */
    private void configureViewHolder1(ViewHolder2 holder2, final int position, final MusicItemModelPost musicModel) {
        // Shows the song message only at positions 1, 4, 7 and so on, where position % 3 is 1.
        holder2.itemView.findViewById(R.id.feed_song_msg).setVisibility(position % 3 == 1 ? View.VISIBLE : View.GONE);
        holder2.feed_user.setText(musicModel.getSingers().get(0).getUserName());
        holder2.tv_song_title.setText(musicModel.getSong_name());
        // Appends " Left" to the time text from the inserted date.
        holder2.join_time.setText(Utility.getTimeCounterDelay(context, musicModel.getInserted_date())+" Left");
        //image loading
        final String thumbUrl = musicModel.getUrl_thumbnail();
        // The tag records which URL this holder currently wants. When a recycled holder is
        // rebound, the tag changes and the callbacks below drop results for the old URL.
        holder2.img_icon.setTag(thumbUrl);
        // Clears the previous image first, so a recycled holder does not show the last row's
        // picture while loading.
        holder2.img_icon.setBackground(null);
        // Volley's ImageLoader calls onResponse at once, with a null bitmap if the image is not
        // cached, then again when it arrives; the null check below skips the first call.
        SpiceApp.getInstance().getImageLoader().get(thumbUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This is an identity compare, which matches because the tag is this same String
                // object; a rebind sets a different object and the stale error is ignored.
                if (holder2.img_icon.getTag() != thumbUrl) {
                    return;
                }
                holder2.img_icon.setBackgroundResource(R.drawable.bkg_profile);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (holder2.img_icon.getTag() != thumbUrl) {
                    return;
                }
                if (response.getBitmap() != null) {
                    holder2.img_icon.setBackground(new BitmapDrawable(context.getResources(), response.getBitmap()));
                }
            }
        });

        holder2.btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Sends the post's code and duet type to "post_favnbkmrk" along with the default MSISDN
        // data and headers.
        holder2.option_bkmarkfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> requestData = Utility.getDefaultMsIsdnData(context);
                requestData.put("post_code", musicModel.getPost_code());
                requestData.put("duet_type", musicModel.getDuet_type());
                // Request id 104 with this adapter as listener, so the reply comes back through
                // onReqSuccess or onReqError with that id.
                VolleyManager.makePostReq(104, "post_favnbkmrk", RecycleGridProfileSubCatAdapter.this, requestData, RequestDataManager.getDefaultHeaderData(context));
                // Each tap overwrites these fields, so only the latest request's view and row are
                // kept.
                menuview = view;
                pos = position;
                requestedItem = position;
            }
        });

        holder2.joinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The pro badge uses the signed-in user's flag from ModelManager, not the singer's.
        Utility.updateProfileIcon(context, holder2.user_profile, musicModel.getSingers().get(0).getProfileThumb(), ModelManager.getInstance().getUserModel().isPro());

        // The view named tv_user_name shows the plays count here.
        holder2.tv_user_name.setText(musicModel.getPlays_count());
        holder2.tv_love_count.setText(musicModel.getLove_count());

        // Same play-state rule as the song rows: the playing layout shows only at playingPos while
        // the activity reports this model playing.
        if (playingPos == position && ((ScrollingActivity) context).isPlayerPlaying(musicModel)) {
            holder2.playingView.setVisibility(View.VISIBLE);
            holder2.pauseView.setVisibility(View.GONE);
        } else {
            holder2.playingView.setVisibility(View.GONE);
            holder2.pauseView.setVisibility(View.VISIBLE);
        }

        // Same start-or-toggle logic as the song rows; it passes "profileSubCat", capitalised
        // differently from the "profilesubcat" used by the other two binders.
        holder2.ll_song_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ScrollingActivity) {
                    if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                        isPlaying = false;
                        ((ScrollingActivity) context).toggleFromAdapter(RecycleGridProfileSubCatAdapter.this, "profileSubCat");
                        notifyDataSetChanged();
                    } else {
                        playingPos = position;
                        isPlaying = true;
                        ((ScrollingActivity) context).playMusic(musicModel, RecycleGridProfileSubCatAdapter.this, "profileSubCat", playingPos);
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * Fills a join-count song row: like configureViewHolder0, but it also shows the pro image, the
     * join-count block and the viewer text.
     */
    private void configureViewHolder2(ViewHolder3 holder1, final int position, final MusicItemModelPost musicModel) {
        holder1.title.setText(musicModel.getSong_name());
        holder1.artist.setText("" + musicModel.getSingers().get(0).getUserName());
        holder1.dispName.setText("" + musicModel.getPlays_count());
        holder1.loveCount.setText(musicModel.getLove_count());
        holder1.sing.setVisibility(View.GONE);
        holder1.ll_counter.setVisibility(View.VISIBLE);
        holder1.img_pro.setVisibility(View.VISIBLE);
        holder1.ll_join_count.setVisibility(View.VISIBLE);
        holder1.sptextview_viewer.setVisibility(View.VISIBLE);
        holder1.sptextview_counter.setVisibility(View.VISIBLE);
        // The viewer text holds the join count.
        holder1.sptextview_viewer.setText(musicModel.getJoin_count());
        holder1.sptextview_counter.setText(Utility.getTimeCounterDelay(context, musicModel.getInserted_date()));
        // Same pause-icon rule as the other binders, and it too needs a ScrollingActivity as
        // context.
        holder1.playPause.setImageResource((playingPos == position && ((ScrollingActivity) context).isPlayerPlaying(musicModel)) ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        holder1.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ScrollingActivity) {
                    if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                        isPlaying = false;
                        ((ScrollingActivity) context).toggleFromAdapter(RecycleGridProfileSubCatAdapter.this, "profilesubcat");
                        notifyDataSetChanged();
                    } else {
                        playingPos = position;
                        isPlaying = true;
                        ((ScrollingActivity) context).playMusic(musicModel, RecycleGridProfileSubCatAdapter.this, "profilesubcat", playingPos);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        holder1.thumb.setImageUrl(musicModel.getUrl_thumbnail(), VolleyImageLoader.getInstance(context).getImageLoader());
        // Same one-time reveal after layout as in configureViewHolder0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            class MyLayoutChangeListener implements View.OnLayoutChangeListener {

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    holder1.itemView.setVisibility(View.VISIBLE);
                    show(holder1.itemView, position);
                }
            }
            holder1.itemView.addOnLayoutChangeListener(new MyLayoutChangeListener());
        }
    }


    /**
     * Grows the view from zero to full size about its centre over 300 ms.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    /**
     * Position passed to the last show call; it starts at 0 and sets the reveal direction.
     */
    private int mCurrentSelected;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void show(View v, int newSelected) {
        // get the center for the clipping circle
        int cx = (v.getLeft() + v.getRight()) / 2;
        int cy = (v.getTop() + v.getBottom()) / 2;

        // get the final radius for the clipping circle
        int finalRadius = Math.max(v.getWidth(), v.getHeight());
        // finalRadius is the larger side, for example 1080 for a 1080x240 row.
        if (Utility.isNotLowerThan(Build.VERSION_CODES.LOLLIPOP)) {
            // create the animator for this view (the start radius is zero)
            Animator anim = null;
            // Moving to a higher position than the last reveal (scrolling down, say from 4 to 5)
            // reveals from the top-left corner; equal or lower positions (5 to 3) reveal from the
            // bottom-right. The corner coordinates are relative to the view.
            if (mCurrentSelected < newSelected) {
                anim = ViewAnimationUtils.createCircularReveal(v, 0, 0, 0, finalRadius);
            } else {
                anim = ViewAnimationUtils.createCircularReveal(v, v.getWidth(), v.getHeight(), 0, finalRadius);
            }

            // make the view visible and start the animation
            mCurrentSelected = newSelected;
            // The reveal runs for 200 ms and the view is made visible before it starts.
            anim.setDuration(200);
            v.setVisibility(View.VISIBLE);

            anim.start();
        }
    }

    /**
     * Counts every list element, including a placeholder footer row.
     */
    @Override
    public int getItemCount() {
        return musicItemModelPostArrayList.size();
    }


    /**
     * Rebinds all rows so the play and pause icons match the player's new state.
     */
    @Override
    public void onStartPlaying() {
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlaying() {
    }

    /**
     * Rebinds all rows so the playing row returns to its play or pause state.
     */
    @Override
    public void onPauseMusic() {
        notifyDataSetChanged();
    }

    /**
     * Stores the flag and rebinds all rows.
     */
    public void updatePlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
        notifyDataSetChanged();
    }

    // Helpers -------------------------------------------------------------------------------
    public void add(MusicItemModelPost response) {
        // Appends the item and reports an insert at the new last index, for example index 5 when
        // the list held 5 items.
        musicItemModelPostArrayList.add(response);
        notifyItemInserted(musicItemModelPostArrayList.size() - 1);
    }

    /**
     * The parameter has the same name as the field; each element goes through add, so every item
     * gets its own insert notification.
     */
    public void addAll(ArrayList<MusicItemModelPost> musicItemModelPostArrayList) {
        for (MusicItemModelPost result : musicItemModelPostArrayList) {
            add(result);
        }
    }

    /**
     * indexOf uses equals, so only the first matching element is removed; if none is found,
     * nothing changes.
     */
    public void remove(MusicItemModelPost city) {
        int position = musicItemModelPostArrayList.indexOf(city);
        if (position > -1) {
            musicItemModelPostArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front one element at a time, each with its own removal notification, until
     * the list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * Appends an empty MusicItemModelPost as a placeholder; it becomes the last row, and when
     * show_footer is true it is bound as the type 3 footer.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new MusicItemModelPost());
    }

    /**
     * Removes whatever element is last; on an empty list getItem(-1) throws, so this should follow
     * addLoadingFooter.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = musicItemModelPostArrayList.size() - 1;
        MusicItemModelPost item = getItem(position);

        // Skips removal when that slot holds null.
        if (item != null) {
            musicItemModelPostArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public MusicItemModelPost getItem(int position) {
        return musicItemModelPostArrayList.get(position);
    }

    /**
     * Called from onBindViewHolder when the footer row is bound and more data is expected.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * With no listener set, binding the footer still sets isLoading but requests nothing.
     */
    OnLoadMoreListener loadMoreListener;


    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * isLoading blocks repeat load-more calls until updateData; isMoreDataAvailable gates them
     * entirely.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    /**
     * Passing false after the last page stops all further onLoadMore calls from the footer.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }


    /**
     * Receives the results of requests sent with this adapter as listener, such as request 104
     * from the bookmark tap.
     */
    @Override
    public void onReqSuccess(int requestId, JSONObject response) {

    }

    /**
     * The error counterpart for the same requests, identified by requestId.
     */
    @Override
    public void onReqError(int requestId, VolleyError error) {

    }
}
