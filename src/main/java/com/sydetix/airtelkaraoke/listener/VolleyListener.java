/*
 * Generic Volley request callback: success delivers a model of type T, and failure delivers the
 * VolleyError.
 */
package com.sydetix.airtelkaraoke.listener;

import com.android.volley.VolleyError;

public interface VolleyListener<T> {
    void onReqSuccess(T model);

    void onReqError(VolleyError error);
}
