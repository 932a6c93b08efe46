/*
 * Declares String constants and no methods. The values fall into a few kinds: snake_case or
 * camelCase key words, broadcast strings that start with "spice.", capitalised event and action
 * labels, and a few full English sentences. Every field of an interface is implicitly public,
 * static and final, and each value here is a compile-time constant. The compiler therefore copies
 * the value into every class that reads it, so after changing a value, recompile all its users.
 * Several names share the same value, so either name matches the same string.
 */
package com.sydetix.airtelkaraoke.util;

import java.io.Serializable;

/**
 * Extending Serializable adds no members; any class that implements this interface becomes
 * Serializable and can use the constants without qualification.
 */
public interface JSON_KEYS extends Serializable{
    public static final String ACTION_URL = "action_url";
    public static final String ACTION_NAME = "action_name";
    public static final String ACTION_TITLE = "actin_title";
    /**
     * FEED_LIST and FEED_FRAG both hold "feed", so a comparison by value cannot tell them apart.
     */
    public static final String FEED_LIST = "feed";
    public static final String TITLE = "title";
    public static final String IMAGE = "image";
    /**
     * The value is upper case; String.equals is case-sensitive, so "URL" and "url" do not match.
     */
    public static final String URL = "URL";
    public static final String FRAGMENT = "fragment";
    public static final String SUB_DATA = "sub_data";
    public static final String CATEGORIES = "categories";
    /**
     * CATEGORY_ID holds the same value as CAT_ID, and CATEGORY_NAME the same as CAT_NAME, so the
     * two names in each pair are interchangeable.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String CHANNEL = "channel";
    public static final String CATEGORY_NAME = "category_name";
    public static final String HOME_FRAG = "home";
    public static final String LISTEN_FRAG = "listen";
    public static final String NOTIFICATION_FRAG = "notification";
    public static final String MUSIC_FRAG = "music";
    public static final String FEED_FRAG = "feed";
    public static final String ORIGINAL = "Original";



    public static final String REQUEST_AUTH = "auth_key";
    public static final String REQUEST_TIME = "req_time";
    /**
     * MSISDN and PHONENUMBER both hold "msisdn"; CURRENT_MSISDN ("current_msisdn") and
     * CURRENTMSISDN ("currentMsisdn") are separate strings.
     */
    public static final String MSISDN = "msisdn";
    public static final String NAME = "name";
    public static final String RESPONSE_OBJECT = "responseObject";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String USER_ID = "user_id";
    public static final String EMAIL_ID = "email_id";
    /**
     * These are strings, not booleans; Boolean.toString(true) equals TRUE, and
     * Boolean.parseBoolean(TRUE) gives true.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String LIST = "list";
    /**
     * USER_PROFILE_PHOTO and PROFILE_PHOTO hold the same value, "user_profile_photo".
     */
    public static final String USER_PROFILE_PHOTO = "user_profile_photo";
    public static final String FIRST_NAME   = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String MY_TAG_LINE = "my_tag_line";
    public static final String OTP_VERIFIED = "otp_verified";

    public static final String WHATSUP = "WhatsUp";
    public static final String FACE_BOOK = "FaceBook";
    public static final String TWITTER = "Twitter";


    //Feed
    public static final String FEED_ID = "feed_id";
    public static final String FEED_CATEGORY_NAME = "feed_category_name";
    public static final String FEED_CATEGORY_ID = "feed_category_id";
    public static final String FEED_USER = "feed_user";
    public static final String MEDIA_FILE = "media_file";
    public static final String PROFILE_PHOTO = "user_profile_photo";
    public static final String FEED_TIME = "feed_time";
    public static final String FEED_COMMENT = "feed_comment";
    public static final String POSITION = "position";
    public static final String FEED_SONG_ITEM = "feed_song_item";
    /**
     * CAT_TYPE_NORMAL, CAT_TYPE_OTHER, CAT_TYPE_HAMDNAAT and CAT_TYPE_TILAWAT hold plain
     * lower-case words. CAT_TYPE_2 instead holds the key-style string "category_type".
     */
    public static final String CAT_TYPE_NORMAL = "normal";
    public static final String CAT_TYPE_2 = "category_type";
    public static final String CAT_ID = "category_id";
    public static final String CAT_NAME = "category_name";
    public static final String LISTEN_CATEGORY_NAME = "listen_category_name";
    public static final String LISTEN_CATEGORY_ID = "listen_category_id";
    public static final String FEED_FROM_ADAPTER = "feedAdapter";
    /**
     * FEED_JOIN and BTN_JOIN both hold "JOIN". DUET_TYPE_JOIN holds "join", and equals does not
     * treat the two as equal. FEED_LIKE ("LIKE"), LIKE ("like") and EVENT_LIKED ("Like") are three
     * different strings.
     */
    public static final String FEED_JOIN = "JOIN";
    public static final String FEED_LIKE = "LIKE";
    public static final String USER_LIKES = "user_likes";
    public static final String EVENT_LIKED = "Like";



