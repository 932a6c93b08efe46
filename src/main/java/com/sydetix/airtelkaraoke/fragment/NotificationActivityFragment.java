/*
 * Shows the user's activity notifications as a paged list of feed items and keeps them in step
 * with app-wide broadcasts. Pages are fetched from "notifications_activity" with request code 103,
 * 10 items at a time, and the offset is the page index times 10. The first non-empty page becomes
 * the adapter's list and later pages are appended to it. Paging stops on an empty page through the
 * static loadingMore flag. Receivers registered in onResume and removed in onDestroy receive like,
 * play, image, remove and comment events. Each event finds feeds by post code, changes the first
 * item of each match and pushes the whole list back to the adapter.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.adapter.NotificationActivityAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.FeedModel;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.NotificationAcivitiesListModel;
import com.sydetix.airtelkaraoke.model.NotificationActivity;
import com.sydetix.airtelkaraoke.reciever.ChangeImageReceiver;
import com.sydetix.airtelkaraoke.reciever.CommentReceiver;
import com.sydetix.airtelkaraoke.reciever.LikeCountReceiver;
import com.sydetix.airtelkaraoke.reciever.PlayCountReciver;
import com.sydetix.airtelkaraoke.reciever.RemovePostReciever;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class NotificationActivityFragment extends BaseFragment implements ResponseListener<JSONObject>, LikeCountReceiver.LikeCountListener,
        PlayCountReciver.PlayCountListener, ChangeImageReceiver.IchangeImageListener, RemovePostReciever.PostRemoveListener, UpdateUiReceiver.UiUpdaterListener, CommentReceiver.CommentCountListener {

    private RecyclerView rootView;

    private NotificationActivityAdapter adapter;
    private ArrayList<NotificationActivity> musicModels = new ArrayList<>();
    /**
     * List the adapter displays. Each view creation sets it to a new empty list, and the first
     * non-empty page replaces it.
     */
    private ArrayList<FeedModel> feedModels;

    /**
     * Number of pages requested so far. requestNextData advances it before checking the network,
     * and onReqError steps it back.
     */
    private int offset = 0;
    /**
     * This flag is static, so all instances share it and it outlives a single fragment. It is set
     * back to true when a view starts paging again from page 0.
     */
    public static boolean loadingMore = true;
    private boolean requestPending = false;
    /**
     * First fully visible position. updateData scrolls back to it when it has to create the
     * adapter.
     */
    private int count = 0;
    private Context context;
    private LikeCountReceiver likeCountReceiver;
    private PlayCountReciver playCountReciver;
    private ChangeImageReceiver changeImageReceiver;
    private RemovePostReciever removePostReciever;
    private UpdateUiReceiver updateUiReceiver;
    private CommentReceiver commentReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View temproot = LayoutInflater.from(getActivity()).inflate(R.layout.rowinflater, null, false);
        try {
            rootView = (RecyclerView) temproot.findViewById(R.id.recycleData);

            rootView.setBackgroundResource(R.color.background_light);
            feedModels = new ArrayList<>();
            // Paging state is reset before the first request so every new view starts again at
            // page 0.
            offset = 0;
            loadingMore = true;
            requestNextData();
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rootView.setLayoutManager(manager);
            adapter = new NotificationActivityAdapter(getActivity(), feedModels, true);
            rootView.setAdapter(adapter);


            // Load the next page once the last item is fully visible
            rootView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager)
                            recyclerView.getLayoutManager();
                    count = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (loadingMore && !requestPending) {
                        if (mLayoutManager.findLastCompletelyVisibleItemPosition()
                                == mLayoutManager.getItemCount() - 1) {
                            requestNextData();
                        }
                    }
                }
            });


        } catch (Exception e) {
        }

        return temproot;
    }

    /**
     * Sends page "offset" and advances the counter. For example, successive calls send offsets
     * "0", "10" and "20". The parameters start from the default msisdn map from Utility.
     */
    private void requestNextData() {
        HashMap<String, String> mapParams = Utility.getDefaultMsIsdnData(getActivity());
        mapParams.put("limit", "10");
        mapParams.put("offset", "" + (offset * Integer.parseInt("10")));
        offset++;
        if (NetworkChecking.isNetworkAvailable(getActivity())) {
            requestPending = true;
            VolleyManager.makePostReq(103, "notifications_activity", this, mapParams, RequestDataManager.getDefaultHeaderData(getActivity()));
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are created once and registered again on every resume, each with a filter for
        // its own action. Registration exceptions are swallowed.
        if (likeCountReceiver == null) {
            likeCountReceiver = new LikeCountReceiver(this);
        }
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("spice.LIKED_POST");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(likeCountReceiver, intentFilter2);
        } catch (Exception e) {
        }

        if (playCountReciver == null) {
            playCountReciver = new PlayCountReciver(this);
        }
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("spice.PLAYED_POST");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(playCountReciver, intentFilter3);
        } catch (Exception e) {
        }


        if (changeImageReceiver == null) {
            changeImageReceiver = new ChangeImageReceiver(this);
        }
        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("spice.UPDATED_IMAGE_URL");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(changeImageReceiver, intentFilter4);
        } catch (Exception e) {
        }


        if (removePostReciever == null) {
            removePostReciever = new RemovePostReciever(this);
        }
        IntentFilter intentFilter5 = new IntentFilter();
        intentFilter5.addAction("spice.REMOVE_POST");
        try {

            // This call has no activity null check, so a null activity ends up in the empty catch.
            getActivity().registerReceiver(removePostReciever, intentFilter5);
        } catch (Exception e) {
        }


        if (updateUiReceiver == null) {
            updateUiReceiver = new UpdateUiReceiver(this);
        }
        IntentFilter intentFilter6 = new IntentFilter();
        intentFilter6.addAction("spice.UPDATE_UI_FRAGMENT");
        try {

            getActivity().registerReceiver(updateUiReceiver, intentFilter6);
        } catch (Exception e) {
        }

        if (commentReceiver == null) {
            commentReceiver = new CommentReceiver(this);
        }
        IntentFilter intentFilter7 = new IntentFilter();
        intentFilter7.addAction("spice.COMMENT_COUNT");
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(commentReceiver, intentFilter7);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered in onDestroy, the counterpart of the registrations made in
        // onResume.
        if (likeCountReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(likeCountReceiver);
        }
        if (playCountReciver != null && getActivity() != null) {
            getActivity().unregisterReceiver(playCountReciver);
        }
        if (changeImageReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(changeImageReceiver);
            } catch (Exception e) {
            }
        }
        if (removePostReciever != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(removePostReciever);
            } catch (Exception e) {
            }
        }

        if (updateUiReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(updateUiReceiver);
            } catch (Exception e) {
            }
        }

        if (commentReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(commentReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onReqSuccess(int requestCode, JSONObject response) {
        if (requestCode == 103) {
            requestPending = false;
            // The whole response is passed as a string to the list model, which does the parsing.
            NotificationAcivitiesListModel dataModel = new NotificationAcivitiesListModel(response.toString());
            if (adapter == null) {
                adapter = new NotificationActivityAdapter(getActivity(), feedModels, true);
                rootView.setAdapter(adapter);
            }

            if (dataModel.getNotificationActivitiesList() != null && dataModel.getNotificationActivitiesList().size() > 0) {
                hideErrorView();
                // The first non-empty page replaces the list reference with the parsed list, which
                // the adapter then shares. Later pages go to the adapter, which appends them to
                // that same list.
                if (feedModels.size() == 0) {
                    feedModels = dataModel.getNotificationActivitiesList();
                    updateData(feedModels);
                } else {
                    addData(dataModel.getNotificationActivitiesList());
                }
            } else {
                // An empty first page hides the list and shows no_data, while an empty later page
                // hides the adapter footer. Either way paging stops.
                if (feedModels.size() == 0) {
                    rootView.setVisibility(View.GONE);
                    if (isAdded())
                        showErrorView(getString(R.string.no_data));
                } else {
                    adapter.hideFooter();
                    adapter.notifyItemRemoved(adapter.getItemCount());
                }
                loadingMore = false;
            }
        }

    }

    private void addData(ArrayList<FeedModel> feedModels) {
        if (adapter != null) {
            adapter.addData(feedModels);
        }
    }

    /**
     * Creates the adapter only if it is missing, and gives it the field list rather than the
     * parameter. An IllegalStateException from the adapter update is ignored.
     */
    private void updateData(ArrayList<FeedModel> feedModels) {
        if (adapter == null) {
            adapter = new NotificationActivityAdapter(getActivity(), this.feedModels, true);
            if (rootView != null) {
                rootView.setLayoutManager(new LinearLayoutManager(getActivity()));
                rootView.setAdapter(adapter);
                rootView.scrollToPosition(count);
            }
        }

        try {
            adapter.updateData(feedModels, true);
        } catch (IllegalStateException e) {

        }
    }


    /**
     * Stepping the offset back makes the next request resend the failed page. For example, after
     * offset "10" fails the counter goes from 2 to 1, and the next call sends "10" again. Items
     * already shown stay and no error view appears.
     */
    @Override
    public void onReqError(int requestCode, VolleyError error) {
        requestPending = false;
        if (offset > 0)
            offset--;
        if (feedModels != null && feedModels.size() > 0)
            return;
        rootView.setVisibility(View.GONE);
        try {
            showErrorView(getString(R.string.no_data));
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Sets the like count and the loved flag on the first item of the first matching feed, then
     * refreshes the whole list. An index error from a feed change in between is swallowed.
     */
    @Override
    public void onLikeCountUp(String likeCount, String postCode) {
        try {
            if (feedModels != null && getPostByPostCode(feedModels, postCode) > -1) {
                if (feedModels.size() > 0) {
                    ((MusicItemModelPost) feedModels.get(getPostByPostCode(feedModels, postCode)).getMusicItemModels().get(0)).setLove_count(likeCount);
                    ((MusicItemModelPost) feedModels.get(getPostByPostCode(feedModels, postCode)).getMusicItemModels().get(0)).setLoved(true);
                }
                adapter.updateData(feedModels, true);
            }
        } catch (IndexOutOfBoundsException index) {

        }
    }

    /**
     * Returns the index of the first feed whose first item has a matching post code, ignoring
     * case, or -1 if none matches. A null stored code compares as "", and a null postCode compares
     * as "null". Feeds with no items are skipped.
     */
    private int getPostByPostCode(ArrayList<FeedModel> feedModels, String postCode) {
        int location = -1;
        for (FeedModel data : feedModels) {
            location = location + 1;
            if (data.getMusicItemModels().size() > 0 && ("" + postCode).equalsIgnoreCase(Utility.isNotNULL(((MusicItemModelPost) data.getMusicItemModels().get(0)).getPost_code()) ? ((MusicItemModelPost) data.getMusicItemModels().get(0)).getPost_code() : ""))
                return location;
        }
        return -1;
    }

    /**
     * Same matching rules as the single-index version, but collects the index of every matching
     * feed.
     */
    private ArrayList<Integer> getPostByPostCode(ArrayList<FeedModel> feedModels, String postCode, boolean isCommentCount) {
        ArrayList<Integer> index = new ArrayList<>();
        int location = -1;
        for (FeedModel data : feedModels) {
            location = location + 1;
            if (data.getMusicItemModels().size() > 0 && ("" + postCode).equalsIgnoreCase(Utility.isNotNULL(((MusicItemModelPost) data.getMusicItemModels().get(0)).getPost_code()) ? ((MusicItemModelPost) data.getMusicItemModels().get(0)).getPost_code() : "")) {
                index.add(location);
            }
        }
        return index;
    }


    /**
     * Updates the play count of the first matching feed's first item and refreshes the list.
     */
    @Override
    public void onPlayCountUp(String playCount, String postCode) {
        try {
            if (feedModels != null && getPostByPostCode(feedModels, postCode) > -1) {
                if (feedModels.size() > 0) {
                    ((MusicItemModelPost) feedModels.get(getPostByPostCode(feedModels, postCode)).getMusicItemModels().get(0)).setPlays_count(playCount);
                }
                adapter.updateData(feedModels, true);
            }
        } catch (IndexOutOfBoundsException index) {

        }
    }

    /**
     * Replaces the thumbnail URL of the first matching feed's first item.
     */
    @Override
    public void onChnageImage(String postCode, String imageUrl) {
        try {
            if (feedModels != null && getPostByPostCode(feedModels, postCode) > -1) {
                if (feedModels.size() > 0) {
                    ((MusicItemModelPost) feedModels.get(getPostByPostCode(feedModels, postCode)).getMusicItemModels().get(0)).setUrl_thumbnail(imageUrl);
                }
                adapter.updateData(feedModels, true);

            }
        } catch (IndexOutOfBoundsException index) {

        }
    }

    /**
     * After confirming at least one match, removes every feed whose first item has this post code,
     * ignoring case. A null postCode removes nothing.
     */
    @Override
    public void onRemovePost(String postCode) {
        try {
            if (feedModels != null && getPostByPostCode(feedModels, postCode) > -1) {
                Iterator<FeedModel> iterator = feedModels.iterator();
                while (iterator.hasNext()) {
                    FeedModel data = iterator.next();
                    if (data.getMusicItemModels().size() > 0 && postCode != null && postCode.equalsIgnoreCase(((MusicItemModelPost) data.getMusicItemModels().get(0)).getPost_code()))
                    {
                        iterator.remove();
                    }
                }
                adapter.updateData(feedModels, true);
            }
        } catch (IndexOutOfBoundsException index) {

        }
    }

    @Override
    public void updateUiFragment() {

    }

    /**
     * Updates every feed holding this post, not just the first, so repeated entries stay
     * consistent.
     */
    @Override
    public void commentCount(String commentCount, String postCode) {
        try {
            ArrayList<Integer> locations = getPostByPostCode(feedModels, postCode, true);
            if (feedModels != null && locations.size() > -1) {
                for (int i = 0; i < locations.size(); i++) {
                    ((MusicItemModelPost) feedModels.get(locations.get(i)).getMusicItemModels().get(0)).setComments_counts(commentCount);
                }
                adapter.updateData(feedModels, true);
            }
        } catch (IndexOutOfBoundsException index) {

        }
    }
}
