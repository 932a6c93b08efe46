/*
 * Shows a paged list of music posts in a RecyclerView, one song row per post plus a progress row
 * for entries whose load field is "load", and lets a row's thumbnail start or stop playback
 * through the hosting activity. Rows are created in onCreateViewHolder and filled by
 * configureViewHolder0. Binding the last row asks the OnLoadMoreListener for another page, and
 * isLoading stays set until updateData supplies a new list. Playback goes to OtherUserInfoActivity
 * when fromActivity is "otherUserInfo" and the context is that activity, otherwise to
 * ScrollingActivity, and playingPos records which row started it. The player's pause and start
 * callbacks redraw every row so play and pause icons stay in step.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.fragment.ProfileFragment;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.util.CircularImageView;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds one list's data and playback state, and also receives player events and request results;
 * the request callbacks do nothing.
 */
public class RecycleGridProfileSubCatChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        PlayerViewListener,
        ResponseListener<JSONObject> {
    /**
     * May be null until updateData or updateAdapterData runs, in which case getItemCount reports 0
     * and no row is bound.
     */
    private ArrayList<MusicItemModelPost> musicItemModelPostArrayList;
    /**
     * Adapter position of the row whose thumbnail last started playback; -1 means none, so no row
     * shows the pause icon.
     */
    private int playingPos = -1;
    private boolean isHeadderedEnable = true;
    private String currentHeaderString = "";
    private Context context;
    private View menuview;
    private boolean isPlaying;
    private boolean isSingDisable;
    private boolean show_footer;

    private int requestedItem;
    private int lastBindedItem = -1;
    /**
     * Last value passed to show, compared with the next one to choose the corner a circular reveal
     * starts from.
     */
    private int mCurrentSelected;

    private CategoryListModel.SortingModel sortBy;

    private Handler handler = new Handler();
    private int pos;

    /**
     * Normal song rows; progress rows use type 3 from getItemViewType.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private boolean isLoadingAdded = false;

    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks repeat load-more requests until updateData clears it; isMoreDataAvailable,
     * set through setMoreDataAvailable, can stop them altogether.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    /**
     * fromActivity picks which activity handles playback; only "otherUserInfo" is checked,
     * ignoring letter case.
     */
    private String fromActivity,fromSubCategory;
    private static RecycleGridProfileSubCatChannelAdapter rgpSubCatChannelAdapter;

    public RecycleGridProfileSubCatChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and caller tag, redraws, and clears isLoading so the next bind of the last
     * row can request another page.
     */
    public void updateData(ArrayList<MusicItemModelPost> list, String fromActivity, boolean isMoreDataAvailable) {
        musicItemModelPostArrayList = list;
        this.fromActivity = fromActivity;
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Entries whose load field equals "load" in any letter case get type 3 and a progress row;
     * every other entry, including one with a null load field, is a song row.
     */
    @Override
    public int getItemViewType(int position) {
        //Loading (progress) item
        if ((musicItemModelPostArrayList.get(position).getLoad() != null) && ("load".equalsIgnoreCase(musicItemModelPostArrayList.get(position).getLoad())))
            return 2 + 1;
        else
            return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // getItemViewType yields only 0 or 3, and each maps to its own layout and holder.
        switch (viewType) {
            case ITEM:
                View myitm = inflater.inflate(R.layout.music_list_item, viewGroup, false);
                viewHolder = new ViewHolder1(myitm);
                break;
            case 2 + 1:
                View footerView = inflater.inflate(R.layout.item_progress, viewGroup, false);
                viewHolder = new ViewHolder4(footerView);
                break;

        }
        return viewHolder;
    }

    /**
     * Caches one song row's views; the lookups are field initializers, which run after the super
     * call has set itemView.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {
        private RelativeLayout button_sing = (RelativeLayout) itemView.findViewById(R.id.button_sing);
        private LinearLayout ll_join_count = (LinearLayout) itemView.findViewById(R.id.ll_join_count);
        private SpiceTextView sptextview_counter = (SpiceTextView) itemView.findViewById(R.id.sptextview_counter);
        private SpiceTextView sptextview_viewer = (SpiceTextView) itemView.findViewById(R.id.sptextview_viewer);


        private TextView title = (TextView) itemView.findViewById(R.id.tv_song_title),
                headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title),
                dispName = (TextView) itemView.findViewById(R.id.tv_user_name),
                artist = (TextView) itemView.findViewById(R.id.tv_artist_name),
                loveCount = (TextView) itemView.findViewById(R.id.tv_love_count);
        private ImageView thumb = (ImageView) itemView.findViewById(R.id.img_icon),
                playPause = (ImageView) itemView.findViewById(R.id.play_pause_icon);
        private CircularImageView sing;
        private View headerView = itemView.findViewById(R.id.ll_header_view);
        private LinearLayout ll_counter = (LinearLayout) itemView.findViewById(R.id.ll_counter);

        /**
         * Sets up the counter layout for this list: time counter and counter block visible, sing
         * button and join count hidden.
         */
        public ViewHolder1(View v) {
            super(v);
            sptextview_counter.setVisibility(View.VISIBLE);
            button_sing.setVisibility(View.GONE);
            ll_counter.setVisibility(View.VISIBLE);
            ll_join_count.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the progress row shown while another page loads.
     */
    private class ViewHolder4 extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ViewHolder4(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MusicItemModelPost modelPost = musicItemModelPostArrayList.get(position);
        // Fires once when the last row binds: with 10 entries, binding position 9 calls onLoadMore
        // if more data is expected, no load is pending and a listener is set. Position 0 is
        // excluded, so a one-entry list never triggers it. isLoading is set before the call, so
        // rebinding that row before updateData runs does not call again.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null && position != 0) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Only song rows are filled; other rows keep their layout as inflated.
        switch (getItemViewType(position)) {
            case ITEM:
                configureViewHolder0((ViewHolder1) holder, position, modelPost);
                break;
            case LOADING:
                break;
        }
    }

    /**
     * Fills one song row and wires its thumbnail to playback. The post must have at least one
     * singer, since the first singer's name is read.
     */
    private void configureViewHolder0(final ViewHolder1 vh1, final int position, final MusicItemModelPost musicModel) {
        vh1.title.setText(musicModel.getSong_name());
        vh1.artist.setText("Sung by :  " + ((FeedUser) musicModel.getSingers().get(0)).getUserName());
        vh1.dispName.setText(musicModel.getPlays_count() + " " + context.getResources().getString(R.string.txt_plays));
        vh1.loveCount.setText(musicModel.getLove_count());
        vh1.ll_counter.setVisibility(View.VISIBLE);
        vh1.ll_join_count.setVisibility(View.GONE);
        // The viewer text is set but kept invisible, so it still takes its space in the layout;
        // the play count is shown through dispName.
        vh1.sptextview_viewer.setVisibility(View.INVISIBLE);
        vh1.sptextview_viewer.setText(musicModel.getPlays_count().toString() + " " + context.getResources().getString(R.string.txt_plays));
        vh1.sptextview_counter.setVisibility(View.VISIBLE);
        // Shows how long ago the post was inserted, as formatted by Utility.
        vh1.sptextview_counter.setText(Utility.getTimeCounterDelay(context, musicModel.getInserted_date()));
        // OtherUserInfoActivity handles playback only when both the tag and the context match;
        // otherwise ScrollingActivity is used.
        if (fromActivity != null && fromActivity.equalsIgnoreCase("otherUserInfo")
                && context instanceof OtherUserInfoActivity) {
            // Pause icon only when this row started playback and the activity reports this post as
            // playing; otherwise the play icon, so a rebind after a stop resets it.
            vh1.playPause.setImageResource((playingPos == position && ((OtherUserInfoActivity) context).isPlayerPlaying(musicModel))
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            vh1.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the playing post toggles the player; tapping another stops current
                    // music first, then plays this one and records its position.
                    // notifyDataSetChanged redraws every row so the previous row's icon reverts.
                    if (((OtherUserInfoActivity) context).isCurrentlyPlaying(musicModel)) {
                        isPlaying = false;
                        ((OtherUserInfoActivity) context).toggleFromAdapter(RecycleGridProfileSubCatChannelAdapter.this, "profilesubcatchannel");
                        notifyDataSetChanged();
                    } else {
                        playingPos = position;
                        isPlaying = true;
                        ((OtherUserInfoActivity) context).stopMusic();
                        ((OtherUserInfoActivity) context).playMusic(musicModel, RecycleGridProfileSubCatChannelAdapter.this, "profilesubcatchannel", position);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            vh1.playPause.setImageResource((playingPos == position && context instanceof ScrollingActivity && ((ScrollingActivity) context).isPlayerPlaying(musicModel))
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            vh1.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With any other context, taps do nothing. In this branch playMusic is called
                    // without a stopMusic call first.
                    if (context instanceof ScrollingActivity) {
                        if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                            isPlaying = false;
                            ((ScrollingActivity) context).toggleFromAdapter(RecycleGridProfileSubCatChannelAdapter.this, "profilesubcatchannel");
                            notifyDataSetChanged();
                        } else {
                            playingPos = position;
                            isPlaying = true;
                            ((ScrollingActivity) context).playMusic(musicModel, RecycleGridProfileSubCatChannelAdapter.this, "profilesubcatchannel", position);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        //load image
        if (ProfileFragment.flag) {
            // When the shared ProfileFragment.flag is set, the thumbnail is fetched at 50 by 50
            // pixels, bypassing Picasso's memory and network caches, and the flag is then cleared,
            // so only the first row bound afterward gets that uncached load.
            if (Utility.isNotNULL(musicModel.getUrl_thumbnail()))
                Picasso.with(context).load(musicModel.getUrl_thumbnail()).error(R.drawable.bkg_profile).resize(50, 50)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(vh1.thumb);
            ProfileFragment.flag = false;
        } else {
            // Normal cached load; a failed load shows bkg_profile.
            if (Utility.isNotNULL(musicModel.getUrl_thumbnail()))
                Picasso.with(context).load(musicModel.getUrl_thumbnail()).error(R.drawable.bkg_profile)
                        .into(vh1.thumb);
        }


        // On Lollipop and later, a one-shot listener makes the row visible at its next layout
        // change and then removes itself, so listeners do not pile up across rebinds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vh1.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    vh1.itemView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Grows the view from nothing to full size around its centre over 300 ms.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    /**
     * Reveals mMyView with a circle whose radius grows from 0 to the larger of its width and
     * height, which is 200 for a 200 by 100 view. A selected value higher than the last call's
     * starts the circle at the top-left corner, otherwise at the bottom-right, and selected is
     * then stored for the next comparison.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void show(View mMyView, int selected) {
        // get the center for the clipping circle
        int cx = (mMyView.getLeft() + mMyView.getRight()) / 2;
        int cy = (mMyView.getTop() + mMyView.getBottom()) / 2;
        // get the final radius for the clipping circle
        int finalRadius = Math.max(mMyView.getWidth(), mMyView.getHeight());
        // create and start the animator for this view
        Animator anim;
        if (Utility.isNotLowerThan(21)) {
            if (mCurrentSelected < selected)
                anim = ViewAnimationUtils.createCircularReveal(mMyView, 0, 0, 0, finalRadius);
            else
                anim = ViewAnimationUtils.createCircularReveal(mMyView,
                        mMyView.getWidth(),
                        mMyView.getHeight(),
                        0,
                        finalRadius);
            mCurrentSelected = selected;
            anim.setDuration(200);
            // make the view visible and start the animation
            mMyView.setVisibility(View.VISIBLE);
            // The view is made visible before the animation starts, so the reveal shows from its
            // first frame.
            anim.start();
        }
    }

    /**
     * Returns 0 for a null list, otherwise the list size whether or not show_footer is set;
     * progress entries are already counted as list entries.
     */
    @Override
    public int getItemCount() {
        return (musicItemModelPostArrayList != null) ? (show_footer ?
                musicItemModelPostArrayList.size() : musicItemModelPostArrayList.size()) : 0;
    }

    /**
     * Request results are accepted but ignored.
     */
    @Override
    public void onReqSuccess(int requestCode, JSONObject object) {
    }

    @Override
    public void onReqError(int requestCode, VolleyError error) {
    }

    /**
     * Redraws every row so play and pause icons match the player.
     */
    @Override
    public void onPauseMusic() {
        notifyDataSetChanged();
    }

    @Override
    public void onStartPlaying() {
        notifyDataSetChanged();
    }

    /**
     * Stopping triggers no redraw here.
     */
    @Override
    public void onStopPlaying() {

    }

    /**
     * Stores the flag and redraws; icon choice reads playingPos and the activity's player state.
     */
    public void updatePlayingStatus(boolean playing) {
        isPlaying = playing;
        notifyDataSetChanged();
    }

    /**
     * Redraws with the current list, for changes made to it in place.
     */
    public void updateAdapterData() {
        notifyDataSetChanged();
    }

    /**
     * Swaps the list but, unlike updateData, leaves fromActivity and isLoading unchanged.
     */
    public void updateAdapterData(ArrayList<MusicItemModelPost> musicItemModelPostArrayList) {
        this.musicItemModelPostArrayList = musicItemModelPostArrayList;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to fetch the next page; called at most once until updateData clears
     * isLoading.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    public void setLoadMoreListener(OnLoadMoreListener listeners) {
        this.loadMoreListener = listeners;
    }

    /**
     * Passing false stops load-more calls when the last row binds; true allows them again.
     */
    public void setMoreDataAvailable(boolean isMoreDataAvailable) {
        this.isMoreDataAvailable = isMoreDataAvailable;
    }
}
