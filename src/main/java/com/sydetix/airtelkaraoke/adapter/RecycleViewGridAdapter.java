/*
 * Feeds a RecyclerView from a list of MusicItemModelPost. Items whose getLoad() is "load" show a
 * progress row, and all others show a song card with title, singers, counts, thumbnail and play,
 * like, comment and sing controls. Playback goes through the hosting ScrollingActivity, which
 * calls back through the PlayerViewListener methods to redraw rows. Likes go out as a Volley POST
 * with task code 13 and come back in onReqSuccess, which uses mCurrentSelected, set at click time,
 * to find the liked post. Binding the last row asks the OnLoadMoreListener for more data once, and
 * isLoading stays set until updateData or addData delivers the next page.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.CommentFeedActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.RecordingActivityt;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.ListenMusicFragment;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.PostLikeListener;
import com.sydetix.airtelkaraoke.model.BaseResponseModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as both the player callback and the Volley response listener, so the activity and the
 * network layer both report back to this adapter.
 */
public class RecycleViewGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerViewListener, ResponseListener<JSONObject> {
    private static final int TYPE_BODY = 1;
    private static final int TYPE_FOOTER = 4;
    private static RecycleViewGridAdapter recycleViewGridAdapter;
    Handler handler = new Handler();
    private ArrayList<MusicItemModelPost> dataList;
    private Context context;
    /**
     * Position of the row whose like was last tapped; onReqSuccess reads it only after the
     * response arrives, so a second tap before then replaces it.
     */
    private int mCurrentSelected;
    /**
     * Position last started from a card's paused view, -1 until then; a row shows its playing
     * layout only when it matches this and the activity reports its model playing.
     */
    private int playingPos = -1;
    private PostLikeListener postLikeListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set when binding fires a load-more request and cleared by updateData and addData, so only
     * one such request runs at a time.
     */
    boolean isLoading=false;
    boolean show_footer;
    /**
     * Callers switch this off through setMoreDataAvailable to stop load-more requests once the
     * data is exhausted.
     */
    boolean isMoreDataAvailable=true;

    /**
     * Song card views, looked up once per holder so binding doesn't search the layout again.
     */
    private class ViewHolder0 extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView artist;
        private TextView dispName;
        private TextView loveCount;
        private TextView tv_score;
        private AppCompatImageView pauseIcon;
        private AppCompatImageView playIcon;
        private ImageView thumb;
        private AppCompatImageView loveIcon;
        private AppCompatImageView commentIcon;
        private Button sing;
        private LinearLayout playingView;
        private LinearLayout pauseView;

