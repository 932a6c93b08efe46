/*
 * Prepares a karaoke recording: shows a camera preview with a selectable effect and downloads the
 * backing track in the background, plus the other singer's video when joining. Both download tasks
 * report into shared fields on the activity: per-file progress, required/done flags and the
 * combined result. Those fields drive the progress bar, the keep-screen-on flag and the restart of
 * unfinished downloads when the network returns. Pressing start passes the lyrics to
 * SoloSingingActivity and finishes this screen; back or the cross button cancels, and back also
 * removes the unfinished track, before returning result code 3.
 */
package com.sydetix.karaoke_sdk;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import commonutils.AlertDialogUtil;
import commonutils.DataManager;
import commonutils.FileUtil;
import commonutils.Util;

import custom_views.RegularTextView;
import custom_views.SemiBoldButton;

import glutils.BrightnessEffect;
import glutils.CameraGLView;
import glutils.EffectInterface;
import glutils.GreyScaleEffect;
import glutils.LamoishEffect;
import glutils.NoEffect;
import glutils.SepiaEffect;
import glutils.TemperatureEffect;

import talbenia.CategorySong;
import talbenia.SongLyricsResponseWithTime;

import holder.RecycleViewEffectsAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import receivers.ConnectivityListener;
import receivers.ConnectivityReceiver;

public class VideoSingingActivity extends AppCompatActivity implements View.OnClickListener, RecycleViewEffectsAdapter.ItemTouchListener {

	private static final int REQUEST_CAMERA_PERMISSION = 1;
	private static final String FRAGMENT_DIALOG = "dialog";
	private static final String TAG = "MainActivity";
	private String karaokeFileUrl;
	private boolean isVideoRequired;
	private boolean isKaraokeRequired;
	private String videoFileUrl;
	private boolean isVideoDownloaded;
	private boolean isKaraokeDownloadingDone;
	private boolean isLyricsDownloaded;
	private TextView btnCross;
	private ImageView faCameraSwitch;
	private int progressOfKaraoke;
	private File videoFileOtherUser;
	private AudioManager audioManager;
	private LinearLayout headPhoneLayout;
	private int progressOfVideo;
	private CameraGLView mCameraView;
	private Activity mActivity;
	/**
	 * Index-matched with effectsImages: position n in the effects list shows effectsImages[n] and
	 * selects effectsNames[n] in onItemClick.
	 */
	public static String[] effectsNames = { "No Effect" };

	private Integer[] effectsImages = { R.drawable.effect1 };

	private ToggleButton tbutton;
	private Context context;
	private DataManager dataManager;
	private CategorySong categorySong;
	private boolean isVideoEnabled = true;
	private SemiBoldButton btnStart;
	private RecycleViewEffectsAdapter adapter;
	private RecyclerView recycleViewEffects;
	private ProgressBar progressBar;
	private RegularTextView tvArtistNames;
	private RegularTextView tvProgress;
	private RegularTextView tvSongTitle;
	private String songTitle;
	
