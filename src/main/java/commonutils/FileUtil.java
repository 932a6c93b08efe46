/*
 * Maps a song name to fixed file paths inside the app's private "filesdir" directory, which it
 * gets through Context.getDir with MODE_PRIVATE. It covers audio and video recordings, numbered
 * audio parts, karaoke tracks, blank and duet karaoke tracks, and another user's video. Each get
 * method with deleteExisting true deletes any existing file and creates a new empty one; with
 * false it only builds the File and does not touch the disk. Each remove method rebuilds the path
 * of its matching get method and deletes the file if present. A path depends only on the name
 * pieces, so the same song name always maps to the same file.
 */
package commonutils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /**
     * Karaoke tracks and recordings share the ".mp3" extension; only the "karaoke_file_" and
     * "record_file_" prefixes keep their paths apart.
     */
    private static final String KARAOKE_FILE_EXTENSION = ".mp3";
    private static final String AUDIO_FILE_EXTENSION = ".mp3";
    private static final String VIDEO_FILE_EXTENSION = ".mp4";
    private static final String FOLDER_NAME = "filesdir";

    public static File getAudioRecordingFile(Context context, String songName, boolean deleteExisting){
        // For songName "abc" this is <filesdir>/record_file_abc.mp3; with deleteExisting false the
        // returned File may not exist yet.
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/record_file_"+songName+AUDIO_FILE_EXTENSION);
        if (deleteExisting) {
            if (file.exists()) {
                file.delete();
            }
            // A failed create is only logged, so the caller can still receive a File that does not
            // exist on disk.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    public static File getTempAudioRecordingFile(Context context, String songName, int part, boolean deleteExisting){
        // Song "abc" with part 2 gives record_file_abc_2.mp3, which is the same path
        // getAudioRecordingFile builds for song name "abc_2".
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/record_file_"+songName+"_"+part+AUDIO_FILE_EXTENSION);
        if (deleteExisting) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }
    public static File getVideoRecordingFile(Context context, String songName, boolean deleteExisting){
        // Uses the same "record_file_" prefix as the audio recording and is told apart only by the
        // ".mp4" extension.
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/record_file_"+songName+VIDEO_FILE_EXTENSION);
        if (deleteExisting) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    public static File getKaraokeFile(Context context, String songName, boolean deleteExisting){
        // For songName "abc" this is <filesdir>/karaoke_file_abc.mp3, the path
        // removeKaraokeFromStorage deletes.
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/karaoke_file_"+songName+KARAOKE_FILE_EXTENSION);
        if (deleteExisting) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    public static File getKaraokeBlankFile(Context context, String songName, boolean deleteExisting){
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/"+ AppConstants.KARAOKE_FILE_BLANK_NAME+"_"+songName+KARAOKE_FILE_EXTENSION);
        if (deleteExisting) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    public static File getDuetKaraokeFile(Context context, String songName, String recordId, boolean deleteExisting ){
        // No extension and no separator: song "abc" with recordId "12" gives
        // karaoke_file_duet_join_abc12.
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/karaoke_file_duet_join_"+songName+recordId);
        if (deleteExisting) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    /**
     * Returns true whenever the file existed, without checking whether delete succeeded; false
     * means there was nothing to remove.
     */
    public static boolean removeAudioRecordingFromStorage(Context context, String songName){
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/record_file_"+songName+AUDIO_FILE_EXTENSION);
        if (file.exists()) {
             file.delete();
             return true;
        }
        return false;
    }
    /**
     * Removes only the one numbered part; the combined recording from getAudioRecordingFile stays
     * on disk.
     */
    public static boolean removeAudioRecordingPartsFromStorage(Context context, String songName, int part){
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/record_file_"+songName+"_"+part+AUDIO_FILE_EXTENSION);
        if (file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }
    public static boolean removeVideoRecordingFromStorage(Context context, String songName){
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/record_file_"+songName+VIDEO_FILE_EXTENSION);
        if (file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }
    public static boolean removeKaraokeFromStorage(Context context, String songName){
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/karaoke_file_"+songName+KARAOKE_FILE_EXTENSION);
        if (file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }


    public static File getVideoOfOtherUser(Context context, boolean deleteExisting){
        // The name includes no song, so every call shares one file, and deleteExisting true wipes
        // the previous other-user video.
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/"+ AppConstants.OTHER_USER_VIDEO+VIDEO_FILE_EXTENSION);
        if (deleteExisting) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }


}