        public ViewHolder0(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_song_title);
            this.dispName = (TextView) view.findViewById(R.id.tv_user_name);
            this.artist = (TextView) view.findViewById(R.id.tv_artist_name);
            this.loveCount = (TextView) view.findViewById(R.id.tv_love_count);
            this.tv_score = (TextView) view.findViewById(R.id.tv_score);
            this.thumb = (ImageView) view.findViewById(R.id.img_icon);
            this.playIcon = (AppCompatImageView) view.findViewById(R.id.play_pause_icon);
            this.pauseIcon = (AppCompatImageView) view.findViewById(R.id.img_pause);
            this.loveIcon = (AppCompatImageView) view.findViewById(R.id.img_love);
            this.commentIcon = (AppCompatImageView) view.findViewById(R.id.img_comment);
            this.sing = (Button)view.findViewById(R.id.button_sing);
            this.playingView = (LinearLayout) view.findViewById(R.id.playing_view_layout);
            this.pauseView = (LinearLayout) view.findViewById(R.id.pause_view_layout);

        }

    }

    /**
     * Holder for the progress-bar row shown for "load" placeholder items.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {


        private ProgressBar progressBar;

        public ViewHolder1(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);


        }
    }


    /**
     * Uses the caller's list directly and leaves postLikeListener null, so like results are not
     * forwarded from this constructor.
     */
    public RecycleViewGridAdapter(Context context, ArrayList<MusicItemModelPost> dataSet) {
        this.dataList = dataSet;
        this.context = context;
    }

    /**
     * Starts with an empty list; when the context implements PostLikeListener it receives like
     * results, otherwise the failed cast is swallowed and postLikeListener stays null.
     */
    public RecycleViewGridAdapter(Context context) {
        this.dataList = new ArrayList<>();
        this.context = context;

        try {
            postLikeListener = (PostLikeListener) context;
        } catch (Exception e) {
            //cannot set instance
        }
    }

    /**
     * Replaces the whole list, redraws every row and clears isLoading so the next bind at the end
     * may request another page.
     */
    public void updateData(ArrayList<MusicItemModelPost> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
        isLoading =false;
    }

    /**
     * Appends a page and announces only the new range, e.g. 20 existing plus 10 new gives
     * notifyItemRangeInserted(20, 10); isLoading is cleared even when notifying throws.
     */
    public void addData(ArrayList<MusicItemModelPost> dataList) {
        int curSize =this.dataList.size();
        this.dataList.addAll(dataList);
        try {
            notifyItemRangeInserted(curSize, dataList.size());
        } catch (IndexOutOfBoundsException ex) {

        }
        isLoading =false;
    }

    /**
     * Implemented by whoever fetches the next page; onBindViewHolder calls it when the last row is
     * bound.
     */
    public interface OnLoadMoreListener{

        public void onLoadMore();
    }




    @Override
    public int getItemViewType(int position) {
        // Literal-first equals keeps an item with a null load marker on the song-card path (type
        // 0); "load" items get the progress row (type 1).
        if("load".equals(dataList.get(position).getLoad())){

            return 1;

        }else {

            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType only yields 0 or 1, so one of these cases always fills the holder.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.listen_group_item_view, parent, false);
                viewHolder = new ViewHolder0(view);
                break;
            }

            case 1:{
                View view = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ViewHolder1(view);
                break;
            }
        }

        return viewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MusicItemModelPost musicModel = dataList.get(position);




        // Fires when the last position is bound, e.g. position 19 of 20 items, if more data
        // exists, no request is running and a listener is set; isLoading is set first so rebinding
        // that row doesn't fire again.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener!=null){
            isLoading = true;
            loadMoreListener.onLoadMore();

        }


        // Progress rows need no binding; only song cards are configured.
        if (getItemViewType(position) == 0) {

            configureViewHolder0((ViewHolder0) holder, position,musicModel);

        }


    }

    private void configureViewHolder0(final ViewHolder0 holder, final int position, final MusicItemModelPost musicModel) {

        holder.title.setText(musicModel.getSong_name());
        // With one singer the first name is shown; with two or more, the first two names are
        // joined with no separator, so getSingers must hold at least that many entries.
        if(musicModel.getSingerCount()<2)
        holder.artist.setText(((FeedUser) musicModel.getSingers().get(0)).getUserName());
        else
            holder.artist.setText(((FeedUser) musicModel.getSingers().get(0)).getUserName()+((FeedUser) musicModel.getSingers().get(1)).getUserName());
        holder.dispName.setText(musicModel.getPlays_count());

        holder.loveCount.setText(musicModel.getLove_count());

        updateDrawable(holder.loveIcon, musicModel.getLoved() ? R.color.white : R.color.background_light);

        // The love-count text's heart is tinted blue when the post is loved, otherwise light.
        setTextViewDrawableColor(holder.loveCount, musicModel.getLoved() ? R.color.tw__composer_blue : R.color.background_light);


        // ListenMusicFragment.flag works as a one-shot switch: the first thumbnail bound after it
        // is set downloads with true as the last argument and clears it, and every later bind
        // passes false.
        if (ListenMusicFragment.flag) {
            if (Utility.isNotNULL(musicModel.getUrl_thumbnail()))
                Utility.image_download(context, holder.thumb, musicModel.getUrl_thumbnail(), true);
            ListenMusicFragment.flag = false;
        } else {
            if (Utility.isNotNULL(musicModel.getUrl_thumbnail()))
                Utility.image_download(context, holder.thumb, musicModel.getUrl_thumbnail(), false);
        }

        // The cast requires a ScrollingActivity context; only the row at playingPos whose model
        // the player reports playing shows the playing layout.
        if (playingPos == position && ((ScrollingActivity) context).isPlayerPlaying(musicModel)) {
            holder.playingView.setVisibility(View.VISIBLE);
            holder.pauseView.setVisibility(View.GONE);
        } else {
            holder.playingView.setVisibility(View.GONE);
            holder.pauseView.setVisibility(View.VISIBLE);
        }


        holder.pauseView.setOnClickListener(new View.OnClickListener()

        {

            @Override
            public void onClick(View v) {
                // Tapping the paused view toggles the player when this model is already the
                // current track, or starts it and records playingPos; the row is then redrawn so
                // binding picks the matching layout.
                if (context instanceof ScrollingActivity) {
                    if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                        ((ScrollingActivity) context).toggleFromAdapter(RecycleViewGridAdapter.this, "listen");
                        notifyItemChanged(position);
                    } else {
                        playingPos = position;
                        ((ScrollingActivity) context).playMusic(musicModel, RecycleViewGridAdapter.this, "listen", position);
                        notifyItemChanged(position);
                    }

                }
            }
        });

        //update icon color
        updateDrawable(holder.loveIcon, musicModel.getLoved() ? R.color.red : R.color.white);
        // Sends a like only when the post isn't already loved, while the analytics event is logged
        // on every tap; mCurrentSelected records the row for onReqSuccess.
        holder.loveIcon.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = Utility.getDefaultMsIsdnData(context);
                map.put("post_code", musicModel.getPost_code());
                mCurrentSelected = position;
                if (!musicModel.getLoved()) {
                    VolleyManager.makePostReq(13, "post_like", RecycleViewGridAdapter.this, map, true, context);
                }
                HashMap<String, String> userParams = Utility.getDefaultMsIsdnData(context);
                userParams.put("fragment", "feed");
                userParams.put("post_code", musicModel.getPost_code());
                Utility.logAnswerEvent("Like", userParams);

            }

        });

        // Same action as the heart icon, so tapping the count text also likes the post.
        holder.loveCount.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = Utility.getDefaultMsIsdnData(context);
                map.put("post_code", musicModel.getPost_code());
                mCurrentSelected = position;
                if (!musicModel.getLoved()) {
                    VolleyManager.makePostReq(13, "post_like", RecycleViewGridAdapter.this, map, true, context);
                }
                HashMap<String, String> userParams = Utility.getDefaultMsIsdnData(context);
                userParams.put("fragment", "feed");
                userParams.put("post_code", musicModel.getPost_code());
                Utility.logAnswerEvent("Like", userParams);

            }

        });

        // Toggles only when this model is the current track, then redraws every row so each
        // rebinds its play/pause layout.
        holder.pauseIcon.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {

                if (context instanceof ScrollingActivity) {
                    if (((ScrollingActivity) context).isCurrentlyPlaying(musicModel)) {
                        ((ScrollingActivity) context).toggleFromAdapter(RecycleViewGridAdapter.this, "listen");
                        notifyDataSetChanged();
                    }
                }
            }
        });

        holder.commentIcon.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {

                // Opens the comment screen with the model, its position and IS_FROM_FEED false;
                // the transition call needs the context to be an Activity.
                Intent intent = new Intent(context, CommentFeedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MUSIC_MODEL", musicModel);
                bundle.putInt("FEED_POS", position);
                bundle.putBoolean("IS_FROM_FEED", false);
                intent.putExtras(bundle);

                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_up_trans, R.anim.slide_down_trans);

            }

        });

        // On Lollipop and above the card is made visible at its next layout pass; the listener
        // removes itself so it runs once, though each bind registers a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()

            {

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    v.removeOnLayoutChangeListener(this);
                    holder.itemView.setVisibility(View.VISIBLE);

                }
            });

        }
        // The sing button opens the recording screen with no extras.
        holder.sing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                    Intent i = new Intent(context, RecordingActivityt.class);
                    context.startActivity(i);

            }
        });


    }

    /**
     * Redraws all rows so their play/pause layouts follow the player's new state.
     */
    @Override
    public void onStartPlaying() {
        notifyDataSetChanged();
    }

    /**
     * Stopping playback triggers no redraw.
     */
    @Override
    public void onStopPlaying() {
    }

    /**
     * Redraws all rows so the paused layout replaces the playing one.
     */
    @Override
    public void onPauseMusic() {
        notifyDataSetChanged();
    }
    /**
     * Loads a fresh love_white drawable, tints a mutated copy so other users of the resource keep
     * their colour, and sets it as the text's left drawable at intrinsic size.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        Drawable drawableHover = ContextCompat.getDrawable(context, R.drawable.love_white);
        drawableHover = DrawableCompat.wrap(drawableHover);
        DrawableCompat.setTint(drawableHover.mutate(), ContextCompat.getColor(context, color));

        textView.setCompoundDrawablesWithIntrinsicBounds(drawableHover, null, null, null);
    }

    /**
     * Tints the view's current drawable; mutate() keeps the tint from spreading to other views
     * that share the same drawable state.
     */
    private void updateDrawable(AppCompatImageView view, int color) {
        Drawable drawableHover = view.getDrawable();
        drawableHover = DrawableCompat.wrap(drawableHover);
        DrawableCompat.setTint(drawableHover.mutate(), ContextCompat.getColor(context, color));
        view.setImageDrawable(drawableHover);

    }

    @Override
    public void onReqSuccess(int TASK_CODE, JSONObject response) {
        BaseResponseModel baseResponseModel = new BaseResponseModel(response.toString());

        // Only task code 13, the like POST, is handled; other codes fall through silently.
        switch (TASK_CODE) {
            case 13: {
                // A non-zero error code shows the server's message; otherwise the new love_count
                // (0 when absent, by optInt) and the post code at mCurrentSelected go to
                // postLikeListener.
                if (baseResponseModel.getErrorCode() != 0) {
                    Utility.showToast(context, baseResponseModel.getErrorMessage());
                } else {
                    int updatedCount = response.optInt("love_count");
                    if (postLikeListener != null) {
                        postLikeListener.postLiked(updatedCount + "", dataList.get(mCurrentSelected).getPost_code());
                    }
                }
                break;
            }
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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void show(View view, int i) {
        float startRadius = 0;
        int cx = (view.getLeft() + view.getRight()) / 2;
        int cy = (view.getTop() + view.getBottom()) / 2;

        float endRadius = (float) Math.max(view.getWidth(), view.getHeight());
        Animator reval = null;
        if (Utility.isNotLowerThan(android.os.Build.VERSION_CODES.LOLLIPOP)) {
            if (mCurrentSelected < i) {
                reval = ViewAnimationUtils.createCircularReveal(view, 0, 0, startRadius, endRadius);

            } else {
                reval = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), view.getHeight(), startRadius, endRadius);
            }

            mCurrentSelected = i;
            reval.setDuration(200);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            reval.start();

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Redraws all rows without touching the list or isLoading.
     */
    public void updateAdapter() {
        notifyDataSetChanged();
    }
 /**
  * Replaces the list and redraws, but unlike updateData leaves isLoading as it is.
  */
 public void updateAdapter(ArrayList<MusicItemModelPost> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    /**
     * Failed requests produce no toast or state change.
     */
    @Override
    public void onReqError(int TASK_CODE, VolleyError error) {

    }
    /**
     * Without a listener, reaching the last row requests nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Passing false stops further load-more calls from onBindViewHolder.
     */
    public void  setMoreDataAvailable(boolean moreDataAvailable){
        isMoreDataAvailable =moreDataAvailable;

    }
}
