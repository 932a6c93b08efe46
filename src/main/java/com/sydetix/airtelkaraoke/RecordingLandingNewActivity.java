package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.OriginalSongDetail;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.model.SingMusicModel;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.model.UserModel;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Audio-or-video choice before recording a HAMDNAD/TILAWAT song. The "MUSIC_MODEL" extra (a
 * MusicItemModel, OriginalSongDetail, SongDetail, MusicItemModelPost or RecordingModel) becomes a
 * SingMusicModel, which is handed to AudioRecordingActivity or, with the front camera as
 * "CAMERA_ID", to CameraRecordingActivity.
 */
public class RecordingLandingNewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by VideoToggleListener: true records with the camera, false records audio only. Video is
     * the default, matching the layout's unchecked switch and shown video_frame.
     */
    boolean isVideoEnable = true;

    private SingMusicModel singMusicModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_recording_landing_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        singMusicModel = getSingMusicModel(getIntent().getSerializableExtra("MUSIC_MODEL"));
        if (singMusicModel == null) {
            return;
        }
        getSupportActionBar().setTitle(Utility.isNotNULL(singMusicModel.getSongName()) ? singMusicModel.getSongName() : "");

        ((CompoundButton) findViewById(R.id.switch_audio_only)).setOnCheckedChangeListener(new VideoToggleListener(this));
        findViewById(R.id.img_info).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    /**
     * Converts the extra with the SingMusicModel factory of its type. OriginalSongDetail has no
     * factory of its own and goes through a MusicItemModel copy. A missing or unknown extra, or a
     * model the factory cannot read (a post or song without singers), shows a dialog whose OK
     * closes this screen; each model type has its own closing listener.
     */
    private SingMusicModel getSingMusicModel(Serializable model) {
        DialogInterface.OnClickListener finishListener = new FinishOnClickListener(this);
        try {
            if (model instanceof MusicItemModel) {
                return SingMusicModel.getSingModelFromMusicItemModel((MusicItemModel) model);
            } else if (model instanceof OriginalSongDetail) {
                return SingMusicModel.getSingModelFromMusicItemModel(getMusicItemModel((OriginalSongDetail) model));
            } else if (model instanceof MusicItemModelPost) {
                finishListener = new FinishOnClickListener2(this);
                return SingMusicModel.getSingModelFromMusicItemModelPost((MusicItemModelPost) model);
            } else if (model instanceof SongDetail) {
                finishListener = new FinishOnClickListener3(this);
                return SingMusicModel.getSingModelFromSongDetailModel((SongDetail) model);
            } else if (model instanceof RecordingModel) {
                finishListener = new FinishOnClickListener4(this);
                return SingMusicModel.getSingModelFromRecordingModel((RecordingModel) model);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        Utility.showAlertDialog(this, getString(R.string.landing_not_available), finishListener);
        return null;
    }

    /**
     * The song fields SingMusicModel reads from a MusicItemModel, copied from the song detail.
     */
    private MusicItemModel getMusicItemModel(OriginalSongDetail originalSongDetail) {
        MusicItemModel musicItemModel = new MusicItemModel(new JSONObject(), null);
        musicItemModel.setSong_name(originalSongDetail.getSong_name());
        musicItemModel.setSong_code(originalSongDetail.getSong_code());
        musicItemModel.setSinger_name(originalSongDetail.getSinger_name());
        musicItemModel.setMetadata_url(originalSongDetail.getMetadata_url());
        musicItemModel.setPlay_backtrack_url(originalSongDetail.getPlay_backtrack_url());
        musicItemModel.setUrl_thumbnail(originalSongDetail.getUrl_thumbnail());
        musicItemModel.setLyrics(originalSongDetail.getLyrics());
        musicItemModel.setCat_type(originalSongDetail.getCat_type());
        musicItemModel.setCategory_name(originalSongDetail.getCategory_name());
        return musicItemModel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_info:
                new InfoClickListener(this).onClick(v);
                Utility.showAlertDialog(this, getString(R.string.landing_info), null);
                break;
            case R.id.btn_start:
                // The same recording check as SingUnlockedActivity's solo button: a refused user
                // gets its dialog (which leads to SubscribeActivity) and nothing is started.
                UserModel userModel = ModelManager.getInstance().getUserModel();
                if (userModel == null || !userModel.isUserAllowedToRecordOrMoveSubscription(this)) {
                    break;
                }
                Intent intent;
                if (isVideoEnable) {
                    intent = new Intent(this, CameraRecordingActivity.class);
                    intent.putExtra("CAMERA_ID", Camera.CameraInfo.CAMERA_FACING_FRONT);
                } else {
                    intent = new Intent(this, AudioRecordingActivity.class);
                }
                intent.putExtra("MUSIC_MODEL", singMusicModel);
                startActivity(intent);
                // The recording screens' "New song" closes them, which then leads back past this
                // choice to the song lists.
                finish();
                break;
        }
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
