/*
 * Holds one language entry: a code, a name and a second name from the keys lang, language and
 * language_cn. It also carries a selection flag that callers toggle.
 */
package com.sydetix.airtelkaraoke.model;

import org.json.JSONObject;

public class LanguageListData extends BaseResponseModel {

  public String getLangCode() {
    return language_code;
  }

  private String language_code, language, language_cn;
  private boolean is_selected = false;

  public String getLanguage() {
    return language;
  }

  public String getLanguage_cn() {
    return language_cn;
  }

  public boolean is_selected() {
    return is_selected;
  }

  public void setIs_selected(boolean is_selected) {
    this.is_selected = is_selected;
  }

  /**
   * The object's text is also passed to BaseResponseModel before init copies the three strings.
   * Missing keys give "", and the selection flag is reset to false.
   */
  public LanguageListData(JSONObject jsonObject) {
    super(jsonObject.toString());
    init(jsonObject);
  }

  private void init(JSONObject jsonObject) {
    if (jsonObject != null) {
      language_code = jsonObject.optString("lang", "");
      language = jsonObject.optString("language", "");
      language_cn = jsonObject.optString("language_cn", "");
      is_selected = false;
    }
  }
}
