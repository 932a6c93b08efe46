/*
 * Holds one shared, in-memory set of session values for the karaoke flow: the chosen song and its
 * id, title and karaoke URL, recording output files, duet join details, effect names, camera side,
 * access token, base URLs, a notification badge view and per-category song lists. getInstance
 * creates the single instance on its first call and returns that same instance afterwards.
 * getDataManager returns the same static field but never creates it. Almost every member is a
 * plain getter and setter pair with no checks, so a value stays until it is overwritten, and
 * nothing outlives the process. The two effect-name getters differ: while unset, they fall back to
 * the first name in VideoSingingActivity.effectsNames.
 */
package commonutils;

import android.app.Activity;
import android.media.MediaPlayer;

import com.sydetix.karaoke_sdk.VideoSingingActivity;

import custom_views.RegularTextView;

import talbenia.CategorySong;
import talbenia.InitialBaseUrls;
import talbenia.Recording;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DataManager {
    /**
     * The one instance shared by every caller; it stays null until getInstance runs for the first
     * time.
     */
    private static DataManager dataManager;
    private String buildVersion;
    private String accessToken;
    private int musicPlayerScreenCode;
    private MediaPlayer mediaPlayer;
    /**
     * Public like joinVideourl and isjoin, so callers may read or write it directly as well as
     * through its getter and setter; both paths touch the same field.
     */
    public String joinRecordtype;
    /**
     * Keeps a reference to whatever Activity was last passed to setMactvity, until it is replaced.
     */
    private Activity mactvity;
    private CategorySong songSelectedForSing ;
    public String joinVideourl ;
    private File outputAudiofile ;
    private File outputVideofile ;
    private File file ;
    private File videoFile ;
    public boolean isjoin ;
    private String userPicurl ;
    private String videoEffectName;
    /**
     * Defaults to 0.0 until setSing_rating is called.
     */
    private double sing_rating ;
    private String effectName;
    private String recordingMode;
    /**
     * Starts as an empty map, so the getter never returns null unless a caller passes null to the
     * setter. The getter hands out the live map, so entries a caller adds or removes change the
     * shared state directly; the setter swaps the whole reference.
     */
    private HashMap<Integer , List<CategorySong>> categorySongsListForAllCategories = new HashMap<>();
    private String songdownloadclass;
    private String Callingclassname ;
    private String song_title ;
    private String song_id ;
    private String karaokfileURL ;
    private Recording joinRecordingObject ;
    /**
     * Defaults to true, so isFrontCameraOpened reports the front camera until setCameraFace(false)
     * is called.
     */
    private boolean front = true;

    private String partType ;

    public String getSavedVideoPath() {
        return savedVideoPath;
    }

    public void setSavedVideoPath(String savedVideoPath) {
        this.savedVideoPath = savedVideoPath;
    }

    private String savedVideoPath ;

    public boolean isFrontCameraOpened() {
        return front;
    }

    public void setFreshRecording(boolean freshRecording) {
        isFreshRecording = freshRecording;
    }

    public boolean isFreshRecording() {
        return isFreshRecording;
    }

    /**
     * Defaults to false until setFreshRecording(true) is called.
     */
    private boolean isFreshRecording ;

    public void setCameraFace(boolean front){
        this.front = front ;
    }
    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    /**
     * Badge count kept as text; KaraokeMusic.setNotificationView writes it as a decimal string
     * such as "5" after bumping the view below.
     */
    private String  notificationCount ;
    public RegularTextView getTvNotificationCount() {
        return tvNotificationCount;
    }

    public void setTvNotificationCount(RegularTextView tvNotificationCount) {
        this.tvNotificationCount = tvNotificationCount;
    }

    /**
     * Read by KaraokeMusic.setNotificationView, which parses the view's text as an integer, adds
     * one and writes it back; while this is null, that method does nothing.
     */
    private RegularTextView tvNotificationCount ;



    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }




    public Recording getJoinRecordingObject() {
        return joinRecordingObject;
    }

    public void setJoinRecordingObject(Recording joinRecordingObject) {
        this.joinRecordingObject = joinRecordingObject;
    }




    public void setVideoEnabled(boolean videoEnabled) {
        isVideoEnabled = videoEnabled;
    }

    public boolean isVideoEnabled() {
        return isVideoEnabled;
    }

    /**
     * Defaults to false until setVideoEnabled(true) is called.
     */
    private boolean isVideoEnabled ;

    public String getKaraokfileURL() {
        return karaokfileURL;
    }

    public void setKaraokfileURL(String karaokfileURL) {
        this.karaokfileURL = karaokfileURL;
    }



    public String getSong_title() {
        return song_title;
    }

    public void setSong_title(String song_title) {
        this.song_title = song_title;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public void setEffectName(String effectName){
        this.effectName = effectName;
    }

    public String getEffectName(){
        // While unset (null) this returns effectsNames[0] instead of null, so callers always get a
        // name; the field itself stays null, so the fallback is looked up again on each call.
        return (effectName != null ? effectName : VideoSingingActivity.effectsNames[0]);
    }
    public void setVideoEffectName(String effectName){
        this.videoEffectName = effectName;
    }

    public String getVideoEffectName(){
        // Kept apart from effectName but with the same fallback, so while both are unset the audio
        // and video effect names are equal.
        return (videoEffectName != null ? videoEffectName : VideoSingingActivity.effectsNames[0]);
    }





    public String getCallingclassname() {
        return Callingclassname;
    }

    public void setCallingclassname(String callingclassname) {
        // No this prefix is needed here because the field name is capitalised and so differs from
        // the parameter name.
        Callingclassname = callingclassname;
    }

    public String getSongdownloadclass() {
        return songdownloadclass;
    }

    public void setSongdownloadclass(String songdownloadclass) {
        this.songdownloadclass = songdownloadclass;
    }



    public double getSing_rating() {
        return sing_rating;
    }

    public void setSing_rating(double sing_rating) {
        this.sing_rating = sing_rating;
    }



    public Activity getMactvity() {
        return mactvity;
    }

    public void setMactvity(Activity mactvity) {
        this.mactvity = mactvity;
    }

    public String getRecordingMode() {
        return recordingMode;
    }

    public void setRecordingMode(String recordingMode) {
        this.recordingMode = recordingMode;
    }




    /**
     * Stays null until setInitialBaseUrls is called; Preferences.getInitialBaseUrlsIntoPref can
     * rebuild such an object from stored values.
     */
    private InitialBaseUrls initialBaseUrls;




    public CategorySong getSongSelectedForSing() {
        return songSelectedForSing;
    }

    public void setSongSelectedForSing(CategorySong songSelectedForSing) {
        this.songSelectedForSing = songSelectedForSing;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DataManager(){

    }

    /**
     * Unlike getInstance, this does not create the instance, and it returns null if getInstance
     * has never been called.
     */
    public static DataManager getDataManager() {
        return dataManager;
    }

    public HashMap<Integer, List<CategorySong>> getCategorySongsListForAllCategories() {
        return categorySongsListForAllCategories;
    }

    public void setCategorySongsListForAllCategories(HashMap<Integer, List<CategorySong>> categorySongsListForAllCategories) {
        this.categorySongsListForAllCategories = categorySongsListForAllCategories;
    }



    public InitialBaseUrls getInitialBaseUrls() {
        return initialBaseUrls;
    }

    public void setInitialBaseUrls(InitialBaseUrls initialBaseUrls) {
        this.initialBaseUrls = initialBaseUrls;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    /**
     * Creates the instance on the first call only; every later call returns the same object.
     */
    public static DataManager getInstance() {
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getMusicPlayerScreenCode() {
        return musicPlayerScreenCode;
    }

    public void setMusicPlayerScreenCode(int musicPlayerScreenCode) {
        this.musicPlayerScreenCode = musicPlayerScreenCode;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Reads the public isjoin field, which callers may also set directly.
     */
    public boolean isIsjoin() {
        return isjoin;
    }

    public void setIsjoin(boolean isjoin) {
        this.isjoin = isjoin;
    }

    public String getJoinRecordtype() {
        return joinRecordtype;
    }

    public File getOutputVideofile() {
        return outputVideofile;
    }

    public void setOutputVideofile(File outputVideofile) {
        this.outputVideofile = outputVideofile;
    }

    public void setJoinRecordtype(String joinRecordtype) {
        this.joinRecordtype = joinRecordtype;
    }

    public String getJoinVideourl() {
        return joinVideourl;
    }

    public void setJoinVideourl(String joinVideourl) {
        this.joinVideourl = joinVideourl;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    public String getUserPicurl() {
        return userPicurl;
    }

    public void setUserPicurl(String userPicurl) {
        this.userPicurl = userPicurl;
    }

    public File getOutputAudiofile() {
        return outputAudiofile;
    }

    public void setOutputAudiofile(File outputAudiofile) {
        this.outputAudiofile = outputAudiofile;
    }
}
