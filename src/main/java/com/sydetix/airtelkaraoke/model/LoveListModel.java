/*
 * Builds, in array order, one LoveListData per element of the "list" array in a response, and
 * exposes them through getLove_list.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveListModel extends BaseResponseModel {
    private ArrayList<LoveListData> love_list;

    public LoveListModel(String jsonString) {
        super(jsonString);
        if (love_list == null)
            love_list = new ArrayList<>();

        try {
            // Reads from the jsonObject field inherited from BaseResponseModel. getJSONArray
            // throws when "list" is missing or not an array, and the catch then leaves the list
            // empty. An element failing partway keeps the entries added before it.
            JSONArray likeListJSON = jsonObject.getJSONArray("list");

            for (int index = 0; index < likeListJSON.length(); index++) {
                JSONObject objFreelanceObjects = likeListJSON.getJSONObject(index);
                LoveListData objFreelanceListData = new LoveListData(objFreelanceObjects);
                love_list.add(objFreelanceListData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<LoveListData> getLove_list() {
        return love_list;
    }
}
