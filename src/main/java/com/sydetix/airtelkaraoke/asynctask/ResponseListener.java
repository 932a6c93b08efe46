package com.sydetix.airtelkaraoke.asynctask;

import com.android.volley.VolleyError;

/**
 * Receives the reply to a request sent through {@link VolleyManager}, on the main thread, with the
 * id the caller gave the request.
 */
public interface ResponseListener<T> {

    void onReqSuccess(int requestId, T result);

    void onReqError(int requestId, VolleyError error);
}
