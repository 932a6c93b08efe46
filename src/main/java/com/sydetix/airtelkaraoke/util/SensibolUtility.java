/*
 * Resolves the karaoke app's working folder on the device, builds maps of file paths for
 * recordings, and starts solo and duet singing screens. getApplicationDir picks external storage
 * or the cache folder and wipes it once, guarded by a stored flag. getDefaultFilePaths fills a
 * single static map with timestamped output paths, and the public path builders add caller paths
 * to that same map and return it, so each call clears what earlier callers were handed. Each
 * launch path first calls checkRequiredPermissionsGranted, and joinWithPost downloads a post's
 * metadata and the other singer's media before it builds a join-duet map and calls
 * joinDuetSinging.
 */
package com.sydetix.airtelkaraoke.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.downloadManager.DownloadListener;
import com.sydetix.airtelkaraoke.downloadManager.DownloadManager;
import com.sydetix.airtelkaraoke.downloadManager.FileDataModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.karaoke_sdk.VideoSingingActivity;

import commonutils.DataManager;

import talbenia.SongLyricsResponseWithTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SensibolUtility {

    /**
     * Keys for the path maps built below; each key's text is identical to its field name, so
     * songId maps under the literal key "songId". The public keys are read by callers outside this
     * class.
     */
    private static final String userDPFilePath = "userDPFilePath";
    private static final String workDirPath = "workDirPath";
    private static final String otherUserDPFilePath = "otherUserDPFilePath";
    public static final String songId = "songId";
    private static final String songTitle = "songTitle";
    private static final String songArtist = "songArtist";
    public static final String mediaFilePath = "mediaFilePath";
    public static final String metadataFilePath = "metadataFilePath";
    private static final String otherUserMediaFilePath = "otherUserMediaFilePath";
    private static final String userAudioMixPath = "userAudioMixPath";
    public static final String userVideoMixPath = "userVideoMixPath";
    public static final String userVideoMixThumbPath = "userVideoMixThumbPath";
    public static final String userMetadataPath = "userMetadataPath";

    /**
     * Folder name created under external storage or the cache dir by getApplicationDir.
     */
    public static String APP_WORK_DIR = "AirtelKaraoke";

    /**
     * These begin with "/" because they are appended to a File by string concatenation, as in dir
     * + RECORDING_DATA, which uses the File's path text rather than the File(parent, child)
     * constructor.
     */
    public static String RECORDING_DATA = "/recordings";
    public static String THUMBNAIL_DATA = "/thumbnail";
    public static String PROFILE_DATA = "/profileData";
    public static String SDKWORK_DIRECTORY = "/sdkWorkDir";
    public static String SDKWORK_GTPDSDNW_DIRECTORY = "/sdkWorkDir/gtpdsdnw";
    public static String USER_FILES = "/userFiles";
    /**
     * Used both as file-name suffixes for downloads and as substrings that sort downloaded files
     * back into metadata, other-user media and media in joinWithPost.
     */
    public static String MEDIA_EXT = "media";
    public static String METADATA_EXT = "metadata";
    public static String OTHER_MEDIA_EXT = "other_media";

    /**
     * Every path built in this class hangs off the folder returned here, and every call repeats
     * the one-time wipe check and the create-if-missing step, so callers can rely on the folder
     * existing afterwards.
     */
    public static File getApplicationDir(Context context) {

        File workDirDir = null;
        // A mounted state means storage is both readable and writable; otherwise files go to
        // app-private cache, which the system may clear.
        if (isExternalStorageAvailable()) {
            workDirDir = Environment.getExternalStorageDirectory();
        } else {
            workDirDir = context.getCacheDir();
        }

        workDirDir = new File(workDirDir, APP_WORK_DIR);
        // old contents are cleared once, until the storage flag has been saved
        if (workDirDir.exists() && !StoreManager.getInstance(context).getBoolPrefByKey("IS_UPDATED_STORAGE")) {
            if (workDirDir.isDirectory()) {
                String[] children = workDirDir.list();
                for (int i = 0; i < children.length; i++) {
                    File temp = new File(workDirDir, children[i]);
                    deleteDirectoryAndFiles(temp);
                }
            }
            StoreManager.getInstance(context).savePreferences("IS_UPDATED_STORAGE", true);
        }

        // Creating the folder also sets the flag, so a fresh install never triggers the wipe above
        // on a later call.
        if (!workDirDir.exists()) {
            workDirDir.mkdirs();
            StoreManager.getInstance(context).savePreferences("IS_UPDATED_STORAGE", true);
            // An empty .nomedia file tells the Android media scanner not to index this folder,
            // keeping recordings and thumbnails out of gallery apps.
            File nonMediaFile = new File(workDirDir, ".nomedia");
            try {
                nonMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return workDirDir;
    }

    /**
     * @param targetFile target file or directory which should be removed recursively
     */
    private static void deleteDirectoryAndFiles(File targetFile) {
        if (targetFile != null && targetFile.exists()) {
            if (targetFile.isDirectory()) {
                String[] children = targetFile.list();
                for (int i = 0; i < children.length; i++) {
                    File temp = new File(targetFile, children[i]);
                    deleteDirectoryAndFiles(temp);
                }
                // Recursion empties each directory before deleting it, because File.delete fails
                // on a non-empty directory; the boolean results are ignored, so a file that cannot
                // be removed is left silently.
                targetFile.delete();
            } else {
                targetFile.delete();
            }
        }
    }

    /**
     * Package-private so other classes in this package can run the same storage check.
     */
    static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Streams a raw resource into target in 4 KB chunks, replacing any existing file.
     */
    private static void copyResource(Context context, int resource, File target) {

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            inputStream = context.getResources().openRawResource(resource);
            outputStream = new FileOutputStream(target);

            byte[] buffer = new byte[4 * 1024];
            int read;
            // read returns -1 at end of stream; the loop also stops on 0, which a blocking
            // InputStream does not return for a non-empty buffer.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed so a truncated file is not left at target.
            target.delete();
        } finally {

            // Each stream is closed in its own try so a failure closing the input still lets the
            // output close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Shared across all calls: getDefaultFilePaths clears and refills it, getPrepareFiles adds to
     * it, and the builders return this same object, so a map a caller holds changes whenever
     * another path call runs.
     */
    private static HashMap<String, String> metadataFilePaths;

    /**
     * Builds output paths for one take of songCode, creating the recordings and thumbnail
     * subfolders with mkdir, which works because getApplicationDir has already made their parent.
     */
    private static HashMap<String, String> getDefaultFilePaths(Context context, String songCode) {
        if (metadataFilePaths == null) {
            metadataFilePaths = new HashMap<>();
        }
        // Clearing drops entries left by a previous song, including keys such as mediaFilePath
        // that only the public builders set.
        metadataFilePaths.clear();

        File dir = getApplicationDir(context);
        // Calendar.getInstance captures the time once, so every getTimeInMillis below returns the
        // same value and all four files of one take share a stamp.
        Calendar cl = Calendar.getInstance();

        File tempDir = new File(dir + RECORDING_DATA);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        File thumbNailDir = new File(dir + THUMBNAIL_DATA);
        if (!thumbNailDir.exists()) {
            thumbNailDir.mkdir();
        }

        // The prefix is the key text "songId", not an id value; with songCode "S1" and stamp 1000
        // this yields recordings/songIdS11000_userMix_audio.mp3.
        metadataFilePaths.put(userAudioMixPath, new File(tempDir, songId + songCode + cl.getTimeInMillis() + "_userMix_audio.mp3").getAbsolutePath());

        metadataFilePaths.put(userVideoMixPath, new File(tempDir, songId + songCode + cl.getTimeInMillis() + "_userMix_video.mp4").getAbsolutePath());

        metadataFilePaths.put(userMetadataPath, new File(tempDir, songId + songCode + cl.getTimeInMillis() + "_userData.mat").getAbsolutePath());

        // The thumbnail name puts "_" before the stamp and has no extension: with "S1" and 1000 it
        // is thumbnail/songIdS1_1000thumbnil.
        metadataFilePaths.put(userVideoMixThumbPath, new File(thumbNailDir, songId + songCode + "_" + cl.getTimeInMillis() + "thumbnil").getAbsolutePath());

        metadataFilePaths.put(workDirPath, new File(dir, "sdkWorkDir").getAbsolutePath());

        return metadataFilePaths;
    }

    private static final String isUser1WithVideoRecord = "isUser1WithVideoRecord";

    /**
     * Parameters share names with the static key fields and shadow them, which is why every put
     * qualifies the key with SensibolUtility; the caller's paths sit beside the generated output
     * paths in the returned shared map.
     */
    public static HashMap<String, String> getMusicFilePaths(Context context, String song_code, String song_name, String song_artist,
                                                            String userDPFilePath, String otherUserDPFilePath, String mediaFilePath,
                                                            String metadataFilePath, String otherUserMediaFilePath) {

        HashMap<String, String> map = getDefaultFilePaths(context, song_code);
        map.put(SensibolUtility.songId, song_code);
        map.put(SensibolUtility.userDPFilePath, userDPFilePath);
        map.put(SensibolUtility.otherUserDPFilePath, otherUserDPFilePath);
        map.put(SensibolUtility.mediaFilePath, mediaFilePath);
        map.put(SensibolUtility.metadataFilePath, metadataFilePath);
        map.put(SensibolUtility.otherUserMediaFilePath, otherUserMediaFilePath);
        map.put(SensibolUtility.songTitle, song_name);
        map.put(SensibolUtility.songArtist, song_artist);
        return map;

    }


    /**
     * Same as getMusicFilePaths plus a flag for whether the first user recorded video.
     */
    public static HashMap<String, String> getMusicFilePathForJoinDuet(Context context, String song_code, String song_name, String song_artist,
                                                                      String userDPFilePath, String otherUserDPFilePath, String mediaFilePath,
                                                                      String metadataFilePath, String otherUserMediaFilePath, boolean iSuser1WithVideo) {
        HashMap<String, String> map = getDefaultFilePaths(context, song_code);

        map.put(SensibolUtility.songId, song_code);
        map.put(SensibolUtility.songTitle, song_name);
        map.put(SensibolUtility.songArtist, song_artist);
        map.put(SensibolUtility.userDPFilePath, userDPFilePath);
        map.put(SensibolUtility.otherUserDPFilePath, otherUserDPFilePath);
        map.put(SensibolUtility.mediaFilePath, mediaFilePath);
        map.put(SensibolUtility.metadataFilePath, metadataFilePath);
        map.put(SensibolUtility.otherUserMediaFilePath, otherUserMediaFilePath);
        // The boolean is stored as the text "true" or "false", since the map holds only strings.
        map.put(isUser1WithVideoRecord, iSuser1WithVideo + "");
        return map;
    }


    /**
     * Builds a map from the bundled sample files instead of downloaded ones.
     */
    public static HashMap<String, String> getLocalFilePaths(Context context, String song_code, String song_name, String song_artist,
                                                            String userDPFilePath, String otherUserDPFilePath) {
        HashMap<String, String> map = getDefaultFilePaths(context, song_code);
        // getPrepareFiles writes into the same object as map, so its entries replace the
        // timestamped recordings-folder paths just built with paths directly under the app folder.
        getPrepareFiles(context);

        map.put(SensibolUtility.songId, song_code);
        map.put(SensibolUtility.userDPFilePath, userDPFilePath);
        map.put(SensibolUtility.otherUserDPFilePath, otherUserDPFilePath);
        // Here mediaFilePath and the other two unqualified names are the static keys, not
        // parameters, so each value is whatever the shared map already holds for that key.
        map.put(SensibolUtility.mediaFilePath, metadataFilePaths.get(mediaFilePath));
        map.put(SensibolUtility.metadataFilePath, metadataFilePaths.get(metadataFilePath));
        map.put(SensibolUtility.otherUserMediaFilePath, metadataFilePaths.get(otherUserMediaFilePath));
        map.put(SensibolUtility.songTitle, song_name);
        map.put(SensibolUtility.songArtist, song_artist);
        return map;
    }

    /**
     * Fills the shared map with a fixed song id, the user's icon path and fresh output paths
     * directly in the app folder, without clearing earlier entries; duet starts call it when the
     * map has never been created.
     */
    private static void getPrepareFiles(Context context) {

        if (metadataFilePaths == null) {
            metadataFilePaths = new HashMap<>();
        }

        File dir = getApplicationDir(context);

        // A fixed id is stored under the songId key regardless of which song is being sung.
        metadataFilePaths.put(songId, "508112e2880d9938a300001003a0sp");
        //userIcon
        File file = new File(getApplicationDir(context) + USER_FILES + "/userIcon.png");
        // Falls back to a file named userDpFile in the app folder when no saved icon exists; the
        // fallback is not checked for existence.
        if (!file.exists()) {
            file = new File(dir, "userDpFile");
        }
        metadataFilePaths.put(userDPFilePath, file.getAbsolutePath());
        // Wall-clock millis make each call's file names differ, as in songId123_userMix_audio.mp3
        // for a stamp of 123.
        String append = "" + System.currentTimeMillis();
        //recordings
        metadataFilePaths.put(userAudioMixPath, new File(dir, songId + append + "_userMix_audio.mp3").getAbsolutePath());
        metadataFilePaths.put(userVideoMixPath, new File(dir, songId + append + "_userMix_video.mp4").getAbsolutePath());
        metadataFilePaths.put(userMetadataPath, new File(dir, songId + append + "_userData.mat").getAbsolutePath());
        metadataFilePaths.put(workDirPath, new File(dir, "sdkWorkDir").getAbsolutePath());
    }


    public static final int REQ_CODE_OPEN_SKI = 7490;
    public static final int REQ_CODE_OPEN_DKI = 7491;
    public static final int REQ_CODE_OPEN_DKI_JOIN = 7492;
    private static final int REQ_CODE_PERMISSIONS = 2693;
    public static final int REQ_CODE_SING_SOLO = 7494;

    public static void startSoloSinging(Activity context, HashMap<String, String> map, boolean isVipUser) {

        if (!checkRequiredPermissionsGranted(context, 1111)) {
            return;
        }

    }


    /**
     * Returns the values of up to eight path keys in a fixed order, skipping keys that are absent;
     * a key present with a null value adds null, and the thumbnail path, work dir, id, title and
     * artist are never included.
     */
    public static ArrayList<String> getPathList(HashMap<String, String> map) {

        ArrayList<String> keyList = new ArrayList<>();
        if (map.containsKey(SensibolUtility.metadataFilePath)) {
            keyList.add(map.get(SensibolUtility.metadataFilePath));
        }
        if (map.containsKey(SensibolUtility.userAudioMixPath)) {
            keyList.add(map.get(SensibolUtility.userAudioMixPath));
        }
        if (map.containsKey(SensibolUtility.userVideoMixPath)) {
            keyList.add(map.get(SensibolUtility.userVideoMixPath));
        }
        if (map.containsKey(SensibolUtility.userMetadataPath)) {
            keyList.add(map.get(SensibolUtility.userMetadataPath));
        }
        if (map.containsKey(SensibolUtility.mediaFilePath)) {
            keyList.add(map.get(SensibolUtility.mediaFilePath));
        }

        if (map.containsKey(SensibolUtility.userDPFilePath)) {
            keyList.add(map.get(SensibolUtility.userDPFilePath));
        }
        if (map.containsKey(SensibolUtility.otherUserDPFilePath)) {
            keyList.add(map.get(SensibolUtility.otherUserDPFilePath));
        }

        if (map.containsKey(SensibolUtility.otherUserMediaFilePath)) {
            keyList.add(map.get(SensibolUtility.otherUserMediaFilePath));
        }

        return keyList;
    }

    /**
     * Configures the shared DataManager instance for a solo take of song_code, marking it as not a
     * join.
     */
    public static void setUpDataManager(Activity context, String song_name, String song_code, String fullkaraoke, String lyricsFileName, String lyricsFilePath) {

        DataManager manager = DataManager.getInstance();
        manager.setSong_title(song_name);
        manager.setSong_id(song_code);
        manager.isjoin = false;
        manager.setRecordingMode(fullkaraoke);
        manager.setKaraokfileURL(lyricsFileName);
        manager.setMactvity(context);
        // No lyrics file is set when Utility.isNotNULL rejects the path.
        manager.setFile(Utility.isNotNULL(lyricsFilePath) ? new File(lyricsFilePath) : null);

        // This call also clears and refills the shared path map, so the two output files get a new
        // timestamp from this moment.
        HashMap<String, String> paths = getDefaultFilePaths(context, song_code);

        manager.setOutputAudiofile(new File(paths.get(SensibolUtility.userAudioMixPath)));
        manager.setOutputVideofile(new File(paths.get(SensibolUtility.userVideoMixPath)));
    }

    /**
     * When permission is missing, the request is shown and the method returns with no exception
     * and no screen opened.
     */
    public static void startSoloSinging(Activity context, String metadataPath) throws WrongMetaDataException {

        if (checkRequiredPermissionsGranted(context, 1111)) {
            // getStringData returns an empty or partial string when the file cannot be read, which
            // the check below rejects the same way as non-JSON content.
            String jsonData = getStringData(metadataPath);
            // the metadata file has to hold a JSON object
            if (!jsonData.trim().startsWith("{")) {
                // The rejected metadata file is deleted before the exception is thrown, so it is
                // not left on disk to be read again.
                Utility.deleteFile(metadataPath);
                throw new WrongMetaDataException("This song is not available for karaoke rightnow. Please try Again later.");
            }
            Intent intent = new Intent(context, VideoSingingActivity.class);
            SongLyricsResponseWithTime lyrics;
            try {
                // A body that starts with "{" can still fail to match; that case also deletes the
                // file and throws the same message.
                lyrics = new Gson().fromJson(jsonData, SongLyricsResponseWithTime.class);
            } catch (JsonSyntaxException e) {
                Utility.deleteFile(metadataPath);
                throw new WrongMetaDataException("This song is not available for karaoke rightnow. Please try Again later.");
            }
            intent.putExtra("song_karaoke_lyrics", lyrics);
            // The result comes back to this activity's onActivityResult with REQ_CODE_SING_SOLO.
            context.startActivityForResult(intent, REQ_CODE_SING_SOLO);
        }
    }

    public static void startDuetSinging(final Activity context, final boolean isVIP_USER) {

        if (!checkRequiredPermissionsGranted(context, 1111)) {
            return;
        }
        // The path map is prepared only when it has never been created, so entries from an earlier
        // song are kept as they are.
        if (metadataFilePaths == null) {
            getPrepareFiles(context);
        }

        // The dialog item index goes to startDuet as the part sung, so choosing "Part 1" passes 0
        // and "Part 2" passes 1.
        String[] parts = {"Part 1", "Part 2"};
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("I want to sing").setItems(parts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDuet(context, which, isVIP_USER);

            }
        }).create();
        dialog.show();
    }

    public static void joinDuetSinging(Activity context, String msisdn, boolean is_vipuser, float post_score, int part_sang) {
        if (!checkRequiredPermissionsGranted(context, 1111)) {
            return;
        }
        if (metadataFilePaths == null) {
            getPrepareFiles(context);
        }
    }

    /**
     * Returns true only when all six permissions are already granted; otherwise it asks for all
     * six at once and returns false, and the user's answer arrives later in the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static boolean checkRequiredPermissionsGranted(Activity context, int requestCode) {
        int con = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        int mod = ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        int cam = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int in = ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET);
        int net = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        int write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (con == PackageManager.PERMISSION_GRANTED
                && mod == PackageManager.PERMISSION_GRANTED
                && cam == PackageManager.PERMISSION_GRANTED
                && in == PackageManager.PERMISSION_GRANTED
                && net == PackageManager.PERMISSION_GRANTED
                && write == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                            Manifest.permission.CAMERA,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
    }

    private static void startDuet(final Activity mContext, int part_sang, boolean isPro) {
    }

    /**
     * Deletes the app folder in a fixed order, with each listed subfolder emptied one level deep
     * before its own delete.
     */
    public static void deleteFolderDefinedPath(Context context) {
        File dir = SensibolUtility.getApplicationDir(context);

        try {
            if (dir != null && dir.isDirectory()) {
                // This pass removes plain files such as .nomedia; subfolders that still hold files
                // cannot be deleted yet and are handled below.
                File[] children = dir.listFiles();
                for (File child : children) {
                    child.delete();
                }
                File recordingData = new File(dir + SensibolUtility.RECORDING_DATA);
                if (recordingData.isDirectory()) {
                    File[] recordingChlidren = recordingData.listFiles();
                    for (File singleChild : recordingChlidren) {
                        singleChild.delete();
                    }

                    recordingData.delete();
                }
                File profileDate = new File(dir + SensibolUtility.PROFILE_DATA);
                if (profileDate.isDirectory()) {
                    File[] profileDateChildren = profileDate.listFiles();
                    for (File singleChild : profileDateChildren) {
                        singleChild.delete();
                    }

                    profileDate.delete();
                }
                // The nested gtpdsdnw folder is emptied and removed before sdkWorkDir, because
                // sdkWorkDir's own delete only succeeds once it is empty.
                File gtpdsdnw_sdkWorkDate = new File(dir + SensibolUtility.SDKWORK_GTPDSDNW_DIRECTORY);
                if (gtpdsdnw_sdkWorkDate.isDirectory()) {
                    File[] gtpdsdnw_sdkWorkDateChildren = gtpdsdnw_sdkWorkDate.listFiles();
                    for (File singleChild : gtpdsdnw_sdkWorkDateChildren) {
                        singleChild.delete();
                    }

                    gtpdsdnw_sdkWorkDate.delete();
                }

                File sdkWorkDate = new File(dir + SensibolUtility.SDKWORK_DIRECTORY);
                if (sdkWorkDate.isDirectory()) {
                    File[] sdkWorkDateChildren = sdkWorkDate.listFiles();
                    for (File singleChild : sdkWorkDateChildren) {
                        singleChild.delete();
                    }

                    sdkWorkDate.delete();
                }
                File thumbNail_data = new File(dir + SensibolUtility.THUMBNAIL_DATA);
                if (thumbNail_data.isDirectory()) {
                    File[] thumbNail_dataChildren = thumbNail_data.listFiles();
                    for (File singleChild : thumbNail_dataChildren) {
                        singleChild.delete();
                    }
                    thumbNail_data.delete();
                }
                // The app folder is removed last, and only succeeds once nothing is left in it;
                // any exception in the sequence is swallowed.
                dir.delete();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Checked exception thrown by startSoloSinging when the metadata file is empty, not a JSON
     * object or not parseable.
     */
    public static class WrongMetaDataException extends Exception {
        public WrongMetaDataException(String message) {
            super(message);
        }
    }

    /**
     * Downloads a post's metadata and the other singer's media, saves the thumbnail as the current
     * user's profile image, then builds the join-duet path map and starts joining once the
     * listener reports completion.
     */
    public static void joinWithPost(final Activity context, final MusicItemModelPost music_item) {
        if (music_item != null) {

            try {
                ArrayList<FileDataModel> byte_list = new ArrayList<>();
                // Named songCode plus "metadata", e.g. S1metadata, so the completion loop can find
                // it by that substring.
                FileDataModel model = new FileDataModel(music_item.getMetadata_url(), music_item.getSong_code() + SensibolUtility.METADATA_EXT, music_item.getSong_code(), false);
                byte_list.add(model);

                // Named postCode_songCode_other_media, e.g. P1_S1_other_media, which holds both
                // "other_media" and "media".
                model = new FileDataModel(music_item.getOther_user_media_url(), music_item.getPost_code() + "_" + music_item.getSong_code() + "_" + SensibolUtility.OTHER_MEDIA_EXT, music_item.getSong_code(), false);
                byte_list.add(model);
                // The image is saved under songCode_ followed by the stored USER_MODEL_KEY_DATA
                // value; user1MediaURL below adds ".png" to that same name.
                Utility.saveProfileImage(context, music_item.getUrl_thumbnail(), music_item.getSong_code() + "_" + StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA"));
                DownloadManager.getInstance().downloadFiles(context, byte_list, new DownloadListener() {
                    @Override
                    public void onDownloadCmplete(String response, ArrayList<FileDataModel> downloadFilesList) {
                        String user1MediaURL = Utility.getUserProfileBaseURLDIR(context) + "/" + music_item.getSong_code() + "_" + StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA") + ".png";
                        // The other singer's image path is built from the first entry of
                        // getSingers, so the list must hold at least one singer.
                        String user2MediaURL = Utility.getUserProfileBaseURLDIR(context) + "/" + music_item.getPost_code() + "_" + music_item.getSong_code() + "_" + music_item.getSingers().get(0).getMsisdn() + ".png";

                        String metadataLocalURL = "";
                        String otherMediaFilePathLocal = "";
                        String mediaFilePathLocal = "";

                        // Order matters: "other_media" contains "media", so it must be tested
                        // before MEDIA_EXT; P1_S1_other_media lands in otherMediaFilePathLocal,
                        // S1metadata in metadataLocalURL, and mediaFilePathLocal keeps its empty
                        // default unless a name matches only "media".
                        for (FileDataModel model : downloadFilesList) {
                            if (model.getFileName().contains(SensibolUtility.METADATA_EXT)) {

                                metadataLocalURL = model.getFileLocalPath();
                            } else if (model.getFileName().contains(SensibolUtility.OTHER_MEDIA_EXT)) {
                                otherMediaFilePathLocal = model.getFileLocalPath();
                            } else if (model.getFileName().contains(SensibolUtility.MEDIA_EXT)) {
                                mediaFilePathLocal = model.getFileLocalPath();
                            }
                        }
                        // The current user's name goes in the song_artist slot of the map.
                        HashMap<String, String> paths = SensibolUtility.getMusicFilePathForJoinDuet(context,
                                music_item.getSong_code(), music_item.getSong_name(),
                                ModelManager.getInstance().getUserModel().getUserName(),
                                user1MediaURL, user2MediaURL, mediaFilePathLocal,
                                metadataLocalURL, otherMediaFilePathLocal, music_item.getVideo_available());

                        // Hands the finished map to DownloadManager before joining.
                        DownloadManager.getInstance().saveFileData(paths);

                        // A missing post score becomes 0; the part sung text is parsed with
                        // Integer.parseInt, which throws NumberFormatException on non-numeric
                        // text.
                        SensibolUtility.joinDuetSinging(context, music_item.getSingers().get(0).getUserName(),
                                music_item.getSingers().get(0).isPro(),
                                Utility.isNotNULL(music_item.getPost_score()) ? Float.parseFloat(music_item.getPost_score()) : 0,
                                Integer.parseInt((music_item.getSingers().get(0).getPart_sung())));


                    }

                    @Override
                    public void onDownloadFailled(String response) {

                    }

                    @Override
                    public void onDownloadProgressUpdate(int progress) {

                    }
                });

            } catch (Exception e) {
                Utility.showAlertDialog(context, context.getResources().getString((R.string.dialog_message_try_again)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }
    }

    /**
     * Reads a text file into one string, dropping line breaks because readLine strips them: lines
     * "{" and "\"a\":1}" become "{\"a\":1}".
     */
    public static String getStringData(String path) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // After an IOException the text read so far is returned, an empty string if the file could
        // not be opened.
        return builder.toString();
    }

    /**
     * Copies a bundled raw resource, looked up by name at runtime, to a file named media in the
     * app folder, overwriting it on each call, and returns that path.
     */
    public static String getMediaFilePath(Context context) {
        File mediaFile = new File(getApplicationDir(context), "media");
        copyResource(context, context.getResources().getIdentifier("d_546cabbdbbe1010f8c00000103a0sp", "raw", context.getPackageName()), mediaFile);
        return mediaFile.getAbsolutePath();
    }

    /**
     * Combines the stored lang_data preference with the song code: a stored "L1" and code "S1"
     * give L1_S1metadata.
     */
    public static String getMetadataFileName(String song_code) {
        return StoreManager.getInstance(SpiceApp.getInstance()).getPrefByKey("lang_data") + "_" + song_code + METADATA_EXT;
    }

    /**
     * Same flow as the MusicItemModelPost overload, with no try block around the setup and true
     * instead of false as the last FileDataModel argument for the other singer's media.
     */
    public static void joinWithPost(final Activity context, final SongDetail music_item) {
        if (music_item != null) {

            ArrayList<FileDataModel> byte_list = new ArrayList<>();
            FileDataModel model = new FileDataModel(music_item.getMetadata_url(), music_item.getSong_code() + SensibolUtility.METADATA_EXT, music_item.getSong_code(), false);
            byte_list.add(model);

            model = new FileDataModel(music_item.getOther_user_media_url(), music_item.getPost_code() + "_" + music_item.getSong_code() + "_" + SensibolUtility.OTHER_MEDIA_EXT, music_item.getSong_code(), true);
            byte_list.add(model);
            Utility.saveProfileImage(context,
                    music_item.getUrl_thumbnail(), music_item.getSong_code() + "_" + StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA"));
            DownloadManager.getInstance().downloadFiles(context, byte_list, new DownloadListener() {
                @Override
                public void onDownloadCmplete(String response, ArrayList<FileDataModel> downloadFilesList) {
                    String user1MediaURL = Utility.getUserProfileBaseURLDIR(context) + "/" + music_item.getSong_code() + "_" + StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA") + ".png";
                    String user2MediaURL = Utility.getUserProfileBaseURLDIR(context) + "/" + music_item.getPost_code() + "_" + music_item.getSong_code() + "_" + music_item.getSingers().get(0).getMsisdn() + ".png";

                    String metadataLocalURL = "";
                    String otherMediaFilePathLocal = "";
                    String mediaFilePathLocal = "";

                    // OTHER_MEDIA_EXT is tested before MEDIA_EXT for the same substring reason as
                    // in the other overload.
                    for (FileDataModel model : downloadFilesList) {
                        if (model.getFileName().contains(SensibolUtility.METADATA_EXT)) {

                            metadataLocalURL = model.getFileLocalPath();
                        } else if (model.getFileName().contains(SensibolUtility.OTHER_MEDIA_EXT)) {
                            otherMediaFilePathLocal = model.getFileLocalPath();
                        } else if (model.getFileName().contains(SensibolUtility.MEDIA_EXT)) {
                            mediaFilePathLocal = model.getFileLocalPath();
                        }
                    }
                    HashMap<String, String> paths = SensibolUtility.getMusicFilePathForJoinDuet(context,
                            music_item.getSong_code(), music_item.getSong_name(),
                            ModelManager.getInstance().getUserModel().getUserName(),
                            user1MediaURL, user2MediaURL, mediaFilePathLocal,
                            metadataLocalURL, otherMediaFilePathLocal, music_item.getVideo_available());

                    DownloadManager.getInstance().saveFileData(paths);

                    SensibolUtility.joinDuetSinging(context, music_item.getSingers().get(0).getUserName(),
                            music_item.getSingers().get(0).isPro(),
                            Utility.isNotNULL(music_item.getPost_score()) ? Float.parseFloat(music_item.getPost_score()) : 0,
                            Integer.parseInt((music_item.getSingers().get(0).getPart_sung())));


                }

                @Override
                public void onDownloadFailled(String response) {

                }

                @Override
                public void onDownloadProgressUpdate(int progress) {

                }
            });

        }
    }


    public static void getJoinResponseBySdkGoToCustomizeActivity(final Context context, int requestCode, int resultCode, final Intent intent, MusicItemModelPost post){

        try {
            // An intent with no extras is handled like a missing intent: the generic retry message
            // is shown and the method returns.
            if (intent == null || intent.getExtras() == null) {
                Utility.showAlertDialog(context, context.getResources().getString((R.string.dialog_message_try_again)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
