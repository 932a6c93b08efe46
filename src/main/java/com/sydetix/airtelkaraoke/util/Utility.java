/*
 * Static helpers used across the karaoke app's screens: time and duration formatting, image
 * loading and saving, dialogs, keyboard and toasts, analytics events, camera orientation, file
 * copying, random numbers and a one-off referral request. Most methods stand alone, but a few
 * share state. image_download lazily builds the class-wide Picasso field, and both random-number
 * methods draw from one shared SecureRandom. saveProfileImage chains through saveViewInFile,
 * getBitmapFromView and saveBitmapInFile to render an inflated layout into a PNG file. The dialog
 * helpers swallow BadTokenException, so when the window token is no longer valid they return the
 * dialog without showing it.
 */
package com.sydetix.airtelkaraoke.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.downloadManager.DownloadManager;
import com.sydetix.airtelkaraoke.downloadManager.FileDataModel;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.MusicFileUpload;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.NetworkReciever;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Utility {

	/**
	 * Compares case-insensitively against each configured language. The `l + ""` turns a null
	 * entry into the text "null" rather than throwing. A null lang never matches, because
	 * equalsIgnoreCase(null) is false.
	 */
	public static boolean isSupportedLang(String lang) {
		for (String l : AppConfig.AVAILABLE_LANG)
			if ((l + "").equalsIgnoreCase(lang))
				return true;

		return false;
	}

	/**
	 * Returns the given string unchanged.
	 *
	 * @param iso_Data
	 * @return
	 */
	public static String convertToUTF8(String iso_Data) {
		return iso_Data;
	}

	/**
	 * Re-reads the ISO-8859-1 bytes of the string as UTF-8.
	 *
	 * @param utf_String
	 * @return the decoded string, or null if an encoding is unsupported
	 */
	public static String convertFromUTF8(String utf_String) {
		try {
			// Encoding as ISO-8859-1 turns each char up to 0xFF into exactly one byte, and
			// decoding those bytes as UTF-8 rebuilds multi-byte characters. For example, the two
			// chars 0xC3 0xA9 become "é". Both charsets are required on every Java platform, so
			// the catch is not expected to run. A null argument throws NullPointerException.
			return new String(utf_String.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Receives the lyric text, either at once or on the main thread after a download finishes.
	 */
	public interface LyricsReadCallBack {
		void onLyricsRead(String lyric);
	}

	/**
	 * A value not starting with "http" (this also covers "https") is treated as the lyrics
	 * themselves. In that case the callback runs synchronously on the caller's thread and must not
	 * be null. Otherwise the text is fetched on a background task, which the AsyncTask rules
	 * require to be started from the main thread. A null lyrics string throws.
	 */
	public static void getLyricsFromUrl(String lyrics,
			LyricsReadCallBack lyricsReadCallBack) {

		if (!lyrics.startsWith("http")) {
			lyricsReadCallBack.onLyricsRead(lyrics);
		} else {
			AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... voids) {
					URL url;
					StringBuilder stringBuilder = new StringBuilder();
					BufferedReader readr = null;
					try {
						url = new URL(lyrics);
						readr = new BufferedReader(
								new InputStreamReader(url.openStream()));

						String line;
						// Save the input html content line by line
						while ((line = readr.readLine()) != null) {
							// readLine strips line terminators, so each line gets "\n" back. CRLF
							// input comes out as LF, and the text always ends with a newline when
							// any line was read.
							stringBuilder.append(line + "\n");
						}
						// The reader is closed again in finally; closing an already closed
						// BufferedReader has no effect.
						readr.close();
					} catch (MalformedURLException mue) {
						Log.e("MalformedURLException", mue.getMessage() + "");
					} catch (IOException ioE) {
					} finally {
						if (readr != null) {
							try {
								readr.close();
							} catch (IOException e) {
							}
						}
					}
					// IO failures are swallowed, so the callback gets whatever was read before the
					// failure. That may be an empty string, but never null.
					return stringBuilder.toString();
				}

				@Override
				protected void onPostExecute(String lyricsData) {
					if (lyricsReadCallBack != null) {
						lyricsReadCallBack.onLyricsRead(lyricsData);
					}
					super.onPostExecute(lyricsData);
				}
			};
			task.execute();
		}
	}

	public static String getTimeFormatSec(long duration) {

		// The cast applies to duration before the division, so the value is truncated to int
		// first. For 125 seconds, min = 2 and sec = 5, which prints "02 :05" with the space before
		// the colon. Minutes above 99 print with more digits.
		int min = (int) duration / 60;
		int sec = (int) duration - (min * 60);
		return String.format("%1$02d :%2$02d", min, sec);
	}

	public static void image_download(Context mContext,
			ImageView avatar_image, String url, boolean isLoadFromServer) {

		try {
			// Builds the shared Picasso instance on the first call only. The second check inside
			// the lock stops two racing threads from each building one.
			if (picasso == null) {
				synchronized (Picasso.class) {
					if (picasso == null) {
						picasso = new Picasso.Builder(mContext).build();
					}
				}
			}

			// A null url loads nothing and leaves the view as it was. With isLoadFromServer, both
			// memory and HTTP caches are bypassed so a changed image at the same URL is fetched
			// again. bkg_profile shows while loading and on failure. Any exception is ignored.
			if (url != null) {
				if (isLoadFromServer)
					picasso.with(mContext).load(url)
							.error(R.drawable.bkg_profile)
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.placeholder(R.drawable.bkg_profile)
							.into(avatar_image);
				else
					picasso.with(mContext).load(url)
							.error(R.drawable.bkg_profile)
							.placeholder(R.drawable.bkg_profile)
							.into(avatar_image);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true only when a network of type WIFI or MOBILE reports connected. Other network
	 * types are not counted, and a null context gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {

		if (context == null)
			return false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean is3g = false;
		boolean isWifi = false;

		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					isWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					is3g = true;
		}
		if (isWifi || is3g)
			return true;
		else
			return false;
	}

	/**
	 * Logs an Answers custom event; a null event name becomes "null". Attributes are added in this
	 * order: msisdn (or "NA" when isNotNULL rejects it), then every caller entry, then app_version
	 * and the connectivity flag. A missing package name only prints a stack trace, and the event
	 * is still logged without app_version.
	 */
	public static void captureEvent(Context context, String event,
			HashMap<String, String> data) {
		String mobneNumber = RequestDataManager.getMSISDN(context);
		CustomEvent mCustomEvent = new CustomEvent(event + "");
		if (isNotNULL(mobneNumber))
			mCustomEvent.putCustomAttribute("msisdn",
					RequestDataManager.getMSISDN(context) + "");
		else
			mCustomEvent.putCustomAttribute("msisdn", "NA");
		if (data != null)
			for (String key : data.keySet()) {
				mCustomEvent.putCustomAttribute(key, data.get(key));
			}
		try {
			mCustomEvent.putCustomAttribute(
					"app_version",
					context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mCustomEvent.putCustomAttribute("isNetworkConnectivity",
				NetworkReciever.isOnline(context) + "");
		Answers.getInstance().logCustom(mCustomEvent);
	}

	/**
	 * The `"" +` turns a missing preference into the text "null", which isNotNULL rejects. A user
	 * with no stored value therefore gets an empty msisdn rather than "null".
	 */
	public static HashMap<String, String> getDefaultMsIsdnData(Context context) {
		HashMap<String, String> userData = new HashMap<>();
		if (isNotNULL(""
				+ StoreManager.getInstance(context).getPrefByKey(
						"USER_MODEL_KEY_DATA")))
			userData.put(
					"msisdn",
					StoreManager.getInstance(context).getPrefByKey(
							"USER_MODEL_KEY_DATA")
							+ "");
		else
			userData.put("msisdn", "");

		return userData;
	}

	/**
	 * Counts the two files a song needs, metadata and backtrack. Each file already present under
	 * the download base directory adds 50, so the result is 0, 50 or 100.
	 */
	public static int getFilesProgressList(Context context, MusicItemModel songModel) {
		ArrayList<FileDataModel> list = new ArrayList<>();
		int completedProgress = 0;
		list.add(new FileDataModel(songModel.getMetadata_url(), SensibolUtility.getMetadataFileName(songModel
				.getSong_code()), songModel
				.getSong_code(), false));
		list.add(new FileDataModel(songModel.getPlay_backtrack_url(),
				songModel.getSong_code() + SensibolUtility.MEDIA_EXT,
				songModel.getSong_code(), true));

		DownloadManager downloadManager = DownloadManager.getInstance();
		for (FileDataModel modelFile : list) {
			if (downloadManager.isExisting(Uri.parse(downloadManager
					.getBaseUI(context) + "/" + modelFile.getFileName())))
				completedProgress += 50;
		}

		return completedProgress;
	}

	/**
	 * Synchronized so only one MediaMetadataRetriever works at a time across callers. Returns the
	 * decoded embedded picture, or null when there is none or the source is rejected with
	 * IllegalArgumentException. Other runtime exceptions propagate, but release still runs in
	 * finally.
	 */
	public synchronized static Bitmap getAudioThumbImg(String audioUrl) {
		MediaMetadataRetriever mediaMetadataRetriever = null;
		try {
			byte[] songImage = null;
			Bitmap bitmapSongAlbumArt = null;

			mediaMetadataRetriever = new MediaMetadataRetriever();
			mediaMetadataRetriever.setDataSource(audioUrl);

			songImage = mediaMetadataRetriever.getEmbeddedPicture();
			if (songImage != null) {
				bitmapSongAlbumArt = BitmapFactory.decodeByteArray(songImage, 0,
						songImage.length);
			}

			return bitmapSongAlbumArt;
		} catch (IllegalArgumentException e) {
			return null;
		} finally {
			if (mediaMetadataRetriever != null) {
				try {
					mediaMetadataRetriever.release();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Treats null, the empty string and the literal "null" in any case as absent. This pairs with
	 * the `"" + value` conversions elsewhere, which turn null into "null". Whitespace-only text
	 * counts as present.
	 */
	public static boolean isNotNULL(String str) {
			if (str != null && !str.equalsIgnoreCase("") && !str.equalsIgnoreCase("null"))
				return true;
		return false;
	}

	/**
	 * True when the running platform's SDK level is at or above the given level.
	 */
	public static boolean isNotLowerVersion(int version) {
		if (Build.VERSION.SDK_INT >= version)
			return true;
		return false;
	}

	/**
	 * Same test as isNotLowerVersion.
	 */
	public static boolean isNotLowerThan(int version) {
		if (Build.VERSION.SDK_INT >= version)
			return true;
		return false;
	}

	/**
	 * idAlbum must be a decimal number, or parseLong throws NumberFormatException. The album-art
	 * path is read from the first matching MediaStore album row. The cursor is closed before
	 * decoding. The result is null when no row matches, the row has no art path, or the file
	 * cannot be decoded.
	 */
	public static Bitmap getAudioThumb(Context context, String idAlbum) {

		Cursor cursor;
		String path = null;
		if (idAlbum == null)
			return null;

		long albumID = Long.parseLong(idAlbum);

		cursor = context.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				null,
				MediaStore.Audio.Albums._ID + " =?",
				new String[] { String.valueOf(albumID) }, null);

		if (cursor.moveToNext()) {
			path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
		}
		cursor.close();

		if (path != null) {
			File file = new File(path);
			return BitmapFactory.decodeFile(file.getPath());
		}
		return null;
	}

	public static void showToast(Context mContext, String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tints a mutated copy of the current drawable, so other users of the same drawable resource
	 * keep their colour. The colour is the resource id passed as blue.
	 */
	public static void setTintOVerImage(ImageView imageView, Context context,
			int red, int blue) {
		Drawable wrappedDrawable = DrawableCompat.wrap(imageView.getDrawable());
		DrawableCompat.setTint(wrappedDrawable.mutate(),
				ContextCompat.getColor(context, blue));
		imageView.setImageDrawable(wrappedDrawable);
	}

	public static AlertDialog showAlertDialog(Context context, String message,
			final DialogInterface.OnClickListener okListener) {

		// Uses the app name as the title and delegates to the four-argument overload, including
		// its null-context check.
		return showAlertDialog(context, message,
				context.getString(R.string.app_name), okListener);

	}

	/**
	 * The confirm text, which defaults to dialog_message_btn_ok when okText is null, sits in the
	 * negative-button slot, and Cancel sits in the positive slot. Only the confirm button calls
	 * okListener, after dismissing. The dialog is not cancelable, so back and outside touches do
	 * not close it. There is no null check on context here.
	 */
	public static AlertDialog showAlertConfirmDialog(final Context context,
			String message, final String okText,
			final DialogInterface.OnClickListener okListener) {

		AlertDialog alertDialog = null;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context, R.style.AppCompatAlertDialogStyle);
		alertDialogBuilder
				.setMessage(message)
				.setTitle(context.getString(R.string.app_name))
				.setCancelable(false)
				.setNegativeButton(
						okText == null ? context
								.getResources()
								.getString(R.string.dialog_message_btn_ok)
								: okText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (okListener != null) {
									okListener.onClick(dialog, id);
								}
							}
						})
				.setPositiveButton(
						context.getResources().getString(
								R.string.dialog_message_btn_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		alertDialog = alertDialogBuilder.create();
		try {
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}

		return alertDialog;

	}

	/**
	 * A null context returns null without building anything. Otherwise it shows a single OK button
	 * that dismisses first and then calls okListener if one was given.
	 */
	public static AlertDialog showAlertDialog(final Context context,
			String message, String title, final DialogInterface.OnClickListener okListener) {
		if (context == null)
			return null;

		AlertDialog alertDialog = null;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context, R.style.AppCompatAlertDialogStyle);
		alertDialogBuilder
				.setMessage(message)
				.setTitle(title)
				.setCancelable(false)
				.setNegativeButton(
						context.getResources().getString(
								R.string.dialog_message_btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (okListener != null) {
									okListener.onClick(dialog, id);
								}
							}
						});

		alertDialog = alertDialogBuilder.create();

		try {
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {

		}
		return alertDialog;

	}

	/**
	 * Null attribute values are logged as "null". A null map throws inside the try, and the event
	 * is then silently not logged.
	 */
	public static void logAnswerEvent(String eventName,
			HashMap<String, String> attributes) {
		try {
			CustomEvent mCustomEvent = new CustomEvent(eventName);
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				mCustomEvent.putCustomAttribute(entry.getKey(),
						entry.getValue() + "");
			}
			Answers.getInstance().logCustom(mCustomEvent);
		} catch (Exception e) {
		}
	}

	/**
	 * Converts the display's Surface rotation constant to degrees. ROTATION_0 and any unknown
	 * value give 0.
	 */
	public static int getDeviceOrientation(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowManager.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_90:
				degrees = 90; break;
			case Surface.ROTATION_180:
				degrees = 180; break;
			case Surface.ROTATION_270:
				degrees = 270; break;
			default:
				break;
		}
		return degrees;
	}

	public static int getPreviewOrientation(Context context, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int deviceOrientation = getDeviceOrientation(context);
		// Sensor orientation minus display rotation; adding 360 keeps the value non-negative
		// before the modulo. For example, sensor 90 and device 270 give (90 - 270 + 360) % 360 =
		// 180.
		return (info.orientation - deviceOrientation + 360) % 360;
	}

	/**
	 * Any RuntimeException from reading camera info or setting the orientation is swallowed, and
	 * the preview orientation is left as it was.
	 */
	public static void setCameraDisplayOrientation(Activity activity,
			int cameraId, Camera camera) {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			int rotation = activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			int degrees = 0;
			switch (rotation) {
				case Surface.ROTATION_90:
					degrees = 90; break;
				case Surface.ROTATION_180:
					degrees = 180; break;
				case Surface.ROTATION_270:
					degrees = 270; break;
				default:
					break;
			}
			int result;
			// Front camera: add the rotation, then mirror. Sensor 270 with rotation 90 gives (270
			// + 90) % 360 = 0, then (360 - 0) % 360 = 0. Back camera: sensor 90 with rotation 0
			// gives 90.
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				// compensate the mirror of the front camera
				result = (360 - result) % 360;
			} else {
				result = (info.orientation - degrees + 360) % 360;
			}
			camera.setDisplayOrientation(result);
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Returns how long ago the given epoch milliseconds were, as the largest
	 * non-zero unit (days, hours, minutes or seconds), "NA" for an empty
	 * value.
	 * 
	 * @param activity
	 * @param mills
	 * @return
	 */

	public static String getTimeCounterDelay(Context activity, String mills) {
		// Splits the time since mills into parts with computeDiff. The first positive part among
		// days, hours and minutes wins, and the seconds branch also accepts 0. For 90,000 ms ago,
		// days and hours are 0 and minutes is 1, so it returns "1 " plus the minute string.
		// Non-numeric mills throws NumberFormatException. A span whose parts all fall below the
		// tested bounds returns the empty string below.
		if (isNotNULL(mills)) {
			if (mills != null) {
				Date endData = (Calendar.getInstance().getTime());
				Map<TimeUnit, Long> dateOfBirth = computeDiff(
						new Date(Long.parseLong(mills)), endData);

				if (dateOfBirth.get(TimeUnit.DAYS) > 0) {
					if (dateOfBirth.get(TimeUnit.DAYS) == 1)
						return dateOfBirth.get(TimeUnit.DAYS)
								+ " "
								+ activity.getResources().getString(
										R.string.time_fornat_day);
					else
						return dateOfBirth.get(TimeUnit.DAYS)
								+ " "
								+ activity.getResources().getString(
										R.string.time_fornat_days);

				} else if (dateOfBirth.get(TimeUnit.HOURS) > 0)
					return dateOfBirth.get(TimeUnit.HOURS) + " "
							+ activity.getResources().getString(R.string.time_fornat_h);
				else if (dateOfBirth.get(TimeUnit.MINUTES) > 0)
					return dateOfBirth.get(TimeUnit.MINUTES)
							+ " "
							+ activity.getResources().getString(
									R.string.time_fornat_min);
				else if (dateOfBirth.get(TimeUnit.SECONDS) > -1)
					return dateOfBirth.get(TimeUnit.SECONDS)
							+ " "
							+ activity.getResources().getString(
									R.string.time_fornat_sec);

			}
		} else
			return "NA";

		return "";
	}

	/**
	 * Decodes with default options, so the full-size image is loaded. The result is null when the
	 * file cannot be decoded.
	 */
	public static Bitmap getBitmapFromFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				options);
		return bitmap;
	}

	/**
	 * Uses HH:MM:SS when the span reaches one hour, otherwise MM:SS. Minutes are total minutes
	 * minus whole hours times 60, and seconds are total seconds minus whole minutes times 60. For
	 * example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3,725 - 3,720 = 5 s, so "01:02:05".
	 * 65,000 ms gives "01:05".
	 */
	public static String getFormatedTime(long milliSecond) {

		if (TimeUnit.MILLISECONDS.toHours(milliSecond) > 0) {
			return String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(milliSecond),
					TimeUnit.MILLISECONDS.toMinutes(milliSecond)
							- TimeUnit.HOURS
									.toMinutes(TimeUnit.MILLISECONDS
											.toHours(milliSecond)),
					TimeUnit.MILLISECONDS.toSeconds(milliSecond)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(milliSecond)));
		} else {

			return String.format(
					"%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes(milliSecond)
							- TimeUnit.HOURS
									.toMinutes(TimeUnit.MILLISECONDS
											.toHours(milliSecond)),
					TimeUnit.MILLISECONDS.toSeconds(milliSecond)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(milliSecond)));

		}

	}

	/**
	 * Picks the largest whole unit of time since uploadtime and zero-pads it to two digits. Three
	 * days prints "03 Days ago" and one day prints "01 Day ago". Spans under one second, and
	 * upload times in the future, fall through to an absolute date.
	 */
	public static String getFormatedFeedTime(long uploadtime) {
		long duration = Calendar.getInstance().getTimeInMillis() - uploadtime;

		if (TimeUnit.MILLISECONDS.toDays(duration) > 0) {
			long day = TimeUnit.MILLISECONDS.toDays(duration);
			return String.format("%02d " + (day == 1 ? "Day" : "Days") + " ago",
					day);
		} else if (TimeUnit.MILLISECONDS.toHours(duration) > 0) {
			return String.format(
					"%02d " + "Hours" + " ago",
					TimeUnit.MILLISECONDS.toHours(duration));
		} else if (TimeUnit.MILLISECONDS.toMinutes(duration) > 0) {
			return String.format(
					"%02d " + "Mins" + " ago",

					TimeUnit.MILLISECONDS.toMinutes(duration)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(duration)));
		} else if (TimeUnit.MILLISECONDS.toSeconds(duration) > 0
				&& TimeUnit.MILLISECONDS.toSeconds(duration) < 60) {
			return String.format(
					"%02d " + "Sec" + " ago",
					TimeUnit.MILLISECONDS.toSeconds(duration));
		} else {
			// Prints the abbreviated month, two-digit day and four-digit year of the upload time
			// in the default locale.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(uploadtime);
			return String
					.format("%1$tb %1$td, %1$Y", cal);
		}

	}

	/**
	 * Splits the span into whole units from DAYS down to NANOSECONDS, passing each remainder on to
	 * the next unit. For example, 90,061,001 ms gives DAYS 1, HOURS 1, MINUTES 1, SECONDS 1,
	 * MILLISECONDS 1, and 0 for the two smaller units. TimeUnit.convert truncates toward zero, so
	 * a negative span yields negative or zero parts. The LinkedHashMap keeps the largest-first
	 * order.
	 */
	public static Map<TimeUnit, Long> computeDiff(Date date1, Date date2) {
		long diffInMillisec = date2.getTime() - date1.getTime();

		List<TimeUnit> units = new ArrayList<TimeUnit>(EnumSet
				.allOf(TimeUnit.class));
		// The TimeUnit enum is declared from NANOSECONDS up to DAYS, so reversing it makes the
		// loop start with the largest unit.
		Collections.reverse(units);
		Map<TimeUnit, Long> result = new LinkedHashMap<TimeUnit, Long>();
		long milliesRest = diffInMillisec;
		for (TimeUnit unit : units) {
			long diff = unit.convert(milliesRest, TimeUnit.MILLISECONDS);
			long diffInMilliesForUnit = unit.toMillis(diff);
			milliesRest = milliesRest - diffInMilliesForUnit;
			result.put(unit, diff);
		}
		return result;
	}

	public static void shareContent(Context activity, String message) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Try Music Scorer for Android!");
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		Intent chooserIntent = Intent
				.createChooser(shareIntent, "Share with");
		// NEW_TASK lets the chooser start from a non-Activity context.
		chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(chooserIntent);

	}

	public static int getScreenHeight(Activity activity) {

		// Without an activity there is no display to measure, so a fixed 320 is returned.
		if (activity == null) {
			return 320;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int h = metrics.heightPixels;
		int w = metrics.widthPixels;
		return h;
	}

	/**
	 * Toggles the rl_jcplayer container between the collapsed_exoplayer height and 75% of the
	 * screen height. It returns false only when it expanded. It returns true when it collapsed,
	 * when the layout has no such view, or when the container was not taller than collapsed and
	 * isForAllTime is false, in which case nothing changes. On a 1920 px screen, the expanded
	 * height is 1440.
	 */
	public static boolean setUpVideoHeight(Activity activity,
			View samplePlayerID, SimpleExoPlayerView playerView,
			boolean isForAllTime) {

		if (activity == null || activity.findViewById(R.id.rl_jcplayer) == null)
			return true;

		View videoRoot = activity.findViewById(R.id.rl_jcplayer);
		if (videoRoot.getLayoutParams().height > activity.getResources()
				.getDimension(R.dimen.collapsed_exoplayer)) {
			videoRoot.getLayoutParams().height = (int) activity.getResources()
					.getDimension(R.dimen.collapsed_exoplayer);
			samplePlayerID.getLayoutParams().height = (int) activity
					.getResources().getDimension(R.dimen.collapsed_exoplayer);
			samplePlayerID.requestFocus();
			playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
			return true;
		} else {
			if (isForAllTime) {
				videoRoot.getLayoutParams().height = (int) (getScreenHeight(activity) * .75f);
				samplePlayerID.getLayoutParams().height = (int) (getScreenHeight(activity) * .75f);
				samplePlayerID.requestFocus();
				playerView
						.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
				return false;
			}

		}
		return true;
	}

	/**
	 * Sorts the given list in place and returns the same list. Sort keys are compared by enum
	 * name, case-insensitively, and any key other than the three named ones uses MusicItemModel's
	 * natural ordering.
	 */
	public static ArrayList<MusicItemModel> getShortedData(
			ArrayList<MusicItemModel> repeatedData, CategoryListModel.SortingModel sortingModel) {

		if (sortingModel.getSortBy().name().equalsIgnoreCase("SONG_AZ")) {
			Collections.sort(repeatedData, MusicItemModel.SongNameComparator);
		} else if (sortingModel.getSortBy().name().equalsIgnoreCase("ARTIST_AZ")) {
			Collections.sort(repeatedData, MusicItemModel.ArtistNameComparator);
		} else if (sortingModel.getSortBy().name().equalsIgnoreCase("RECENT")) {
			Collections.sort(repeatedData,
					MusicItemModel.MostRecentComparator);
		} else {
			Collections.sort(repeatedData);
		}

		return repeatedData;

	}

	/**
	 * Measuring with UNSPECIFIED lets the view take its own desired size regardless of any parent.
	 * Layout at the origin must come before draw so the children are positioned. A view that
	 * measures zero wide or high makes createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.draw(canvas);
		return returnedBitmap;

	}

	public static void hideKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = context.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(context);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * A null view is replaced by a new view that is not attached to any window. Focus is requested
	 * before showing the input method.
	 */
	public static void showKeyboard(Activity context,View view) {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (view == null) {
			view = new View(context);
		}
		view.requestFocus();
		imm.showSoftInput(view, 0);
	}

	/**
	 * Created on the first image_download call and reused afterwards.
	 */
	private static Picasso picasso = null;

	/**
	 * Shared by getAutoGenNumber and getRandomOTPValue.
	 */
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	/**
	 * Returned unshown; the caller must call show(). It is not cancelable, so the caller must also
	 * dismiss it.
	 */
	public static ProgressDialog getProgressDialog(Context context, String msg) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		return progressDialog;
	}

	/**
	 * With a usable profileImage, the avatar is loaded through Volley's ImageLoader, falling back
	 * to user_1 on error or when a response has no bitmap. The VIP badge is set visible or
	 * invisible; invisible keeps its space in the layout. Without a usable image, only the default
	 * avatar is set and the badge is left untouched. Any exception, including a cast failure on a
	 * different view type, is ignored.
	 */
	public static void updateProfileIcon(final Context context,final View container,String profileImage,boolean isVIP) {
		
		try {
			if (container != null
					&& container.findViewById(R.id.user_1_formp4) != null
					&& Utility.isNotNULL(profileImage)) {
				((CircularImageViewNonNetwork) container
						.findViewById(R.id.user_1_formp4)).invalidate();
				((ImageView) container.findViewById(R.id.img_singer_vip_user))
						.invalidate();

				VolleyImageLoader.getInstance(context).getImageLoader()
						.get("" + profileImage, new ImageLoader.ImageListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								((CircularImageViewNonNetwork) container
										.findViewById(R.id.user_1_formp4))
										.setImageResource(R.drawable.user_1);

							}

							@Override
							public void onResponse(
									ImageLoader.ImageContainer response, boolean isImmediate) {
								// Volley's ImageLoader may first call back immediately with a null
								// bitmap while the request is still running. That case shows the
								// default avatar until the real bitmap arrives in a later call.
								if (response != null) {
									if (response.getBitmap() != null)
										((CircularImageViewNonNetwork) container
												.findViewById(R.id.user_1_formp4))
												.setImageBitmap(response
														.getBitmap());
									else
										((CircularImageViewNonNetwork) container
												.findViewById(R.id.user_1_formp4))
												.setImageResource(R.drawable.user_1);
								}
							}
						});

				((ImageView) container.findViewById(R.id.img_singer_vip_user))
						.setImageDrawable(ContextCompat
								.getDrawable(context, R.drawable.vip_icon));
				container.findViewById(R.id.img_singer_vip_user)
						.setVisibility(isVIP ? View.VISIBLE :  View.INVISIBLE);

			} else if (container != null
					&& container.findViewById(R.id.user_1_formp4) != null) {
				((CircularImageViewNonNetwork) container
						.findViewById(R.id.user_1_formp4))
						.setImageResource(R.drawable.user_1);

			}
		} catch (Exception e) {
			
		}

	}

	public static void saveViewInFile(View promoView, String baseUrl,
			String imageFileName) {
		// create bitmap screen capture
		Bitmap bitmap = getBitmapFromView(promoView);
		// The Uri returned by the save is discarded here.
		saveBitmapInFile(bitmap, baseUrl, imageFileName);
	}

	/**
	 * Creates the directory tree when it is missing and appends ".png" to the name. If the
	 * directory cannot be created, the write below fails and null is returned.
	 */
	public static Uri saveBitmapInFile(Bitmap bitmap, String baseUrl,
			String imageFileName) {
		File f = new File(baseUrl);
		if (!f.exists())
			f.mkdirs();
		f = new File(f, imageFileName + ".png");
		return saveBitmapInFile(bitmap, f.getAbsolutePath());
	}

	/**
	 * Writes the bitmap as PNG, a lossless format that ignores the quality value of 85. Returns a
	 * file Uri on success or null on failure. The stream may be closed twice, which has no further
	 * effect.
	 */
	public static Uri saveBitmapInFile(Bitmap bmp, String path) {
		File f = new File(path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 85, out);
			out.flush();
			out.close();
			return Uri.fromFile(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Inflates a layout that is never attached to a window, puts the downloaded bitmap into its
	 * circular image, and saves the whole layout as fileName.png in the user-profile directory.
	 * Download errors and any exception while saving are only logged or ignored.
	 */
	public static void saveProfileImage(final Context context,
			String profileImageUrl, final String fileName) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.profile_view_56_sample, null, false);

		VolleyImageLoader.getInstance(context).getImageLoader()
				.get(profileImageUrl, new ImageLoader.ImageListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						try {
							((CircularImageView) view
									.findViewById(R.id.img_singer_user))
									.setImageBitmap(response.getBitmap());
							saveViewInFile(view, getUserProfileBaseURLDIR(context),
									fileName + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	public static String getUserProfileBaseURLDIR(final Context context) {
		// Plain string concatenation, so USER_FILES must supply its own leading separator.
		return SensibolUtility.getApplicationDir(context).getAbsolutePath()
				+ SensibolUtility.USER_FILES;
	}

	public static String getProfileBaseURLDIR(Context context) {
		return SensibolUtility.getApplicationDir(context).getAbsolutePath()
				+ SensibolUtility.PROFILE_DATA;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;

	}

	/**
	 * Returns true only when the path existed and was removed. A missing path or a failed delete
	 * gives false, and File.delete removes only empty directories.
	 */
	public static boolean deleteFile(String pathToDelete) {
		File fileTODelete = new File(pathToDelete);
		if (fileTODelete.exists())
			return fileTODelete.delete();
		return false;

	}

	public static void clearCacheForImageUrl(Context mContext, String url) {
		StringBuilder mNormalKey = new StringBuilder(
				url.length() + 12);

		mNormalKey.append("#W").append(android.R.attr.maxWidth)
				.append("#H").append(android.R.attr.maxHeight)
				.append("#S").append(0).append(url);

	}

	/**
	 * Builds a key in the layout Volley's ImageLoader uses for cache entries: "#W" width, "#H"
	 * height, "#S" scale type, then the URL. For example, "a.png" with 100, 200 and CENTER gives
	 * "#W100#H200#SCENTERa.png". The extra 12 only sizes the builder.
	 */
	public static String clearCacheForImageUrl(String url, int maxWidth,
			int maxHeight, ImageView.ScaleType scaleType) {
		int mMaxWidth = maxWidth;
		int mMaxHeight = maxHeight;
		ImageView.ScaleType mScaleType = scaleType;

		return new StringBuilder(url.length() + 12).append("#W").append(mMaxWidth)
				.append("#H").append(mMaxHeight).append("#S").append(mScaleType)
				.append(url).toString();

	}

	/**
	 * The whole text must match Android's EMAIL_ADDRESS pattern; null gives false.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * Returns the URL itself only when it contains "profile_photo", otherwise a fixed host string.
	 * A null url throws.
	 */
	public static String clearCacheForImage(String url) {
		if (url.contains("profile_photo"))
			return url;
		else
			return "www.google.com";

	}

	/**
	 * Lines are joined without separators, so newlines are dropped; that is harmless for JSON. The
	 * text is decoded as UTF-8. On an IOException the text read so far is returned, which may be
	 * empty.
	 */
	public static String readFileFromAsset(
			Context context, String fileName) {
		StringBuilder buf = new StringBuilder();
		InputStream json1 = null;
		try {
			json1 = context.getAssets().open(fileName);
			BufferedReader in =
					new BufferedReader(new InputStreamReader(json1, "UTF-8"));
			String str;

			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (json1 != null) {
				try {
					json1.close();
				} catch (IOException e) {
				}
			}
		}
		return buf.toString();
	}

	/**
	 * Copies the bytes in 1 KB chunks, creating or overwriting the output file. The input file is
	 * left in place. Failures are only logged, and the output may be partly written.
	 */
	public static void moveFile(String inputPath,  String outputPath) {

		InputStream in = null;
		OutputStream out = null;
		try {

			in = new FileInputStream(inputPath);        
			out = new FileOutputStream(outputPath);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Each stream is nulled right after closing, so the finally block does not close it a
			// second time.
			in.close();
			in = null;

			// write the output file
			out.flush();
			out.close();
			out = null;

		} 

		catch (FileNotFoundException fnfe1) {
			Log.e("tag", fnfe1.getMessage());
		}

		catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
		finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Shows a non-cancelable dialog built from the headphone layout. The OK button calls the
	 * listener and then dismisses, and dismissal happens only when a listener was supplied.
	 */
	public static void showConfirmAlertDialogHeadphone(final Context context,
			final View.OnClickListener okListener) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.headphone_popup_layout, null, false);

		AlertDialog alertDialog =  new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle)
				.setCancelable(false)
				.setView(view).create();

		view.findViewById(R.id.btn__dialog_headphone_check__OK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(okListener!=null) {
					okListener.onClick(v);
					alertDialog.dismiss();
				}
			}
		});

		try {
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * Fills the shared MusicFileUpload singleton from one recording. post_type is always "solo",
	 * and refId is the current time in milliseconds as text. Any exception is printed, and the
	 * fields after the failing step stay unset for this call.
	 */
	public static void setupMusicFileUploadDataFromRecModel(Context context,RecordingModel recordingInfo) {
		try {
			MusicFileUpload.getInstance().setMsisdn(
					StoreManager.getInstance(context).getPrefByKey(
							"USER_MODEL_KEY_DATA"));
			MusicFileUpload.getInstance().setMedia_file(
					recordingInfo.getMediaPath());
			MusicFileUpload.getInstance().setVideo_available(
					recordingInfo.isVideo() ? "yes" : "no");
			MusicFileUpload.getInstance().setSong_code(
					recordingInfo.getRecSongCode());
			MusicFileUpload.getInstance().setPost_type("solo");
			MusicFileUpload.getInstance().setPost_title(
					recordingInfo.getPost_title());
			MusicFileUpload.getInstance().setSong_name(
					recordingInfo.getSongName());
			MusicFileUpload.getInstance().setCat_type(
					recordingInfo.getCat_type());
			MusicFileUpload.getInstance().setSong_image(
					recordingInfo.getThumbUrl());
			MusicFileUpload.getInstance().setPost_score(
					recordingInfo.getScore());
			MusicFileUpload.getInstance().setPost_duration(
					recordingInfo.getRecDuration() + "");

			MusicFileUpload.getInstance().setRefId(
					Calendar.getInstance().getTimeInMillis() + "");
			// A null sing type throws here and skips everything below. For solo posts, part_sung
			// must hold integer text; it is increased by one, so "0" becomes "1". Non-numeric text
			// throws NumberFormatException and skips the remaining setters.
			if (recordingInfo.getPost_Sing_type().equalsIgnoreCase("solo")) {
				MusicFileUpload.getInstance().setDuet_type(
						recordingInfo.getPost_Sing_type());
				MusicFileUpload.getInstance().setSong_post_id("");
				MusicFileUpload.getInstance().setInvite_followers("false");
				MusicFileUpload.getInstance().setPart_sung(
						(Integer.parseInt(MusicFileUpload.getInstance()
								.getPart_sung()) + 1) + "");
			}
			MusicFileUpload.getInstance().setAllRequestParams("");
			MusicFileUpload.getInstance().setSong_name(
					recordingInfo.getSongName());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the link as plain text with no chooser. A null, empty or "null" link shows the
	 * network-problem toast instead. Exceptions from startActivity, such as no app handling the
	 * intent, are ignored.
	 */
	public static void shareSongLink(Context context, String song_url) {

		try {
			if (Utility.isNotNULL(song_url)) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, song_url);

				context.startActivity(share);
			} else {
				showToast(context, context.getString(R.string.msg_network_problem));

			}
		} catch (Exception e) {
			
		}

	}

	/**
	 * Returns everything after the last '=', so "x?song=abc" gives "abc". With no '=', lastIndexOf
	 * gives -1 and the whole string is returned. Null or empty input gives the empty string.
	 */
	public static String getEncriptionDataFromShareSongLink(String deepLinkData) {
		String song_name = "";
		if (Utility.isNotNULL(deepLinkData)) {
			song_name = deepLinkData.substring(
					deepLinkData.lastIndexOf("=") + 1
					);
		}
		return song_name;
	}

	/**
	 * nextDouble lies in [0, 1), so each draw is 0 to 999,999. Draws below 99,999 are repeated.
	 * For example, 0.0625 gives 62,500 and is drawn again, while 0.25 gives 250,000 and is kept.
	 * The result is therefore 99,999 to 999,999.
	 */
	public static String getAutoGenNumber(){
		int value = 0;
		while (value < 99999) {
			value = (int) (SECURE_RANDOM.nextDouble() * 1000000);
		}

		return value+"";
	}

	/**
	 * Same drawing rule as getAutoGenNumber, returned as an int.
	 */
	public static int getRandomOTPValue(){
		int value = 0;
		while (value < 99999) {
			value = (int) (SECURE_RANDOM.nextDouble() * 1000000);
		}

		return value;
	}

	/**
	 * A null number sends nothing. The message goes as a single part with no sent or delivery
	 * intents, so success is never reported here. If sending throws, an alert is shown and its OK
	 * button finishes the activity.
	 */
	public static void sendSMS(final Activity context,String phoneNumber, String message){
		SmsManager smsManager = SmsManager.getDefault();
		if (phoneNumber != null) {
			try {
				smsManager.sendTextMessage(phoneNumber, null, message, null, null);
			}catch (Exception e){
				showAlertDialog(context, context.getString(R.string.msg_sms_send_failled), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						context.finish();
					}
				});
			}
		}
	}

	/**
	 * Returns null when the SIM is ready or the state is unrecognised, and a message string
	 * otherwise. Absent, network-locked, PIN-required and PUK-required all use the sim-absent
	 * message, and only the unknown state uses its own.
	 */
	public static String getSIMStatus(Context context){
		String operator=null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState();
		switch(simState)
		{
			case (TelephonyManager.SIM_STATE_ABSENT):
				operator = context.getString(R.string.msg_sim_absent); break;
			case (TelephonyManager.SIM_STATE_NETWORK_LOCKED):
				operator = context.getString(R.string.msg_sim_absent); break;
			case (TelephonyManager.SIM_STATE_PIN_REQUIRED):
				operator = context.getString(R.string.msg_sim_absent); break;
			case (TelephonyManager.SIM_STATE_PUK_REQUIRED):
				operator = context.getString(R.string.msg_sim_absent); break;
			case (TelephonyManager.SIM_STATE_READY):
				operator = null; break;
			case (TelephonyManager.SIM_STATE_UNKNOWN):
				operator = context.getString(R.string.msg_sim_unknown); break;
			default:operator = null;
		}
		return operator;
	}

	/**
	 * Looks up the VERSION_CODES names whose value equals the running SDK level, so SDK 23 gives
	 * "android : M". The fields are static, so the Object passed to getInt is ignored. A field
	 * that cannot be read becomes -1, which never matches. Several names sharing one value are
	 * appended back to back.
	 */
	private static String getOperationgSystem() {
		StringBuilder sb = new StringBuilder();
		Field[] fields = Build.VERSION_CODES.class.getFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			int sdk_int;

			try {
				sdk_int = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				sdk_int = -1;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				sdk_int = -1;
			} catch (NullPointerException npe) {
				npe.printStackTrace();
				sdk_int = -1;
			}

			if (sdk_int == Build.VERSION.SDK_INT) {
				sb.append("android : ").append(fieldName);
			}
		}

		return sb.toString();
	}

	/**
	 * Runs only while a referrer code is stored. It sends one GET request with device and user
	 * details, and on success clears the stored code so it is not sent again. On error the code
	 * stays, so a later call sends it again.
	 */
	public static void submitRefferal(Context context) {
		if (Utility.isNotNULL(StoreManager.getInstance(context).getPrefByKey(
				"REFFERER"))) {
			FirebaseMessaging.getInstance();
			HashMap<String, String> mRequestData = new HashMap<String, String>();
			// Fields not filled from the device, locale, preferences or user are sent as the fixed
			// values written here.
			mRequestData.put("lang", "en");
			mRequestData.put("ccode", context.getResources()
					.getConfiguration().locale.getCountry());
			mRequestData.put("ocid", "107");
			mRequestData.put("src", "1");
			mRequestData
					.put("os", Utility.getOperationgSystem());
			mRequestData.put("osv", android.os.Build.VERSION.RELEASE);
			mRequestData.put("model",
					android.os.Build.MANUFACTURER + ", " + Build.MODEL);
			mRequestData.put(
					"devid",
					android.provider.Settings.Secure.getString(
							context.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID));
			// `+ ""` sends the text "null" when no Firebase token is available yet.
			mRequestData.put("devpin",
					FirebaseInstanceId.getInstance().getToken() + "");
			mRequestData.put("evt", "95");
			mRequestData.put("sender", "2");
			mRequestData.put("promocode", StoreManager.getInstance(context).getPrefByKey(
					"REFFERER"));
			mRequestData.put("apiversion", "1");
			mRequestData.put("etype", "1");
			mRequestData.put("userid",
					RequestDataManager.getMSISDN(context) + "");
			mRequestData.put("serviceName", "airtelkaraoke");

			VolleyManager.makeGetRequest(
					133,
					AppConfig.BASE_URL + "app_install_via_share",

					new ResponseListener<JSONObject>() {
						@Override
						public void onReqSuccess(int reqCode, JSONObject response) {
							// The preference store is reached through the application instance
							// rather than the caller's context.
							StoreManager.getInstance(SpiceApp.getInstance())
									.savePreferences("REFFERER", "");
						}

						@Override
						public void onReqError(int reqCode, VolleyError error) {

						}
					}, mRequestData, false, context,
					RequestDataManager.getDefaultHeaderData(context), false);

		}
	}

}
