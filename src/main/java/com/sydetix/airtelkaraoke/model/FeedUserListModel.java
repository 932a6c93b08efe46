/*
 * Parses a list of users from the array stored under a key the caller supplies; each entry becomes
 * a FeedUser.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedUserListModel extends BaseResponseModel {
    private ArrayList<FeedUser> feedUsers;

    public ArrayList<FeedUser> getFeedUsers() {
        return feedUsers;
    }

    public FeedUserListModel(String response, String arrayKey) {
        super(response);
        // The list is always created, so a bad response or a missing array, which ends in the
        // catch, gives an empty list.
        if (feedUsers == null)
            feedUsers = new ArrayList<>();
        if (jsonObject == null)
            return;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(arrayKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                feedUsers.add(new FeedUser(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
