/*
 * Shows a fixed list of 22 join rows for one MusicItemModel. Each row carries the model's song
 * title, a "Sing Part 1" caption and a join button. The join button starts duet singing through
 * SensibolUtility and then shows a toast. It passes a name built from the stored
 * USER_MODEL_KEY_DATA preference and the signed-in user's pro flag. setIsVideoOnly decides whether
 * rows get the video icon.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.SensibolUtility;

public class JoinSomeOneAdapter extends RecyclerView.Adapter<JoinSomeOneAdapter.ViewHolder> {
	private Activity context;
	/**
	 * Read at bind time; setting it does not refresh rows already on screen.
	 */
	private boolean isVideoOnly;
	private MusicItemModel musicModel;
	public JoinSomeOneAdapter(Activity activity, MusicItemModel joinSampleAdapter) {
		this.context = activity;
		this.musicModel=joinSampleAdapter;
	}

	public void setIsVideoOnly(boolean isVideo) {
		this.isVideoOnly = isVideo;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.invite_item_view_layout, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/**
	 * Handler tied to the looper of the thread that constructs the adapter.
	 */
	public Handler handler = new Handler();

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		
		// Every third row, starting at position 1, shows the song message (1, 4, 7, ...) and the
		// others hide it, which also resets recycled holders.
		if (position % 3 == 1) {
			((View) holder.itemView.findViewById(R.id.feed_song_msg)).setVisibility(View.VISIBLE);
		} else {
			((View) holder.itemView.findViewById(R.id.feed_song_msg)).setVisibility(View.GONE);
		}
		holder.timeLineStrip.setVisibility(View.GONE);

		// With a null model, the title keeps whatever text the recycled or freshly inflated view
		// already had.
		if(musicModel!=null){
			holder.songTitle.setText(musicModel.getSong_name());
		}
		holder.itemJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every row sends the same request; the row position is not passed.
				SensibolUtility
						.joinDuetSinging(
								context,
								"Name : "
										+ StoreManager.getInstance(context)
										.getPrefByKey(
												"USER_MODEL_KEY_DATA"),
								ModelManager.getInstance().getUserModel()
										.isPro(), 0.0F,
								0);
				Toast.makeText(context,
						"Process for singing continue", Toast.LENGTH_LONG)
						.show();
			}
		});



		((TextView) holder.itemView.findViewById(R.id.feed_comment))
				.setText("Sing Part 1");
		if (isVideoOnly) {
			holder.imageIcon.setImageResource(R.drawable.video_1);
		} else {

			new Thread(new Runnable() {

				@Override
				public void run() {
				}
			}).start();
		}

	}

	@Override
	public int getItemCount() {
		// The row count is fixed and does not depend on musicModel.
		return 22;
	}

	/**
	 * imageIcon is also the view that IconBitmapRunnable fills.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView followIcon, imageIcon, timelineIcon, vipIcon;
		TextView songTitle;
		Button itemJoin;
		View musicContainer, timeLineStrip ;

		public ViewHolder(View itemView) {
			super(itemView);
			followIcon = (ImageView) itemView
					.findViewById(R.id.follow_user);
			itemJoin = (Button) itemView.findViewById(R.id.btn_join);
			imageIcon = (ImageView) itemView.findViewById(R.id.img_icon);
			timelineIcon = (ImageView) itemView
					.findViewById(R.id.img_timeline);
			vipIcon = (ImageView) itemView
					.findViewById(R.id.img_vip);

			musicContainer = (View) itemView.findViewById(R.id.music_container);
			timeLineStrip = (View) itemView.findViewById(R.id.ll_time_line_strip);
			songTitle = (TextView) itemView.findViewById(R.id.tv_song_title);
		}
	}

}
