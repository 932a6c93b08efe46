/*
 * Records a karaoke video take with the camera and microphone while the song's lyrics scroll above
 * the preview. onCreate reads the song model from the intent, and initialize opens the camera,
 * wires the preview surface, lyrics and buttons, then waits for the user to confirm a dialog
 * before startRecording configures a MediaRecorder and starts writing an mp4. While isRecording is
 * set, a Handler updates the elapsed time once a second. The save button calls stopRecording,
 * which writes a thumbnail, fills in the duration and shows RecordingPauseDialogue. The choice
 * returns through onPauseItemClick, which retries, hands the take on for saving, or discards it.
 * The recorder, the camera, the timestamps and the flags are shared by all these paths.
 */
package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.airtelkaraoke.fragment.RecordingPauseDialogue;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.model.SingMusicModel;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class CameraRecordingActivity extends AppCompatActivity implements
        SurfaceHolder.Callback, View.OnClickListener, RecordingPauseDialogue.RecordingPauseItemClickListener {

    /**
     * Recorder for the current take. startRecording releases it and builds a new one, and the stop
     * paths release it and set it to null.
     */
    private MediaRecorder mrec = null;
    /**
     * Camera id taken from the intent, defaulting to the front camera. It is also used to pick the
     * camcorder profile and the orientation hint.
     */
    private int currentCameraId;
    /**
     * True from a successful start until the recorder is stopped. While it is set,
     * surfaceDestroyed leaves the camera with the recorder.
     */
    private boolean isStartedRecording = false;
    private Camera mCamera;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private SingMusicModel singMusicModel;
    private RecordingModel recordingModel;
    /**
     * Start time in milliseconds, moved forward by each paused span so that now minus this value
     * is the active recording time. Example: start 10000, pause at 15000, resume at 18000 gives
     * 13000, so at 20000 the display reads 7 s.
     */
    private long startTimeStamp;
    private long pauseTimeStamp;
    /**
     * Controls whether the elapsed-time message reschedules itself, so clearing it stops the
     * ticker after its next tick.
     */
    private boolean isRecording;
    private boolean isPause;
    private boolean startRecording;
    private Handler handler;
    private FloatingActionButton recordBtn;
    private ImageView playBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so the orientation hint computed at start matches the preview for the
        // whole take.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera_recording);
        findViewById(R.id.audioFrame).setVisibility(View.GONE);
        try {
            // Loading the background can run out of memory on small heaps. The error is swallowed
            // after a GC request, and the screen continues without the background.
            findViewById(R.id.audioFrame).setBackgroundResource(R.drawable.bg_frag_common);
        } catch (OutOfMemoryError ex) {
            System.gc();
        }

        // keep content on screen while camera is on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The model must be present, because initialize reads its lyrics and song code without a
        // null check.
        singMusicModel = (SingMusicModel) getIntent().getSerializableExtra("MUSIC_MODEL");
        initialize();
    }

    @SuppressWarnings("deprecation")
    private void initialize() {
        mrec = new MediaRecorder();
        currentCameraId = getIntent().getIntExtra("CAMERA_ID", Camera.CameraInfo.CAMERA_FACING_FRONT);
        try {
            // Drops any camera still held, for example when initialize runs again on retry, before
            // opening the requested one.
            releaseCameraAndPreview();
            mCamera = Camera.open(currentCameraId);

        } catch (RuntimeException ex) {
            Utility.showAlertDialog(this, "Seems camera is used by another process.\nPlease close all other app using camera and try again later.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false);
            // Returning here leaves the preview, lyrics and buttons unwired. The dialog's button
            // closes the activity.
            return;
        }


        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.invalidate();
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // A callback added after the surface already exists is not told about its creation. When
        // initialize runs again on retry, the surface is already valid, so the preview is started
        // directly.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceCreated(surfaceHolder);
        }

        Utility.setCameraDisplayOrientation(this, currentCameraId, mCamera);
        findViewById(R.id.save_icon).setOnClickListener(this);
        // The lyrics area takes 40% of the screen height, leaving the rest to the preview.
        findViewById(R.id.scrollViewLyrics).getLayoutParams().height = (int) (Utility.getScreenHeight(this) * 0.4f);

        playBtn = ((ImageView) findViewById(R.id.save_icon));
        recordBtn = (FloatingActionButton) findViewById(R.id.stopStartRecording);
        // Each message redraws the elapsed seconds and, while recording, posts the next one a
        // second later. This forms a single self-renewing chain that stops once isRecording is
        // false.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((TextView) findViewById(R.id.time_ellapsed)).setText(Utility.getTimeFormatSec((Calendar.getInstance().getTimeInMillis() - startTimeStamp) / 1000));
                if (isRecording && handler != null) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                super.handleMessage(msg);
            }
        };

        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses or resumes the recorder and flips the pause flag and the icon. Clearing
                // isRecording stops the elapsed-time ticker from rescheduling itself.
                isPause = !isPause;
                if (isPause) {
                    isRecording = false;
                    if (mrec != null) {
                        mrec.pause();
                        pauseTimeStamp = Calendar.getInstance().getTimeInMillis();
                    }
                    recordBtn.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    if (mrec != null) {
                        mrec.resume();
                        isRecording = true;
                        // Adds the paused span to the start time so the displayed time excludes
                        // it.
                        startTimeStamp += Calendar.getInstance().getTimeInMillis() - pauseTimeStamp;
                        // Drops any tick still queued before restarting, so two chains never run
                        // at once and the time never advances twice per second.
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(0);
                    }
                    recordBtn.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });

        findViewById(R.id.scrollViewLyrics).setVisibility(View.VISIBLE);
        // Lyrics that start with http are fetched and shown when the callback returns. Other
        // non-empty text is rendered as HTML, and an empty value hides the lyrics area.
        if (singMusicModel.getLyrics().startsWith("http")) {
            Utility.getLyricsFromUrl(singMusicModel.getLyrics(), new Utility.LyricsReadCallBack() {
                @Override
                public void onLyricsRead(String data) {
                    ((TextView) findViewById(R.id.lyrical_content)).setText(Html.fromHtml(data));
                }
            });
        } else if (Utility.isNotNULL(singMusicModel.getLyrics())) {
            ((TextView) findViewById(R.id.lyrical_content)).setText(Html.fromHtml(singMusicModel.getLyrics()));
        } else {
            findViewById(R.id.scrollViewLyrics).setVisibility(View.GONE);
        }
        // Both controls stay hidden until the confirmation dialog is accepted, so nothing can stop
        // or pause a take that has not started.
        recordBtn.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
                playBtn.setVisibility(View.GONE);
            }
        });

        Utility.showConfirmAlertDialogHeadphone(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecording = true;
                isPause = false;
                playBtn.setVisibility(View.VISIBLE);
                // MediaRecorder.pause and resume exist only from API 24, so the pause/resume
                // button is shown only on those versions.
                if (Utility.isNotLowerThan(Build.VERSION_CODES.N)) {
                    recordBtn.setVisibility(View.VISIBLE);
                }
                isRecording = true;
                try {
                    startRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                    isRecording = false;
                    releaseMediaRecorder();
                    playBtn.setVisibility(View.GONE);
                    recordBtn.setVisibility(View.GONE);
                    Utility.showAlertDialog(CameraRecordingActivity.this, "Sorry!!!\nWe are unable to provide this feature right now on your device.\nPlease check compatiblity and permissions.\nPlease try again later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // stop() throws IllegalStateException if the recorder was never started, and in that case
        // the recorder and camera are only released. Other RuntimeExceptions, such as a stop with
        // no data captured, trigger one more attempt at the same teardown. On success the partial
        // video file is deleted, so leaving the screen does not keep a take.
        isRecording = false;
        if (mrec != null) {
            try {
                mrec.stop();
                mrec.reset();
                mrec.release();
                releaseCameraAndPreview();
                if (recordingModel != null) {
                    Utility.deleteFile(recordingModel.getMediaPath());
                }
            } catch (IllegalStateException e) {
                mrec.release();
                releaseCameraAndPreview();
            } catch (RuntimeException ex) {
                try {
                    mrec.stop();
                    mrec.reset();
                    mrec.release();
                    releaseCameraAndPreview();
                    if (recordingModel != null) {
                        Utility.deleteFile(recordingModel.getMediaPath());
                    }
                } catch (RuntimeException e) {
                    mrec.release();
                    releaseCameraAndPreview();
                }
            }

        }
        super.onBackPressed();
    }

    /*
    Callback when the underlying surface is ready to draw.
    */
    public void surfaceCreated(SurfaceHolder holder) {
        // A camera released in surfaceDestroyed is opened again here. mCamera stays null when
        // opening fails, and the activity then closes. Frame-rate changes some devices reject are
        // ignored so the preview can still start.
        if (mCamera == null) {
            try {
                mCamera = Camera.open(currentCameraId);
            } catch (RuntimeException e) {
            }
        }
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setPreviewFrameRate(20);
                mCamera.setParameters(parameters);
            } catch (RuntimeException e) {
            }
            // Orientation is set again here because the camera may just have been reopened above.
            Utility.setCameraDisplayOrientation(this, currentCameraId, mCamera);
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        } else {
            finish();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays with the recorder while a take is in progress.
        if (isStartedRecording) {
            return;
        }
        // A null camera raises a NullPointerException here, which the catch absorbs like any other
        // release failure.
        try {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (RuntimeException e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips between the back and front ids and reopens the camera. If opening fails, the
            // same dialog as in initialize closes the activity.
            case R.id.changeCamera:
                if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
                try {
                    releaseCameraAndPreview();
                    mCamera = Camera.open(currentCameraId);
                } catch (RuntimeException ex) {
                    Utility.showAlertDialog(this, "Seems camera is used by another process.\nPlease close all other app using camera and try again later.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false);
                    return;
                }
                break;
            case R.id.stopStartRecording:
                // The first press starts a take on the UI thread. A later press stops and releases
                // the recorder directly, without the thumbnail, duration or choice dialog that
                // stopRecording provides.
                if (!isStartedRecording) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    startRecording();
                                    Toast.makeText(CameraRecordingActivity.this, "Recording started",
                                            Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (IllegalStateException e) {
                        mrec.release();
                    } catch (Exception e) {
                        mrec.release();
                    }
                } else {
                    mrec.stop();
                    mrec.release();
                    mrec = null;
                    isStartedRecording = false;

                    Toast.makeText(this, "Recording Saved", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }


    /**
     * Null-safe release that also clears the field, so it can be called on any path, including
     * before the first open.
     */
    private void releaseCameraAndPreview() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * Builds the video path in the app's recording folder, creating that folder if needed (mkdir
     * creates only the last level). Song code 42 at millisecond 123456 gives
     * songId42_123456_userMix_video.mp4, so repeated takes of a song never share a name.
     */
    private String getFilename() {
        Environment.getExternalStorageDirectory().getPath();
        File file = new File(SensibolUtility.getApplicationDir(this) + SensibolUtility.RECORDING_DATA);
        if (!file.exists()) {
            file.mkdir();
        }
        File video = new File(file, "songId" + singMusicModel.getSongCode() + "_" + Calendar.getInstance().getTimeInMillis() + "_userMix" + "_video.mp4");
        return video.getAbsolutePath();
    }


    /**
     * Same naming scheme for the thumbnail, in the thumbnail folder, with no file extension.
     */
    private String getThumbFileName() {
        Environment.getExternalStorageDirectory().getPath();
        File file = new File(SensibolUtility.getApplicationDir(this) + SensibolUtility.THUMBNAIL_DATA);
        if (!file.exists()) {
            file.mkdir();
        }
        File thumbnail = new File(file, "songId" + singMusicModel.getSongCode() + "_" + Calendar.getInstance().getTimeInMillis() + "thumbnil");
        return thumbnail.getAbsolutePath();
    }


    /**
     * The camera must be unlocked before it is handed to the recorder. The sources must be set
     * before setProfile, which sets the output format and encoders. Then come the output file,
     * prepare and start, in that order. The 480p profile for this camera is preferred, with the
     * default camera's 480p profile as the fallback.
     */
    protected void startRecording() throws IOException {
        try {
            mCamera.unlock();
            if (mrec != null) {
                mrec.release();
            }
            mrec = new MediaRecorder();
            mrec.setCamera(mCamera);
            int orientation = Utility.getPreviewOrientation(this, currentCameraId);
            mrec.setOrientationHint(orientation);
            mrec.setPreviewDisplay(surfaceHolder.getSurface());
            mrec.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mrec.setAudioSource(MediaRecorder.AudioSource.MIC);
            mrec.setProfile(CamcorderProfile.hasProfile(currentCameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.get(currentCameraId, CamcorderProfile.QUALITY_480P)
                    : CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            mrec.setPreviewDisplay(surfaceHolder.getSurface());
            final String filename = getFilename();
            mrec.setOutputFile(filename);
            mrec.prepare();
            mrec.start();
            // Everything below runs only after start succeeds. The model's score and duration are
            // placeholders that stopRecording replaces.
            isStartedRecording = true;
            startTimeStamp = Calendar.getInstance().getTimeInMillis();
            recordingModel = new RecordingModel();
            recordingModel.setRecId(startTimeStamp + "");
            recordingModel.setMediaPath(filename);
            recordingModel.setRecSongId(singMusicModel.getSongCode());
            recordingModel.setRecSongCode(singMusicModel.getSongCode());
            recordingModel.setPost_visible_type("private");
            recordingModel.setThumbnail_txt(singMusicModel.getGetThumbnail_txt());
            recordingModel.setSongName(singMusicModel.getSongName());
            recordingModel.setCat_type(singMusicModel.getCat_type());
            recordingModel.setPost_title(singMusicModel.getSongName());
            recordingModel.setVideo(true);
            recordingModel.setScore("100");
            recordingModel.setRecDuration("0");
            recordingModel.setThumbUrl(singMusicModel.getUrl_thumbnil());
            recordingModel.setLyricsUrl(singMusicModel.getLyrics());
            // Starts the elapsed-time chain, showing 0 at once.
            handler.sendEmptyMessage(0);
        } catch (IllegalStateException ex) {
            Utility.showAlertDialog(this, "Sorry!!!\nWe are unable to provide this feature right now on your device.\nPlease check compatiblity and permissions.\nPlease try again later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false);
            return;
        } catch (RuntimeException ex) {
            Utility.showAlertDialog(this, "Sorry!!!\nWe are unable to provide this feature right now on your device.\nPlease check compatiblity and permissions.\nPlease try again later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false);
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
    }

    private void pauseVideo() {
    }

    private void resumeVideo() {
    }


    /**
     * Ends the take and frees the recorder and camera before reading the finished file. Any
     * RuntimeException, such as a stop with no captured data, falls to the catch below.
     */
    protected void stopRecording() {
        try {
            mrec.stop();
            mrec.release();
            mCamera.release();
            mCamera = null;
            mrec = null;
            isStartedRecording = false;
            isRecording = false;
            final String thumbFileName = getThumbFileName();
            // If no frame can be read from the file, a view from the sample_image_sura layout with
            // the song's thumbnail text is rendered into the thumbnail file instead.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(recordingModel.getMediaPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            if (thumb == null) {
                View createAdsView = LayoutInflater.from(CameraRecordingActivity.this).inflate(R.layout.sample_image_sura, null, false);
                TextView ads_title = (TextView) createAdsView.findViewById(R.id.title);
                ads_title.setText(singMusicModel.getGetThumbnail_txt());
                Utility.saveBitmapInFile(Utility.getBitmapFromView(createAdsView), thumbFileName);
            } else {
                Utility.saveBitmapInFile(thumb, thumbFileName);
            }
            recordingModel.setThumbUrl(thumbFileName);
            recordingModel.setScore("NA");
            // Stopping while paused still needs the last paused span removed. Example: start
            // 13000, paused at 20000, stopped at 25000 gives a start of 18000 and a duration of
            // 7000 ms.
            if (isPause) {
                startTimeStamp += Calendar.getInstance().getTimeInMillis() - pauseTimeStamp;
            }
            recordingModel.setRecDuration((Calendar.getInstance().getTimeInMillis() - startTimeStamp) + "");
            RecordingPauseDialogue pauseDialogue = new RecordingPauseDialogue();
            // The dialog cannot be dismissed, so the user must pick retry, save or discard through
            // onPauseItemClick.
            pauseDialogue.setCancelable(false);
            pauseDialogue.setRecordingPauseItemClickListener(CameraRecordingActivity.this);
            pauseDialogue.show(getSupportFragmentManager(), "RecordingPauseDialogue");
        } catch (RuntimeException ex) {
            // Releases whatever is still held and closes the activity through the dialog. The file
            // written so far is left on disk.
            if (mrec != null) {
                mrec.release();
                mrec = null;
            }
            releaseCameraAndPreview();
            Utility.showAlertDialog(this, "Seems camera is used by another process.\nPlease close all other app using camera and try again later.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false);
            return;
        }
    }

    /**
     * Clears and frees the recorder, then relocks the camera that startRecording unlocked so this
     * process can use it again. This assumes the camera is still open whenever the recorder
     * exists.
     */
    private void releaseMediaRecorder() {

        if (mrec != null) {
            mrec.reset();   // clear recorder configuration
            mrec.release(); // release the recorder object
            mrec = null;
            mCamera.lock(); // lock camera for later use
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }


    /**
     * Retry deletes the take and runs initialize again, which reopens the camera and asks for
     * confirmation again. saveSong marks the take as solo, passes the model to Utility and waits
     * for request 111. newSong deletes the take and closes. Any other name does nothing.
     */
    @Override
    public void onPauseItemClick(String name) {
        switch (name) {
            case "retry":
                Utility.deleteFile(recordingModel.getThumbUrl());
                Utility.deleteFile(recordingModel.getMediaPath());
                playBtn.setVisibility(View.GONE);
                initialize();
                break;
            case "saveSong":
                Intent intent = new Intent(this, CustomizeAfterSoloDuetCompleted.class);
                intent.putExtra("is_from_local_rec", true);
                recordingModel.setPost_Sing_type("solo");
                Utility.setupMusicFileUploadDataFromRecModel(this, recordingModel);
                startActivityForResult(intent, 111);
                break;
            case "newSong":
                Utility.deleteFile(recordingModel.getThumbUrl());
                Utility.deleteFile(recordingModel.getMediaPath());
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 2 carrying code 101 deletes the local files and keeps this screen open. Any
        // other result, including a cancel or missing data, closes the activity and keeps the
        // files.
        if(resultCode==2 && data!=null && data.getStringExtra("code").equalsIgnoreCase("101")){
            Utility.deleteFile(recordingModel.getThumbUrl());
            Utility.deleteFile(recordingModel.getMediaPath());
        }else{
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
