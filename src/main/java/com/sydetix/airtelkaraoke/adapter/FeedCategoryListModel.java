/*
 * Turns a feed response into an ordered list of category tabs and a map from category id to that
 * category's posts, then lets screens page in, refresh, read and patch those lists. Reads go
 * through getMusicListByCatShorted, which returns a shallow copy of the stored list and does not
 * use its sorting argument. Each update method copies the list, changes the shared post objects or
 * drops entries from the copy, and puts the copy back under the same id. Posts are matched through
 * the first music item of each FeedModel, cast to MusicItemModelPost.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.util.Log;

import com.sydetix.airtelkaraoke.model.BaseResponseModel;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.FeedModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the feed categories and the feed list of each category
 */
public class FeedCategoryListModel extends BaseResponseModel {

    private ArrayList<FeedCategoryTabModel> feedCategoryList = new ArrayList<>();
    private HashMap<String, ArrayList<FeedModel>> songMapList = new HashMap<>();

    private CategoryListModel.SortingModel selectedSortingModel;

    public FeedCategoryListModel(String responseString) {
        super(responseString);
        try {
            // Categories come from the categories array of the object parsed by BaseResponseModel;
            // without it the list stays empty and the post loop below runs zero times.
            JSONArray jsonArray = jsonObject.optJSONArray("categories");
            if (jsonArray != null) {
                feedCategoryList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    FeedCategoryTabModel feedCatModel = new FeedCategoryTabModel(jsonArray.getJSONObject(i));
                    feedCategoryList.add(feedCatModel);
                }
            }
            //Feed list receive here
            if (jsonObject.optJSONObject("list") != null) {
                for (FeedCategoryTabModel feedCatModel : feedCategoryList) {
                    ArrayList<FeedModel> feedModels = new ArrayList<>();
                    // Posts are read only when the response has a list object, but each array is
                    // looked up on the top-level object under the category id. A category with no
                    // such array throws JSONException and ends parsing: with ids a and b and only
                    // an a array, the map gets a and lacks b.
                    JSONArray jsonArrayFeedModel = jsonObject.getJSONArray(feedCatModel.getId());
                    for (int i = 0; i < jsonArrayFeedModel.length(); i++) {
                        JSONObject jsonObjectFeedModel = jsonArrayFeedModel.getJSONObject(i);
                        FeedModel feedModel = new FeedModel(jsonObjectFeedModel);
                        feedModels.add(feedModel);
                    }
                    songMapList.put(feedCatModel.getId(), feedModels);
                }
            }
        } catch (JSONException e) {
            // On a JSON error the categories and post lists parsed so far are kept.
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list, empty for an unknown id; adding or removing items doesn't touch the
     * stored list, but the FeedModel objects are shared.
     */
    public ArrayList<FeedModel> getMusicListByCatId(String catId) {
        ArrayList<FeedModel> results = new ArrayList<>();
        if (songMapList.containsKey(catId)) {
            results.addAll(getMusicListByCatShorted(catId, selectedSortingModel));
        }
        return results;
    }

    /**
     * Only posts whose code matches ignoring case and whose love count differs are changed: the
     * count is set and the post marked loved. E.g. stored "5", new "6" sets "6" and loved; new "5"
     * changes nothing. Unlike the other updates, exceptions here reach the caller.
     */
    public void updatePostLikeCount(String catId, String postCode, String loveCount) {
        if (songMapList.containsKey(catId)) {
            ArrayList<FeedModel> feedModelList = getMusicListByCatShorted(catId, selectedSortingModel);
            for (FeedModel feedModel : feedModelList) {
                if (postCode.equalsIgnoreCase(((MusicItemModelPost) feedModel.getMusicItemModels().get(0)).getPost_code())) {
                    if(!loveCount.equalsIgnoreCase(((MusicItemModelPost) feedModelList.get(feedModelList.indexOf(feedModel)).getMusicItemModels().get(0)).getLove_count())) {
                        ((MusicItemModelPost) feedModelList.get(feedModelList.indexOf(feedModel)).getMusicItemModels().get(0)).setLove_count(loveCount);
                        ((MusicItemModelPost) feedModelList.get(feedModelList.indexOf(feedModel)).getMusicItemModels().get(0)).setLoved(true);
                    }
                }
            }
            songMapList.put(catId, feedModelList);
        }
    }

    /**
     * Sets the play count on matching posts. Index and null errors are caught; because the copy
     * shares post objects, counts set before such an error stay even though the put is skipped.
     */
    public void updatePostPlayCount(String catId, String postCode, String playsCount) {
        try {
            if (songMapList.containsKey(catId)) {
                ArrayList<FeedModel> feedModelList = getMusicListByCatShorted(catId, selectedSortingModel);
                for (FeedModel feedModel : feedModelList) {
                    if (postCode.equalsIgnoreCase(((MusicItemModelPost) feedModel.getMusicItemModels().get(0)).getPost_code())) {
                        ((MusicItemModelPost) feedModelList.get(feedModelList.indexOf(feedModel)).getMusicItemModels().get(0)).setPlays_count(playsCount);
                    }
                }
                songMapList.put(catId, feedModelList);
            }
        }catch (IndexOutOfBoundsException e){

        }
        catch (NullPointerException e){

        }
    }

    /**
     * Removal acts on the copy, so it takes effect only through the put; an exception in the loop
     * is logged and the stored list keeps every post.
     */
    public void updatePostRemove(String catId, String postCode){
        try{
            if (songMapList.containsKey(catId)) {
                ArrayList<FeedModel> feedModelList = getMusicListByCatShorted(catId, selectedSortingModel);
                Iterator<FeedModel> iterator = feedModelList.iterator();
                while (iterator.hasNext()){
                    FeedModel feedObj = iterator.next();
                    if(((MusicItemModelPost) feedObj.getMusicItemModels().get(0)).getPost_code().equalsIgnoreCase(postCode)){
                        iterator.remove();
                    }
                }
                songMapList.put(catId, feedModelList);
            }
        }catch (Exception e){
            Log.v("abc",e.getMessage()+"");
        }
    }

    /**
     * Ignores sortingModel and returns a shallow copy of the stored list, or an empty list for an
     * unknown id.
     */
    public ArrayList<FeedModel> getMusicListByCatShorted(String catId, CategoryListModel.SortingModel sortingModel) {
        ArrayList<FeedModel> results = new ArrayList<>();
        if (songMapList.containsKey(catId)) {
                results.addAll(songMapList.get(catId));
        }
        return results;
    }

    public ArrayList<FeedCategoryTabModel> getFeedCategoryList() {
        return feedCategoryList;
    }

    public void setFeedCategoryList(ArrayList<FeedCategoryTabModel> feedCategoryList) {
        this.feedCategoryList = feedCategoryList;
    }

    public HashMap<String, ArrayList<FeedModel>> getSongMapList() {
        return songMapList;
    }

    public void setSongMapList(HashMap<String, ArrayList<FeedModel>> songMapList) {
        this.songMapList = songMapList;
    }

    /**
     * Appends a page to the stored list in place. For a new id the caller's list itself is stored,
     * so the caller's later changes to it show up here.
     */
    public void addDataInCatList(String catId, ArrayList<FeedModel> feedModelList) {
        ArrayList<FeedModel> mergeList = new ArrayList<>();
        if (songMapList.containsKey(catId)) {
            mergeList = songMapList.get(catId);
            mergeList.addAll(feedModelList);
            songMapList.put(catId, mergeList);
        } else {
            songMapList.put(catId, feedModelList);
        }
    }

    /**
     * A refresh replaces the category's list with a copy of the first page, so later appends do
     * not change the caller's list.
     */
    public void addRefreshDataInCatList(String catId, ArrayList<FeedModel> feedModelList) {
        songMapList.put(catId, new ArrayList<>(feedModelList));
    }

    /**
     * Matches on the first singer of each post, cast to FeedUser. The flag is true only when
     * isFollowing parses as true ignoring case: "TRUE" gives true, "yes" or null gives false. All
     * exceptions are swallowed.
     */
    public void updatePostFollowUnFollow(String catId, String isFollowing, String msisdn) {
        try {
            if (songMapList.containsKey(catId)) {
                ArrayList<FeedModel> feedModelList = getMusicListByCatShorted(catId, selectedSortingModel);
                for (FeedModel feedModel : feedModelList) {
                    if (msisdn.equalsIgnoreCase(((FeedUser) ((MusicItemModelPost) feedModel.getMusicItemModels().get(0)).getSingers().get(0)).getMsisdn())) {
                        ((FeedUser) ((MusicItemModelPost) feedModel.getMusicItemModels().get(0)).getSingers().get(0)).setIs_following(Utility.isNotNULL(isFollowing)?Boolean.parseBoolean(isFollowing):false);
                    }
                }
                songMapList.put(catId, feedModelList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same copy, patch and put pattern as the play count, with any exception swallowed.
     */
    public void updateCommentCount(String catId, String commentCount, String postCode) {
        try {
            if (songMapList.containsKey(catId)) {
                ArrayList<FeedModel> feedModelList = getMusicListByCatShorted(catId, selectedSortingModel);
                for (FeedModel feedModel : feedModelList) {
                    if (postCode.equalsIgnoreCase(((MusicItemModelPost) feedModel.getMusicItemModels().get(0)).getPost_code())) {
                            ((MusicItemModelPost) feedModelList.get(feedModelList.indexOf(feedModel)).getMusicItemModels().get(0)).setComments_counts(commentCount);
                    }
                }
                songMapList.put(catId, feedModelList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the thumbnail URL of matching posts; on an exception, posts changed before it keep the
     * new URL.
     */
    public void updateChangeImageUrl(String catId, String imageUrl, String postCode) {
        try {
            if (songMapList.containsKey(catId)) {
                ArrayList<FeedModel> feedModelList = getMusicListByCatShorted(catId, selectedSortingModel);
                for (FeedModel feedModel : feedModelList) {
                    if (postCode.equalsIgnoreCase(((MusicItemModelPost) feedModel.getMusicItemModels().get(0)).getPost_code())) {
                        ((MusicItemModelPost) feedModelList.get(feedModelList.indexOf(feedModel)).getMusicItemModels().get(0)).setUrl_thumbnail(imageUrl);
                    }
                }
                songMapList.put(catId, feedModelList);
            }
        } catch (Exception e) {
        }
    }


    /**
     * This class holds the sorting parameters
     */
    public class SortingModel {
        private String mTitle;
        private CategoryListModel.SORT_BY sortBy;
        private boolean showHeader;

        /**
         * Reads the title and the sort key, which falls back to song_name when sort_by is missing.
         */
        public SortingModel(JSONObject jsonObject) {
            this.mTitle = jsonObject.optString("title", "");
            this.sortBy = CategoryListModel.SORT_BY.getSortByFromString(jsonObject.optString("sort_by", "song_name"));
            // show_list_header counts as true only for the text "true" in any case, or a JSON
            // true, which optString turns into "true"; a missing key gives false.
            this.showHeader = jsonObject.optString("show_list_header", "").equalsIgnoreCase("true") ? true : false;

        }

        public String getmTitle() {
            return mTitle;
        }


        public boolean getShowHeader() {
            return showHeader;
        }
    }
}
