/*
 * Holds one feed category tab read from a JSON object: its name, its id, which
 * FeedCategoryListModel uses as the key for that category's posts, and the empty_category_message
 * and empty_category_button strings. optString turns every missing field into an empty string.
 */
package com.sydetix.airtelkaraoke.adapter;

import org.json.JSONObject;

public class FeedCategoryTabModel {
    private String mTitle;
    private String id;
    private String empty_category_message;
    private String empty_category_button;

    public FeedCategoryTabModel(JSONObject jsonObject) {
        this.mTitle = jsonObject.optString("feed_category_name", "");
        this.id = jsonObject.optString("feed_category_id", "");
        this.empty_category_message=jsonObject.optString("empty_category_message");
        this.empty_category_button= jsonObject.optString("empty_category_button");
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpty_category_message() {
        return empty_category_message;
    }

    public void setEmpty_category_message(String empty_category_message) {
        this.empty_category_message = empty_category_message;
    }

    public String getEmpty_category_button() {
        return empty_category_button;
    }

    public void setEmpty_category_button(String empty_category_button) {
        this.empty_category_button = empty_category_button;
    }
}
