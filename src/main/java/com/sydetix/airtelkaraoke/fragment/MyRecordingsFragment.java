/*
 * Shows the signed-in user's recordings in two vertical lists: recordings held in ModelManager's
 * recording list model, and the user's posts fetched from the server ten at a time. onCreateView
 * builds both RecyclerViews and calls refreshView, which hands one pending recording to
 * UploadingService and requests the first page through callChannelData. Responses come back in
 * onReqSuccess under request code 112. There, posts that match a local recording update that
 * recording, and all other posts are appended to the server list while offset advances by the page
 * size. A scroll listener asks for the next page once a marker button at the bottom is fully
 * visible, guarded by the callApi and loadMore flags. Broadcast receivers registered in onResume
 * route like, removal, image-change, upload-progress and refresh events into both lists and their
 * adapters.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.adapter.RecycleGridLocalRecordingAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.downloadManager.RecordingUploadUpdateReciever;
import com.sydetix.airtelkaraoke.downloadManager.UploadingService;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.ChangeImageReceiver;
import com.sydetix.airtelkaraoke.reciever.LikeCountReceiver;
import com.sydetix.airtelkaraoke.reciever.PlayCountReciver;
import com.sydetix.airtelkaraoke.reciever.RemovePostReciever;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives Volley responses and several broadcast callbacks on the main fragment instance; each
 * callback edits one or both recording lists and then pushes the whole list back into the matching
 * adapter.
 */
