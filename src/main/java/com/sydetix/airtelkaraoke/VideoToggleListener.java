/*
 * Switch listener that writes the inverted checked state into the activity's shared isVideoEnable
 * flag, then shows whichever of the audio or video frame matches that flag.
 */
package com.sydetix.airtelkaraoke;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Checking the switch selects audio mode, so exactly one frame stays shown.
 */
class VideoToggleListener
        implements CompoundButton.OnCheckedChangeListener
{
    final RecordingLandingNewActivity activity;

    VideoToggleListener(RecordingLandingNewActivity recordinglandingnewactivity)
    {
        activity = recordinglandingnewactivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Example: isChecked true gives isVideoEnable false, so audio_frame becomes VISIBLE and
        // video_frame GONE.
        activity.isVideoEnable = !isChecked;
        activity.findViewById(R.id.audio_frame).setVisibility(activity.isVideoEnable ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.video_frame).setVisibility(!activity.isVideoEnable ? View.GONE : View.VISIBLE);
    }
}
