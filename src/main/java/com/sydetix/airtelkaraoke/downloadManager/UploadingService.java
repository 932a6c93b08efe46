/*
 * An Android started service that uploads one recording to the server as a multipart request and
 * keeps the shared recording list and its listeners in step with the upload. onStartCommand takes
 * a RecordingModel from the intent, marks it started, stores it through ModelManager and
 * broadcasts. It then calls uploadMedia, which builds the form fields and files and hands them to
 * VolleyManager with this service as the success, error and progress listener. transferred,
 * onResponse and onErrorResponse each update the same recordingModel field, store it and broadcast
 * "RecordingUploadUpdateRecieverAction" with the recording id, adding isError on failure. Each
 * start replaces that field, and every later callback reads it.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.asynctask.MultipartRequestOld;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.notifications.CompleteNotification;
import com.sydetix.airtelkaraoke.notifications.UploadErrorNotification;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a recording and reports its progress through broadcasts.
 */
public class UploadingService extends Service implements Response.ErrorListener,
        Response.Listener<String>, MultipartRequestOld.MultipartProgressListener {


    /**
     * The recording being uploaded; it is written by onStartCommand and read and mutated by every
     * upload callback.
     */
    private RecordingModel recordingModel;
    private Objects NOTIFICATION_CHANNEL_ID;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through startService.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY the system may restart the service with a null intent, and this check
        // then does nothing.
        if (intent != null && intent.getExtras().getSerializable("RECORDING_DATA") != null) {
            recordingModel = (RecordingModel) intent.getExtras().getSerializable("RECORDING_DATA");
            try {
                // A model already marked as started is not uploaded again, so a repeated start for
                // the same recording does not send it twice.
                if (!recordingModel.isUploadingStarted()) {
                    {
                        // The started flags are stored and broadcast before the request goes out,
                        // so listeners show the upload as started even before any progress
                        // arrives.
                        recordingModel.setUploadingStarted(true);
                        recordingModel.setUploadingError(false);
                        recordingModel.setUploaded(false);
                        ModelManager.getInstance().getRecordingListModel().updateRecordingModel(recordingModel);
                        Intent callIntentForUpdate = new Intent("RecordingUploadUpdateRecieverAction");
                        callIntentForUpdate.putExtra("reqId", recordingModel.getRecId());
                        sendBroadcast(callIntentForUpdate);

                        uploadMedia();
                    }
                }
            } catch (NullPointerException e) {
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return Service.START_STICKY;
    }

    private void uploadMedia() {
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            // Any post type other than "solo" (case ignored) also sends part_sung and duet_type;
            // invite_followers is put again below for every type, so solo posts send it too.
            if (!recordingModel.getPost_Sing_type().equalsIgnoreCase("solo")) {
                params.put("part_sung", recordingModel.getPart_sung());
                params.put("duet_type", recordingModel.getDuet_type());
                params.put("invite_followers", recordingModel.getInvite_followers() + "");
            }
            params.put("msisdn", RequestDataManager.getMSISDN(this));
            params.put("song_code", recordingModel.getRecSongCode());
            params.put("post_type", recordingModel.getPost_Sing_type());
            params.put("video_available", "" + (recordingModel.isVideo() ? "yes" : "no"));
            params.put("post_score", recordingModel.getScore());
            params.put("post_duration", recordingModel.getRecDuration() + "");
            params.put("post_title", recordingModel.getPost_title());
            params.put("post_visible_type", recordingModel.isPublic() ? "public" : "private");
            params.put("invite_followers", recordingModel.getInvite_followers() + "");
            params.put("pt_id", recordingModel.getRecId());


            // Attach the thumbnail only when it is an existing local file
            HashMap<String, File> fileMap = new HashMap<String, File>();
            if (Utility.isNotNULL(recordingModel.getThumbUrl()) && !recordingModel.getThumbUrl().startsWith("http") && new File(recordingModel.getThumbUrl()).exists()) {
                fileMap.put("post_thumbnail", new File(recordingModel.getThumbUrl()));
            }
            // The media file is added without an existence check, unlike the thumbnail.
            fileMap.put("media_file", new File(recordingModel.getMediaPath()));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "multipart/form-data");
            // With no network nothing is sent, and the model is stored and broadcast as failed.
            if (NetworkChecking.isNetworkAvailable(UploadingService.this))
                VolleyManager.uploadFile(this, 101, com.sydetix.airtelkaraoke.util.AppConfig.BASE_URL + "songlist/music_file_upload", fileMap, "", params, headers, this, this, UploadingService.this);
            else
                onErrorResponse(new VolleyError("No network"));
        } catch (Exception e) {
            // An exception raised while building the request, such as a null post type, goes
            // through the same failure path as a network error.
            onErrorResponse(new VolleyError(e));

        }
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        // The null check lets this run safely before any model has been set. Clearing
        // uploadingStarted lets a later start for this recording pass the check in onStartCommand
        // and try again.
        if (recordingModel != null) {
            recordingModel.setUploaded(false);
            recordingModel.setUploadingError(true);
            recordingModel.setUploadPercent(0);
            recordingModel.setUploadingStarted(false);
            ModelManager.getInstance().getRecordingListModel().updateRecordingModel(recordingModel);

            Intent callIntentForUpdate = new Intent("RecordingUploadUpdateRecieverAction");
            callIntentForUpdate.putExtra("isError", true);
            callIntentForUpdate.putExtra("reqId", recordingModel.getRecId());
            sendBroadcast(callIntentForUpdate);
        }
    }


    /**
     * Walks the stored list in order and starts the service for the first recording that is
     * neither uploaded nor started, at most one per call; uploaded entries are skipped even if
     * their started flag is still set.
     */
    private void checkForNext() {

        List<RecordingModel> recordingModels = ModelManager.getInstance().getRecordingListModel().getRecordingModels();

        for (RecordingModel recordingModel : recordingModels) {
            if (recordingModel.isUploaded())
                continue;
            if (!recordingModel.isUploadingStarted()) {
                Intent serviceIntent = new Intent(UploadingService.this, UploadingService.class);
                Bundle b = new Bundle();
                b.putSerializable("RECORDING_DATA", recordingModel);
                serviceIntent.putExtras(b);
                startService(serviceIntent);
                break;
            }
        }
    }


    public RecordingModel getRecordingModel() {
        return recordingModel;
    }

    public void setRecordingModel(RecordingModel recordingModel) {
        this.recordingModel = recordingModel;
    }


    /**
     * Copies the server's post details into the model, then stores it, broadcasts without isError
     * and shows a completion notification. If "post_detail" is missing, the JSONException is
     * caught below and the model is still stored and broadcast with only the flags that onResponse
     * set.
     */
    private void saveRecordingRoSp(JSONObject response) {
        Intent callIntentForUpdate = new Intent("RecordingUploadUpdateRecieverAction");
        try {
            JSONObject jsonObject = response.getJSONObject("post_detail");
            if (jsonObject == null)
                return;
            recordingModel.setLove_count(jsonObject.optString("love_count"));
            recordingModel.setPostCode(jsonObject.optString("post_code"));
            // The media path is replaced by the server's play URL, so after success the model no
            // longer points at the local file.
            recordingModel.setMediaPath(jsonObject.optString("url_play"));
            recordingModel.setUrl_play(jsonObject.optString("url_play"));
            recordingModel.setShared_post(jsonObject.optString("shared_post"));
            recordingModel.setMetadata_url(jsonObject.optString("metadata_url"));
            recordingModel.setPlay_backtrack_url(jsonObject.optString("play_backtrack_url"));
            if (Utility.isNotNULL(recordingModel.getThumbUrl()) && !recordingModel.isLocalThumb()) {
                try {
                    recordingModel.setThumbUrl(jsonObject.getString("url_thumbnail"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    recordingModel.setThumbUrl(jsonObject.getString("url_thumbnail"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Only the first singer is read; a missing or empty array throws, which is logged,
                // leaving the singer fields unchanged while the remaining fields are still copied.
                recordingModel.setSinger_name(jsonObject.getJSONArray("singers").getJSONObject(0).optString("user_id"));
                recordingModel.setSinger_image(jsonObject.getJSONArray("singers").getJSONObject(0).optString("user_profile_photo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when post_detail was parsed, so a response without it never gets this
            // flag.
            recordingModel.setRecodedOrNot(true);
            recordingModel.setLyricsUrl(jsonObject.optString("lyrics"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModelManager.getInstance().getRecordingListModel().updateRecordingModel(recordingModel);
        callIntentForUpdate.putExtra("reqId", recordingModel.getRecId());
        sendBroadcast(callIntentForUpdate);
        String message = "Song : " + recordingModel.getSongName() + " Uploaded Successfully";
        CompleteNotification.notify(this, message, (int) Calendar.getInstance().getTimeInMillis() % 100, recordingModel.getShared_post());
    }


    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Success requires errorCode to be exactly "0"; a missing errorCode gives "" and takes
            // the failure branch.
            if ("0".equalsIgnoreCase("" + jsonObject.optString("errorCode"))) {
                recordingModel.setUploaded(true);
                recordingModel.setUploadingStarted(false);
                recordingModel.setUploadingError(false);
                recordingModel.setUploadPercent(100);
                // The success flags are set first so that saveRecordingRoSp stores and broadcasts
                // them together with the server fields.
                saveRecordingRoSp(jsonObject);
            } else {
                recordingModel.setUploaded(false);
                recordingModel.setUploadingError(true);
                recordingModel.setUploadPercent(0);
                recordingModel.setUploadingStarted(false);
                ModelManager.getInstance().getRecordingListModel().updateRecordingModel(recordingModel);
                Intent callIntentForUpdate = new Intent("RecordingUploadUpdateRecieverAction");
                callIntentForUpdate.putExtra("isError", true);
                callIntentForUpdate.putExtra("reqId", recordingModel.getRecId());
                sendBroadcast(callIntentForUpdate);
                // Unlike onErrorResponse, a rejected or unparseable server reply also raises a
                // user notification.
                UploadErrorNotification.notify(this, recordingModel, 1);

            }
        } catch (JSONException e) {
            // An unparseable response is stored as failed, broadcast and notified, like the
            // error branch above.
            recordingModel.setUploaded(false);
            recordingModel.setUploadingError(true);
            recordingModel.setUploadPercent(0);
            recordingModel.setUploadingStarted(false);
            ModelManager.getInstance().getRecordingListModel().updateRecordingModel(recordingModel);
            Intent callIntentForUpdate = new Intent("RecordingUploadUpdateRecieverAction");
            callIntentForUpdate.putExtra("isError", true);
            callIntentForUpdate.putExtra("reqId", recordingModel.getRecId());
            sendBroadcast(callIntentForUpdate);
            UploadErrorNotification.notify(this, recordingModel, 1);
        }

    }


    @Override
    public void transferred(long transferred, int progress) {
        // Any progress callback clears the error flag on the in-memory model, even when nothing is
        // stored or broadcast.
        recordingModel.setUploadingError(false);
        // Stores and broadcasts only when the percentage changes, which cuts repeated updates; for
        // example, progress 37, 37, 38 produces two broadcasts. Progress 0 always broadcasts, so
        // the start of a transfer is reported even when the stored percentage is already 0.
        if (recordingModel.getUploadPercent() != progress || progress == 0) {
            recordingModel.setUploadPercent(progress);
            recordingModel.setUploadingStarted(true);
            recordingModel.setUploadingError(false);
            recordingModel.setUploaded(false);
            ModelManager.getInstance().getRecordingListModel().updateRecordingModel(recordingModel);
            Intent callIntentForUpdate = new Intent("RecordingUploadUpdateRecieverAction");
            callIntentForUpdate.putExtra("reqId", recordingModel.getRecId());
            sendBroadcast(callIntentForUpdate);
        }
    }


}
