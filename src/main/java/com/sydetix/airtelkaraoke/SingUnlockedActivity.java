/*
 * Shows the screen for starting karaoke on one chosen song and runs solo recording from the track
 * download to the upload setup. initializeByIntent reads the "fromActivity" tag and fills one of
 * five model fields, from ModelManager or from the serialized "musicData" extra. It then sets the
 * title and songName and hides the duet button for HAMDNAD or TILAWAT songs. Tapping img_solo
 * downloads a metadata file and a backing track for that same model, moves the track, sets up
 * DataManager and starts solo singing. onActivityResult moves the recorded file, reads its
 * duration and fills the MusicFileUpload singleton before opening CustomizeAfterSoloDuetCompleted.
 */
package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.asynctask.MultipartRequestOld;
import com.sydetix.airtelkaraoke.downloadManager.DownloadListener;
import com.sydetix.airtelkaraoke.downloadManager.DownloadManager;
import com.sydetix.airtelkaraoke.downloadManager.FileDataModel;
import com.sydetix.airtelkaraoke.model.CategoryTabModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicFileUpload;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.OriginalSongDetail;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.model.UserModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.AppConfig;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.Utility;

import commonutils.DataManager;
import commonutils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Besides view clicks, it serves as the multipart progress listener (transferred), the Volley
 * response and error listener (toasts), and the dialog listener that only dismisses. That dialog
 * listener is handed to the cancel-recording alerts. Java resolves the two onClick methods by
 * parameter type.
 */
public class SingUnlockedActivity extends AppCompatActivity implements View.OnClickListener, MultipartRequestOld.MultipartProgressListener, Response.Listener<String>, Response.ErrorListener, DialogInterface.OnClickListener {

    /**
     * Tag that decides which model field is valid. onCreate, initializeByIntent and onClick each
     * compare it case-insensitively against the same set of values, so a new source must be added
     * to both dispatch chains.
     */
    private String fromActivity;
    /**
     * Set only for the "listen"-style tags; it comes from ModelManager and may be null, which
     * initializeByIntent checks before using it.
     */
    private SongDetail songDetail;
    /**
     * Set for "home", "search" and any unrecognised tag, from the "musicData" extra. onClick's
     * final else branch uses it.
     */
    private MusicItemModel musicModel;
    /**
     * Set only for the "singInfo" tag, from the shared ModelManager instance rather than from the
     * Intent.
     */
    private OriginalSongDetail originalSongDetail;
    /**
     * Set only for the "feedAdapter" tag, from the "musicData" extra.
     */
    private MusicItemModelPost musicItemModelPost;
    /**
     * Set only for the "recording" tag. Its song code comes from getRecSongCode and its name from
     * getSongName, unlike the other models.
     */
    private RecordingModel recordingModel;
    private int SOLO_REQUEST;
    private int DUET_REQUEST;
    /**
     * Created on the main thread in onCreate. Posting through it makes the TextView update in
     * transferred run on the main thread, whichever thread reports progress.
     */
    private Handler handler;
    private MusicFileUpload musicFileUpload;
    /**
     * Title text of the chosen song, or "" when the model has no name. It goes into the analytics
     * event and into the upload as the song name.
     */
    private String songName;

