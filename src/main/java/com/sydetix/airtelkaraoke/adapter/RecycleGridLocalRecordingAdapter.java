/*
 * Binds a list of RecordingModel rows to a RecyclerView and shows each row's name, score, love
 * count, duration, thumbnail, and its upload, visibility, share, delete and play controls. Click
 * handlers send network requests through VolleyManager, tagged 106 for like, 114 for remove and
 * 115 for the visibility edit, and first store the tapped index in the shared pos field. The
 * adapter itself is the listener for every reply: onReqSuccess takes the JSON replies and
 * onResponse takes the String reply. Both read pos to find which model to change or remove.
 * Playback goes through the hosting ScrollingActivity, which reports back through the
 * PlayerViewListener methods, and the rows come from updateData or updateDataPosition.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.daimajia.swipe.SwipeLayout;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.asynctask.MultipartRequestOld;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.downloadManager.UploadingService;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.PostLikeListener;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own listener for network replies, upload progress and player events, so every
 * callback lands here and is matched to a row through pos or playingPos rather than through a
 * parameter.
 */
public class RecycleGridLocalRecordingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PlayerViewListener, ResponseListener<JSONObject>, Response.ErrorListener, Response.Listener<String>, MultipartRequestOld.MultipartProgressListener {

    /**
     * getItemViewType returns ITEM for every position. The LOADING case in onBindViewHolder draws
     * nothing.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * This field holds the list object handed to updateData or updateDataPosition, not a copy. A
     * null list counts as zero rows, and removeRecordedPost deletes entries from this same object.
     */
    private ArrayList<RecordingModel> recordingModels;

    /**
     * Holds the index of the row whose thumbnail last started playback, or -1 when there is none.
     * onStopPlaying resets it. The bind code shows the pause icon only for this index, and only
     * while ScrollingActivity also reports the model as playing.
     */
    private int playingPos = -1;
    private boolean isPlaying;
    private boolean isHeadderedEnable = true;
    private String currentHeaderString = "";
    private Context context;
    private RemoveRecPostListener removeRecPostListener;
    OnLoadMoreListener loadMoreListener;
    private Handler handler = new Handler();
    private CategoryListModel.SortingModel sortBy;
    private boolean isLoadingAdded = false;
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    private String fromSubCategory;
    private String fromActivity;
    private PostLikeListener postLikeListener;
    /**
     * Holds the row index of the last like, delete or visibility tap. Only one index is kept, so
     * each reply acts on the row tapped most recently. removeRecordedPost sets it back to -1 after
     * a removal.
     */
    private int pos;
    private boolean isSingDisable;
    private boolean show_footer;
    private int mCurrentLiked = -1;
    private View menuview;
    private ArrayList<MusicItemModelPost> musicItemModelPostArrayList;
    private int requestedItem;
    private int mCurrentSelected;

    /**
     * If the context implements RemoveRecPostListener or PostLikeListener, it is used as that
     * listener. A failing cast is swallowed and leaves the field null, and the callers check for
     * null before use.
     */
    public RecycleGridLocalRecordingAdapter(Context context) {
        this.context = context;
        try {
            removeRecPostListener = (RemoveRecPostListener) context;
        } catch (Exception e) {

        }
        try {
            postLikeListener = (PostLikeListener) context;
        } catch (Exception e) {

        }
    }

