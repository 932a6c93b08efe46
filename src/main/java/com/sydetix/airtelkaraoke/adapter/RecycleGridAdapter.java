/*
 * Binds a list of songs to rows of a RecyclerView, one shared layout per row, showing title,
 * artist, album, like count and thumbnail with play, sing and download controls. When the host
 * context is a ScrollingActivity, a thumbnail tap asks it to play or toggle the song and it
 * reports back through the PlayerViewListener methods, which rebind all rows so the play/pause
 * icons match. Download state sits on each item's flags and progress. A tap on the download icon
 * queues the song's files and starts the downloading service, and outside code then reports added,
 * progress, completion or errors through the public update methods. Those methods find items by
 * song code, write the list back to the shared category model under catId and refresh the matching
 * row. Alphabetical section headers are worked out during binding from the sort model read in
 * updateData.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.SingUnlockedActivity;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.downloadManager.DownloadableQueList;
import com.sydetix.airtelkaraoke.downloadManager.DownloadingService;
import com.sydetix.airtelkaraoke.downloadManager.FileDataModel;
import com.sydetix.airtelkaraoke.downloadManager.MusicDataDownloadableModel;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.CategoryTabModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.util.CircularImageView;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This adapter is itself the listener passed to the activity in playMusic and toggleFromAdapter,
 * so player events reach it.
 */
public class RecycleGridAdapter extends RecyclerView.Adapter<RecycleGridAdapter.ViewHolder> implements PlayerViewListener{

    private Context context;
    private ArrayList<MusicItemModel> dataList = new ArrayList<>();
    private ArrayList<MusicItemModelPost> musicItemModelPostArrayList = new ArrayList<>();
    /**
     * Adapter position whose thumbnail last started playback, or -1 if none. A row shows the pause
     * icon only while the activity also reports that item as playing.
     */
    private int playingPos = -1;
    /**
     * Worked out again on every bind from sortBy; when sortBy is null, headers stay off.
     */
    private boolean isHeadderedEnable = true;
    private CategoryListModel.SortingModel sortBy;
    /**
     * First character of the header string of the most recently bound row, compared against on the
     * next bind.
     */
    private String currentHeaderString = "";
    /**
     * Position of the last row bound with headers on; comparing it with the new position tells
     * whether rows are being bound downward or upward.
     */
    private int lastBindedItem = -1;
    private Handler handler = new Handler();
    /**
     * When true, bind hides the sing button on every row.
     */
    private boolean isSingDisable;
    private boolean isPlaying;
    /**
     * Position passed to the last show call; it decides which corner the next reveal starts from.
     */
    private int mCurrentSelected;
    private static RecycleGridAdapter recycleGridAdapter;
    /**
     * Key under which the changed list is written back to the category model after each download
     * state change.
     */
    private String catId;

    public RecycleGridAdapter(Context context, String catId) {
        dataList = new ArrayList<>();
        this.context = context;
        this.catId = catId;
    }


