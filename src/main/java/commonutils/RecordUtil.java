package commonutils;

import android.content.Context;

public class RecordUtil {

    /**
     * Path of the merged video take, the same file FileUtil.getVideoRecordingFile names, which the
     * review screen plays and saves.
     */
    public static String createFinalPath2(Context context, String songId) {
        return FileUtil.getVideoRecordingFile(context, songId, false).getAbsolutePath();
    }
}
