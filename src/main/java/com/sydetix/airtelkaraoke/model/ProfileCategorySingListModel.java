/*
 * Turns a response's "post_list" array into ProfileCategorySingModel objects, one per element in
 * array order, kept in a list created at construction so the getter never returns null.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileCategorySingListModel extends BaseResponseModel {
    private ArrayList<ProfileCategorySingModel> profileCategorySingModels = new ArrayList<>();

    public ProfileCategorySingListModel(String rawData) {
        super(rawData);
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            // A missing post_list throws here; that and any failure in the loop below are
            // swallowed without logging, leaving only the entries added before it, or an empty
            // list.
            JSONArray jsonArray = jsonObject.getJSONArray("post_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                profileCategorySingModels.add(new ProfileCategorySingModel(jsonArray.optJSONObject(i)));
            }
        } catch (Exception ex) {

        }
    }

    public ArrayList<ProfileCategorySingModel> getProfileCategorySingModels() {
        return profileCategorySingModels;
    }
}
