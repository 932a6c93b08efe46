/*
 * Parses a search response into one mixed list. Songs, singers, recorded posts and, when the duet
 * feature is open, duet invites are each wrapped in their model with a tag string and appended in
 * that order to searchObjectList. The raw arrays are kept and exposed by getters; each is null
 * when the response lacks its key. After parsing, updatePostLikeCount patches like counts on the
 * post entries in place.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.AppConfig;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchData extends BaseResponseModel {

    /**
     * These typed lists start empty in the constructor, which fills only searchObjectList.
     */
    private ArrayList<MusicItemModel> searchedItem;
    private ArrayList<SearchSingerList> searchSingerLists;
    private JSONArray jsonArray, jsonSongDetails,jsonSongDetailssinger ,jsonRecordedDetails, jsonInvitePost;
    private StringTokenizer jsonStr;
    private ArrayList<MusicItemModelPost> notificationInvitesList;
    /**
     * Initialised at declaration, so it is non-null even when parsing fails. It holds
     * MusicItemModel, SearchSingerList and MusicItemModelPost objects, which are told apart by
     * instanceof.
     */
    private ArrayList<Object> searchObjectList = new ArrayList<>();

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

    public SearchData(String response) {
        super(response);
        searchedItem = new ArrayList<>();
        searchSingerLists = new ArrayList<>();
        notificationInvitesList = new ArrayList<>();

        try {
            // Unparseable text, or any element that getJSONObject cannot read as an object, ends
            // parsing through the outer catch. Items added before that point stay in the list.
            JSONObject jsonObject = new JSONObject(response);
            jsonSongDetails = jsonObject.optJSONArray("songs");
            if (jsonSongDetails != null) {
                for (int arrSongItem = 0; arrSongItem < jsonSongDetails.length(); arrSongItem++) {
                    // This section passes the tag "s_songs"; the later sections pass "s_singers",
                    // "s_recorded" and "s_invites".
                    searchObjectList.add(new MusicItemModel(jsonSongDetails.getJSONObject(arrSongItem), "s_songs"));
                }
            }
            jsonSongDetailssinger = jsonObject.optJSONArray("singer_list");
            if (jsonSongDetailssinger != null) {
                for (int arrSingerItem = 0; arrSingerItem < jsonSongDetailssinger.length(); arrSingerItem++) {
                    searchObjectList.add(new SearchSingerList(jsonSongDetailssinger.getJSONObject(arrSingerItem), "s_singers"));
                }
            }

            jsonRecordedDetails = jsonObject.optJSONArray("recordings");
            if (jsonRecordedDetails != null) {
                for (int arrRecData = 0; arrRecData < jsonRecordedDetails.length(); arrRecData++) {
                    searchObjectList.add(new MusicItemModelPost(jsonRecordedDetails.getJSONObject(arrRecData), "s_recorded", "forsearch"));
                }
            }

            // A separate try, so an exception of any type while reading invites is logged without
            // losing the songs, singers and recordings already added.
            try {
                if (!AppConfig.IS_CLOSED_DUET_FEATURE) {
                    jsonInvitePost = jsonObject.optJSONArray("invites_list");
                    if (jsonInvitePost != null) {
                        for (int arrAllArraysystems = 0; arrAllArraysystems < jsonInvitePost.length(); arrAllArraysystems++) {
                            // optJSONObject is used here rather than getJSONObject, so a
                            // non-object element is passed on as null instead of raising
                            // JSONException.
                            searchObjectList.add(new MusicItemModelPost(jsonInvitePost.optJSONObject(arrAllArraysystems), "s_invites", "forsearch"));
                        }
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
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
     * Example: a post with code "P1" and count "3". Calling with ("p1", "4") sets "4" and marks it
     * loved; repeating the call changes nothing because the counts already match. Every matching
     * post is updated, not just the first.
     */
    public void updatePostLikeCount(String postCode, String loveCount) {
        if (searchObjectList == null)
            return;
        for (int postCount = 0; postCount < searchObjectList.size(); postCount++) {
            // only posts carry a love count
            if (!(searchObjectList.get(postCount) instanceof MusicItemModelPost))
                continue;
            if (postCode.equalsIgnoreCase(((MusicItemModelPost) searchObjectList.get(postCount)).getPost_code())
                    && !loveCount.equalsIgnoreCase(((MusicItemModelPost) searchObjectList.get(postCount)).getLove_count())) {
                ((MusicItemModelPost) searchObjectList.get(postCount)).setLove_count(loveCount);
                ((MusicItemModelPost) searchObjectList.get(postCount)).setLoved(true);
            }
        }
    }
}
