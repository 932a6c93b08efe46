/*
 * A package-private serializable type, constructed from a JSONObject and comparable against
 * MusicItemModel instances, that holds no fields of its own.
 */
package com.sydetix.airtelkaraoke.model;

import android.support.annotation.NonNull;

import com.sydetix.airtelkaraoke.util.JSON_KEYS;

import java.io.Serializable;

import org.json.JSONObject;

class MusicItemModelDetail implements JSON_KEYS, Comparable<MusicItemModel>, Serializable {

    public MusicItemModelDetail(JSONObject jObj) {

    }

    @Override
    public int compareTo(@NonNull MusicItemModel musicItemModel) {
        return 0;
    }
}
