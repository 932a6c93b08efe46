/*
 * Backs a RecyclerView of ProfileCategorySingModel rows, each inflated from music_list_item, and
 * also acts as a PlayerViewListener. The list comes from a constructor or from updateData, which
 * also picks up the current sort choice from ModelManager. getInstance keeps one shared instance
 * that starts with an empty list. Player callbacks and updatePlayingStatus call
 * notifyDataSetChanged, so every visible row binds again when playback state changes.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.ProfileCategorySingModel;

import java.util.ArrayList;

public class RecycleGridAdForProfileCategorySing extends RecyclerView.Adapter<RecycleGridAdForProfileCategorySing.ViewHolder> implements PlayerViewListener{

    /**
     * Created lazily by getInstance and then returned to every later caller.
     */
    private static RecycleGridAdForProfileCategorySing recycleGridAdForProfileCategorySing;

    private ArrayList<ProfileCategorySingModel> dataList = new ArrayList<>();
    private Context context;
    /**
     * -1 means no row is playing.
     */
    private int playingPos = -1;  //not playing in start
    /**
     * -1 means no row has been bound yet.
     */
    private int lastBindedItem = -1;
    /**
     * Set by updateData; it stays null if the lookup there has never succeeded.
     */
    private CategoryListModel.SortingModel sortBy;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * construction must happen on a Looper thread such as the main thread.
     */
    Handler handler = new Handler();
    private int mCurrentSelected;
    private boolean isHeadderedEnable = true;
    private String currentHeaderString = "";
    /**
     * Defaults to false for the constructors that do not take this flag.
     */
    private boolean isSingDisable;
    private boolean isPlaying;

    /**
     * Used only by getInstance; the empty list makes getItemCount return 0 until updateData runs.
     */
    private RecycleGridAdForProfileCategorySing(Context masterCont){
        dataList = new ArrayList<>();
        context= masterCont;
    }

    /**
     * Stores the caller's list by reference, so the caller and the adapter share it.
     */
    public RecycleGridAdForProfileCategorySing(Context context,ArrayList<ProfileCategorySingModel> list){
        dataList = list;
        this.context = context;
    }


    public RecycleGridAdForProfileCategorySing(Context context,ArrayList<ProfileCategorySingModel> list,boolean isSingDisable){
        // A null list keeps the empty list from the field initializer, giving a count of 0.
        if (list!=null){
            dataList = list;

        }
        this.context = context;
        this.isSingDisable = isSingDisable;
    }

    public RecycleGridAdForProfileCategorySing(Context context,boolean isSingDisable){
        dataList = new ArrayList<>();
        this.context = context;
        this.isSingDisable = isSingDisable;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static RecycleGridAdForProfileCategorySing getInstance(Context context){
        if (recycleGridAdForProfileCategorySing == null){
            recycleGridAdForProfileCategorySing = new RecycleGridAdForProfileCategorySing(context);
        }

        return recycleGridAdForProfileCategorySing;
    }


    /**
     * Swaps in the new list reference before the refresh, so the counts and the rows read the new
     * data together.
     */
    public void updateData(ArrayList<ProfileCategorySingModel> list){
        dataList = list;
        try
        {
            // Any exception from the model chain is swallowed, leaving the previous sortBy in
            // place.
            sortBy = ModelManager.getInstance().getCategoryListModel().getSelectedSortingModel();
        } catch (Exception e)
        {
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.music_list_item, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @RequiresApi(api = 21)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ProfileCategorySingModel item = dataList.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView headerTitle;
        TextView dispName;
        TextView artist;
        TextView loveCount;
        NetworkImageView thumb;
        ImageView playPause;
        Button sing;
        View headerView;


        /**
         * Looks up each child view once per holder, so binding a row can reuse these references
         * instead of searching the layout again.
         */
        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_song_title);
            headerTitle = (TextView) v.findViewById(R.id.tv_header_title);
            dispName = (TextView) v.findViewById(R.id.tv_user_name);
            artist = (TextView) v.findViewById(R.id.tv_artist_name);
            loveCount = (TextView) v.findViewById(R.id.tv_love_count);
            thumb = (NetworkImageView) v.findViewById(R.id.img_icon);
            playPause = (ImageView) v.findViewById(R.id.play_pause_icon);
            sing = (Button) v.findViewById(R.id.button_sing);
            headerView = v.findViewById(R.id.ll_header_view);


        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after updateData the count follows the new list.
        return dataList.size();
    }


    @Override
    public void onPauseMusic() {
        // Rebinds every row so each row can show the paused state.
        notifyDataSetChanged();
    }


    @Override
    public void onStartPlaying() {
        // Rebinds every row so the row that is playing can be shown as playing.
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlaying() {

    }

    /**
     * Stores the flag before the refresh so the rebinding rows read the new value.
     */
    public void updatePlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
        notifyDataSetChanged();
    }
}