    public static final String KARAOKE_SONG_CODE = "karaoke_song_code";
    public static final String POST_TYPE = "post_type";
    public static final String NUMBER_OF_COMMENT = "numberOfComment";
    public static final String UPLOADED_BY_NAME = "uploaded_by_name";
    public static final String UPLOADED_BY_ID = "uploaded_by_id";
    public static final String EVENT_SHOW_MENU_ACTION = "Menu_Action";
    /**
     * Each BROADCAST_ constant is "spice." followed by upper-case words. If a value changes, every
     * place that sends or matches that string must use the same constant.
     */
    public static final String BROADCAST_PROFILE_CHANGED = "spice.PROFILE_CHANGED";
    public static final String BROADCAST_UPDATE_UI = "spice.UPDATE_UI_FRAGMENT";
    public static final String SEARCH_FRAG = "search";
    public static final String NOTIFICATION_INVITE_FRAG = "notificationinvite";
    public static final String SETTING_FRAG = "setting";
    public static final String PROFILE_SUBCAT_INVITE_FRAG="profileSubCatinvite";
    public static final String PROFILE_SUBCAT_CHANNEL_FRAG="profilesubcatchannel";
    public static final String PROFILE_SUBCAT_FAV_FRAG = "profilesubcatfav";
    public static final String SING_INFO_FRAG= "singInfo";
    public static final String PROFILE_FRAG = "profile";
    public static final String SHARED_FRAG = "sharing";
    public static final String RECORDING_FRAG = "recording";
    public static final String BROADCAST_FOLLOWUNFOLLOW_ACTION_OUTER = "spice.FOLLOWUNFOLLOW_ACTION_OUTER";

    public static final String PHONENUMBER = "msisdn";

    public static final String SUBSCRIBER_STATUS = "subscriber_status";

    public static final String SUBSCRIBER_PRODUCT = "subscribed_product";
    /**
     * FAVORITE holds "favourite", while FAVOURITE and FAV_COUNT hold "favorite". A key read
     * through FAVORITE does not match one read through the other two.
     */
    public static final String FAVORITE = "favourite";
    public static final String VERSION_CODE = "versionCode";

