/*
 * Turns the response's "list" array into MusicItemModelPost objects stored in one list, reparsing
 * the raw string instead of relying on the base model's parsed object.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenListModelRecommented extends BaseResponseModel {
  private ArrayList<MusicItemModelPost> musicItemModels;

  public ListenListModelRecommented(String response) {

    super(response);

    try {

      JSONObject jsonObject1 = new JSONObject(response);

      // This throws before the list is created when "list" is absent, so getMusicItemModels
      // returns null for such a response. A non-object element stops the loop and keeps the posts
      // already added.
      JSONArray jsonArray = jsonObject1.getJSONArray("list");

      // The field is always null at this point in construction, so the list is created here.
      if (musicItemModels != null) {
        musicItemModels.clear();
      } else {
        musicItemModels = new ArrayList<>();
      }

      for (int i = 0; i < jsonArray.length(); i++) {

        JSONObject jsonObject = jsonArray.getJSONObject(i);

        MusicItemModelPost musicItemModel = new MusicItemModelPost(jsonObject);

        musicItemModels.add(musicItemModel);
      }
    } catch (JSONException e) {

    }
  }

  public ArrayList<MusicItemModelPost> getMusicItemModels() {
    return musicItemModels;
  }

  public void setMusicItemModels(ArrayList<MusicItemModelPost> musicItemModels) {
    this.musicItemModels = musicItemModels;
  }
}
