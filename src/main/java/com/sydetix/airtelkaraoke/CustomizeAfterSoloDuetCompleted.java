/*
 * Lets the user title a finished recording, choose public or private, and optionally pick and crop
 * a thumbnail. It then either hands a new recording to a background upload service or sends an
 * edit of an existing post to the server. onCreate picks the mode from the "editinfo" extra:
 * without it, fields of the shared MusicFileUpload singleton fill metadata_musicupload; with it, a
 * serialized SongDetail fills the title and image. The save click later reads publicOrPrivate,
 * isInviteFollower and pickupSongPicfiles, which the switch listeners and onActivityResult set.
 * Most exits report back to the caller with result code 2 and "code"/"data" extras.
 */
package com.sydetix.airtelkaraoke;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.asynctask.MultipartRequestOld;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.downloadManager.UploadingService;
import com.sydetix.airtelkaraoke.fragment.ShareDialogFragment;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicFileUpload;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.util.AppConfig;
import com.sydetix.airtelkaraoke.util.CommunicationConstants;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import siclo.com.ezphotopicker.api.EZPhotoPick;
import siclo.com.ezphotopicker.api.EZPhotoPickStorage;
import siclo.com.ezphotopicker.api.models.EZPhotoPickConfig;
import siclo.com.ezphotopicker.api.models.PhotoSource;

/**
 * Customize the Public Sharable Content.
 */
public class CustomizeAfterSoloDuetCompleted extends AppCompatActivity implements View.OnClickListener, ResponseListener<JSONObject>, CommunicationConstants, Response.ErrorListener, Response.Listener<String>, MultipartRequestOld.MultipartProgressListener {