    public static final String IN_APP = "in_app";
    public static final String INVITE_POST_DATAMODEL = "invite_post_data_model";
    public static final String SHOW_LIST_HEADER = "show_list_header";
    /**
     * This limit is stored as text, not a number; Integer.parseInt(LIST_LIMIT) yields 10.
     */
    public static final String LIST_LIMIT = "10";
    public static final String VIDEO_AVAILABLE = "video_available";
    public static final String USER_FEED_TYPE = "user_feed_type";
    /**
     * ALLREQIESTPARAM and ALL_REQUESTPARAMS both hold "allRequestParams".
     */
    public static final String ALLREQIESTPARAM = "allRequestParams";
    public static final String PAGE_ID = "page_id";
    public static final String PACKAGE_NAME = "package_name";
    public static final String INVITES = "invites";
    public static final String BROADCAST_REMOVE_POST = "spice.REMOVE_POST";
    public static final String BROADCAST_LIKED_POSTCODE = "spice.LIKED_POST";
    public static final String BROADCAST_PLAYED_POSTCODE = "spice.PLAYED_POST";
    public static final String BROADCAST_FAV_POSTCODE = "spice.FAV_POST";
    public static final String BROADCAST_COMMENT_COUNT = "spice.COMMENT_COUNT";
    public static final String BROADCAST_LOGOUT = "spice.LOGOUT";
    public static final String ALL_REQUESTPARAMS = "allRequestParams";
    /**
     * FOLLOWING holds "Follow", UNFOLLOWING holds "Following" and FOLLOW holds "follow". They are
     * distinct strings, so each comparison must use the exact constant it means.
     */
    public static final String FOLLOWING = "Follow";
    public static final String FOLLOW_FLAG = "follow_flag";
    public static final String POST_CODE = "post_code";
    public static final String POST_SCORE = "post_score";
    public static final String COMMENT_LIST = "comment_list";
    public static final String DELETE = "Delete";
    public static final String LIMIT = "limit";
    public static final String OFFSET = "offset";
    public static final String PT_ID = "pt_id";
    /**
     * This constant, CANCEL_To_RECORDING_SONG, SMS_LINK and INTERNET_CONNECTION_ERROR hold full
     * English sentences, not key words.
     */
    public static final String INSUFFICENT_SINGING = "Insufficient singing";
    public static final String CANCEL_To_RECORDING_SONG = "Cancel to recording song";
    /**
     * ACTION_SONG_INFO through ACTION_CANCEL hold words with spaces, while ACTION_CANCELS through
     * ACTION_SING hold Action_-prefixed names. ACTION_CANCEL ("Cancel") and CANCEL ("cancel")
     * differ only in case, which still makes them unequal.
     */
    public static final String ACTION_SONG_INFO = "Song Info";
    public static final String ACTION_BOOKMARK = "Bookmark Invite";
    public static final String ACTION_UN_BOOKMARK = "Unbookmark Invite";
    public static final String ACTION_FAVORITE = "Favorite";
    public static final String ACTION_UN_FAVORITE = "Unfavorite";
    public static final String ACTION_CANCEL = "Cancel";
    public static final String ACTION_CANCELS = "Action_Cancel";
    public static final String ACTION_BOOKMARKS = "Action_BookMark";
    public static final String ACTION_UN_BOOKMARKS = "Action_Un_BookMark";
    public static final String ACTION_FAVORITES = "Action_Favorites";
    public static final String ACTION_DELETE = "Action_Delete";
    public static final String ACTION_PLAYED = "Action_Play";
    public static final String ACTION_SING = "Action_Sing";
    public static final String ACTION_TYPE = "action_type";
    public static final String COMMENT_ID = "comment_id";
    public static final String DIRECTORY_DELETE_DATA = "delte_root_directory";
    public static final String ACTION_EDIT = "Action_Edit";
    public static final String COMMENT_DATA = "comment_data";
    public static final String NONE = "none";
    public static final String ALBUM_NAME = "album_name";
    public static final String SONG_NAME="song_name";
    public static final String SINGER_NAME="singer_name";
    public static final String LYRICS="lyrics";
    public static final String URL_THUMBNIL ="url_thumbnail";
    public static final String TINY_URL_THUMBNIL ="tiny_thumbnail";
    public static final String POST = "post";
    public static final String BOOKMARK = "bookmark";
    public static final String FAV_FLAG = "favorite_flag";
    public static final String BOOKMARK_FLAG = "bookmark_flag";
    public static final String FOLLOW = "follow";
    public static final String CURRENT_MSISDN = "current_msisdn";
    public static final String TO_FOLLOW_USER_MSISDN = "to_follow_user_msisdn";
    public static final String DUET_TYPE = "duet_type";
    public static final String DUET_TYPE_INITIATE = "initiate";
    public static final String SHARED_POST = "shared_post";
    public static final String DUET_TYPE_JOIN = "join";
    public static final String EDIT = "Edit";
    public static final String IS_LIKE_VISION = "is_like_vision";
    public static final String IS_UNLOCKED = "isUnlocked";
    public static final String GENER = "genre";
    public static final String COMMENT = "comment";
    /**
     * COMMENT_COUNT and COMMENTS_COUNTS both hold "comments_counts". NUMBER_OF_COMMENT holds the
     * separate camelCase string "numberOfComment".
     */
    public static final String COMMENT_COUNT = "comments_counts";
    public static final String LIKE_FLAG = "like_flag";
    public static final String PART_SUNG = "part_sung";
    public static final String IS_CURRENT_USER_LIKED = "is_current_user_liked";
    public static final String FAV_COUNT = "favorite";
    public static final String LOVE_COUNT = "love_count";
    public static final String JOIN_COUNT = "join_count";
    public static final String FOLLOWUNFOLLOW_ACTION = "follow_unfollow_action";
    public static final String IS_FOLLOWING = "is_following";
    public static final String SEARCH_ITEM_FROM = "search_item_from";
    public static final String APP_SHARE_MESSAGE = "app_share_message";
    public static final String UPDATED_IMAGE_URL = "update_image_url";
    public static final String MYINVITES = "my_invites";
    public static final String REINVITE = "Re-Invite";
    public static final String SONG_CODE = "song_code";
    public static final String CURRENTMSISDN = "currentMsisdn";
    /**
     * PLAYED ("play"), PLAYS_COUNT ("plays") and PLAY_COUNT ("plays_count") are three distinct
     * strings.
     */
    public static final String PLAYED = "play";
    public static final String BROADCAST_UPDATED_IMAGE_URL = "spice.UPDATED_IMAGE_URL";
    public static final String SINGER_LIST = "singer_list";
    public static final String URL_PLAY = "url_play";
    public static final String CHANNEL_LIST = "channel_list";
    public static final String CATEGORY_LIST=    "category_list";
    public static final String SONG_LIST = "song_list";
    public static final String SEARCH_STRING = "search_key_word";
    public static final String SEARCH_KEY = "search_key";
    public static final String CANCEL = "cancel";
    public static final String  RECORDING_COMPLETE = "Recording_Complete";
    public static final String SONG_ACTION = "Song_Action";
    public static final String EVENT_SEARCH_SONG_DETAIL = "Search_Song_Detail";
    public static final String POST_DETAIL_ACTIVITY = "postDetailActivity";
    public static final String SEARCH_SINGER_UNFOLLOW = "Search_Singer_UnFollow";
    public static final String SEARCH_SINGER_FOLLOW = "Search_Singer_Follow";
    public static final String EVENT_SEARCH_LIKED = "Search_Liked";
    public static final String EVENT_SEARCH = "Search";
    /**
     * POST_THUMBNAIL is camelCase and POST_THUMBNAILS is snake_case, so they are different keys.
     */
    public static final String POST_THUMBNAIL = "postThumbnail";
    public static final String POST_THUMBNAILS = "post_thumbnail";
    public static final String EVENT_SONG_DETAIL ="Song_Detail";
    public static final String EVENT_TAB_SELECTED = "Tab_Selected";
    public static final String EVENT_LOGOUT = "Logout";
    public static final String SING = "sing";
    public static final String LIKED = "liked";
    public static final String BOOKMARHED = "bookmarked";
    public static final String PLAY_COUNT = "plays_count";
    public static final String PLAYS_COUNT = "plays";
    public static final String FAVOURITE = "favorite";
    public static final String BANNERS = "banners";
    public static final String SONGS = "songs";
    public static final String CREATE_TIMESTAMP = "create_timestamp";
    public static final String POST_TITLE = "post_title";
    public static final String POST_DURATION = "post_duration";
    public static final String UN_FAVOURITE = "unfavorite";
    public static final String MORE_ACTION_LIST = "more_action_list";
    public static final String LIKE = "like";
    public static final String POST_DETAIL = "post_detail";
    public static final String UN_BOOKMARK = "unbookmark";
    public static final String MORE_ACTION_LIST_SECOND =  "moreActionLst";
    /**
     * SINGERS and SINGER hold the same value, "singers"; SINGER_LIST and SINGERS_MSISDN are
     * separate keys.
     */
    public static final String SINGERS = "singers";
    public static final String SINGER = "singers";
    public static final String REGION = "region";
    public static final String COMMENTS_COUNTS = "comments_counts";
    public static final String PLAY_BACK_MEDIA = "play_backtrack_url";
    public static final String EMAILS = "email";
    public static final String EVENT_ERROR = "Error_during_singunlocked";
    public static final String IS_PRO = "is_pro";
    public static final String WEB_LINKS = "web_links";
    public static final String WEB_NAME = "web_name";
    public static final String WEB_VIEW = "web_view";
    public static final String SHARE_POST = "share_post";
    public static final String SHARE_BY = "Shared_By";
    public static final String SMS_BY  = "sms";


