/*
 * Parses a user profile response into flat string fields plus a list of CategoryTabModel entries.
 * The constructor reads the "profile" object first; only when "user_subscription" is present does
 * it overwrite msisdn, is_pro and user_id from that object and its nested "user" object. Follower
 * counts and is_following come from the top level, the tag line and photo URLs are read a second
 * time from "profile" into their own fields, and "category_list" is converted last. Every step
 * sits in one try block, so any failure keeps the fields set so far and skips the rest.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModel {

    private String msisdn;
    private String user_profile_photo;
    private String is_pro;
    private String my_tag_line;
    private String first_name;
    private String last_name;
    private String email_id;
    private String user_id;
    private String userName;

    // Below is user_subscription
    private String status;
    private String downloadcount;
    private String currentpackid;
    private String currentpackname;
    private String currentpackprice;
    private String currentusertype;
    private String recording_limit;
    // End of user_subscription

    private String myFollower;
    private String myFollowing;
    private String is_following;
    private String myTagLine;

    public void setIs_following(String is_following) {
        this.is_following = is_following;
    }

    public String getIs_following() {
        return is_following;
    }

    public String getMyPhotUrl() {
        return myPhotUrl;
    }

    public void setMyPhotUrl(String myPhotUrl) {
        this.myPhotUrl = myPhotUrl;
    }

    public String getMyProfileBgUrl() {
        return myProfileBgUrl;
    }

    public void setMyProfileBgUrl(String myProfileBgUrl) {
        this.myProfileBgUrl = myProfileBgUrl;
    }

    private String myPhotUrl;
    private String myProfileBgUrl;

    /**
     * Stays null if parsing fails before the category step, and becomes an empty list if
     * category_list itself is absent.
     */
    private ArrayList<CategoryTabModel> categoryList;

    public ProfileModel(String rawData) {
        try {

            JSONObject jsonObject = new JSONObject(rawData);

            // A missing "profile" yields null; the next line then throws a NullPointerException
            // that the generic catch swallows, leaving every field null.
            JSONObject jsonObject2 = jsonObject.optJSONObject("profile");
            msisdn =  jsonObject2.optString("msisdn");
            // Absent keys fall back to these defaults: an empty photo URL, is_pro "false" and an
            // empty user name; the other fields get optString's empty string.
            user_profile_photo =jsonObject2.optString("user_profile_photo", "");
            is_pro = jsonObject2.optString("is_pro", "false");
            my_tag_line = jsonObject2.optString("my_tag_line");
            first_name =jsonObject2.optString("first_name");
            last_name = jsonObject2.optString("last_name");
            email_id = jsonObject2.optString("email_id");
            user_id = jsonObject2.optString("user_id");
            userName = jsonObject2.optString("user_name", "");


            // has() is checked so a response without subscription data keeps the msisdn, is_pro
            // and user_id read from "profile".
            if(jsonObject.has("user_subscription")){
                // this may or may not be present in the json

                JSONObject user_subscription = jsonObject.optJSONObject("user_subscription");

                // msisdn is overwritten twice, first from user_subscription and then from its
                // nested user object, so the last value read wins.
                msisdn = user_subscription.optString("msisdn");
                status = user_subscription.optString(status);
                downloadcount = user_subscription.optString(downloadcount);
                currentpackid = user_subscription.optString(currentpackid);
                currentpackname = user_subscription.optString(currentpackname);
                currentpackprice = user_subscription.optString(currentpackprice);
                currentusertype = user_subscription.optString(currentusertype);
                recording_limit = user_subscription.optString(recording_limit);

                // This nested object has to exist when user_subscription does; if it is missing,
                // the next line throws and the swallowed exception skips the follower, tag line,
                // photo and category steps.
                JSONObject user = user_subscription.optJSONObject("user");
                msisdn = user.optString("msisdn"); // this msisdn may be different
                is_pro = user.optString("is_pro");
                user_id = user.optString("user_id");

            }

            // These counts fall back to empty strings and are read from the top level, not from
            // "profile".
            setMyFollower(jsonObject.optString("my_followers", ""));
            setMyFollowing(jsonObject.optString("my_following", ""));
            setIs_following(jsonObject.optString("is_following"));
            // Reads the same key as my_tag_line above, so both getter pairs return the same text
            // right after construction.
            setMyTagLine(jsonObject2.optString("my_tag_line", ""));

            // Reads the same key and default as user_profile_photo, so getMyPhotUrl and
            // getUser_profile_photo start out equal.
            setMyPhotUrl(jsonObject2.optString("user_profile_photo", ""));
            setMyProfileBgUrl(jsonObject2.optString("profile_photo_bg", ""));
            // The list is assigned before the loop, so when category_list is absent the null array
            // throws on length() and the result is an empty list rather than null.
            JSONArray categoryArray = jsonObject.optJSONArray("category_list");
            categoryList = new ArrayList<>();
            for (int i = 0; i < categoryArray.length(); i++){
                categoryList.add(new CategoryTabModel(categoryArray.optJSONObject(i)));
            }

        } catch (JSONException ex){
            // A JSONException, such as from malformed rawData, is logged here; any other exception
            // is caught silently by the next branch.
            ex.printStackTrace();
        }catch (Exception ex){
        }
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getUser_profile_photo() {
        return user_profile_photo;
    }

    public void setUser_profile_photo(String user_profile_photo) {
        this.user_profile_photo = user_profile_photo;
    }

    public String getIs_pro() {
        return is_pro;
    }

    public void setIs_pro(String is_pro) {
        this.is_pro = is_pro;
    }

    public String getMy_tag_line() {
        return my_tag_line;
    }

    public void setMy_tag_line(String my_tag_line) {
        this.my_tag_line = my_tag_line;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMyFollower() {
        return myFollower;
    }

    public void setMyFollower(String myFollower) {
        this.myFollower = myFollower;
    }

    public String getMyFollowing() {
        return myFollowing;
    }

    public void setMyFollowing(String myFollowing) {
        this.myFollowing = myFollowing;
    }

    public String getMyTagLine() {
        return myTagLine;
    }

    public void setMyTagLine(String myTagLine) {
        this.myTagLine = myTagLine;
    }

    public ArrayList<CategoryTabModel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<CategoryTabModel> categoryList) {
        this.categoryList = categoryList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