    /**
     * Rebinds every row; download updates after this store the list under the new id.
     */
    public void updateCatId(String catId) {
        this.catId = catId;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list object itself rather than a copy, so flag changes made here also show
     * in the caller's list.
     */
    public void updateData(ArrayList<MusicItemModel> data) {
        this.dataList = data;
        try {
            this.sortBy = ModelManager.getInstance().getCategoryListModel().getSelectedSortingModel();
        } catch (Exception e) {
            // keep the previous sorting when none is available
        }
        notifyDataSetChanged();

    }

    /**
     * Appends and notifies only the new range. For example, 20 existing items plus 10 new ones
     * give notifyItemRangeInserted(20, 10).
     */
    public void addData(ArrayList<MusicItemModel> data) {
        int pos=dataList.size();
        this.dataList.addAll(data);
        notifyItemRangeInserted(pos,data.size());
    }

    /**
     * Looks up the row's views once when the holder is created, so binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        TextView title;
        TextView headerTitle;
        TextView dispName;
        TextView artist;
        TextView loveCount;
        CircularImageViewNonNetwork thumb;
        View headerView;
        ImageView playPause;
        CircularImageView sing;
        private ImageView uploadIcon;
        private ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            title =  view.findViewById(R.id.tv_song_title);
            headerTitle = view.findViewById(R.id.tv_header_title);
            dispName =  view.findViewById(R.id.tv_user_name);
            artist =  view.findViewById(R.id.tv_artist_name);
            loveCount =  view.findViewById(R.id.tv_love_count);
            thumb = view.findViewById(R.id.img_icon);
            playPause = view.findViewById(R.id.play_pause_icon);
            sing = view.findViewById(R.id.img_sing);
            headerView = view.findViewById(R.id.ll_header_view);
            uploadIcon = view.findViewById(R.id.upload_icon);
            progressBar = view.findViewById(R.id.ic_download_progress);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The view type is ignored, so every row uses this layout; attachToRoot is false because
        // the RecyclerView attaches the row itself.
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.home_row_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position is final because the click listeners below capture it and use it when tapped
        // later.
        final MusicItemModel musicModel = dataList.get(position);

        holder.title.setText(musicModel.getSong_name());
        holder.artist.setText(musicModel.getSinger_name() + "");
        holder.dispName.setText(musicModel.getAlbum_name() + "");

        isHeadderedEnable = (sortBy == null) ? false : sortBy.getShowHeader();

        // The upload status area is hidden for HAMDNAD items and for items that cannot be
        // recorded.
        boolean disableVisibilty = (musicModel.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD) || !musicModel.isAbleToRecord();
        holder.itemView.findViewById(R.id.fl_upload_status).setVisibility(disableVisibilty ? View.GONE : View.VISIBLE);
        if (isHeadderedEnable) {
            // show a section header only where the first letter changes
            if (lastBindedItem < position && position > 0) {
                // Binding downward: the previously bound row is usually the one above. For
                // example, after binding Apple at 4, Avocado at 5 hides its header, while Banana
                // at 6 shows B.
                if (musicModel.getComparableHeaderString().startsWith(currentHeaderString)) {
                    holder.headerView.setVisibility(View.GONE);
                } else {
                    holder.headerView.setVisibility(View.VISIBLE);
                }
                currentHeaderString = musicModel.getComparableHeaderString().charAt(0) + "";
                holder.headerTitle.setText(currentHeaderString);

            } else if (lastBindedItem > position && position > 0) {

                // Binding upward: the previously bound row lies below, so the item at position - 1
                // is read directly and the header shows only if its first letter differs.
                currentHeaderString = musicModel.getComparableHeaderString().charAt(0) + "";
                holder.headerTitle.setText(currentHeaderString);

                if (dataList.get(position - 1).getComparableHeaderString().startsWith(currentHeaderString)) {
                    holder.headerView.setVisibility(View.GONE);
                } else {
                    holder.headerView.setVisibility(View.VISIBLE);
                }
            } else if (position == 0) {
                // The first row always shows its header.
                holder.headerView.setVisibility(View.VISIBLE);
                currentHeaderString = musicModel.getComparableHeaderString().charAt(0) + "";
                holder.headerTitle.setText(currentHeaderString);
            }
            // If a row at the same position is rebound (position equal to lastBindedItem and above
            // 0), no branch runs, and the holder keeps its earlier header visibility and text.
            lastBindedItem = position;
            // charAt(0) requires a non-empty header string on every item while headers are on.
            currentHeaderString = musicModel.getComparableHeaderString().charAt(0) + "";
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        holder.loveCount.setText(musicModel.getUser_likes());
        holder.sing.setVisibility(isSingDisable ? View.GONE : View.VISIBLE);

        // playingPos changes only inside the ScrollingActivity check in the thumbnail listener, so
        // this cast is reached only for that kind of context.
        if (playingPos == position && ((ScrollingActivity) context).isPlayerPlaying(musicModel)){
            holder.playPause.setImageResource(android.R.drawable.ic_media_pause);
        }
        else
            holder.playPause.setImageResource(android.R.drawable.ic_media_play);

        // Holders are recycled, so the spinner and background are reset first and the branches
        // below then override them. The order is completed, then error, then queued, then idle.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.itemView.findViewById(R.id.upload_bg).setBackgroundResource(R.drawable.circular_bg_primary);
        if (musicModel.isDownloadingCompleted()) {
            holder.uploadIcon.setImageResource(R.drawable.ok_icon);
            holder.itemView.findViewById(R.id.upload_bg).setBackgroundResource(R.drawable.circular_bg_complete);
            holder.progressBar.setVisibility(View.GONE);
        } else if (musicModel.isDownloadingError()) {
            holder.uploadIcon.setImageResource(R.drawable.download_icon);
            holder.progressBar.setVisibility(View.GONE);
        } else if (musicModel.isAddedInDownloading()) {
            holder.uploadIcon.setImageResource(R.drawable.download_icon);
            // A queued song shows the spinner when it is at the head of the queue or the queue is
            // empty; otherwise it gets the waiting background with no spinner.
            if (DownloadableQueList.getInstance().isInTopToDownload(musicModel.getSong_code()) || DownloadableQueList.getInstance().size() == 0)
                holder.progressBar.setVisibility(View.VISIBLE);
            else {
                holder.itemView.findViewById(R.id.upload_bg).setBackgroundResource(R.drawable.circular_bg_waiting);
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            // An idle item still loads its stored progress into the bar, but the bar stays hidden.
            holder.progressBar.setProgress(dataList.get(position).getDownProgress());
            holder.uploadIcon.setImageResource(R.drawable.download_icon);
            holder.progressBar.setVisibility(View.GONE);
        }

        // If the activity says this item is the current one, a tap toggles it and clears
        // isPlaying; otherwise the tap records the position and starts it. In both cases all rows
        // are rebound so the icons refresh.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(context instanceof  ScrollingActivity){

                    if(((ScrollingActivity) context).isCurrentlyPlaying(musicModel)){
                        isPlaying = false;
                        ((ScrollingActivity) context).toggleFromAdapter(RecycleGridAdapter.this,"home");
                        notifyDataSetChanged();
                    }else {
                        playingPos = position;
                        isPlaying = true;
                        ((ScrollingActivity) context).playMusic(musicModel,RecycleGridAdapter.this,"home");
                        notifyDataSetChanged();
                    }

                }

            }
        });

        // Uses the tiny thumbnail if present, falls back to the full one, and shows the mic icon
        // while loading and on error.
        if (Utility.isNotNULL(musicModel.getTiny_url_thumbnail())) {

            VolleyImageLoader.getInstance(context).getImageLoader().get(
                    musicModel.getTiny_url_thumbnail(),
                    ImageLoader.getImageListener(holder.thumb, R.drawable.mic_icon_sing, R.drawable.mic_icon_sing));

        } else if (Utility.isNotNULL(musicModel.getUrl_thumbnail())) {

            VolleyImageLoader.getInstance(context).getImageLoader().get(
                    musicModel.getUrl_thumbnail(),
                    ImageLoader.getImageListener(holder.thumb, R.drawable.mic_icon_sing, R.drawable.mic_icon_sing));

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The listener removes itself on the first layout change, so it makes the row visible
            // only once per registration.
            holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(21)
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {

                    view.removeOnLayoutChangeListener(this);
                    holder.itemView.setVisibility(View.VISIBLE);
                }
            });
        }


        // The item travels as the tag so the sing listener reads it from the clicked view.
        holder.sing.setTag(dataList.get(position));
        holder.uploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores the tap if the song is already in the downloading list, already
                // downloaded or already marked queued.
                if (DownloadableQueList.getInstance().hasInDownloadingList(musicModel.getSong_code()) || musicModel.isDownloadingCompleted() || musicModel.isAddedInDownloading())
                    return;

                ArrayList<FileDataModel> downLoadFileList = new ArrayList<>();
                // Each song needs two files: its metadata file (flag false) and its backing track
                // named by song code plus MEDIA_EXT (flag true).
                downLoadFileList.add(new FileDataModel(musicModel.getMetadata_url(), SensibolUtility.getMetadataFileName(musicModel.getSong_code()), musicModel.getSong_code(), false));
                downLoadFileList.add(new FileDataModel(musicModel.getPlay_backtrack_url(), musicModel.getSong_code() + SensibolUtility.MEDIA_EXT, musicModel.getSong_code(), true));

                // The service is started only when the queue accepts the item.
                if (DownloadableQueList.getInstance().addMusicDataTodownload(new MusicDataDownloadableModel(musicModel, downLoadFileList))) {
                    Intent intent = new Intent(context, DownloadingService.class);
                    context.startService(intent);
                }
                // The item is marked queued with error and progress cleared whether or not the
                // queue accepted it. The list is then saved, a DOWNLOADING_UPDATE broadcast
                // carrying the song code goes out, and only this row is refreshed.
                dataList.get(position).setAddedInDownloading(true);
                dataList.get(position).setDownloadingCompleted(false);
                dataList.get(position).setDownloadingError(false);
                dataList.get(position).setDownProgress(0);
                ModelManager.getInstance().getCategoryListModel().updateCategoryMusicData(catId, dataList);
                Intent intent = new Intent("DOWNLOADING_UPDATE");
                intent.putExtra("IS_DOWNLOADING_ADDED", true);
                intent.putExtra("IS_DOWNLOADING_PROGRESS", false);
                intent.putExtra("IS_DOWNLOADING_COMPLETE", false);
                intent.putExtra("DOWNLOADDED_SONG_ID", dataList.get(position).getSong_code());
                context.sendBroadcast(intent);
                notifyItemChanged(position);
            }
        });

        holder.sing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused before leaving for the sing screen.
                if(context instanceof ScrollingActivity)
                    ((ScrollingActivity) context).pauseMusic();

                // Logs a Song_Detail event that adds the song name and action to the default
                // parameters from Utility.
                HashMap<String, String> paramsEvents = Utility.getDefaultMsIsdnData(context);
                paramsEvents.put("fragment", "home");
                paramsEvents.put("song_name", musicModel.getSong_name());
                paramsEvents.put("Song_Type", "Original");
                paramsEvents.put("Song_Action", "sing");
                Utility.logAnswerEvent("Song_Detail", paramsEvents);

                MusicItemModel musicItemModel = (MusicItemModel) view.getTag();
                // The rule is the reverse of the upload area's: recordable or HAMDNAD items open
                // SingUnlockedActivity with the item serialized in the extras, and any other item
                // gets an alert whose button does nothing.
                if(musicItemModel.isAbleToRecord()  || musicItemModel.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD) {
                     Intent songDetail = new Intent(context, SingUnlockedActivity.class);
                    Bundle bundle = new Bundle();
                    songDetail.putExtra("fromActivity", "recyclerGridAdap");
                    bundle.putSerializable("musicData", musicItemModel);
                    songDetail.putExtras(bundle);
                    context.startActivity(songDetail);
                }else {
                    Utility.showAlertDialog(context, "This song is not available for karaoke rightnow. Please try Again later.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }
        });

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

    private void show(View view, int pos) {

        int x = (view.getLeft() + view.getRight()) / 2;
        int y = (view.getTop() + view.getBottom()) / 2;
        int h = Math.max(view.getWidth(), view.getHeight());

        if (Utility.isNotLowerThan(Build.VERSION_CODES.LOLLIPOP)) {
            Animator anim = null;
            // Moving to a higher position reveals from the top-left corner, and otherwise from the
            // bottom-right. The radius is the larger side of the view.
            if (mCurrentSelected < pos)
                anim = ViewAnimationUtils.createCircularReveal(view, 0, 0, 0f, h);
            else
                anim = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), view.getHeight(), 0f, h);

            mCurrentSelected = pos;
            anim.setDuration(200);
            view.setVisibility(View.VISIBLE);
            anim.start();
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onPauseMusic() {
        // Rebinds every row so the pause icon reverts to play.
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlaying() {

    }

    @Override
    public void onStartPlaying() {
        // Rebinds every row so the playing row can show its pause icon.
        notifyDataSetChanged();
    }

    /**
     * Stores the flag and rebinds, although bind takes the icon state from playingPos and the
     * activity, not from this flag.
     */
    public void updatePlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
        notifyDataSetChanged();
    }

