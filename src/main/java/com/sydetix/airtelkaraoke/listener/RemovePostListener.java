/*
 * Callback interface whose one method receives an activity id string.
 */
package com.sydetix.airtelkaraoke.listener;

public interface RemovePostListener {
    void removePost(String activityID);
}
