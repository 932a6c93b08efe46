/*
 * Parses a category listing response into tabs, a map from category id to songs, and sort menu
 * options. Every read returns a new list: the category's songs are copied and passed through
 * Utility.getShortedData with either a given sorting model or the one stored via
 * setSelectedSortingModel. Later calls can replace a song by code, swap a category's list or
 * append songs, but only for category ids already in the map.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListModel extends BaseResponseModel {
    private ArrayList<CategoryTabModel> categoryList = new ArrayList<>();
    /**
     * Keyed by category id. Keys come only from parsing song_list, because every update method
     * first checks that the key exists.
     */
    private HashMap<String, ArrayList<MusicItemModel>> songMapList = new HashMap<>();

    private ArrayList<SortingModel> sortingModel = new ArrayList<>();
    /**
     * Null until set, and in that case it is passed to the sort as null.
     */
    private SortingModel selectedSortingModel;
    private ArrayList<CommentModel> commentModels=new ArrayList<>();

    public CategoryListModel(String response) {
        super(response);
        // Null when the response was absent or not JSON; all lists then stay empty.
        if (jsonObject == null)
            return;
        try {
            JSONArray temLevel = jsonObject.optJSONArray("category_list");
            if (temLevel != null) {
                categoryList = new ArrayList<>();
                for (int j = 0; j < temLevel.length(); j++)
                    categoryList.add(new CategoryTabModel(temLevel.getJSONObject(j)));
            }

            // Keys of song_list are category ids; for example, {"12": [...]} holds the songs of
            // the tab whose id is 12.
            JSONObject chapter = jsonObject.optJSONObject("song_list");
            if (chapter != null) {

                for (CategoryTabModel model : categoryList) {
                    ArrayList<MusicItemModel> musicItemModels = new ArrayList<>();
                    // Throws when a tab id has no array and jumps to the catch: earlier tabs keep
                    // their songs, while later tabs and the sort menu stay empty.
                    JSONArray item = chapter.getJSONArray(model.getId());

                    for (int i = 0; i < item.length(); i++) {
                        JSONObject tem = item.getJSONObject(i);
                        MusicItemModel itemModel = new MusicItemModel(tem);
                        musicItemModels.add(itemModel);
                    }
                    songMapList.put(model.getId(), musicItemModels);

                }
                // Read only when song_list exists; a missing sort_menu also lands in the catch.
                JSONArray jsonarray = jsonObject.getJSONArray("sort_menu");
                sortingModel.clear();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    sortingModel.add(new SortingModel(jsonobject));

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list that puts updateItem in place of every song whose code matches
     * case-insensitively. An unknown key changes nothing.
     */
    public void updateCategoryMusicItemData(String tabKey, MusicItemModel updateItem) {
        if (songMapList.containsKey(tabKey)) {
            ArrayList<MusicItemModel> update = new ArrayList<>();
            ArrayList<MusicItemModel> fromMap = songMapList.get(tabKey);
            for (MusicItemModel model : fromMap) {
                if (model.getSong_code().equalsIgnoreCase(updateItem.getSong_code()))
                    update.add(updateItem);
                else
                    update.add(model);
            }
            songMapList.put(tabKey, update);
        }
    }

    public SortingModel getSelectedSortingModel() {
        return selectedSortingModel;
    }

    public void setSelectedSortingModel(SortingModel selectedSortingModel) {
        this.selectedSortingModel = selectedSortingModel;
    }

    /**
     * Joins all categories in HashMap key order, not tab order, so a song listed in two categories
     * appears twice.
     */
    public ArrayList<MusicItemModel> getAllMusicList() {
        ArrayList<MusicItemModel> list = new ArrayList<>();
        Set<String> keys = songMapList.keySet();
        for (String key : keys) {
            ArrayList<MusicItemModel> fromMap = songMapList.get(key);
            list.addAll(fromMap);
        }
        return list;
    }

    /**
     * Returns the id of the first tab whose title matches case-insensitively, or an empty string
     * for an unknown title.
     */
    private String getCatIdByTitle(String title) {
        for (CategoryTabModel model : categoryList) {
            if (model.getmTitle().equalsIgnoreCase(title))
                return model.getId();
        }
        return "";
    }

    /**
     * Sorted with the selected model; an unknown title gives an empty list.
     */
    public ArrayList<MusicItemModel> getMusicListByCatTitle(String category_title) {
        ArrayList<MusicItemModel> list = new ArrayList<>();
        // songs are keyed by category id, not by title
        if (songMapList.containsKey(getCatIdByTitle(category_title))) {
            list.addAll(getMusicListByCatShorted(getCatIdByTitle(category_title), selectedSortingModel));
        }
        return list;
    }

    public ArrayList<MusicItemModel> getMusicListByCatId(String categoryId) {
        ArrayList<MusicItemModel> list = new ArrayList<>();
        if (songMapList.containsKey(categoryId)) {
            list.addAll(getMusicListByCatShorted(categoryId, selectedSortingModel));
        }
        return list;
    }

    /**
     * Appends in place to the stored list. For an unknown id the items are dropped.
     */
    public void addDataInCatList(String categoryid, ArrayList<MusicItemModel> item) {
        ArrayList<MusicItemModel> list = new ArrayList<>();
        if (songMapList.containsKey(categoryid)) {
            ArrayList<MusicItemModel> temItem = songMapList.get(categoryid);
            temItem.addAll(item);
            songMapList.put(categoryid, temItem);
        }
    }

    /**
     * Uses the given model instead of the selected one, and relies on getMusicListByCatShorted to
     * handle an unknown title.
     */
    public ArrayList<MusicItemModel> getMusicListByCatTitleShorted(String category_title, SortingModel model) {
        ArrayList<MusicItemModel> list = new ArrayList<>();
        list.addAll(getMusicListByCatShorted(getCatIdByTitle(category_title), model));
        return list;
    }

    /**
     * An unknown id yields an empty copy, which is still passed to the sort.
     */
    public ArrayList<MusicItemModel> getMusicListByCatShorted(String catid, SortingModel model) {
        ArrayList<MusicItemModel> list = new ArrayList<>();
        if (songMapList.containsKey(catid)) {
            list.addAll(songMapList.get(catid));
        }
        list = Utility.getShortedData(list, model);
        return list;
    }

    public ArrayList<CategoryTabModel> getCategoryList() {
        return categoryList;
    }

    public ArrayList<SortingModel> getSortingModel() {
        return sortingModel;
    }

    public void setCategoryList(ArrayList<CategoryTabModel> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Stores the caller's list object itself, so later addDataInCatList calls also change that
     * list.
     */
    public void updateCategoryMusicData(String category_id, ArrayList<MusicItemModel> list) {
        if (songMapList.containsKey(category_id)) {
            songMapList.put(category_id, list);
        }
    }


    public class SortingModel {
        private SORT_BY sortBy;
        private boolean showHeader;
        private String mTitle;

        public SortingModel(JSONObject object) {
            this.mTitle = object.optString("title", "");
            this.sortBy = SORT_BY.getSortByFromString(object.optString("sort_by", "song_name"));
            // Only "true", in any case, sets the flag; optString also turns a JSON boolean true
            // into "true".
            this.showHeader = object.optString("show_list_header", "").equalsIgnoreCase("true");
        }

        public String getmTitle() {
            return mTitle;
        }

        public SORT_BY getSortBy() {
            return sortBy;
        }

        public boolean getShowHeader() {
            return showHeader;
        }
    }

    /**
     * toString returns the JSON key; for example, RECENT prints as song_date.
     */
    public enum SORT_BY {
        RELEVANT(0, "album_name"), RECENT(1, "song_date"), SONG_AZ(2, "song_name"), ARTIST_AZ(3, "singer_name");
        private final int value;
        private final String title;

        private SORT_BY(int value, String temp) {
            this.value = value;
            this.title = temp;
        }

        @Override
        public String toString() {
            return title;
        }

        public int getValue() {
            return value;
        }

        /**
         * Case-insensitive key match with SONG_AZ as the fallback: "Singer_Name" gives ARTIST_AZ
         * and "price" gives SONG_AZ. A null value throws NullPointerException.
         */
        public static SORT_BY getSortByFromString(String value) {
            SORT_BY returnVal = SONG_AZ;
            if (value.equalsIgnoreCase("album_name"))
                returnVal = RELEVANT;
            else if (value.equalsIgnoreCase("song_date"))
                returnVal = RECENT;
            else if (value.equalsIgnoreCase("song_name"))
                returnVal = SONG_AZ;
            else if (value.equalsIgnoreCase("singer_name"))
                returnVal = ARTIST_AZ;
            return returnVal;
        }
    }
}