    /**
     * The same row layout is inflated whatever the view type, because ITEM is the only type ever
     * reported.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recordinglayout_item, parent, false);
        vh = new ViewHolder1(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        final int position = p;
        // The model is read before the type switch, so the position must be inside the list even
        // for a LOADING row.
        final RecordingModel recordingModel = recordingModels.get(position);

        switch (getItemViewType(position)) {
            case ITEM: {
                configureViewHolder0((ViewHolder1) holder, position, recordingModel);
                break;
            }
            case LOADING: {
                break;
            }
        }


    }

    /**
     * Rows are recycled, so each branch here sets visibility, images and enabled state both ways.
     * That way a row reused from an uploaded recording does not keep its tick or share icon. Every
     * click listener captures position and recordingModel as they were at bind time.
     */
    private void configureViewHolder0(final ViewHolder1 holder, final int position, final RecordingModel recordingModel) {
        holder.songName.setText(recordingModel.getSongName());
        holder.loveCount.setText(recordingModel.getLove_count());
        holder.upload_icon.setVisibility(View.VISIBLE);
        try {
            // Parses the score text as a float and shows it with two decimals, so "87.456" shows
            // as "87.46". Text that is not a number lands in the catch, which shows the zero
            // string on both sides of a dot.
            String score = String.format("%1$.2f", Float.parseFloat(recordingModel.getScore()));
            holder.songScore.setText(score);
        } catch (NumberFormatException e) {
            holder.songScore.setText(context.getResources().getString(R.string.txt_num_zero) + "." + context.getResources().getString(R.string.txt_num_zero));
        }
        holder.itemView.findViewById(R.id.fl_upload_status).setVisibility(View.VISIBLE);

        // getRecodedOrNot marks a recording made on the device. Only these rows get the upload
        // button and upload state. Other rows hide the upload controls and always show share.
        if (recordingModel.getRecodedOrNot()) {
            holder.upload_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An upload starts only when the list entry at position is not uploaded and
                    // the captured model has not started uploading. The model is serialised into a
                    // Bundle under "RECORDING_DATA" for UploadingService. Once isUploadingStarted
                    // is true, further taps do nothing.
                    if (!recordingModels.get(position).isUploaded() && !recordingModel.isUploadingStarted()) {
                        Intent intent =
                                new Intent(context, UploadingService.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RECORDING_DATA", recordingModels.get(position));
                        intent.putExtras(bundle);
                        context.startService(intent);
                    }
                }
            });
            // An uploaded row shows the tick, the public toggle and share, and hides the progress
            // bar. A row that is not uploaded gets a red background after an upload error;
            // otherwise its progress bar is visible only while the upload has started.
            if (recordingModel.isUploaded()) {
                holder.publicIcon.setVisibility(View.VISIBLE);
                holder.ic_upload_progress.setProgress(recordingModel.getUploadPercent());
                holder.ic_upload_progress.setVisibility(View.GONE);
                holder.shareIcon.setVisibility(View.VISIBLE);
                holder.upload_bg.setBackgroundResource(R.drawable.circular_accent_trans);
                holder.upload_icon.setImageResource(R.drawable.ic_tick);
            } else {
                holder.publicIcon.setVisibility(View.GONE);
                holder.shareIcon.setVisibility(View.GONE);
                holder.ic_upload_progress.setProgress(recordingModel.getUploadPercent());
                holder.upload_icon.setImageResource(R.drawable.upload_icon);
                if (recordingModel.isUploadingError()) {
                    holder.upload_bg.setBackgroundResource(R.drawable.circular_accent_red);
                    holder.ic_upload_progress.setVisibility(View.GONE);
                } else {
                    holder.upload_bg.setBackgroundResource(R.drawable.circular_background_accent_trans);
                    holder.ic_upload_progress.setVisibility(recordingModel.isUploadingStarted() ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            holder.upload_icon.setVisibility(View.INVISIBLE);
            holder.ic_upload_progress.setVisibility(View.INVISIBLE);
            holder.shareIcon.setVisibility(View.VISIBLE);
        }


        holder.itemView.findViewById(R.id.post_type_container).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.post_type_container).setVisibility(View.VISIBLE);


        // The love icon is tinted green when liked and white otherwise, and only on Lollipop and
        // above. mutate gives this row its own drawable state, so the tint does not spread to
        // other uses of the same resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_love_18dp));
            DrawableCompat.setTint(d.mutate(), ContextCompat.getColor(context, recordingModel.getLiked() ? R.color.green_smooth : R.color.white));
            holder.img_love.setImageDrawable(d);
        }
        // The checked state and the label both follow isPublic from the model.
        holder.publicIcon.setChecked(recordingModel.isPublic());
        holder.publicIcon.setText(recordingModel.isPublic() ? context.getResources().getString(R.string.post_public) : context.getResources().getString(R.string.post_private));
        // For joined duets the visibility toggle is disabled; a recycled row gets it back.
        holder.publicIcon.setEnabled(!(recordingModel.getPost_Sing_type().equalsIgnoreCase("duet") && recordingModel.getDuet_type().equalsIgnoreCase("join")));
        // The request asks for the opposite of the current state, for example "private" when the
        // model is public. The model itself changes only in onResponse, after the server answers
        // errorCode "0". Code 115 tags the request, and the adapter is passed as the success,
        // error and progress listener.
        holder.publicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkChecking.isNetworkAvailable(context)) {
                    pos = position;
                    HashMap<String, String> stringHashMap = Utility.getDefaultMsIsdnData(context);
                    stringHashMap.put("post_code", recordingModel.getPostCode());
                    stringHashMap.put("post_visible_type", recordingModel.isPublic() ? "private" : "public");
                    stringHashMap.put("invite_followers", "true");

                    HashMap<String, File> fileHashMap = new HashMap<>();
                    HashMap<String, String> headerHashMap = new HashMap<>();
                    headerHashMap.put("Content-Type", "multipart/form-data");
                    VolleyManager.uploadFile(context, 115, com.sydetix.airtelkaraoke.util.AppConfig.BASE_URL + "edit_post", fileHashMap, "", stringHashMap, headerHashMap, RecycleGridLocalRecordingAdapter.this, RecycleGridLocalRecordingAdapter.this, RecycleGridLocalRecordingAdapter.this);
                } else {
                    // When there is no network, dismissing the alert redraws every row. The toggle
                    // is then drawn again from the unchanged model, so the tapped state goes back.
                    Utility.showAlertDialog(context, context.getResources().getString(R.string.msg_network_problem), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        holder.loveCount.setText(recordingModel.getLove_count());
        // A like is sent only when the model is not already liked, and this handler has no unlike
        // path. The love count shown here is not changed directly; the 106 reply passes the new
        // count on to postLikeListener.
        holder.img_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                mCurrentLiked = position;
                HashMap<String, String> stringStringHashMap = Utility.getDefaultMsIsdnData(context);
                // The post code is read from the list at the bound position, while the liked check
                // below uses the captured model.
                stringStringHashMap.put("post_code", recordingModels.get(position).getPostCode());
                stringStringHashMap.put("like", "true");

                if (!recordingModel.getLiked()) {

                    if (NetworkChecking.isNetworkAvailable(context)) {
                        VolleyManager.makePostReq(106, "post_like", RecycleGridLocalRecordingAdapter.this, stringStringHashMap, RequestDataManager.getDefaultHeaderData(context));
                    } else {
                        Utility.showAlertDialog(context, context.getResources().getString(R.string.msg_network_problem), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordingModel != null) {
                    Utility.shareSongLink(context, recordingModel.getShared_post());
                }
            }
        });
        // Both duration text views show the same value, formatted by Utility.getFormatedTime from
        // the recording duration.
        holder.image_song_time.setText(Utility.getFormatedTime(recordingModel.getRecDuration()));
        holder.image_song_times.setText(Utility.getFormatedTime(recordingModel.getRecDuration()));
        holder.swipeLayout.setAddStatesFromChildren(true);
        holder.swipeLayout.setBackgroundResource(R.drawable.bak_gradient);
        holder.ll_recarding_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.ic_upload_progress.setProgress(100);
        // A thumbnail from a local file is used only for device recordings flagged isLocalThumb,
        // and is decoded only if the file exists. Any other non-empty thumb value is fetched as a
        // URL through the shared Volley ImageLoader. With no thumb value, the image view is left
        // as it was.
        if (recordingModel.isLocalThumb() && recordingModel.getRecodedOrNot() && Utility.isNotNULL(recordingModel.getThumbUrl())) {
            File file = new File(recordingModel.getThumbUrl());
            if (file.exists()) {
                Bitmap myBitmap = Utility.getBitmapFromFile(file);
                holder.circularImageViewNonNetwork.setImageBitmap(myBitmap);
            }
        } else if (Utility.isNotNULL(recordingModel.getThumbUrl())) {
            VolleyImageLoader.getInstance(context).getImageLoader().get("" + recordingModel.getThumbUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley can call this first at once with a cached or empty result and again
                    // when loading ends. Each call sets whatever bitmap the container holds.
                    holder.circularImageViewNonNetwork.setImageBitmap(response.getBitmap());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    holder.circularImageViewNonNetwork.setImageResource(R.drawable.bkg_profile);
                }
            });
        }
        // A device recording that is not uploaded exists only locally, so it is removed from the
        // list with no server call. Any other post is removed through request 114 "remove_post",
        // and its row goes only when onReqSuccess handles the reply.
        holder.delete_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pos = position;

                if (!recordingModel.isUploaded() && recordingModel.getRecodedOrNot()) {
                    removeRecordedPost();
                } else {
                    if (NetworkChecking.isNetworkAvailable(context)) {
                        HashMap<String, String> stringStringHashMap = Utility.getDefaultMsIsdnData(context);
                        stringStringHashMap.put("post_code", recordingModel.getPostCode());

                        VolleyManager.makePostReq(114, "remove_post", RecycleGridLocalRecordingAdapter.this, stringStringHashMap, true, context);
                    } else {
                        Utility.showAlertDialog(context, context.getResources().getString(R.string.msg_network_problem), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
        // This line casts the context to ScrollingActivity, so binding needs that activity as the
        // host. Row 3 shows pause only if playingPos is 3 and the activity says this model is
        // playing.
        holder.play_pause_icon.setImageResource(playingPos == position && ((ScrollingActivity) context).isPlayerPlaying(recordingModel) ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // If this model is the one currently playing, a tap toggles the player. Otherwise, if
        // there is a play URL, playback starts and playingPos is set. Both paths redraw every row,
        // so the old row's icon goes back to play.
        holder.circularImageViewNonNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ScrollingActivity) {
                    if (((ScrollingActivity) context).isCurrentlyPlaying(recordingModel)) {
                        isPlaying = false;
                        ((ScrollingActivity) context).toggleFromAdapter(RecycleGridLocalRecordingAdapter.this, "recording");
                        notifyDataSetChanged();
                    } else if (Utility.isNotNULL(recordingModel.getUrl_play())) {
                        playingPos = position;
                        isPlaying = true;
                        ((ScrollingActivity) context).playMusic(recordingModel, RecycleGridLocalRecordingAdapter.this, "recording");
                        notifyDataSetChanged();
                    }
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound before updateData supplies a list.
        return recordingModels != null ? recordingModels.size() : 0;
    }

    @Override
    public void onPauseMusic() {
        notifyDataSetChanged();
    }

    @Override
    public void onStartPlaying() {
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlaying() {
        // Clears the playing row without a redraw, so the play icon returns on the next bind.
        playingPos = -1;
    }

    /**
     * Stores the flag and redraws every row.
     */
    public void updatePlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
        notifyDataSetChanged();
    }

    /**
     * errorCode "0" is handled per request code. "2" shows the server message in an alert, except
     * for a removal (114), which removes the row anyway. "1" removes the row for 114 and is
     * ignored for other requests. Any other code shows errorMessage, or the network-problem text
     * if there is none. A reply without errorCode throws JSONException, which is only printed.
     */
    @Override
    public void onReqSuccess(int request, JSONObject response) {
        try {
            String responseCode = response.getString("errorCode");
            if (responseCode.equalsIgnoreCase("0")) {
                switch (request) {
                    case 114:
                        removeRecordedPost();
                        break;
                    case 106: {
                        // optInt gives 0 when love_count is missing. The count is sent as a string
                        // together with the post code of row pos.
                        int love_count = response.optInt("love_count");
                        if (postLikeListener != null) {
                            postLikeListener.postLiked("" + love_count, recordingModels.get(pos).getPostCode());
                        }
                        break;
                    }
                    case 115: {
                        // The 115 case only logs the reply here; the visibility flip happens in
                        // onResponse.
                        Log.e("Uploading", response.toString());
                    }
                    break;
                }
            } else if (responseCode.equalsIgnoreCase("2")) {
                if (request != 114) {
                    Utility.showAlertDialog(context, response.optString("errorMessage", context.getResources().getString(R.string.msg_network_problem)), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    removeRecordedPost();
                }
            } else if (responseCode.equalsIgnoreCase("1")) {
                if (request == 114) {
                    removeRecordedPost();
                }
            } else {
                Utility.showAlertDialog(context, response.optString("errorMessage", context.getResources().getString(R.string.msg_network_problem)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDataSetChanged();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReqError(int request, VolleyError error) {

    }

    /**
     * The listener is told about the model at pos, then that model is removed from the list. With
     * 3 rows and pos 1, the middle row goes and pos becomes -1. If pos is 3 or -1, nothing is
     * removed, only redrawn. Resetting pos means a second reply cannot remove another row. Any
     * exception is swallowed.
     */
    private void removeRecordedPost() {
        try {

            if (recordingModels != null && recordingModels.size() > pos && pos > -1) {
                RecordingModel removed = recordingModels.get(pos);
                if (removeRecPostListener != null) {
                    removeRecPostListener.onRemoveRecPost(removed);
                }
                // The listener may already have removed it from this same list.
                recordingModels.remove(removed);
                pos = -1;
            }

            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the list and redraws all rows.
     */
    public void updateData(ArrayList<RecordingModel> recordingModels) {
        this.recordingModels = recordingModels;
        notifyDataSetChanged();
    }

    /**
     * A single-row refresh happens only when a position is given and the list size is unchanged.
     * Every other case redraws all rows. The current list must be non-null when position is not -1.
     */
    public void updateDataPosition(ArrayList<RecordingModel> recordingModels, int position) {
        if (position != -1 && this.recordingModels.size() == recordingModels.size()) {
            this.recordingModels = recordingModels;
            notifyItemChanged(position);
        } else {
            this.recordingModels = recordingModels;
            notifyDataSetChanged();
        }

    }

    /**
     * Handles the String reply to the visibility edit. On "0" it flips isPublic of row pos and
     * writes the model back into the shared ModelManager recording list. Every path redraws, even
     * a parse failure, so the toggle always matches the model.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String errorCode = jsonObject.getString("errorCode");
            if ("0".equalsIgnoreCase(errorCode)) {
                recordingModels.get(pos).setPublic(!recordingModels.get(pos).isPublic());
                ModelManager.getInstance().getRecordingListModel().updateRecordingModel(recordingModels.get(pos));
            }
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Every row is an ITEM row.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM;

    }

    /**
     * Upload progress from the multipart request is received here but not shown.
     */
    @Override
    public void transferred(long num, int percentage) {

    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The host gets each model just before removeRecordedPost removes it from the list.
     */
    public interface RemoveRecPostListener {
        void onRemoveRecPost(RecordingModel recordingModel);
    }

    /**
     * Looks up each row's views once per inflated layout, so binding a recycled row only sets
     * values and listeners.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {
        private TextView songName;
        private TextView songTime;
        private TextView image_song_time, image_song_times;
        private AppCompatImageView play_pause_icon;
        private SwipeLayout swipeLayout;
        private CircularImageViewNonNetwork circularImageViewNonNetwork;
        private ImageView delete_post;
        private ImageView shareIcon;
        private ProgressBar ic_upload_progress;
        private ImageView upload_icon;
        private View upload_bg;
        private RadioButton publicIcon;
        private TextView loveCount;
        private AppCompatImageView img_love;
        private TextView songScore;
        private LinearLayout ll_recarding_song;

        public ViewHolder1(View view) {
            super(view);
            image_song_times = (TextView) view.findViewById(R.id.image_song_times);
            play_pause_icon = (AppCompatImageView) view.findViewById(R.id.play_pause_icon);
            delete_post = (ImageView) view.findViewById(R.id.delete_post);
            songName = (TextView) view.findViewById(R.id.song_name);
            loveCount = (TextView) view.findViewById(R.id.tv_love_count);
            shareIcon = (ImageView) view.findViewById(R.id.share_icon);
            img_love = (AppCompatImageView) view.findViewById(R.id.img_love);
            upload_icon = (ImageView) view.findViewById(R.id.upload_icon);
            upload_bg = view.findViewById(R.id.upload_bg);
            publicIcon = (RadioButton) view.findViewById(R.id.switch_icon);
            ic_upload_progress = (ProgressBar) view.findViewById(R.id.ic_upload_progress);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            circularImageViewNonNetwork = (CircularImageViewNonNetwork) view.findViewById(R.id.songimage);
            songTime = (TextView) view.findViewById(R.id.song_time);
            image_song_time = (TextView) view.findViewById(R.id.image_song_time);
            songScore = (TextView) view.findViewById(R.id.scoremyrec);
            ll_recarding_song = (LinearLayout) view.findViewById(R.id.ll_recarding_song);
        }
    }

}
