/*
 * View click listener that only passes a fixed event name to Utility.captureEvent, with the held
 * activity as context and null as the third argument; it opens nothing itself.
 */
package com.sydetix.airtelkaraoke;

import android.view.View;

import com.sydetix.airtelkaraoke.util.Utility;

class InfoClickListener
        implements android.view.View.OnClickListener
{

    final RecordingLandingNewActivity activity;

    public void onClick(View view)
    {
        Utility.captureEvent(activity, "Info IconClick Popup Show", null);
    }

    InfoClickListener(RecordingLandingNewActivity recordinglandingnewactivity)
    {
        activity = recordinglandingnewactivity;
    }
}
