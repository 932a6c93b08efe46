/*
 * Response model that accumulates singers across calls: addDataInCatList appends a batch,
 * clearList empties it, and getSingerLists returns the live list.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

public class SingerInviteList extends BaseResponseModel {
    private ArrayList<SearchSingerList> singerMapList = new ArrayList<>();

    private ArrayList<SearchSingerList> singerInviteList;


    public SingerInviteList(String response) {
        super(response);
        if (singerInviteList == null) {
            singerInviteList = new ArrayList<>();
        }
    }

    /**
     * Recreates the list if it is null so later appends do not fail.
     */
    public void clearList() {
        if (singerMapList != null) {
            singerMapList.clear();
        } else {
            singerMapList = new ArrayList<>();
        }
    }

    public void addDataInCatList(ArrayList<SearchSingerList> searchSingerListArrayList) {
        this.singerMapList.addAll(searchSingerListArrayList);

    }

    public ArrayList<SearchSingerList> getSingerLists() {
        return singerMapList;
    }
}