    private AppCompatImageView img_close;
    private ImageView img_song;
    private EditText edt_song_title;
    private MusicFileUpload musicFileUpload;
    private TextView text_save;
    /**
     * True means public; the public switch listener keeps it in step with the switch, and both
     * save paths read it.
     */
    private boolean publicOrPrivate = true;
    private Switch switch_ispublic, switch_isinvite;
    private ProgressDialog progressDialog;
    private String videoMixThumbPath;
    /**
     * Not reassigned anywhere in this class, so each save click builds a fresh ProgressDialog.
     */
    private Boolean showProgressDialog = true;
    /**
     * Starts true and changes only through the invite switch listener; it is sent as the string
     * "true" or "false".
     */
    private Boolean isInviteFollower = true;
    private TextView toolbar_title;
    private String MetadataPath;
    /**
     * A value that passes Utility.isNotNULL selects edit mode for an existing post; null or empty
     * selects new-recording mode.
     */
    private String editaction;
    private SongDetail songDetail;
    /**
     * These HTML labels are rendered into the switches with Html.fromHtml; the two public labels
     * are filled in onCreate because getString needs the activity's resources.
     */
    private String public_yes = "", public_no;
    private String invite_yes = "<large>Invite my follower</large><br> <small>keep them in the loop so they can sing with you</small>";
    private String invite_no = "<large>Invite my follower</large><br> <small>Don't invite any follower </small>";
    /**
     * Request fields for a new recording, filled twice in onCreate and completed with title,
     * visibility, invite flag and pt_id on save.
     */
    HashMap<String, String> metadata_musicupload;
    NetworkChecking networkChecking;
    private LinearLayout ll_img_cam;
    private String pickupSongPicUrl;
    /**
     * Holds the cropped thumbnail from onActivityResult; it stays null until a crop succeeds, and
     * null means no new thumbnail is attached on save.
     */
    private File defaultFiles, pickupSongPicfiles;
    /**
     * Form fields for the edit_post request, rebuilt on every edit-mode save.
     */
    HashMap<String, String> music_details_update;
    /**
     * Created in onCreate on the main thread so that transferred() can post dialog updates back to
     * it.
     */
    private Handler handler;
    private View view_horizontal_line_bottom_most;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.customizeaftersoloduetcompleted);
        getSupportActionBar().hide();
        // Each label is a large title line and a small subtitle line, joined by a line break.
        public_yes = "<large>" + getString(R.string.post_public) + "</large><br> <small>" + getString(R.string.txt_subtitle_public) + "</small>";
        public_no = "<large>" + getString(R.string.post_private) + "</large><br> <small>" + getString(R.string.txt_subtitle_private) + "</small>";
        handler = new Handler();
        networkChecking = new NetworkChecking(CustomizeAfterSoloDuetCompleted.this);
        MetadataPath = getIntent().getStringExtra("MetadataPath");
        metadata_musicupload = new HashMap<>();


        // The singleton carries the finished recording's data (media path, song code, post type
        // and more), and this class reads it throughout.
        musicFileUpload = MusicFileUpload.getInstance();
        view_horizontal_line_bottom_most = findViewById(R.id.view_horizontal_line_bottom_most);
        ll_img_cam = (LinearLayout) findViewById(R.id.ll_img_cam);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        switch_isinvite = (Switch) findViewById(R.id.switch_isinvite);
        img_song = (ImageView) findViewById(R.id.img_song);
        edt_song_title = (EditText) findViewById(R.id.edt_title_song);
        edt_song_title.setHint(getString(R.string.txt_saysomething_aboutsong));

        switch_ispublic = (Switch) findViewById(R.id.switch_ispublic);
        text_save = (TextView) findViewById(R.id.text_save);
        img_close = (AppCompatImageView) findViewById(R.id.img_close);

        // If reading the extra throws, editaction becomes empty, which selects new-recording mode.
        try {
            editaction = getIntent().getStringExtra("editinfo");
        } catch (Exception e) {
            editaction = "";
        }


        // New-recording mode: copy the singleton's fields into the request map.
        if (!Utility.isNotNULL(editaction)) {
            try {
                // If getPost_type() returns null, equalsIgnoreCase throws, and the catch below
                // skips every put in this block.
                if (!MusicFileUpload.getInstance().getPost_type().equalsIgnoreCase("solo")) {
                    metadata_musicupload.put("part_sung", musicFileUpload.getPart_sung());
                    metadata_musicupload.put("duet_type", musicFileUpload.getDuet_type());
                    // An unset song_post_id is sent as an empty string rather than null.
                    metadata_musicupload.put("song_post_id", Utility.isNotNULL(musicFileUpload.getSong_post_id()) ? musicFileUpload.getSong_post_id() : "");
                    // At this point isInviteFollower still holds its initial true.
                    metadata_musicupload.put("invite_followers", "" + isInviteFollower);
                }


                metadata_musicupload.put("msisdn", musicFileUpload.getMsisdn());
                metadata_musicupload.put("song_code", musicFileUpload.getSong_code());
                metadata_musicupload.put("post_type", musicFileUpload.getPost_type());
                metadata_musicupload.put("video_available", musicFileUpload.getVideo_available());
                metadata_musicupload.put("post_score", musicFileUpload.getPost_score());
                metadata_musicupload.put("post_duration", musicFileUpload.getPost_duration());
                // The thumbnail is loaded with Picasso only when the singleton has a song image.
                if (Utility.isNotNULL(musicFileUpload.getSong_image())) {
                    Picasso.with(CustomizeAfterSoloDuetCompleted.this).load(musicFileUpload.getSong_image()).into(img_song);

                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }

        } else {
            // Edit mode: the post arrives as the serializable extra "song_de"; if it is null, the
            // title, image and toolbar keep their defaults.
            songDetail = (SongDetail) getIntent().getSerializableExtra("song_de");

            if (songDetail != null) {
                if (Utility.isNotNULL(songDetail.getUrl_thumbnail())) {
                    // Volley's ImageLoader fills the view's background, while the Picasso call
                    // below loads the same URL into the image content; on error the background
                    // falls back to bkg_profile.
                    SpiceApp.getInstance().getImageLoader().get(songDetail.getUrl_thumbnail(), new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            img_song.setBackgroundResource(R.drawable.bkg_profile);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                            // Volley's ImageLoader can call onResponse with a null bitmap before
                            // the image has loaded, and this check skips that call.
                            if (response.getBitmap() != null) {
                                img_song.setBackground(new BitmapDrawable(getResources(), response.getBitmap()));
                            }
                        }
                    });
                }
                toolbar_title.setText(getString(R.string.txt_edit));
                if (Utility.isNotNULL(songDetail.getUrl_thumbnail())) {
                    Picasso.with(CustomizeAfterSoloDuetCompleted.this).load(songDetail.getUrl_thumbnail()).into(img_song);
                }
                edt_song_title.setText(songDetail.getPost_title());
                // Puts the cursor after the existing title; this assumes getPost_title() is
                // non-null, since no catch surrounds it.
                edt_song_title.setSelection(songDetail.getPost_title().length());

            }
        }


        ll_img_cam.setOnClickListener(this);
        // The invite switch and its divider are hidden here, and every branch below and in the
        // public switch listener hides them as well, so they stay hidden.
        switch_isinvite.setVisibility(View.GONE);
        view_horizontal_line_bottom_most.setVisibility(View.GONE);
        if (!(MusicFileUpload.getInstance().getPost_type() + "").equalsIgnoreCase("solo")) {
            switch_isinvite.setVisibility(View.GONE);
            view_horizontal_line_bottom_most.setVisibility(View.GONE);
        } else {
            switch_isinvite.setVisibility(View.GONE);
            view_horizontal_line_bottom_most.setVisibility(View.GONE);
        }
        // Each toggle writes the visibility into the singleton, swaps the label and updates
        // publicOrPrivate.
        switch_ispublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // saveRecordingData later copies this singleton value into the RecordingModel.
                musicFileUpload.setPost_visible_type(isChecked ? "public" : "private");
                if (isChecked) {
                    switch_ispublic.setText(Html.fromHtml(public_yes));
                    if (songDetail != null && !(songDetail.getPost_type()+"").equalsIgnoreCase("solo")) {
                        if (MusicFileUpload.getInstance()==null && "solo".equalsIgnoreCase(MusicFileUpload.getInstance().getPost_type())) {
                            switch_isinvite.setVisibility(View.GONE);
                            view_horizontal_line_bottom_most.setVisibility(View.GONE);
                        } else {
                            switch_isinvite.setVisibility(View.GONE);
                            view_horizontal_line_bottom_most.setVisibility(View.GONE);
                        }
                    }
                    else{
                        switch_isinvite.setVisibility(View.GONE);
                        view_horizontal_line_bottom_most.setVisibility(View.GONE);
                    }
                    publicOrPrivate = true;
                }
                else {
                    switch_ispublic.setText(Html.fromHtml(public_no));
                    switch_isinvite.setVisibility(View.GONE);
                    view_horizontal_line_bottom_most.setVisibility(View.GONE);
                    publicOrPrivate = false;
                }

            }
        });
        // Set before setChecked below: if that call does not change the checked state, the
        // listener does not run and this label remains.
        switch_ispublic.setText(Html.fromHtml(public_no));
        switch_isinvite.setText(Html.fromHtml(invite_no));


        // In edit mode this assumes songDetail and its visible type are non-null. A private post
        // starts unchecked; every other case, including all new recordings, starts checked, and
        // the listener then switches the label to the public text.
        if (Utility.isNotNULL(editaction) && songDetail.getPost_visible_type().equalsIgnoreCase("private")) {
            switch_ispublic.setChecked(false);
        } else {
            switch_ispublic.setChecked(true);
        }
        switch_isinvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch_isinvite.setText(Html.fromHtml(invite_yes));
                    isInviteFollower = true;

                } else {
                    switch_isinvite.setText(Html.fromHtml(invite_no));
                    isInviteFollower = false;

                }

            }
        });
        // A second fill of the map, which runs in both modes and overwrites the keys above. It
        // uses an exact "solo" match, adds allRequestParams, and puts song_post_id without the
        // empty-string fallback.
        try {
            if (!"solo".equals(MusicFileUpload.getInstance().getPost_type())) {
                metadata_musicupload.put("part_sung", musicFileUpload.getPart_sung());
                metadata_musicupload.put("duet_type", musicFileUpload.getDuet_type());
                metadata_musicupload.put("song_post_id", musicFileUpload.getSong_post_id());
                metadata_musicupload.put("invite_followers", "" + isInviteFollower);
            }
            metadata_musicupload.put("msisdn", musicFileUpload.getMsisdn());
            metadata_musicupload.put("song_code", musicFileUpload.getSong_code());
            metadata_musicupload.put("post_type", musicFileUpload.getPost_type());
            metadata_musicupload.put("video_available", musicFileUpload.getVideo_available());
            metadata_musicupload.put("allRequestParams", musicFileUpload.getAllRequestParams());

        } catch (Exception ex) {

            ex.printStackTrace();

        }
        text_save.setOnClickListener(this);
        img_close.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // One handler serves the close button, the save button and the thumbnail picker area.
        switch (v.getId()) {
            case R.id.img_close:
                // A confirmation dialog for discarding the recording, built anew on each close
                // click.
                Dialog dialog = new Dialog(CustomizeAfterSoloDuetCompleted.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialogfor_delete_recording);
                dialog.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel replaces the result code 2 set below with RESULT_CANCELED, and
                        // the activity stays open.
                        setResult(RESULT_CANCELED);
                        dialog.cancel();
                    }
                });
                dialog.findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The activity finishes only when Utility.deleteFile reports success;
                            // on failure the dialog stays open, and exceptions are swallowed.
                            if (musicFileUpload != null &&
                                    Utility.deleteFile(musicFileUpload.getMedia_file())) {
                                finish();
                            }
                        } catch (Exception ex) {
                        }
                    }
                });

                // Reusing the launching intent sends its extras back too. "code" carries the post
                // code in edit mode and "101" otherwise.
                Intent myintent = getIntent();
                if (myintent == null) {
                    myintent = new Intent();
                }
                try {
                    if (songDetail != null) {
                        myintent.putExtra("code", songDetail.getPost_code());
                    } else {
                        myintent.putExtra("code", "101");
                    }
                    myintent.putExtra("data", edt_song_title.getText().toString());
                } catch (Exception ex) {
                }
                // The result is set before the dialog is shown, so finishing through delete also
                // returns code 2; in edit mode the activity closes at once without asking.
                setResult(2, myintent);
                if (Utility.isNotNULL(editaction)) {
                    finish();
                } else {
                    dialog.show();
                }
                break;

            case R.id.text_save:

                // Edit mode: send the changed title, visibility and optional thumbnail to the
                // edit_post endpoint.
                if (Utility.isNotNULL(editaction)) {
                    // In edit mode the dialog is created but not shown.
                    if (showProgressDialog) {
                        progressDialog = new ProgressDialog(CustomizeAfterSoloDuetCompleted.this);
                        progressDialog.setCancelable(false);
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();

                    }
                    // Starts from the default subscriber fields supplied by
                    // Utility.getDefaultMsIsdnData, then adds the post fields.
                    music_details_update = Utility.getDefaultMsIsdnData(CustomizeAfterSoloDuetCompleted.this);
                    music_details_update.put("post_code", songDetail.getPost_code());
                    music_details_update.put("post_title", edt_song_title.getText().toString());
                    music_details_update.put("post_visible_type", publicOrPrivate ? "public" : "private");
                    // Solo posts always send "true"; other post types send the current
                    // isInviteFollower.
                    music_details_update.put("invite_followers", songDetail.getPost_type().equalsIgnoreCase("solo") ? "true" : String.valueOf(isInviteFollower));
                    HashMap<String, File> FilesDataMap = new HashMap<>();
                    if (pickupSongPicfiles != null) {
                        // Only a newly cropped image is attached, under the key "postThumbnail".
                        FilesDataMap.put("postThumbnail", pickupSongPicfiles);
                    }
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "multipart/form-data");

                    // Without a network nothing is sent and no message is shown.
                    if (NetworkChecking.isNetworkAvailable(CustomizeAfterSoloDuetCompleted.this)) {
                        // Request code 115 matches the case in onReqSuccess; the activity itself
                        // is passed for every callback argument.
                        VolleyManager.uploadFile(this, 115, AppConfig.BASE_URL + "edit_post", FilesDataMap, "", music_details_update, headers, CustomizeAfterSoloDuetCompleted.this, this, CustomizeAfterSoloDuetCompleted.this);
                    }

                } else {
                    // New-recording mode: complete the request map from the current screen state.
                    metadata_musicupload.put("post_title", edt_song_title.getText().toString());
                    metadata_musicupload.put("post_visible_type", publicOrPrivate ? "public" : "private");
                    metadata_musicupload.put("invite_followers", "" + isInviteFollower);

                    metadata_musicupload.put("pt_id", MusicFileUpload.getInstance().getRefId());

                    // show dialog
                    if (showProgressDialog) {
                        progressDialog = new ProgressDialog(CustomizeAfterSoloDuetCompleted.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.dialog_progress));
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();

                    }
                    // The thumbnail is the cropped file if one exists, else the song image when it
                    // is a local path (not starting with "http"); a null song image throws, and
                    // the empty catch skips it.
                    HashMap<String, File> FilesDataMap = new HashMap<>();
                    if (pickupSongPicfiles != null) {
                        FilesDataMap.put("post_thumbnail", pickupSongPicfiles);
                    } else {
                        try {
                            if (!musicFileUpload.getSong_image().startsWith("http")) {
                                FilesDataMap.put("post_thumbnail", new File(musicFileUpload.getSong_image()));
                            }
                        } catch (Exception ex) {
                        }
                    }
                    if (musicFileUpload == null) {
                        musicFileUpload = MusicFileUpload.getInstance();
                    }
                    if (musicFileUpload != null) {
                        FilesDataMap.put("media_file", new File(musicFileUpload.getMedia_file()));
                    }
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "multipart/form-data");
                    // The result of this check is not used; saveRecordingData checks the network
                    // again itself.
                    NetworkChecking.isNetworkAvailable(CustomizeAfterSoloDuetCompleted.this);
                    // the upload itself is started by UploadingService
                    saveRecordingData();
                }
                break;
            case R.id.ll_img_cam:
                // Opens the gallery picker; the chosen photo comes back through onActivityResult.
                // A RuntimeException shows a permission toast instead.
                try {
                    EZPhotoPickConfig config = new EZPhotoPickConfig();
                    config.photoSource = PhotoSource.GALLERY;
                    EZPhotoPick.startPhotoPickActivity(this, config);
                } catch (RuntimeException e) {
                    Toast.makeText(this, "Its seems like unable to find sufficent permission.", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    @Override
    public void onReqSuccess(int reqCode, JSONObject response) {

        // Codes 115 and 101 show the same toast; any other code still closes the screen with a
        // result.
        switch (reqCode) {
            case 115:

                Toast.makeText(this, "Data update successfully .", Toast.LENGTH_SHORT).show();
                break;
            case 101:
                Toast.makeText(this, "Data update successfully .", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Packs the same result as the close button: the post code, or "101" when there is no
        // SongDetail, plus the current title.
        Intent myintent = getIntent();
        if (myintent == null) {
            myintent = new Intent();
        }

        try {
            if (songDetail != null) {
                myintent.putExtra("code", songDetail.getPost_code());
            } else {
                myintent.putExtra("code", "101");
            }
            myintent.putExtra("data", edt_song_title.getText().toString());
        } catch (Exception ex) {
        }
        setResult(2, myintent);
        finish();


    }


    /**
     * Builds a RecordingModel from the singleton and the typed title, starts UploadingService when
     * a network is available, adds the model to the shared recording list, broadcasts "NEWREC" and
     * finishes. Without a network the model is still added, marked as not uploaded, and no upload
     * starts here.
     */
    private void saveRecordingData() {
        RecordingModel recordingModel = new RecordingModel();
        try {
            recordingModel.setRecId(musicFileUpload.getRefId());
            recordingModel.setCat_type(musicFileUpload.getCat_type());
            recordingModel.setPost_Sing_type(musicFileUpload.getPost_type());
            recordingModel.setSongName(musicFileUpload.getSong_name());
            recordingModel.setCat_type(musicFileUpload.getCat_type());
            recordingModel.setMediaPath(musicFileUpload.getMedia_file());
            recordingModel.setRecSongCode(musicFileUpload.getSong_code());
            recordingModel.setRecSongId(musicFileUpload.getSong_post_id());
            recordingModel.setLove_count("0");
            recordingModel.setRecDuration(musicFileUpload.getPost_duration());
            recordingModel.setLiked(false);
            recordingModel.setThumbUrl(musicFileUpload.getSong_image());
            recordingModel.setAllRequestParams(musicFileUpload.getAllRequestParams());
            recordingModel.setInvite_followers("" + isInviteFollower);
            recordingModel.setDuet_type(musicFileUpload.getDuet_type());
            recordingModel.setPart_sung(musicFileUpload.getPart_sung());
            recordingModel.setPost_title(edt_song_title.getText().toString() + "");
            // Reads the visibility that the public switch listener wrote into the singleton.
            recordingModel.setPost_visible_type(musicFileUpload.getPost_visible_type());
            recordingModel.setRecodedOrNot(true);
            recordingModel.setUploaded(false);
            recordingModel.setUploadingError(false);
            recordingModel.setUploadingStarted(false);
            // A cropped thumbnail path replaces the song image set above.
            if (pickupSongPicfiles != null) {
                recordingModel.setThumbUrl(pickupSongPicfiles.getAbsolutePath());
            }


            recordingModel.setScore(musicFileUpload.getPost_score());
            // Video counts when the value is "yes" or "true", in any letter case. A null value
            // throws, and the catch then dismisses the dialog and leaves the activity open.
            recordingModel.setVideo(musicFileUpload.getVideo_available().equalsIgnoreCase("yes") | musicFileUpload.getVideo_available().equalsIgnoreCase("true"));



            if (NetworkChecking.isNetworkAvailable(CustomizeAfterSoloDuetCompleted.this)) {
                Intent intent = new Intent(CustomizeAfterSoloDuetCompleted.this, UploadingService.class);
                Bundle b = new Bundle();
                b.putSerializable("RECORDING_DATA", recordingModel);
                intent.putExtras(b);
                startService(intent);
            }
            // A static flag in AppConfig, set so that other screens can tell a recording was just
            // saved.
            AppConfig.comefromRecSuccess = true;
            ModelManager.getInstance().getRecordingListModel().addRecording(recordingModel);
            sendBroadcast(new Intent("NEWREC"));
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Reached only when no step above threw.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }


    }

    /**
     * Turns a successful upload reply into a RecordingModel, merging the server's "post_detail"
     * object with the singleton, adds it to the recording list and shows the share dialog.
     * onResponse calls it when editaction is null.
     */
    private void saveRecordingRoSp(final JSONObject js_res) {
        Intent shareSong = new Intent(this, SharedSongWithSocialMediaActivity.class);

        // The Handler is bound to the calling thread's looper, so the work runs later on that
        // thread; the dialog itself is shown through runOnUiThread.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject objPost = null;
                try {
                    objPost = js_res.getJSONObject("post_detail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without a "post_detail" object nothing is added and no dialog is shown.
                if (objPost == null) {
                    return;
                }
                final RecordingModel recordingModel = new RecordingModel();
                recordingModel.setCat_type(musicFileUpload.getCat_type());
                recordingModel.setMediaPath(musicFileUpload.getMedia_file());
                recordingModel.setRecSongId(musicFileUpload.getSong_post_id());
                recordingModel.setRecSongCode(musicFileUpload.getSong_code());
                recordingModel.setPost_Sing_type(musicFileUpload.getPost_type());
                recordingModel.setCat_type(musicFileUpload.getCat_type());
                // The song name set from the title here is later replaced by getSong_name().
                recordingModel.setSongName(edt_song_title.getText() == null ? "" : edt_song_title.getText().toString());
                // Only an exact "yes" counts as video here, unlike saveRecordingData, which also
                // accepts "true".
                recordingModel.setVideo("yes".equals(musicFileUpload.getVideo_available()));
                recordingModel.setScore(musicFileUpload.getPost_score());
                recordingModel.setRecDuration(musicFileUpload.getPost_duration());
                recordingModel.setThumbUrl(musicFileUpload.getSong_image());
                recordingModel.setLiked(objPost.optBoolean("is_current_user_liked"));
                recordingModel.setPublic(publicOrPrivate);

                recordingModel.setLove_count(objPost.optString("love_count"));
                recordingModel.setPostCode(objPost.optString("post_code"));
                recordingModel.setShared_post(objPost.optString("shared_post"));


                // Both branches take the server's url_thumbnail; if the key is missing, the
                // singleton's song image set above remains.
                if (Utility.isNotNULL(recordingModel.getThumbUrl()) && !recordingModel.isLocalThumb()) {
                    try {
                        recordingModel.setThumbUrl(objPost.getString("url_thumbnail"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        recordingModel.setThumbUrl(objPost.getString("url_thumbnail"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                try {
                    // Takes the first singer's user_id and photo; a missing or empty "singers"
                    // array throws, and the catch leaves both fields unset.
                    recordingModel.setSinger_name(objPost.getJSONArray("singers").getJSONObject(0).optString("user_id"));
                    recordingModel.setSinger_image(objPost.getJSONArray("singers").getJSONObject(0).optString("user_profile_photo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recordingModel.setRecodedOrNot(true);
                recordingModel.setSongName(musicFileUpload.getSong_name());
                recordingModel.setCat_type(musicFileUpload.getCat_type());
                recordingModel.setLyricsUrl(objPost.optString("lyrics"));

                ModelManager.getInstance().getRecordingListModel().addRecording(recordingModel);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recordingModel != null) {
                            ShareDialogFragment shareDialog = new ShareDialogFragment();
                            shareDialog.setMusicItemModel(recordingModel);
                            shareDialog.setFinishStarter(true);
                            shareDialog.show(getSupportFragmentManager(), "ShareDialogFragment");
                        }
                    }
                });
            }
        });


    }

    @Override
    public void onReqError(int reqCode, VolleyError error) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes the dialog without a message; the activity stays open, so the user can save
        // again.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();

        }

    }


    @Override
    public void onResponse(String response) {
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog.dismiss();

            }
            JSONObject js_res = new JSONObject(response);
            if (js_res.optString("errorCode").equals("0")) {
                // This tests only for null, so an empty editaction also takes the edit branch
                // here.
                if (editaction != null) {
                    Toast.makeText(this, js_res.optString("errorMessage"), Toast.LENGTH_SHORT).show();
                    Intent myintent = getIntent();
                    if (myintent == null) {
                        myintent = new Intent();
                    }

                    try {
                        // If the reply has no "post" object, optJSONObject returns null; the call
                        // then throws, and the extras added before it remain.
                        myintent.putExtra("code", js_res.optJSONObject("post").optString("post_code"));
                        myintent.putExtra("post_title", js_res.optJSONObject("post").optString("post_title"));
                        myintent.putExtra("update_image_url", js_res.optJSONObject("post").optString("url_thumbnail"));

                        myintent.putExtra("data", edt_song_title.getText().toString());
                    } catch (Exception ex) {
                    }
                    setResult(2, myintent);
                    finish();

                } else {
                    saveRecordingRoSp(js_res);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void transferred(long num, int progress) {

        // Posted to the main-thread handler because the dialog must be touched on the UI thread;
        // the count and progress arguments are not used.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setMessage(getString(R.string.dialog_progress));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three paths: a finished crop stores the thumbnail, a crop error leaves it unchanged, and
        // a gallery pick starts the crop.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri uri = UCrop.getOutput(data);
            try {
                // If getBitmap throws, pickupSongPicfiles keeps its earlier value; the preview is
                // decoded from the file path, not from this bitmap.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(CustomizeAfterSoloDuetCompleted.this.getContentResolver(), uri);
                pickupSongPicfiles = new File(uri.getPath());
                img_song.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {

            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop error leaves pickupSongPicfiles and the preview unchanged.
            final Throwable cropError = UCrop.getError(data);
        } else {
            // photo picked from the gallery: store it and open the square crop screen
            if (requestCode == 9068 && resultCode == RESULT_OK) {
                try {
                    EZPhotoPickStorage storage = new EZPhotoPickStorage(CustomizeAfterSoloDuetCompleted.this);
                    Bitmap bitmap = storage.loadLatestStoredPhotoBitmap();
                    // Saves the picked bitmap as "<mobile>_temp" in the profile directory and
                    // crops it into "<mobile>_temp_cropped.png". The crop is square and capped at
                    // the screen width on both sides, e.g. 1080x1080 on a 1080-pixel-wide screen.
                    // The result returns with UCrop.REQUEST_CROP.
                    UCrop.of(Utility.saveBitmapInFile(bitmap, Utility.getProfileBaseURLDIR(CustomizeAfterSoloDuetCompleted.this), ModelManager.getInstance().getUserModel().getmMobNumber() + "_" + "temp"), Uri.parse(Utility.getProfileBaseURLDIR(CustomizeAfterSoloDuetCompleted.this) + "/" + ModelManager.getInstance().getUserModel().getmMobNumber() + "_" + "temp" + "_cropped.png"))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(Utility.getScreenWidth(CustomizeAfterSoloDuetCompleted.this), Utility.getScreenWidth(CustomizeAfterSoloDuetCompleted.this))
                            .start(CustomizeAfterSoloDuetCompleted.this);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException npe) {

                } catch (Exception ex) {

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses a fresh intent and always sends code "101", even in edit mode, followed by result
        // code 2.
        Intent myintent = new Intent();
        try {
            myintent.putExtra("code", "101");
            myintent.putExtra("data", edt_song_title.getText().toString());
        } catch (Exception ex) {
        }
        setResult(2, myintent);
        finish();
    }


}
