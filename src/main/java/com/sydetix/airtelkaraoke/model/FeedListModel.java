package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the list array of a feed reply into FeedModel items. Nothing reads it back yet beyond
 * ModelManager's getter.
 */
public class FeedListModel extends BaseResponseModel {

    private ArrayList<FeedModel> feedList = new ArrayList<>();

    public FeedListModel(String response) {
        super(response);
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray list = jsonObject.getJSONArray(LIST);
            for (int i = 0; i < list.length(); i++) {
                feedList.add(new FeedModel(list.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
