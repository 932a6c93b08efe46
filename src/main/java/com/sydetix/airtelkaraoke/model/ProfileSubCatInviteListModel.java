/*
 * Merges the "bookmarked" and "my_invites" arrays under "invites" into one list of
 * MusicItemModelPost, tagging each entry with the name of its source array. Bookmarked entries
 * always come first: two bookmarked and three invites give five items, with indices 0 and 1
 * bookmarked.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSubCatInviteListModel extends BaseResponseModel {

    /**
     * Holds entries from both arrays; the second constructor argument of each MusicItemModelPost
     * records which array it came from.
     */
    ArrayList<MusicItemModelPost> profileSubCatInvitesListBookmarked ;

    public ProfileSubCatInviteListModel(String rawData) {
        super(rawData);
        if(profileSubCatInvitesListBookmarked==null){
            profileSubCatInvitesListBookmarked =new ArrayList<>();
        }

        try {
            JSONObject jsonObject=new JSONObject(rawData);
             // getJSONObject and the getJSONArray calls below throw when a key is missing; the
             // exception is logged and ends parsing, so a response without "bookmarked" yields no
             // my_invites entries either.
             jsonObject=jsonObject.getJSONObject("invites");

            JSONArray jsonArrayBookmarked=jsonObject.getJSONArray("bookmarked");
            if(jsonArrayBookmarked!=null && jsonArrayBookmarked.length()>0){
                for (int i=0;i<jsonArrayBookmarked.length();i++){
                    profileSubCatInvitesListBookmarked.add(new MusicItemModelPost(jsonArrayBookmarked.getJSONObject(i),"bookmarked"));
                }
            }
            // Read only after every bookmarked entry is added, which fixes their order in the
            // list.
            JSONArray jsonArrayMyInvite=jsonObject.getJSONArray("my_invites");
            if(jsonArrayMyInvite!=null && jsonArrayMyInvite.length()>0){
                for (int i=0;i<jsonArrayMyInvite.length();i++){
                    profileSubCatInvitesListBookmarked.add(new MusicItemModelPost(jsonArrayMyInvite.getJSONObject(i),"my_invites"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<MusicItemModelPost> getProfileSubCatInvitesListBookmarked() {
        return profileSubCatInvitesListBookmarked;
    }

    public void setProfileSubCatInvitesListBookmarked(ArrayList<MusicItemModelPost> profileSubCatInvitesListBookmarked) {
        this.profileSubCatInvitesListBookmarked = profileSubCatInvitesListBookmarked;
    }
}
