/*
 * Lets the user choose how to sing the song passed in the "musicData" extra, then opens the
 * matching screen. The title bar shows that song's name, and every choice copies all incoming
 * extras into the next Intent, so the next screen receives the same song data.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.sydetix.airtelkaraoke.model.MusicItemModel;

public class SingInitiateActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_sing_initiate);

        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.colorAccent));
        getSupportActionBar().setHomeButtonEnabled(true);

        // Requires the launching Intent to carry a MusicItemModel under "musicData"; missing
        // extras or a different type throw here.
        MusicItemModel mlm = (MusicItemModel) getIntent().getExtras().getSerializable("musicData");
        getSupportActionBar().setTitle(mlm.getSong_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.img_solo).setOnClickListener(this);
        findViewById(R.id.img_solo_duet).setOnClickListener(this);
        findViewById(R.id.img_solo_group).setOnClickListener(this);
        findViewById(R.id.btn_start_own).setOnClickListener(this);
        findViewById(R.id.join_someone).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar up arrow closes this screen instead of navigating to a parent
            // activity.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The three solo images share one target. An id not listed leaves intent null, so nothing
        // is started.
        switch (v.getId()) {

            case R.id.btn_start_own:
                intent = new Intent(this, WaveProgressViewActivity.class);
                // All incoming extras, including "musicData", are copied so the next activity can
                // read the same song.
                intent.putExtras(getIntent().getExtras());
                break;
            case R.id.join_someone:
                intent = new Intent(this, JoinSomeOneActivity.class);
                intent.putExtras(getIntent().getExtras());
                break;
            case R.id.img_solo:
            case R.id.img_solo_duet:
            case R.id.img_solo_group:
                intent = new Intent(this, StartYourOwnCreditActivity.class);
                intent.putExtras(getIntent().getExtras());
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
