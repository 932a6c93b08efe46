/*
 * Lets the user record microphone audio into a timestamped file under an AudioRecorder folder on
 * external storage and play the latest recording back. One button toggles recording and another
 * toggles playback. The flags startRecording and isPlaying hold each toggle's state. filePath
 * holds the last usable recording and is null when there is none, which the play button checks
 * before playing. Starting a recording stops playback first, and onDestroy releases both the
 * recorder and the player.
 */
package com.sydetix.airtelkaraoke;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class RecordingActivityt extends AppCompatActivity {
    private static final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";
    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    /**
     * Extension appended to each new file name by getFilename.
     */
    private String currentFormat = AUDIO_RECORDER_FILE_EXT_3GP;
    /**
     * Null until a recording starts, and cleared again when recording or stopping fails, so the
     * play button refuses a bad file.
     */
    private String filePath;
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * True while a recording is in progress. The record button flips it, and recordingFailed
     * clears it.
     */
    private boolean startRecording;
    private boolean isPlaying;
    private Button playBtn;
    private Button recordBtn;


    public RecordingActivityt() {
        this.filePath = null;
        this.startRecording = false;
        this.isPlaying = false;
    }

    private MediaRecorder.OnErrorListener errorListener =new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {

        }
    };

    private MediaRecorder.OnInfoListener infoListener =new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.activity_recording_activityt);
        this.playBtn = (Button)this.findViewById(R.id.button_play);
        this.recordBtn = (Button)this.findViewById(R.id.button_record);
        this.recordBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is flipped first and its new value decides the action. The play button
                // is hidden while recording so playback cannot overlap it.
                RecordingActivityt.this.startRecording = !RecordingActivityt.this.startRecording;
                if(RecordingActivityt.this.startRecording) {
                    RecordingActivityt.this.recordBtn.setText("Stop");
                    RecordingActivityt.this.playBtn.setVisibility(View.GONE);
                    RecordingActivityt.this.startRecording();
                } else {
                    RecordingActivityt.this.recordBtn.setText("Record");
                    RecordingActivityt.this.stopRecording();
                    RecordingActivityt.this.playBtn.setVisibility(View.VISIBLE);
                }

            }
        });
        this.playBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(RecordingActivityt.this.filePath != null) {
                    // Flipped on each press. The completion listener in playUrl sets it back to
                    // false when the clip ends.
                    RecordingActivityt.this.isPlaying = !RecordingActivityt.this.isPlaying;
                    if(RecordingActivityt.this.isPlaying) {
                        RecordingActivityt.this.playBtn.setText("Stop");
                        RecordingActivityt.this.playAudio();
                    } else {
                        RecordingActivityt.this.playBtn.setText("Play");
                        RecordingActivityt.this.stopAudio();
                    }
                } else {
                    Toast.makeText(RecordingActivityt.this, "Please Record Audio First", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A recording still running at destroy time is released without stop().
        if(this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
        }
        if(this.player != null) {
            this.player.release();
            this.player = null;
        }
        super.onDestroy();
    }

    private String getFilename() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, "AudioRecorder");
        // The folder is created on first use. Each recording then gets a new file, so earlier
        // recordings are never overwritten.
        if(!file.exists()) {
            file.mkdirs();
        }

        // The name is the current time in milliseconds, then "0", then the extension. At
        // 1700000000000 ms this gives ".../AudioRecorder/17000000000000.3gp".
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + "0" + this.currentFormat;
    }

    private void startRecording() {
        // Playback is stopped and the play toggle is reset so its state matches the button label
        // before recording begins.
        this.stopAudio();
        this.isPlaying = false;
        this.playBtn.setText("Play");
        this.filePath = this.getFilename();
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.recorder.setOutputFormat(0);
        this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        this.recorder.setOutputFile(this.filePath);
        this.recorder.setOnErrorListener(this.errorListener);
        this.recorder.setOnInfoListener(this.infoListener);

        // prepare() must follow all the setters above. If prepare or start fails, filePath is
        // cleared and recordingFailed restores the buttons.
        try {
            this.recorder.prepare();
            this.recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            this.filePath = null;
            this.recordingFailed();
        } catch (IOException e) {
            e.printStackTrace();
            this.filePath = null;
            this.recordingFailed();
        }

    }

    /**
     * Resets the toggle so the next press of the record button starts a new attempt instead of
     * trying to stop.
     */
    private void recordingFailed() {
        this.recorder.release();
        this.recorder = null;
        this.startRecording = false;
        this.recordBtn.setText("Record");
        this.playBtn.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Recording failed", Toast.LENGTH_LONG).show();
    }

    /**
     * If stop() throws, the file is treated as unusable by clearing filePath. reset and release
     * run in either case, and the recorder is set to null.
     */
    private void stopRecording() {
        if(null != this.recorder) {
            try {
                this.recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                this.filePath = null;
            }
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }

    }

    private void playAudio() {
        this.playUrl(this.filePath);
    }

    /**
     * Turns the path into a file URI for MediaPlayer.create.
     */
    private Uri getUrI(String filePath) {
        File audioFile = (new File(filePath)).getAbsoluteFile();
        Uri uri = Uri.fromFile(audioFile);
        return uri;
    }

    /**
     * Stops the player without releasing it. playUrl releases and rebuilds it on the next play.
     */
    private void stopAudio() {
        if(this.player != null) {
            this.player.stop();
        }

    }

    /**
     * Every call builds a new player for the given file, releasing any earlier one, so a new
     * recording is always picked up.
     */
    private void playUrl(String filePath) {
        if(this.player == null) {
            this.player = MediaPlayer.create(this, this.getUrI(filePath));
        } else {
            if(this.player.isPlaying()) {
                this.player.stop();
            }

            this.player.release();
            this.player = MediaPlayer.create(this, this.getUrI(filePath));
        }

        this.player.start();
        // When the clip ends, the toggle and label are reset so the next press plays it again.
        this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                RecordingActivityt.this.isPlaying = false;
                RecordingActivityt.this.playBtn.setText("Play");
                RecordingActivityt.this.stopAudio();
            }
        });
    }

}
