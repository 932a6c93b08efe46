/*
 * Holds one listen category tab read from JSON. Its id is the key ListenCategoryListModel uses for
 * the tab's post list, and also the name of the response array that holds the tab's songs.
 */
package com.sydetix.airtelkaraoke.model;

import org.json.JSONObject;

public class ListenCategoryTabModel {

  private String mTitle, id, empty_category_message, empty_category_button;

  /**
   * Every field is "" when its key is missing, because optString without a default also falls back
   * to "".
   */
  public ListenCategoryTabModel(JSONObject jsonObject) {
    mTitle = jsonObject.optString("listen_category_name", "");
    id = jsonObject.optString("listen_category_id", "");
    empty_category_message = jsonObject.optString("empty_category_message");
    empty_category_button = jsonObject.optString("empty_category_button");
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
