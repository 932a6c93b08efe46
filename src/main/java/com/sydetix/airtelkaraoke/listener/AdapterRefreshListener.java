/*
 * Callback interface with a single no-argument method, onRefresh.
 */
package com.sydetix.airtelkaraoke.listener;

public interface AdapterRefreshListener {
    void onRefresh();
}
