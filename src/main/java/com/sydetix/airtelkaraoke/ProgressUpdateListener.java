/*
 * Callback interface for reporting progress as a long value.
 */
package com.sydetix.airtelkaraoke;

public interface ProgressUpdateListener {
    public void updateProgress(long progress);
}
