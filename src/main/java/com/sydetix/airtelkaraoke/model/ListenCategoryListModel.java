/*
 * Parses a listen-screen response into category tabs and a map from category id to that category's
 * post list. It then keeps the map current as posts are liked, played, removed, given new
 * thumbnails or have their singer followed. Each update method copies the stored list through
 * getMusicListByCatShorted, changes the post objects shared with that copy, and puts the copy back
 * under the same id. The append and refresh methods add pages of posts to the map. Exceptions in
 * the lookup and update methods are swallowed, so a failed call leaves the map unchanged or only
 * partly updated.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenCategoryListModel extends BaseResponseModel {

  /**
   * Replaced by a fresh list only when the response has a categories array; otherwise it stays
   * this empty list.
   */
  private ArrayList<ListenCategoryTabModel> listenCategoryList = new ArrayList<>();
  private HashMap<String, ArrayList<MusicItemModelPost>> songMapList = new HashMap<>();

  /**
   * Passed to getMusicListByCatShorted by the lookup and update methods.
   */
  private CategoryListModel.SortingModel selectedSortingModel;

  public ListenCategoryListModel(String response) {

    super(response);
    try {

      JSONArray jsonArrayCatList = jsonObject.optJSONArray("categories");
      if (jsonArrayCatList != null) {
        listenCategoryList = new ArrayList<>();
        for (int x = 0; x < jsonArrayCatList.length(); x++) {
          ListenCategoryTabModel listenCategoryTabModel =
              new ListenCategoryTabModel(jsonArrayCatList.getJSONObject(x));
          listenCategoryList.add(listenCategoryTabModel);
        }
      }

      // Song arrays are read only when a song_list object is present. Each array, however, is
      // taken from the top level of the response under the category's id, not from inside
      // song_list.
      if (jsonObject.optJSONObject("song_list") != null) {

        for (ListenCategoryTabModel listenCategoryTabModel : listenCategoryList) {
          ArrayList<MusicItemModelPost> musicItemModelL = new ArrayList<>();
          // getJSONArray throws when a category id has no array, and parsing stops there. With
          // categories a then b and only an "a" array, the map ends up holding a alone.
          JSONArray jsonArraySongList = jsonObject.getJSONArray(listenCategoryTabModel.getId());

          for (int i = 0; i < jsonArraySongList.length(); i++) {

            JSONObject jsonObject1 = jsonArraySongList.getJSONObject(i);
            MusicItemModelPost musicItemModel = new MusicItemModelPost(jsonObject1);
            musicItemModelL.add(musicItemModel);

          }

          songMapList.put(listenCategoryTabModel.getId(), musicItemModelL);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns a new list, empty for an unknown id, so callers may add or remove items without
   * touching the map. The posts inside are the same objects the map holds.
   */
  public ArrayList<MusicItemModelPost> getMusicListByCatId(String id) {
    ArrayList<MusicItemModelPost> musicItemModels = new ArrayList<>();
    try {
      if (songMapList.containsKey(id)) {
        musicItemModels.addAll(getMusicListByCatShorted(id, selectedSortingModel));
      }
    } catch (Exception e) {

    }
    return musicItemModels;
  }

  /**
   * Matches posts by post code, ignoring case. A post whose stored love count already equals
   * likeCount keeps its loved flag unchanged; any other match gets the new count and is marked
   * loved. A null postId or likeCount throws before any post is changed.
   */
  public void updatePostLikeCount(String id, String postId, String likeCount) {

    try {
      if (songMapList.containsKey(id)) {
        ArrayList<MusicItemModelPost> musicItemModels = getMusicListByCatShorted(id, selectedSortingModel);
        for (MusicItemModelPost musicItemModel : musicItemModels) {
          if (postId.equalsIgnoreCase(musicItemModel.getPost_code())) {
            if (!likeCount.equalsIgnoreCase(musicItemModels.get(
                musicItemModels.indexOf(musicItemModel)).getLove_count())) {
              musicItemModels.get(musicItemModels.indexOf(musicItemModel)).setLove_count(likeCount);
              musicItemModels.get(musicItemModels.indexOf(musicItemModel)).setLoved(true);
            }
          }
        }
        songMapList.put(id, musicItemModels);
      }
    } catch (Exception e) {

    }
  }

  /**
   * Sets the play count text on every post whose code matches postId ignoring case, with no
   * comparison against the old count.
   */
  public void updatePostPlayCount(String id, String postId, String playCount) {

    try {
      if (songMapList.containsKey(id)) {
        ArrayList<MusicItemModelPost> musicItemModels = getMusicListByCatShorted(id, selectedSortingModel);
        for (MusicItemModelPost musicItemModel : musicItemModels) {
          if (postId.equalsIgnoreCase(musicItemModel.getPost_code())) {
            musicItemModels.get(musicItemModels.indexOf(musicItemModel)).setPlays_count(playCount);
          }
        }
        songMapList.put(id, musicItemModels);
      }
    } catch (Exception e) {

    }
  }

  /**
   * Removes every post whose code matches postCode ignoring case, going through the iterator so
   * the removal does not raise ConcurrentModificationException. A post with a null code throws
   * before the put, so the stored list stays unchanged.
   */
  public void updatePostRemove(String id, String postCode) {
    try {
      if (songMapList.containsKey(id)) {
        ArrayList<MusicItemModelPost> musicItemModels = getMusicListByCatShorted(id, selectedSortingModel);
        Iterator<MusicItemModelPost> itr = musicItemModels.iterator();
        while (itr.hasNext()) {
          MusicItemModelPost postModel = itr.next();
          if (postModel.getPost_code().equalsIgnoreCase(postCode)) {
            itr.remove();
          }
        }
        // Putting the copy back replaces the stored list object, so a list reference taken earlier
        // from getSongMapList does not see these removals.
        songMapList.put(id, musicItemModels);
      }
    } catch (Exception e) {

    }
  }

  /**
   * A sorting option parsed from JSON: sort_by defaults to song_name before conversion, and the
   * header flag is true only for "true" in any case. It is a different type from
   * CategoryListModel.SortingModel, which is the type that selectedSortingModel and
   * getMusicListByCatShorted use.
   */
  public class SortingModel {

    private String mTitle;
    private CategoryListModel.SORT_BY sortBy;
    private boolean showHeader;

    public SortingModel(JSONObject jsonObject) {
      mTitle = jsonObject.optString("title", "");

      sortBy = CategoryListModel.SORT_BY.getSortByFromString(jsonObject.optString("sort_by", "song_name"));
      showHeader = jsonObject.optString("show_list_header", "").equalsIgnoreCase("true");
    }

    public String getmTitle() {
      return mTitle;
    }

    public boolean getShowHeader() {
      return showHeader;
    }
  }

  /**
   * Returns a copy of the stored list in stored order, or an empty list for an unknown id. The
   * sortingModel argument does not affect the result.
   */
  public ArrayList<MusicItemModelPost> getMusicListByCatShorted(String id, CategoryListModel.SortingModel sortingModel) {
    ArrayList<MusicItemModelPost> musicItemModels = new ArrayList<>();
    try {
      if (songMapList.containsKey(id)) {
        musicItemModels.addAll(songMapList.get(id));
      }
    } catch (Exception e) {

    }
    return musicItemModels;
  }

  public ArrayList<ListenCategoryTabModel> getListenCategoryList() {
    return listenCategoryList;
  }

  public void setListenCategoryList(ArrayList<ListenCategoryTabModel> listenCategoryList) {
    this.listenCategoryList = listenCategoryList;
  }

  /**
   * Returns the live map, so changes made through it bypass the copy-and-put steps of the update
   * methods.
   */
  public HashMap<String, ArrayList<MusicItemModelPost>> getSongMapList() {
    return songMapList;
  }

  public void setSongMapList(HashMap<String, ArrayList<MusicItemModelPost>> songMapList) {
    this.songMapList = songMapList;
  }

  /**
   * For a known id, the page is appended to the stored list in place. For a new id, the caller's
   * list object itself is stored, so later appends for that id also grow the caller's list.
   */
  public void addDataInCatList(String id, ArrayList<MusicItemModelPost> musicItemModelPosts) {

    try {
      ArrayList<MusicItemModelPost> musicItemModelL = new ArrayList<>();
      if (songMapList.containsKey(id)) {

        musicItemModelL = songMapList.get(id);
        musicItemModelL.addAll(musicItemModelPosts);
        songMapList.put(id, musicItemModelL);
      } else {
        songMapList.put(id, musicItemModelPosts);
      }
    } catch (Exception exp) {

    }
  }

  /**
   * Replaces any stored posts for the id with a copy of the page, so later appends do not change
   * the caller's list.
   */
  public void addRefreshDataInCatList(String id, ArrayList<MusicItemModelPost> musicItemModelPosts) {

    songMapList.put(id, new ArrayList<>(musicItemModelPosts));
  }

  /**
   * catId is used as the songMapList key. Only the first singer of each post is compared, and
   * isFollow becomes true only for "true" in any case. A post with no singers throws; the
   * exception is swallowed after earlier posts were already changed and before the list is put
   * back.
   */
  public void updatePostFollowUnFollow(String catId, String isFollow, String msisdn) {
    try {
      if (songMapList.containsKey(catId)) {
        ArrayList<MusicItemModelPost> musicItemModels = getMusicListByCatShorted(catId,
            selectedSortingModel);
        for (MusicItemModelPost musicItemModel : musicItemModels) {
          if (msisdn.equalsIgnoreCase(musicItemModel.getSingers().get(0).getMsisdn())) {
            musicItemModel.getSingers().get(0).setIs_following(
                Utility.isNotNULL(isFollow) ? Boolean.parseBoolean(isFollow) : false);
          }
        }
        songMapList.put(catId, musicItemModels);
      }
    } catch (Exception exp) {
    }
  }

  /**
   * Sets the thumbnail URL on posts whose code matches postId ignoring case; key is the category
   * id used in songMapList.
   */
  public void updateChangeImageUrl(String key, String image_url, String postId) {
    try {
      if (songMapList.containsKey(key)) {
        ArrayList<MusicItemModelPost> musicItemModels = getMusicListByCatShorted(key,
            selectedSortingModel);
        for (MusicItemModelPost musicItemModel : musicItemModels) {
          if (postId.equalsIgnoreCase(musicItemModel.getPost_code())) {
            musicItemModels.get(musicItemModels.indexOf(musicItemModel)).setUrl_thumbnail(image_url);
          }
        }
        songMapList.put(key, musicItemModels);
      }
    } catch (Exception e) {

    }
  }
}
