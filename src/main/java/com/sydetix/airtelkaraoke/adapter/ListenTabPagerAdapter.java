/*
 * Holds ListenMusicFragment pages and their tab titles in two parallel lists that addFragment
 * fills together, so index i in one list matches index i in the other. Pages and titles are read
 * back by position, and hasFragment and getPositionByCat look up a page by its title.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydetix.airtelkaraoke.fragment.ListenMusicFragment;

import java.util.ArrayList;
import java.util.List;

public class ListenTabPagerAdapter extends FragmentPagerAdapter {
    private final List<ListenMusicFragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ListenTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * The order of calls sets the tab order. Duplicate titles are accepted, and the title lookups
     * then find the first of them.
     */
    public void addFragment(ListenMusicFragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only negative positions get the empty title.
        if (position > -1)
            return mFragmentTitleList.get(position);

        return "";
    }

    public boolean hasFragment(String title) {
        return mFragmentTitleList.contains(title);
    }

    /**
     * Returns the first index with this title, or -1 when it is absent; getPageTitle turns -1 into
     * an empty title.
     */
    public int getPositionByCat(String title) {
        return mFragmentTitleList.indexOf(title);
    }

    public void onpagetScrolled(int position) {
    }
}
