/*
 * Shows one listen category's posts in a two-column grid and fetches them ten at a time from
 * "listen_category" through VolleyManager, with this fragment receiving the responses.
 * requestData(true) is request type 122: it asks from offset 0 and replaces the category's list in
 * the shared ModelManager cache and in the adapter. requestData(false) is type 5: it asks from the
 * cached list's size and appends. A scroll listener asks for the next page, gated by loadingMore
 * and checkedLoading, and both response callbacks reopen that gate. Like, play, remove and
 * image-change broadcasts edit the cached list, then onPageSelected redraws from it; the first
 * request goes out from onCreateView with whatever catId setCatId has stored by then.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.adapter.RecycleViewGridAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ListenCategoryTabModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.ChangeImageReceiver;
import com.sydetix.airtelkaraoke.reciever.LikeCountReceiver;
import com.sydetix.airtelkaraoke.reciever.PlayCountReciver;
import com.sydetix.airtelkaraoke.reciever.RemovePostReciever;
import com.sydetix.airtelkaraoke.reciever.UpdateDataReciever;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenMusicFragment extends BaseFragment implements ResponseListener<JSONObject>, UpdateDataReciever.UpdateListen, LikeCountReceiver.LikeCountListener, PlayCountReciver.PlayCountListener, RemovePostReciever.PostRemoveListener,ChangeImageReceiver.IchangeImageListener{
    public static boolean flag=true;private RecycleViewGridAdapter adapter;
    private String catId;
    private RecyclerView rootView;
    private int mTotalDy;
    private ListenCategoryTabModel categoryTabModel;
    private UpdateDataReciever reciever;
    private LikeCountReceiver likeCountReceiver;
    private PlayCountReciver playCountReciver;
    private Context context;
    private SwipeRefreshLayout swipeLayout;
    private TextView errorView;
    private RemovePostReciever removePostReciever;
    private int drawableId=-1;
    private HashMap<String, String> metaData;
    /**
     * True while the last page or list seen had at least ten items; the scroll listener only asks
     * for more pages while it is true.
     */
    public boolean loadingMore=true;
    private int offset=0;
    private int count=0;
    private ArrayList<MusicItemModelPost> musicModels = new ArrayList<>();
    private String buttonText,message;
    private int indexfav=0;
    private ChangeImageReceiver changeImageReceiver;
    /**
     * Set by the first onResume and cleared in onDestroy, so the broadcast receivers are
     * registered once per fragment life rather than on every resume.
     */
    private boolean receiversRegistered;
    /**
     * Gate for scroll-triggered page requests: 1 means none is in flight, and 2 is set just before
     * requestData(false). onReqSuccess and onReqError put it back to 1, so a second scroll event
     * cannot send a duplicate request meanwhile.
     */
    private int checkedLoading = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.rowinflater_listen, null, false);
        try {
            if (view != null) {
                rootView = (RecyclerView) view.findViewById(R.id.recycleData);
                metaData = new HashMap<>();
                errorView = (TextView) view.findViewById(R.id.errorView);
                swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
                // Two columns; the scroll listener below casts this to LinearLayoutManager, which
                // works because GridLayoutManager extends it.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                rootView.setLayoutManager(gridLayoutManager);
                rootView.setBackgroundResource(R.color.background_light);
                rootView.setLayoutManager(gridLayoutManager);
                if(getActivity()!=null){
                    // Without an attached activity no adapter is built, and setAdapter receives
                    // null.
                    adapter=new RecycleViewGridAdapter(getActivity());
                }
                rootView.setAdapter(adapter);
                // The first load uses the refresh form, so offset is "0" and the cached list for
                // this category is replaced rather than appended to.
                requestData(true);
                rootView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager layoutManager;
                        try {
                            layoutManager= ((LinearLayoutManager) recyclerView.getLayoutManager());
                            count = layoutManager.findLastCompletelyVisibleItemPosition();
                            if (loadingMore) {
                                // Fires when the last item is fully visible: with 10 items, index
                                // 9 equals 10 - 1 and the next page is asked for.
                                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                                    if(checkedLoading ==1){
                                        checkedLoading=2;
                                        requestData(false);
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                });
                if (swipeLayout != null) {
                    swipeLayout.setColorSchemeResources(R.color.colorAccent);
                    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            ((ScrollingActivity) getActivity()).beforeRefreshCloseSong();
                            if (NetworkChecking.isNetworkAvailable(getActivity()))
                                requestData(true);
                            else {
                                // Offline, no request is sent, so nothing else would stop the
                                // spinner; online, onReqSuccess or onReqError stops it.
                                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        }
                    });
                }

            }

        }catch (Exception e){

        }
        return view;
    }

    @Override
    public void onResume() {
        // Already registered since the last onDestroy: only the superclass runs, which keeps each
        // receiver from being registered twice.
        if (receiversRegistered) {
            super.onResume();
            return;
        }
        if (reciever != null) {
            try {
                IntentFilter intentFilter = new IntentFilter("UPDATE_DATA");
                getActivity().registerReceiver(reciever, intentFilter);
            } catch (RuntimeException e) {

            }
        }
        // Each receiver is created once and registered on the first resume only; onDestroy
        // unregisters them.
        if (likeCountReceiver == null) {
            likeCountReceiver = new LikeCountReceiver(this);
        }
        IntentFilter filterLike = new IntentFilter();
        filterLike.addAction("spice.LIKED_POST");
        // Each registration has its own try, so one failing does not stop the others from being
        // registered.
        try {
            getActivity().registerReceiver(likeCountReceiver, filterLike);
        } catch (Exception e) {
        }
        if (playCountReciver == null) {
            playCountReciver = new PlayCountReciver(this);
        }
        IntentFilter filterPlay = new IntentFilter();
        filterPlay.addAction("spice.PLAYED_POST");
        try {
            getActivity().registerReceiver(playCountReciver, filterPlay);
        } catch (Exception e) {
        }
        if (removePostReciever == null) {
            removePostReciever = new RemovePostReciever(this);
        }
        IntentFilter filterRemove = new IntentFilter();
        filterRemove.addAction("spice.REMOVE_POST");
        try {
            getActivity().registerReceiver(removePostReciever, filterRemove);
        } catch (Exception e) {
        }
        if (changeImageReceiver == null) {
            changeImageReceiver = new ChangeImageReceiver(this);
        }
        IntentFilter filterChangeImage = new IntentFilter();
        filterChangeImage.addAction("spice.UPDATED_IMAGE_URL");
        try {
            if (getActivity() != null) {
                getActivity().registerReceiver(changeImageReceiver, filterChangeImage);
            }
        } catch (Exception e) {
        }
        receiversRegistered = true;

        super.onResume();
    }

    private void requestData(boolean isPtr) {
        // Reads the stored MSISDN; the value goes both into the body and into the default headers
        // built below.
        String msisdn = StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA");
        if (Utility.isNotNULL(msisdn + "")) {
            metaData.put("msisdn", msisdn);
        } else {
            metaData.put("msisdn", "");
        }
        // Page size ten, the same figure that onReqSuccess and updateData compare against to
        // decide whether more pages exist.
        metaData.put("limit", "10");
        // metaData is a field kept across calls, so each key here overwrites the value from the
        // previous request.
        metaData.put("listen_category_id", catId);
        try {
            String off= "0";
            if(!isPtr){
                // Offset is the number of posts already cached for this category, e.g. 20 cached
                // posts give "20"; with no cache model it is "0".
                off=ModelManager.getInstance().getListenCategoryListModel()==null? "0":ModelManager.getInstance().getListenCategoryListModel().getMusicListByCatId(catId).size()+"";
                metaData.put("offset", off);
            }else{
                metaData.put("offset", "0");
            }
        }catch (NullPointerException e){

        }
        HashMap<String,String> header=RequestDataManager.getDefaultHeaderData(getActivity(), msisdn);
        // The request type tells onReqSuccess which path to take: 122 replaces the list and 5
        // appends to it.
        VolleyManager.makePostReq(isPtr ? 122 : 5, "listen_category", this, metaData, header);

    }

    /***
     * Set category id
     */

    public void setCatId(String catId) {
        this.catId = catId;

    }

    /**
     * Redraws from the shared cache. An empty or missing list triggers requestData(false), whose
     * offset works out to "0" in that case.
     */
    public void onPageSelected(){
        if(ModelManager.getInstance().getListenCategoryListModel()!=null){
            musicModels=ModelManager.getInstance().getListenCategoryListModel().getMusicListByCatId(catId);
        }else{
            musicModels=new ArrayList<>();
        }
        if(musicModels!=null && musicModels.size()>0){
            updateData(musicModels);
        }else{
            requestData(false);
        }
    }

    /***
     * Update Adapter data after changes
     *
     * @param dat
     */
    public void updateData(ArrayList<MusicItemModelPost> dat) {
        // Replaces the adapter's whole list; the broadcast callbacks reach here through
        // onPageSelected.
        this.musicModels = dat;
        if(this.musicModels==null){
            musicModels=new ArrayList<>();
        }
        if (adapter == null) {
            if(getActivity()!=null){
                adapter=new RecycleViewGridAdapter(getActivity());
                if(rootView !=null){
                    // An adapter created this late also switches the list to a single-column
                    // LinearLayoutManager instead of the grid.
                    rootView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rootView.setAdapter(adapter);
                }
            }
        }
        if(adapter!=null && getActivity()!=null){
            adapter.updateData(dat);
            // Paging stays open only if the full list holds at least ten items, e.g. 15 keeps it
            // open and 4 closes it.
            if(dat.size()>= Integer.parseInt("10")){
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

    /***
     * Get Data From Array and Notify Change
     *
     */
    @Override
    public void onReqSuccess(int reqType, JSONObject jsonResp) {
        // Stops any pull-to-refresh spinner whatever the outcome.
        if(swipeLayout!=null && swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
        }
        // Any errorCode other than "0", including a missing one, which optString reads as "",
        // skips list handling entirely.
        if(!jsonResp.optString("errorCode").equalsIgnoreCase("0")){
            showToast(jsonResp.optString("errorMessage","Please check internet connection"));

        }else if (reqType == 5 || reqType == 122) {
            Log.v("listen_frag", "success " + jsonResp.optString("listen_category_id"));
            // Logs an analytics event tagged with the category id echoed back in the response.
            HashMap<String,String> mapMsisdn=Utility.getDefaultMsIsdnData(getActivity());
            mapMsisdn.put("category_id",jsonResp.optString("listen_category_id"));
            Utility.logAnswerEvent("listen_fragment_success",mapMsisdn);
            try {
                if (jsonResp.has("list")) {
                    try {
                        JSONArray jsonArray = jsonResp.getJSONArray("list");
                        ArrayList<MusicItemModelPost> musicList = getListFromArray(jsonArray);
                        // Fewer than ten entries marks the last page, e.g. 7 entries stops further
                        // scroll loading; an empty page also shows the error view.
                        if (jsonArray.length() < Integer.parseInt("10")) {
                            loadingMore = false;
                            if (musicList.size() == 0) {
                                showErrorView("No Data Found !!");
                            }
                        } else {
                            loadingMore = true;
                        }
                        // Type 5 appends to both the cache and the adapter. Type 122 replaces
                        // both, so a refresh drops pages loaded earlier.
                        if (reqType == 5) {
                            ModelManager.getInstance().getListenCategoryListModel().addDataInCatList(catId, musicList);
                            musicModels = ModelManager.getInstance().getListenCategoryListModel().getMusicListByCatId(catId);
                            adapter.addData(musicList);

                        } else {
                            ModelManager.getInstance().getListenCategoryListModel().addRefreshDataInCatList(catId, musicList);
                            musicModels = ModelManager.getInstance().getListenCategoryListModel().getMusicListByCatId(catId);
                            adapter.updateData(musicList);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            } catch (Exception e) {
                // A missing cache model or a null adapter throws here and is only printed; the
                // gate below still reopens.
                e.printStackTrace();
            }
        }
        // Reopens the scroll gate after every success response, including ones carrying a non-zero
        // errorCode.
        checkedLoading =1;
    }

    /**
     * Entries that cannot be read as JSON objects are skipped, and the rest keep their order.
     */
    private ArrayList<MusicItemModelPost> getListFromArray(JSONArray jsonArray) {

        ArrayList<MusicItemModelPost> models = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            try {

                models.add(new MusicItemModelPost(jsonArray.getJSONObject(i)));

            } catch (JSONException e) {

                e.printStackTrace();

            }

        }

        return models;
    }

    @Override
    public void onReqError(int reqType, VolleyError message) {
        // Reopens the scroll gate first, so the next scroll to the end can try again.
        checkedLoading =1;
        if(swipeLayout!=null && swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
        }
        Log.v("listen_frag", "error " + message.getMessage());
        HashMap<String,String> mapMsisdn=Utility.getDefaultMsIsdnData(getActivity());
        mapMsisdn.put("errorMessage",message.getMessage());
        Utility.logAnswerEvent("listen_fragment_failed",mapMsisdn);
        // getString needs an attached fragment, hence the activity check.
        if(getActivity()!=null){
            showErrorView(getString(R.string.no_data));
        }
    }

    @Override
    public void dataSetUpdated() {

    }

    /***
     * Update data after like counts Up
     *
     * @param likeCount
     * @param postId
     */

    @Override
    public void onLikeCountUp(final String likeCount, final String postId) {
        // Updates the cached post's like count, then rebuilds the whole grid from the cache.
        if(ModelManager.getInstance().getListenCategoryListModel()!=null){
            ModelManager.getInstance().getListenCategoryListModel().updatePostLikeCount(catId, postId, likeCount);

        }
        onPageSelected();
    }

    /***
     * Update data after play counts Up
     *
     * @param playCount
     * @param postId
     */

    @Override
    public void onPlayCountUp(String playCount, final String postId) {
        // Same flow as likes: the cached play count changes first, and the grid is then redrawn
        // from the cache.
        if(ModelManager.getInstance().getListenCategoryListModel()!=null){
            ModelManager.getInstance().getListenCategoryListModel().updatePostPlayCount(catId,postId, playCount);

        }
        onPageSelected();
    }

    /***
     * Remove post after Post removed
     *
     * @param postId
     */
    @Override
    public void onRemovePost(final String postId) {
        // Drops the post from the cached list. If that empties it, onPageSelected requests data
        // again from offset "0".
        if(ModelManager.getInstance().getListenCategoryListModel()!=null){
            ModelManager.getInstance().getListenCategoryListModel().updatePostRemove(catId,postId);
        }
        onPageSelected();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each unregister has its own try, so one receiver that was never registered does not stop
        // the rest.
        if (likeCountReceiver != null && getActivity()!=null) {
            try{getActivity().unregisterReceiver(likeCountReceiver);}catch (Exception e){}
        }
        if (playCountReciver != null && getActivity()!=null) {
            try{getActivity().unregisterReceiver(playCountReciver);}catch (Exception e){}

        }
        if (removePostReciever != null && getActivity()!=null) {
            try{getActivity().unregisterReceiver(removePostReciever);}catch (Exception e){}
        }
        if (changeImageReceiver != null && getActivity()!=null) {
            try{getActivity().unregisterReceiver(changeImageReceiver);}catch (Exception e){}
        }
        // Cleared so that a later onResume on this instance registers the receivers again.
        receiversRegistered = false;
    }

    /***
     * Update data after image url change
     *
     * @param postId
     * @param changeImageUrl
     */
    @Override
    public void onChnageImage(final String postId, final String changeImageUrl) {
        // Stores the new image URL on the cached post, then redraws the grid from the cache.
        if (ModelManager.getInstance().getListenCategoryListModel() != null) {
            ModelManager.getInstance().getListenCategoryListModel().updateChangeImageUrl(catId, changeImageUrl, postId);
        }
        onPageSelected();

    }

    private void showToast(String error) {

    }
}
