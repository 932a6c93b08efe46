/*
 * Shows a user's song posts in a RecyclerView and pages in more as the list is scrolled. Items
 * whose load field reads "load" get a progress row, and every other item gets a song row. Binding
 * the last row calls the load-more listener once, and isLoading stays set until updateData
 * delivers the next list. Tapping a thumbnail plays or toggles the song through the hosting
 * activity. That host is OtherUserInfoActivity when fromActivity is "otherUserInfo", and
 * ScrollingActivity otherwise. The tap records playingPos, and each player callback redraws every
 * row so the play and pause icons follow the player.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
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

public class RecyclerGridProfileSubCatFavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PlayerViewListener, ResponseListener<JSONObject> {
    /**
     * Backs every row. It is null until a list is passed in, and getItemCount reports 0 for that
     * case.
     */
    private ArrayList<MusicItemModelPost> musicItemModelPostArrayList;
    /**
     * Last position passed to show(), compared with the next position to choose the corner the
     * reveal starts from.
     */
    private int mCurrentSelected;
    private CategoryListModel.SortingModel sortBy;
    private static RecyclerGridProfileSubCatFavAdapter rgpSubCatFavAdapter;
    OnLoadMoreListener loadMoreListener;
    private Context context;
    /**
     * Position of the row last tapped to play, -1 when none. A row shows the pause icon only when
     * its position matches this and the host reports that song playing.
     */
    private int playingPos = -1;
    private boolean isPlaying;
    private String fromActivity;
    private Handler handler = new Handler();
    /**
     * Set when a load-more request is sent and cleared by updateData, so re-binding the last row
     * while a page is pending doesn't request it again.
     */
    boolean isLoading = false;
    /**
     * Cleared by the caller through setMoreDataAvailable once no pages remain, which stops further
     * load-more calls.
     */
    boolean isMoreDataAvailable = true;

    public RecyclerGridProfileSubCatFavAdapter(Context c) {
        this.context = c;
    }

    /**
     * Replaces the list and the host key, then clears isLoading so the next time the last row is
     * bound another page can be requested.
     */
    public void updateData(ArrayList<MusicItemModelPost> musicList, String from, boolean applyDefSort) {
        this.musicItemModelPostArrayList = musicList;
        this.fromActivity = from;
        this.notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder items whose load field equals "load", ignoring case, map to the progress row
        // (type 3). All others map to the song row (type 0).
        if (musicItemModelPostArrayList.get(position).getLoad() != null && "load".equalsIgnoreCase(musicItemModelPostArrayList.get(position).getLoad()))
            return 3;
        return 0;
    }

    /*
     * Inflates the song row for view type 0
     * and the progress row for view type 3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only types 0 and 3 come from getItemViewType, so the null holder is never returned in
        // practice.
        switch (viewType) {
            case 0:
                View v0 = inflater.inflate(R.layout.music_list_item, parent, false);
                viewHolder = new ViewHolder3(v0);
                break;

            case 3:
                View v5 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ViewHolder4(v5);
                break;
        }
        return viewHolder;
    }

    //This method is use for Binding View
    //and asks for more data when the last row is reached
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MusicItemModelPost musicModel = musicItemModelPostArrayList.get(position);
        // Fires on the last position: with 20 items, position 19 is at least 19. The position != 0
        // check keeps a one-item list from paging. The flag is set before the call, so a rebind
        // caused by the listener can't send a second request.
        if ((position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) && position != 0) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Progress rows need no binding; the inflated layout already shows the spinner.
        switch (getItemViewType(position)) {
            case 0:
                configureViewHolder2((ViewHolder3) holder, position, musicModel);
                break;

        }
    }


    /*
     * description: This method is use to bind a song post
     * in the normal data view
     */
    private void configureViewHolder2(final ViewHolder3 holder, final int position, final MusicItemModelPost musicModel) {
        holder.title.setText(musicModel.getSong_name());
        // Uses the first singer's user name, so each post must carry at least one singer or get(0)
        // throws.
        holder.artist.setText(Utility.isNotNULL(((FeedUser) musicModel.getSingers().get(0)).getUserName()) ? ((FeedUser) musicModel.getSingers().get(0)).getUserName() : "");
        // Falls back to the zero string when no play count is present, then appends the plays
        // label, for example "12" plus the label.
        holder.dispName.setText((Utility.isNotNULL(musicModel.getPlays_count()) ? musicModel.getPlays_count() : context.getResources().getString(R.string.txt_num_zero))
                + " " + context.getResources().getString(R.string.txt_plays));
        holder.loveCount.setText(musicModel.getLove_count());
        // These visibilities undo the defaults set in the ViewHolder3 constructor, and are
        // reapplied on every bind because holders are recycled.
        holder.sing.setVisibility(View.GONE);
        holder.ll_counter.setVisibility(View.VISIBLE);
        holder.img_pro.setVisibility(View.VISIBLE);
        holder.ll_join_count.setVisibility(("" + musicModel.getPost_type()).equalsIgnoreCase("solo") ? View.GONE : View.GONE);
        holder.sptextview_viewer.setVisibility(View.VISIBLE);
        holder.sptextview_counter.setVisibility(View.VISIBLE);
        holder.sptextview_viewer.setText(musicModel.getJoin_count());
        // Time since the post was inserted, or "0" plus the seconds label when no delay text comes
        // back, followed by the "ago" label.
        holder.sptextview_counter.setText((Utility.isNotNULL(Utility.getTimeCounterDelay(context, musicModel.getInserted_date())) ?
                "" + Utility.getTimeCounterDelay(context, musicModel.getInserted_date()) : "0 " + context.getString(R.string.time_fornat_sec)) + " " + context.getString(R.string.txt_ago));


        // The OtherUserInfoActivity path needs both the key passed to updateData and the context
        // type to match. Anything else falls to the ScrollingActivity branch.
        if (fromActivity != null && fromActivity.equalsIgnoreCase("otherUserInfo") && context instanceof OtherUserInfoActivity) {
            holder.playPause.setImageResource(((playingPos == position) && ((OtherUserInfoActivity) context).isPlayerPlaying(musicModel)) ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If this song is the current one, the host toggles it. Otherwise it starts
                    // this song and the row becomes playingPos. Redrawing all rows also resets the
                    // icon of the row that played before.
                    if (((OtherUserInfoActivity) context).isCurrentlyPlaying(musicModel)) {
                        isPlaying = false;
                        ((OtherUserInfoActivity) context).toggleFromAdapter(RecyclerGridProfileSubCatFavAdapter.this, "profilesubcatfav");
                        notifyDataSetChanged();
                    } else {
                        playingPos = position;
                        isPlaying = true;
                        ((OtherUserInfoActivity) context).playMusic(musicModel, RecyclerGridProfileSubCatFavAdapter.this, "profilesubcatfav", position);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // When the context is not a ScrollingActivity, the icon stays on play and the tap does
            // nothing.
            holder.playPause.setImageResource(((playingPos == position) && context instanceof ScrollingActivity && ((ScrollingActivity) context).isPlayerPlaying(musicModel)) ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ScrollingActivity)
                        if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                            isPlaying = false;
                            ((ScrollingActivity) context).toggleFromAdapter(RecyclerGridProfileSubCatFavAdapter.this, "profilesubcatfav");
                            notifyDataSetChanged();
                        } else {
                            playingPos = position;
                            isPlaying = true;
                            ((ScrollingActivity) context).playMusic(musicModel, RecyclerGridProfileSubCatFavAdapter.this, "profilesubcatfav", position);
                            notifyDataSetChanged();
                        }
                }
            });
        }

        // catflag is a static field shared with ProfileFragment. While it is set, the next bound
        // row loads its thumbnail with both memory and network caches bypassed, and clearing it
        // limits that fresh fetch to one row.
        if (ProfileFragment.catflag) {
            if (Utility.isNotNULL(musicModel.getUrl_thumbnail())) {
                Picasso.with(context)
                        .load(musicModel.getUrl_thumbnail())
                        .error(R.drawable.bkg_profile)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .noFade()
                        .into(holder.thumb);

            }
            ProfileFragment.catflag = false;
        } else {
            // When the URL check fails, no load is issued and the recycled view keeps the image it
            // had.
            if (Utility.isNotNULL(musicModel.getUrl_thumbnail()))
                Picasso.with(context).load(musicModel.getUrl_thumbnail()).error(R.drawable.bkg_profile).
                        noFade().
                        into(holder.thumb);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The listener removes itself on the row's first layout pass and then makes the row
            // visible. A new listener is added on each bind.
            holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom,
                                           int oldLeft, int oldTop,
                                           int oldRight,
                                           int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    holder.itemView.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Grows the view from zero to full size around its centre over 300 ms.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    //this  method use for apply animation
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void show(final View view, final int position) {
        // get the center for the clipping circle
        int cx = (view.getLeft() + view.getRight()) / 2;
        int cy = (view.getTop() + view.getBottom()) / 2;

        // get the final radius for the clipping circle
        int finalRadius = Math.max(view.getWidth(), view.getHeight());
        // The reveal radius is the larger of width and height. It starts at the top-left corner
        // when the position increases and at the bottom-right corner otherwise.
        if (Utility.isNotLowerThan(21)) {
            Animator anim = null;
            if (mCurrentSelected < position) {
                anim = ViewAnimationUtils.createCircularReveal(view, 0, 0, 0, finalRadius);
            } else {
                anim = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), view.getHeight(), 0, finalRadius);
            }
            mCurrentSelected = position;
            // make the view visible and start the animation
            anim.setDuration(200);
            view.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    @Override
    public int getItemCount() {
        return musicItemModelPostArrayList != null ? musicItemModelPostArrayList.size() : 0;
    }


    //This class is use for controls of normal data view
    private class ViewHolder3 extends RecyclerView.ViewHolder {
        private RelativeLayout button_sing = (itemView.findViewById(R.id.button_sing));
        private AppCompatImageView img_pro = (itemView.findViewById(R.id.img_pro));
        private LinearLayout ll_join_count = (itemView.findViewById(R.id.ll_join_count));
        private SpiceTextView sptextview_counter = (itemView.findViewById(R.id.sptextview_counter));
        private SpiceTextView sptextview_viewer = (itemView.findViewById(R.id.sptextview_viewer));
        private TextView title = (itemView.findViewById(R.id.tv_song_title));
        private TextView headerTitle = (itemView.findViewById(R.id.tv_header_title));
        private TextView dispName = (itemView.findViewById(R.id.tv_user_name));
        private TextView artist = (itemView.findViewById(R.id.tv_artist_name));
        private TextView loveCount = (itemView.findViewById(R.id.tv_love_count));
        private ImageView thumb = (itemView.findViewById(R.id.img_icon));
        private ImageView playPause = (itemView.findViewById(R.id.play_pause_icon));
        private CircularImageView sing = (itemView.findViewById(R.id.img_sing));
        private View headerView = itemView.findViewById(R.id.ll_header_view);
        private LinearLayout ll_counter = (itemView.findViewById(R.id.ll_counter));

        public ViewHolder3(View view) {
            super(view);
            sptextview_counter.setVisibility(View.GONE);
            button_sing.setVisibility(View.GONE);
            ll_counter.setVisibility(View.GONE);
            ll_join_count.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Redraws all rows so the icons are recomputed from the host's player state.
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
     * Stores the flag and redraws every row; the icons themselves are derived from playingPos and
     * the host player.
     */
    public void updatePlayingStatus(boolean play) {
        this.isPlaying = play;
        notifyDataSetChanged();
    }

    @Override
    public void onReqSuccess(int reqId, JSONObject jsonObject) {

    }

    @Override
    public void onReqError(int reqId, VolleyError error) {

    }

    /**
     * Redraws with the current list.
     */
    public void updateAdapterData() {
        notifyDataSetChanged();
    }

    /**
     * Swaps the list, but unlike updateData it leaves isLoading and the host key unchanged.
     */
    public void updateAdapterData(ArrayList<MusicItemModelPost> musicItemModelPostArrayList) {
        this.musicItemModelPostArrayList = musicItemModelPostArrayList;
        notifyDataSetChanged();
    }


    /**
     * Called at most once per pending page from onBindViewHolder. The caller should deliver rows
     * through updateData so isLoading is cleared.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Holds the spinner row used for type 3 items.
     */
    private class ViewHolder4 extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ViewHolder4(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }
}
