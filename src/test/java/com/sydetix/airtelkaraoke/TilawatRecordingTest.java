package com.sydetix.airtelkaraoke;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.fragment.HamdNaadMusicFragment;
import com.sydetix.airtelkaraoke.fragment.RecordingPauseDialogue;
import com.sydetix.airtelkaraoke.model.MusicFileUpload;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Record a Tilawat piece: the category's sing button, the audio/video choice, the recorder, the save screen. */
public class TilawatRecordingTest extends AppTest {

    /** The recorder that a paid user reaches from the Tilawat page, audio only or with the camera. */
    private <T extends Activity> T recorder(Class<T> type) throws Exception {
        payUser();
        Fragment page = homeCategory(2);
        assertTrue(page instanceof HamdNaadMusicFragment);
        page.getView().findViewById(R.id.sing_own).performClick();
        RecordingLandingNewActivity landing = next(page.getActivity(), RecordingLandingNewActivity.class);
        ((CompoundButton) landing.findViewById(R.id.switch_audio_only)).setChecked(type == AudioRecordingActivity.class);
        landing.findViewById(R.id.btn_start).performClick();
        T recorder = next(landing, type);
        // The headphone prompt starts the take.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn__dialog_headphone_check__OK).performClick();
        return recorder;
    }

    /** Stops the take and chooses Save in the menu that follows: the save screen opens with the take. */
    private String save(android.support.v7.app.AppCompatActivity recorder) throws Exception {
        recorder.findViewById(R.id.save_icon).performClick();
        await(() -> recorder.getSupportFragmentManager().findFragmentByTag("RecordingPauseDialogue") != null);
        ViewGroup choices = ((RecordingPauseDialogue) recorder.getSupportFragmentManager().findFragmentByTag("RecordingPauseDialogue"))
                .getView().findViewById(R.id.container_view);
        assertEquals("Save", ((TextView) choices.getChildAt(2)).getText().toString());
        choices.getChildAt(2).performClick();
        next(recorder, CustomizeAfterSoloDuetCompleted.class);
        assertTrue(new File(MusicFileUpload.getInstance().getSong_image()).length() > 0);
        return MusicFileUpload.getInstance().getMedia_file();
    }

    @Test
    public void recitationFromTheMicrophoneGoesToTheSaveScreen() throws Exception {
        String take = save(recorder(AudioRecordingActivity.class));
        assertTrue(take, take.contains("songIds301_") && take.endsWith("_userMix_audio.mp4"));
        assertEquals("no", MusicFileUpload.getInstance().getVideo_available());
    }

    @Test
    public void recitationWithTheCameraGoesToTheSaveScreen() throws Exception {
        // The phone's cameras: a back one with a 480p recording profile, and a front one.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 128000, 44100, 1));
        String take = save(recorder(CameraRecordingActivity.class));
        assertTrue(take, take.contains("songIds301_") && take.endsWith("_userMix_video.mp4"));
        assertEquals("yes", MusicFileUpload.getInstance().getVideo_available());
    }

    @Test
    public void cameraThatCannotRecordApologisesAndCloses() throws Exception {
        // Robolectric's phone has no camcorder profile, so the recorder can't be set up.
        CameraRecordingActivity recorder = recorder(CameraRecordingActivity.class);
        AlertDialog apology = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) apology.findViewById(android.R.id.message)).getText().toString().startsWith("Sorry!!!"));
        apology.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(recorder::isFinishing);
    }
}
