/*
 * Fetches the song categories with request 4 ("songlist") and stores the JSON in ModelManager. It
 * then builds a tab pager with one child fragment per category. The path is onCreateView →
 * requestForCategories → onReqSuccess → initiateViewPager → setupViewPager, and a posted
 * setUpMusic then reports the current page to the adapter. Becoming visible, or getting a
 * "spice.UPDATE_UI_FRAGMENT" broadcast, requests the categories again, but only while the shared
 * category model is null. The pager adapter is built only while the adapter field is null, so
 * setting it to null is how a rebuild is asked for.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.adapter.HomeSpinnerAdapter;
import com.sydetix.airtelkaraoke.adapter.TabPagerAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.CategoryTabModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HomeFragment extends Fragment implements ResponseListener<JSONObject>, UpdateUiReceiver.UiUpdaterListener {
    /**
     * A null value means the pager needs building: setupViewPager does nothing while this is set.
     */
    private TabPagerAdapter adapter;
    private ViewPager viewPager;
    private View rootView;
    private UpdateUiReceiver updateUiReceiver;
    /**
     * Guards against registering the same receiver twice across repeated resumes.
     */
    private boolean receiverRegistered;
    ProgressBar pb_home;
    /**
     * Kept so that a rebuild can remove the old listener before adding a new one; without that,
     * every rebuild would add another listener that reacts to page changes.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_home_fragment_new, container, false);
        // The spinner gets its adapter over an empty list before any category data has arrived.
        spinnerAdapter = new HomeSpinnerAdapter(getActivity(), new ArrayList<CategoryListModel.SortingModel>());
        (((AppCompatSpinner) rootView.findViewById(R.id.spinner_items))).setAdapter(spinnerAdapter);
        // A new view needs a new pager adapter, so this is cleared to let setupViewPager build one
        // when the response arrives.
        adapter = null;
        requestForCategories();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only when the fragment becomes visible and the shared category model is still null;
        // a loaded model leaves the pager as it is.
        if ((isVisibleToUser) && (ModelManager.getInstance().getCategoryListModel() == null)) {
            adapter = null;
            // viewPager is set only after a successful response, so before that this path sends no
            // request; the request made in onCreateView covers that case.
            if (viewPager != null) {
                viewPager.invalidate();
               requestForCategories();
            }
            // The banner update runs even when viewPager is null and no request was sent.
            if(getActivity() instanceof ScrollingActivity){
                ((ScrollingActivity)getActivity()).updateBannerScrollView(2);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void requestForCategories() {
        try {
            final HashMap<String, String> mParams = new HashMap<>();
            pb_home=(ProgressBar)rootView.findViewById(R.id.pb_home);
            String msisdm = StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA");
            if(Utility.isNotNULL(msisdm+"")){
                mParams.put("msisdn",msisdm);
            }else { mParams.put("msisdn", "");}
            // The progress bar is hidden offline, and otherwise in onReqSuccess for request 4.
            if (NetworkChecking.isNetworkAvailable(getActivity())) {
                pb_home.setVisibility(View.VISIBLE);
                // Request id 4 is the only id that onReqSuccess handles; the header data is built
                // from the same msisdm value.
                VolleyManager.makePostReq(4, "songlist", this, mParams, RequestDataManager.getDefaultHeaderData(getActivity(),msisdm));
            } else {
                pb_home.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Setup the tabs with view pagers(fragment are listed here)
     *
     * @param viewPager instance of view pager
     */
    private void setupViewPager(ViewPager viewPager) {
        // Builds only once for each null adapter, so a second success with the adapter already set
        // changes nothing in the pager.
        if (adapter == null) {
            CategoryListModel categoryListModel = ModelManager.getInstance().getCategoryListModel();
            adapter = new TabPagerAdapter(getChildFragmentManager());
            for (CategoryTabModel categoryTabModel : categoryListModel.getCategoryList()) {
                // Titles are the keys in the adapter, so a category whose title matches an earlier
                // one is skipped. For example, two categories titled "Pop" give one tab, with the
                // first category's id.
                if (!adapter.hasFragment(categoryTabModel.getmTitle() + "")) {
                    // TILAWAT categories get a HamdNaadMusicFragment and every other type gets a
                    // MusicFragment, each given its category id.
                    if (categoryTabModel.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT) {
                        HamdNaadMusicFragment hamdNaadMusicFragment = new HamdNaadMusicFragment();
                        hamdNaadMusicFragment.setCatId(categoryTabModel.getId());
                        adapter.addFragment(hamdNaadMusicFragment, categoryTabModel.getmTitle() + "");
                    } else {
                        MusicFragment musicFragment = new MusicFragment();
                        musicFragment.setCatId(categoryTabModel.getId());
                        adapter.addFragment(musicFragment, categoryTabModel.getmTitle() + "");
                    }
                }
            }
            viewPager.setAdapter(adapter);
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    // A null adapter on page selection means the model was dropped, so the
                    // categories are requested again, but only when the network is up.
                    if (adapter == null) {

                        if (Utility.isNetworkAvailable(getActivity())) {
                            requestForCategories();
                        }
                    } else {
                        adapter.onpagetScrolled(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Posting to the Handler defers setUpMusic until the current message finishes, so it
            // runs after initiateViewPager has also set up the TabLayout.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setUpMusic();
                }
            });


        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Does nothing until both the adapter and the pager exist; otherwise it reports the current
     * page to the adapter again.
     */
    public void refreshView() {


        if (adapter != null) {
            if(viewPager!=null){
                adapter.onpagetScrolled(viewPager.getCurrentItem());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver is reused. It is registered on the first resume and unregistered in
        // onDestroy, and failures to register are ignored.
        if (updateUiReceiver == null) {
            updateUiReceiver = new UpdateUiReceiver(this);
        }
        // A filter is built on every resume but is used only for the first registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("spice.UPDATE_UI_FRAGMENT");
        try {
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (updateUiReceiver != null) {
                getActivity().unregisterReceiver(updateUiReceiver);
            }
        } catch (IllegalArgumentException ex) {
        }
    }

    private TabLayout tabLayout;
    private HomeSpinnerAdapter spinnerAdapter;

    private void initiateViewPager() {

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Needs adapter and viewPager to be non-null; in this file it is called only from the runnable
     * that setupViewPager posts after both are set.
     */
    public void setUpMusic() {
        adapter.onpagetScrolled(viewPager.getCurrentItem());
    }

    @Override
    public void onReqSuccess(int requestId, JSONObject result) {
        // Responses for other request ids are ignored.
        if (requestId == 4) {
            try {
                pb_home.setVisibility(View.GONE);
                // The raw JSON text goes to ModelManager, and the first sorting model is then
                // selected. An empty sorting list throws here; the catch below takes it, so the
                // progress bar is hidden but no pager is built.
                ModelManager.getInstance().setCategoryListModel(result.toString());
                ModelManager.getInstance().getCategoryListModel().setSelectedSortingModel((CategoryListModel.SortingModel) ModelManager.getInstance().getCategoryListModel().getSortingModel().get(0));
                initiateViewPager();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

    /**
     * Errors leave the progress bar and the pager as they are.
     */
    @Override
    public void onReqError(int requestId, VolleyError result) {

    }

    @Override
    public void updateUiFragment() {

        // Follows the same steps as setUserVisibleHint, but without the visibility check, since it
        // is driven by the broadcast.
        if (ModelManager.getInstance().getCategoryListModel() == null) {
            adapter = null;
            if (viewPager != null) {
                viewPager.invalidate();
               requestForCategories();
            }
            if(getActivity() instanceof ScrollingActivity){
                ((ScrollingActivity)getActivity()).updateBannerScrollView(2);
            }
        }
    }
}
