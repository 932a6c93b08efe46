/*
 * Builds the list of LanguageListData entries from the "lang" array of the response that
 * BaseResponseModel parsed.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LanguageListModel extends BaseResponseModel {

  private ArrayList<LanguageListData> languageListDatas;

  public ArrayList<LanguageListData> getLanguageListDatas() {
    return languageListDatas;
  }

  public LanguageListModel(String response) {

    super(response);

    // The field has no initializer, so this always creates the list, and getLanguageListDatas
    // never returns null even when parsing fails.
    if (languageListDatas == null) {
      languageListDatas = new ArrayList<>();
    }

    try {

      // A missing "lang" array throws here and leaves the list empty. A non-object element stops
      // the loop but keeps the entries before it.
      JSONArray jsonArray = jsonObject.getJSONArray("lang");

      for (int i = 0; i < jsonArray.length(); i++) {

        languageListDatas.add(new LanguageListData(jsonArray.getJSONObject(i)));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
