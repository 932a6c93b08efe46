package com.sydetix.airtelkaraoke;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.Serializable;

/**
 * "Start your own" step of SingInitiateActivity: shows how far the song in the "musicData" extra
 * (a MusicItemModel) is ready on this device, i.e. which of its two karaoke files (lyric metadata
 * and backing track) are already downloaded: 0, 50 or 100 percent. Without a MusicItemModel the
 * screen closes at once.
 */
public class WaveProgressViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Serializable musicData = getIntent().getSerializableExtra("musicData");
        if (!(musicData instanceof MusicItemModel)) {
            finish();
            return;
        }
        MusicItemModel musicItemModel = (MusicItemModel) musicData;

        setContentView(R.layout.activity_wave_progress_view);
        getSupportActionBar().setTitle(Utility.isNotNULL(musicItemModel.getSong_name()) ? musicItemModel.getSong_name() : "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int progress = Utility.getFilesProgressList(this, musicItemModel);
        ((ProgressBar) findViewById(R.id.progress_bar)).setProgress(progress);
        ((TextView) findViewById(R.id.tv_progress)).setText(getString(R.string.wave_progress_ready, progress));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
