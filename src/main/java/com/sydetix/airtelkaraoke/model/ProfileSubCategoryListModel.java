/*
 * Converts the "channel_list" array of a response into MusicItemModelPost objects after passing
 * the text to BaseResponseModel. The list is created before parsing, so an absent array leaves it
 * empty rather than null.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileSubCategoryListModel extends BaseResponseModel {

    /**
     * Keeps the raw channel_list array, or null when it was absent.
     */
    private JSONArray jsonArray;
    private ArrayList<MusicItemModelPost>  arrayListProfileSubCategory;


    public ProfileSubCategoryListModel(String rawData) {
        super(rawData);
        if(arrayListProfileSubCategory==null){
            arrayListProfileSubCategory=new ArrayList<>();
        }
        try {

            // rawData is parsed again here; malformed text or a non-object element throws, is
            // logged by the catch below, and keeps only the entries added before the failure.
            jsonArray=new JSONObject(rawData).optJSONArray("channel_list");

            if(jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    arrayListProfileSubCategory.add(new MusicItemModelPost(jsonArray.getJSONObject(i)));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public ArrayList<MusicItemModelPost> getArrayListProfileSubCategory() {
        return arrayListProfileSubCategory;
    }

    public void setArrayListProfileSubCategory(ArrayList<MusicItemModelPost> arrayListProfileSubCategory) {
        this.arrayListProfileSubCategory = arrayListProfileSubCategory;
    }

}
