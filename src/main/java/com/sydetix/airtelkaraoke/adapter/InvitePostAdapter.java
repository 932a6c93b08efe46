/*
 * Lists MusicItemModelPost entries as song rows, or as a progress footer for entries marked
 * "load", and pages and plays them through its host activity. Binding the last row asks
 * loadMoreListener for the next page once per load, and updateData clears isLoading again. Tapping
 * a thumbnail asks the ScrollingActivity context to toggle or play that post and records the row
 * in playingPos. The player callbacks then trigger rebinds, and each bind derives the play/pause
 * icon and the playing/paused layouts from playingPos and the activity's playing state. On API 21
 * and above, each song row runs a circular reveal after its first layout.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class InvitePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerViewListener,
		ResponseListener<JSONObject>{
	private ArrayList<MusicItemModelPost> invitePostList;
	private Context context;
	/**
	 * Set through setLoadMoreListener; without a listener, paging never fires.
	 */
	OnLoadMoreListener loadMoreListener;
	/**
	 * Position of the last revealed row; show compares against it to pick the reveal corner.
	 */
	private int mCurrentSelected ;
	/**
	 * isLoading blocks repeat page requests between onLoadMore and the next updateData;
	 * isMoreDataAvailable, cleared by the caller, stops paging altogether.
	 */
	boolean isLoading = false, isMoreDataAvailable = true;
	private boolean isPlaying;
	/**
	 * Row whose thumbnail last started playback; it stays -1 until a thumbnail is tapped.
	 */
	private int playingPos = -1;
	
	public InvitePostAdapter(Context c) {
		context = c;
	}
	
	/**
	 * Replaces the list rather than appending to it and rebinds every row; clearing isLoading lets
	 * the next bind of the last row request another page.
	 */
	public void updateData(ArrayList<MusicItemModelPost> list, boolean appending) {
		this.invitePostList = list;
		notifyDataSetChanged();
		isLoading = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		RecyclerView.ViewHolder vh = null;
		switch (viewType) {
			case 0:
				View v1 = inflater.inflate(R.layout.music_list_item, parent, false);
				vh = new ViewHolder1(v1);
				break;
			case 1:
				View v = inflater.inflate(R.layout.item_progress, parent, false);
				vh = new ViewHolder4(v);
				break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MusicItemModelPost musicModel = invitePostList.get(position);
        // Request the next page once the last item is bound
        if(position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null){
			// Set before calling out so that further binds do not fire again. For example, with 10
			// items, binding position 9 sends one request, and rebinding position 9 is ignored
			// until updateData runs.
			isLoading=true;
			loadMoreListener.onLoadMore();
		}
        // Progress footers (type 1) need no binding.
        if(getItemViewType(position) == 0){
			configureViewHolder0((ViewHolder1) holder, position, musicModel);
		}
	}

	private void configureViewHolder0(final ViewHolder1 holder, final int position, final MusicItemModelPost musicModel){
		holder.title.setText(musicModel.getSong_name());
		// Needs at least one singer; only the first singer's name is shown.
		holder.artist.setText("" + ((FeedUser) musicModel.getSingers().get(0)).getUserName());
		// The play count is shown with the plays suffix appended directly.
		holder.dispName.setText(musicModel.getPlays_count() + context.getResources().getString(R.string.txt_plays));
		holder.loveCount.setText(musicModel.getLove_count());
		// This row reuses the music_list_item layout: the sing button, join count and viewer text
		// are hidden, and the posting-time counter is shown.
		holder.sing.setVisibility(View.GONE);
		holder.ll_counter.setVisibility(View.VISIBLE);
		holder.ll_join_count.setVisibility(View.GONE);
		holder.sptextview_viewer.setVisibility(View.INVISIBLE);
		holder.sptextview_counter.setVisibility(View.VISIBLE);

		holder.sptextview_counter.setText(Utility.getTimeCounterDelay(context,musicModel.getInserted_date()));
		// The context must be a ScrollingActivity here, since the cast is unconditional. Pause
		// shows only when this row is playingPos and the activity reports its model playing; for
		// example, with playingPos 2 and the player paused, every row shows play.
		holder.playPause.setImageResource(playingPos == position &&  ((ScrollingActivity) context).isPlayerPlaying(musicModel)? android.R.drawable.ic_media_pause: android.R.drawable.ic_media_play);
		if(playingPos == position &&  ((ScrollingActivity) context).isPlayerPlaying(musicModel)){
			holder.playingView.setVisibility(View.VISIBLE);
			holder.pauseView.setVisibility(View.GONE);
		} else {
			holder.playingView.setVisibility(View.GONE);
			holder.pauseView.setVisibility(View.VISIBLE);
		}

		holder.thumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the activity already has this post as current, it toggles it; otherwise it
				// plays the post and this row becomes playingPos. Either way the rebind redraws
				// every row's icon.
				if(context instanceof ScrollingActivity){
					if(((ScrollingActivity) context).isCurrentlyPlaying(musicModel)){
						isPlaying = false;
						((ScrollingActivity) context).toggleFromAdapter(InvitePostAdapter.this, "profilesubcat");
						notifyDataSetChanged();
					} else {
						playingPos = position;
						isPlaying = true;
						((ScrollingActivity) context).playMusic(musicModel,InvitePostAdapter.this, "profilesubcat",position);
						notifyDataSetChanged();
					}
				}
			}
		});
		holder.thumb.setImageUrl(musicModel.getUrl_thumbnail(), VolleyImageLoader.getInstance(context)
				.getImageLoader());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The listener removes itself on the first layout pass and only then reveals the row,
			// because the reveal needs the measured size; each rebind adds a new listener.
			holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@TargetApi(21)
				@Override
				public void onLayoutChange(View v, int left,
										   int top, int right,
										   int bottom, int oldLeft,
										   int oldTop, int oldRight,
										   int oldBottom) {
					v.removeOnLayoutChangeListener(this);
					holder.itemView.setVisibility(View.VISIBLE);
					InvitePostAdapter.this.show(holder.itemView, position);
				}
			});
		}
	}

	/**
	 * Grows the view from zero to full size around its centre over 300 ms.
	 */
	private void setScaleAnimation(View itemView) {
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		itemView.startAnimation(animation);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void show(View clickedView, int selectedPosition) {
		int cx = (clickedView.getLeft() + clickedView.getRight()) / 2;
		int cy = (clickedView.getTop() + clickedView.getBottom()) / 2;
		// The reveal radius is the larger side; for example, a 1080×200 row gets radius 1080.
		int radius = Math.max(clickedView.getWidth(), clickedView.getHeight());

		if (Utility.isNotLowerThan(21)) {
			Animator anim;
			// Reveal from the top-left when moving down the list, otherwise from the bottom-right
			if (mCurrentSelected < selectedPosition) {
				// Centre (0,0) is the view's top-left corner and (width,height) its bottom-right,
				// both in the view's own coordinates.
				anim = ViewAnimationUtils.createCircularReveal(clickedView, 0, 0, 0,
						radius);
			} else {
				anim = ViewAnimationUtils.createCircularReveal(clickedView,
						clickedView.getWidth(), clickedView.getHeight(), 0, radius);
			}

			// Stored so the next reveal compares against this row: binding 3 then 4 reveals from
			// the top-left, and then binding 2 reveals from the bottom-right.
			mCurrentSelected = selectedPosition;
			anim.setDuration(200);
			clickedView.setVisibility(View.VISIBLE);
			anim.start();
		}

	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Entries whose getLoad() matches "load" by reference (==) become progress footers.
		if(invitePostList.get(position).getLoad() == "load")
			type = 1;
		return type;
	}

	@Override
	public int getItemCount() {
		int size = 0;
		// A null list reports zero rows, so nothing binds before the first updateData.
		if(invitePostList != null)
			size = invitePostList.size();
		return size;
	}

	private class ViewHolder1 extends RecyclerView.ViewHolder {
		private LinearLayout playingView, pauseView,ll_join_count,ll_counter;
		private TextView title, dispName, artist, loveCount,headerTitle;
		private SpiceTextView sptextview_counter,sptextview_viewer;
		private NetworkImageView thumb;
		private ImageView playPause;
		private Button sing;
		private View headerView;


		public ViewHolder1(View itemView) {
			super(itemView);
			playingView = (LinearLayout) itemView.findViewById(R.id.playing_view_layout);
			pauseView = (LinearLayout) itemView.findViewById(R.id.pause_view_layout);
			ll_join_count = (LinearLayout) itemView.findViewById(R.id.ll_join_count);
			sptextview_counter = (SpiceTextView) itemView.findViewById(R.id.sptextview_counter);
			sptextview_viewer = (SpiceTextView) itemView.findViewById(R.id.sptextview_viewer);
			title = (TextView)itemView.findViewById(R.id.tv_song_title);
			headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
			dispName = (TextView)itemView.findViewById(R.id.tv_user_name);
			artist = (TextView)itemView.findViewById(R.id.tv_artist_name);
			loveCount = (TextView)itemView.findViewById(R.id.tv_love_count);
			thumb = (NetworkImageView) itemView.findViewById(R.id.img_icon);
			playPause = (ImageView) itemView.findViewById(R.id.play_pause_icon);
			sing = (Button) itemView.findViewById(R.id.button_sing);
			headerView = itemView.findViewById(R.id.ll_header_view);
			ll_counter = (LinearLayout) itemView.findViewById(R.id.ll_counter);
		}
	}

	/**
	 * Holder for the footer row shown while the next page loads.
	 */
	private class ViewHolder4 extends RecyclerView.ViewHolder {
		private ProgressBar progressBar;
		public ViewHolder4(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
		}
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Passing false stops onLoadMore from firing until it is set to true again.
	 */
	public void setMoreDataAvailable(boolean moreDataAvailable) {
		isMoreDataAvailable = moreDataAvailable;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	@Override
	public void onStopPlaying() {

	}

	/**
	 * The pause and start callbacks rebind every row so the icons follow the player state.
	 */
	@Override
	public void onPauseMusic() {
		notifyDataSetChanged();
	}

	@Override
	public void onStartPlaying() {
		notifyDataSetChanged();
	}

	@Override
	public void onReqSuccess(int requestCode, JSONObject result) {

	}

	@Override
	public void onReqError(int requestCode, VolleyError error) {

	}
}
