/*
 * Parses the more_action_list array of a response into MoreAction entries, each holding an action
 * type, a title, and favorite and bookmark flags set from the type. The constructor passes the
 * text to BaseResponseModel and then parses it again in inits. The list can be read and replaced
 * through its getter and setter.
 */
package com.sydetix.airtelkaraoke.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreActionList extends BaseResponseModel implements Serializable {

    private ArrayList<MoreAction> moreActionArrayList;

    public MoreActionList(String jsonString) {
        super(jsonString);
        inits(jsonString);
    }

    public void inits(String jsonString){
        // Created before any parsing, so the getter returns an empty list rather than null when
        // the text is null or parsing fails.
        moreActionArrayList = new ArrayList<>();
        if(jsonString != null){
            try {
                JSONObject obj = new JSONObject(jsonString);
                // optJSONArray gives null when the key is missing; the length call then throws,
                // the catch swallows it, and the list stays empty. If an element is not an object,
                // optJSONObject yields null and the MoreAction constructor throws, keeping only
                // the entries added before it.
                JSONArray jsonArray = obj.optJSONArray("more_action_list");
                for (int intOffset = 0; intOffset < jsonArray.length(); intOffset++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(intOffset);
                    moreActionArrayList.add(new MoreAction(jsonObject));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    public ArrayList<MoreAction> getMoreActionArrayList() {
        return moreActionArrayList;
    }

    public void setMoreActionArrayList(ArrayList<MoreAction> moreActionArrayList) {
        this.moreActionArrayList = moreActionArrayList;
    }

    public static class MoreAction implements Serializable{

        String action_type;
        String actin_title;
        Boolean isBookmark;
        Boolean isFavorite;

        public MoreAction(JSONObject jsonObject) {
            // optString returns "" for a missing key, so action_type is never null and the
            // equalsIgnoreCase checks cannot throw.
            this.action_type = jsonObject.optString("action_type");
            this.actin_title = jsonObject.optString("actin_title");
            if (action_type.equalsIgnoreCase("favorite")) {
                isFavorite = false;
            } else {
                isFavorite = true;
            }
            if (action_type.equalsIgnoreCase("bookmark")) {
                isBookmark = false;
            } else {
                isBookmark = true;
            }
        }

        public Boolean getFavorite() {
            return isFavorite;
        }

        public void setFavorite(Boolean favorite) {
            isFavorite = favorite;
        }

        public Boolean getBookmark() {
            return isBookmark;
        }

        public void setBookmark(Boolean bookmark) {
            isBookmark = bookmark;
        }

        public String getAction_type() {
            return action_type;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }

        public String getActin_title() {
            return actin_title;
        }

        public void setActin_title(String actin_title) {
            this.actin_title = actin_title;
        }
    }

}
