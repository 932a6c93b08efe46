package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the invites_list array of a notifications_invites reply into the posts (duet
 * invitations) it holds. The list is never null; a missing array or a bad element stops parsing
 * and keeps the posts read before it.
 */
public class NotificationInviteListModel extends BaseResponseModel {

    private ArrayList<MusicItemModelPost> notificationInvitesList = new ArrayList<>();

    public NotificationInviteListModel(String response) {
        super(response);
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray invites = jsonObject.getJSONArray(INVITES_LIST);
            for (int i = 0; i < invites.length(); i++) {
                notificationInvitesList.add(new MusicItemModelPost(invites.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<MusicItemModelPost> getNotificationInvitesList() {
        return notificationInvitesList;
    }
}
