/*
 * Reparses a language-change response and wraps its profile and launcher objects as ProfileModel
 * and LaunchModel, each built from the nested object's text.
 */
package com.sydetix.airtelkaraoke.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageSelectedModel extends BaseResponseModel {

  private ProfileModel profileModel;
  private LaunchModel launchModel;


  public LanguageSelectedModel(String response) {
    super(response);
    try {
      JSONObject jsonObject = new JSONObject(response);
      JSONObject profile = jsonObject.optJSONObject("profile");
      // A missing or non-object key leaves the matching model null. A failure to parse the
      // response is swallowed.
      if (profile != null) {
        profileModel = new ProfileModel(profile.toString());
      }

      JSONObject launch = jsonObject.optJSONObject("launcher");
      if (launch != null) {
        launchModel = new LaunchModel(launch.toString());
      }


    } catch (JSONException jsonException) {

    }
  }
}
