/*
 * Records the user's voice from the microphone into an MPEG-4 AAC file while it shows a song's
 * lyrics and an elapsed-time counter. Recording begins only after the headphone confirm dialog,
 * when startRecording builds a MediaRecorder and a RecordingModel for the take. The record button
 * toggles pause and resume, which act only on Android N and later. The save icon stops the take,
 * renders a thumbnail image and opens RecordingPauseDialogue, whose choice returns through
 * onPauseItemClick to save, retry or discard. The timer handler, resumeRecording and stopRecording
 * share startTimeStamp and pauseTimeStamp so that paused time is left out of both the shown time
 * and the stored duration.
 */
package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.fragment.RecordingPauseDialogue;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.model.SingMusicModel;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class AudioRecordingActivity extends AppCompatActivity
		implements RecordingPauseDialogue.RecordingPauseItemClickListener {

	private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
	private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
	private static final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";

	private String currentFormat = AUDIO_RECORDER_FILE_EXT_MP3;
	private String filePath = null;
	private boolean startRecording = false;
	private boolean isPause = false;
	private boolean isPlaying = false;
	private boolean isRecording = false;

	private MediaPlayer player;
	private MediaRecorder recorder;

	private long startTimeStamp;
	private long pauseTimeStamp;

	private RecordingModel recordingModel;
	private ImageView playBtn;
	private FloatingActionButton recordBtn;
	private SingMusicModel singMusicModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_camera_recording);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		// The screen is kept on so it does not sleep and interrupt a long take.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		findViewById(R.id.audioFrame).setVisibility(View.VISIBLE);
		// If the background image runs out of memory, the frame is left without a background and
		// the screen still opens.
		try {
			findViewById(R.id.audioFrame).setBackgroundResource(R.drawable.bg_frag_common);
		} catch (OutOfMemoryError ignore) {
			System.gc();
		}
		playBtn = (ImageView) findViewById(R.id.save_icon);
		recordBtn = (FloatingActionButton) findViewById(R.id.stopStartRecording);
		findViewById(R.id.surfaceView).setVisibility(View.GONE);
		// The lyrics area is given half the screen height.
		findViewById(R.id.scrollViewLyrics).getLayoutParams().height = Utility
				.getScreenHeight(AudioRecordingActivity.this) / 2;
		// Each message redraws the elapsed seconds from startTimeStamp and re-posts itself one
		// second later while isRecording is true, so a single message starts a self-sustaining
		// tick chain. For example, 65000 ms since start passes 65 to the formatter.
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					((TextView) findViewById(R.id.time_ellapsed)).setText(Utility.getTimeFormatSec(
							(Calendar.getInstance().getTimeInMillis() - startTimeStamp) / 1000));
					if (isRecording && handler != null) {
						handler.sendEmptyMessageDelayed(0, 1000);
					}

					super.handleMessage(msg);

				}

			};
		}

		singMusicModel = (SingMusicModel) getIntent().getSerializableExtra("MUSIC_MODEL");
		recordBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// isPause is flipped first, so true here means this click pauses. The button is
				// only made visible on N and later, where pause and resume work.
				isPause = !isPause;
				if (isPause) {
					isRecording = false;
					pauseRecording();
					recordBtn.setImageResource(android.R.drawable.ic_media_play);
				} else {
					resumeRecording();
					recordBtn.setImageResource(android.R.drawable.ic_media_pause);
				}
			}
		});
		findViewById(R.id.scrollViewLyrics).setVisibility(View.VISIBLE);
		// Lyrics may be a URL fetched asynchronously, inline HTML shown directly, or empty, in
		// which case the lyrics panel is hidden.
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
		// Both buttons stay hidden until the headphone dialog is confirmed.
		recordBtn.setVisibility(View.GONE);
		playBtn.setVisibility(View.GONE);
		playBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Ending the take here leads to the save, retry or new-song dialog opened by
				// stopRecording.
				stopRecording();
				playBtn.setVisibility(View.GONE);
			}
		});
		Utility.showConfirmAlertDialogHeadphone(AudioRecordingActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startRecording = true;
				isPause = false;
				playBtn.setVisibility(View.VISIBLE);
				// MediaRecorder pause and resume exist only from API 24, so the pause button is
				// offered only there.
				if (Utility.isNotLowerThan(Build.VERSION_CODES.N)) {
					recordBtn.setVisibility(View.VISIBLE);
				}
				startRecording();

			}
		});
	}

	/**
	 * Timer handler. Setting it to null in onDestroy stops the tick chain from re-posting.
	 */
	private Handler handler;

	@Override protected void onDestroy() {
		super.onDestroy();
		handler = null;
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Leaving by back discards the take: the recorder is stopped, reset and released, and the
	 * partial file is deleted. stop() throws a RuntimeException when no data has been captured
	 * yet, so the sequence is tried once more and a second failure is swallowed.
	 */
	@Override public void onBackPressed() {
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.reset();
				recorder.release();
				if (recordingModel != null) {
					Utility.deleteFile(recordingModel.getMediaPath());
				}
			} catch (IllegalStateException ignore) {
			} catch (RuntimeException stopException) {
				try {
					recorder.stop();
					recorder.reset();
					recorder.release();
					if (recordingModel != null) {
						Utility.deleteFile(recordingModel.getMediaPath());
					}
				} catch (RuntimeException ignore) {
				}
			}
		}
		super.onBackPressed();
	}

	/**
	 * Every take gets a new file because the name holds the song code and current millis, e.g.
	 * "songId42_1500000000000_userMix_audio.mp4". mkdir creates only the last directory level.
	 */
	private String getFilename() {
		Environment.getExternalStorageDirectory().getPath();
		File file = new File(SensibolUtility.getApplicationDir(AudioRecordingActivity.this)
				+ SensibolUtility.RECORDING_DATA);
		if (!file.exists()) {
			file.mkdir();
		}
		return (new File(file,
				"songId" + singMusicModel.getSongCode() + "_" + Calendar.getInstance().getTimeInMillis() + "_userMix_audio" + AUDIO_RECORDER_FILE_EXT_MP4)
				.getAbsolutePath());
	}

	/**
	 * Has an effect only on N and later. The pause moment is stored so resume and stop can remove
	 * the paused span.
	 */
	private void pauseRecording() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			recorder.pause();
			isRecording = false;
			pauseTimeStamp = Calendar.getInstance().getTimeInMillis();
		}
	}

	private void resumeRecording() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			recorder.resume();
			isRecording = true;
			// Moving the start forward by the paused span hides the pause from the timer. For
			// example, start 10000, pause at 25000 and resume at 31000 gives start 16000, so at
			// 40000 the timer shows 24 s instead of 30.
			startTimeStamp += Calendar.getInstance().getTimeInMillis() - pauseTimeStamp;
			if (handler != null) {
				// Pending ticks are removed first so only one tick chain runs after the resume.
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
			}
		}
	}

	private void startRecording() {
		// Any playback is stopped before the microphone is opened.
		stopAudio();
		filePath = getFilename();
		recorder = new MediaRecorder();
		// MediaRecorder needs source, then format, then encoder, then output file, all set before
		// prepare().
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(filePath);
		recorder.setOnErrorListener(errorListener);
		recorder.setOnInfoListener(infoListener);
		// This is set before prepare so the recording state is already true once start succeeds.
		// Both failure paths leave it false.
		isRecording = true;
		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException ignored) {
			ignored.printStackTrace();
			filePath = null;
			isRecording = false;
		} catch (IOException ignored) {
			ignored.printStackTrace();
			filePath = null;
		}
		// A null filePath marks failure from either catch. The recorder is released here, and
		// confirming the alert closes the screen.
		if (filePath == null) {
			Utility.showAlertDialog(AudioRecordingActivity.this,
					"Sorry!!!\nWe are facing some problem while recording.\nPlease try again later.",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			recorder.release();
			recorder = null;
			isRecording = false;
			return;
		}
		// The timer base is taken only after start succeeds, and the same millis are reused as the
		// recording id.
		startTimeStamp = Calendar.getInstance().getTimeInMillis();

		recordingModel = new RecordingModel();
		recordingModel.setRecId(startTimeStamp+"");
		recordingModel.setMediaPath(filePath);
		recordingModel.setSongName(singMusicModel.getSongName());
		recordingModel.setRecSongId(singMusicModel.getSongCode());
		recordingModel.setRecSongCode(singMusicModel.getSongCode());
		recordingModel.setPost_title(singMusicModel.getSongName());
		// Defaults for a new take. The score and duration set here are overwritten in
		// stopRecording.
		recordingModel.setPost_visible_type("private");
		recordingModel.setPost_Sing_type("solo");
		recordingModel.setThumbnail_txt(singMusicModel.getGetThumbnail_txt());
		recordingModel.setSongName(singMusicModel.getSongName());
		recordingModel.setCat_type(singMusicModel.getCat_type());
		recordingModel.setVideo(false);
		recordingModel.setScore("100");
		recordingModel.setRecDuration("0");
		recordingModel.setThumbUrl(singMusicModel.getUrl_thumbnil());
		recordingModel.setLyricsUrl(singMusicModel.getLyrics());
		// This first message starts the once-per-second timer chain.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * Uses the same naming scheme as getFilename, but in the thumbnail folder, with a "thumbnil"
	 * suffix and no extension.
	 */
	private String getThumbFileName() {
		Environment.getExternalStorageDirectory().getPath();
		File file = new File(SensibolUtility.getApplicationDir(AudioRecordingActivity.this)
				+ SensibolUtility.THUMBNAIL_DATA);
		if (!file.exists()) {
			file.mkdir();
		}
		return (new File(file,
				"songId" + singMusicModel.getSongCode() + "_" + Calendar.getInstance().getTimeInMillis() + "thumbnil")
				.getAbsolutePath());
	}

	/**
	 * With no recorder, it returns at once, so repeated taps do nothing and no second dialog
	 * opens. If stop fails twice, the recorder is at least released.
	 */
	private void stopRecording() {
		if (null != recorder) {
			try {
				recorder.stop();
				recorder.reset();
				recorder.release();
			} catch (IllegalStateException ignored) {
			} catch (RuntimeException stopException) {
				try {
					recorder.stop();
					recorder.reset();
					recorder.release();
				} catch (RuntimeException ignored) {
					recorder.release();
				}
			}
			recorder = null;
			isRecording = false;
		} else {
			return;
		}
		String fileNamePosterImage = getThumbFileName();
		// The poster layout is inflated off screen, titled and drawn to a bitmap. The bitmap is
		// saved as the take's thumbnail, replacing the remote thumbnail URL set at start.
		View view = LayoutInflater.from(AudioRecordingActivity.this).inflate(R.layout.sample_image_sura, null, false);
		((TextView) view.findViewById(R.id.title)).setText(singMusicModel.getGetThumbnail_txt());
		Bitmap bitmap = Utility.getBitmapFromView(view);
		Utility.saveBitmapInFile(bitmap, fileNamePosterImage);
		recordingModel.setThumbUrl(fileNamePosterImage);
		recordingModel.setScore("NA");
		// Stopping while paused adds the paused span so it is not counted. For example, start
		// 16000, pause at 50000 and stop at 56000 gives start 22000 and a duration of 34000 ms.
		if (isPause) {
			startTimeStamp += Calendar.getInstance().getTimeInMillis() - pauseTimeStamp;
		}
		// The duration is stored as milliseconds in a string.
		recordingModel.setRecDuration("" + (Calendar.getInstance().getTimeInMillis() - startTimeStamp));

		// The dialog is not cancelable, so the user must pick an action, which arrives in
		// onPauseItemClick.
		RecordingPauseDialogue customDialog = new RecordingPauseDialogue();
		customDialog.setCancelable(false);
		customDialog.setRecordingPauseItemClickListener(this);
		customDialog.show(getSupportFragmentManager(), "RecordingPauseDialogue");

	}

	private void playAudio() {
		playUrl(filePath);
	}

	private Uri getUrI(String filepath) {
		return Uri.fromFile(new File(filepath));
	}

	/**
	 * This only stops the player. playUrl releases it before making a new one.
	 */
	private void stopAudio() {
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * Any existing player is stopped and released before a new one is created for the path.
	 * Completion clears isPlaying.
	 */
	private void playUrl(String path) {
		if (player == null) {
			player = MediaPlayer.create(AudioRecordingActivity.this, getUrI(path));
		} else {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = MediaPlayer.create(AudioRecordingActivity.this, getUrI(path));
		}
		player.start();
		player.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlaying = false;
				stopAudio();
			}
		});

	}

	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {

		}
	};

	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {

		}
	};

	@Override
	public void onPauseItemClick(String clickType) {
		// The strings are the action keys sent back by RecordingPauseDialogue.
		switch (clickType) {
		case "saveSong":
			// Hands the take's model to the upload setup and opens the post-recording screen
			// marked as a local recording.
			Intent intent = new Intent(AudioRecordingActivity.this, CustomizeAfterSoloDuetCompleted.class);
			intent.putExtra("is_from_local_rec", true);
			recordingModel.setPost_Sing_type("solo");
			Utility.setupMusicFileUploadDataFromRecModel(AudioRecordingActivity.this, recordingModel);
			startActivityForResult(intent, 111);
			finish();
			break;
		// Discards the thumbnail and audio file, then repeats the headphone prompt. A new take
		// gets a new file name from getFilename.
		case "retry":
			Utility.deleteFile(recordingModel.getThumbUrl());
			Utility.deleteFile(recordingModel.getMediaPath());
			playBtn.setVisibility(View.GONE);
			Utility.showConfirmAlertDialogHeadphone(AudioRecordingActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					startRecording = true;
					isPause = false;
					playBtn.setVisibility(View.VISIBLE);
					if (Utility.isNotLowerThan(Build.VERSION_CODES.N)) {
						recordBtn.setVisibility(View.VISIBLE);
					}
					startRecording();

				}
			});
			break;
		// Discards the take's files and closes the screen.
		case "newSong":
			Utility.deleteFile(recordingModel.getThumbUrl());
			Utility.deleteFile(recordingModel.getMediaPath());
			finish();
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 2 with code "101" deletes the take's files and keeps this screen open. Any
		// other result closes it.
		if (resultCode == 2 && data != null && data.getStringExtra("code").equalsIgnoreCase("101")) {
			Utility.deleteFile(recordingModel.getThumbUrl());
			Utility.deleteFile(recordingModel.getMediaPath());
		} else {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
