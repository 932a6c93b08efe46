package com.sydetix.airtelkaraoke;

import android.widget.CompoundButton;

/**
 * Checking the switch selects audio mode. 8 is View.GONE and 0 is View.VISIBLE, so exactly one
 * frame stays shown.
 */
class VideoToggleListener
        implements CompoundButton.OnCheckedChangeListener
{
    final RecordingLandingNewActivity activity;

    VideoToggleListener(RecordingLandingNewActivity recordinglandingnewactivity)
    {
        activity = recordinglandingnewactivity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.isVideoEnable = !flag;
        activity.findViewById(R.id.audio_frame).setVisibility(activity.isVideoEnable ? 8 : 0);
        activity.findViewById(R.id.video_frame).setVisibility(!activity.isVideoEnable ? 8 : 0);
    }
}
