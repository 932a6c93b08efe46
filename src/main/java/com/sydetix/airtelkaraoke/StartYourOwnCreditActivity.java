/*
 * Reads the song from the launching intent and the user from ModelManager once, in onCreate, fills
 * in the action bar title and the credit text, and closes the screen on the up arrow.
 */
package com.sydetix.airtelkaraoke;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.UserModel;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.Serializable;

/**
 * Solo/duet/group step of SingInitiateActivity: shows the user's credit for starting recordings of
 * their own, the recording_limit of the signed-in user's subscription (0 without a user, never
 * below 0), titled with the song of the "musicData" extra.
 */
public class StartYourOwnCreditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_start_your_own_credit);

        Serializable musicData = getIntent().getSerializableExtra("musicData");
        // A missing extra is null and fails instanceof, so it gives a null song name and an empty
        // title, not a crash.
        String songName = musicData instanceof MusicItemModel ? ((MusicItemModel) musicData).getSong_name() : null;
        getSupportActionBar().setTitle(Utility.isNotNULL(songName) ? songName : "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UserModel userModel = ModelManager.getInstance().getUserModel();
        // A negative limit is clamped: -3 shows 0, while 5 shows 5.
        int credit = userModel != null ? Math.max(0, userModel.getRecording_limit()) : 0;
        ((TextView) findViewById(R.id.tv_value)).setText(getString(R.string.credit_recordings_left, credit));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only closes this screen; it does not start a parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
