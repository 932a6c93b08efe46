/*
 * Holds pager pages in three parallel lists of fragment, tab title and string id, all filled
 * together by addFragment, so index i in each list refers to the same page. The pager reads pages
 * and titles by index, while callers find, test or retitle pages by id. A music list can also be
 * stored here; setting it refreshes the pager.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydetix.airtelkaraoke.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationTabPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private final List<String> mFragmentIdList = new ArrayList<>();


    private ArrayList<MusicModel> musicList;


    public NotificationTabPageAdapter(FragmentManager fm) {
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

    public void addFragment(Fragment fragment, String title, String id) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mFragmentIdList.add(id);
        notifyDataSetChanged();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    public ArrayList<MusicModel> getMusicList() {
        return musicList;
    }

    public void setMusicList(ArrayList<MusicModel> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    public boolean hasFragment(String fragmentId){
        return mFragmentIdList.contains(fragmentId);
    }

    public void refreshData(int index){
    }

    /**
     * indexOf returns -1 for an unknown id, so get throws IndexOutOfBoundsException; check
     * hasFragment first.
     */
    public Fragment getFragment(String fragmentId){
        int index = mFragmentIdList.indexOf(fragmentId);
        return mFragmentList.get(index);
    }

    /**
     * An unknown id gives index -1, which makes set throw.
     */
    public void updateTitle(String fragmentId, String title){
        int index = mFragmentIdList.indexOf(fragmentId);
        mFragmentTitleList.set(index,title);
    }
}
