/*
 * Plays back a finished karaoke take next to its backing track, and in join mode next to another
 * singer's video, so the user can apply pitch, volume and echo effects and then save or discard
 * it. onCreate reads shared settings from the DataManager singleton. With video on, it merges the
 * recorded clips on a background thread before building the players; otherwise it builds audio
 * players at once. Each MediaPlayer prepares asynchronously and sets a flag, and play starts only
 * when both karaoke and recording are ready. isRecordingConsidered picks which player drives the
 * seek bar, timer, seeking and end-of-song handling. Save returns result code 5; exit returns 4.
 */
package com.sydetix.karaoke_sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.media.audiofx.BassBoost;
import android.media.audiofx.EnvironmentalReverb;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import commonutils.DataManager;
import commonutils.FileUtil;
import commonutils.Preferences;
import commonutils.RecordUtil;
import commonutils.Util;

import custom_views.FontAwesomeTextView;
import custom_views.RegularTextView;
import custom_views.SemiBoldButton;
import custom_views.SemiBoldTextView;

import fragment.EffectsTabFragment;
import fragment.VocalTabFragment;

import talbenia.CategorySong;

import holder.AudioEffectsTabAdapter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onInfo, onVideoSizeChanged, surfaceChanged and surfaceDestroyed are empty here. surfaceCreated
 * attaches players to their surfaces, and the fragment listener methods apply the effects chosen
 * in the tabs.
 */
public class AudioEffectsActivity extends AppCompatActivity implements View.OnClickListener, MediaRecorder.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback , EffectsTabFragment.OnFragmentInteractionListener, VocalTabFragment.OnVocalFragmentInteractionListener {