    public static final String ACTIVITY_BY_USER = "activity_by_user";
    public static final String ACTIVITIES = "activities";
    public static final String ACTIVITY_TYPE = "activity_type";
    /**
     * The value is "user", which no other constant holds.
     */
    public static final String COMMENTED_BY = "user";
    public static final String POSTED = "posted";
    public static final String ACTIVITY_BY_MSISDN = "activity_by_msisdn";
    public static final String POST_VISIBLE_TYPE = "post_visible_type";
    public static final String PROFILE_PHOTO_BG = "profile_photo_bg";
    public static final String BTN_SING = "SING";
    public static final String BTN_JOIN = "JOIN";
    public static final String RECORDED = "recorded";
    public static final String RECORDINGS = "recordings";
    public static final String POST_TYPE_SOLO = "solo";
    public static final String CATEGORY_STATUS = "category_status";
    public static final String SONG_DATE = "song_date";
    public static final String INVITES_LIST = "invites_list";
    /**
     * OTHER_USER_MEDIA_URL and SONG_OTHER_MEDIA both hold "other_user_media_url".
     */
    public static final String OTHER_USER_MEDIA_URL = "other_user_media_url";
    public static final String OTHER_USER = "Other_User";
    /**
     * FEED_COMMENTS is upper case "COMMENT", while FEED_TYPE_COMMENT and COMMENT are both lower
     * case "comment".
     */
    public static final String FEED_COMMENTS = "COMMENT";
    public static final String FEED_TYPE_COMMENT = "comment";
    public static final String FEED_TYPE_JOINED = "joined";
    public static final String FEED_TYPE_LOVED = "loved";
    public static final String FEED_TYPE_RECOMENDED = "recomended";
    public static final String SMS_LINK = "Listen to me sing";
    public static final String INTERNET_CONNECTION_ERROR = "Please check internet connection";
    public static final String MY_FOLLOWINGS = "my_following";
    public static final String MY_FOLLOWERS = "my_followers";
    public static final String SINGERS_MSISDN = "singers_msisdn";
    public static final String SONG_OTHER_MEDIA = "other_user_media_url";
    public static final String EVENT_SHARE = "Share_Event";
    public static final String UNFOLLOWING = "Following";
    public static final String SONG_POST_ID = "song_post_id";
    public static final String SEARCH_SONG_FRAG = "searchSong";
    public static final String SEARCH_RECODED = "Search_Recorded";
    public static final String EVENT_RECORDING_STATUS = "Song_Recording_Status";
    public static final String SINGUNLOCKED_ERROR = "sing_unlocked_activity_error";
    public static final String SONG_TYPE = "Song_Type";
    public static final String SONG_RECORDING_STATUS = "Recording_Status";
    public static final String EVENT_FOLLOW_UNFOLLOW = "Follow_UnFollow";
    public static final String SORTBY = "sort_by";
    public static final String SORT_MENU = "sort_menu";
    public static final String INVITE_FOLLOWERS = "invite_followers";
    public static final String EVENT_SUCCESS = "listen_fragment_success";
    public static final String EVENT_FAILED = "listen_fragment_failed";
    public static final String EVENT_LOGEDIN = "LogedIn";
    public static final String EVENT_LOGIN = "Login";
    public static final String SONG_METADATA = "metadata_url";
    public static final String CATEGORY_CODE = "category_code";
    public static final String INSETED_DATE = "inserted_date";
    public static final String CAT_TYPE_OTHER = "other";
    public static final String CAT_TYPE_HAMDNAAT= "hamdnaat";
    public static final String CAT_TYPE_TILAWAT = "tilwat";

}
