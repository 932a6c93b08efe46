package commonutils;

/**
 * File-name prefixes used by FileUtil.
 */
public class AppConstants {
    public static final String KARAOKE_FILE_BLANK_NAME = "karaoke_file_blank";
    public static final String OTHER_USER_VIDEO = "other_user_video";
}