    /**
     * Matching ignores case, and a null songId becomes the text "null". Every matching item is set
     * to progress 100, not queued and completed, and each is saved and refreshed separately.
     */
    public void downloadCompleted(String songId) {
        int pos = 0;
        for (MusicItemModel musicItemModel : dataList) {
            if (("" + songId).equalsIgnoreCase(musicItemModel.getSong_code())) {
                dataList.get(pos).setDownProgress(100);
                dataList.get(pos).setAddedInDownloading(false);
                dataList.get(pos).setDownloadingCompleted(true);
                ModelManager.getInstance().getCategoryListModel().updateCategoryMusicData(catId, dataList);
                notifyItemChanged(pos);
            }
            pos++;
        }
    }

    /**
     * Only the queued flag is set; progress, error and completion are left as they are.
     */
    public void downloadAdded(String songId) {
        int pos = 0;
        for (MusicItemModel musicItemModel : dataList) {
            if (("" + songId).equalsIgnoreCase(musicItemModel.getSong_code())) {
                dataList.get(pos).setAddedInDownloading(true);
                ModelManager.getInstance().getCategoryListModel().updateCategoryMusicData(catId, dataList);
                notifyItemChanged(pos);
            }
            pos++;
        }
    }


    /**
     * Stops at the first matching item whose stored progress differs from the new value. Because
     * break skips pos++, pos is that item's index; for example, a match at index 3 refreshes row
     * 3.
     */
    public void updateProgressData(String songId, int progress) {
        int pos = 0;
        boolean isModelUpdated = false;
        for (MusicItemModel musicItemModel : dataList) {
            if (("" + songId).equalsIgnoreCase(musicItemModel.getSong_code())) {
                if (progress != musicItemModel.getDownProgress()) {
                    // Completion is judged from the progress stored before this report, so an item
                    // is marked completed on the first differing report after it reached 100.
                    if (musicItemModel.getDownProgress() == 100) {
                        dataList.get(pos).setAddedInDownloading(false);
                        dataList.get(pos).setDownloadingCompleted(true);
                    }
                    if (!dataList.get(pos).isAddedInDownloading())
                        dataList.get(pos).setAddedInDownloading(true);
                    dataList.get(pos).setDownProgress(progress);
                    isModelUpdated = true;
                    break;
                }
            }
            pos++;
        }
        // Saves and refreshes only when something changed, so repeated equal progress values cause
        // no rebind.
        if (isModelUpdated) {
            ModelManager.getInstance().getCategoryListModel().updateCategoryMusicData(catId, dataList);
            notifyItemChanged(pos);
        }
    }

    /**
     * Resets progress and the queued flag and sets the error flag as given. With hasError false
     * the item returns to the idle state, whose download icon can be tapped again.
     */
    public void downloadingError(String songId, boolean hasError) {
        int pos = 0;
        for (MusicItemModel musicItemModel : dataList) {
            if (("" + songId).equalsIgnoreCase(musicItemModel.getSong_code())) {
                dataList.get(pos).setDownProgress(0);
                dataList.get(pos).setAddedInDownloading(false);
                dataList.get(pos).setDownloadingError(hasError);
                ModelManager.getInstance().getCategoryListModel().updateCategoryMusicData(catId, dataList);
                notifyItemChanged(pos);
            }
            pos++;
        }
    }
}