    /**
     * Holds the paths returned by getMusicFilePaths once a download completes. It starts empty, so
     * setupAfterSongSung's "userMetadataPath" lookup gives null unless a download finished in this
     * same instance.
     */
    private HashMap<String, String> stringStringHashMap = new HashMap<>();
    /**
     * Analytics map seeded with the default data from Utility.getDefaultMsIsdnData. "song_name"
     * and "Recording_Status" are added to it before it is logged.
     */
    private HashMap<String, String> eventMap;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, which also avoids recreation on rotation while a download
        // callback is pending.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Without this tag no source branch can be chosen, so the activity closes. The return
        // skips the layout and listener setup, and nothing here touches a null view.
        fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity == null) {
            finish();
            return;
        }

        handler = new Handler();

        // Must come before any findViewById call, including those inside initializeByIntent.
        setContentView(R.layout.sing_unlocked_view_layout);

        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.red));
        getSupportActionBar().setHomeButtonEnabled(true);
        // The back arrow drawable is tinted white with SRC_ATOP, so only its visible pixels take
        // the colour while its shape stays the same.
        Drawable upArrow = getResources().getDrawable(R.drawable.back);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        // Created once per instance, so keys added in onActivityResult and setupAfterSongSung stay
        // in it for later events from this screen.
        eventMap = Utility.getDefaultMsIsdnData(this);

        // First visibility decision for the duet button. initializeByIntent may then hide it for
        // HAMDNAD or TILAWAT songs, but it never makes it visible again.
        findViewById(R.id.img_solo_duet).setVisibility(AppConfig.IS_CLOSED_DUET_FEATURE ? View.GONE : View.VISIBLE);

        // Runs after setContentView because it hides views and sets the action bar title.
        initializeByIntent(getIntent());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only these four views get this listener. The btn_start_own case in onClick is reached
        // only if that view is wired up elsewhere.
        findViewById(R.id.img_solo).setOnClickListener(this);
        findViewById(R.id.img_solo_duet).setOnClickListener(this);
        findViewById(R.id.img_solo_group).setOnClickListener(this);
        findViewById(R.id.tv_view_invite).setOnClickListener(this);
    }


    /**
     * Picks the song model for the current tag, sets the title and songName, and hides the duet
     * button for HAMDNAD or TILAWAT songs. onClick later reads whichever field this sets, so the
     * two must agree on tags.
     */
    private void initializeByIntent(Intent intent) {
        // Re-reads the tag so that onNewIntent can switch the screen to a different source.
        fromActivity = intent.getStringExtra("fromActivity");

        if (fromActivity == null || intent == null) {
            finish();
            return;
        }
        // For "singInfo" the song is the OriginalSongDetail already held by ModelManager. Nothing
        // is read from the Intent extras.
        if (fromActivity.equalsIgnoreCase("singInfo")) {
            originalSongDetail = ModelManager.getInstance().getOriginalSongDetail();
            if (originalSongDetail.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                    || originalSongDetail.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT)
                findViewById(R.id.img_solo_duet).setVisibility(View.GONE);

            // Example: a song named "Tum Hi Ho" sets both title and songName to that. A null name,
            // if Utility.isNotNULL rejects it, gives "" for both.
            getSupportActionBar().setTitle(Utility.isNotNULL(originalSongDetail.getSong_name()) ? originalSongDetail.getSong_name() : "");
            songName = Utility.isNotNULL(originalSongDetail.getSong_name()) ? originalSongDetail.getSong_name() : "";
        } else if (fromActivity.equalsIgnoreCase("listen") ||
                fromActivity.equalsIgnoreCase("searchSong") ||
                fromActivity.equalsIgnoreCase("feed") ||
                fromActivity.equalsIgnoreCase("notificationinvite") ||
                fromActivity.equalsIgnoreCase("profilesubcatchannel") ||
                fromActivity.equalsIgnoreCase("profileSubCatinvite") ||
                fromActivity.equalsIgnoreCase("profilesubcatfav")) {
            // For these tags the song is the SongDetail held by ModelManager. When it is null the
            // title and songName are left as they were.
            songDetail = ModelManager.getInstance().getSongDetail();
            if (songDetail != null && (songDetail.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                    || songDetail.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT))
                findViewById(R.id.img_solo_duet).setVisibility(View.GONE);
            if (songDetail != null) {
                getSupportActionBar().setTitle(Utility.isNotNULL(songDetail.getSong_name()) ? songDetail.getSong_name() : "");
                songName = Utility.isNotNULL(songDetail.getSong_name()) ? songDetail.getSong_name() : "";
            }
        } else if (fromActivity.equalsIgnoreCase("home") ||
                fromActivity.equalsIgnoreCase("search")) {
            // Requires a "musicData" extra holding a MusicItemModel. The cast and getExtras() are
            // not guarded in this branch.
            musicModel = (MusicItemModel) intent.getExtras()
                    .getSerializable("musicData");
            if (musicModel.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                    || musicModel.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT)
                findViewById(R.id.img_solo_duet).setVisibility(View.GONE);
            getSupportActionBar().setTitle(Utility.isNotNULL(musicModel.getSong_name()) ? musicModel.getSong_name() : "");
            songName = Utility.isNotNULL(musicModel.getSong_name()) ? musicModel.getSong_name() : "";


        } else if (fromActivity.equalsIgnoreCase("feedAdapter")) {


            // The same extra key, "musicData", carries a MusicItemModelPost for this tag.
            musicItemModelPost = (MusicItemModelPost) intent.getExtras()
                    .getSerializable("musicData");
            if (musicItemModelPost.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                    || musicItemModelPost.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT)
                findViewById(R.id.img_solo_duet).setVisibility(View.GONE);
            getSupportActionBar().setTitle(Utility.isNotNULL(musicItemModelPost.getSong_name()) ? musicItemModelPost.getSong_name() : "");
            songName = Utility.isNotNULL(musicItemModelPost.getSong_name()) ? musicItemModelPost.getSong_name() : "";


        } else if (fromActivity.equalsIgnoreCase("recording")) {
            // For "recording" the extra holds a RecordingModel, whose name getter is getSongName.
            recordingModel = (RecordingModel) intent.getExtras()
                    .getSerializable("musicData");
            if (recordingModel.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                    || recordingModel.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT)
                findViewById(R.id.img_solo_duet).setVisibility(View.GONE);
            getSupportActionBar().setTitle(Utility.isNotNULL(recordingModel.getSongName()) ? recordingModel.getSongName() : "");
            songName = Utility.isNotNULL(recordingModel.getSongName()) ? recordingModel.getSongName() : "";

        } else {
            // Any other tag is treated like "home". Any exception, such as missing extras or an
            // extra of another type, is caught, so the screen stays open with whatever title and
            // songName it had.
            try {
                musicModel = (MusicItemModel) intent.getExtras()
                        .getSerializable("musicData");
                if (musicModel.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                        || musicModel.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT)
                    findViewById(R.id.img_solo_duet).setVisibility(View.GONE);
                getSupportActionBar().setTitle(Utility.isNotNULL(musicModel.getSong_name()) ? musicModel.getSong_name() : "");
                songName = Utility.isNotNULL(musicModel.getSong_name()) ? musicModel.getSong_name() : "";
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        initializeByIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // The action bar up arrow closes the screen instead of navigating to a parent activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Added before the result is inspected, so every event logged from eventMap afterwards
        // carries the song name.
        eventMap.put("song_name", songName);

        // A fresh map for each result, separate from eventMap, so error details from one result
        // never reach the recording-status event.
        final HashMap eventError = Utility.getDefaultMsIsdnData(this);
        // result codes 3, 4 and 6 mean the singing screen cancelled the recording
        if (resultCode == 3) {
            // Passing this as the listener means the dialog's button only cancels the dialog.
            // Execution then continues to the logging call at the end with eventError unchanged.
            Utility.showAlertDialog(this, getResources().getString(R.string.dialog_message_cancel_rec_song),this);

        } else if (resultCode == 4) {
            Utility.showAlertDialog(this, getResources().getString(R.string.dialog_message_cancel_rec_song),this);

        } else if (resultCode == 6) {
            Utility.showAlertDialog(this, getResources().getString(R.string.dialog_message_cancel_rec_song),this);

        } else if (resultCode == 5 && requestCode == SensibolUtility.REQ_CODE_SING_SOLO) {
            File videoFile = null;
            File audioFile = null;
            DataManager dm = DataManager.getInstance();
            dm.getRecordingMode();
            dm.getEffectName();

            // Video mode and song id come from the DataManager singleton shared with the singing
            // session, not from the result Intent.
            boolean isVideoEnabled = dm.isVideoEnabled();
            String songId = dm.getSong_id();

            // data is used without a null check here. A missing "score" extra gives 0.0, which
            // becomes "0.0" in the upload.
            double score = data.getDoubleExtra("score", 0.0);
            // Moves the finished recording from the FileUtil location into the DataManager output
            // file for the chosen mode. Only the matching local variable (videoFile or audioFile)
            // is set.
            if (isVideoEnabled) {
                Utility.moveFile(FileUtil.getVideoRecordingFile(this, songId, false).getAbsolutePath(), dm.getOutputVideofile().getAbsolutePath());
                videoFile = dm.getOutputVideofile();

            } else {
                Utility.moveFile(FileUtil.getAudioRecordingFile(this, songId, false).getAbsolutePath(), dm.getOutputAudiofile().getAbsolutePath());
                audioFile = dm.getOutputAudiofile();
            }

            // The same isVideoEnabled test picks the file just moved, so the duration is read from
            // the file that will be uploaded.
            Uri uri = Uri.parse(isVideoEnabled ? dm.getOutputVideofile().getAbsolutePath() : dm.getOutputAudiofile().getAbsolutePath());
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(getApplicationContext(), uri);
            // The duration comes back as a string of milliseconds, or null when the file has no
            // such metadata. It is passed on unchanged as the post duration.
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                // Releasing inside its own try keeps a failure in release from stopping the upload
                // setup below.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All values are passed as strings. For example, audio mode with score 87.5 gives
            // isVideo "false" and score "87.5", and the file path is the audio output path.
            setupAfterSongSung("solo", isVideoEnabled ? videoFile.getAbsolutePath() : audioFile.getAbsolutePath(), isVideoEnabled + "", songId, score + "", duration);
        } else {
            // Copies every extra into eventError as a string. A null extra value makes toString
            // throw, and the catch adds one generic error entry while keeping the keys already
            // copied.
            if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    try {
                        for (String key : extras.keySet()) {
                            eventError.put(key, extras.get(key).toString());
                        }
                    } catch (Exception e) {
                        eventError.put("sing_unlocked_activity_error", "Error while retrieving Data");
                    }

                }

            } else {
                // Reached when data is null or has no extras. The dialog's listener writes only
                // into eventError, and the return just after this skips the logging call at the
                // end of the method.
                Utility.showAlertDialog(this, getResources().getString(R.string.dialog_message_try_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Example: if data is null, data.getExtras() throws and the entry
                            // becomes "Data Null". If data exists but has no extras, the entry
                            // reads "data ... data_extra null".
                            eventError.put("sing_unlocked_activity_error", "data " + data + " data_extra " + data.getExtras());

                        } catch (Exception e) {
                            eventError.put("sing_unlocked_activity_error", "Data Null");

                        }
                    }
                });
                return;
            }

        }
        // Reached by every branch except the one that returns after the try-again dialog. It logs
        // the default data plus any extras copied above.
        Utility.logAnswerEvent("Error_during_singunlocked", eventError);

    }


    /**
     * Fills the MusicFileUpload singleton with the recording's details, logs the completed status
     * and moves on to CustomizeAfterSoloDuetCompleted. All values arrive as strings.
     */
    private void setupAfterSongSung(String postType, String filePath, String isVideo
            , String songId, String score, String duration) {
        eventMap.put("Recording_Status", "Recording_Complete");
        Intent intent = new Intent(this, CustomizeAfterSoloDuetCompleted.class);

        // The value is null unless a download finished in this instance, because
        // stringStringHashMap is filled only by the download callbacks.
        intent.putExtra("MetadataPath", stringStringHashMap.get("userMetadataPath"));

        try {

            // The msisdn is whatever string is stored under "USER_MODEL_KEY_DATA" in StoreManager.
            MusicFileUpload.getInstance().setMsisdn(StoreManager
                    .getInstance(this)
                    .getPrefByKey("USER_MODEL_KEY_DATA"));
            MusicFileUpload.getInstance().setMedia_file(filePath);
            // Converts the "true"/"false" string to "yes"/"no". Any other text, including "TRUE"
            // in a different case, follows the same equalsIgnoreCase test.
            MusicFileUpload.getInstance().setVideo_available(isVideo.equalsIgnoreCase("true") ? "yes" : "no");
            MusicFileUpload.getInstance().setSong_code(songId);
            MusicFileUpload.getInstance().setPost_type(postType);
            // Every upload from this screen is tagged with the "normal" category, whatever
            // category the song had.
            MusicFileUpload.getInstance().setCat_type(CategoryTabModel.CAT_TYPE.getCatTypeByKey("normal"));
            MusicFileUpload.getInstance().setPost_score(score);
            MusicFileUpload.getInstance().setPost_duration(duration);
            // Uses the current time in milliseconds as the reference id, so two calls in the same
            // millisecond get the same value.
            MusicFileUpload.getInstance().setRefId("" + Calendar.getInstance().getTimeInMillis());
            MusicFileUpload.getInstance().setSong_name(songName);


            if (postType.equalsIgnoreCase("solo")) {

                MusicFileUpload.getInstance().setDuet_type("p1");
                MusicFileUpload.getInstance().setSong_post_id("");
                MusicFileUpload.getInstance().setInvite_followers("false");
                // part_sung is read back from the same singleton before it is increased, so it
                // keeps counting across recordings. Example: null becomes "1", and "1" becomes
                // "2". A non-numeric value throws NumberFormatException, which the catch below
                // prints.
                MusicFileUpload.getInstance().setPart_sung("" + (Integer.parseInt(MusicFileUpload.getInstance().getPart_sung() == null ? "0" : MusicFileUpload.getInstance().getPart_sung()) + 1));
            }
            // Called after all fields above are set, and once per recording.
            MusicFileUpload.getInstance().setAllRequestParams("");



        } catch (Exception e) {
            e.printStackTrace();
        }

        Utility.logAnswerEvent("Song_Recording_Status", eventMap);

        // Finishing right after starting the next screen removes this activity from the back
        // stack, so Back does not return here.
        startActivity(intent);
        finish();
    }

    /**
     * Handles the action buttons. img_solo runs the download-and-sing flow for whichever model
     * initializeByIntent chose. btn_start_own prepares an Intent that is started at the end.
     */
    @Override
    public void onClick(final View v) {
        // Read once and captured by the download callbacks. Its msisdn names the saved thumbnail
        // and rebuilds its path after the download.
        final UserModel userModel = ModelManager.getInstance().getUserModel();
        // Stays null for every case except btn_start_own. The img_solo branches start
        // RecordingLandingNewActivity themselves and return before the final startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_solo:
                try {
                    // Clears the previous download manager instance before a new download list is
                    // built.
                    DownloadManager.removeManager();
                    // If the user may not record, break leaves the switch with no download
                    // started. A null user model throws here instead, and the outer catch prints
                    // it.
                    if (!ModelManager.getInstance().getUserModel().isUserAllowedToRecordOrMoveSubscription(this))
                        break;
                    // Each branch adds two entries: the metadata file first, then the backing
                    // track named songCode plus MEDIA_EXT.
                    final ArrayList<FileDataModel> fileDataModels = new ArrayList<>();
                    // These tag tests must match initializeByIntent's, because each branch reads
                    // only the model field set for its tag.
                    if (fromActivity.equalsIgnoreCase("singInfo")) {
                        if (userModel != null) {

                            // HAMDNAD and TILAWAT songs skip the download and open
                            // RecordingLandingNewActivity with the model under "MUSIC_MODEL".
                            if (originalSongDetail.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                                    || originalSongDetail.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT) {
                                intent = new Intent(this, RecordingLandingNewActivity.class);
                                intent.putExtra("MUSIC_MODEL", originalSongDetail);
                                startActivity(intent);
                                return;
                            }

                            // A song that cannot be recorded shows an alert whose button closes
                            // this screen. No download is queued.
                            if (!originalSongDetail.isAbleToRecord()) {
                                Utility.showAlertDialog(this, "This song is not available for karaoke rightnow. Please try Again later.", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SingUnlockedActivity.this.finish();
                                    }
                                });
                                return;
                            }
                            // The metadata file is named by SensibolUtility.getMetadataFileName
                            // from the song code and is created with the flag false.
                            fileDataModels.add(new FileDataModel(originalSongDetail.getMetadata_url(),

                                    SensibolUtility.getMetadataFileName(originalSongDetail.getSong_code())
                                    , originalSongDetail.getSong_code(), false));

                            // The backing track is named song code plus MEDIA_EXT. For example,
                            // code "S1" gives "S1" followed by that extension. It is created with
                            // the flag true.
                            fileDataModels.add(new FileDataModel(originalSongDetail.getPlay_backtrack_url(),

                                    originalSongDetail.getSong_code() + SensibolUtility.MEDIA_EXT
                                    , originalSongDetail.getSong_code(), true));

                            // The thumbnail is saved under songCode_msisdn, and the completion
                            // callback rebuilds profilePath from that same name plus ".png".
                            Utility.saveProfileImage(this, originalSongDetail.getUrl_thumbnail(), originalSongDetail.getSong_code() + "_" + userModel.getMsisdn());
                            // Everything after this runs in onDownloadCmplete, after
                            // DownloadManager has fetched the list. The click handler itself
                            // returns right away.
                            DownloadManager.getInstance().downloadFiles(this, fileDataModels, new DownloadListener() {
                                @Override
                                public void onDownloadCmplete(String msg, ArrayList<FileDataModel> fileDataModels) {
                                    // If an expected file is missing from the completed list, its
                                    // path stays "" and is passed on as "".
                                    String songCode = "";
                                    String MetadataPath = "";
                                    String MediaPath = "";

                                    String profilePath = Utility.getUserProfileBaseURLDIR(SingUnlockedActivity.this) + "/" + originalSongDetail.getSong_code() + "_" + userModel.getMsisdn() + ".png";

                                    // Files are sorted by whether their name contains METADATA_EXT
                                    // or MEDIA_EXT. The metadata test comes first, so a name
                                    // containing both counts as metadata.
                                    for (FileDataModel fdm : fileDataModels) {

                                        if (fdm.getFileName().contains(SensibolUtility.METADATA_EXT)) {
                                            MetadataPath = fdm.getFileLocalPath();

                                        } else if (fdm.getFileName().contains(SensibolUtility.MEDIA_EXT)) {
                                            MediaPath = fdm.getFileLocalPath();

                                            songCode = fdm.getSongId();
                                            // The track is moved to the FileUtil karaoke location.
                                            // MediaPath keeps the download path it was moved from,
                                            // and that value is what the calls below receive.
                                            Utility.moveFile(MediaPath, FileUtil.getKaraokeFile(SingUnlockedActivity.this, songCode, true).getAbsolutePath());
                                        }

                                    }
                                    // The returned map replaces the field. setupAfterSongSung
                                    // reads "userMetadataPath" from it when the recording
                                    // finishes.
                                    stringStringHashMap = SensibolUtility.getMusicFilePaths(
                                            SingUnlockedActivity.this, originalSongDetail.getSong_code(),
                                            originalSongDetail.getSong_name(),
                                            originalSongDetail.getSinger_name(),

                                            profilePath, "", MediaPath,
                                            MetadataPath,
                                            null);

                                    // Prepares DataManager for a "solo" session before singing
                                    // starts. onActivityResult later reads the song id and video
                                    // mode back from it.
                                    SensibolUtility.setUpDataManager(SingUnlockedActivity.this,
                                            originalSongDetail.getSong_name(),

                                            originalSongDetail.getSong_code(),
                                            "solo",

                                            originalSongDetail
                                                    .getPlay_backtrack_url(), MediaPath);

                                    try {
                                        // A WrongMetaDataException from the metadata file shows
                                        // its message in an alert whose button closes this screen.
                                        SensibolUtility.startSoloSinging(SingUnlockedActivity.this, MetadataPath);

                                    } catch (SensibolUtility.WrongMetaDataException e) {
                                        Utility.showAlertDialog(SingUnlockedActivity.this, e.getMessage(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                SingUnlockedActivity.this.finish();
                                            }
                                        });
                                    }

                                }

                                // A failed download has no handler, so the screen stays as it is
                                // with no message.
                                @Override
                                public void onDownloadFailled(String msg) {

                                }

                                @Override
                                public void onDownloadProgressUpdate(int percentDone) {

                                }
                            });
                        }
                    } else if (fromActivity.equalsIgnoreCase("listen") ||
                            fromActivity.equalsIgnoreCase("searchSong") ||
                            fromActivity.equalsIgnoreCase("feed") ||
                            fromActivity.equalsIgnoreCase("notificationinvite") ||
                            fromActivity.equalsIgnoreCase("profilesubcatchannel") ||
                            fromActivity.equalsIgnoreCase("profileSubCatinvite") ||
                            fromActivity.equalsIgnoreCase("profilesubcatfav")) {

                        // The same flow as "singInfo", using the SongDetail from ModelManager.
                        if (userModel != null) {

                            // songDetail is not null-checked in onClick, although
                            // initializeByIntent allows it to be null. A null here throws, and the
                            // outer catch prints it.
                            if (songDetail.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                                    || songDetail.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT) {
                                intent = new Intent(this, RecordingLandingNewActivity.class);
                                intent.putExtra("MUSIC_MODEL", songDetail);
                                startActivity(intent);
                                return;
                            }

                            if (!songDetail.isAbleToRecord()) {
                                Utility.showAlertDialog(this, "This song is not available for karaoke rightnow. Please try Again later.", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SingUnlockedActivity.this.finish();
                                    }
                                });
                                return;
                            }
                            fileDataModels.add(new FileDataModel(songDetail.getMetadata_url(),

                                    SensibolUtility.getMetadataFileName(songDetail.getSong_code())
                                    , songDetail.getSong_code(), false));

                            fileDataModels.add(new FileDataModel(songDetail.getPlay_backtrack_url(),

                                    songDetail.getSong_code() + SensibolUtility.MEDIA_EXT
                                    , songDetail.getSong_code(), true));
                            Utility.saveProfileImage(this, songDetail.getUrl_thumbnail(), songDetail.getSong_code() + "_" + userModel.getMsisdn());
                            DownloadManager.getInstance().downloadFiles(this, fileDataModels, new DownloadListener() {
                                @Override
                                public void onDownloadCmplete(String msg, ArrayList<FileDataModel> fileDataModels) {
                                    String songCode = "";
                                    String MetadataPath = "";
                                    String MediaPath = "";
                                    String profilePath = Utility.getUserProfileBaseURLDIR(SingUnlockedActivity.this) + "/" + songDetail.getSong_code() + "_" + userModel.getMsisdn() + ".png";

                                    for (FileDataModel fdm : fileDataModels) {

                                        if (fdm.getFileName().contains(SensibolUtility.METADATA_EXT)) {
                                            MetadataPath = fdm.getFileLocalPath();

                                        } else if (fdm.getFileName().contains(SensibolUtility.MEDIA_EXT)) {
                                            MediaPath = fdm.getFileLocalPath();

                                            songCode = fdm.getSongId();
                                            Utility.moveFile(MediaPath, FileUtil.getKaraokeFile(SingUnlockedActivity.this, songCode, true).getAbsolutePath());
                                        }

                                    }
                                    // The singer name is taken from the first entry of
                                    // getSingers(), so at least one singer is needed. An empty
                                    // list throws inside the callback, and no catch here covers
                                    // it.
                                    stringStringHashMap = SensibolUtility.getMusicFilePaths(
                                            SingUnlockedActivity.this, songDetail.getSong_code(),
                                            songDetail.getSong_name(),
                                            songDetail.getSingers().get(0).getUserName(),

                                            profilePath, "", MediaPath,
                                            MetadataPath,
                                            null);

                                    SensibolUtility.setUpDataManager(SingUnlockedActivity.this,
                                            songDetail.getSong_name(),

                                            songDetail.getSong_code(),
                                            "solo",

                                            songDetail
                                                    .getPlay_backtrack_url(), MediaPath);


                                    try {
                                        SensibolUtility.startSoloSinging(SingUnlockedActivity.this, MetadataPath);

                                    } catch (SensibolUtility.WrongMetaDataException e) {
                                        Utility.showAlertDialog(SingUnlockedActivity.this, e.getMessage(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                SingUnlockedActivity.this.finish();
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onDownloadFailled(String msg) {

                                }

                                @Override
                                public void onDownloadProgressUpdate(int percentDone) {

                                }
                            });
                        }

                    } else if (fromActivity.equalsIgnoreCase("feedAdapter")) {


                        // The same flow for a MusicItemModelPost opened from the feed adapter.
                        if (userModel != null) {
                            if (musicItemModelPost.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                                    || musicItemModelPost.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT) {
                                intent = new Intent(this, RecordingLandingNewActivity.class);
                                intent.putExtra("MUSIC_MODEL", musicItemModelPost);
                                startActivity(intent);
                                return;
                            }
                            if (!musicItemModelPost.isAbleToRecord()) {
                                Utility.showAlertDialog(this, "This song is not available for karaoke rightnow. Please try Again later.", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SingUnlockedActivity.this.finish();
                                    }
                                });
                                return;
                            }
                            fileDataModels.add(new FileDataModel(musicItemModelPost.getMetadata_url(),

                                    SensibolUtility.getMetadataFileName(musicItemModelPost.getSong_code())
                                    , musicItemModelPost.getSong_code(), false));

                            fileDataModels.add(new FileDataModel(musicItemModelPost.getPlay_backtrack_url(),

                                    musicItemModelPost.getSong_code() + SensibolUtility.MEDIA_EXT
                                    , musicItemModelPost.getSong_code(), true));


                            Utility.saveProfileImage(this, musicItemModelPost.getUrl_thumbnail(),
                                    musicItemModelPost.getSong_code() + "_" + userModel.getMsisdn());
                            DownloadManager.getInstance().downloadFiles(this, fileDataModels, new DownloadListener() {
                                @Override
                                public void onDownloadCmplete(String msg, ArrayList<FileDataModel> fileDataModels) {
                                    String songCode = "";
                                    String MetadataPath = "";
                                    String MediaPath = "";

                                    String profilePath = Utility.getUserProfileBaseURLDIR(SingUnlockedActivity.this) + "/" + musicItemModelPost.getSong_code() + "_" + userModel.getMsisdn() + ".png";

                                    for (FileDataModel fdm : fileDataModels) {

                                        if (fdm.getFileName().contains(SensibolUtility.METADATA_EXT)) {
                                            MetadataPath = fdm.getFileLocalPath();

                                        } else if (fdm.getFileName().contains(SensibolUtility.MEDIA_EXT)) {
                                            MediaPath = fdm.getFileLocalPath();

                                            songCode = fdm.getSongId();
                                            Utility.moveFile(MediaPath, FileUtil.getKaraokeFile(SingUnlockedActivity.this, songCode, true).getAbsolutePath());
                                        }

                                    }
                                    // As in the "listen" branch, the singer name comes from the
                                    // first singer, so at least one singer is needed.
                                    stringStringHashMap = SensibolUtility.getMusicFilePaths(
                                            SingUnlockedActivity.this, musicItemModelPost.getSong_code(),
                                            musicItemModelPost.getSong_name(),
                                            musicItemModelPost.getSingers().get(0).getUserName(),

                                            profilePath, "", MediaPath,
                                            MetadataPath,
                                            null);

                                    SensibolUtility.setUpDataManager(SingUnlockedActivity.this,
                                            musicItemModelPost.getSong_name(),

                                            musicItemModelPost.getSong_code(),
                                            "solo",

                                            musicItemModelPost
                                                    .getPlay_backtrack_url(), MediaPath);

                                    try {
                                        SensibolUtility.startSoloSinging(SingUnlockedActivity.this, MetadataPath);

                                    } catch (SensibolUtility.WrongMetaDataException e) {
                                        Utility.showAlertDialog(SingUnlockedActivity.this, e.getMessage(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                SingUnlockedActivity.this.finish();
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onDownloadFailled(String msg) {

                                }

                                @Override
                                public void onDownloadProgressUpdate(int percentDone) {

                                }
                            });
                        }

                    } else if (fromActivity.equalsIgnoreCase("Recording")) {


                        // The "recording" flow names both files after getRecSongCode. An inner try
                        // catches and ignores any exception up to queueing the download.
                        if (userModel != null) {
                            try {
                                if (recordingModel.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                                        || recordingModel.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT) {
                                    intent = new Intent(this, RecordingLandingNewActivity.class);
                                    intent.putExtra("MUSIC_MODEL", recordingModel);
                                    startActivity(intent);
                                    return;
                                }
                                if (!recordingModel.isAbleToRecord()) {
                                    Utility.showAlertDialog(this, "This song is not available for karaoke rightnow. Please try Again later.", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SingUnlockedActivity.this.finish();
                                        }
                                    });
                                    return;
                                }
                                fileDataModels.add(new FileDataModel(recordingModel.getMetadata_url(),

                                        SensibolUtility.getMetadataFileName(recordingModel.getRecSongCode())
                                        , recordingModel.getRecSongCode(), false));

                                // Unlike the other branches, the backing-track entry here is also
                                // created with the flag false.
                                fileDataModels.add(new FileDataModel(recordingModel.getPlay_backtrack_url(),

                                        recordingModel.getRecSongCode() + SensibolUtility.MEDIA_EXT
                                        , recordingModel.getRecSongCode(), false));
                                Utility.saveProfileImage(this, recordingModel.getThumbUrl(),
                                        recordingModel.getRecSongCode() + "_" + userModel.getMsisdn());
                                DownloadManager.getInstance().downloadFiles(this, fileDataModels, new DownloadListener() {
                                    @Override
                                    public void onDownloadCmplete(String msg, ArrayList<FileDataModel> fileDataModels) {
                                        String songCode = "";
                                        String MetadataPath = "";
                                        String MediaPath = "";
                                        String profilePath = Utility.getUserProfileBaseURLDIR(SingUnlockedActivity.this) + "/" + recordingModel.getRecSongCode() + "_" + userModel.getMsisdn() + ".png";

                                        for (FileDataModel fdm : fileDataModels) {

                                            if (fdm.getFileName().contains(SensibolUtility.METADATA_EXT)) {
                                                MetadataPath = fdm.getFileLocalPath();

                                            } else if (fdm.getFileName().contains(SensibolUtility.MEDIA_EXT)) {
                                                MediaPath = fdm.getFileLocalPath();

                                                songCode = fdm.getSongId();
                                                Utility.moveFile(MediaPath, FileUtil.getKaraokeFile(SingUnlockedActivity.this, songCode, true).getAbsolutePath());
                                            }

                                        }
                                        // Uses getSongName and getSinger_name, the
                                        // RecordingModel's own getters.
                                        stringStringHashMap = SensibolUtility.getMusicFilePaths(
                                                SingUnlockedActivity.this, recordingModel.getRecSongCode(),
                                                recordingModel.getSongName(),
                                                recordingModel.getSinger_name(),

                                                profilePath, "", MediaPath,
                                                MetadataPath,
                                                null);

                                        SensibolUtility.setUpDataManager(SingUnlockedActivity.this,
                                                recordingModel.getSongName(),

                                                recordingModel.getRecSongCode(),
                                                "solo",

                                                recordingModel
                                                        .getPlay_backtrack_url(), MediaPath);
                                        try {
                                            SensibolUtility.startSoloSinging(SingUnlockedActivity.this, MetadataPath);

                                        } catch (SensibolUtility.WrongMetaDataException e) {
                                            Utility.showAlertDialog(SingUnlockedActivity.this, e.getMessage(), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    SingUnlockedActivity.this.finish();
                                                }
                                            });
                                        }

                                    }

                                    @Override
                                    public void onDownloadFailled(String msg) {

                                    }

                                    @Override
                                    public void onDownloadProgressUpdate(int percentDone) {

                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                    } else {


                        // Default flow for "home", "search" and unrecognised tags, using
                        // musicModel. If initializeByIntent could not set musicModel, the first
                        // access throws and the inner catch prints it.
                        if (userModel != null) {
                            try {
                                if (musicModel.getCat_type() == CategoryTabModel.CAT_TYPE.HAMDNAD
                                        || musicModel.getCat_type() == CategoryTabModel.CAT_TYPE.TILAWAT) {
                                    intent = new Intent(this, RecordingLandingNewActivity.class);
                                    intent.putExtra("MUSIC_MODEL", musicModel);
                                    startActivity(intent);
                                    return;
                                }
                                if (!musicModel.isAbleToRecord()) {

                                    Utility.showAlertDialog(this, "This song is not available for karaoke rightnow. Please try Again later.", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SingUnlockedActivity.this.finish();
                                        }
                                    });
                                    return;
                                }
                                fileDataModels.add(new FileDataModel(musicModel.getMetadata_url(),

                                        SensibolUtility.getMetadataFileName(musicModel.getSong_code())
                                        , musicModel.getSong_code(), false));

                                fileDataModels.add(new FileDataModel(musicModel.getPlay_backtrack_url(),

                                        musicModel.getSong_code() + SensibolUtility.MEDIA_EXT
                                        , musicModel.getSong_code(), true));


                                Utility.saveProfileImage(this, musicModel.getUrl_thumbnail(), musicModel.getSong_code() + "_" + userModel.getMsisdn());

                                DownloadManager.getInstance().downloadFiles(this, fileDataModels, new DownloadListener() {
                                    @Override
                                    public void onDownloadCmplete(String msg, ArrayList<FileDataModel> fileDataModels) {


                                        String songCode = "";
                                        String MetadataPath = "";
                                        String MediaPath = "";
                                        String profilePath = Utility.getUserProfileBaseURLDIR(SingUnlockedActivity.this) + "/" + musicModel.getSong_code() + "_" + userModel.getMsisdn() + ".png";

                                        for (FileDataModel fdm : fileDataModels) {

                                            if (fdm.getFileName().contains(SensibolUtility.METADATA_EXT)) {
                                                MetadataPath = fdm.getFileLocalPath();

                                            } else if (fdm.getFileName().contains(SensibolUtility.MEDIA_EXT)) {
                                                MediaPath = fdm.getFileLocalPath();

                                                songCode = fdm.getSongId();
                                                Utility.moveFile(MediaPath, FileUtil.getKaraokeFile(SingUnlockedActivity.this, songCode, true).getAbsolutePath());
                                            }

                                        }

                                        // Only this branch writes the model back into the shared
                                        // category list, under its category code, when that list
                                        // exists.
                                        if (ModelManager.getInstance().getCategoryListModel() != null)
                                            ModelManager.getInstance().getCategoryListModel().updateCategoryMusicItemData(musicModel.getCategory_code(), musicModel);
                                        stringStringHashMap = SensibolUtility.getMusicFilePaths(
                                                SingUnlockedActivity.this, musicModel.getSong_code(),
                                                musicModel.getSong_name(),
                                                musicModel.getSinger_name(),

                                                profilePath, "", MediaPath,
                                                MetadataPath,
                                                null);
                                        // Only this branch passes an empty map to saveFileData
                                        // before DataManager is set up.
                                        DownloadManager.getInstance().saveFileData(new HashMap<>());

                                        SensibolUtility.setUpDataManager(SingUnlockedActivity.this,
                                                musicModel.getSong_name(),

                                                musicModel.getSong_code(),
                                                "solo",

                                                musicModel
                                                        .getPlay_backtrack_url(), MediaPath);


                                        try {
                                            SensibolUtility.startSoloSinging(SingUnlockedActivity.this, MetadataPath);

                                        } catch (SensibolUtility.WrongMetaDataException e) {
                                            Utility.showAlertDialog(SingUnlockedActivity.this, e.getMessage(), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    SingUnlockedActivity.this.finish();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onDownloadFailled(String msg) {

                                    }

                                    @Override
                                    public void onDownloadProgressUpdate(int percentDone) {

                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            // Forwards the launch Intent's extras to WaveProgressViewActivity. Because getIntent()
            // is the first launch Intent, extras from a later onNewIntent are not included.
            case R.id.btn_start_own:
                intent = new Intent(this, WaveProgressViewActivity.class);
                intent.putExtras(getIntent().getExtras());
                break;
            // Both duet and group buttons are registered, but these cases do nothing.
            case R.id.img_solo_duet:
                break;
            case R.id.img_solo_group:
                break;
            case R.id.tv_view_invite:
                Toast.makeText(this, " This module under process .", Toast.LENGTH_SHORT).show();
                break;

        }
        // Only btn_start_own reaches here with a non-null Intent.
        if (intent != null) startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void transferred(long bytes, final int pro) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.or)).setText(getResources().getString(R.string.dialog_progress) + pro + " %");
            }
        });

    }


    @Override
    public void onResponse(String response) {
        // Shows the raw response text. Prefixing "" turns a null response into the word "null".
        Toast.makeText(this, "" + response, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // A VolleyError without a message shows the text "null".
        Toast.makeText(this, "" + error.getMessage(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
