// Stand-in for ThinDownloadManager's DefaultRetryPolicy: a download waits at most 5 s to connect or for data,
// and one that breaks off on an I/O error (not on an HTTP error status) is started over once.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {

    final int timeoutMillis = 5000;
    final int retries = 1;

    public DefaultRetryPolicy() {
    }
}
