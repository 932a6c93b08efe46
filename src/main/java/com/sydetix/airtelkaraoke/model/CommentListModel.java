package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the comment_list array of a post_display_comment reply. The list is never null; a
 * missing array or a bad element stops parsing and keeps the comments read before it.
 */
public class CommentListModel extends BaseResponseModel {

    private ArrayList<CommentModel> commentList = new ArrayList<>();

    public CommentListModel(String response) {
        super(response);
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray comments = jsonObject.getJSONArray(COMMENT_LIST);
            for (int i = 0; i < comments.length(); i++) {
                commentList.add(new CommentModel(comments.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<CommentModel> getCommentList() {
        return commentList;
    }
}
