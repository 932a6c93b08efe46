/*
 * Parses one search response into a single mixed list of songs, singers, recorded posts and invite
 * posts, tagging each item with its section name so a consumer can tell them apart. The
 * constructor fills the list in a fixed order, songs first and invites last. Afterwards the list
 * changes only through updatePostLikeCount, clearList, addDataInCatList and the setter. The
 * separate typed lists for songs, singers and invites are not filled by the constructor and stay
 * empty unless replaced through their setters.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleComponentSearchDetail extends BaseResponseModel {
    private ArrayList<MusicItemModel> searchedItem = new ArrayList<>();
    private ArrayList<SearchSingerList> searchSingerLists = new ArrayList<>();
    private ArrayList<MusicItemModelPost> notificationInvitesList = new ArrayList<>();
    private ArrayList<Object> searchObjectList = new ArrayList<>();
    private JSONArray jsonArray;
    /**
     * The raw arrays are kept so callers can read each section again through the getters; each is
     * null when its key is missing.
     */
    private JSONArray jsonSongDetails;
    private JSONArray jsonSongDetailssinger;
    private JSONArray jsonRecordedDetails;
    private JSONArray jsonInvitePost;
    private StringTokenizer jsonStr;

    public JSONArray getJsonSongDetailssinger() {
        return jsonSongDetailssinger;
    }

    public JSONArray getJsonSongDetails() {
        return jsonSongDetails;
    }

    public JSONArray getJsonInvitePost() {
        return jsonInvitePost;
    }

    public JSONArray getJsonRecordedDetails() {
        return jsonRecordedDetails;
    }



    public SingleComponentSearchDetail(String response) {
        super(response);
        // A JSONException anywhere here, such as unparseable text or an element that is not an
        // object, stops parsing at that point. Items added before the failure stay in the list and
        // later sections are skipped, so a bad song element also drops all singers, recordings and
        // invites.
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonSongDetails = jsonObject.optJSONArray("songs");
            if (jsonSongDetails != null) {
                for (int i = 0; i < jsonSongDetails.length(); i++) {
                    searchObjectList.add(new MusicItemModel(jsonSongDetails.getJSONObject(i), "s_songs"));
                }
            }
            jsonSongDetailssinger = jsonObject.optJSONArray("singer_list");
            if (jsonSongDetailssinger != null) {
                for (int i = 0; i < jsonSongDetailssinger.length(); i++) {
                    searchObjectList.add(new SearchSingerList(jsonSongDetailssinger.getJSONObject(i), "s_singers"));
                }
            }


            jsonRecordedDetails = jsonObject.optJSONArray("recordings");

            if (jsonRecordedDetails != null) {
                for (int i = 0; i < jsonRecordedDetails.length(); i++) {
                    searchObjectList.add(new MusicItemModelPost(jsonRecordedDetails.getJSONObject(i), "s_recorded", "forsearch"));
                }
            }

            // Invites sit in their own try, so a failure there keeps the songs, singers and
            // recordings already parsed. optJSONObject gives null for a non-object element instead
            // of throwing.
            try {
                jsonInvitePost = jsonObject.optJSONArray("invites_list");
                if (jsonInvitePost != null) {
                    for (int i = 0; i < jsonInvitePost.length(); i++) {
                        searchObjectList.add(new MusicItemModelPost(jsonInvitePost.optJSONObject(i), "s_invites", "forsearch"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Object> getSearchObjectList() {
        return searchObjectList;
    }

    public void setSearchObjectList(ArrayList<Object> searchObjectList) {
        this.searchObjectList = searchObjectList;
    }

    public ArrayList<MusicItemModel> getSearchSongs() {
        return searchedItem;
    }

    public ArrayList<SearchSingerList> getSingerList() {
        return searchSingerLists;
    }


    public ArrayList<SearchSingerList> getSearchSingerLists() {
        return searchSingerLists;
    }

    public void setSearchSingerLists(ArrayList<SearchSingerList> searchSingerLists) {
        this.searchSingerLists = searchSingerLists;
    }

    public ArrayList<MusicItemModelPost> getNotificationInvitesList() {
        return notificationInvitesList;
    }

    public void setNotificationInvitesList(ArrayList<MusicItemModelPost> notificationInvitesList) {
        this.notificationInvitesList = notificationInvitesList;
    }

    /**
     * Matches posts by code, ignoring case, and writes only when the count differs. For example, a
     * post with love_count "4" given "5" gets "5" and is marked loved, while given "4" it is left
     * as is. post_code and love_count must be non-null.
     */
    public void updatePostLikeCount(String post_code, String love_count) {
        for (int i = 0; i < searchObjectList.size(); i++) {
            if (searchObjectList.get(i) instanceof MusicItemModelPost
                    && post_code.equalsIgnoreCase(((MusicItemModelPost) searchObjectList.get(i)).getPost_code())) {
                if (!love_count.equalsIgnoreCase(((MusicItemModelPost) searchObjectList.get(i)).getLove_count())) {
                    ((MusicItemModelPost) searchObjectList.get(i)).setLove_count(love_count);
                    ((MusicItemModelPost) searchObjectList.get(i)).setLoved(true);
                }
            }
        }
    }

    public void clearList() {
        if (searchObjectList != null) {
            searchObjectList.clear();
        } else {
            searchObjectList = new ArrayList<>();
        }
    }

    /**
     * Appends after the existing items, and does nothing when the list was set to null through
     * setSearchObjectList.
     */
    public void addDataInCatList(ArrayList<Object> searchSingerListArrayList) {
        if (searchObjectList != null)
            this.searchObjectList.addAll(searchSingerListArrayList);
    }

}
