/*
 * Hosts the notification tabs: a ViewPager of child fragments with a TabLayout bound to it.
 * setupViewPager builds a new adapter with a new Activity page, and an Invite page when the duet
 * feature flag is off. It runs in onCreateView and again on every visibility hint once the pager
 * exists.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.adapter.NotificationTabPageAdapter;
import com.sydetix.airtelkaraoke.util.AppConfig;

public class NotificationFragment extends Fragment {

    private NotificationTabPageAdapter adapter;
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.notification_fragment_view, container, false);

        // Setup failures are swallowed, and the view is still returned.
        try {
            viewPager = (ViewPager)rootView. findViewById(R.id.view_pager);
            setupViewPager(viewPager);

            tabLayout =(TabLayout) rootView.findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewPager);
        }catch (Exception e)
        {

        }

        return  rootView;


    }
    public void refreshData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Any visibility change, including hiding, rebuilds the pages with fresh fragments. The
     * Activity tab therefore starts again from page 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewPager != null)
            setupViewPager(viewPager);
    }

    public void setupViewPager(ViewPager viewPager)
    {
        // Existing page views are cleared before the replacement adapter is set.
        if (viewPager != null && viewPager.getAdapter() != null)
        {
            viewPager.invalidate();
            viewPager.removeAllViews();
            viewPager.requestLayout();
        }
        // The child fragment manager makes the pages owned by this fragment.
        adapter = new NotificationTabPageAdapter(getChildFragmentManager());
        adapter.addFragment(new NotificationActivityFragment(),getString(R.string.title_activity),getString(R.string.title_activity));
        // The Invite tab is added only when IS_CLOSED_DUET_FEATURE is false.
        if(!AppConfig.IS_CLOSED_DUET_FEATURE)
             adapter.addFragment(new NotificationInviteFragment(),getString(R.string.title_invite),getString(R.string.title_invite));
        viewPager.setAdapter(adapter);
    }

}
