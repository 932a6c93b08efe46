/*
 * Parses a launch response into banner, web link and social link lists plus a few strings, using
 * non-static inner classes for the list items. The constructor reparses the raw response three
 * times in separate try blocks, so a failure in one section leaves the lists from the other
 * sections intact. The banner and web link arrays are required through getJSONArray, and a missing
 * or malformed one ends its own section with an exception. The social array is optional. The three
 * lists are created at field initialization, so their getters never return null.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchModel extends BaseResponseModel {

  private ArrayList<BannerModel> bannerModelArrayList = new ArrayList<>();
  private ArrayList<WebLinkModel> webLinkList = new ArrayList<>();
  private ArrayList<SocialLinkModel> socialLinkList = new ArrayList<>();

  private String msisdn;

  public ArrayList<BannerModel> getBannerModelArrayList() {
    return bannerModelArrayList;
  }

  public ArrayList<WebLinkModel> getWebLinkList() {
    return webLinkList;
  }

  public ArrayList<SocialLinkModel> getSocialLinkList() {
    return socialLinkList;
  }

  private String app_share_message;

  /**
   * Instance field initializers run after super(response) returns and before the constructor body.
   * This line therefore reads the inherited jsonObject as the base constructor left it, and a
   * missing key gives "".
   */
  private final String non_sub_message = jsonObject.optString("user_not_subscribed_msg", "");

  public String getMsisdn() {
    return msisdn;
  }

  public void setMsisdn(String msisdn) {
    this.msisdn = msisdn;
  }

  public String getNon_sub_message() {
    return non_sub_message;
  }

  public String getApp_share_message() {
    return app_share_message;
  }

  public void setApp_share_message(String app_share_message) {
    this.app_share_message = app_share_message;
  }

  public LaunchModel(String response) {

    super(response);

    try {
      // This local shadows the inherited jsonObject; each block reparses response on its own.
      JSONObject jsonObject = new JSONObject(response);
      // msisdn stays null, not "", when the key is missing.
      msisdn = jsonObject.optString("msisdn", null);
      JSONArray banners = jsonObject.getJSONArray("banners");

      for (int i = 0; i < banners.length(); i++) {
        JSONObject banner = banners.getJSONObject(i);
        BannerModel bannerModel = new BannerModel(banner);
        bannerModelArrayList.add(bannerModel);
      }

      // Reached only when the banners array parses fully. If "banners" is missing or one of its
      // elements is not an object, the exception skips this line and app_share_message stays null,
      // even when the key is present.
      app_share_message = jsonObject.optString("app_share_message");
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }

    // A separate try, so web links still load when the banner section failed.
    try {
      JSONObject jsonObject = new JSONObject(response);
      JSONArray webLinks = jsonObject.getJSONArray("web_links");

      for (int i = 0; i < webLinks.length(); i++) {
        JSONObject banner = webLinks.getJSONObject(i);
        WebLinkModel webLinkModel = new WebLinkModel(banner);
        webLinkList.add(webLinkModel);
      }
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }

    try {
      JSONObject jsonObject = new JSONObject(response);
      // optJSONArray returns null for a missing or non-array value, so a response without
      // social_url leaves the list empty instead of throwing.
      JSONArray socials = jsonObject.optJSONArray("social_url");

      if (socials != null) {
        for (int i = 0; i < socials.length(); i++) {
          JSONObject banner = socials.getJSONObject(i);
          SocialLinkModel socialLinkModel = new SocialLinkModel(banner);
          socialLinkList.add(socialLinkModel);
        }
      }
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }

  }

  /**
   * Base for both link types. The private constructor limits creation to code inside LaunchModel,
   * and as a non-static inner class each instance keeps a reference to its LaunchModel.
   */
  public class LinkModel {

    private String name;
    private String URL;

    private LinkModel(JSONObject jsonObject) {
      name = jsonObject.optString("name", "");
      // Both subclasses take their URL from wb_link_url, social links included.
      URL = jsonObject.optString("wb_link_url", "");
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getURL() {
      return URL;
    }

    public void setURL(String URL) {
      this.URL = URL;
    }
  }

  public class SocialLinkModel extends LinkModel {

    private String packageName;
    private String page_id;

    /**
     * Reads the name and URL through LinkModel, then the package name and page id, each "" when
     * missing.
     */
    private SocialLinkModel(JSONObject jsonObject) {
      super(jsonObject);
      packageName = jsonObject.optString("package_name", "");
      page_id = jsonObject.optString("page_id", "");
    }

  }

  public class WebLinkModel extends LinkModel {

    private String actionType;

    private WebLinkModel(JSONObject jsonObject) {
      super(jsonObject);
      actionType = jsonObject.optString("action_type", "");
    }

    public String getActionType() {
      return actionType;
    }

    public void setActionType(String actionType) {
      this.actionType = actionType;
    }
  }

  /**
   * Every banner key defaults to "", so a banner built from a sparse object holds empty strings
   * rather than nulls.
   */
  public class BannerModel {

    private String banner_id;
    private String image_url;
    private String action_url;
    private String action_type;
    private String action_name;
    private String subData;


    private BannerModel(JSONObject jsonObject) {
      banner_id = jsonObject.optString("banner_id", "");
      image_url = jsonObject.optString("image_url", "");
      action_url = jsonObject.optString("action_url", "");
      action_type = jsonObject.optString("action_type", "");
      action_name = jsonObject.optString("action_name", "");
      subData = jsonObject.optString("sub_data", "");
    }

    public String getBanner_id() {
      return banner_id;
    }

    public void setBanner_id(String banner_id) {
      this.banner_id = banner_id;
    }

    public String getImage_url() {
      return image_url;
    }

    public void setImage_url(String image_url) {
      this.image_url = image_url;
    }

    public String getAction_url() {
      return action_url;
    }

    public void setAction_url(String action_url) {
      this.action_url = action_url;
    }

    public String getAction_type() {
      return action_type;
    }

    public void setAction_type(String action_type) {
      this.action_type = action_type;
    }

    public String getAction_name() {
      return action_name;
    }

    public void setAction_name(String action_name) {
      this.action_name = action_name;
    }

    public String getSubData() {
      return subData;
    }

    public void setSubData(String subData) {
      this.subData = subData;
    }
  }

}
