/*
 * Shows the feed's category tabs once a category request succeeds, and rebuilds them whenever the
 * shared category model has been cleared. onCreateView sends the request, onReqSuccess stores the
 * reply in ModelManager, and initiateViewPager then builds the adapter, tabs and page listener. A
 * refetch starts from setUserVisibleHint when the tab becomes visible, or from updateUiFragment
 * when a "spice.UPDATE_UI_FRAGMENT" broadcast arrives. That broadcast receiver is registered in
 * onResume and unregistered in onStop, and receiverRegistered stops it being registered twice.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.adapter.FeedCategoryListModel;
import com.sydetix.airtelkaraoke.adapter.FeedCategoryTabModel;
import com.sydetix.airtelkaraoke.adapter.FeedTabPagerAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The feed tab. It loads the feed categories ("feed_categories_list", request id 5) into
 * ModelManager and shows one FeedMusicFragment per category, each loading its own posts.
 */
public class FeedFragment extends Fragment implements ResponseListener<JSONObject>, UpdateUiReceiver.UiUpdaterListener {
    /**
     * Null until the first successful reply, and reset to null whenever the shared model is found
     * cleared; setupViewPager builds pages only while it is null.
     */
    private FeedTabPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View rootView;
    private UpdateUiReceiver updateUiReceiver;
    private boolean receiverRegistered;
    private ProgressBar pb_home;
    /**
     * Set from ModelManager just before initiateViewPager, which reads it through setupViewPager.
     */
    private FeedCategoryListModel categoryListModel;
    /**
     * Kept so the next rebuild can remove it, since each rebuild adds a new listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before requestFeedCategory runs, because that method looks up
        // pb_home inside it.
        rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        requestFeedCategory();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The categories are fetched again when the shared model was cleared, e.g. by a language
        // change. Clearing the adapter makes setupViewPager build a new one.
        if (isVisibleToUser && ModelManager.getInstance().getFeedCategoryListModel() == null) {
            adapter = null;
            if (viewPager != null) {
                // Only redraws the pager; it keeps showing its old adapter until setupViewPager
                // sets a new one.
                viewPager.invalidate();
            }
            // rootView, not the pager, is checked, so a first load that failed is also retried.
            if (rootView != null) {
                requestFeedCategory();
            }
        }
        // The hint is handed on only after the refetch check has run.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void requestFeedCategory() {
        try {
            pb_home = (ProgressBar) rootView.findViewById(R.id.pb_home);
            HashMap<String, String> mParams = new HashMap<>();
            String msisdn = StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA");
            if (Utility.isNotNULL(msisdn + "")) {
                mParams.put("msisdn", msisdn);
            } else {
                mParams.put("msisdn", "");
            }
            // The first page of every category comes with the categories.
            mParams.put("limit", "10");
            mParams.put("offset", "0");
            // Without a network no request is sent, so neither callback runs and pb_home stays in
            // whatever state it is in.
            if (NetworkChecking.isNetworkAvailable(getActivity())) {
                // Request id 5 is what onReqSuccess checks; this fragment receives the reply as
                // the listener.
                VolleyManager.makePostReq(5, "feed_categories_list", this, mParams, RequestDataManager.getDefaultHeaderData(getActivity(), msisdn));
            }
        } catch (Exception e) {
        }
    }

    /**
     * One FeedMusicFragment per category, keyed by title as in the listen tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (adapter == null) {
            adapter = new FeedTabPagerAdapter(getChildFragmentManager());
            // Relies on categoryListModel already holding the parsed reply.
            for (FeedCategoryTabModel categoryTabModel : categoryListModel.getFeedCategoryList()) {
                // When two categories share a title, only the first gets a tab.
                if (!adapter.hasFragment(categoryTabModel.getmTitle() + "")) {
                    FeedMusicFragment feedMusicFragment = new FeedMusicFragment();
                    feedMusicFragment.setCatId(categoryTabModel.getId());
                    adapter.addFragment(feedMusicFragment, categoryTabModel.getmTitle() + "");
                }
            }
            viewPager.setAdapter(adapter);
            // Without this removal, each rebuild would stack one more listener on the same pager.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The adapter is null once the model was cleared and before the new reply
                    // arrives, so a swipe in that window asks for the categories again.
                    if (adapter == null) {
                        if (Utility.isNetworkAvailable(getActivity())) {
                            requestFeedCategory();
                        }
                    } else {
                        // A position of -1 is passed on as 0.
                        adapter.onpagetScrolled(position > -1 ? position : 0);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    private void initiateViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        // Called after the adapter is set, so the tabs take their titles from it.
        tabLayout.setupWithViewPager(viewPager);
        // onPageSelected only fires on later page changes, so the page shown first is reported
        // here.
        adapter.onpagetScrolled(viewPager.getCurrentItem());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver object is kept and reused across resumes.
        if (updateUiReceiver == null) {
            updateUiReceiver = new UpdateUiReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("spice.UPDATE_UI_FRAGMENT");
        try {
            // If registering throws, the flag stays false and the next onResume tries again.
            if (!receiverRegistered) {
                getActivity().registerReceiver(updateUiReceiver, intentFilter);
                receiverRegistered = true;
            }
        } catch (Exception p) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (updateUiReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is ignored here.
                getActivity().unregisterReceiver(updateUiReceiver);
            } catch (IllegalArgumentException ex) {
            }
            receiverRegistered = false;
        }
    }

    @Override
    public void onReqSuccess(int requestId, JSONObject result) {
        // Hidden on both success and error, so the spinner never outlives the request.
        if (pb_home != null) {
            pb_home.setVisibility(View.GONE);
        }
        // optString gives "" for a missing errorCode, so such a reply just falls through; any
        // non-zero code leaves the pager as it was.
        if (result.optString("errorCode").equalsIgnoreCase("0") && requestId == 5) {
            try {
                // The reply is parsed into the shared model first and then read back, so the other
                // screens see the same categories.
                ModelManager.getInstance().setFeedCategoryListModel(result.toString());
                categoryListModel = ModelManager.getInstance().getFeedCategoryListModel();
                initiateViewPager();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onReqError(int requestId, VolleyError result) {
        if (pb_home != null) {
            pb_home.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUiFragment() {
        // Does the same as the visibility check in setUserVisibleHint, but runs whether or not the
        // tab is visible.
        if (ModelManager.getInstance().getFeedCategoryListModel() == null) {
            adapter = null;
            if (viewPager != null) {
                viewPager.invalidate();
            }
            if (rootView != null) {
                requestFeedCategory();
            }
        }
    }
}
