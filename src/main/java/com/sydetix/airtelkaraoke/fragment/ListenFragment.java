/*
 * Fetches the listen categories with request 5 ("listen_categories_list"), paged with a limit of
 * 10 and an offset taken from the listen list already loaded. It then builds a tab pager with one
 * ListenMusicFragment per category. A response counts only when its errorCode is "0"; it is then
 * stored in ModelManager, cached in categoryListModel, and initiateViewPager builds the tabs. As
 * in the pager flow, a null adapter marks the pager for rebuilding. The update receiver is
 * registered on resume and unregistered on stop, so it listens only between those two calls.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.adapter.ListenTabPagerAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ListenCategoryListModel;
import com.sydetix.airtelkaraoke.model.ListenCategoryTabModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.HashMap;

import org.json.JSONObject;

public class ListenFragment extends Fragment implements ResponseListener<JSONObject>, UpdateUiReceiver.UiUpdaterListener {
    private ListenTabPagerAdapter adapter;
    private ViewPager viewPager;
    private View rootView;
    private UpdateUiReceiver updateUiReceiver;
    private boolean receiverRegistered;
    private ViewPager.OnPageChangeListener pageChangeListener;
    ProgressBar pb_home;
    /**
     * Set from ModelManager on each successful response and read by setupViewPager, which
     * therefore must run after onReqSuccess has stored it.
     */
    private ListenCategoryListModel categoryListModel;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_home_fragment, container, false);

        // This request never shows the progress bar; only a successful response hides it.
        requestListenCatgory();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Requests the categories again only when the fragment becomes visible while the listen
        // category model is null and a pager already exists. Unlike updateUiFragment, it does not
        // update the banner.
        if ((isVisibleToUser) && (ModelManager.getInstance().getListenCategoryListModel() == null)) {
            adapter = null;
            if (viewPager != null) {
                viewPager.invalidate();
               requestListenCatgory();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void requestListenCatgory() {
        try {
            final HashMap<String, String> mMap = new HashMap<>();
            pb_home=(ProgressBar)rootView.findViewById(R.id.pb_home);
            final HashMap<String, String> mParams = new HashMap<>();
            String msisdm = StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA");
            if(Utility.isNotNULL(msisdm+"")){
                mParams.put("msisdn",msisdm);
            }else { mParams.put("msisdn", "");}
            mParams.put("limit", "10");
            // The offset is the size of the music item list in the listen list model, or 0 while
            // that model is null; for example, 20 loaded items send "20".
            mParams.put("offset",  (ModelManager.getInstance().getListenListModel() == null?0:ModelManager.getInstance().getListenListModel().getMusicItemModels().size()) + "");

            // When offline no request is sent and the progress bar is left as it is.
            if (NetworkChecking.isNetworkAvailable(getActivity())) {

                VolleyManager.makePostReq(5, "listen_categories_list", this, mParams, RequestDataManager.getDefaultHeaderData(getActivity(),msisdm));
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
        if (adapter == null) {
            adapter = new ListenTabPagerAdapter(getChildFragmentManager());

            for (ListenCategoryTabModel categoryTabModel : categoryListModel.getListenCategoryList()) {
                // A title that is already present is skipped, so duplicate titles give one tab;
                // every category uses a ListenMusicFragment set to its id.
                if (!adapter.hasFragment(categoryTabModel.getmTitle() + "")) {
                    ListenMusicFragment listenMusicFragment = new ListenMusicFragment();
                    listenMusicFragment.setCatId(categoryTabModel.getId());
                    adapter.addFragment(listenMusicFragment, categoryTabModel.getmTitle() + "");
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
                    if (adapter == null) {

                        if (Utility.isNetworkAvailable(getActivity())) {
                            requestListenCatgory();
                        }
                    } else {
                        // A negative position falls back to the first page.
                        if (position > -1) {
                            adapter.onpagetScrolled(position);
                        } else {
                            adapter.onpagetScrolled(0);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Deferred so that it runs after initiateViewPager has finished, including the
            // TabLayout setup and notifyDataSetChanged.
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


    @Override
    public void onResume() {
        super.onResume();
        if (updateUiReceiver == null) {
            updateUiReceiver = new UpdateUiReceiver(this);
        }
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
        // Unregistering here and clearing the flag lets the next onResume register again, so
        // onResume and onStop form a pair.
        if (updateUiReceiver != null) {
            try {
                getActivity().unregisterReceiver(updateUiReceiver);
            } catch (IllegalArgumentException ex) {
            }
            // The flag is cleared even when unregistering threw, because that exception means the
            // receiver was not registered.
            receiverRegistered = false;
        }
    }

    private TabLayout tabLayout;

    private void initiateViewPager() {

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Runs even when setupViewPager skipped building because the adapter already existed, so
        // each successful response reports the current page at once.
        adapter.onpagetScrolled(viewPager.getCurrentItem());
        adapter.notifyDataSetChanged();
    }


    /**
     * Needs adapter and viewPager to be non-null; in this file it runs only from the runnable that
     * setupViewPager posts.
     */
    public void setUpMusic() {
        adapter.onpagetScrolled(viewPager.getCurrentItem());

    }

    @Override
    public void onReqSuccess(int requestId, JSONObject result) {
        // A missing errorCode reads as an empty string, which is not "0", so the response takes
        // the error path; the pager and progress bar are then left as they are.
        if (!result.optString("errorCode").equalsIgnoreCase("0")) {
            showToast(result.optString("errorMessage", "Please check internet connection"));
        } else if (requestId == 5) {
            try {
                pb_home.setVisibility(View.GONE);
                // Unlike the song categories, no sorting model is selected here, so only a parse
                // failure can stop the pager from being built.
                ModelManager.getInstance().setListenCategoryListModel(result.toString());
                categoryListModel = ModelManager.getInstance().getListenCategoryListModel();
                initiateViewPager();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

    private void showToast(String message) {
    }

    @Override
    public void onReqError(int requestId, VolleyError result) {

    }

    @Override
    public void updateUiFragment() {
        // The broadcast path also updates the banner, and it sends a request only once a pager
        // exists.
        if (ModelManager.getInstance().getListenCategoryListModel() == null) {
            adapter = null;
            if (viewPager != null) {
                viewPager.invalidate();
               requestListenCatgory();
            }
            if(getActivity() instanceof ScrollingActivity){
                ((ScrollingActivity)getActivity()).updateBannerScrollView(2);
            }
        }
    }

}
