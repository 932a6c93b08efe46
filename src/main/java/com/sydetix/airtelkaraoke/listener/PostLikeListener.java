package com.sydetix.airtelkaraoke.listener;

/**
 * Both values arrive as strings, as the feed models store them.
 */
public interface PostLikeListener {
    void postLiked(String likeCount, String postCode);
}
