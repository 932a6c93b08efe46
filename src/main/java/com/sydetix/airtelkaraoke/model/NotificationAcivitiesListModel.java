package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the activities array of a notifications_activity reply into FeedModel items (the feed
 * item shape: activity_type, activity_by_user, create_timestamp, post...). The list is never null;
 * a missing array or a bad element stops parsing and keeps the items read before it.
 */
public class NotificationAcivitiesListModel extends BaseResponseModel {

    private ArrayList<FeedModel> notificationActivitiesList = new ArrayList<>();

    public NotificationAcivitiesListModel(String response) {
        super(response);
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray activities = jsonObject.getJSONArray(ACTIVITIES);
            for (int i = 0; i < activities.length(); i++) {
                notificationActivitiesList.add(new FeedModel(activities.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<FeedModel> getNotificationActivitiesList() {
        return notificationActivitiesList;
    }
}
