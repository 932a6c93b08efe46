/*
 * Runs one karaoke take: after a short countdown it plays the backing track, and optionally a
 * partner's video, while recording the singer. The voice is recorded either as AAC segments
 * through MediaRecorder or as mp4 clips through a muxer fed by camera and audio encoders. Over the
 * track it draws four time-synced lyric lines, refreshed every 100 ms, and a pitch lane in which
 * word bars slide toward an arrow that follows the measured loudness. Pausing closes the current
 * segment and opens an options dialog; resuming bumps serialNo and opens a new segment, so one
 * take can leave several part files. On completion or save, a score is derived from loudness
 * samples taken at word starts, audio parts are joined into one file or the clip paths are passed
 * on, and AudioEffectsActivity takes over.
 */
package com.sydetix.karaoke_sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import commonutils.APICommon;
import commonutils.AlertDialogUtil;
import commonutils.DataManager;
import commonutils.DialogUtils;
import commonutils.FileUtil;
import commonutils.Preferences;
import commonutils.RatingValue;
import commonutils.Util;

import custom_views.RegularTextView;
import custom_views.SemiBoldTextView;

import encoder.MediaAudioEncoder;
import encoder.MediaEncoder;
import encoder.MediaMuxerWrapper;
import encoder.MediaVideoEncoder;

import glutils.BrightnessEffect;
import glutils.CameraGLView;
import glutils.EffectInterface;
import glutils.GreyScaleEffect;
import glutils.LamoishEffect;
import glutils.NoEffect;
import glutils.SepiaEffect;
import glutils.TemperatureEffect;

import talbenia.CategorySong;
import talbenia.Line;
import talbenia.Recording;
import talbenia.ReportList;
import talbenia.ReportListResponse;
import talbenia.ReportListResponseData;
import talbenia.ReportRequest;
import talbenia.ReportResponse;
import talbenia.ReportResponseData;
import talbenia.SongLyricsResponseWithTime;
import talbenia.SongTimingClass;
import talbenia.Word;

import helpers.SessionManager;

import holder.DialogListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the activity, the class is its own listener for the options list, the play button,
 * recorder info, the partner video surface and amplitude reports from the audio encoder used in
 * video mode.
 */
public class SoloSingingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        MediaRecorder.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, MediaAudioEncoder.AmpliturePassingInterface {

    public static final String AUDIO_CLIP_ARRAY = "audio_clip";
    /**
     * Intent extra key under which waitForProcessingTimer hands the list of recorded mp4 segment
     * paths to AudioEffectsActivity.
     */
    public static final String VIDEO_CLIP_ARRAY = "video_clip";
    /**
     * Mutable static capture size, passed with the chosen effect to the camera view in
     * initializeViews before any recording starts.
     */
    public static int VIDEO_HEIGHT = 480;
    public static int VIDEO_WIDTH = 640;
    private SurfaceHolder holder;
    /**
     * Number of sampled words whose loudness fell in the scoring band; checkRating adds to it and
     * divides by the sample count.
     */
    int captureVoicecount = 0;
    /**
     * Paths of finished mp4 segments, in recording order; stopVideoRecording appends one per
     * closed segment.
     */
    ArrayList<String> fileArray;
    private static final String TAG = "CameraFragment";
    private static final String APPEND_FILE_NAME = "12";
    /**
     * Set to 1 for "solo" mode and 2 for any other mode in setColorsForSingingText, which then
     * picks the lyric colour scheme.
     */
    private int singersCount = 1;
    /**
     * Word maps from formList whose player type is 1 or 2, in lyric order; checkRating pairs entry
     * i with the i-th rating sample.
     */
    private ArrayList<HashMap<String, String>> actualLyricsData;
    /**
     * Absolute paths of the temporary AAC parts of this take, recreated when serialNo is 1 and
     * appended to on every later resume.
     */
    private ArrayList<String> filesList;
    private ArrayList<String> songsLyricsParaList = new ArrayList<String>();
    private ArrayList<Line> songLyricsLines;
    private File file;
    private CategorySong categorySong;
    /**
     * Current amplitude sampler and the Timer that runs it once a second; both are cancelled on
     * pause, completion and onPause, and replaced on each new audio segment.
     */
    private RecorderTask recordTask;
    private Timer timer;
    private SongTimingClass songTimingClass;
    private int totalDurationOfMediaPlayer;
    private SurfaceView surfaceView, surfaceViewSmall, surfaceViewBig;
    DataManager dataManager;
    private Button buttonPlay, buttonStop, buttonPause, b1, b2, b3, b4;
    private TextView tv1, tv2, tx1, tx2, tx3;
    /**
     * Main-thread handler that drives UpdateSongTime at 100 ms intervals.
     */
    private Handler myHandler = new Handler();
    private double startTime = 0, finalTime = 0;
    private int forwardTime = 5000;
    private int backwardTime = 5000;
    private RegularTextView textViewLyrics, songTime;
    ProgressBar progressBar;
    private ProgressBar progressBarLyrics;
    ScrollView scrollViewOfLyrics;
    private String colorYourSingingPart, colorOtherSingingPart, colorCommonSingingPart;
    private SeekBar seekbar;
    private AlertDialog alert;
    private int startIndex = 0;
    private double totalWordsYet = 0;
    private boolean indexUpdated;
    private boolean isDuetEnabled;
    private boolean isOwnVideoEnabled;
    private boolean isJoinOtherPlayerVideoEnabled;
    private ImageView iv, ivPlayPause;
    private boolean isAnimationRequired = false;
    private int div = 5;
    private int timeRepeat = 1000;
    /**
     * Index of the first of the four lyric lines shown; UpdateSongTime advances it just after that
     * line ends.
     */
    private int lineSeq = 0;
    private boolean isPlaying;
    String textDisplayed = "";
    private double index;
    private MusicIntentReceiver myReceiver; // listens for Headphone plugged in or not
    private boolean saveFile;
    /**
     * Segment number of the current recording; starts at 1 and is incremented on every resume, so
     * each segment gets its own temp file and deletePartsOfAudioFile can walk 1..serialNo.
     */
    int serialNo = 1;
    private FrameLayout frameLayout;
    private double amplitudeDb;
    private String colorGoneText;
    private String highLightColorYourSinging;
    private String highLightColorOtherSinging;
    private String highLightColorCommongSinging;
    private int screenHeight;
    private int screenWidth;
    private ArrayList<HashMap<String, String>> formList;
    private File mOutputFile;
    private LinearLayout layout_headphones_top;
    private LinearLayout layout_headphones_top_1;
    private TextView mScaleModeView;
    private CameraGLView mCameraView;
    private MediaRecorder mRecorder;
    private MediaPlayer mediaPlayer;
    private String[] reportItemArray;
    /**
     * Handler of the pitch-bar loop, created in setPitchView; the pause and resume paths test it
     * for null before using it.
     */
    private Handler handler;
    private File videoFile;
    private RelativeLayout relativeLayoutNonVideo;
    private RelativeLayout relativeLayoutVideo;
    private boolean isSinglePicShown;
    private ImageView ivProfilePic;
    private CameraGLView mCameraViewJointPlayer;
    private String lyricsStrArray[];
    private MediaPlayer mediaPlayerOtherPlayerVideo;
    private boolean isBothVideosShown;
    private boolean isOwnPicShown;
    private ImageView ivPersonPic;
    private ImageView ivOtherProfilePic;
    private boolean isBothPicsShown;
    private String lyricsStrArrayLines[];
    /**
     * Last picture animation played: 1 for a shared part, 2 for the user's part, 3 for the
     * partner's part; repeating the same value skips the animation, so it runs only when the
     * singer changes.
     */
    private int animationFlag;
    private Recording joinRecording;
    SemiBoldTextView tvCountDown;
    private Animation animation;
    private RelativeLayout counterLayout;
    private Context mContext;
    private EffectInterface mEffect;
    public static int oneTimeOnly = 0;
    private float oldMax; // max amplitude of the old range
    private float oldMin; // min amplitude of the old range
    private float oldRange, newRange;
    private float newMax, newMin;
    private double oldAmplitude;
    private float heightValue;
    private Random random;
    private ImageView arrowImg;
    private int loopCount = 0;
    /**
     * Loudness window mapped onto the pitch lane; these audio-only bounds are replaced by 27 to 38
     * whenever either video is shown.
     */
    private double minPitch = 40;
    private double maxPitch = 90;
    private float arrowCurrentPos;
    /**
     * Most recent loudness value, written by RecorderTask in audio mode or by sendAmplitude in
     * video mode, and copied into each RatingValue the pitch loop creates.
     */
    private double amplitudedValue;
    private Handler pitchHandler;
    /**
     * True for 300 ms after sendAmplitude moves the arrow, so faster encoder reports only update
     * amplitudedValue.
     */
    private boolean pitchHandlerisRunning;
    private ArrayList<RatingValue> userRatingValuesList;
    private float rating;

    private ArrayList<ReportList> reportList;
    private double timeInSec;
    /**
     * Which duet part the user sings; words whose singer type equals this number get the user's
     * colours and picture animations, 0 also counts as the user's and 3 as shared.
     */
    private String partType = "1";
    private Activity mActivity;
    /**
     * Countdown state; the timer runs at once and then every second, so the screen shows 3, 2, 1
     * and singing starts about three seconds after onCreate. onPause reads a value above zero as
     * still counting down.
     */
    private int countDown = 4;
    private Timer countDownTimer;
    private String fileName;
    private AlertDialog.Builder alertDialog;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    private String fullLyricsString, minSingTime, minSingTimeMessage;
    /**
     * Advanced by 0.1 and rounded to one decimal on every UpdateSongTime tick, so the first tick
     * yields 0.0.
     */
    private double counter = -0.1;

    private ImageView profile_img_in_pitch_view;
    /**
     * width of the video in pixels
     */
    private int mVideoWidth;
    /**
     * height of the video in pixels
     */
    private int mVideoHeight;
    /**
     * flag to indicate whether the video size is known
     */
    private boolean mIsVideoSizeKnown = false;
    /**
     * flag to indicate whether we can start playback of the video
     */
    private boolean mIsVideoReadyToBePlayed = false;
    /**
     * Path of the mp4 segment being recorded, added to fileArray when that segment is stopped.
     */
    private String filePath;

    private boolean front = true;
    private MediaMuxerWrapper mMuxer;
    /**
     * Suffix of the next mp4 segment name; incremented each time a segment is stopped so the next
     * one gets a new file.
     */
    private int filecount;

    private Toast mToastToShow;