	private String songId;
	private int screenHeight;
	private int screenWidth;
	private DownloadFileFromURL downloadKaraokeFromURL;
	private File karaokeFile;
	private SongLyricsResponseWithTime songLyricsResponseWithTime;
	private DownloadFileFromURL downloadVideoFromURL;
	private DownloadFileFromURL downloadVideoFileFromURL;
	/**
	 * Holds the last progress string published by either download task, as a string, and is parsed
	 * again in onPostExecute.
	 */
	private String progressOfSong = "0";
	private String songArtists;
	private View viewBlankCamera;
	private ImageView imageViewBack;
	private String currentEffectName = effectsNames[0];
	private EffectInterface mEffect;
	private int cameraId = 0;
	private boolean front = true;
	/**
	 * Combined percentage of all required downloads, written by onProgressUpdate and read by
	 * onPostExecute to decide on the start button.
	 */
	private int resultProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_singing);
		checkforPermission();
		System.out.println("Application Package Name::"+getApplicationContext().getPackageName());
		context = this;
		mActivity = this;
		dataManager = DataManager.getInstance();
		// The lyrics are not used here; they are handed unchanged to SoloSingingActivity when
		// start is pressed.
		songLyricsResponseWithTime = (SongLyricsResponseWithTime)getIntent().getSerializableExtra("song_karaoke_lyrics");
		if(dataManager==null) {
			AlertDialogUtil.showCrashDialog(mActivity);
		}

		mEffect=new NoEffect();

		// Views must exist before getKaraokeFileFromServer runs, because a cached track makes it
		// write to progressBar, tvProgress and btnStart straight away.
		getIntentValues();
		initViews();
		setScreenKeepOn();

		// Only a join needs the other user's video; a solo session marks the video as already
		// downloaded, so progress and the screen flag depend on the karaoke file alone.
		if (dataManager.isjoin) {
			isVideoRequired = true;
			isVideoDownloaded = false;
			progressOfVideo = 0;
		} else {
			isVideoRequired = false;
			isVideoDownloaded = true;
			progressOfVideo = 0;
		}
		bindConnectivityReceiver();
		// Runs after the video flags are set, since a cached karaoke file reads isVideoDownloaded
		// to decide whether to show 100%.
		getKaraokeFileFromServer();
		if (dataManager.isjoin) {
			getVideoFileFromServer();
		}

	}

	
	

	/**
	 * The screen stays on while either file is still pending and is released only once both the
	 * karaoke file and the video count as done.
	 */
	private void setScreenKeepOn() {
		if(isKaraokeDownloadingDone&&isVideoDownloaded) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void getSongLyricsWithTimingFromServer() {
		dataManager.getRecordingMode();
	}

	/**
	 * Chooses the track URL and target file, then either uses the cached file or starts a
	 * download. In duet mode with a join object, a video join uses the joined recording's karaoke
	 * file, while any other join type downloads the merged recording to a duet .mp3 file.
	 */
	private void getKaraokeFileFromServer() {
		karaokeFileUrl = dataManager.getKaraokfileURL();
		System.out.println("karaokeFileUrl::"+karaokeFileUrl);
		karaokeFile = FileUtil.getKaraokeFile(getApplicationContext(), songId, false);
		boolean isSoloKaraoke = true;
		if (dataManager.getRecordingMode().equalsIgnoreCase("duet") && dataManager.getJoinRecordingObject() != null) {
				if (dataManager.getJoinRecordtype().equalsIgnoreCase("video")) {
					karaokeFileUrl = dataManager.getInitialBaseUrls().getKaraokeUrl() + dataManager.getJoinRecordingObject().getKaraokeFile();
					karaokeFile = FileUtil.getKaraokeFile(getApplicationContext(), songId, false);
				} else {
					// A merged duet track is fetched even when a file already exists, because the
					// cached-file branch below requires isSoloKaraoke.
					isSoloKaraoke = false;
					karaokeFileUrl = dataManager.getInitialBaseUrls().getOutputUrl() + dataManager.getJoinRecordingObject().getMergedRecordingFile();
					karaokeFile = FileUtil.getDuetKaraokeFile(getApplicationContext(), songId, ".mp3", true);
				}
		}
			

		if(karaokeFile.exists() && isSoloKaraoke) {
			Log.d("DownloadFileFromURL", "Downloaded");
			isKaraokeDownloadingDone = true;
			isKaraokeRequired= false;
			progressOfKaraoke = 0;
			if (isVideoDownloaded) {
				progressBar.setProgress(100);
				tvProgress.setText(100 + "%");
				btnStart.setAlpha(1f);
			}
			setScreenKeepOn();
		}else {
			isKaraokeRequired = true;
			// Cancelling any earlier task keeps two tasks from writing the same file at once.
			if(downloadKaraokeFromURL!=null) {
				downloadKaraokeFromURL.cancel(true);
				isKaraokeDownloadingDone = false;
				isKaraokeRequired= true;
			}
			downloadKaraokeFromURL = new DownloadFileFromURL(karaokeFileUrl, karaokeFile, true);
			downloadKaraokeFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}
	
	/**
	 * Always downloads the other user's video; an earlier task is cancelled first and the video is
	 * marked pending again.
	 */
	private void getVideoFileFromServer() {
		videoFileUrl = dataManager.getJoinVideourl();
		videoFileOtherUser = FileUtil.getVideoOfOtherUser(getApplicationContext(), true);
		if(downloadVideoFileFromURL!=null) {
			downloadVideoFileFromURL.cancel(true);
			isVideoDownloaded = false;
		}
	 downloadVideoFileFromURL = new DownloadFileFromURL(videoFileUrl, videoFileOtherUser,false);
	 downloadVideoFileFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void getIntentValues() {
		if(dataManager!=null) {
			songId = dataManager.getSong_id();
			songTitle = dataManager.getSong_title();
		}
	}

	private void initViews() {

		tbutton = (ToggleButton)findViewById(R.id.toggleButton1);
		tvSongTitle = (RegularTextView)findViewById(R.id.tv_song_title);
		tvArtistNames = (RegularTextView)findViewById(R.id.tv_artist_names);
		btnCross = (TextView)findViewById(R.id.btn_cross);
		faCameraSwitch = (ImageView)findViewById(R.id.fa_camera_switch);
		viewBlankCamera = (View)findViewById(R.id.view_blank_camera);
		recycleViewEffects = (RecyclerView)findViewById(R.id.recyleView_effects);
		btnStart = (SemiBoldButton)findViewById(R.id.btn_start);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		tvProgress = (RegularTextView)findViewById(R.id.tv_progress);
		
		mCameraView = (CameraGLView) findViewById(R.id.camera);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels ;
		screenWidth = displayMetrics.widthPixels;
		
		btnStart.setAlpha(1f);

		// Starts the preview with no effect at the same video size that every effect change in
		// onItemClick passes.
		mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT,new NoEffect());
		
		// The effects list scrolls horizontally; taps come back through onItemClick because the
		// activity is the adapter's click listener.
		LinearLayoutManager horizontalLayoutManagaer  = new LinearLayoutManager(VideoSingingActivity.this, LinearLayoutManager.HORIZONTAL, false);
		recycleViewEffects.setLayoutManager(horizontalLayoutManagaer);
		adapter = new RecycleViewEffectsAdapter(VideoSingingActivity.this, Arrays.asList(effectsNames),Arrays.asList(effectsImages));
		recycleViewEffects.setAdapter(adapter);
		adapter. setClickListener(VideoSingingActivity.this);
		tvSongTitle.setText(songTitle);
		tvArtistNames.setText(songArtists);
		
		
		btnStart.setOnClickListener(this);
		tbutton.setOnClickListener(this);
		isCameraAvailable(this);
		btnCross.setOnClickListener(this);
		faCameraSwitch.setOnClickListener(this);
		Util.hideStatusBar(this);
	}


	
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.toggleButton1) {
			
			// Turning video on resumes the preview and hides the blank cover; turning it off
			// pauses the preview, shows the cover and dims the effect list.
			if (tbutton.isChecked()) {
				 tbutton.setAlpha(1f);
				 mCameraView.setVisibility(View.VISIBLE);
				 mCameraView.onResume();
				 viewBlankCamera.setVisibility(View.INVISIBLE);
				 recycleViewEffects.setAlpha(1f);
				isVideoEnabled = true;
			} else {
				 tbutton.setAlpha(1f);
				isVideoEnabled = false;
				mCameraView.onPause();
				 mCameraView.setVisibility(View.INVISIBLE);
				recycleViewEffects.setAlpha(0.3f);
				viewBlankCamera.setVisibility(View.VISIBLE);
			}
               // The choice is stored in dataManager so the next screen sees whether to record
               // video.
               dataManager.setVideoEnabled(isVideoEnabled);
		} else if (id == R.id.btn_cross) {
			new Intent();
			// Result code 3 is the same one exitApp returns on back.
			setResult(3);
			finish();

		} else if (id == R.id.btn_start) {
				
				String packageName = getApplicationContext().getPackageName();
				Intent intent = new Intent(VideoSingingActivity.this, SoloSingingActivity.class);
				dataManager.setVideoEnabled(isVideoEnabled);
				intent.putExtra("song_karaoke_lyrics", songLyricsResponseWithTime);
				// FLAG_ACTIVITY_FORWARD_RESULT makes SoloSingingActivity's result go to the caller
				// of this activity, which is why this one can finish at once.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				finish();
			
		} else if (id == R.id.fa_camera_switch) {
			switchCamera();
		}

	}


	/**
	 * A karaoke file that did not finish is deleted from storage and its task cancelled; an
	 * unfinished video task is cancelled but its file is left in place.
	 */
	private void stopAndRemoveDownloading() {
		if(!isKaraokeDownloadingDone) {
			Log.d("Karaoke File Status",""+isKaraokeDownloadingDone+" file Deleted");
			FileUtil.removeKaraokeFromStorage(getApplicationContext(), songId);
		}
		if(downloadKaraokeFromURL!=null&&!isKaraokeDownloadingDone) {
			downloadKaraokeFromURL.cancel(true);
		}
		if(downloadVideoFileFromURL!=null&&!isVideoDownloaded) {
			downloadVideoFileFromURL.cancel(true);
		}
	}
	private void switchCamera() {

		if (mCameraView != null) {
			// The new facing is the opposite of what dataManager reports and is saved there before
			// setFacing is called on the view.
			front = !dataManager.isFrontCameraOpened();
			dataManager.setCameraFace(front);
			mCameraView.setFacing();
		}
	}
	
	@Override
	protected void onPause() {
		
		// The preview is paused on every pause, whether video is on or off; onResume restarts it
		// only when video is enabled.
		mCameraView.onPause();
		
		super.onPause();
	}



	@Override
	public void onItemClick(View view, int position) {

		// Names without a case below, such as "No Effect", fall to the default and reset the
		// preview to NoEffect.
		currentEffectName = effectsNames[position];
		switch (effectsNames[position]) {
		case "Brightness":
			mEffect = new BrightnessEffect(0.5f);
			mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, mEffect);
			break;

		case "Sepia":
			mEffect = new SepiaEffect();
			mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, mEffect);
			break;

		case "GreyScale":
			mEffect = new GreyScaleEffect();
			mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, mEffect);
			break;

		case "Lamoish":
			mEffect = new LamoishEffect();
			mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, mEffect);
			break;

		case "Temperature":
			mEffect = new TemperatureEffect(1.0f);
			mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, mEffect);
			break;

		default:
			mEffect = new NoEffect();
			mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, mEffect);
			break;
		}
		// The chosen name is saved so the recording screen can apply the same effect.
		dataManager.setVideoEffectName(effectsNames[position]);

	}
	@Override
	protected void onResume() {
		super.onResume();

		// Follows the toggle state, so a preview turned off by the user stays off after returning
		// to the app.
		if (isVideoEnabled) {
			mCameraView.onResume();
		}
	}

	/**
	 * Downloads one URL into one file and reports into the activity's fields; isKaraoke picks
	 * whether progress goes to the karaoke or the video counter.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		private String downLoadingFileUrl;
		private File newFile;
		private ProgressDialog pDialog;
		private boolean isKaraoke;

		public DownloadFileFromURL(String downLoadingFileUrl, File newFile,boolean isKaraoke) {
			this.downLoadingFileUrl = downLoadingFileUrl;
			this.newFile = newFile;
			this.isKaraoke = isKaraoke;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("DownloadFileFromURL", "Starting download");

		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			// The execute arguments are ignored; the URL and file come from the constructor.
			int count;
			try {
				URL url = new URL(downLoadingFileUrl);
				URLConnection conection = url.openConnection();
				// Read before the stream is opened; it is the divisor for every progress step
				// below.
				long lengthOfFile =	conection.getContentLength();
				conection.setReadTimeout(60 *1000);
				conection.setConnectTimeout(120 *1000);
				InputStream input = conection.getInputStream();

				BufferedInputStream inputStream = new BufferedInputStream(input, 5 * 1024);
				if(newFile!=null) {
					// Opening the stream replaces any existing file, so a restarted download
					// begins again from byte zero.
					OutputStream outputStream = new FileOutputStream(newFile);
					byte data[] = new byte[5 * 1024];

					long total = 0;

					while ((count = inputStream.read(data)) != -1) {
						total += count;
						outputStream.write(data, 0, count);
						// update progress bar
						publishProgress("" + (int) ((total * 100) / lengthOfFile)); }

					outputStream.flush();
					outputStream.close();
					inputStream.close();

				}
			} catch (Exception e) {
				// Failures are only printed; the task still returns null and onPostExecute runs
				// with whatever progress was last published.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			if(isKaraoke) {
				progressOfKaraoke = Integer.parseInt(progress[0]);
			} else {
				progressOfVideo = Integer.parseInt(progress[0]);
			}
			
			resultProgress =0;
			// With both files required the bar shows their average: karaoke at 60 and video at 40
			// gives (60 + 40) / 2 = 50; otherwise it shows the single required file.
			if(isKaraokeRequired&&isVideoRequired) {
				resultProgress = (progressOfKaraoke +progressOfVideo)/2;
			}else if(isKaraokeRequired) {
				resultProgress = (progressOfKaraoke);
			}else if(isVideoRequired) {
				resultProgress = (progressOfVideo);
			}
			
			progressBar.setProgress(resultProgress);
			progressOfSong = progress[0];
			// The percentage text is only updated for values up to 100, so it keeps its last value
			// otherwise.
			if(resultProgress<=100) {
			tvProgress.setText(resultProgress+"%");
			}
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String file_url) {
			Log.d("DownloadFileFromURL", "Downloaded");

			int progress = Integer.parseInt(progressOfSong);

			// A file counts as done only if its own counter reached 100; otherwise its flag stays
			// false and the connectivity listener can restart it.
			if(progress>=0&&isKaraoke) {
				if(progressOfKaraoke>=100)
					isKaraokeDownloadingDone = true;
				setScreenKeepOn();

			}else if(progress>=0&&!isKaraoke&&isVideoRequired){
				if(progressOfVideo>=100)
					isVideoDownloaded = true;
				setScreenKeepOn();

			}
			
			// Uses the combined percentage, so with two downloads the button is set to full
			// opacity only after both reach 100.
			if(resultProgress>=100) {
				btnStart.setAlpha(1f);
			}

		}

	}

	private void bindConnectivityReceiver() {
		// On reconnect, each download that is still required and unfinished is restarted from
		// scratch, cancelling its old task first.
		ConnectivityReceiver.bindConnectivityListener(new ConnectivityListener() {
			@Override
			public void internetConnected() {
				if(!isKaraokeDownloadingDone&&isKaraokeRequired) {
					if(downloadKaraokeFromURL!=null) {
						downloadKaraokeFromURL.cancel(true);
						isKaraokeDownloadingDone = false;
						isKaraokeRequired= true;
					}
					downloadKaraokeFromURL = new DownloadFileFromURL(karaokeFileUrl, karaokeFile, true);
					downloadKaraokeFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				// The video is restarted only after getVideoFileFromServer has set its URL, which
				// happens only for a join.
				if(isVideoRequired&&!isVideoDownloaded&&videoFileUrl!=null) {
					
					if(downloadVideoFileFromURL!=null) {
						downloadVideoFileFromURL.cancel(true);
						isVideoDownloaded = false;
					}
					downloadVideoFileFromURL = new DownloadFileFromURL(videoFileUrl, videoFileOtherUser, false);
					downloadVideoFileFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				// The toast appears whenever something is still pending, including a video that
				// was just restarted.
				if(!isKaraokeDownloadingDone||(isVideoRequired&&!isVideoDownloaded))
					Util.showLongToast(mActivity, "Internet connected again, downloading will restart.");
			}

			@Override
			public void internetNotConnected() {

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Partial files are cleaned up and tasks cancelled before finishing, unlike the cross
		// button, which only finishes.
		stopAndRemoveDownloading();
		exitApp();
	}

	private void exitApp() {
		new Intent();
		setResult(3);
		finish();
	}
	/**
	 * Only the camera permission is checked, but camera, storage and audio are requested together
	 * under request code 0.
	 */
	public void checkforPermission() {
		int result = ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA);
		if (result != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO},
					0);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == 0) {
			// grantResults follow the request order, so index 0 is camera and index 1 is storage;
			// the audio result is not checked.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

			} else {
				// camera or storage permission denied: the screen cannot work without them
				Toast.makeText(context,"Please allow permissions..",
						Toast.LENGTH_SHORT).show();
				finish();
			}

		}
	}

	/**
	 * Checks if the device has a camera.
	 *
	 * @param context the context
	 * @return {@code true} if a camera is available, {@code false} otherwise.
	 */
	public static boolean isCameraAvailable(Context context) {
		// FEATURE_CAMERA_ANY is true for any camera on the device, front, back or external.
		PackageManager packageManager = context.getPackageManager();
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

}
