/*
 * Shows one feed category as a paged, pull-to-refresh list and keeps it matched to a shared
 * per-category cache held by ModelManager. requestData posts a "feed_category" request, and
 * onReqSuccess stores the returned page in the cache and hands it to the adapter. A page request
 * uses code 5 and appends, while the first load and pull-to-refresh use code 122 and replace. The
 * scroll listener asks for the next page when the last row shows, and checkedLoading allows only
 * one such request at a time. Broadcast receivers, registered on the first resume, update single
 * posts in the cache and then redraw the list from it.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.adapter.FeedCategoryTabModel;
import com.sydetix.airtelkaraoke.adapter.FeedRecycleViewAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.FeedModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.ChangeImageReceiver;
import com.sydetix.airtelkaraoke.reciever.CommentReceiver;
import com.sydetix.airtelkaraoke.reciever.FollowUnfollowReceiver;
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

public class FeedMusicFragment extends Fragment implements ResponseListener<JSONObject>, UpdateDataReciever.UpdateListen, LikeCountReceiver.LikeCountListener, PlayCountReciver.PlayCountListener, RemovePostReciever.PostRemoveListener, FollowUnfollowReceiver.FollowUnfollowListener, CommentReceiver.CommentCountListener, ChangeImageReceiver.IchangeImageListener {

    public static boolean flag = true;
    private RecyclerView rootView;
    private FeedRecycleViewAdapter adapter;
    private String catId;
    private int drawableId = -1;
    /**
     * True while the last page or list seen held at least 10 items. The scroll listener only asks
     * for more while this is set.
     */
    public boolean loadingMore = true;

    private Context context;
    private FeedCategoryTabModel categoryTabModel;
    private int offset = 0;
    /**
     * Last visible adapter position, written on every scroll.
     */
    private int count = 0;
    private int mTotalDy;
    /**
     * One map reused for every request, so each call to requestData overwrites all four keys
     * before sending.
     */
    private HashMap<String, String> metaData;
    private String buttonText;
    private String message;
    private TextView errorView;
    private UpdateDataReciever reciever;
    /**
     * The current list for catId, taken from the shared cache after each update.
     */
    private ArrayList<FeedModel> feedModels = new ArrayList<>();
    private LikeCountReceiver likeCountReceiver;
    private int indexfav = 0;
    private PlayCountReciver playCountReciver;
    private RemovePostReciever removePostReciever;
    private FollowUnfollowReceiver followUnfollowReceiver;
    private CommentReceiver commentReceiver;
    private ChangeImageReceiver changeImageReceiver;
    /**
     * Set at the end of the first onResume and never cleared here, so each receiver is registered
     * once per fragment instance.
     */
    private boolean receiversRegistered;


    private SwipeRefreshLayout swipeLayout;
    /**
     * Page-request gate: 1 means idle and 2 means a scroll-triggered request is in flight. Both
     * onReqSuccess and onReqError set it back to 1.
     */
    private int checkedLoading = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rowinflater_listen, null, false);

        if (view != null) {
            // Any exception during setup is swallowed, which skips the steps after it, and the
            // view is still returned.
            try {
                rootView = (RecyclerView) view.findViewById(R.id.recycleData);
                metaData = new HashMap<>();
                context = getActivity();
                errorView = (TextView) view.findViewById(R.id.errorView);
                swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
                rootView.setNestedScrollingEnabled(false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                rootView.setBackgroundResource(R.color.background_light);
                rootView.setLayoutManager(linearLayoutManager);
                // Without an attached activity the adapter stays null and setAdapter receives
                // null; updateData creates it later.
                if (getActivity() != null)
                    adapter = new FeedRecycleViewAdapter(getActivity());
                rootView.setAdapter(adapter);
                // The first load is a forced request: code 122 with offset "0", so it replaces
                // whatever the cache holds for this category.
                requestData(true);


                rootView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        try {
                            LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                            count = manager.findLastVisibleItemPosition();
                            // Load the next page once the last item is visible and no request is pending
                            if (loadingMore && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1 && checkedLoading == 1) {
                                // The gate is closed before the request, because onScrolled fires
                                // many times per gesture and would otherwise send duplicate page
                                // requests.
                                checkedLoading = 2;
                                requestData(false);
                            }

                        } catch (Exception e) {
                        }

                    }
                });

                if (swipeLayout != null) {
                    swipeLayout.setColorSchemeResources(R.color.colorAccent);
                    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            try {
                                ((ScrollingActivity) getActivity()).beforeRefreshCloseSong();
                                if (NetworkChecking.isNetworkAvailable(getActivity())) {
                                    requestData(true);
                                } else {
                                    // With no network no request is sent, so no callback will
                                    // arrive to stop the spinner; it is stopped here instead.
                                    if (swipeLayout != null && swipeLayout.isRefreshing()) {
                                        swipeLayout.setRefreshing(false);
                                    }
                                }
                            } catch (NullPointerException r) {

                            }

                        }
                    });
                }

            } catch (Exception e) {
            }
        }

        return view;
    }


    @Override
    public void onResume() {
        // super.onResume is still called on the early return, as the Fragment lifecycle requires.
        if (receiversRegistered) {
            super.onResume();
            return;
        }

        // Each receiver is created once and registered on the first resume only. All of them are
        // unregistered in onDestroy.
        if (followUnfollowReceiver == null) {
            followUnfollowReceiver = new FollowUnfollowReceiver(this);

        }
        // Each receiver gets its own filter with a single action, and registration goes through
        // the host activity, so onDestroy must unregister through the same activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("spice.FOLLOWUNFOLLOW_ACTION_OUTER");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(followUnfollowReceiver, intentFilter);
        } catch (Exception e) {
        }


        if (likeCountReceiver == null) {
            likeCountReceiver = new LikeCountReceiver(this);

        }
        IntentFilter intentFilterLike = new IntentFilter();
        intentFilterLike.addAction("spice.LIKED_POST");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(likeCountReceiver, intentFilterLike);
        } catch (Exception e) {
        }

        if (playCountReciver == null) {
            playCountReciver = new PlayCountReciver(this);

        }
        IntentFilter intentFilterPlay = new IntentFilter();
        intentFilterPlay.addAction("spice.PLAYED_POST");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(playCountReciver, intentFilterPlay);
        } catch (Exception e) {
        }

        if (removePostReciever == null) {
            removePostReciever = new RemovePostReciever(this);

        }
        IntentFilter intentFilterRemove = new IntentFilter();
        intentFilterRemove.addAction("spice.REMOVE_POST");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(removePostReciever, intentFilterRemove);
        } catch (Exception e) {
        }


        if (commentReceiver == null) {
            commentReceiver = new CommentReceiver(this);
        }
        IntentFilter intentFilterComment = new IntentFilter();
        intentFilterComment.addAction("spice.COMMENT_COUNT");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(commentReceiver, intentFilterComment);
        } catch (Exception e) {
        }


        if (changeImageReceiver == null) {
            changeImageReceiver = new ChangeImageReceiver(this);

        }
        IntentFilter intentFilterImg = new IntentFilter();
        intentFilterImg.addAction("spice.UPDATED_IMAGE_URL");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(changeImageReceiver, intentFilterImg);
        } catch (Exception e) {
        }
        // Set even when a registration threw, so a failed one is not retried on a later resume.
        receiversRegistered = true;

        super.onResume();
    }


    private void requestData(boolean forceRequest) {
        // The same stored value is sent as the msisdn parameter and passed to the default header
        // builder.
        String value = StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA");
        if (Utility.isNotNULL("" + value)) {
            metaData.put("msisdn", value);
        } else {
            // Falls back to an empty msisdn, so the key is present in every request.
            metaData.put("msisdn", "");
        }
        // Page size 10, the same threshold used for loadingMore in updateData and onReqSuccess.
        metaData.put("limit", "10");
        metaData.put("feed_category_id", catId);
        // A refresh starts from the beginning, otherwise continue after the cached items
        metaData.put("offset", forceRequest ? "0" : "" + (ModelManager.getInstance().getFeedCategoryListModel() == null ? "0" : ModelManager.getInstance().getFeedCategoryListModel().getMusicListByCatId(catId).size()));
        // The request code tells onReqSuccess what to do with the reply: 122 replaces the category
        // list and 5 appends to it.
        VolleyManager.makePostReq(forceRequest ? 122 : 5, "feed_category", FeedMusicFragment.this, metaData, RequestDataManager.getDefaultHeaderData(getActivity(), value));
    }

    @Override
    public void dataSetUpdated() {

    }

    /**
     * Set this before the view is created, because onCreateView sends a request at once using
     * catId as feed_category_id and as the cache key.
     */
    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * Shows the cached list when it has posts. Otherwise it sends a page request, whose offset
     * works out to "0" when the cache is missing or empty.
     */
    public void onPageSelected() {

        feedModels = ModelManager.getInstance().getFeedCategoryListModel() == null ? new ArrayList<FeedModel>() : ModelManager.getInstance().getFeedCategoryListModel().getMusicListByCatId(catId);
        if (feedModels != null && feedModels.size() > 0) {
            updateData(feedModels);
        } else {
            requestData(false);
        }
    }


    /**
     * Creates the adapter and a fresh layout manager on demand, then recomputes loadingMore from
     * the size of the whole list. For example, 25 posts sets it true and 7 sets it false.
     */
    public void updateData(ArrayList<FeedModel> list) {
        this.feedModels = list;
        if (this.feedModels == null)
            this.feedModels = new ArrayList<>();

        if (adapter == null && getActivity() != null) {
            adapter = new FeedRecycleViewAdapter(getActivity());
            if (rootView != null) {
                rootView.setLayoutManager(new LinearLayoutManager(getActivity()));
                rootView.setAdapter(adapter);
            }
        }
        if (adapter != null
                && getActivity() != null
                ) {
            adapter.updateData(list);
            loadingMore = list.size() >= Integer.parseInt("10");
        }

        // An empty list hides the RecyclerView, and a non-empty one shows it again.
        if (list != null) {
            if (list.size() == 0) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
            } else {
                if (rootView != null)
                    rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReqSuccess(int requestCode, JSONObject response) {
        // Only an errorCode of "0" counts as success, compared without regard to case. Any other
        // value, including a missing one, shows errorMessage instead. The refresh spinner is
        // stopped on every outcome.
        if (swipeLayout != null && swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        if (!response.optString("errorCode").equalsIgnoreCase("0")) {
            showToast(response.optString("errorMessage", "Please check internet connection"));
        } else {
            try {
                // Replies for any other request code are ignored, but the paging gate is still
                // reset below.
                if (requestCode == 5 || requestCode == 122) {
                    if (response.has("list")) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("list");
                            // A short page means there is nothing more to load
                            loadingMore = jsonArray.length() >= Integer.parseInt("10");

                            ArrayList<FeedModel> feedModelArrayList = getListFromArray(jsonArray);
                            // A page reply is appended to both the cache and the adapter, and it
                            // expects the category cache to exist already.
                            if (requestCode == 5) {
                                ModelManager.getInstance().getFeedCategoryListModel().addDataInCatList(catId, feedModelArrayList);
                                feedModels = ModelManager.getInstance().getFeedCategoryListModel().getMusicListByCatId(catId);

                                if (adapter == null)
                                    adapter = new FeedRecycleViewAdapter(getActivity());
                                adapter.addData(feedModelArrayList);

                            } else {
                                // A refresh goes to the cache through addRefreshDataInCatList, and
                                // the adapter is given only the newly fetched page.
                                ModelManager.getInstance().getFeedCategoryListModel().addRefreshDataInCatList(catId, feedModelArrayList);
                                feedModels = ModelManager.getInstance().getFeedCategoryListModel().getMusicListByCatId(catId);
                                adapter.updateData(feedModelArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Runs after every reply, successful or not, so that scrolling can trigger the next page
        // request.
        checkedLoading = 1;

    }

    /**
     * context is captured in onCreateView; before that, no toast is shown.
     */
    private void showToast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entries that are not JSON objects, or that make FeedModel throw a JSONException, are
     * skipped, so the result can be shorter than the array. loadingMore is based on the array
     * length, not on this list.
     */
    private ArrayList<FeedModel> getListFromArray(JSONArray array) {
        ArrayList<FeedModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                FeedModel model = new FeedModel(array.getJSONObject(i));
                list.add(model);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Opens the paging gate again so a later scroll can retry, and stops the refresh spinner.
     */
    @Override
    public void onReqError(int requestCode, VolleyError error) {
        checkedLoading = 1;
        if (swipeLayout != null && swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        if (getActivity() != null)
            showErrorView(getString(R.string.no_data));

    }

    private void hideErrorView() {

    }

    private void showErrorView(String message) {
    }

    /**
     * Ignored unless the cache, catId, postId and the count all pass Utility.isNotNULL. The post
     * is updated in the cache, and onPageSelected then redraws the full list from it.
     */
    @Override
    public void onLikeCountUp(String likeCountStr, String postId) {
        if (ModelManager.getInstance().getFeedCategoryListModel() != null && Utility.isNotNULL(catId) && Utility.isNotNULL(postId) && Utility.isNotNULL(likeCountStr)) {

            ModelManager.getInstance().getFeedCategoryListModel().updatePostLikeCount(catId, postId, likeCountStr);
            onPageSelected();
        }
    }

    /**
     * onPageSelected runs even when the cache is missing. In that case it finds no posts and sends
     * a page request with offset "0".
     */
    @Override
    public void onPlayCountUp(String playCountStr, String postId) {
        if (ModelManager.getInstance().getFeedCategoryListModel() != null) {
            ModelManager.getInstance().getFeedCategoryListModel().updatePostPlayCount(catId, postId, playCountStr);
        }
        onPageSelected();
    }

    /**
     * Drops the post from this category's cache and redraws, provided the cache exists.
     */
    @Override
    public void onRemovePost(String postId) {
        if (ModelManager.getInstance().getFeedCategoryListModel() != null) {
            ModelManager.getInstance().getFeedCategoryListModel().updatePostRemove(catId, postId);
            onPageSelected();
        }
    }


    /**
     * Each receiver is unregistered in its own try, so a failure on one does not stop the others.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (commentReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(commentReceiver);
            } catch (Exception e) {

            }
        }
        if (likeCountReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(likeCountReceiver);
            } catch (Exception e) {

            }
        }

        if (playCountReciver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(playCountReciver);
            } catch (Exception e) {

            }
        }

        if (removePostReciever != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(removePostReciever);
            } catch (Exception e) {
            }
        }

        if (followUnfollowReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(followUnfollowReceiver);
            } catch (Exception e) {

            }
        }


        if (changeImageReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(changeImageReceiver);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Updates the follow state in the cached posts of this category, then redraws.
     */
    @Override
    public void followUnfollowAction(String action, String msisdn) {
        if (ModelManager.getInstance().getFeedCategoryListModel() != null) {
            ModelManager.getInstance().getFeedCategoryListModel().updatePostFollowUnFollow(catId, action, msisdn);
            onPageSelected();
        }
    }

    /**
     * Returns the positions of posts whose first item's first singer matches singerMsisdn,
     * ignoring case. A blank post msisdn is compared as "". Example: msisdns A, B, A searched for
     * A give [0, 2].
     */
    private ArrayList<Integer> getPostBySingerMsisdn(ArrayList<FeedModel> feedModels, String singerMsisdn) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Starts at -1 so the first increment gives index 0.
        int count = -1;
        for (FeedModel musicItemModel : feedModels) {
            count++;
            String msisdnPost = musicItemModel.getMusicItemModels().get(0).getSingers().get(0).getMsisdn();
            if (("" + singerMsisdn).equalsIgnoreCase(Utility.isNotNULL(msisdnPost) ? musicItemModel.getMusicItemModels().get(0).getSingers().get(0).getMsisdn() : ""))
                arrayList.add(count);

        }
        return arrayList;
    }

    /**
     * Writes the new comment count for postCode into the cache, then redraws.
     */
    @Override
    public void commentCount(String commentCount, String postCode) {
        if (ModelManager.getInstance().getFeedCategoryListModel() != null) {
            ModelManager.getInstance().getFeedCategoryListModel().updateCommentCount(catId, commentCount, postCode);
            onPageSelected();
        }
    }

    /**
     * Writes the new image URL for postCode into the cache, then redraws.
     */
    @Override
    public void onChnageImage(String postCode, String imageUrl) {
        if (ModelManager.getInstance().getFeedCategoryListModel() != null) {
            ModelManager.getInstance().getFeedCategoryListModel().updateChangeImageUrl(catId, imageUrl, postCode);
            onPageSelected();
        }
    }
}
