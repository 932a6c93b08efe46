/*
 * Lists the songs of one category vertically with their download state. The list starts from
 * ModelManager's category cache, posted to run after view creation, and more pages of ten come
 * from "songlist/category_songs" (request 111) when the last row is fully visible. Each new song
 * gets its saved download progress before being appended to the cache and the adapter. A
 * DownloadpdateReciever on "DOWNLOADING_UPDATE" forwards download events to the adapter; it is
 * registered in onCreateView and onResume and unregistered in onPause, with receiverRegistered
 * tracking which applies.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.adapter.RecycleGridAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.downloadManager.DownloadpdateReciever;
import com.sydetix.airtelkaraoke.downloadManager.FileDataModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicFragment extends Fragment implements ResponseListener<JSONObject>, DownloadpdateReciever.DownloadRecievedListener {
    private RecycleGridAdapter adapter;
    private String catId;
    private RecyclerView rootView;
    private int mTotalDy;
    private Context context;
    private DownloadpdateReciever downloadReciever;
    int i=0;
    /**
     * Starts false and is set true only by updateData when the cache holds ten or more songs, so
     * scroll paging starts only after updateData has run.
     */
    private boolean loadingMore;
    /**
     * True while a page request is out; it stops the scroll listener from sending a duplicate and
     * is cleared in both response callbacks.
     */
    private boolean requestPending;
    private boolean receiverRegistered;
    private int count;
    private ArrayList<MusicItemModel> musicModels=new ArrayList<>();
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.rowinflater, null, false);
        try {
            rootView = (RecyclerView) view.findViewById(R.id.recycleData);
            // The adapter survives view recreation, so it is only built once.
            if(adapter ==null && getActivity()!=null){
                adapter = new RecycleGridAdapter(getActivity(), catId);
            }
            rootView.setBackgroundResource(R.color.background_light);

            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());

            rootView.setLayoutManager(gridLayoutManager);
            rootView.setAdapter(adapter);
            // Reads the cached list after the current message has run, without touching
            // loadingMore.
            new Handler().post(new Runnable() {


                @Override
                public void run()
                {
                    if(ModelManager.getInstance().getCategoryListModel()!=null){
                        musicModels=ModelManager.getInstance().getCategoryListModel().getMusicListByCatId(catId);
                        if(adapter !=null){
                            adapter.updateData(musicModels);
                        }
                    }
                }
            });
            rootView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager layoutManager= ((LinearLayoutManager)recyclerView.getLayoutManager());
                    count = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Both the paging flag and the absence of a pending request are needed before
                    // the end-of-list check runs.
                    if(loadingMore && !requestPending){
                        if(layoutManager.findLastCompletelyVisibleItemPosition()==layoutManager.getItemCount()-1){
                            requestforMoreData();
                        }
                    }
                }
            });

            // A new receiver is built on each onCreateView, and the flag records it so onResume
            // does not register it again.
            downloadReciever = new DownloadpdateReciever(this);
            IntentFilter intentFilter = new IntentFilter("DOWNLOADING_UPDATE");
            getActivity().registerReceiver(downloadReciever, intentFilter);
            receiverRegistered = true;
        }catch(Exception e){

        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (downloadReciever != null && receiverRegistered) {
            // Unregisters while paused; onResume registers the same receiver again.
            getActivity().unregisterReceiver(downloadReciever);
            receiverRegistered = false;
        }
    }

    private void requestforMoreData() {
        HashMap<String,String> body=new HashMap<>();
        String msisdn= StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA");
        if (Utility.isNotNULL(msisdn + "")) {

            body.put("msisdn", msisdn);
        } else {
            body.put("msisdn", "");
        }
        body.put("limit","10");
        body.put("category_id", catId);
        // Offset is the cached song count for this category, e.g. 10 cached songs give "10"; with
        // no cache model it is "0".
        body.put("offset",ModelManager.getInstance().getCategoryListModel()==null?"0":ModelManager.getInstance().getCategoryListModel().getMusicListByCatId(catId).size()+"");
        // Offline, nothing is sent and requestPending stays false, so a later scroll retries.
        if(NetworkChecking.isNetworkAvailable(getActivity())) {
            HashMap<String, String> header = RequestDataManager.getDefaultHeaderData(getActivity(), msisdn);
            requestPending = true;
            VolleyManager.makePostReq(111, "songlist/category_songs", this, body, header);
        }
    }

    public String getCatId() {
        return catId;
    }

    /***
     * Set category id in adapter
     *
     * @param cat_id category id
     */
    public void setCatId(String cat_id) {
        // Pushes the id into an adapter that already exists; an adapter created later gets it
        // through its constructor.
        this.catId = cat_id;
        if(adapter !=null){
            adapter.updateCatId(cat_id);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Kept for updateData, which builds the adapter from this context rather than from
        // getActivity().
        this.context=context;
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter !=null){
            // Redraws on resume so that download state changed while paused is shown.
            adapter.notifyDataSetChanged();
        }
        if(downloadReciever !=null && !receiverRegistered){
            IntentFilter intentFilter = new IntentFilter("DOWNLOADING_UPDATE");
            getActivity().registerReceiver(downloadReciever, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /***
     * Update Adapter data after changes
     *
     *
     */
    public void updateData() {
        musicModels=musicModels;
        // Reloads the list from the shared cache for catId, falling back to an empty list.
        musicModels=ModelManager.getInstance().getCategoryListModel()!=null?ModelManager.getInstance().getCategoryListModel().getMusicListByCatId(catId):null;
        if(musicModels==null){
            musicModels=new ArrayList<>();
        }
        if (adapter == null) {
            if(context!=null){
                adapter=new RecycleGridAdapter(context, catId);
                if(rootView !=null){
                    rootView.setLayoutManager(new LinearLayoutManager(context));
                    rootView.setAdapter(adapter);
                }
            }
        }
        if(adapter!=null && context!=null){
            adapter.updateData(musicModels);
            // Ten or more cached songs open paging, e.g. 12 opens it and 6 closes it.
            if(musicModels.size()>= Integer.parseInt("10")){
                loadingMore=true;
            }else{
                loadingMore=false;
            }
        }

        if(musicModels !=null){
            // An empty list hides the RecyclerView.
            if(musicModels.size()==0){
                if(rootView !=null){
                    rootView.setVisibility(View.GONE);
                }
                //TODO show no data view
            }else{
                if(rootView !=null){
                    rootView.setVisibility(View.VISIBLE);
                    //TODO hide no data view
                }
            }
        }
        int count=musicModels.size();

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refresh fragment
            if(isResumed()){
                // Only redraws when the fragment is both visible and resumed.
                if(adapter !=null){
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    private ArrayList<MusicItemModel> getListFromArray(JSONArray jsonArray) {
        ArrayList<MusicItemModel> models = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                models.add(new MusicItemModel(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return models;
    }

    @Override
    public void onReqSuccess(int reqType, JSONObject jsonResp) {
        // Clears the pending flag for request 111 even when the body carries no song list.
        if (reqType == 111) {
            requestPending = false;
        }
        if (reqType == 111 && jsonResp.has("song_list")){

                try {
                    JSONArray jsonArray=jsonResp.getJSONArray("song_list");
                    // Fewer than ten songs marks the last page and stops paging, e.g. 4 songs.
                    if(jsonArray.length()< Integer.parseInt("10")){
                        loadingMore=false;
                    }
                    ArrayList<MusicItemModel> musicList=getListFromArray(jsonArray);
                    if(musicList!=null){
                        for(MusicItemModel itModel:musicList){
                            // Sets each song's saved download progress; exactly 100 marks it as
                            // fully downloaded.
                            itModel.setDownProgress(Utility.getFilesProgressList(getActivity(), itModel));
                            if(itModel.getDownProgress()==100){
                                itModel.setDownloadingCompleted(true);
                            }
                        }
                        // The cache is appended before the adapter because the next request's
                        // offset is computed from the cache size.
                        ModelManager.getInstance().getCategoryListModel().
                                addDataInCatList(catId, musicList);
                        adapter.addData(musicList);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }


    @Override
    public void onReqError(int reqType, VolleyError e) {
        // Clearing the flag on failure lets the next scroll to the end retry.
        if (reqType == 111) {
            requestPending = false;
        }
    }

    @Override
    public void onDownloadCmplete(String songCode, ArrayList<FileDataModel> fileDataModels) {
        // Download events are matched to rows by songCode inside the adapter, which has to exist
        // by the time a broadcast arrives.
        adapter.downloadCompleted(songCode);
    }

    @Override
    public void onDownloadAdded(String songCode) {
        adapter.downloadAdded(songCode);
    }

    @Override
    public void onDownloadFailled(String songCode, String error) {
        adapter.downloadingError(songCode, true);
    }

    @Override
    public void onDownloadProgressUpdate(String songCode, int mprogress) {
        adapter.updateProgressData(songCode,mprogress);
    }
}