	private static final String TAG = "AudioEffectsActivity";
	/**
	 * Set only by playAudioWithEffect, which streams raw 16-bit mono PCM through it.
	 */
	private AudioTrack audioTrack;
	private ViewPager viewPager;
	private AudioEffectsTabAdapter audioEffectsTabAdapter;
	private TabLayout tabLayout;
	private RegularTextView tvSongTitle;
	private AudioManager audioManager;
	private CategorySong categorySong;
	private DataManager dataManager;
	private TextView tvCross;
	private String recordingMode;
	private String videoEffectName;
	private SemiBoldButton fontAwesomeSave;
	private FontAwesomeTextView fontAwesomeRestart, fontAwesomeMusic;
	private ImageView imageViewPlayPause;
	private Timer timer;
	private File videoFile;
	private RelativeLayout headPhoneLayout;
	private RelativeLayout relativeLayoutFeedback, relativeLayoutPlayer, relativeLayoutFeedback2, relativeLayoutTwoSurfaceViews;
	private FontAwesomeTextView faExpandedIcon;
	private SeekBar progressBarVideo, seekBar;
	/**
	 * Read in getIntentValues from the "user_rating" preference, defaulting to 10.0f when the
	 * preference is absent.
	 */
	private float rating;
	private SemiBoldTextView tvFeedback, tvFeedback2;
	private RegularTextView songTime;
	private AudioManager.OnAudioFocusChangeListener afChangeListener;
	private MediaPlayer mediaPlayerRecording;
	private MediaPlayer mediaPlayerKaraoke;
	private Activity mActivity;
	private Context mContext;
	/**
	 * Durations are in milliseconds as returned by MediaPlayer.getDuration, captured in the
	 * prepared callbacks; they stay 0 until then.
	 */
	private int totalKaraokeDuration;
	private int totalRecordingDuration;
	/**
	 * Set true in the onPrepared callbacks; performPausePlayOperation refuses to start until both
	 * are true and shows a wait toast instead.
	 */
	private boolean isRecordingPrepared;
	private boolean isKaraokePrepared;
	private boolean isRecordingCompleted;
	private boolean isVideoOtherCompleted;
	private boolean isSongCompleted;
	private boolean isKaraokeCompleted;
	/**
	 * True only for "solo" or "duet" recordings that are not joins; then the recording player
	 * drives the timer, seek bar maximum and seeking, otherwise the karaoke player does.
	 */
	private boolean isRecordingConsidered;
	private int preparedCount = 0;
	private int pcount;
	/**
	 * File paths of the recorded clips, taken from the VIDEO_CLIP_ARRAY intent extra;
	 * deleteChunkVideoFiles deletes the files and sets this to null.
	 */
	ArrayList<String> videoClipArray;
	/**
	 * Written on the UI thread once the merged file is in place; the Save button is refused while
	 * video is on and this is false.
	 */
	boolean mergerSuccess = false;
	private boolean isVideoMerged;
	/**
	 * Overwritten from DataManager in getIntentValues before onCreate branches on it.
	 */
	private boolean isVideoEnabled = true;
	//Variables for video double surface the Other video player
	private SurfaceView surfaceViewSingle, surfaceViewPart1, surfaceViewPart2;
	/**
	 * Intent extra keys for the list of video clip paths and the single audio file path.
	 */
	public static final String VIDEO_CLIP_ARRAY = "video_clip";
	public static final String AUDIO_CLIP_ARRAY = "audio_clip";
	/**
	 * holder1 shows the user's recording and holder2 the other singer's video in the two-surface
	 * layout; holder is the single surface. surfaceCreated tells them apart by reference equality.
	 */
	private SurfaceHolder holder1, holder2;
	private MediaPlayer mediaPlayerOtherPlayerVideo;
	/**
	 * Set in getIntentValues when the session is a join whose record type is "video".
	 */
	private boolean isJoinOtherPlayerVideoEnabled;
	private boolean isMediaPlayerOtherPlayerVideoPrepared;
	private SurfaceHolder holder;
	/**
	 * Seek bar maximum in ms: the recording's length, the karaoke's length, or the larger of
	 * recording and other video, depending on which player drives.
	 */
	private int totalDurationOfMediaPlayer;
	private int totalVideoDurationOfOtherPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_effects);

		mActivity = this;
		mContext = this;
		videoClipArray = new ArrayList<>();
		dataManager = DataManager.getInstance();
		dataManager.setEffectName(dataManager.getEffectName());
		// Must run before the views and the isVideoEnabled branch below, because it sets
		// isVideoEnabled, the join flag and the clip list they read.
		getIntentValues();

		//set flag to keep screen ON and avoid autoscreenoff timeout issue
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Finds the ViewPager and TabLayout that setupViewPager needs, so it has to come first.
		initializeViews();
		setupViewPager();
		// Video mode hides the player controls and shows a disabled progress bar until the merge
		// finishes and the UI-thread callback swaps them back.
		if(isVideoEnabled){
			progressBarVideo = (SeekBar) findViewById(R.id.seekBar_video_progress);
			progressBarVideo.setEnabled(false);
			relativeLayoutPlayer.setVisibility(View.INVISIBLE);
			progressBarVideo.setVisibility(View.VISIBLE);
			progressBarVideo.setProgress(0);

			// MP4 parsing and writing are blocking file work, so they run off the UI thread; all
			// view changes are posted back with runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mergingVideoFiles();
				}
			}).start();
		} else {
			// Audio-only sessions need no merge, so the players are created immediately.
			setMusicSources();
			if(isJoinOtherPlayerVideoEnabled)
				initializeVideoSourceOfOtherPlayer();
		}
	}

	/**
	 * Creates the player for the other singer's video and, once it is prepared, picks its surface
	 * and completes the seek bar maximum together with the recording's prepared callback.
	 */
	private void initializeVideoSourceOfOtherPlayer() {
		videoFile = dataManager.getVideoFile();

		// Any earlier instance is stopped and released first, so a repeated call does not leave a
		// second player holding the decoder.
		if (mediaPlayerOtherPlayerVideo != null) {
			mediaPlayerOtherPlayerVideo.stop();
			mediaPlayerOtherPlayerVideo.release();
			mediaPlayerOtherPlayerVideo = null;
		}

		mediaPlayerOtherPlayerVideo = new MediaPlayer();
		try {
			mediaPlayerOtherPlayerVideo.setDataSource(videoFile.getPath());
			mediaPlayerOtherPlayerVideo.prepareAsync();
			Log.d("OtherVideo Syncing", "yes");
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("OtherVideo Player", "no , inside catch" + e.getMessage() + " ");
			Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.video_song_is_not_available_));
			return;
		}

		mediaPlayerOtherPlayerVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				Log.d("OtherVideo Prepared", "yes");
				isMediaPlayerOtherPlayerVideoPrepared = true;
				totalVideoDurationOfOtherPlayer = mediaPlayerOtherPlayerVideo.getDuration();
				// With the user's own video on, the other video goes to the second of two
				// surfaces; otherwise it takes the single surface.
				if(isVideoEnabled){
					setValuesForTwoVideoPart2();
				} else if(!isVideoEnabled){
					setValuesForSingleVideo();
				}

				// Whichever of the recording and this player prepares second sets the maximum; for
				// example, a 180000 ms recording and a 175000 ms other video give 180000.
				if (isRecordingPrepared && isMediaPlayerOtherPlayerVideoPrepared) {
					totalDurationOfMediaPlayer = totalRecordingDuration > totalVideoDurationOfOtherPlayer ? totalRecordingDuration : totalVideoDurationOfOtherPlayer;
					seekBar.setMax(totalDurationOfMediaPlayer);
				}

				// Parks at 100 ms, the same position its completion handler returns it to.
				mediaPlayerOtherPlayerVideo.seekTo(100);

				mediaPlayerOtherPlayerVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						Log.d("OtherMedia Player", "Song Completed Listener");
						isVideoOtherCompleted = true;
						setCompleteListenerForOtherRecordingWhenKaraokeConsidered();

						// Only when the other video is the longest track, and so equals the seek
						// bar maximum, does its end mean the song is over. Karaoke is then paused
						// and rewound, and the time label shows the full length.
						if (totalDurationOfMediaPlayer == totalVideoDurationOfOtherPlayer) {
							try {
								mediaPlayerKaraoke.pause();
							} catch (Exception e) {
							}
							try {
								mediaPlayerKaraoke.seekTo(0);
							} catch (Exception e) {
							}

							try {
								if (songTime != null) {
									songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));
								}
								if (imageViewPlayPause != null && mediaPlayerRecording != null && !mediaPlayerRecording.isPlaying()) {
									imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
								}
							} catch (Exception e) {
							}
						}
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
	 * Pauses the other video and parks it at 100 ms; each call has its own try, so a failed pause
	 * does not skip the seek.
	 */
	private void setCompleteListenerForOtherRecordingWhenKaraokeConsidered() {
		try {
			mediaPlayerOtherPlayerVideo.pause();
		} catch (Exception e) {
		}
		try {
			mediaPlayerOtherPlayerVideo.seekTo(100);
		} catch (Exception e) {
		}
	}

	/**
	 * The merged output is record_file_<songId>.mp4 in the private "filesdir" directory.
	 * setMusicVideoSources opens the same name, so both must change together. onCreate runs this
	 * on a background thread, and the screen is updated on the UI thread.
	 */
	private void mergingVideoFiles(){
		if(isVideoEnabled){
			String apkBaseDir = getDir("filesdir", MODE_PRIVATE).toString();
			String mergedFilePath = "record_file_" + dataManager.getSong_id() + ".mp4";
			String path = apkBaseDir + "/" + mergedFilePath;
			File destFile = new File(path);

			// Any merged file from an earlier session is removed first, so it is never played in
			// place of the new merge.
			if (destFile.exists()) {
				destFile.delete();
			}

			int fileSize = 0;
			if(videoClipArray != null) {
				fileSize = videoClipArray.size();
			}

			// A single clip needs no merging, it is only moved into place
			if (videoClipArray.size() == 1 && new File(videoClipArray.get(0)).renameTo(destFile)) {
				// If the rename fails, for example across file systems, control falls through and
				// the single clip goes through appendVideo like a list.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mergerSuccess = true;
						setMusicVideoSources();
						if (isJoinOtherPlayerVideoEnabled) {
							initializeVideoSourceOfOtherPlayer();
						}
						progressBarVideo.setProgress(100);
						relativeLayoutPlayer.setVisibility(View.VISIBLE);
						progressBarVideo.setVisibility(View.GONE);
					}
				});
				// Returning here skips deleteChunkVideoFiles, since the only clip has been moved
				// rather than copied.
				return;
			}

			try {
				// appendVideo writes to the path from RecordUtil.createFinalPath2, while
				// setMusicVideoSources reads record_file_<songId>.mp4 from filesdir; both must
				// name the same file.
				destFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				Log.d("AudioEffectsActivity", "mergingVideoFiles: " + videoClipArray.toArray(new String[videoClipArray.size()]));
				appendVideo(videoClipArray.toArray(new String[videoClipArray.size()]), dataManager.getSong_id());
				// The players are built only after the merged file is written, and the clip files
				// are deleted last, after the new sources are set.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mergerSuccess = true;
						setMusicVideoSources();
						if (isJoinOtherPlayerVideoEnabled) {
							initializeVideoSourceOfOtherPlayer();
						}
						progressBarVideo.setProgress(100);
						relativeLayoutPlayer.setVisibility(View.VISIBLE);
						progressBarVideo.setVisibility(View.GONE);
						deleteChunkVideoFiles();
					}
				});
			} catch (IOException e) {
				// On failure the progress bar is hidden but the player controls stay invisible,
				// and mergerSuccess stays false, so Save keeps refusing.
				mergerSuccess = false;
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBarVideo.setVisibility(View.GONE);
						Util.showLongToast(mContext, getString(R.string.dialog_something_wentwrong));
					}
				});
			}
		} else {
			// Without video the path comes from the AUDIO_CLIP_ARRAY extra and is played directly
			// through an AudioTrack.
			Intent intent = getIntent();
			final String audioFilePath = intent.getStringExtra(AUDIO_CLIP_ARRAY);
			playAudioWithEffect(audioFilePath);
		}


	}

	/**
	 * Concatenates the clips in array order with mp4parser: every audio track goes, in order, into
	 * one AppendTrack and every video track into another. For three clips each holding one audio
	 * and one video track, the result has two tracks, each three clips long. Returns the output
	 * path; MovieCreator and the file write can throw IOException.
	 */
	private String appendVideo(String[] videos, String songId) throws IOException {
		Log.v("AudioEffectsActivity", "in appendVideo() videos length is " + videos.length);

		for(int i = 0; i < videos.length; i++)
		{
			Log.d("AudioEffectsActivity", "appendVideo: " + new File(videos[i]).length()/1024);
		}

		Movie[] inMovies = new Movie[videos.length];
		int index = 0;
		for (String video : videos) {
			Log.i("AudioEffectsActivity", "    in appendVideo one video path = " + video);
			inMovies[index] = MovieCreator.build(video);
			index++;
		}

		List<Track> videoTracks = new LinkedList<Track>();
		List<Track> audioTracks = new LinkedList<Track>();

		for (Movie m : inMovies) {
			for (Track t : m.getTracks()) {
				// Tracks are sorted by their MP4 handler type: "soun" is audio and "vide" is
				// video, and tracks of any other handler type are dropped.
				if (t.getHandler().equals("soun")) {
					audioTracks.add(t);
				}
				if (t.getHandler().equals("vide")) {
					videoTracks.add(t);
				}
			}
		}

		Movie result = new Movie();
		Log.v("AudioEffectsActivity","audioTracks size = " +                  audioTracks.size() + " videoTracks size = " + videoTracks.size());
		// A kind is added only when at least one clip has it, so clips without sound produce a
		// video-only file.
		if (audioTracks.size() > 0) {
			result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
		}

		if (videoTracks.size() > 0) {
			result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
		}

		String videoCombinepath = RecordUtil.createFinalPath2(this, songId);

		Container container = new DefaultMp4Builder().build(result);
		RandomAccessFile randomAccessFile = null;

		randomAccessFile = new RandomAccessFile(videoCombinepath, "rw");

		FileChannel fileChannel = randomAccessFile.getChannel();
		// The finally block closes the channel even when writing the container throws.
		try {
			container.writeContainer(fileChannel);
		} finally {
			fileChannel.close();
		}
		Log.v("AudioEffectsActivity", "after combine videoCombinepath = " + videoCombinepath);

		return videoCombinepath;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Gives up audio focus and frees the audio effect objects; the MediaPlayers themselves are
	 * released in switchActivity.
	 */
	@Override
	protected void onDestroy() {
		if (audioManager != null && afChangeListener != null) {
			audioManager.abandonAudioFocus(afChangeListener);
		}
		if (bassBoostEffect != null) {
			bassBoostEffect.release();
		}
		if (reverb != null) {
			reverb.release();
		}
		super.onDestroy();
	}

	/**
	 * Deletes every clip file, then nulls the list, so a later call fails at size(); the dialog
	 * handlers that call it catch exceptions.
	 */
	private void deleteChunkVideoFiles() {
		for (int i = 0; i < videoClipArray.size(); i++) {
			File file = new File(videoClipArray.get(i));
			if (file.exists()) {
				file.delete();
			}
		}

		videoClipArray = null;
		// Then empties and removes a folder on external storage; only its direct children are
		// deleted, so a non-empty subfolder makes both that delete and the folder delete fail.
		File file = new File(Environment.getExternalStorageDirectory(), "Spice Karaoke");
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				new File(file, children[i]).delete();
			}
		}
		if (file.exists())
			file.delete();
	}

	private void getIntentValues() {
		recordingMode = dataManager.getRecordingMode();
		videoEffectName = dataManager.getVideoEffectName();
		// Replaces the empty list made in onCreate; it is null when the intent carries no such
		// extra.
		videoClipArray = getIntent().getStringArrayListExtra(VIDEO_CLIP_ARRAY);
		isVideoEnabled = dataManager.isVideoEnabled();
		// The record type comparison ignores case, so "Video" and "VIDEO" also turn on the
		// other-video player.
		if (dataManager.isjoin && dataManager.getJoinRecordtype().equalsIgnoreCase("video")){
			isJoinOtherPlayerVideoEnabled = true;
			isMediaPlayerOtherPlayerVideoPrepared = false;
		}

		// For example, mode "Duet" with isjoin true, or any other mode, leaves this false, so the
		// karaoke track drives playback.
		if (dataManager.getRecordingMode().equalsIgnoreCase("solo") && !dataManager.isjoin) {
			isRecordingConsidered = true;
		} else if (dataManager.getRecordingMode().equalsIgnoreCase("duet") && !dataManager.isjoin) {
			isRecordingConsidered = true;
		} else
			isRecordingConsidered = false;

		rating = Preferences.getPreferences(getApplicationContext(), "user_rating", 10.0f);
	}

	/**
	 * Reads the whole file as 16-bit samples and plays them at once through a streaming
	 * AudioTrack.
	 */
	private void playAudioWithEffect(String audioPath) {
		File file = new File(audioPath); //for ex. path= "/sdcard/samplesound.pcm" or "/sdcard/samplesound.wav"

		//reading data into short array
		short[] shortData = new short[(int) (file.length()/2)];
		// converting bytes to shorts
		try {
			// DataInputStream.readShort reads big-endian, so each pair of bytes is combined high
			// byte first.
			DataInputStream ds = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			int i = 0;

			while (ds.available() > 0) {
				shortData[i++] = ds.readShort();
			}

			ds.close();

			// The rate is chosen by comparing the whole path with "1" to "5"; any other path, such
			// as a real file path, plays at 11025 Hz.
			int rate = 11025;
			if(audioPath.equals("1")){
				rate = 5000;
			}
			if(audioPath.equals("2")){
				rate = 6050;
			}
			if(audioPath.equals("3")){
				rate = 8500;
			}
			if(audioPath.equals("4")){
				rate = 11025;
			}
			if(audioPath.equals("5")){
				rate = 16000;
			}

			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					rate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					shortData.length,
					AudioTrack.MODE_STREAM);

			// play() comes before write(), so in stream mode the samples are heard as they are
			// queued, and write returns once all are handed over.
			audioTrack.play();

			audioTrack.write(shortData, 0, shortData.length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initializeViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tvSongTitle = (RegularTextView) findViewById(R.id.tv_best_match_top);
		fontAwesomeSave = (SemiBoldButton) findViewById(R.id.fa_save);
		fontAwesomeRestart = (FontAwesomeTextView) findViewById(R.id.fa_restart);
		fontAwesomeMusic = (FontAwesomeTextView) findViewById(R.id.fa_music);
		relativeLayoutPlayer = (RelativeLayout) findViewById(R.id.layout_bottom_seekbar);
		tvCross = (TextView) findViewById(R.id.btn_cross);


		tvSongTitle.setText(dataManager.getSong_title());
		tvCross.setOnClickListener(this);
		fontAwesomeSave.setOnClickListener(this);
		fontAwesomeRestart.setOnClickListener(this);
		fontAwesomeMusic.setOnClickListener(this);
		imageViewPlayPause = (ImageView) findViewById(R.id.iv_play);
		// Starts on the play icon, since nothing plays until the user presses it.
		imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
		imageViewPlayPause.setOnClickListener(this);
		tvFeedback = (SemiBoldTextView) findViewById(R.id.tv_feedback);
		tvFeedback2 = (SemiBoldTextView) findViewById(R.id.tv_feedback_2);
		//Video specific components
		surfaceViewSingle = (SurfaceView)findViewById(R.id.surfaceView_single);
		surfaceViewPart1 = (SurfaceView)findViewById(R.id.surfaceView_one);
		surfaceViewPart2 = (SurfaceView)findViewById(R.id.surfaceView_two);

		relativeLayoutFeedback = (RelativeLayout) findViewById(R.id.layout_audio_feedback);
		relativeLayoutFeedback2 = (RelativeLayout) findViewById(R.id.layout_audio_feedback2);
		relativeLayoutTwoSurfaceViews = (RelativeLayout) findViewById(R.id.layout_two_surfaces);
		songTime = (RegularTextView) findViewById(R.id.tv_song_time);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setPadding(0, 0, 0, 0);

		headPhoneLayout = (RelativeLayout) findViewById(R.id.layout_headphones_top);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		Util.hideStatusBar(this);

		// Score buckets: 0–20 fair, above 20 to 50 great, above 50 to 90 awesome, above 90 to 100
		// rockstar; for example 35 shows great. A score outside 0–100 leaves both labels at their
		// layout text.
		if(dataManager.getSing_rating()>=0 && dataManager.getSing_rating()<=20){
			tvFeedback.setText(getResources().getString(R.string.fair));
			tvFeedback2.setText(getResources().getString(R.string.fair));
		}else if(dataManager.getSing_rating()>20 && dataManager.getSing_rating()<=50){
			tvFeedback.setText(getResources().getString(R.string.great));
			tvFeedback2.setText(getResources().getString(R.string.great));
		}else if(dataManager.getSing_rating()>50 && dataManager.getSing_rating()<=90){
			tvFeedback.setText(getResources().getString(R.string.awesome));
			tvFeedback2.setText(getResources().getString(R.string.awesome));
		}else if(dataManager.getSing_rating()>90 && dataManager.getSing_rating()<=100){
			tvFeedback.setText(getResources().getString(R.string.rockstart));
			tvFeedback2.setText(getResources().getString(R.string.rockstart));
		}
	}

	private void setupViewPager() {
		// The activity implements the fragments' listener interfaces and gets their effect changes
		// in onFragmentInteraction, volumeEffect and echoEffect.
		audioEffectsTabAdapter = new AudioEffectsTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(audioEffectsTabAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Set by switchActivity; the Save and dialog handlers check it so released players are not
	 * stopped a second time.
	 */
	private boolean alreadyGotStopped;

	/**
	 * Stops the timer and stops, releases and nulls all three players; each has its own try, so
	 * one failure does not leave the others running. Afterwards performPausePlayOperation returns
	 * early because every player is null.
	 */
	public void switchActivity() {
		alreadyGotStopped = true;
		if (timer != null) {
			timer.cancel();
		}
		try {
			if (mediaPlayerKaraoke != null) {
				mediaPlayerKaraoke.stop();
				mediaPlayerKaraoke.release();
				mediaPlayerKaraoke = null;
			}
		} catch (Exception e) {
		}
		try {
			if (mediaPlayerRecording != null) {
				mediaPlayerRecording.stop();
				mediaPlayerRecording.release();
				mediaPlayerRecording = null;
			}
		} catch (Exception e) {
		}
		try {
			if (mediaPlayerOtherPlayerVideo != null) {
				mediaPlayerOtherPlayerVideo.stop();
				mediaPlayerOtherPlayerVideo.release();
				mediaPlayerOtherPlayerVideo = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn_cross) {
			showExitConfirmDialog();
		} else if (id == R.id.fa_save) {
			// Save is refused while video is on and the merge has not succeeded. The clip files
			// are kept and the activity stays open.
			if(isVideoEnabled && !mergerSuccess){
				Util.showLongToast(mContext, "Please wait...Video is getting prepared for uploading.");
				return;
			}
			// The players are stopped before the files they read are renamed or removed.
			if(!alreadyGotStopped)
				switchActivity();
			try {

				Intent intent = new Intent();
				intent.putExtra("effect", dataManager.getEffectName());
				intent.putExtra("recordMode", dataManager.getRecordingMode());
				intent.putExtra("score", dataManager.getSing_rating());
				// Result code 5 with the effect, mode and score extras is what the caller receives
				// on save; exit uses code 4.
				setResult(5, intent);
				if(dataManager.isVideoEnabled()){
					File firstFile = FileUtil.getVideoRecordingFile(this, dataManager.getSong_id(), false);
					File secondFile = dataManager.getOutputVideofile();

					// The video file is renamed only when the output file already exists; on
					// success the stored recording is removed through FileUtil.
					if (secondFile != null && secondFile.exists()) {
						// Move file to new destination
						if (firstFile.renameTo(secondFile)) {
							FileUtil.removeVideoRecordingFromStorage(this, dataManager.getSong_id());
							Log.v("AudioEffectsActivity", "Move file successful.");
						} else {
							Log.v("AudioEffectsActivity", "Move file failed.");
						}
					}
				} else {
					File firstFile = FileUtil.getAudioRecordingFile(this, dataManager.getSong_id(), false);
					File secondFile = dataManager.getOutputAudiofile();

					// The audio rename has no existence check; a failure is only logged and the
					// activity still finishes.
					if (firstFile.renameTo(secondFile)) {
						FileUtil.removeAudioRecordingFromStorage(this, dataManager.getSong_id());
						Log.v("AudioEffectsActivity", "Audio file Move file successful.");
					} else {
						Log.v("AudioEffectsActivity", "Audio file Move file failed.");
					}
				}
				// The karaoke file is removed in both cases. Any exception skips finish, so the
				// activity stays open.
				FileUtil.removeKaraokeFromStorage(this, dataManager.getSong_id());
				finish();

			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		} else if (id == R.id.iv_play) {
			performPausePlayOperation();
		} else if (id == R.id.fa_music) {
			showExitConfirmDialog();
		} else if (id == R.id.fa_restart) {
			showReStartConfirmDialog();
		}
	}

	/**
	 * finishAffinity closes this activity and those below it in the task with the same affinity,
	 * then a fresh instance of the stored activity's class starts.
	 */
	private void launchActivityForRestartRecording(){
		Intent intent = new Intent(this, dataManager.getMactvity().getClass());

		finishAffinity();

		startActivity(intent);
	}

	/**
	 * Restart stops playback, deletes the clip files and relaunches recording; Cancel does
	 * nothing.
	 */
	private void showReStartConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.restart_title)
				.setMessage(R.string.restart_confirm_msg).setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!alreadyGotStopped)
							switchActivity();
						try {
							deleteChunkVideoFiles();
						} catch (Exception e) {
							e.printStackTrace();
						}
						launchActivityForRestartRecording();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//Do nothing
					}
				});

		// show() can throw BadTokenException when the activity window is already gone; it is
		// caught so the app does not crash.
		try {
			builder.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK stops playback, deletes clips and the audio recording, sets result code 4 and finishes;
	 * Cancel does nothing.
	 */
	private void showExitConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.exit_title)
				.setMessage(R.string.exit_confirm_msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!alreadyGotStopped)
							switchActivity();
						try {
							deleteChunkVideoFiles();
						} catch (Exception e) {
							e.printStackTrace();
						}
						FileUtil.removeAudioRecordingFromStorage(getApplicationContext(), dataManager.getSong_id());
						Intent intent = new Intent();
						setResult(4);
						finish();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//Do nothing
					}
				});
		try {
			builder.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles pause and play across all players. It is also called from the focus listener and
	 * onPause, which call it only when some player is playing, so it acts as a pause there.
	 */
	private void performPausePlayOperation() {

		// Returns when no player exists, as after switchActivity.
		if(isJoinOtherPlayerVideoEnabled){
			if (mediaPlayerRecording == null && mediaPlayerKaraoke == null && mediaPlayerOtherPlayerVideo == null) {
				return;
			}
		} else {
			if (mediaPlayerRecording == null && mediaPlayerKaraoke == null) {
				return;
			}
		}

		// isPlaying is only queried on prepared players, and any exception counts as not playing.
		boolean isKaraokePlaying = false, isRecordingPlaying = false, isOherVideoPlayerPlaying = false;
		try {
			if (mediaPlayerKaraoke != null && isKaraokePrepared) {
				isKaraokePlaying = mediaPlayerKaraoke.isPlaying();
			}
		} catch (Exception e) {
			isKaraokePlaying = false;
		}

		try {
			if (mediaPlayerRecording != null && isRecordingPrepared) {
				isRecordingPlaying = mediaPlayerRecording.isPlaying();
			}
		} catch (Exception e) {
			isRecordingPlaying = false;
		}

		try {
			if (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerVideoPrepared) {
				isOherVideoPlayerPlaying = mediaPlayerOtherPlayerVideo.isPlaying();
			}
		} catch (Exception e) {
			isOherVideoPlayerPlaying = false;
		}

		// The pause branch is chosen by the recording or the karaoke playing; the other video is
		// paused here only in that case.
		if (mediaPlayerRecording != null && isRecordingPlaying || mediaPlayerKaraoke != null && isKaraokePlaying) {
			if (timer != null) {
				timer.cancel();
			}

			if (mediaPlayerKaraoke != null && isKaraokePlaying) {
				mediaPlayerKaraoke.pause();
			}
			if (mediaPlayerRecording != null && isRecordingPlaying) {
				mediaPlayerRecording.pause();
			}

			if(mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerVideoPrepared && isOherVideoPlayerPlaying ){
				mediaPlayerOtherPlayerVideo.pause();
			}

			imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
		} else {
			// Starting needs both karaoke and recording prepared; the other video's prepared flag
			// is not checked.
			if (isKaraokePrepared && isRecordingPrepared) {
				// The timer restarts before the players start, so the seek bar is updated from the
				// first tick.
				reStartTimer(seekBar);
				// Karaoke-driven: karaoke resumes, and each other player is moved to karaoke's
				// position only if it is within its length. For example, karaoke at 200000 ms with
				// a 180000 ms recording leaves the recording paused.
				if (!isRecordingConsidered) {
					if (mediaPlayerKaraoke != null) {
						mediaPlayerKaraoke.start();
					}
					if (mediaPlayerRecording != null && mediaPlayerKaraoke.getCurrentPosition() < totalRecordingDuration) {
						mediaPlayerRecording.seekTo(mediaPlayerKaraoke.getCurrentPosition());
						mediaPlayerRecording.start();
					}
					if(mediaPlayerOtherPlayerVideo != null && mediaPlayerKaraoke.getCurrentPosition() < totalVideoDurationOfOtherPlayer){
						mediaPlayerOtherPlayerVideo.seekTo(mediaPlayerKaraoke.getCurrentPosition());
						mediaPlayerOtherPlayerVideo.start();
					}
				} else {
					if (mediaPlayerKaraoke != null) {
						mediaPlayerKaraoke.start();
					}
					if (mediaPlayerRecording != null) {
						mediaPlayerRecording.start();
					}
				}
				isSongCompleted = false;
				// The focus listener registered here calls back into this method when focus is
				// lost, so playback pauses for calls and other apps.
				audioManager.requestAudioFocus(afChangeListener,
						// Use the music stream.
						AudioManager.STREAM_MUSIC,
						// Request permanent focus.
						AudioManager.AUDIOFOCUS_GAIN);

				imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_pause));
			} else {
				Toast.makeText(this, "Please wait..Music is getting prepared.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Audio-only setup: karaoke and recording players prepare side by side, and the recording's
	 * prepared callback attaches the listeners.
	 */
	private void setMusicSources() {
		initializeAudioManager();
		File karaokePath = dataManager.getFile();
		if(dataManager.getRecordingMode().equalsIgnoreCase("duet")){
			if(dataManager.getJoinRecordingObject() != null){
				karaokePath = dataManager.getJoinRecordingObject().getRecordType()!=null &&
						dataManager.getJoinRecordingObject().getRecordType().equalsIgnoreCase("video")
						? dataManager.getFile() : dataManager.getFile();
			}
		}
		File recordingAudioFile = FileUtil.getAudioRecordingFile(getApplicationContext(), dataManager.getSong_id(),false);

		mediaPlayerKaraoke = new MediaPlayer();
		mediaPlayerRecording = new MediaPlayer();
		try {
			mediaPlayerKaraoke.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayerRecording.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayerKaraoke.setDataSource(karaokePath.getPath());
			mediaPlayerRecording.setDataSource(recordingAudioFile.getPath());

			// The two prepares run concurrently and their callbacks may arrive in either order;
			// each sets only its own flag and durations.
			mediaPlayerRecording.prepareAsync();
			mediaPlayerRecording.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					Log.d("Music Prepared", "Recording yes");
					totalRecordingDuration = mediaPlayerRecording.getDuration();
					isRecordingPrepared = true;
					// Recording-driven: the maximum is the recording length; otherwise, once the
					// other video is ready, it is the longer of the two.
					if (isRecordingConsidered) {
						totalDurationOfMediaPlayer = totalRecordingDuration;
						if (seekBar != null)
							seekBar.setMax(totalDurationOfMediaPlayer);
						Log.d("Duration2",seekBar.getMax()+" "+totalDurationOfMediaPlayer);
					} else if (isRecordingPrepared && isMediaPlayerOtherPlayerVideoPrepared) {
						totalDurationOfMediaPlayer = totalRecordingDuration > totalVideoDurationOfOtherPlayer ? totalRecordingDuration : totalVideoDurationOfOtherPlayer;

						seekBar.setMax(totalDurationOfMediaPlayer);

					}

					// The completion and seek bar listeners are attached only here, so the seek
					// bar does nothing until the recording is prepared.
					initializeMusicComponentsAndViwes();
				}
			});

			mediaPlayerKaraoke.prepareAsync();
			mediaPlayerKaraoke.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					Log.d("Music Prepared", "Karaoke yes");
					totalKaraokeDuration = mediaPlayerKaraoke.getDuration();
					isKaraokePrepared = true;

					isKaraokePrepared = true;

					// Karaoke-driven: the maximum becomes the karaoke length, kept at its earlier
					// value if the player reports a non-positive duration.
					if (!isRecordingConsidered  && !isVideoEnabled) {
						if (mediaPlayerKaraoke != null && totalKaraokeDuration > 0) {
							totalDurationOfMediaPlayer = totalKaraokeDuration;
						}
						if (seekBar != null) {
							seekBar.setMax(totalDurationOfMediaPlayer);
						}
					} else if (!isRecordingConsidered && !isJoinOtherPlayerVideoEnabled){
						if (mediaPlayerKaraoke != null && totalKaraokeDuration > 0) {
							totalDurationOfMediaPlayer = totalKaraokeDuration;
						}
						if (seekBar != null) {
							seekBar.setMax(totalDurationOfMediaPlayer);
						}
					}

					mediaPlayerKaraoke.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							// Karaoke's end matters only when karaoke drives and no other video is
							// playing alongside.
							if (!isRecordingConsidered && !isJoinOtherPlayerVideoEnabled) {
								setCompleteListenerForKaraokeWhenKaraokeConsidered();
							}
						}
					});
				}
			});



		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the end of a karaoke-driven song: stops the timer, rewinds every player to 0, pins
	 * the seek bar at its maximum, shows the full time and restores the play icon if the recording
	 * is not playing.
	 */
	private void setCompleteListenerForKaraokeWhenKaraokeConsidered() {
		if (timer != null) {
			timer.cancel();
		}

		isRecordingCompleted = true;

		try {
			mediaPlayerRecording.seekTo(0);
		} catch (Exception e) {
		}

		try {
			if(mediaPlayerOtherPlayerVideo != null) {
				mediaPlayerOtherPlayerVideo.seekTo(0);
			}
		} catch (Exception e) {
		}

		try {
			mediaPlayerKaraoke.seekTo(0);
		} catch (Exception e) {
		}

		seekBar.setProgress(totalDurationOfMediaPlayer);

		try {
			if (songTime != null) {
				songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));
			}
			if (imageViewPlayPause != null && mediaPlayerRecording != null && !mediaPlayerRecording.isPlaying()) {
				imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Video setup, like setMusicSources, but the recording player plays the merged MP4. For song
	 * id 42 that is record_file_42.mp4 inside the private filesdir directory.
	 */
	private void setMusicVideoSources() {
		initializeAudioManager();

		File karaokePath = dataManager.getFile();
		if(dataManager.getRecordingMode().equalsIgnoreCase("duet")){
			if(dataManager.getJoinRecordingObject() != null){
				karaokePath = dataManager.getJoinRecordingObject().getRecordType()!=null &&
						dataManager.getJoinRecordingObject().getRecordType().equalsIgnoreCase("video")
						? dataManager.getFile() : dataManager.getFile();
			}
		}
		String apkBaseDir = getDir("filesdir", MODE_PRIVATE).toString();
		String mergedFilePath = "record_file_" + dataManager.getSong_id() + ".mp4";
		String path = apkBaseDir + "/" + mergedFilePath;
		File recordingFile = new File(path);

		mediaPlayerKaraoke = new MediaPlayer();
		mediaPlayerRecording = new MediaPlayer();

		try {
			mediaPlayerKaraoke.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayerRecording.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayerKaraoke.setDataSource(karaokePath.getPath());
			mediaPlayerRecording.setDataSource(recordingFile.getPath());

			mediaPlayerRecording.prepareAsync();

			mediaPlayerRecording.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					Log.d("Music Prepared", "Recording yes");
					isRecordingPrepared = true;

					totalRecordingDuration = mediaPlayerRecording.getDuration();
					if (isRecordingConsidered) {
						if (mediaPlayerRecording != null) {
							totalDurationOfMediaPlayer = totalRecordingDuration;
						}
						if (seekBar != null) {
							seekBar.setMax(totalDurationOfMediaPlayer);
						}
						Log.d("Duration2",seekBar.getMax()+" "+totalRecordingDuration);
					} else if (isRecordingPrepared && isMediaPlayerOtherPlayerVideoPrepared) {
						totalDurationOfMediaPlayer = totalRecordingDuration > totalVideoDurationOfOtherPlayer ? totalRecordingDuration : totalVideoDurationOfOtherPlayer;

						seekBar.setMax(totalDurationOfMediaPlayer);
					}

					if(isVideoEnabled){
						// Parks the video at 100 ms, the position used whenever it is reset.
						mediaPlayerRecording.seekTo(100);
					}

					// In a join the recording takes the first of two surfaces, otherwise the
					// single surface; the display is attached later in surfaceCreated.
					if(isJoinOtherPlayerVideoEnabled){
						setValuesForTwoVideoPart1();
					} else {
						setValuesForSingleVideo();

					}

					initializeMusicComponentsAndViwes();
				}
			});

			mediaPlayerKaraoke.prepareAsync();
			mediaPlayerKaraoke.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					isKaraokePrepared = true;

					// Here video is on, so this reduces to karaoke driving and no join: then the
					// seek bar maximum is the karaoke length.
					if (!isRecordingConsidered && (!isVideoEnabled || !isJoinOtherPlayerVideoEnabled)) {
						totalKaraokeDuration = mediaPlayerKaraoke.getDuration();
						if (mediaPlayerKaraoke != null && totalKaraokeDuration > 0) {
							totalDurationOfMediaPlayer = totalKaraokeDuration;
						}
						if (seekBar != null) {
							seekBar.setMax(totalDurationOfMediaPlayer);
						}
					}

					mediaPlayerKaraoke.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							// Only duet mode handles the karaoke end. It blocks the callback
							// thread for one second, then pauses and rewinds karaoke, parks the
							// other video at 10 ms and pins the seek bar and label at the end.
							if(dataManager.getRecordingMode().equalsIgnoreCase("duet")) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								try {
									mediaPlayerKaraoke.pause();
								} catch (Exception e) {
								}
								try {
									mediaPlayerKaraoke.seekTo(0);
								} catch (Exception e) {
								}

								seekBar.setProgress(totalDurationOfMediaPlayer);

								if (isJoinOtherPlayerVideoEnabled) {
									if (mediaPlayerOtherPlayerVideo != null) {
										try {
											mediaPlayerOtherPlayerVideo.pause();
										} catch (Exception e) {
										}
										try {
											mediaPlayerOtherPlayerVideo.seekTo(10);
										} catch (Exception e) {
										}
									}
								}

								try {
									if (songTime != null) {
										songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));
									}
									seekBar.setProgress(seekBar.getMax());
									if (imageViewPlayPause != null && mediaPlayerRecording != null && !mediaPlayerRecording.isPlaying()) {
										imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
									}
								} catch (Exception e) {
								}
							}
						}
					});
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attaches the recording's completion handler and the seek bar handler; called from each
	 * recording prepared callback.
	 */
	private void initializeMusicComponentsAndViwes() {
		mediaPlayerRecording.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				Log.d("Media Player", "Song Completed Listener");
				isRecordingCompleted = false;
				// Recording-driven: the recording's end stops everything; karaoke-driven: only the
				// recording is parked, and karaoke keeps playing.
				if (isRecordingConsidered) {
					setCompleteListenerForRecordingWhenRecordingConsidered();
				} else {
					if (!isJoinOtherPlayerVideoEnabled) {
						setCompleteListenerForRecordingWhenKaraokeConsidered();
					} else {
						setCompleteListenerForRecordingWhenKaraokeConsidered();
					}
				}

				// When the recording is the longest track, its end also pauses and rewinds
				// karaoke; for example, with a 180000 ms recording and a 180000 ms maximum.
				if (totalDurationOfMediaPlayer == totalRecordingDuration) {
					try {
						mediaPlayerKaraoke.pause();
					} catch (Exception e) {
					}
					try {
						mediaPlayerKaraoke.seekTo(0);
					} catch (Exception e) {
					}

					try {
						if (songTime != null) {
							songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));
						}
						if (imageViewPlayPause != null && mediaPlayerRecording != null && !mediaPlayerRecording.isPlaying()) {
							imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
						}
					} catch (Exception e) {
					}
				}
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Seeking happens only when the thumb is released, not while dragging; progress is in
			// ms because the maximum is a duration.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int currentPosition = seekBar.getProgress();
				Log.d("Duration3",totalDurationOfMediaPlayer+" "+seekBar.getMax()+" "+currentPosition);

				if (!isRecordingConsidered) {
					performSeekOperationWhenKaraokeConsidered(currentPosition);
				} else {
					performSeekOperationWhenRecordingConsidered(currentPosition);
				}
			}
		});
	}

	/**
	 * Only parks the recording (100 ms for video, 0 for audio); karaoke and the timer keep
	 * running.
	 */
	private void setCompleteListenerForRecordingWhenKaraokeConsidered() {
		try {
			if (isVideoEnabled) {
				mediaPlayerRecording.seekTo(100);
			} else {
				mediaPlayerRecording.seekTo(0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When the recording drives: the karaoke is paused and rewound first, then the recording is
	 * paused and parked (100 ms in video mode, 0 otherwise). The seek bar is pinned at the end.
	 */
	private void setCompleteListenerForRecordingWhenRecordingConsidered() {
		if (timer != null) {
			timer.cancel();
		}

		try {
			mediaPlayerKaraoke.pause();
		} catch (Exception e) {
		}
		try {
			mediaPlayerKaraoke.seekTo(0);
		} catch (Exception e) {
		}

		try {
			mediaPlayerRecording.pause();
		} catch (Exception e) {
		}

		try {
			if (isVideoEnabled) {
				mediaPlayerRecording.seekTo(100);
			} else {
				mediaPlayerRecording.seekTo(0);
			}
		} catch (Exception e) {
		}

		seekBar.setProgress(totalDurationOfMediaPlayer);

		if (songTime != null) {
			songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));
		}
		if (imageViewPlayPause != null) {
			imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
		}
	}

	/**
	 * Captures the play states before seeking. Karaoke always moves to the target. The recording
	 * moves there and restarts if karaoke was playing, or, past its end, pauses 100 ms before it:
	 * a 180000 ms recording with target 190000 stops at 179900. The other video follows the same
	 * rule but parks 1000 ms before its end.
	 */
	private void performSeekOperationWhenKaraokeConsidered(int currentPrgoress) {
		boolean isKaraokePlaying = false, isrecordingPlaying = false, isOtherVideoPlaying = false;

		try {
			isKaraokePlaying = mediaPlayerKaraoke.isPlaying();
		} catch (Exception e) {
		}
		try {
			isrecordingPlaying = mediaPlayerRecording.isPlaying();
		} catch (Exception e) {
		}
		try {
			if (mediaPlayerOtherPlayerVideo != null) {
				isOtherVideoPlaying = mediaPlayerOtherPlayerVideo.isPlaying();
			}
		} catch (Exception e) {
		}

		try {
			if (mediaPlayerKaraoke != null) {
				mediaPlayerKaraoke.seekTo(currentPrgoress);
			}
		} catch (Exception e) {
		}
		try {

			if (mediaPlayerRecording != null && totalRecordingDuration >= currentPrgoress) {
				mediaPlayerRecording.seekTo(currentPrgoress);
				if (isKaraokePlaying) {
					mediaPlayerRecording.start();
				}
			} else {
				if (isrecordingPlaying) {
					try {
						mediaPlayerRecording.pause();
					} catch (Exception e) {
					}
				}
				mediaPlayerRecording.seekTo(totalRecordingDuration - 100);
			}
		} catch (Exception e) {
		}

		try {
			if (mediaPlayerOtherPlayerVideo != null && totalVideoDurationOfOtherPlayer >= currentPrgoress) {
				mediaPlayerOtherPlayerVideo.seekTo(currentPrgoress);
				if (isKaraokePlaying) {
					mediaPlayerOtherPlayerVideo.start();
				}
			} else {
				if (isOtherVideoPlaying) {
					try {
						mediaPlayerOtherPlayerVideo.pause();
					} catch (Exception e) {
					}
				}
				if (mediaPlayerOtherPlayerVideo != null) {
					mediaPlayerOtherPlayerVideo.seekTo(totalVideoDurationOfOtherPlayer - 1000);
				}

			}
		} catch (Exception e) {
		}
		try {
			// The label is updated only when the seek bar maximum is the karaoke length, and the
			// text is set on the UI thread.
			if (mediaPlayerKaraoke != null && seekBar.getMax() == totalKaraokeDuration) {
				runOnUiThread(new Runnable() {
					public void run() {
						songTime.setText(Util.convertTimeIntoMinSec(mediaPlayerKaraoke.getCurrentPosition()));
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Moves karaoke and recording to the same position without changing whether they play, then
	 * shows the recording's position.
	 */
	private void performSeekOperationWhenRecordingConsidered(int currentProgress) {
		try {
			if (mediaPlayerKaraoke != null) {
				mediaPlayerKaraoke.seekTo(currentProgress);
			}
		} catch (Exception e) {
		}
		try {

			if (mediaPlayerRecording != null) {
				mediaPlayerRecording.seekTo(currentProgress);
			}
		} catch (Exception e) {
		}

		try {

			if (mediaPlayerRecording != null) {
				runOnUiThread(new Runnable() {
					public void run() {
						songTime.setText(Util.convertTimeIntoMinSec(mediaPlayerRecording.getCurrentPosition()));
					}
				});

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Method to restart timer
	 */

	private void reStartTimer(final SeekBar seekBar) {
		// A cancelled Timer cannot be scheduled again, so a new one is made each time; it ticks
		// every 1000 ms from the start on its own background thread.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (isRecordingConsidered) {
					try {
						if (mediaPlayerRecording != null && isRecordingPrepared) {
							seekBar.setProgress(mediaPlayerRecording.getCurrentPosition());

							// The time label is set through runOnUiThread because TextView must be
							// changed on the UI thread; exceptions from released players are
							// ignored.
							runOnUiThread(new Runnable() {
								public void run() {
									if (mediaPlayerRecording != null) {
										songTime.setText(Util.convertTimeIntoMinSec(mediaPlayerRecording.getCurrentPosition()));
									}
								}
							});
						}
					} catch (Exception e) {

					}
				} else {
					try {
						if (mediaPlayerKaraoke != null && isKaraokePrepared) {
							seekBar.setProgress(mediaPlayerKaraoke.getCurrentPosition());

							runOnUiThread(new Runnable() {
								public void run() {
									if (mediaPlayerKaraoke != null) {
										songTime.setText(Util.convertTimeIntoMinSec(mediaPlayerKaraoke.getCurrentPosition()));
									}
								}
							});
						}
					} catch (Exception e) {

					}
				}
			}
		}, 0, 1000);/*
		 * for updating song music time
		 */
	}

	/**
	 * Method to initialize audio manager
	 */
	private void initializeAudioManager() {
		// The focus listener reads each player's play state when the focus change arrives.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

			public void onAudioFocusChange(int focusChange) {
				final boolean isRecordingPlayingFinal = isPlayerPlaying(mediaPlayerRecording);
				final boolean isKaraokePlayingFinal = isPlayerPlaying(mediaPlayerKaraoke);
				final boolean isVideoPlayingFinal = isPlayerPlaying(mediaPlayerOtherPlayerVideo);

				/*
				 * Indicates a transient loss of audio focus
				 */
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
					Log.d("Audio", "AUDIOFOCUS_LOSS_TRANSIENT");

					// Loss and transient loss pause through the toggle, which is called only when
					// something plays; focus regained does not resume playback.
					if ((mediaPlayerRecording != null && isRecordingPlayingFinal) || (mediaPlayerKaraoke != null && isKaraokePlayingFinal)
							|| (mediaPlayerOtherPlayerVideo != null && isVideoPlayingFinal))

						performPausePlayOperation();

				} /*
				 * Indicates a loss of audio focus of an unknown duration
				 */ else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
					Log.d("Audio", "AUDIOFOCUS_LOSS");

					if ((mediaPlayerRecording != null && isRecordingPlayingFinal) || (mediaPlayerKaraoke != null && isKaraokePlayingFinal)
							|| (mediaPlayerOtherPlayerVideo != null && isVideoPlayingFinal))
						performPausePlayOperation();

				} /*
				 * Indicates a transient loss of audio focus that will duck
				 * (focus where the application is allowed to keep playing, but at a lower volume).
				 */ else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
					Log.d("Audio", "AUDIOFOCUS_LOSS_DUCK");
					if ((mediaPlayerRecording != null && isRecordingPlayingFinal) || (mediaPlayerKaraoke != null && isKaraokePlayingFinal)
							|| (mediaPlayerOtherPlayerVideo != null && isVideoPlayingFinal)) {

						// Ducking lowers players to 20% volume; the karaoke's volume changes when
						// the recording plays, and the recording's when the karaoke plays.
						if (mediaPlayerKaraoke != null && isRecordingPlayingFinal) {
							mediaPlayerKaraoke.setVolume(0.2f, 0.2f);
						}

						if (mediaPlayerRecording != null && isKaraokePlayingFinal) {
							mediaPlayerRecording.setVolume(0.2f, 0.2f);
						}

						if (mediaPlayerOtherPlayerVideo != null && isVideoPlayingFinal) {
							mediaPlayerOtherPlayerVideo.setVolume(0.2f, 0.2f);
						}

					}

				} /*
				 * Re-gain of audio focus after a loss
				 */ else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
					Log.d("Audio", "AUDIOFOCUS_GAIN");
					if ((mediaPlayerRecording != null && isRecordingPlayingFinal) || (mediaPlayerKaraoke != null && isKaraokePlayingFinal)
							|| (mediaPlayerOtherPlayerVideo != null && isVideoPlayingFinal)) {
						if (mediaPlayerKaraoke != null && isRecordingPlayingFinal) {
							mediaPlayerKaraoke.setVolume(1.0f, 1.0f);
						}
						if (mediaPlayerRecording != null && isKaraokePlayingFinal) {
							mediaPlayerRecording.setVolume(1.0f, 1.0f);
						}
						if (mediaPlayerOtherPlayerVideo != null && isVideoPlayingFinal) {
							mediaPlayerOtherPlayerVideo.setVolume(1.0f, 1.0f);
						}
					}
				}

			}

		};
	}

	/**
	 * Returns false for null, and for a player in a state where isPlaying throws, instead of
	 * letting the exception reach the caller.
	 */
	private boolean isPlayerPlaying(MediaPlayer player) {
		try {
			return player != null && player.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the exit confirmation instead of closing the screen at once.
		showExitConfirmDialog();
	}

	//Methods for video specific features
	@Override
	public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Log.d("AudioEffects", "OthersurfaceCreated called1");
		Surface surface = surfaceHolder.getSurface();
		if (surface == null)
			return;

		// Before Ice Cream Sandwich the validity check is skipped and the surface is used as is.
		final boolean isPreIceCreamSandwich = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;


		//check if in fact a surface
		if (!surface.isValid() && !isPreIceCreamSandwich)
			return;

		//set the display
		if (mediaPlayerOtherPlayerVideo != null && surfaceHolder != null && isJoinOtherPlayerVideoEnabled && isVideoEnabled) {
			if(surfaceHolder == holder2) {
				mediaPlayerOtherPlayerVideo.setDisplay(surfaceHolder);
				mediaPlayerOtherPlayerVideo.seekTo(100);
			}
		}

		if(mediaPlayerRecording != null && surfaceHolder != null && isJoinOtherPlayerVideoEnabled && isVideoEnabled) {
			if(surfaceHolder == holder1) {
				mediaPlayerRecording.setDisplay(surfaceHolder);
				mediaPlayerRecording.seekTo(100);
			}
		}

		if(mediaPlayerRecording != null && surfaceHolder != null && !isJoinOtherPlayerVideoEnabled && isVideoEnabled){
			if(surfaceHolder == holder){
				mediaPlayerRecording.setDisplay(surfaceHolder);
				mediaPlayerRecording.seekTo(100);
			}
		}

		if(mediaPlayerOtherPlayerVideo != null && surfaceHolder != null && isJoinOtherPlayerVideoEnabled && !isVideoEnabled){
			if(surfaceHolder == holder){
				mediaPlayerOtherPlayerVideo.setDisplay(surfaceHolder);
				mediaPlayerOtherPlayerVideo.seekTo(100);
			}
		}



	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	//The pitch of the recording is changed.
	@Override
	public void onFragmentInteraction(final int progress, String tabId) {

		// Pitch is progress divided by 44100: progress 44100 gives 1.0, the normal pitch, and
		// 22050 gives 0.5. PlaybackParams exists only from API 23, so older devices store the
		// effect name alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			final float playbackSpeedIncreaser = 44100.0f;
			PlaybackParams myPlayBackParams = new PlaybackParams();
			myPlayBackParams.setPitch((progress) / playbackSpeedIncreaser);

			try {
				if (mediaPlayerRecording != null) {
					mediaPlayerRecording.setPlaybackParams(myPlayBackParams);
				}
			} catch (Exception e) {
			}
			seekBar.setEnabled(true);
		}

		dataManager.setEffectName(tabId);
	}

	//Sound effects variables.

	private SoundPool sound;
	private int streamId;
	private boolean isSoundLoaded = false;
	private BassBoost bassBoostEffect;
	private EnvironmentalReverb reverb;

	/**
	 * Chooses the builder on Lollipop and above and the older constructor below, then loads the
	 * file at priority 1.
	 */
	protected void createSoundPool(String soundEffectsPath) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			createNewSoundPool();
		} else {
			createOldSoundPool();
		}
		if (sound != null) {
			sound.load(soundEffectsPath, 1);
			sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					streamId = sampleId;
					isSoundLoaded = (status == 0);
				}
			});
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createNewSoundPool() {
		// The pool plays as game audio with sonification content type.
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		sound = new SoundPool.Builder()
				.setAudioAttributes(attributes)
				.build();
	}

	@SuppressWarnings("deprecation")
	protected void createOldSoundPool() {
		// Allows up to 5 streams at once on the music stream; the last argument, source quality,
		// is 0.
		sound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public void volumeEffect(int progress) {
		try {
			if (mediaPlayerRecording != null && mediaPlayerRecording.isPlaying()) {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		} catch (Exception e) {
			Log.d("TAG", e.getMessage());
		}
	}

	@Override
	public void echoEffect(int progress) {
		try {
			if (bassBoostEffect != null) {
				bassBoostEffect.release();
			}
			if (reverb != null) {
				reverb.release();
			}
			bassBoostEffect = new BassBoost(1, mediaPlayerRecording.getAudioSessionId());

			bassBoostEffect.setStrength((short) (10 * progress));
			bassBoostEffect.setEnabled(true);
			reverb = new EnvironmentalReverb(1, mediaPlayerRecording.getAudioSessionId());
			reverb.setDiffusion((short) (10 * progress));
			reverb.setReverbLevel((short) (10 * progress));
			reverb.setDecayTime((short) (100 * progress));
			reverb.setReverbDelay(progress);
			reverb.setDensity((short) (progress * 10));
			reverb.setEnabled(true);
		} catch (Exception e) {
			Log.d("TAG", e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		boolean isRecordingMediaPlayerPlaying = false, isKaraokeMediaPlayerPlaying = false, isOtherPlayerMediaPlayerPlaying = false;
		if (mediaPlayerRecording != null) {
			try {
				isRecordingMediaPlayerPlaying = mediaPlayerRecording.isPlaying();
			} catch (Exception e) {
			}
		}

		if (mediaPlayerKaraoke != null) {
			try {
				isKaraokeMediaPlayerPlaying = mediaPlayerKaraoke.isPlaying();
			} catch (Exception e) {
			}
		}

		if (mediaPlayerOtherPlayerVideo != null) {
			try {
				isOtherPlayerMediaPlayerPlaying = mediaPlayerOtherPlayerVideo.isPlaying();
			} catch (Exception e) {
			}
		}

		if (isRecordingMediaPlayerPlaying || isKaraokeMediaPlayerPlaying || isOtherPlayerMediaPlayerPlaying) {
			performPausePlayOperation();
		}
		super.onPause();
	}

	/**
	 * Shows the two-surface layout and registers for the first surface, so surfaceCreated can give
	 * it to the recording.
	 */
	private void setValuesForTwoVideoPart1(){
		relativeLayoutFeedback.setVisibility(View.INVISIBLE);
		surfaceViewSingle.setVisibility(View.INVISIBLE);
		relativeLayoutFeedback2.setVisibility(View.VISIBLE);
		relativeLayoutTwoSurfaceViews.setVisibility(View.VISIBLE);

		surfaceViewPart1 = (SurfaceView)findViewById(R.id.surfaceView_one);
		surfaceViewPart1.setVisibility(View.VISIBLE);


		if(surfaceViewPart1 != null) {
			holder1 = surfaceViewPart1.getHolder();
			holder1.addCallback(this);
			// SURFACE_TYPE_PUSH_BUFFERS is deprecated and ignored on newer Android versions, which
			// pick the type automatically.
			holder1.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}


	/**
	 * Same layout as part one, but registers the second surface, which surfaceCreated gives to the
	 * other video.
	 */
	private void setValuesForTwoVideoPart2(){
		relativeLayoutFeedback.setVisibility(View.INVISIBLE);
		surfaceViewSingle.setVisibility(View.INVISIBLE);
		relativeLayoutFeedback2.setVisibility(View.VISIBLE);
		relativeLayoutTwoSurfaceViews.setVisibility(View.VISIBLE);

		surfaceViewPart2 = (SurfaceView) findViewById(R.id.surfaceView_two);
		surfaceViewPart2.setVisibility(View.VISIBLE);


		if(surfaceViewPart2 != null) {
			holder2 = surfaceViewPart2.getHolder();
			holder2.addCallback(this);
			holder2.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/**
	 * Hides the two-surface layout and registers the single surface, which surfaceCreated gives to
	 * the recording or, in a join without own video, to the other video.
	 */
	private void setValuesForSingleVideo(){
		surfaceViewSingle = (SurfaceView)findViewById(R.id.surfaceView_single);
		relativeLayoutTwoSurfaceViews.setVisibility(View.INVISIBLE);
		relativeLayoutFeedback.setVisibility(View.INVISIBLE);
		surfaceViewSingle.setVisibility(View.VISIBLE);
		relativeLayoutFeedback2.setVisibility(View.VISIBLE);

		if(surfaceViewSingle != null) {
			holder = surfaceViewSingle.getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}
}
