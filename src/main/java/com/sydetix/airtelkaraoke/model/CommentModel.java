package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.JSON_KEYS;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One comment of a post_display_comment reply: comment_id, comment, create_timestamp (epoch ms)
 * and the commenting user. The user is kept as its JSON text so the model stays Serializable;
 * the FeedUser is built from it when first asked for.
 */
public class CommentModel implements JSON_KEYS, Serializable {

    private String commentId;
    private String commentString;
    private String commentTime;
    private String commentedByJson;
    private transient FeedUser commentedBy;

    public CommentModel(JSONObject jsonObject) {
        commentId = jsonObject.optString(COMMENT_ID);
        commentString = jsonObject.optString(COMMENT);
        commentTime = jsonObject.optString(CREATE_TIMESTAMP, "0");
        JSONObject user = jsonObject.optJSONObject(COMMENTED_BY);
        commentedByJson = user != null ? user.toString() : null;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentString() {
        return commentString;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public FeedUser getCommentedBy() {
        if (commentedBy == null) {
            commentedBy = new FeedUser(commentedByJson);
        }
        return commentedBy;
    }
}
