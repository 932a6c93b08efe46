package com.sydetix.airtelkaraoke.listener;

/**
 * Both values arrive as strings, matching how the feed models store ids and timestamps.
 */
public interface PostLikeListener {
    void postLiked(String postID, String createTime);
}
