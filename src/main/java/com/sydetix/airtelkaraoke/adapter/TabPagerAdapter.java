/*
 * Backs a tab pager with fragments and titles added in pairs through addFragment. The two lists
 * stay index-aligned, so getItem, getCount and getPageTitle read the same position from each.
 * hasFragment and getPositionByCat find a tab by its exact title, and onpagetScrolled refreshes
 * the page at a position when it is a MusicFragment.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydetix.airtelkaraoke.fragment.MusicFragment;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private ArrayList<MusicItemModel> musicList;

    public TabPagerAdapter(FragmentManager fm) {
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

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A negative position returns an empty string, which covers the -1 that getPositionByCat
        // returns for an unknown title.
        if (position > -1)
            return mFragmentTitleList.get(position);
        return "";
    }

    public ArrayList<MusicItemModel> getMusicList() {
        return musicList;
    }

    /**
     * Notifying does not change the page count, which always comes from the fragment list.
     */
    public void setMusicList(ArrayList<MusicItemModel> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    /**
     * tabPos % 3 picks the key compared: 0 artist, 1 album id, 2 genre. For example, tabPos 4
     * gives 1, so album ids are compared. Prefixing "" turns null into "null", so two null keys
     * count as equal, and the match ignores case.
     */
    private boolean isContainSame(ArrayList<MusicModel> listObj, MusicModel newObj, int tabPos) {
        int type = (tabPos % 3);
        switch (type) {
            case 0:
                for (MusicModel musicModel : listObj) {
                    if (("" + newObj.getArtist()).equalsIgnoreCase("" + musicModel.getArtist()))
                        return true;
                }
                break;

            case 1:
                for (MusicModel musicModel : listObj) {
                    if (("" + newObj.getAlbum_id()).equalsIgnoreCase("" + musicModel.getAlbum_id()))
                        return true;
                }
                break;


            case 2:
                for (MusicModel musicModel : listObj) {
                    if (("" + newObj.getGener()).equalsIgnoreCase("" + musicModel.getGener()))
                        return true;
                }
                break;
        }

        return false;
    }


    /**
     * Returns a new list with the same items in the same order, and an empty list when musicList
     * is null.
     */
    private ArrayList<MusicItemModel> getShortedData(int tabPos) {
        ArrayList<MusicItemModel> musicItemModels = new ArrayList<>();
        if (musicList != null)
            for (MusicItemModel musicItemModel : musicList) {
                musicItemModels.add(musicItemModel);
            }

        return musicItemModels;
    }

    public void onpagetScrolled(int position) {
        // Positions at or beyond the fragment count and pages that are not MusicFragment are
        // skipped.
        if (mFragmentList.size() > position
                && mFragmentList.get(position) instanceof MusicFragment)
            ((MusicFragment) mFragmentList.get(position)).updateData();
    }

    public boolean hasFragment(String tag) {
        // Case-sensitive exact match against the stored tab titles.
        if (mFragmentTitleList.contains(tag))
            return true;
        return false;
    }

    public int getPositionByCat(String categoryname) {
        return mFragmentTitleList.indexOf(categoryname);
    }
}
