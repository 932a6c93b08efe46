/*
 * Serves FeedMusicFragment pages to a ViewPager from two parallel lists filled by addFragment, so
 * index i holds both a page and its title. Titles double as lookup keys: hasFragment and
 * getPositionByCat search them, and a repeated title resolves to its first position.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydetix.airtelkaraoke.fragment.FeedMusicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter for Feed list details
 * Create the page, title and fragment manager to the pager
 */
public class FeedTabPagerAdapter extends FragmentPagerAdapter {

    private final List<FeedMusicFragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public FeedTabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(FeedMusicFragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A negative position, such as the -1 that getPositionByCat returns for an unknown title,
        // yields an empty title instead of an exception.
        if(position>-1)
        return mFragmentTitleList.get(position);
        else return "";
    }

    public void onpagetScrolled(int position){
    }

    public boolean hasFragment(String fragmentCatName) {
        return mFragmentTitleList.contains(fragmentCatName);
    }

    public int getPositionByCat(String newCat) {
       return mFragmentTitleList.indexOf(newCat);
    }
}