    /**
     * Only info code 801, logged as the max-size case, is handled: it closes whichever kind of
     * recording is running, without pausing the player.
     */
    @Override
    public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {

        if (i == 801) {
            if (isOwnVideoEnabled)
                stopVideoRecording();
            else
                stopRecording();

            Log.d("Recorder max size", "recording  max size" + i);
        }

    }

    /**
     * The order here matters: getIntentValues sets mEffect and the lyric lines before
     * initializeViews hands the effect to the camera view, and setPitchView needs the frame layout
     * and picture flags chosen in initializeViews.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_solo_singing);
        // Empties the external recording folder by deleting each direct child and then the folder
        // itself; File.delete only reports failure, so a non-empty subfolder is left in place
        // without an error.
        File file = new File(Environment.getExternalStorageDirectory(), "Spice Karaoke");
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
        }
        if (file.exists()) {
            file.delete();
        }
        Util.hideStatusBar(this);
        dataManager = DataManager.getInstance();

        // Keeps the default part "1" unless the shared data manager supplies one.
        if (dataManager.getPartType() != null) {
            partType = dataManager.getPartType();
        }
        // Placeholder effect; getIntentValues replaces it with the effect named in the data
        // manager.
        mEffect = new NoEffect();
        fileArray = new ArrayList<>();
        reportList = new ArrayList<>();
        userRatingValuesList = new ArrayList<>();
        mContext = this;
        mActivity = this;
        sessionManager = new SessionManager(getApplicationContext());
        getIntentValues();

        initializeViews();
        /* initialize Broadcast receiver for event when headphones plugged in or not */
        myReceiver = new MusicIntentReceiver();

