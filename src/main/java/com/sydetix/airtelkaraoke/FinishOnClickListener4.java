/*
 * Dialog click listener whose only action is finish() on the held RecordingLandingNewActivity,
 * regardless of the dialog or the button index passed in.
 */
package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;

class FinishOnClickListener4
        implements android.content.DialogInterface.OnClickListener
{

    final RecordingLandingNewActivity activity;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }

    FinishOnClickListener4(RecordingLandingNewActivity recordinglandingnewactivity)
    {
        activity = recordinglandingnewactivity;
    }
}
