/*
 * Shows the songs of one category in a vertical list, loads further pages from the server as the
 * user scrolls, and reflects download progress. The category id comes from setCatId and is the key
 * into the song cache in ModelManager. onCreateView builds the list and fills it from that cache
 * on a later main-thread pass, while updateData reloads it and decides whether paging is on.
 * Scrolling to the last fully visible item sends request 111, and onReqSuccess appends the
 * returned songs to both the cache and the adapter. A receiver registered in onCreateView and
 * removed in onDestroyView passes download events for each song code to the adapter.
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

public class MusicTilawatFragment extends Fragment implements ResponseListener<JSONObject>,
        DownloadpdateReciever.DownloadRecievedListener {
    /**
     * Category whose songs are shown. It is the lookup key into the ModelManager cache and the
     * category_id request parameter.
     */
    private String catId;
    private RecycleGridAdapter adapter;
    int i = 0;

    /**
     * True while more pages may exist. updateData sets it when the list holds at least 10 songs,
     * and a page of fewer than 10 clears it.
     */
    private boolean loadingMore;
    /**
     * Blocks a second request 111 while one is in flight. It is set only when a request is
     * actually sent and cleared on success or error.
     */
    private boolean requestPending;
    /**
     * First fully visible list position, rewritten on every scroll event.
     */
    private int count;
    private int mTotalDy;
    private Context context;

    private DownloadpdateReciever downloadReciever;

    private RecyclerView rootView;
    private ArrayList<MusicItemModel> musicModels = new ArrayList<>();


    @Nullable
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        final View temproot = LayoutInflater.from(getActivity()).inflate(R.layout.rowinflater, null, false);
        try {


            rootView = (RecyclerView) temproot.findViewById(R.id.recycleData);

            // The adapter outlives the view and is reused when the view is created again. With no
            // activity it stays null, which is why later calls check it for null.
            if (adapter == null)
            {
                if (getActivity() != null)
                    adapter = new RecycleGridAdapter(getActivity(), catId);
            }
            rootView.setBackgroundResource(R.color.background_light);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rootView.setLayoutManager(manager);
            rootView.setAdapter(adapter);

            // Posting defers the cache read until after onCreateView returns, on the main looper
            // this method runs on.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ModelManager.getInstance().getCategoryListModel() != null) {
                        musicModels = ModelManager.getInstance().getCategoryListModel().getMusicListByCatId(catId);
                        if (adapter != null)
                            adapter.updateData(musicModels);
                    }
                }
            });
            // Load the next page once the last item is fully visible
            rootView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager)
                            recyclerView.getLayoutManager();
                    count = mLayoutManager.findFirstCompletelyVisibleItemPosition();

                    // With 10 songs shown, a request fires once position 9 is fully visible,
                    // paging is on and no request is pending.
                    if (loadingMore && !requestPending) {
                        if (mLayoutManager.findLastCompletelyVisibleItemPosition()
                                == mLayoutManager.getItemCount() - 1) {
                            requestforMoreData();
                        }
                    }
                }
            });
            // One receiver per view, paired with the unregister in onDestroyView. Any exception in
            // this try block skips the remaining steps silently, and the inflated view is still
            // returned.
            downloadReciever = new DownloadpdateReciever(this);
            IntentFilter intentFilterInstall = new IntentFilter(
                    "DOWNLOADING_UPDATE");
            getActivity().registerReceiver(downloadReciever, intentFilterInstall);
        } catch (Exception e) {
        }
        return temproot;
    }


    /**
     * Asks for the next 10 songs after those already cached. For example, with 20 cached songs the
     * offset is "20". It needs the category list model to be non-null.
     */
    private void requestforMoreData() {
        HashMap<String, String> mapParams = new HashMap<>();
        String msisdn = StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA");
        // Concatenation turns a null msisdn into the text "null" before the check. When the check
        // fails, an empty msisdn is sent.
        if (Utility.isNotNULL(msisdn + "")) {
            mapParams.put("msisdn", msisdn);
        } else {
            mapParams.put("msisdn", "");
        }
        mapParams.put("limit", "10");
        mapParams.put("category_id", catId);
        mapParams.put("offset", ModelManager.getInstance().getCategoryListModel().getMusicListByCatId(catId).size() + "");
        // With no network nothing is sent and requestPending stays false, so the next scroll to
        // the bottom tries again.
        if (NetworkChecking.isNetworkAvailable(getActivity())) {
            requestPending = true;
            VolleyManager.makePostReq(111, "songlist/category_songs", this, mapParams, RequestDataManager.getDefaultHeaderData(getActivity(), msisdn));
        }
    }


    public String getCatId() {
        return catId;
    }

    /**
     * Can be called before the view exists. In that case the adapter receives the id when it is
     * constructed.
     */
    public void setCatId(String catId) {
        this.catId = catId;
        if (adapter != null)
            adapter.updateCatId(catId);
    }


    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the list only when this page becomes visible while the fragment is already
        // resumed.
        if (isVisibleToUser && isResumed()) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (downloadReciever != null && getActivity() != null) {
            try {
                // A receiver that was never registered makes this throw IllegalArgumentException,
                // which is ignored. Clearing the field lets the next view register a fresh
                // receiver.
                getActivity().unregisterReceiver(downloadReciever);
            } catch (IllegalArgumentException e) {
            }
            downloadReciever = null;
        }
        super.onDestroyView();
    }


    /**
     * Reloads this category from the cache, falling back to an empty list, and creates the adapter
     * if a context is attached. For example, 7 songs turn paging off and show the list, while 0
     * songs hide it.
     */
    public void updateData() {
        musicModels = musicModels;
        musicModels = ModelManager.getInstance().getCategoryListModel() != null ? ModelManager.getInstance().getCategoryListModel().getMusicListByCatId(catId) : null;
        if (musicModels == null)
            musicModels = new ArrayList<>();
        if (adapter == null && context != null) {
            adapter = new RecycleGridAdapter(context, catId);
            if (rootView != null) {
                rootView.setLayoutManager(new LinearLayoutManager(context));
                rootView.setAdapter(adapter);
            }
        }
        if (adapter != null && context != null) {
            adapter.updateData(musicModels);
            // Integer.parseInt("10") is 10, the same page size used as the request limit.
            if (musicModels.size() >= Integer.parseInt("10")) {
                loadingMore = true;
            } else {
                loadingMore = false;
            }
        }
        if (musicModels != null) {
            if (musicModels.size() == 0) {
                if (rootView != null)
                    rootView.setVisibility(View.GONE);
            } else {
                if (rootView != null)
                    rootView.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Entries that fail to parse are logged and skipped, so the result can be shorter than the
     * array.
     */
    private ArrayList<MusicItemModel> getListFromArray(JSONArray array) {
        ArrayList<MusicItemModel> musicArrayList = new ArrayList<>();
        for (int cc = 0; cc < array.length(); cc++) {
            try {

                MusicItemModel topicModel = new MusicItemModel(array.getJSONObject(cc));
                musicArrayList.add(topicModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return musicArrayList;
    }

    @Override
    public void onReqSuccess(int requestCode, JSONObject response) {
        // Cleared before parsing, so even a response without song_list allows the next page to be
        // requested.
        if (requestCode == 111)
            requestPending = false;
        if (requestCode == 111 && response.has("song_list")) {
            try {
                JSONArray array = response.getJSONArray("song_list");
                // A short page ends paging. For example, 4 songs returned turns loadingMore off.
                if (array.length() < Integer.parseInt("10"))
                    loadingMore = false;
                ArrayList<MusicItemModel> tempMusicModels = getListFromArray(array);
                if (tempMusicModels != null) {
                    for (MusicItemModel item : tempMusicModels) {
                        // Each new song takes its download progress from local files, and 100
                        // marks it as fully downloaded.
                        item.setDownProgress(Utility.getFilesProgressList(getActivity(), item));
                        if (item.getDownProgress() == 100) {
                            item.setDownloadingCompleted(true);
                        }
                    }
                    // The cache is extended first, so the next offset counts these songs.
                    ModelManager.getInstance().getCategoryListModel().addDataInCatList(catId, tempMusicModels);
                    adapter.addData(tempMusicModels);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReqError(int requestCode, VolleyError error) {
        if (requestCode == 111)
            requestPending = false;
    }

    /**
     * Download broadcasts are forwarded to the adapter by song code.
     */
    @Override
    public void onDownloadCmplete(String songCode, ArrayList<FileDataModel> filePathList) {
        adapter.downloadCompleted(songCode);
    }

    @Override
    public void onDownloadAdded(String songCode) {
        adapter.downloadAdded(songCode);
    }

    @Override
    public void onDownloadFailled(String songCode, String msg) {
        adapter.downloadingError(songCode, true);
    }

    @Override
    public void onDownloadProgressUpdate(String songCode, int percent) {
        adapter.updateProgressData(songCode, percent);
    }
}