        // Starts the countdown; playback and recording begin from its last tick, not from here.
        startTimer();
        // Builds the pitch lane and schedules the first run of the pitch loop for the first word's
        // start time, counted from this call.
        setPitchView();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; once the countdown overlay is gone it toggles
        // pause and play, and during the countdown it does nothing.
        if(counterLayout.getVisibility() == View.GONE) {
            performPausePlayOperation();
        }
    }

    /**
     * Runs on the Timer's own thread, so every view change is posted with runOnUiThread; the timer
     * cancels itself from inside its task when the count reaches zero.
     */
    private void startTimer() {
        countDownTimer = new Timer();
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {


                countDown--;
                if (countDown == 0) {
                    countDownTimer.cancel();
                    // Runs on the timer thread before the UI work is posted, so the lyric colours
                    // are set before the player can start rendering lyrics.
                    setColorsForSingingText();
                    SoloSingingActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            counterLayout.setVisibility(View.GONE);
                            // Must run before initializeMusic, because the player's onPrepared
                            // callback uses audioManager and afChangeListener to request focus.
                            initializeAudioManagerAndListener();
                            // Recording starts right after the player is created; playback itself
                            // begins later, in onPrepared. A song that could not be opened has
                            // finished the screen, and nothing is recorded.
                            initializeMusic();
                            if (isFinishing())
                                return;
                            // With the own camera on, the camera view is resumed and its facing
                            // set before the muxer starts, since the video encoder is built from
                            // this view.
                            if (isOwnVideoEnabled) {
                                mCameraView.onResume();
                                mCameraView.setFacing();
                                startVideoRecording();
                            } else {
                                startAudioRecording();
                            }
                        }

                    });


                } else {
                    SoloSingingActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Shows the remaining count; with countDown starting at 4 the texts
                            // are 3, 2 and 1.
                            tvCountDown.setText("" + countDown);
                        }

                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Registers the headset receiver on every resume; ACTION_HEADSET_PLUG is a sticky broadcast,
     * so the current plug state arrives at once and sets the warning banners.
     */
    protected void onResume() {

        IntentFilter receiverFilter = new IntentFilter(
                Intent.ACTION_HEADSET_PLUG);    // Adding an intent filter for every intent action you want to receive
        registerReceiver(myReceiver, receiverFilter);
        if (isOwnVideoEnabled)
        mCameraView.onResume();

        super.onResume();
    }

    /**
     * The listener reacts to the three kinds of focus loss alike: if the song is playing it goes
     * through performPausePlayOperation, which also closes the recording segment and opens the
     * options dialog. Regaining focus does not resume; it only resets the volume when the player
     * is already playing.
     */
    private void initializeAudioManagerAndListener() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // Pause playback
                    Log.d("Audio", "AUDIOFOCUS_LOSS_TRANSIENT");

                    // Calls on a released player throw IllegalStateException, so each check is
                    // wrapped and a failure is ignored.
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying())
                            performPausePlayOperation();
                    } catch (Exception ignored) {

                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // Pause playback
                    Log.d("Audio", "AUDIOFOCUS_LOSS");

                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying())
                            performPausePlayOperation();
                    } catch (Exception ignored) {

                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    // Pause playback
                    Log.d("Audio", "AUDIOFOCUS_LOSS_DUCK");

                    // A duckable loss is handled like the others, by pausing instead of lowering
                    // the volume.
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying())
                            performPausePlayOperation();
                    } catch (Exception ignored) {

                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // Your app has been granted audio focus again
                    // Raise volume to normal
                    Log.d("Audio", "AUDIOFOCUS_GAIN");

                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying())
                            mediaPlayer.setVolume(1, 1);
                    } catch (Exception ignored) {

                    }
                }
            }
        };


    }


    /**
     * Opens a new voice segment: a fresh MediaRecorder writes AAC in ADTS framing at 48 kbit/s and
     * 44.1 kHz to a temp file numbered by serialNo. ADTS puts a header on every frame, which is
     * what lets mergeSongs later join the parts by plain byte copying.
     */
    private void startAudioRecording() {
        // Segment 1 starts a new part list; later segments append to the list of this take.
        if (serialNo == 1) {
            filesList = new ArrayList<>();
        }

        mRecorder = new MediaRecorder();
        mRecorder.setOnInfoListener(this);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioEncodingBitRate(48000);
        mRecorder.setAudioSamplingRate(44100);
        // The temp name depends on the song id and serialNo, so a resume that did not first
        // increment serialNo would reuse the previous part's file.
        mOutputFile = FileUtil.getTempAudioRecordingFile(getApplicationContext(), dataManager.getSong_id(), serialNo, true);
        mOutputFile.getParentFile().mkdirs();
        // The path is listed before prepare, so it stays in the list even when starting fails;
        // mergeSongs copies only parts that exist on disk.
        filesList.add(mOutputFile.getAbsolutePath());
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());


        // Stops any earlier sampler so only one Timer reads a recorder at a time.
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (recordTask != null) {
                recordTask.cancel();
            }
        } catch (Exception ignored) {

        }

        try {
            // Samples once a second from now; the task holds this recorder and checks that it is
            // still mRecorder before reading it.
            timer = new Timer();
            recordTask = new RecorderTask(mRecorder);
            timer.scheduleAtFixedRate(recordTask, 0, 1000);

        } catch (Exception ignored) {
        }
        // When prepare or start fails, the recorder is released and cleared, so the sampler's
        // identity check stops it from being read and stopRecording skips it.
        try {
            mRecorder.prepare();
            mRecorder.start();

        } catch (IOException e) {
            Log.d("Recorder not preared", "recording start failed IOException" + e.getMessage());
            mRecorder.release();
            mRecorder = null;
        } catch (Exception e) {
            Log.d("Recorder not preared", "recording start failed Exception" + e.getMessage());
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * MediaRecorder.stop throws when no usable data has been written yet, for example right after
     * start; such errors are only logged here.
     */
    protected void stopRecording() {
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Colours are resource ints turned into decimal strings, which later go into font color
     * attributes of the lyric HTML. The gone colour is the same in both schemes.
     */
    private void setColorsForSingingText() {
        SongTimingClass songTimingClass = new SongTimingClass();
        songTimingClass.setHighLightColorCommonSinger(getResources().getColor(R.color.lyrics_together_active) + "");
        songTimingClass.setLineColorCommonSinger(getResources().getColor(R.color.lyrics_together) + "");
        songTimingClass.setHighLightColorYours(getResources().getColor(R.color.lyrics_my_part_active) + "");
        songTimingClass.setLineColorYours(getResources().getColor(R.color.lyrics_my_part) + "");
        songTimingClass.setHighLightColorOther(getResources().getColor(R.color.lyrics_other_part_active) + "");
        songTimingClass.setLineColorOther(getResources().getColor(R.color.lyrics_other_part) + "");
        songTimingClass.setGoneTextColor(getResources().getColor(R.color.lyrics_past) + "");

        // Any mode name other than "solo", compared without case, is treated as two singers.
        if (dataManager.getRecordingMode().equalsIgnoreCase("solo")) {
            singersCount = 1;
        } else {
            singersCount = 2;
        }

        // In solo every part uses the user's line and highlight colours, so singer types in the
        // lyrics make no visible difference.
        if (singersCount == 1) {
            colorYourSingingPart = songTimingClass.getLineColorYours();
            colorOtherSingingPart = songTimingClass.getLineColorYours();
            colorCommonSingingPart = songTimingClass.getLineColorYours();
            highLightColorYourSinging = songTimingClass.getHighLightColorYours();
            highLightColorOtherSinging = songTimingClass.getHighLightColorYours();
            highLightColorCommongSinging = songTimingClass.getHighLightColorYours();
            colorGoneText = songTimingClass.getGoneTextColor();
        } else if (singersCount == 2) {
            colorYourSingingPart = songTimingClass.getLineColorYours();
            colorOtherSingingPart = songTimingClass.getLineColorOther();
            colorCommonSingingPart = songTimingClass.getLineColorCommonSinger();

            highLightColorYourSinging = songTimingClass.getHighLightColorYours();
            highLightColorOtherSinging = songTimingClass.getHighLightColorOther();
            highLightColorCommongSinging = songTimingClass.getHighLightColorCommonSinger();

            colorGoneText = songTimingClass.getGoneTextColor();

        }
    }


    /**
     * Sets up the backing track; playback and the lyric loop begin only in onPrepared. A failed
     * open finishes with result code 2 and the exception message in the "exception" extra.
     */
    private void initializeMusic() {

        file = dataManager.getFile();


        if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {

            if (joinRecording != null) {
                if (joinRecording.getRecordType().equalsIgnoreCase("audio")) {
                    file = dataManager.getFile();
                }
            }
        }

        // The icon shows pause from here on, even while the track is still preparing.
        ivPlayPause.setImageResource(R.drawable.ic_media_pause);
        // Releases a previous player so a repeat call leaves just one backing track.
        if (mediaPlayer != null)

        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        // The partner's video is opened before the backing track, so both prepare at about the
        // same time; its player starts on its own prepared callback, not together with the track.
        if(isJoinOtherPlayerVideoEnabled){
            initializeVideoSourceOfOtherPlayer();
            // The partner's video could not be opened, so the screen is closing.
            if (isFinishing()) {
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        }


        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file.getPath());
            // Preparing asynchronously keeps decoding off the main thread; the listeners set below
            // are still in time, because this runs on the main thread and the callbacks are
            // delivered on its looper only after this method returns.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            Intent intent = new Intent();
            intent.putExtra("exception", e.getMessage());
            setResult(2, intent);
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.song_is_not_available_));
            finish();

            return;
        }
        //must call on prepared method when we are not calling prepare operation on main thread
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mPlayer) {
                Log.d("Music Prepared", "yes");
                // Order inside the callback: focus is requested, playback starts, the seek bar
                // gets the duration, the keep-screen-on flag is set (it checks isPlaying, so it
                // must follow start), and the 100 ms lyric loop is posted.
                if (mPlayer != null) {
                    // Request audio focus for play back
                    audioManager.requestAudioFocus(afChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);
                    mPlayer.start();
                    songTime.setText(Util.convertTimeIntoMinSec(mPlayer.getCurrentPosition()));
                    // Sets totalDurationOfMediaPlayer, which the next lines copy into finalTime,
                    // so it must run first.
                    setValuesAfterMusicStart();
                    setScreenKeepOn();
                    isPlaying = true;
                    finalTime =
                            totalDurationOfMediaPlayer;
                    startTime =
                            mPlayer.getCurrentPosition();

                    if (isPlaying)
                        myHandler.postDelayed(UpdateSongTime, 100);

                }

            }
        });

        //must call on Completion method when we are not calling prepare operation on main thread

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // End of the song: the sampler is stopped, the player is released, and the open
            // segment is closed before saveSong, so the last part is complete before merging or
            // hand-off.
            @Override
            public void onCompletion(MediaPlayer mPlayer) {

                Log.d("Media Player", "Song Completed Listener");
                if (timer != null) {
                    timer.cancel();
                }
                if (recordTask != null) {
                    recordTask.cancel();
                }
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                } catch (Exception ignored) {
                }

                if (isOwnVideoEnabled) {
                    stopVideoRecording();
                    saveSong();
                } else {
                    stopRecording();

                    saveSong();
                }
            }
        });

        if (mediaPlayer == null) {
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.song_is_not_available_));
            return;
        }
    }


    /**
     * Opens the partner's video from the data manager's video file; on failure it finishes the
     * screen with result code 2, and initializeMusic checks isFinishing to stop there.
     */
    private void initializeVideoSourceOfOtherPlayer() {

        videoFile = dataManager.getVideoFile();

        // A previous partner player is released and its small surface hidden before a new one is
        // made.
        if(mediaPlayerOtherPlayerVideo != null){
            mediaPlayerOtherPlayerVideo.stop();
            mediaPlayerOtherPlayerVideo.release();
            surfaceViewSmall.setVisibility(View.GONE);
            mediaPlayerOtherPlayerVideo = null;
        }

        mediaPlayerOtherPlayerVideo = new MediaPlayer();

        try {

            mediaPlayerOtherPlayerVideo.setDataSource(videoFile.getPath());
            mediaPlayerOtherPlayerVideo.prepareAsync();
            Log.d("OtherVideo Syncing", "yes");

        } catch (IOException e) {
            mediaPlayerOtherPlayerVideo.release();
            mediaPlayerOtherPlayerVideo = null;
            Intent intent = new Intent();
            intent.putExtra("exception", e.getMessage());
            setResult(2, intent);
            e.printStackTrace();
            Log.d("OtherVideo Player", "no , inside catch" + e.getMessage() + " ");
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.video_song_is_not_available_));
            finish();

            return;
        }
        //must call on prepared method when we are not calling prepare operation on main thread
        mediaPlayerOtherPlayerVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("OtherVideo Prepared", "yes");

                if(mediaPlayerOtherPlayerVideo != null){
                    mediaPlayerOtherPlayerVideo.start();
                }

                if (isOwnVideoEnabled) {
                    setValuesForSmallVideo();
                } else if(!isOwnVideoEnabled) {
                    setValuesForBigVideo();
                }




                // When the partner video ends first, its player is released, and later pause and
                // resume calls skip it because the field is null.
                mediaPlayerOtherPlayerVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mPlayer) {

                        Log.d("OtherMedia Player", "Song Completed Listener");
                        mediaPlayerOtherPlayerVideo.pause();
                        mediaPlayerOtherPlayerVideo.stop();
                        mediaPlayerOtherPlayerVideo.release();
                        mediaPlayerOtherPlayerVideo = null;
                    }
                });
            }
        });

        if (mediaPlayerOtherPlayerVideo == null) {
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.video_song_is_not_available_));
            return;
        }
    }

    /**
     * The seek bar works in milliseconds, so a 3 min 30 s track gives max 210000; it stays
     * disabled so the user cannot seek during a recording.
     */
    private void setValuesAfterMusicStart() {
        totalDurationOfMediaPlayer = mediaPlayer.getDuration();
        if (mediaPlayer != null)
            seekbar.setMax(totalDurationOfMediaPlayer);
        seekbar.setEnabled(false);
    }

    /**
     * Chooses one of two layouts: audio-only when neither the own camera nor the partner's video
     * is on, else the video layout. Each branch binds its own lyrics view, scroll view, loading
     * bar and frame layout for the pitch lane, which the rest of the class then uses.
     */
    private void initializeViews() {
        mCameraView = (CameraGLView) findViewById(R.id.cameraView);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // The capture size and effect go to the camera view before any recording can start.
        mCameraView.setVideoSizeEffect(VIDEO_WIDTH, VIDEO_HEIGHT, mEffect);

        ImageView eqLoader = (ImageView) findViewById(R.id.iv_eq_loader);
        layout_headphones_top = (LinearLayout) findViewById(R.id.layout_headphones_top);
        layout_headphones_top_1 = (LinearLayout) findViewById(R.id.layout_headphones_top_1);
        relativeLayoutVideo = (RelativeLayout) findViewById(R.id.layout_solo_singing_video);
        relativeLayoutNonVideo = (RelativeLayout) findViewById(R.id.layout_solo_singing_without_video);

        songTime = (RegularTextView) findViewById(R.id.tv_song_time);
        ivPlayPause = (ImageView) findViewById(R.id.iv_play);

        seekbar = (SeekBar) findViewById(R.id.seekBar);
        seekbar.setEnabled(false);

        // mutate() gives this seek bar its own copy of the thumb drawable, so hiding it with alpha
        // 0 does not affect other views sharing that drawable.
        seekbar.getThumb().mutate().setAlpha(0);

        counterLayout = (RelativeLayout) findViewById(R.id.activity_singing_start);
        tvCountDown = (SemiBoldTextView) findViewById(R.id.tv_countDown);


        // Joining another user's recording turns on duet handling and loads that recording for the
        // partner's picture and type.
        if (dataManager.isjoin) { //Check for Join Song
            isDuetEnabled = true;
            joinRecording = dataManager.getJoinRecordingObject();
        }

        ivPlayPause.setOnClickListener(this);


        // The partner's video is played only when joining and the joined recording's type is
        // "video", compared without case.
        if (isDuetEnabled && dataManager.getJoinRecordtype() != null && dataManager.getJoinRecordtype().equalsIgnoreCase("video")) {
            isJoinOtherPlayerVideoEnabled = true;
        }

        if (!isOwnVideoEnabled && !isJoinOtherPlayerVideoEnabled) {


            //Layout changes when video is not enabled
            relativeLayoutNonVideo.setVisibility(View.VISIBLE);
            relativeLayoutVideo.setVisibility(View.GONE);
            textViewLyrics = (RegularTextView) findViewById(R.id.textView_lyrics_without_video);

            progressBarLyrics = (ProgressBar) findViewById(R.id.progressBarLoading_audio);
            textViewLyrics.setMovementMethod(new ScrollingMovementMethod());
            scrollViewOfLyrics = (ScrollView) findViewById(R.id.scrollView_without_video);

            ivProfilePic = (ImageView) findViewById(R.id.iv_user_pic);

            // In an audio-only duet both pictures are shown and start at different scales; the
            // lyric loop then grows whichever singer is active.
            if (isDuetEnabled) {
                ivOtherProfilePic = (ImageView) findViewById(R.id.iv_another_pic);
                ivOtherProfilePic.setVisibility(View.VISIBLE);
                setInitialPicsEqualSize();
                isBothPicsShown = true;

                Util.loadRoundImageWithGlide(mActivity, joinRecording.getPicUrlofUser(), ivOtherProfilePic);
                setInitialPicsEqualSize();
            }

            frameLayout = (FrameLayout) findViewById(R.id.container_audio); //intialise frame layout here

            // Maps the audio-only loudness window 40 to 90 onto the lane; heightValue is first set
            // in setPitchView, which runs after this method.
            oldMax = 90;
            oldMin = 40;
            oldRange = oldMax - oldMin;
            newMax = heightValue;
            newMin = 5;

            Log.d("Picture Url", "Url : " + Preferences.getPreferences(getApplicationContext(), "profile_pic_url", ""));
            Util.loadRoundImageWithGlide(this, dataManager.getUserPicurl(), ivProfilePic);

        } else { //initialise all the views if video enabled
            relativeLayoutVideo.setVisibility(View.VISIBLE);
            relativeLayoutNonVideo.setVisibility(View.GONE);

            textViewLyrics = (RegularTextView) findViewById(R.id.textView_lyrics_video);

            // Four video cases: both videos; own camera with a partner who sang audio only,
            // showing the partner's picture; the partner's video without own camera, showing the
            // user's own picture; and a solo with the own camera.
            if (isOwnVideoEnabled && isJoinOtherPlayerVideoEnabled) {
                isBothVideosShown = true;
            } else if (isOwnVideoEnabled && isDuetEnabled) {
                ivPersonPic = (ImageView) findViewById(R.id.iv_person_pic);
                isOwnPicShown = false;
                isSinglePicShown = true;
                Util.loadRoundImageWithGlide(mActivity, joinRecording.getPicUrlofUser(), ivPersonPic);
                ivPersonPic.setVisibility(View.VISIBLE);
            } else if (isJoinOtherPlayerVideoEnabled) {
                // solo mode except partner's video : Person image needed

                ivPersonPic = (ImageView) findViewById(R.id.iv_person_pic);
                isOwnPicShown = true;
                isSinglePicShown = true;
                ivPersonPic.setVisibility(View.VISIBLE);
                Util.loadRoundImageWithGlide(mActivity, Preferences.getPreferences(getApplicationContext(), "profile_pic_url", ""), ivPersonPic);
            } else if(isOwnVideoEnabled && !isDuetEnabled){
               if (ivPersonPic != null) {
                    ivPersonPic.setVisibility(View.INVISIBLE);
                }

            }

            progressBarLyrics = (ProgressBar) findViewById(R.id.progressBarLoading_video);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            textViewLyrics.setMovementMethod(new ScrollingMovementMethod());
            scrollViewOfLyrics = (ScrollView) findViewById(R.id.scrollView_video);

            //Intialise the frame layout with values
            frameLayout = (FrameLayout) findViewById(R.id.container_video);

            // With only the partner's video, the camera preview is hidden so that video can fill
            // the space.
            if (!isOwnVideoEnabled && isJoinOtherPlayerVideoEnabled) {
                mCameraView.setVisibility(View.INVISIBLE);
            }

            oldMax = 90;
            oldMin = 40;
            oldRange = oldMax - oldMin;
            newMax = heightValue;

            newMin = 10;

            newRange = newMax - newMin;
        }

        scrollViewOfLyrics.setSmoothScrollingEnabled(true);
        // Consuming every touch stops the user from scrolling the lyrics; only the code's
        // smoothScrollTo calls move them.
        scrollViewOfLyrics.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    /**
     * Reads the timed lyrics and minimum singing time from the "song_karaoke_lyrics" extra and
     * maps the effect name to an effect; any name not listed gets NoEffect.
     */
    private void getIntentValues() {
        isOwnVideoEnabled = dataManager.isVideoEnabled();
        songLyricsResponseWithTime = (SongLyricsResponseWithTime) getIntent().getSerializableExtra("song_karaoke_lyrics");
        songLyricsLines = songLyricsResponseWithTime.getData().getSongTimingClass();
        minSingTime = songLyricsResponseWithTime.getData().getMinSingTime();
        minSingTimeMessage = songLyricsResponseWithTime.getData().getMinSingTimeMessage();

        String filter = dataManager.getVideoEffectName();
        switch (filter) {
            case "Brightness":
                mEffect = new BrightnessEffect(0.5f);
                break;
            case "Sepia":
                mEffect = new SepiaEffect();
                break;
            case "GreyScale":
                mEffect = new GreyScaleEffect();
                break;
            case "Lamoish":
                mEffect = new LamoishEffect();
                break;
            case "Temperature":
                mEffect = new TemperatureEffect(1.0f);
                break;
            default:
                mEffect = new NoEffect();
                break;


        }
    }

    /**
     * The options dialog cannot be cancelled, so the user must pick an entry; taps go to
     * onItemClick through this activity.
     */
    private void showAlertDialogWithListItem() {
        alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.singing_screen_dialog_layout_listview, null);
        alertDialog.setView(convertView);
        ListView lv = (ListView) convertView.findViewById(R.id.listView);

        lv.setAdapter(new DialogListAdapter(mContext, mContext.getResources().getStringArray(R.array.singing_pop_up_options),
                mContext.getResources().getStringArray(R.array.singing_pop_up_options_icons)));
        lv.setOnItemClickListener(this);

        alert = alertDialog.create();
        alert.setCancelable(false);
        alert.show();
        alert.getWindow().setLayout((int) getResources().getDimension(R.dimen.dim_320), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fetches the report reasons and shows them only when the list is non-empty; a 501 error code
     * clears all preferences except the stored player id, but unlike reportToServer it does not
     * close the app.
     */
    private void reportListFromServer() {
        if (!Util.isNetworkAvailable(mActivity.getApplicationContext())) {
            AlertDialogUtil.showConnectionErrorDialog(mActivity, mActivity.getString(R.string.error_internet));
            return;
        }
        DialogUtils.displayProgress(this, getString(R.string.please_wait));
        Call<ReportListResponse> call = APICommon.getInstance().reportListResponse();
        call.enqueue(new Callback<ReportListResponse>() {
            @Override
            public void onResponse(Call<ReportListResponse> call, Response<ReportListResponse> response) {
                DialogUtils.stopProgressDisplay();
                if (response.body() != null && response.body().isSuccess()) {
                    reportList.clear();
                    ReportListResponseData reportListResponseData = response.body().getData();
                    // The list from the response replaces the field, so the clear above only
                    // empties the previous list object.
                    reportList = reportListResponseData.getReportList();
                    if(reportList!=null && reportList.size()>0)
                    showAlertDialogForReportSong();
                } else {
                    if (response.body() != null && response.body().getErrors() != null && response.body().getErrors().getCode() == 501) {
                        Util.showLongToast(getApplicationContext(), response.body().getErrors().getMessage());
                        String playerId = Preferences.getPreferences(getApplicationContext(), "one_signal_player_id", "");
                        Preferences.clearAll(getApplicationContext());
                        Preferences.setPreferences(getApplicationContext(), "one_signal_player_id", playerId);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportListResponse> call, Throwable t) {
                DialogUtils.stopProgressDisplay();
            }
        });
    }


    /**
     * Lists the reasons by term name; choosing one sends that name, not an index or id, as the
     * report's term value.
     */
    private void showAlertDialogForReportSong() {
        if (reportList.size() <= 0)
            return;
        int quantity = reportList.size();
        reportItemArray = new String[quantity];
        for (int i = 0; i < quantity; i++) {
            reportItemArray[i] = reportList.get(i).getTermName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(reportItemArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                reportToServer(reportItemArray[i]);
            }
        });
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();

    }

    /**
     * Sends the report for the current song id; on success the server's message is shown with
     * options to resume or pick a new song, and on a 501 error code preferences are reset and
     * finishAffinity closes every activity of the task.
     */
    private void reportToServer(final String reportValue) {
        if (!Util.isNetworkAvailable(mActivity.getApplicationContext())) {
            AlertDialogUtil.showConnectionErrorDialog(mActivity, mActivity.getString(R.string.error_internet));
            return;
        }
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.setSongId(dataManager.getSong_id());
        reportRequest.setTermId(reportValue);

        DialogUtils.displayProgress(this, getString(R.string.please_wait));
        Call<ReportResponse> call = APICommon.getInstance().reportResponse(reportRequest);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                DialogUtils.stopProgressDisplay();
                if (response.body() != null && response.body().isSuccess()) {
                    ReportResponseData reportResponse = response.body().getData();
                    reportResponseMessage(reportValue, reportResponse.getMessage());
                } else {
                    if (response.body() != null && response.body().getErrors() != null && response.body().getErrors().getCode() == 501) {
                        Util.showLongToast(getApplicationContext(), response.body().getErrors().getMessage());
                        String playerId = Preferences.getPreferences(getApplicationContext(), "one_signal_player_id", "");
                        Preferences.clearAll(getApplicationContext());
                        Preferences.setPreferences(getApplicationContext(), "one_signal_player_id", playerId);
                        finishAffinity();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                DialogUtils.stopProgressDisplay();
            }
        });

    }

    /**
     * The song is paused while this dialog shows, so the Resume button's toggle resumes it and
     * opens a new recording segment; New Song restarts from the stored activity class.
     */
    private void reportResponseMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Resume", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (alert != null)
                    alert.dismiss();
                performPausePlayOperation();
            }
        });

        builder.setNegativeButton("New Song", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (alert != null)
                    alert.dismiss();
                newSong();
            }
        });


        builder.setCancelable(false);
        builder.show();


    }


    /**
     * Opens a new video segment named from the song id and filecount, for example song id 57 and
     * filecount 2 give karaoke_file_572.mp4. The two encoders get the muxer when they are built
     * and are not kept here; the audio encoder gets this activity, which makes sendAmplitude the
     * loudness source in video mode.
     */
    private void startVideoRecording() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "Spice Karaoke");
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = file.getAbsolutePath() + "/karaoke_file_" + dataManager.getSong_id() + filecount + ".mp4";
            mMuxer = new MediaMuxerWrapper(getApplicationContext() ,filePath);
            // for video capturing
            new MediaVideoEncoder(mMuxer, mMediaEncoderListener, mCameraView.getVideoWidth(), mCameraView.getVideoHeight(), mEffect, mCameraView);
            // for audio capturing
            new MediaAudioEncoder(mMuxer, mMediaEncoderListener, SoloSingingActivity.this);


            mMuxer.prepare();
            mMuxer.startRecording();
        } catch (FileNotFoundException e) {
            Intent intent = new Intent();
            intent.putExtra("exception", e.getMessage());
            setResult(2, intent);
            finish();
        } catch (final Exception e) {
            Log.e(TAG, "startCapture:", e);
        }
    }



    /**
     * Stopping twice does nothing, because the muxer is cleared; each real stop records the path
     * and moves filecount on so the next segment gets a new name.
     */
    private void stopVideoRecording() {
        if (mMuxer != null) {
            mMuxer.stopRecording();
            mMuxer = null;
            fileArray.add(filePath);
            filecount++;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String itemText = getResources().getStringArray(R.array.singing_pop_up_options)[position];


        // Entries by position: 0 resume, 1 restart, 2 leave with result code 6, 3 save, 4 report.
        // Save stays in the open dialog when the take is too short, and report keeps it open while
        // its own dialogs run.
        if (position == 3) {
            if (stopSaveRecordingDueToMinTime())
                return;
        } else if (position == 4) {
            reportListFromServer();
            return;
        }


        alert.dismiss();
        switch (position) {
            case 0:
                performPausePlayOperation();
                break;
            case 1:
                showReStartConfirmDialog();
                break;
            case 2:
                Intent intent = new Intent();
                setResult(6);
                finish();
                break;

            case 3:
                // Starts the score at 0; checkRating inside saveSong overwrites it only when
                // rating samples exist.
                dataManager.setSing_rating(0);
                saveSong();
                break;

            default:
                break;
        }
    }

    /**
     * Compares whole seconds, since the position is divided with integer division: with a minimum
     * of 30, a position of 29999 ms gives 29 and blocks the save. The server's message is
     * preferred over the built-in text.
     */
    private boolean stopSaveRecordingDueToMinTime() {
        int minSingTime = Integer.parseInt(this.minSingTime);

        if (mediaPlayer.getCurrentPosition() / 1000 < minSingTime) {
            if (minSingTimeMessage != null)
                AlertDialogUtil.showInputErrorDialog(mActivity, minSingTimeMessage);
            else
                AlertDialogUtil.showInputErrorDialog(mActivity, getString(R.string.min_time_required) + " " + minSingTime + " seconds recording.");
            return true;
        }
        return false;
    }

    /**
     * A long toast lasts a few seconds at most, so it is shown again on every one-second tick to
     * cover the whole span and cancelled when the timer finishes; 5000 ms gives ticks at about 0
     * to 4 s.
     */
    public void showProcessingToast(int timingInMiliSeconds) {

        mToastToShow = Toast.makeText(getApplicationContext(), getString(R.string.processing_the_recording),
                Toast.LENGTH_LONG);
        CountDownTimer toastCountDown;
        toastCountDown = new CountDownTimer(timingInMiliSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        mToastToShow.show();
        toastCountDown.start();
    }

    /**
     * The score is computed before the hand-off; video waits 3 s with a 5 s toast, audio 1 s with
     * a 3 s toast.
     */
    private void saveSong() {
        checkRating();
        if (isOwnVideoEnabled) {
            showProcessingToast(5000);
            waitForProcessingTimer(3000);
        } else {
            showProcessingToast(3000);
            waitForProcessingTimer(1000);
        }


    }

    private void waitForProcessingTimer(int second) {
        // Dropping the reference stops UpdateSongTime and the pitch loop at their next run,
        // because both check mediaPlayer first.
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // pass the recorded video clips on to the effects screen
                if (isOwnVideoEnabled && fileArray.size() > 0) {

                    Intent intent = new Intent(SoloSingingActivity.this, AudioEffectsActivity.class);
                    intent.putStringArrayListExtra(VIDEO_CLIP_ARRAY, fileArray);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    startActivity(intent);
                    finish();
                } else {
                    saveTheRecordingAndMovedToNextActivity();
                }
            }
        }, second);
    }

    /**
     * Relaunches this screen with the same intent, so the lyrics extra is still present; the
     * transitions set on both sides of finish suppress the animation.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    private void restartSong() {
        restartActivity();
    }

    /**
     * Closes every activity of the task and starts a new instance of the class of the activity
     * stored in the data manager.
     */
    private void newSong() {
        Intent intent = new Intent(this, dataManager.getMactvity().getClass());
        finishAffinity();
        startActivity(intent);
    }

    /**
     * call this method only when singing has been done and audio file is made ready in cache folder
     */
    private void saveTheRecordingAndMovedToNextActivity() {

        stopAndMergeRecordings();


    }

    /**
     * Part files are deleted before the launch, so the merged file is the only copy of the take
     * left for AudioEffectsActivity.
     */
    private void launchAudioEffectsActivityAndDeleteFiles() {

        deletePartsOfAudioFile();

        Intent intent = new Intent(SoloSingingActivity.this, AudioEffectsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(intent);
        finish();
    }

    /**
     * Joins the part paths, in recording order, into the song's final recording file from
     * FileUtil.
     */
    private void stopAndMergeRecordings() {
        String[] array = new String[filesList.size()];
        String[] simpleArray = filesList.toArray(array);

        mergeSongs(FileUtil.getAudioRecordingFile(getApplicationContext(), dataManager.getSong_id(), true), simpleArray);


    }

    /**
     * Walks every segment number used in this take, inclusive: after two pauses serialNo is 3, so
     * parts 1, 2 and 3 are removed.
     */
    private void deletePartsOfAudioFile() {
        for (int i = 1; i <= serialNo; i++) {
            boolean isFileDeleted = FileUtil.removeAudioRecordingPartsFromStorage(getApplicationContext(), dataManager.getSong_id(),
                    i);
            Log.d("File Parts Deleted" + i, "Audio files deleted : " + isFileDeleted);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_play) {
            // The button is disabled for one second so a double tap cannot close a segment and
            // open the next at once.
            ivPlayPause.setEnabled(false);
            performPausePlayOperation();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ivPlayPause.setEnabled(true);                    }
            }, 1000);
        }
    }

    /**
     * Toggles the take. Pausing stops both players, the sampler and the open segment, opens the
     * options dialog and stops new pitch bars. Resuming restarts both players, opens a new segment
     * under a higher serialNo and reschedules the pitch loop.
     */
    private void performPausePlayOperation() {

        if (mediaPlayer == null && mediaPlayerOtherPlayerVideo == null)
            return;


        if (((mediaPlayer != null) && mediaPlayer.isPlaying()) || (mediaPlayerOtherPlayerVideo != null && mediaPlayerOtherPlayerVideo.isPlaying())) {

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (mediaPlayerOtherPlayerVideo != null && mediaPlayerOtherPlayerVideo.isPlaying())
                mediaPlayerOtherPlayerVideo.pause();
            if (timer != null) {
                timer.cancel();
            }
            if (recordTask != null) {
                recordTask.cancel();
            }
            if (isOwnVideoEnabled) {
                stopVideoRecording();
            } else {
                stopRecording();
            }
            showAlertDialogWithListItem();

            ivPlayPause.setImageResource(R.drawable.ic_media_play2);
            if (handler != null)
                handler.removeCallbacks(runnable);


        } else {
            //First increment the count based on the number of pauses music , also start file name from 2 for newly started recording
            serialNo++;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            if (mediaPlayerOtherPlayerVideo != null)
                mediaPlayerOtherPlayerVideo.start();

            //Start the audio or video recording based on if video is enabled or not
            if (isOwnVideoEnabled) {
                startVideoRecording();
            } else {
                startAudioRecording();


            }
            // When resuming before the first word, the pitch loop waits for it: paused at 3.4 s
            // with the first word at 12.0 s gives a delay of 8600 ms; otherwise it resumes after
            // 100 ms.
            double currentTime = Util.round(mediaPlayer.getCurrentPosition() / 1000.0, 1);
            double firstStartTime = songLyricsLines.get(0).getWords().get(0).getStartSec();

            if (currentTime < firstStartTime) {
                if (handler != null)
                    recursiveLoop((firstStartTime - currentTime) * 1000.0);
            } else {
                if (handler != null)
                    recursiveLoop(100);
            }
        }

        // Posted in both branches; after a pause the tick finds the player stopped and ends, after
        // a resume it restarts the 100 ms loop.
        myHandler.postDelayed(UpdateSongTime, 100);

        // Focus is asked for again only on resuming, not on a pause that a focus loss caused.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            audioManager.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        ivPlayPause.setImageResource(R.drawable.ic_media_pause);
    }

    /**
     * Same toggle as performPausePlayOperation, except that pausing shows no options dialog and
     * the play icon is set through runOnUiThread, so it can be called off the main thread.
     */
    private void PauseOperation() {
        if (mediaPlayer == null && mediaPlayerOtherPlayerVideo == null)
            return;


        if (((mediaPlayer != null) && mediaPlayer.isPlaying()) || (mediaPlayerOtherPlayerVideo != null && mediaPlayerOtherPlayerVideo.isPlaying())) {

            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.pause();
            if (mediaPlayerOtherPlayerVideo != null && mediaPlayerOtherPlayerVideo.isPlaying())
                mediaPlayerOtherPlayerVideo.pause();
            if (timer != null) {
                timer.cancel();
            }
            if (recordTask != null) {
                recordTask.cancel();
            }
            if (isOwnVideoEnabled) {
                stopVideoRecording();
            } else {
                stopRecording();
            }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivPlayPause.setImageResource(R.drawable.ic_media_play2);
                        }
                    });
            if (handler != null)
                handler.removeCallbacks(runnable);


        } else {
            //First increment the count based on the number of pauses music , also start file name from 2 for newly started recording
            serialNo++;
            if (mediaPlayer != null)
                mediaPlayer.start();

            if (mediaPlayerOtherPlayerVideo != null)
            mediaPlayerOtherPlayerVideo.start();

            //Start the audio or video recording based on if video is enabled or not
            if (isOwnVideoEnabled) {
                startVideoRecording();
            } else {
                startAudioRecording();

            }
            double currentTime = Util.round(mediaPlayer.getCurrentPosition() / 1000.0, 1);
            double firstStartTime = songLyricsLines.get(0).getWords().get(0).getStartSec();

            if (currentTime < firstStartTime) {
                if (handler != null)
                    recursiveLoop((firstStartTime - currentTime) * 1000.0);
            } else {
                if (handler != null)
                    recursiveLoop(100);
            }
        }

        myHandler.postDelayed(UpdateSongTime, 100);

        // Focus is asked for again only on resuming, not on a pause that a focus loss caused.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            audioManager.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        ivPlayPause.setImageResource(R.drawable.ic_media_pause);
    }

    @Override
    protected void onPause() {
        // Leaving during the countdown cancels it and closes the screen, so no recording is
        // started; after the countdown countDown stays 0 and this is skipped.
        if (countDown > 0) {
            countDownTimer.cancel();
            countDownTimer = null;
            finish();
        }
        if (mediaPlayer != null) {
            try {
                // A song still playing is paused through the toggle, which closes the open segment
                // and opens the options dialog for when the user comes back.
                if (mediaPlayer.isPlaying())
                    performPausePlayOperation();
            } catch (Exception e) {
                Log.d("Inside Catch1", "OnPause Called");
            }

            try {
                if (timer != null) {
                    timer.cancel();
                }
                if (recordTask != null) {
                    recordTask.cancel();
                }
            } catch (Exception e) {
                Log.d("Inside Catch1", "OnPause Called");
            }
        }

        if (isOwnVideoEnabled) {
            mCameraView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onResume.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Gives up the focus requested in onPrepared and on resume; the check covers screens
        // closed before the countdown created the audio manager.
        if (audioManager != null && afChangeListener != null) {
            audioManager.abandonAudioFocus(afChangeListener);
        }
        super.onDestroy();
    }

    private void setScreenKeepOn() {
        // keep the screen on only while the song is playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Scrolling the text to Top
     */
    public void scroolToTop() {
        ObjectAnimator animation = ObjectAnimator.ofInt(textViewLyrics, "scrollY", 130);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(3000);
        set.playTogether(animation);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.d("Animation_Start", lineSeq + "  Line");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.d("Animation_End", lineSeq + "  Line");
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();

    }

    /**
     * The "state" extra is 0 when the headset is unplugged, which shows both headphone banners,
     * and 1 when plugged, which hides them; a missing extra reads as -1 and is only logged.
     */
    public class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(
                    Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        Log.d("headPhone", "Headset is unplugged");
                        layout_headphones_top.setVisibility(View.VISIBLE);
                        layout_headphones_top_1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Log.d("headPhone", "Headset is plugged");

                        layout_headphones_top.setVisibility(View.GONE);
                        layout_headphones_top_1.setVisibility(View.GONE);

                        break;
                    default:
                        Log.d(TAG, "I have no idea what the headset state is");
                }
            }
        }
    }

    /**
     * Copies each existing part into the output file in list order through a 1 KB buffer, skipping
     * paths that no longer exist. The effects screen is launched only if every copy succeeds; an
     * IOException is logged and the user stays here. The streams are closed in finally, which runs
     * before the main thread can create the next activity.
     */
    private void mergeSongs(File file, String[] simpleArray) {
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            inputStream = new FileInputStream(file);
            for (String str : simpleArray) {
                File partFile = new File(str);
                if (partFile.exists()) {
                    FileInputStream partInputStream = new FileInputStream(partFile);
                    SequenceInputStream sequenceInputStream = new SequenceInputStream(inputStream, partInputStream);
                    byte[] buffer = new byte[1024];
                    try {
                        while (true) {
                            int bRead = partInputStream.read(buffer);
                            if (bRead == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, bRead);
                        }
                    } finally {
                        partInputStream.close();
                        sequenceInputStream.close();
                    }
                }
            }
            launchAudioEffectsActivityAndDeleteFiles();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Links the video encoder to the camera view while it records, so camera frames reach the
     * encoder, and unlinks it when the encoder stops.
     */
    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder((MediaVideoEncoder) encoder);
        }

        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder(null);
        }
    };

    /**
     * A zero width or height is logged and ignored; otherwise the size is stored and marked known.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (width == 0 || height == 0) {
            Log.e("Video View Size", "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
        }
    }

    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    /*
     * Called when the format or size of the surface has changed.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.d(TAG, "surfaceChanged called");
    }

    /*
     * Called immediately before a surface is being destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceDestroyed called");
    }

    /**
     * Called immediately after a surface is first created.
     *
     * @param surfaceHolder
     */

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "OthersurfaceCreated called1");
        Surface surface = surfaceHolder.getSurface();
        if (surface == null) {
            return;
        }

        boolean oldApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        if (!surface.isValid() && !oldApi)
            return;

        Log.d("SurfaceView", "mediaPlayerOtherPlayerVideo" + mediaPlayerOtherPlayerVideo + " " + surfaceHolder);
        if (mediaPlayerOtherPlayerVideo != null && surfaceHolder != null && isJoinOtherPlayerVideoEnabled) {
            Log.d("SurfaceView", "OthersurfaceCreated called2");
            mediaPlayerOtherPlayerVideo.setDisplay(surfaceHolder);
        }
    }

    /**
     * The translucent format and setZOrderOnTop place this small surface above the window, so the
     * partner's video stays visible over the camera preview.
     */
    private void setValuesForSmallVideo() {
        Log.d("SurfaceView", "Views Shown");
        surfaceViewSmall = (SurfaceView) findViewById(R.id.surfaceView_join_player_small);
        surfaceViewSmall.setVisibility(View.VISIBLE);

        if (surfaceViewSmall != null) {
           holder = surfaceViewSmall.getHolder();
            holder.addCallback(this);
            surfaceViewSmall.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceViewSmall.setZOrderOnTop(true);
        }
    }

    /**
     * Used when the own camera is off: the camera view is hidden and the big surface takes the
     * partner's video.
     */
    private void setValuesForBigVideo() {
        mCameraView.setVisibility(View.INVISIBLE);
        surfaceViewBig = (SurfaceView) findViewById(R.id.surfaceView_join_player_big);
        surfaceViewBig.setVisibility(View.VISIBLE);

        if (surfaceViewBig != null) {
            holder = surfaceViewBig.getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * The arrow's x depends on which pictures are shown, and the lane height is a larger dimension
     * in the audio-only layout. The arrow starts at heightValue, the bottom, which stands for the
     * lowest loudness. pitchRatio is pixels per unit: a 300 px lane over 40 to 90 gives 6 px.
     */
    private void setPitchView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        arrowImg = new ImageView(this);
        arrowImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        arrowImg.setImageResource(android.R.drawable.ic_media_play);
        if ((isDuetEnabled || isOwnVideoEnabled) && !isBothPicsShown) {
            arrowImg.setX(getResources().getDimension(R.dimen.dim_80));
        } else {
            arrowImg.setX(getResources().getDimension(R.dimen.dim_100));
        }


        if (!isOwnVideoEnabled && !isJoinOtherPlayerVideoEnabled)
            heightValue = getResources().getDimension(R.dimen.dim_150);
        else
            heightValue = getResources().getDimension(R.dimen.dim_110);

        arrowImg.setY(heightValue);
             pitchRatio = heightValue / (maxPitch - minPitch);

        frameLayout.addView(arrowImg);


        random = new Random();
        // Builds formList and actualLyricsData before the loop is scheduled, since the loop reads
        // formList by loopCount.
        countView();
        handler = new Handler();
        recursiveLoop(songLyricsLines.get(0).getWords().get(0).getStartSec() * 1000.0);
    }

    /**
     * The delay is cut to whole milliseconds; the runnable reschedules itself through this method.
     */
    private void recursiveLoop(double time) {
        handler.postDelayed(runnable, (int) time);
    }

    private double pitchRatio;

    // Updates the seek bar, song time and highlighted lyrics every 100 ms while the song plays
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            // Probing a released player throws, which ends the lyric loop instead of letting a
            // later call fail.
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.isPlaying();
                }
            } catch (Exception e) {
                Log.d("Inside Catch", "Update Song time stopped");
                return;
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                counter = Util.round(counter + 0.1, 1);
                int currentPosition = mediaPlayer.getCurrentPosition();
                startTime = mediaPlayer.getCurrentPosition();
                seekbar.setProgress(currentPosition);
                songTime.setText(Util.convertTimeIntoMinSec(currentPosition));
                // Positions are compared with word times at 0.1 s resolution, for example 12345 ms
                // gives 12.3.
                timeInSec = Util.round(currentPosition / 1000.0, 1);
                indexUpdated = false;
                String lyricsHtml = "";
                lyricsStrArray = textDisplayed.split(" ");

                // Render the current line and the three lines after it
                for (int i = lineSeq; i < lineSeq + 4 && i < songLyricsLines.size(); i++) {
                    int wordCount = songLyricsLines.get(i).getWords().size();
                    for (int j = 0; j < wordCount; j++) {
                        Word word = songLyricsLines.get(i).getWords().get(j);
                        String lineColor = colorYourSingingPart;
                        String highlightColor = highLightColorYourSinging;
                        int singerType;
                        // In duet mode, singer type 0 and the user's part number get the user's
                        // colours, 3 gets the shared colours, and any other type the partner's:
                        // with partType "2", a word of type "1" is coloured as the partner's.
                        if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {
                            singerType = Integer.parseInt(word.getSingerType());
                            if (singerType == 0) {
                                lineColor = colorYourSingingPart;
                                highlightColor = highLightColorYourSinging;
                            } else if (singerType == 3) {
                                lineColor = colorCommonSingingPart;
                                highlightColor = highLightColorCommongSinging;
                            } else if (singerType == Integer.parseInt(partType)) {
                                lineColor = colorYourSingingPart;
                                highlightColor = highLightColorYourSinging;
                            } else {
                                lineColor = colorOtherSingingPart;
                                highlightColor = highLightColorOtherSinging;
                            }
                        } else {
                            singerType = 0;
                        }
                        textDisplayed = textDisplayed + word.getWordValue() + " ";

                        // A word is current from its start to its end inclusive, gone only once
                        // strictly past its end, and upcoming before its start: a word from 12.0
                        // to 12.8 is highlighted at 12.3 and greyed from 12.9.
                        if (timeInSec >= word.getStartSec() && timeInSec <= word.getEndSec()) {
                            // Animate the singer pictures according to who sings the current word
                            if (isBothPicsShown) {
                                if (singerType == 3) {
                                    if (animationFlag != 1) {
                                        animationZoomOutZoomInBoth(ivProfilePic);
                                        animationZoomOutZoomInBoth(ivOtherProfilePic);
                                        animationFlag = 1;
                                    }
                                } else if (singerType == Integer.parseInt(partType)) {
                                    if (animationFlag != 2) {
                                        animationAlphaInZoomIn(ivProfilePic);
                                        animationAlphaOutZoomOut(ivOtherProfilePic);
                                        animationFlag = 2;
                                    }
                                } else if (animationFlag != 3) {
                                    animationAlphaInZoomIn(ivOtherProfilePic);
                                    animationAlphaOutZoomOut(ivProfilePic);
                                    animationFlag = 3;
                                }
                            } else if (isSinglePicShown && isOwnPicShown && isDuetEnabled) {
                                if (singerType == 3) {
                                    if (animationFlag != 1) {
                                        animationAlphaInZoomInImageView(ivPersonPic);
                                        animationFlag = 1;
                                    }
                                } else if (singerType == Integer.parseInt(partType)) {
                                    if (animationFlag != 2) {
                                        animationAlphaInZoomInImageView(ivPersonPic);
                                        animationFlag = 2;
                                    }
                                } else if (animationFlag != 3) {
                                    animationAlphaOutZoomOutImageView(ivPersonPic);
                                    animationFlag = 3;
                                }
                            } else if (isSinglePicShown && !isOwnPicShown && isDuetEnabled) {
                                if (singerType == 3) {
                                    if (animationFlag != 1) {
                                        animationAlphaInZoomInImageView(ivPersonPic);
                                        animationFlag = 1;
                                    }
                                } else if (singerType == Integer.parseInt(partType)) {
                                    if (animationFlag != 2) {
                                        animationAlphaOutZoomOutImageView(ivPersonPic);
                                        animationFlag = 2;
                                    }
                                } else if (animationFlag != 3) {
                                    animationAlphaInZoomInImageView(ivPersonPic);
                                    animationFlag = 3;
                                }
                            } else if (isBothVideosShown) {
                                if (singerType == 3) {
                                    if (animationFlag != 1) {
                                        animationFlag = 1;
                                    }
                                } else if (singerType == Integer.parseInt(partType)) {
                                    if (animationFlag != 2) {
                                        animationFlag = 2;
                                    }
                                } else if (animationFlag != 3) {
                                    animationFlag = 3;
                                }
                            }
                            lyricsHtml = lyricsHtml + " " + "<font color='" + highlightColor + "'>" + word.getWordValue() + "</font>";
                        }
                        if (timeInSec > word.getStartSec() && timeInSec > word.getEndSec()) {
                            lyricsHtml = lyricsHtml + " " + "<font color='" + colorGoneText + "'>" + word.getWordValue() + "</font>";
                        }
                        if (timeInSec < word.getStartSec()) {
                            lyricsHtml = lyricsHtml + " " + "<font color='" + lineColor + "'>" + word.getWordValue() + "</font>";
                        }
                    }
                    lyricsHtml = lyricsHtml + " <br/> ";
                }
                // The loading spinner is hidden on the first rendered tick and left hidden.
                if (progressBarLyrics != null && progressBarLyrics.getVisibility() == View.VISIBLE) {
                    progressBarLyrics.setVisibility(View.GONE);
                }
                // Replaces the whole four-line block on every tick, so the colours track the song
                // position.
                textViewLyrics.setText(Html.fromHtml(lyricsHtml));

                // Move to the next line shortly after the current one ends and append the new last line
                if (lineSeq < songLyricsLines.size()
                        && timeInSec - songLyricsLines.get(lineSeq).getEndSec() <= 0.5
                        && timeInSec - songLyricsLines.get(lineSeq).getEndSec() >= 0.0) {
                    lineSeq++;
                    // The line that has just become the fourth of the new window is appended and
                    // the view scrolled to 130 px; the next tick's setText then rebuilds the block
                    // from lineSeq anyway.
                    int nextLine = lineSeq + 3;
                    if (nextLine < songLyricsLines.size() && songLyricsLines.get(nextLine) != null) {
                        int wordCount = songLyricsLines.get(nextLine).getWords().size();
                        String nextLineHtml = "";
                        for (int j = 0; j < wordCount; j++) {
                            Word word = songLyricsLines.get(nextLine).getWords().get(j);
                            String lineColor = colorYourSingingPart;
                            String highlightColor = highLightColorYourSinging;
                            if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {
                                int singerType = Integer.parseInt(word.getSingerType());
                                if (singerType == 0) {
                                    lineColor = colorYourSingingPart;
                                    highlightColor = highLightColorYourSinging;
                                } else if (singerType == 3) {
                                    lineColor = colorCommonSingingPart;
                                    highlightColor = highLightColorCommongSinging;
                                } else if (singerType == Integer.parseInt(partType)) {
                                    lineColor = colorYourSingingPart;
                                    highlightColor = highLightColorYourSinging;
                                } else {
                                    lineColor = colorOtherSingingPart;
                                    highlightColor = highLightColorOtherSinging;
                                }
                            }
                            textDisplayed = textDisplayed + word.getWordValue() + " ";
                            if (timeInSec >= word.getStartSec() && timeInSec <= word.getEndSec()) {
                                nextLineHtml = nextLineHtml + " " + "<font color='" + highlightColor + "'>" + word.getWordValue() + "</font>";
                            }
                            if (timeInSec > word.getStartSec() && timeInSec > word.getEndSec()) {
                                nextLineHtml = nextLineHtml + " " + "<font color='" + colorGoneText + "'>" + word.getWordValue() + "</font>";
                            }
                            if (timeInSec < word.getStartSec()) {
                                nextLineHtml = nextLineHtml + " " + "<font color='" + lineColor + "'>" + word.getWordValue() + "</font>";
                            }
                        }
                        textViewLyrics.append(Html.fromHtml(nextLineHtml + " <br/> "));
                        textViewLyrics.setMovementMethod(new ScrollingMovementMethod());
                        scrollViewOfLyrics.smoothScrollTo(0, 130);
                    }
                }
                // Rescheduled only while playing, so a pause or a cleared player ends the loop
                // until a resume or onPrepared posts it again.
                myHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Pitch loop: each run handles the word at loopCount by sliding a bar for it across the lane
     * and, for player types 1 and 2, recording the current loudness with the word's start time for
     * scoring. It then schedules itself for the end of that word, so each bar appears when the
     * previous word ends. Any exception ends the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying() && loopCount < formList.size()) {
                    HashMap<String, String> map = formList.get(loopCount);
                    // Bar width grows with word length: "love" gives 4 * 20 + 10 = 90 px.
                    int w = (map.get("word").length() * 20) + 10;//For letter size

                    // 4000 ms is the base time; createAnimation uses 75 % of it, so every bar
                    // crosses in 3 s.
                    addPitchView(w, 4000);
                    //create a view
                    if (formList.get(loopCount).get("player_type").equals("1") || (formList.get(loopCount).get("player_type").equals("2"))) {
                        RatingValue ratingValue = new RatingValue();
                        ratingValue.setStartTime(Double.parseDouble(map.get("start")));
                        ratingValue.setStartApmlitude(amplitudedValue);

                        System.out.println("Frame created");
                        userRatingValuesList.add(ratingValue);
                    }
                    loopCount++;
                    // After the last word nothing is scheduled; otherwise the delay is that word's
                    // end minus the current position, for example 14.2 - 13.9 gives 300 ms.
                    if (loopCount != formList.size()) {
                        double currentTime = Util.round(mediaPlayer.getCurrentPosition() / 1000.0, 1);
                        double endTime = Double.parseDouble(map.get("end"));
                        double timeDifference = endTime - currentTime;//next time
                        recursiveLoop((timeDifference * 1000));
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Flattens every word of every line into a map of strings with start, end, word and
     * player_type. A missing singer type defaults to "1", so every word of solo lyrics without
     * types is scored. Times are stored as Double strings, and parsing them back gives exactly the
     * same doubles, which the exact comparison in checkRating relies on.
     */
    private void countView() {

        loopCount = 0;
        formList = new ArrayList<>();
        formList.clear();

        actualLyricsData = new ArrayList<>();
        actualLyricsData.clear();

        try {
            for (int i = 0; i < songLyricsLines.size(); i++) {
                for (int j = 0; j < songLyricsLines.get(i).getWords().size(); j++) {
                    String start = songLyricsLines.get(i).getWords().get(j).getStartSec() + "";
                    String end = songLyricsLines.get(i).getWords().get(j).getEndSec() + "";
                    String text = songLyricsLines.get(i).getWords().get(j).getWordValue();
                    String lineType = "1";

                    if (songLyricsLines.get(i).getWords().get(j).getSingerType() != null) {
                        lineType = songLyricsLines.get(i).getWords().get(j).getSingerType();
                    }

                    HashMap<String, String> data = new HashMap<>();
                    data.put("start", "" + start);
                    data.put("end", "" + end);
                    data.put("word", "" + text);
                    data.put("player_type", "" + lineType);
                    System.out.println("Checking the time map" + start + "----------" + end);
                    formList.add(data);
                    // Only the words that the pitch-bar loop samples, so that sample i is word i.
                    if (lineType.equals("1") || lineType.equals("2"))
                        actualLyricsData.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bar height is the dim_11 dimension. Type 1 gets a drawable, 2 and 3 get colours, and other
     * types no background. y is that height times a random 2 to 5, plus 65 px. Added at index 0,
     * the bar is drawn beneath the arrow.
     */
    private void addPitchView(int w, double time) {
        View view = new View(this);
        int dimensionPixelSize = ((int) getResources().getDimension(R.dimen.dim_11));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(w, dimensionPixelSize);
        params.setMargins(5, 10, 5, 10);
        view.setLayoutParams(params);
        if (formList.get(loopCount).get("player_type").equals("1")) {
            view.setBackgroundResource(R.drawable.ic_media_play);

        } else if (formList.get(loopCount).get("player_type").equals("2")) {
            view.setBackgroundResource(R.color.moving_view_fill_color_2);
        } else if (formList.get(loopCount).get("player_type").equals("3")) {
            view.setBackgroundResource(R.color.moving_view_fill_color_3);
        }

        int yRandom = new Random().nextInt(4) + 2;
        view.setY((dimensionPixelSize * yRandom) + 65);
        view.setVisibility(View.GONE);


        frameLayout.addView(view, 0);
        // The view has not been laid out yet, so getWidth() is 0 here and the bar slides from the
        // right edge of the screen to offset 0.
        createAnimation(view, screenWidth, (-view.getWidth()), 0, 0, true, (int) time);

        view.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            // A translate animation does not move the view's real position, so the check compares
            // the bar's fixed y with the arrow's span: if the bar's top or bottom edge lies within
            // the arrow, ten stars burst from the arrow. The bar is removed either way.
            @Override
            public void onAnimationEnd(Animation animation) {
                float arrImgY = arrowImg.getY();
                float arrImgY1 = arrowImg.getY() + arrowImg.getHeight();

                float viewY = view.getY();
                float viewY1 = view.getY() + view.getHeight();

                if (((arrImgY <= viewY) && (viewY <= arrImgY1)) ||
                        (arrImgY <= viewY1) && viewY1 <= arrImgY1) {

                    new ParticleSystem(SoloSingingActivity.this, 10, R.drawable.star_white, 3000)
                            .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
                            .setAcceleration(0.000003f, 90)
                            .setInitialRotationRange(0, 360)
                            .setRotationSpeed(120)
                            .setFadeOut(2000)
                            .addModifier(new ScaleModifier(0f, 1.5f, 0, 1500))
                            .oneShot(arrowImg, 10);
                }
                frameLayout.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The duration is 75 % of s when increse is true, else 25 %: 4000 gives 3000 ms or 1000 ms.
     * With fillAfter false the view goes back to its real position when the animation ends.
     */
    private void createAnimation(View view, float fromX, float toX, float fromY, float toY, boolean increse, int s) {
        TranslateAnimation animate = new TranslateAnimation(fromX, toX, fromY, toY);
        animate.setDuration(((int) (s * (increse ? 0.75 : 0.25))));
        animate.setFillAfter(false);
        view.startAnimation(animate);
    }

    private void createPitchArrowAnimation(View view, float fromX, float toX, float fromY, float toY, int time) {
        TranslateAnimation animate = new TranslateAnimation(fromX, toX, fromY, toY);
        animate.setDuration(time);
        animate.setFillAfter(false);
        view.startAnimation(animate);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With fillAfter false the view's real position is unchanged by the animation, so
                // the target y is written to the view itself and the finished animation is
                // cleared.
                view.setY(toY);
                view.getAnimation().cancel();
                view.setAnimation(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Called by the audio encoder in video mode. Only the first value in each 300 ms window moves
     * the arrow; later values just update amplitudedValue, which the pitch loop samples.
     */
    @Override
    public void sendAmplitude(double amplitudedValue) {
        this.amplitudedValue = amplitudedValue;
        System.gc();
        //Make Handler run only once in 300 ms.
        if (!pitchHandlerisRunning) {
            setPitchArrowAnimation(amplitudedValue);
            if (amplitudedValue > 30)
                System.out.println("Spice" + 1);
            pitchHandlerisRunning = true;
            pitchHandler = new Handler();

            pitchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pitchHandlerisRunning = false;
                    pitchHandler = null;
                }
            }, 300);
        }

    }

    /**
     * Maps loudness to the arrow's y, with high values near the top. Values outside the window are
     * ignored. Example: a 300 px lane over 40 to 90 gives a ratio of 6, so 65 maps to 300 - 25 * 6
     * = 150. The duration in ms equals the distance in pixels, and moves of 30 px or less are
     * skipped.
     */
    private void setPitchArrowAnimation(double amplitudedValue) {
        // In any video layout the window narrows to 27 to 38, and the ratio is recomputed each
        // call for the same height.
        if (isOwnVideoEnabled || isJoinOtherPlayerVideoEnabled) {
            minPitch = 27;
            maxPitch = 38;
            pitchRatio = heightValue / (maxPitch - minPitch);
        }

        Log.d("byte_buffer", " " + String.valueOf(amplitudedValue));
        Log.i("amplitude", amplitudedValue + "");

        if ((amplitudedValue < minPitch) || (amplitudedValue > maxPitch)) {
            return;
        }

        if (amplitudedValue != -1) {
            if (amplitudedValue <= minPitch) {
                arrowCurrentPos = heightValue;
            } else if (amplitudedValue >= maxPitch) {
                arrowCurrentPos = 0;
            } else {
                 this.arrowCurrentPos = (float) (heightValue - ((amplitudedValue - minPitch) * pitchRatio));
            }

        }

        float currentLocation = arrowImg.getY();
        float newLocation = this.arrowCurrentPos;
        int timeDuration = (int) (newLocation - currentLocation);
        if (timeDuration < 0) timeDuration = (int) (currentLocation - newLocation);
        Log.i("OldPos : NewPos", currentLocation + " : " + newLocation);
        //Animate only when the arrow moves more than 30 pixels, prevents glass rubbing noise
        if (timeDuration > 30)
            createPitchArrowAnimation(arrowImg, 0, 0, currentLocation, newLocation, timeDuration);

        oldAmplitude = amplitudedValue;

    }

    /**
     * Restart relaunches the screen; Cancel reopens the options dialog, which onItemClick had
     * dismissed. A BadTokenException, raised when the window is no longer valid, is only logged.
     */
    private void showReStartConfirmDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.restart_title).setMessage(R.string.restart_confirm_msg)
                .setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartSong();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAlertDialogWithListItem();
                    }
                });

        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    /**
     * The user's picture grows from 0.5 to 1 and the partner's from 1 to 2, both fading from half
     * to full opacity over one second.
     */
    private void animationAlphaInZoomIn(ImageView iv) {
        float scaleX = 0.75f;
        float scaleY = 0.75f;
        float toScaleX = 1;
        float toScaleY = 1;

        if (iv == ivProfilePic) {
            scaleX = 0.5f;
            scaleY = 0.5f;
            toScaleX = 1;
            toScaleY = 1;

        } else {
            scaleX = 1;
            scaleY = 1;
            toScaleX = 2;
            toScaleY = 2;
        }
        iv.setAlpha(0.5f);
        iv.setScaleX(scaleX);
        iv.setScaleY(scaleY);
        iv.animate().alpha(1).scaleX(toScaleX).scaleY(toScaleY).setDuration(1000).start();


    }

    /**
     * Reverse of animationAlphaInZoomIn: the partner's picture shrinks from 2 to 1 and the user's
     * from 1 to 0.5, both fading to half opacity.
     */
    private void animationAlphaOutZoomOut(ImageView iv) {
        float scaleX = 2;
        float scaleY = 2;
        float toScaleX = 1;
        float toScaleY = 1;
        if (iv == ivOtherProfilePic) {
            scaleX = 2;
            scaleY = 2;
            toScaleX = 1;
            toScaleY = 1;

        } else {
            scaleX = 1;
            scaleY = 1;
            toScaleX = 0.5f;
            toScaleY = 0.5f;
        }
        iv.setAlpha(1.0f);
        iv.setScaleX(scaleX);
        iv.setScaleY(scaleY);
        iv.animate().alpha(0.5f).scaleX(toScaleX).scaleY(toScaleY).setDuration(1000).start();

    }

    /**
     * Single-picture version: full size and opacity down to 0.75 scale and half opacity over one
     * second.
     */
    private void animationAlphaOutZoomOutImageView(ImageView iv) {
        iv.setAlpha(1.0f);
        iv.setScaleX(1);
        iv.setScaleY(1);
        iv.animate().alpha(0.5f).scaleX(0.75f).scaleY(0.75f).setDuration(1000).start();

    }

    /**
     * Single-picture version: 0.75 scale at half opacity back to full size and opacity over one
     * second.
     */
    private void animationAlphaInZoomInImageView(ImageView iv) {
        iv.setAlpha(0.5f);
        iv.setScaleX(0.75f);
        iv.setScaleY(0.75f);
        iv.animate().alpha(1).scaleX(1).scaleY(1).setDuration(1000).start();

    }

    /**
     * SurfaceView variants change only the scale, 1.25 to 0.75 here and the reverse below.
     */
    private void animationAlphaOutZoomOutSurfaceView(SurfaceView iv) {
        Log.d("SurfaceView", "AlphaOutZoomOut");
        iv.setScaleX(1.25f);
        iv.setScaleY(1.25f);
        iv.animate().scaleX(0.75f).scaleY(0.75f).setDuration(1000).start();

    }

    private void animationAlphaInZoomInSurfaceView(SurfaceView iv) {
        Log.d("SurfaceView", "AlphaInZoomIn");
        iv.setScaleX(0.75f);
        iv.setScaleY(0.75f);
        iv.animate().scaleX(1.25f).scaleY(1.25f).setDuration(1000).start();

    }

    /**
     * For a shared part both pictures become fully opaque; the partner's grows to 1.5 and the
     * user's shrinks to 0.75.
     */
    private void animationZoomOutZoomInBoth(ImageView iv) {

        if (iv == ivOtherProfilePic) {
            iv.setAlpha(1.0f);
            iv.setScaleX(1f);
            iv.setScaleY(1f);
            iv.animate().alpha(1f).scaleX(1.5f).scaleY(1.5f).setDuration(1000).start();
        } else {
            iv.setAlpha(1.0f);
            iv.setScaleX(1f);
            iv.setScaleY(1f);
            iv.animate().alpha(1).scaleX(0.75f).scaleY(0.75f).setDuration(1000).start();
        }

    }

    /**
     * Sets the starting state for the audio-only duet: the user's picture at 0.75, the partner's
     * at 1.5, both opaque, within 100 ms.
     */
    private void setInitialPicsEqualSize() {
        ivProfilePic.setAlpha(1.0f);
        ivProfilePic.setScaleX(1f);
        ivProfilePic.setScaleY(1f);
        ivProfilePic.animate().alpha(1).scaleX(0.75f).scaleY(0.75f).setDuration(100).start();


        ivOtherProfilePic.setAlpha(1.0f);
        ivOtherProfilePic.setScaleX(1f);
        ivOtherProfilePic.setScaleY(1f);
        ivOtherProfilePic.animate().alpha(1).scaleX(1.5f).scaleY(1.5f).setDuration(100).start();

    }

    /**
     * Scores the take. Sample i is matched with word i of actualLyricsData only when their start
     * times are exactly equal. Audio-only counts a hit when loudness is in 85 up to 100 except
     * exactly 90; video layouts count values above 29 up to 100. The score is hits * 100 /
     * samples, integer, cut by 28 % unless the own camera is on: 30 hits in 40 samples gives 75,
     * and audio gives 75 - 21 = 54.
     */
    private void checkRating() {

        // The stored preference is reset first, so a take without samples leaves 0 there, and the
        // data manager's rating is left as it was.
        Preferences.setPreferences(getApplicationContext(), "user_rating", 0f);

        if (actualLyricsData == null || userRatingValuesList == null)
            return;

        if (actualLyricsData.size() > 0 && userRatingValuesList.size() > 0) {

            int valuesToView = userRatingValuesList.size();
            int originalValues = actualLyricsData.size();
            for (int i = 0; i < valuesToView; i++) {
                if (i >= originalValues)
                    break;

                RatingValue rat = userRatingValuesList.get(i);
                if (Double.parseDouble(actualLyricsData.get(i).get("start")) == rat.getStartTime()) {

                    double amp = rat.getStartApmlitude();

                    if (!isOwnVideoEnabled && !isJoinOtherPlayerVideoEnabled) {

                        if (amp < 85 || amp > 100)
                            continue;

                        if (amp < 90) {
                            rating += (.1);
                            captureVoicecount++;
                        } else if (amp > 90) {
                            rating += 1;
                            captureVoicecount++;
                        }
                    } else {

                        if (amp < 28 || amp > 100)
                            continue;

                        if (amp < 28) {
                            rating += (.1);
                            captureVoicecount++;
                        } else if (amp > 29) {
                            rating += 1;
                            captureVoicecount++;
                        }
                    }
                }

            }
            try {
                int voiceCount = captureVoicecount * 100 / valuesToView;

                if (!isOwnVideoEnabled){

                    dataManager.setSing_rating((int) (voiceCount - (0.28 * voiceCount)));

                } else dataManager.setSing_rating(voiceCount);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uniform value from 0 to 9.
     */
    public static int randomBox() {
        return new Random().nextInt(10);
    }

    /**
     * Both ends are inclusive: min 2 and max 5 gives nextInt(4) + 2, so 2 to 5. Equal or reversed
     * bounds throw.
     */
    private static int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Audio-mode loudness sampler: the timer thread posts each reading to the main thread, where
     * it sets amplitudedValue and moves the arrow.
     */
    private class RecorderTask extends TimerTask {

        private MediaRecorder recorder;


        public RecorderTask(MediaRecorder recorder) {
            this.recorder = recorder;
        }


        public void run() {

            SoloSingingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A recorder that failed to start, or was stopped since, is no longer mRecorder.
                    if (recorder != null && recorder == mRecorder) {
                        // In video mode loudness comes from the audio encoder through
                        // sendAmplitude, so this task reads nothing.
                        if (!isOwnVideoEnabled) {

                            // getMaxAmplitude reports the peak since the previous call, so each
                            // reading covers the last second: a peak of 3162 gives about 20 * 3.5
                            // = 70. A peak of 0 gives negative infinity, which the sign flip turns
                            // into positive infinity, and the arrow ignores it as out of range.
                            double amplitudeDb = (20 * Math.log10(Math.abs(recorder.getMaxAmplitude())));


                            if (amplitudeDb < 0)
                                amplitudeDb *= -1;

                            amplitudedValue = amplitudeDb;


                            setPitchArrowAnimation(amplitudeDb);
                        }
                    }
                }
            });


        }
    }

    private SessionManager sessionManager;
    /**
     * Read in getIntentValues from the "song_karaoke_lyrics" extra; its data supplies the lyric
     * lines and the minimum singing time with its message.
     */
    private SongLyricsResponseWithTime songLyricsResponseWithTime;
}
