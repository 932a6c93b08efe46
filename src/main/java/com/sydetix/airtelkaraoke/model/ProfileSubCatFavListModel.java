/*
 * Builds a list of MusicItemModelPost objects from the "favorites" array of a response, after
 * passing the text to BaseResponseModel. The list is created before parsing, so a missing array
 * gives an empty list; a non-object element throws, is logged, and ends the loop with the earlier
 * entries kept.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileSubCatFavListModel extends BaseResponseModel {

    /**
     * Keeps the raw favorites array, or null when it was absent.
     */
    private JSONArray jsonArray;
    private ArrayList<MusicItemModelPost> profileSubCatFavList;


    public ProfileSubCatFavListModel(String rawData) {
        super(rawData);
        if(profileSubCatFavList ==null){
            profileSubCatFavList  = new ArrayList<>();
        }
        try{
            JSONObject jsonObject=new JSONObject(rawData);
            jsonArray=jsonObject.optJSONArray("favorites");
            if(jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    profileSubCatFavList.add(new MusicItemModelPost(jsonArray.getJSONObject(i)));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public ArrayList<MusicItemModelPost> getProfileSubCatFavList() {
        return profileSubCatFavList;
    }

    public void setProfileSubCatFavList(ArrayList<MusicItemModelPost> profileSubCatFavList) {
        this.profileSubCatFavList = profileSubCatFavList;
    }

}
