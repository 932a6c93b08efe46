/*
 * Reads the response's "list" array into MusicItemModelPost objects held in a single list, parsing
 * the raw string again rather than reusing the base model's parsed object.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenListModelLatest extends BaseResponseModel {

  private ArrayList<MusicItemModelPost> musicItemModels;

  public ListenListModelLatest(String response) {

    super(response);

    try {

      JSONObject jsonObject1 = new JSONObject(response);

      // If "list" is missing, this throws before the list exists, and getMusicItemModels then
      // returns null. An element that is not an object ends the loop but keeps the posts added
      // before it.
      JSONArray jsonArray = jsonObject1.getJSONArray("list");

      // During construction the field is always null here, so the else branch builds the list.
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