public class MyRecordingsFragment extends BaseFragment implements ResponseListener<JSONObject>, RecordingUploadUpdateReciever.BroadcastListener,
        LikeCountReceiver.LikeCountListener, PlayCountReciver.PlayCountListener, RemovePostReciever.PostRemoveListener, ChangeImageReceiver.IchangeImageListener, UpdateUiReceiver.UiUpdaterListener {
    private View rootView;
    private RecyclerView recycleViewLocal;
    private RecyclerView recycleView;
    private RecycleGridLocalRecordingAdapter recycleGridLocalRecordingAdapter;
    private RecycleGridLocalRecordingAdapter recycleGridServerRecordingAdapter;
    /**
     * Replaced by whatever ModelManager's recording list model returns in onCreateView, onResume,
     * onReqSuccess and the upload callbacks, so it follows that shared model rather than its own
     * initial value.
     */
    private ArrayList<RecordingModel> recordingLocalModelList = new ArrayList<RecordingModel>();
    /**
     * Collects server posts across pages; a response for offset 0 clears it first, and so does
     * onResume when a reload is due.
     */
    private ArrayList<RecordingModel> recordingServerModelList = new ArrayList<RecordingModel>();
    private MyRecordingsFragment myRecordingFragment;
    private TextView title_server_list;
    private TextView title_local_rec;
    private RecordingUploadUpdateReciever recordingUploadUpdateReciever;
    private LikeCountReceiver likeCountReceiver;
    private PlayCountReciver playCountReciver;
    private RemovePostReciever removePostReciever;
    /**
     * Set in onStop so that the next onResume reloads the local list and restarts server paging
     * from offset 0.
     */
    public  boolean shouldRefreshOnResume = false;
    private ChangeImageReceiver changeImageReceiver;
    private ShareFragment shareFragment;
    private Context context;
    /**
     * Number of server posts consumed so far, sent as the request's offset parameter and advanced
     * by the size of each page in onReqSuccess.
     */
    private int offset = 0;
    /**
     * Cleared when a page comes back short or both lists are empty; while false the scroll
     * listener requests no more pages.
     */
    private boolean loadMore = true;
    /**
     * True when the pending request is for offset 0, which tells onReqSuccess to discard earlier
     * pages before adding the new one.
     */
    private boolean firstcall = true;
    /**
     * True while a page request is in flight, so scrolling cannot start a second request for the
     * same offset.
     */
    private boolean callApi = false;
    /**
     * Marker view at the bottom of the scroll content; its full visibility is the trigger for
     * loading the next page.
     */
    private Button dumybtn;
    private TextView errorView;
    private UpdateUiReceiver updateUiReceiver;


    /**
     * When a pager makes this fragment visible after its view exists, both lists and the local
     * header are refreshed; the rootView check skips calls that arrive before onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            refreshView();
            refreshheader();
        }
    }

    public static void updateData(ArrayList<RecordingModel> recordingModelArrayList) {
    }

    /**
     * Resets both section titles, schedules one upload, requests the first server page and
     * registers the upload receiver again.
     */
    public void refreshView() {
        try {
            title_local_rec.setText(getString(R.string.my_recording_title_local_rec));
            title_server_list.setText(getString(R.string.my_recording_title_server_list));
            // The scan runs 100 ms later on the Handler's looper, not inside this call, so any
            // exception inside it is not caught by the surrounding try.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Start uploading the first recording that has not been uploaded yet
                    Iterator<RecordingModel> iterator = ModelManager.getInstance().getRecordingListModel().getRecordingModels().iterator();
                    while (iterator.hasNext()) {
                        RecordingModel recordingModel = iterator.next();
                        if (!recordingModel.isUploaded() && !recordingModel.isUploadingStarted()) {
                            if(NetworkChecking.isNetworkAvailable(getActivity())){
                                Intent intent = new Intent(getActivity(), UploadingService.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("RECORDING_DATA", recordingModel);
                                intent.putExtras(bundle);
                                getActivity().startService(intent);
                            }
                            // The break sits outside the network check, so when offline the scan
                            // still stops at the first pending recording and starts nothing.
                            break;
                        }
                    }
                }
            }, 100l);
        } catch (Exception e) {
        }
        // Always restarts paging from offset 0, so the server list is rebuilt from the first page
        // when the response arrives.
        callChannelData(0);
        if (recordingUploadUpdateReciever != null) {
            IntentFilter filter1 = new IntentFilter("RecordingUploadUpdateRecieverAction");
            try {
                // Any RuntimeException, including one from a null activity, is swallowed so that a
                // refresh never fails on registration.
                getActivity().registerReceiver(recordingUploadUpdateReciever, filter1);
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later code can check that the fragment has been attached before it shows or
        // hides the error view.
        context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        rootView = (View) LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_recording, null, false);
        try {
            recycleGridLocalRecordingAdapter = new RecycleGridLocalRecordingAdapter(getActivity());
            // The server adapter is created only once per fragment instance and is kept when the
            // view is recreated, while the local adapter is rebuilt every time.
            if (null == recycleGridServerRecordingAdapter) {
                if (getActivity() != null) {
                    recycleGridServerRecordingAdapter = new RecycleGridLocalRecordingAdapter(getActivity());
                }
            }
            title_local_rec = (TextView) rootView.findViewById(R.id.title_local_rec);
            title_server_list = (TextView) rootView.findViewById(R.id.title_server_list);
            rootView.findViewById(R.id.title_server_list).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.title_local_rec).setVisibility(View.VISIBLE);

            recycleView = (RecyclerView) rootView.findViewById(R.id.myServerRecordings);
            recycleViewLocal = (RecyclerView) rootView.findViewById(R.id.myRecordingRecycle);

            recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycleViewLocal.setLayoutManager(new LinearLayoutManager(getActivity()));

            recycleView.setAdapter(recycleGridServerRecordingAdapter);
            recycleViewLocal.setAdapter(recycleGridLocalRecordingAdapter);

            if (null == recordingLocalModelList) {
                recordingLocalModelList = new ArrayList<RecordingModel>();
            }
            // This assignment takes the place of the null-guarded list created just above; the
            // local list now comes from ModelManager.
            recordingLocalModelList = ModelManager.getInstance().getRecordingListModel().getRecordingModels();
            if (null == recordingServerModelList) {
                recordingServerModelList = new ArrayList<RecordingModel>();
            }

        } catch (Exception e) {
        }
        // The upload receiver is created once and registered here, before refreshView registers it
        // again.
        if (recordingUploadUpdateReciever == null) {
            recordingUploadUpdateReciever = new RecordingUploadUpdateReciever(this);
        }
        IntentFilter filter1 = new IntentFilter("RecordingUploadUpdateRecieverAction");
        try {
            getActivity().registerReceiver(recordingUploadUpdateReciever, filter1);
        } catch (RuntimeException ignored) {
        }
        // Starts the first load; the RecyclerViews must already have their adapters, because
        // responses call updateData on them.
        refreshView();
        // The lists are not focusable, so focus changes do not scroll the outer NestedScrollView.
        recycleView.setFocusable(false);
        recycleView.setHasFixedSize(true);
        recycleViewLocal.setFocusable(false);
        NestedScrollView nestedScrollView= (NestedScrollView) rootView.findViewById(R.id.scrl_view);
        dumybtn = (Button) rootView.findViewById(R.id.dumybtn);
        // Reused as the output rectangle of getLocalVisibleRect on every scroll event; the initial
        // hit rect is overwritten on the first check.
        final Rect scrollBounds = new Rect();
        nestedScrollView.getHitRect(scrollBounds);
        // Load the next page once the marker button at the bottom is fully visible
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(dumybtn!=null) {
                    if (dumybtn.getLocalVisibleRect(scrollBounds)) {
                        if (dumybtn.getLocalVisibleRect(scrollBounds)) {
                            if (scrollBounds.height() >= dumybtn.getHeight()) {
                                if (!callApi && loadMore) {
                                    try {
                                        firstcall=false;
                                        // The next page is requested only when at least ten posts
                                        // have been consumed; if the first page returned 7 posts,
                                        // offset is 7 and scrolling loads nothing more.
                                        if(offset>=10){
                                            callChannelData(offset);
                                        }
                                        Log.e("Offset", "Call Scroll");

                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        return rootView;
    }


    /**
     * Stores the offset, marks whether this is the first page and flags a request in flight, then
     * posts msisdn, category, a limit of 10 and the offset under request code 112, which
     * onReqSuccess checks for.
     */
    private void callChannelData(int offset) {
        this.offset = offset;
        // Recomputed from the offset on every call, so the value the scroll listener set just
        // before calling here is replaced.
        firstcall = offset == 0;
        callApi = true;
        HashMap<String, String> reqParam = new HashMap<String, String>();
        try {
            // Uses the user model's mobile number when Utility.isNotNULL accepts it, and otherwise
            // the stored USER_MODEL_KEY_DATA preference; an exception while reading the user model
            // falls back to the same preference.
            reqParam.put("msisdn", Utility.isNotNULL(ModelManager.getInstance().getUserModel().getmMobNumber()) ? ModelManager.getInstance().getUserModel().getmMobNumber() : StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA"));
        } catch (Exception e) {
            reqParam.put("msisdn", StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA"));
        }
        reqParam.put("category_id", "channel");
        reqParam.put("limit", "" + 10);
        reqParam.put("offset", String.valueOf(offset));
        reqParam.put("currentMsisdn", StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA"));
        if (NetworkChecking.isNetworkAvailable(getActivity())) {
            VolleyManager.makePostReq(112, "my_profile_song_data", MyRecordingsFragment.this, reqParam, RequestDataManager.getDefaultHeaderData(getActivity()));
        } else {
            // No response will arrive when offline, so the in-flight flag is cleared here, or
            // scrolling would stay blocked.
            callApi = false;
            if(context!=null) {
                showErrorView(getActivity().getResources().getString(R.string.btn_sing));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onStop, local data is reloaded from ModelManager, stale server pages are dropped
        // and paging restarts from the first page.
        if (shouldRefreshOnResume) {

            recordingLocalModelList = ModelManager.getInstance().getRecordingListModel().getRecordingModels();
            recordingServerModelList.clear();
            firstcall = true;
            callChannelData(0);
        }
        if (recordingUploadUpdateReciever != null) {
            IntentFilter filter1 = new IntentFilter("RecordingUploadUpdateRecieverAction");
            try {
                getActivity().registerReceiver(recordingUploadUpdateReciever, filter1);
            }catch (RuntimeException ignored){
            }

        }
        // Each receiver below is created once and registered with its own action: LIKED_POST,
        // PLAYED_POST, REMOVE_POST, UPDATED_IMAGE_URL and UPDATE_UI_FRAGMENT, each with the spice
        // prefix. A failed registration is ignored, so the other receivers are still registered.
        if (likeCountReceiver == null) {
            likeCountReceiver = new LikeCountReceiver(this);
        }

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("spice.LIKED_POST");
        try {
            getActivity().registerReceiver(likeCountReceiver, filter2);
        } catch (Exception ex) {

        }
        if (playCountReciver == null) {
            playCountReciver = new PlayCountReciver(this);
        }
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("spice.PLAYED_POST");
        try {
            getActivity().registerReceiver(playCountReciver, filter3);
        } catch (Exception ex) {

        }
        if (removePostReciever == null) {
            removePostReciever = new RemovePostReciever(this);
        }
        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("spice.REMOVE_POST");
        try {
            getActivity().registerReceiver(removePostReciever, filter4);
        } catch (Exception ex) {

        }
        if (changeImageReceiver == null) {
            changeImageReceiver = new ChangeImageReceiver(this);
        }
        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("spice.UPDATED_IMAGE_URL");
        try {
            if (getActivity() != null) {
                getActivity().registerReceiver(changeImageReceiver, filter5);
            }
        } catch (Exception ex) {

        }
        if (updateUiReceiver == null) {
            updateUiReceiver = new UpdateUiReceiver(this);
        }
        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("spice.UPDATE_UI_FRAGMENT");
        try {
            getActivity().registerReceiver(updateUiReceiver, filter6);
        } catch (Exception ex) {

        }
    }

    /**
     * Marks a reload for the next onResume and unregisters the image-change receiver, which
     * onResume registers again.
     */
    @Override
    public void onStop() {
        super.onStop();
        shouldRefreshOnResume = true;
        if (changeImageReceiver != null) {
            try {
                getActivity().unregisterReceiver(changeImageReceiver);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Unregisters the upload, like, play, remove and UI-update receivers when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != recordingUploadUpdateReciever)
                getActivity().unregisterReceiver(recordingUploadUpdateReciever);
            if (null != likeCountReceiver)
                getActivity().unregisterReceiver(likeCountReceiver);
            if (null != playCountReciver)
                getActivity().unregisterReceiver(playCountReciver);
            if (null != removePostReciever)
                getActivity().unregisterReceiver(removePostReciever);
            if (null != updateUiReceiver)
                getActivity().unregisterReceiver(updateUiReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReqSuccess(int requestCode, JSONObject response) {
        // Only the channel page request is handled; other request codes change no state, not even
        // callApi.
        if (requestCode == 112) {
            try {
                // The response is rebuilt from its string form before channel_list is read.
                JSONObject mainObject = new JSONObject(String.valueOf(response));
                // When channel_list is missing, the else branch further down hides the server list
                // without touching offset or paging state.
                JSONArray array = mainObject.optJSONArray("channel_list");
                if(array!=null) {
                if(array.length()>-1) {
                    // ModelManager parses the whole response into its profile sub-category list
                    // model, and the loop below reads this page back from that model.
                    ModelManager.getInstance().setProfileSubCategoryListModel(mainObject.toString());
                    // A first-page response drops earlier pages and resets offset, so offset
                    // counts from zero again.
                    if (firstcall) {
                        recordingServerModelList.clear();
                        offset=0;
                    }
                    // Adds this page's size; a first page of 10 gives offset 10, and a second page
                    // of 4 then gives 14.
                    offset += ModelManager.getInstance().getProfileSubCategoryListModel().getArrayListProfileSubCategory().size();
                    for (MusicItemModelPost musicItemModel : ModelManager.getInstance().getProfileSubCategoryListModel().getArrayListProfileSubCategory()) {
                        // A post whose recId matches a local recording updates that recording
                        // instead of being listed twice; every other post becomes a new
                        // server-only entry.
                        if (!ModelManager.getInstance().getRecordingListModel().hasRecordingRecId(musicItemModel.getRecId())) {
                            RecordingModel recordingModelObj = new RecordingModel();

                            recordingModelObj.setPost_title(musicItemModel.getPost_title());
                            recordingModelObj.setSongName(musicItemModel.getSong_name());
                            recordingModelObj.setPostCode(musicItemModel.getPost_code());
                            recordingModelObj.setCat_type(musicItemModel.getCat_type());
                            // The post is public only when its visibility text equals "public",
                            // ignoring case; any other value gives false.
                            recordingModelObj.setPublic(musicItemModel.getPost_visible_type().equalsIgnoreCase("public") ? true : false);
                            recordingModelObj.setVideo(musicItemModel.getVideo_available());
                            recordingModelObj.setShared_post(musicItemModel.getShared_post());
                            recordingModelObj.setLove_count(musicItemModel.getLove_count());
                            recordingModelObj.setMediaPath(musicItemModel.getUrl_play());
                            recordingModelObj.setPost_Sing_type(musicItemModel.getPost_type());
                            // Missing values get defaults here: a duration of "000", a score of
                            // "0.0" below and an empty lyrics URL, so the adapter always gets
                            // non-null strings for these fields.
                            recordingModelObj.setRecDuration(Utility.isNotNULL(musicItemModel.getPost_duration()) ? musicItemModel.getPost_duration() : "000");
                            recordingModelObj.setRecSongCode(musicItemModel.getSong_code());
                            // The song code fills both the song code and the song id.
                            recordingModelObj.setRecSongId(musicItemModel.getSong_code());
                            recordingModelObj.setScore(Utility.isNotNULL(musicItemModel.getPost_score()) ? musicItemModel.getPost_score() : "0.0");
                            recordingModelObj.setThumbUrl(musicItemModel.getUrl_thumbnail());
                            recordingModelObj.setUrl_play(musicItemModel.getUrl_play());
                            recordingModelObj.setMetadata_url(musicItemModel.getMetadata_url());
                            recordingModelObj.setPlay_backtrack_url(musicItemModel.getPlay_backtrack_url());

                            // Singer name and image come from the first entry of the post's
                            // singers list.
                            recordingModelObj.setSinger_name(((FeedUser) musicItemModel.getSingers().get(0)).getUserName());
                            recordingModelObj.setSinger_image(((FeedUser) musicItemModel.getSingers().get(0)).getProfileThumb());
                            recordingModelObj.setLiked(musicItemModel.getLoved());
                            recordingModelObj.setLyricsUrl(Utility.isNotNULL(musicItemModel.getLyrics()) ? musicItemModel.getLyrics() : "");
                            // False marks an entry that exists only on the server; matched local
                            // recordings are set to true below.
                            recordingModelObj.setRecodedOrNot(false);
                            recordingModelObj.setRecId(musicItemModel.getRecId());
                            recordingModelObj.setDuet_type(musicItemModel.getDuet_type());
                            recordingServerModelList.add(recordingModelObj);
                        } else {
                            // The local position is found by post code, and the range check
                            // rejects both -1 and an index past the end of the current list.
                            int recordingPostCode = ModelManager.getInstance().getRecordingListModel().getRecordingPos(musicItemModel.getPost_code());
                            if (recordingPostCode != -1 && recordingPostCode < ModelManager.getInstance().getRecordingListModel().getRecordingModels().size()) {
                                RecordingModel recordingModel = ModelManager.getInstance().getRecordingListModel().getRecording(recordingPostCode);
                                recordingModel.setRecId(musicItemModel.getRecId());
                                recordingModel.setSongName(musicItemModel.getSong_name());
                                recordingModel.setLove_count(musicItemModel.getLove_count());
                                recordingModel.setCat_type(musicItemModel.getCat_type());
                                recordingModel.setLiked(musicItemModel.getLoved());
                                recordingModel.setPost_Sing_type(musicItemModel.getPost_type());
                                recordingModel.setLyricsUrl(musicItemModel.getLyrics());
                                recordingModel.setSinger_name(((FeedUser) musicItemModel.getSingers().get(0)).getUserName());

                                // A thumbnail already set locally is kept, and the server
                                // thumbnail only fills an empty one.
                                if (!Utility.isNotNULL(recordingModel.getThumbUrl())){
                                    recordingModel.setThumbUrl(musicItemModel.getUrl_thumbnail());
                                }
                                recordingModel.setRecodedOrNot(true);

                                recordingModel.setSinger_image(((FeedUser) musicItemModel.getSingers().get(0)).getProfileThumb());
                                recordingModel.setShared_post(musicItemModel.getShared_post());
                                recordingModel.setLyricsUrl(musicItemModel.getLyrics());
                                recordingModel.setDuet_type(musicItemModel.getDuet_type());


                                // Only recordings already marked uploaded are written back through
                                // updateRecordingModel; the other fields were set on the model
                                // object itself either way.
                                if (recordingModel.isUploaded()) {
                                    ModelManager.getInstance().getRecordingListModel().updateRecordingModel(recordingModel);
                                }

                            }
                        }
                    }
                        // Each list is shown only when it has entries, and a non-empty server list
                        // re-enables paging.
                        recordingLocalModelList = ModelManager.getInstance().getRecordingListModel().getRecordingModels();
                        if(recordingLocalModelList.size()>0){
                            recycleViewLocal.setVisibility(View.VISIBLE);
                        }else{
                            recycleViewLocal.setVisibility(View.GONE);
                        }
                        if(recordingServerModelList.size()>0){
                            recycleView.setVisibility(View.VISIBLE);
                            loadMore = true;
                        }else{
                            recycleView.setVisibility(View.GONE);
                            loadMore = false;
                        }
                        // With both lists empty the "no data" view is shown and paging stops;
                        // otherwise the local header is refreshed and the error view hidden.
                        if (recordingLocalModelList.size() == 0 && recordingServerModelList.size() == 0) {
                            if(context!=null) {
                                showErrorView(getString(R.string.no_data));
                            }
                            loadMore=false;
                        } else {
                            refreshheader();
                            if(context!=null) {
                                hideErrorView();
                            }
                        }
                        // Repeats refreshheader's check, but also stops paging when there are no
                        // local recordings.
                        if (ModelManager.getInstance().getRecordingListModel().getRecordingModels().size() > 0) {
                            title_local_rec.setVisibility(View.VISIBLE);
                            recycleGridLocalRecordingAdapter.updateData(ModelManager.getInstance().getRecordingListModel().getRecordingModels());
                        } else {
                            title_local_rec.setVisibility(View.GONE);
                            loadMore=false;
                        }
                        // The server adapter receives the whole list collected so far, not just
                        // this page, and paging is re-enabled.
                        if (recordingServerModelList.size() > 0) {
                            recycleGridServerRecordingAdapter.updateData(recordingServerModelList);
                            loadMore = true;

                        } else {
                            title_server_list.setVisibility(View.GONE);
                            loadMore=false;
                        }
                }else{
                    recycleView.setVisibility(View.GONE);
                    if (recordingLocalModelList.size() == 0 && recordingServerModelList.size() == 0) {

                        loadMore=false;
                        if(context!=null) {
                            showErrorView(getString(R.string.no_data));
                        }

                    } else {
                        refreshheader();
                        if(context!=null) {
                            hideErrorView();
                        }
                    }

                }
                }else{
                    // Without channel_list, the server section is hidden, and the error view
                    // depends only on whether either list still holds entries.
                    recycleView.setVisibility(View.GONE);
                    if (recordingLocalModelList != null){
                        if (recordingLocalModelList.size() == 0 && recordingServerModelList.size() == 0) {

                            if(context!=null) {
                                showErrorView(getString(R.string.no_data));
                            }
                        }else {
                            if(context!=null) {
                                hideErrorView();
                            }
                            refreshheader();
                        }
                    }
                }

            } catch (Exception e) {
                // A parsing or mapping failure, for example a post with an empty singers list,
                // falls back to the same empty or non-empty handling; getString throws
                // IllegalStateException when the fragment is detached, which is caught here.
                e.printStackTrace();
                    if (recordingLocalModelList != null) {
                        if (recordingLocalModelList.size() == 0 && recordingServerModelList.size() == 0) {
                            if(context!=null) {
                                try {
                                    showErrorView(getString(R.string.no_data));
                                }catch (IllegalStateException ise){
                                }
                            }

                        } else {
                            if(context!=null) {
                                hideErrorView();
                            }
                        }
                        refreshheader();
                    }
            }
            // Runs after every code-112 response: a page of fewer than 9 posts stops paging; with
            // limit 10, a page of 8 sets loadMore to false, while 9 or 10 keeps the value chosen
            // above.
            if(ModelManager.getInstance().getProfileSubCategoryListModel().getArrayListProfileSubCategory().size()< 9) {
                loadMore=false;
            }
            // Clearing the in-flight flag last lets the scroll listener request the next page.
            callApi = false;
        }
    }

    @Override
    public void onReqError(int requestCode, VolleyError error) {
        // Offset is left unchanged, so the next qualifying scroll asks for the same page again;
        // each list's visibility follows its current contents.
        callApi =false;
        if (recordingLocalModelList.size() > 0) {
            recycleViewLocal.setVisibility(View.VISIBLE);
        } else {
            recycleViewLocal.setVisibility(View.GONE);
        }
        if (recordingServerModelList.size() > 0) {
            recycleView.setVisibility(View.VISIBLE);
        } else {
            recycleView.setVisibility(View.GONE);
        }
        if (recordingLocalModelList.size() == 0&&recordingServerModelList.size()==0) {
            if(context!=null) {
                try {
                    showErrorView(getString(R.string.no_data));
                }catch (IllegalStateException ise){

                }
            }
        } else {
            refreshheader();
            if(context!=null) {
                hideErrorView();
            }
        }
    }


    @Override
    public void onProgressChange(String percentage) {
        // Upload progress and upload errors both reload the local list from ModelManager and give
        // the whole list to the local adapter.
        recordingLocalModelList = ModelManager.getInstance().getRecordingListModel().getRecordingModels();
        recycleGridLocalRecordingAdapter.updateData(recordingLocalModelList);

    }

    @Override
    public void onProgressError(String error_message) {
        recordingLocalModelList = ModelManager.getInstance().getRecordingListModel().getRecordingModels();
        recycleGridLocalRecordingAdapter.updateData(recordingLocalModelList);


    }

    @Override
    public void onLikeCountUp(String love_count, String postCode) {
        onUpdateLikeCount(love_count, postCode);
    }

    @Override
    public void onPlayCountUp(String play_count, String postCode) {
        onUpdatePlayCount(play_count, postCode);

    }

    /**
     * Finds the post by post code in each list, sets the new love count and the liked flag, and
     * refreshes that list's adapter; a post code missing from a list leaves that list and its
     * adapter untouched.
     */
    public void onUpdateLikeCount(String love_count, String postCode) {
        if (recordingServerModelList != null) {
            if (getPostByPostCode(recordingServerModelList, postCode) > -1) {
                if (recordingServerModelList.size() > 0) {
                    recordingServerModelList.get(getPostByPostCode(recordingServerModelList, postCode)).setLove_count(love_count);
                    recordingServerModelList.get(getPostByPostCode(recordingServerModelList, postCode)).setLiked(true);

                }
                recycleGridServerRecordingAdapter.updateData(recordingServerModelList);
            }
        }
        if (recordingLocalModelList != null) {
            if (getPostByPostCode(recordingLocalModelList, postCode) > -1) {
                if (recordingLocalModelList.size() > 0) {
                    recordingLocalModelList.get(getPostByPostCode(recordingLocalModelList, postCode)).setLove_count(love_count);
                    recordingLocalModelList.get(getPostByPostCode(recordingLocalModelList, postCode)).setLiked(true);
                }
                recycleGridLocalRecordingAdapter.updateData(recordingLocalModelList);
            }
        }

    }

    public void onUpdatePlayCount(String play_count, String postCode){

    }

    /**
     * Linear scan comparing post codes without regard to case; returns the index of the first
     * match or -1. The counter is incremented before the comparison, so the first element is 0,
     * and a null code is compared as the string "null" because of the concatenation.
     */
    private int getPostByPostCode(ArrayList<RecordingModel> postItemArrayList, String restaurantCode) {
        int i = -1;
        String id = "" + restaurantCode;
        for (RecordingModel restaurantCode1 : postItemArrayList) {
            i++;
            if (id.equalsIgnoreCase(restaurantCode1.getPostCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the local title and reloads the local adapter from ModelManager when there are local
     * recordings; otherwise it only hides the title.
     */
    public void refreshheader() {
        if (ModelManager.getInstance().getRecordingListModel().getRecordingModels().size() > 0) {
            title_local_rec.setVisibility(View.VISIBLE);
            recycleGridLocalRecordingAdapter.updateData(ModelManager.getInstance().getRecordingListModel().getRecordingModels());
        } else {
            title_local_rec.setVisibility(View.GONE);
        }
    }

    /**
     * A server entry is removed directly. A local entry is first passed to the host activity,
     * which must be a ScrollingActivity or the cast throws, and the index is looked up again
     * afterwards so the removal uses the list as it is after that call.
     */
    @Override
    public void onRemovePost(String postCode) {
        if (recordingServerModelList != null) {
            if (getPostByPostCode(recordingServerModelList, postCode) > -1) {
                if (recordingServerModelList.size() > 0) {
                    recordingServerModelList.remove(getPostByPostCode(recordingServerModelList, postCode));
                }
                recycleGridServerRecordingAdapter.updateData(recordingServerModelList);
            }
        }
        if (recordingLocalModelList != null) {
            if (getPostByPostCode(recordingLocalModelList, postCode) > -1) {
                if (recordingLocalModelList.size() > 0) {
                    ((ScrollingActivity) getActivity()).onRemoveRecPost(recordingLocalModelList.get(getPostByPostCode(recordingLocalModelList, postCode)));
                    if (recordingLocalModelList.size() > 0) {
                        if (getPostByPostCode(recordingLocalModelList, postCode) > -1)
                            recordingLocalModelList.remove(getPostByPostCode(recordingLocalModelList, postCode));
                    }

                }
                recycleGridLocalRecordingAdapter.updateData(recordingLocalModelList);
            }
        }

    }

    /**
     * Sets the new thumbnail URL on the matching entry in each list and refreshes the adapter of
     * each list that contained the post.
     */
    @Override
    public void onChnageImage(String postCode, String imageUrl) {
        if (recordingServerModelList != null) {
            if (getPostByPostCode(recordingServerModelList, postCode) > -1) {
                if (recordingServerModelList.size() > 0) {
                    recordingServerModelList.get(getPostByPostCode(recordingServerModelList, postCode)).setThumbUrl(imageUrl);
                }
                recycleGridServerRecordingAdapter.updateData(recordingServerModelList);
            }
        }
        if (recordingLocalModelList != null) {
            if (getPostByPostCode(recordingLocalModelList, postCode) > -1) {
                if (recordingLocalModelList.size() > 0) {
                    recordingLocalModelList.get(getPostByPostCode(recordingLocalModelList, postCode)).setThumbUrl(imageUrl);
                }
                recycleGridLocalRecordingAdapter.updateData(recordingLocalModelList);
            }
        }
    }

    /**
     * Restarts paging from offset 0; the response then clears the server list because firstcall is
     * true.
     */
    @Override
    public void updateUiFragment() {
        callChannelData(0);
    }
}
