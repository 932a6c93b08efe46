/*
 * Keeps one in-memory copy of each parsed server response, reached through the shared instance
 * from getInstance. Each setter takes raw response text (or a JSONObject for subscriptions),
 * builds a fresh model and replaces the previous one. The matching getter returns that object, or
 * null until its setter has run. The recording list alone loads itself from stored preferences on
 * first read. logoutUser, logout and changeLanguage null out differing sets of fields, so later
 * reads return null until the data is set again.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.adapter.FeedCategoryListModel;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelManager {
    /**
     * Shared instance, created on the first getInstance call; the private constructor stops other
     * classes from making another.
     */
    private static ModelManager modelManager;
    /**
     * Survives logoutUser and logout; only changeLanguage clears it.
     */
    private LaunchModel launchModel;
    private CategoryListModel categoryListModel;
    private FeedListModel feedListModel;
    private FeedUserListModel followers;
    private LoveListModel love_list_model;
    /**
     * Set by setFollowingsModel and read through getFollowings.
     */
    private FeedUserListModel followingss;
    private LanguageListModel languageListModel;
    private LanguageSelectedModel languageSelectedModel;
    private UserModel userModel;
    /**
     * Unlike the other fields, this is filled lazily by getRecordingListModel from stored
     * preferences rather than by a setter. Any reset method that nulls it makes the next read
     * reload from storage.
     */
    private RecordingListModel recordingListModel;
    private SubscriptionModel subscriptionModel;
    private CommentListModel commentListModel;
    private SongDetail songDetail;
    private SingleComponentSearchDetail singleComponentSearchDetail;
    private OriginalSongDetail originalSongDetail;
    private SearchData searchDetail;
    private ListenCategoryListModel listenCategoryListModel;
    private ListenListModelLatest listenListModelLatest;
    private ListenListModelRecommented listenListModelRecommented;
    private ListenListModel listenListModel;
    private NotificationInviteListModel notificationInviteListModel;
    private ProfileSubCategoryListModel profileSubCategoryListModel;
    private InvitePostWithJoinedListModel invitePostWithJoinedListModel;
    private NotificationAcivitiesListModel notificationActivityListModel;
    private FeedCategoryListModel feedCategoryListModel;
    private MoreActionList moreActionList;
    private ProfileSubCatInviteListModel profileSubCatInviteListModel;
    private ProfileSubCatFavListModel profileSubCatFavListModel;
    private ProfileCategorySingListModel profileCategorySingListModel;
    /**
     * Kept apart from singerInviteList so that a search result never replaces the regular list.
     * logoutUser leaves both in place.
     */
    private SingerInviteList searchSingerInviteList;
    private SingerInviteList singerInviteList;



    public SingerInviteList getSearchSingerInviteList() {
        return searchSingerInviteList;
    }

    /**
     * Like every setter here, this parses the text at once and replaces the whole previous model;
     * nothing from an earlier response is merged in.
     */
    public void setSearchSingerInviteList(String jsonString) {
        this.searchSingerInviteList = new SingerInviteList(jsonString);
    }

    public SingerInviteList getSingerInviteList() {
        return singerInviteList;
    }

    public void setSingerInviteList(String jsonString) {
        this.singerInviteList = new SingerInviteList(jsonString);
    }

    public FeedCategoryListModel getFeedCategoryListModel() {
        return feedCategoryListModel;
    }

    public void setFeedCategoryListModel(String jsonString) {
        this.feedCategoryListModel = new FeedCategoryListModel(jsonString);
    }

    public InvitePostWithJoinedListModel getInvitePostWithJoinedListModel() {
        return invitePostWithJoinedListModel;
    }

    public void setInvitePostWithJoinedListModel(String jsonString) {
        this.invitePostWithJoinedListModel = new InvitePostWithJoinedListModel(jsonString);
    }

    public ProfileSubCatFavListModel getProfileSubCatFavListModel() {
        return profileSubCatFavListModel;
    }

    public void setProfileSubCatFavListModel(String jsonString) {
        this.profileSubCatFavListModel = new ProfileSubCatFavListModel(jsonString);
    }

    public ProfileSubCatInviteListModel getProfileSubCatInviteListModel() {
        return profileSubCatInviteListModel;
    }

    public void setProfileSubCatInviteListModel(String jsonString) {
        this.profileSubCatInviteListModel = new ProfileSubCatInviteListModel(jsonString);
    }

    public ProfileSubCategoryListModel getProfileSubCategoryListModel() {
        return profileSubCategoryListModel;
    }

    public void setProfileSubCategoryListModel(String jsonString) {
        this.profileSubCategoryListModel = new ProfileSubCategoryListModel(jsonString);
    }

    public NotificationInviteListModel getNotificationInviteListModel() {
        return notificationInviteListModel;
    }

    public void setNotificationInviteListModel(String jsonString) {
        this.notificationInviteListModel = new NotificationInviteListModel(jsonString);
    }

    public NotificationAcivitiesListModel getNotificationActivityListModel() {
        return notificationActivityListModel;
    }

    public void setNotificationActivityListModel(String jsonString) {
        this.notificationActivityListModel = new NotificationAcivitiesListModel(jsonString);
    }

    public SingleComponentSearchDetail getSingleComponentSearchDetail() {
        return singleComponentSearchDetail;
    }

    public void setSingleComponentSearchDetail(String jsonString) {
        this.singleComponentSearchDetail = new SingleComponentSearchDetail(jsonString);
    }

    public SearchData getSearchDetail() {
        return searchDetail;
    }

    public void setSearchDetail(String jsonString) {
        this.searchDetail = new SearchData(jsonString);
    }

    public OriginalSongDetail getOriginalSongDetail() {
        return originalSongDetail;
    }

    public void setOriginalSongDetail(String jsonString) {
        this.originalSongDetail = new OriginalSongDetail(jsonString);
    }

    public SongDetail getSongDetail() {
        return songDetail;
    }

    /**
     * Song detail is built from two responses at once: the song's own text and a comment API
     * response, both passed to SongDetail.
     */
    public void setSongDetail(String jsonString, String commentApiString) {
        this.songDetail = new SongDetail(jsonString, commentApiString);
    }

    public MoreActionList getMoreActionList() {
        return moreActionList;
    }

    public void setMoreActionList(String jsonString) {
        this.moreActionList = new MoreActionList(jsonString);
    }

    public CommentListModel getCommentListModel() {
        return commentListModel;
    }

    public void setCommentListModel(String jsonString) {
        this.commentListModel = new CommentListModel(jsonString);
    }
    public ProfileCategorySingListModel getProfileCategorySingListModel() {
        return profileCategorySingListModel;
    }

    public void setProfileCategorySingListModel(String jsonString) {
        this.profileCategorySingListModel = new ProfileCategorySingListModel(jsonString);
    }


    private ModelManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ModelManager getInstance() {
        if (modelManager == null)
            modelManager = new ModelManager();
        return modelManager;
    }

    /**
     * Takes an already parsed JSONObject, unlike the string-based setters.
     */
    public void setSubscriptionModel(JSONObject jsonObject) {
        subscriptionModel = new SubscriptionModel(jsonObject);
    }

    public SubscriptionModel getSubscriptionModel() {
        return subscriptionModel;
    }

    /**
     * Clears the per-user models but keeps launchModel, subscriptionModel,
     * singleComponentSearchDetail, listenCategoryListModel, feedCategoryListModel and both singer
     * invite lists, which hold their last values after this call. A new field holding user data
     * must be added here, in logout and in changeLanguage to be reset.
     */
    public void logoutUser() {
        moreActionList = null;
        love_list_model = null;
        languageListModel = null;
        languageSelectedModel = null;
        followers = null;
        followingss = null;
        commentListModel = null;
        songDetail = null;
        originalSongDetail = null;
        searchDetail = null;
        categoryListModel = null;
        listenListModel = null;
        listenListModelLatest = null;
        listenListModelRecommented = null;
        notificationActivityListModel = null;
        notificationInviteListModel = null;
        profileSubCategoryListModel = null;
        profileSubCatInviteListModel = null;
        profileSubCatFavListModel = null;
        invitePostWithJoinedListModel = null;
        userModel = null;
        feedListModel = null;
        recordingListModel = null;
        profileCategorySingListModel = null;
    }

    public void setLaunchModel(String response) {
        launchModel = new LaunchModel(response);
    }

    public LaunchModel getLaunchModel() {
        return launchModel;
    }

    public void setUserModel(String response) {
        userModel = new UserModel(response);
    }

    public ListenCategoryListModel getListenCategoryListModel() {
        return listenCategoryListModel;
    }

    public void setListenCategoryListModel(String data) {
        listenCategoryListModel = new ListenCategoryListModel(data);
    }

    public void setCategoryListModel(String data) {
        categoryListModel = new CategoryListModel(data);
    }

    public void setFeedListModel(String data) {
        feedListModel = new FeedListModel(data);
    }

    public void setListenListModel(String data) {
        listenListModel = new ListenListModel(data);
    }

    public ListenListModel getListenListModel() {
        return listenListModel;
    }

    public ListenListModelLatest getListenListModelLatest() {
        return listenListModelLatest;
    }

    public void setListenListModelLatest(String data) {
        listenListModelLatest = new ListenListModelLatest(data);
    }

    public ListenListModelRecommented getListenListModelRecommented() {
        return listenListModelRecommented;
    }

    public void setListenListModelRecommented(String data) {
        listenListModelRecommented = new ListenListModelRecommented(data);
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public CategoryListModel getCategoryListModel() {
        return categoryListModel;
    }

    public FeedListModel getFeedListModel() {
        return feedListModel;
    }

    public FeedUserListModel getFollowers() {
        return followers;
    }

    /**
     * Returns the model built by setLoveListModel; null before that and after any of the three
     * reset methods.
     */
    public LoveListModel getLovelist() {
        return love_list_model;
    }

    public LanguageListModel getLanguageListModel() {
        return languageListModel;
    }

    public LanguageSelectedModel getLanguageSelectedModel() {
        return languageSelectedModel;
    }

    public void setLanguageSelectedModel(String strin) {
        languageSelectedModel = new LanguageSelectedModel(strin);
    }

    public void setLoveListModel(String data) {
        love_list_model = new LoveListModel(data);
    }

    public void setLanguageListModel(String data) {
        languageListModel = new LanguageListModel(data);
    }

    public FeedUserListModel getFollowings() {
        return followingss;
    }

    /**
     * Followers and followings share FeedUserListModel and differ only in the key string passed as
     * its second constructor argument.
     */
    public void setFollowersModel(String data) {
        followers = new FeedUserListModel(data, "followers_list");
    }

    public void setFollowingsModel(String data) {
        followingss = new FeedUserListModel(data, "followering_list");
    }

    /**
     * On the first read, or after a reset nulled the field, loads the JSON array text stored under
     * RECORDING_LIST_KEY and caches the model built from it. When Utility.isNotNULL rejects the
     * stored value, "[]" is used instead. Unparsable text or a NullPointerException while loading
     * also falls back to an empty array, so every path that finishes assigns a model before
     * returning.
     */
    public RecordingListModel getRecordingListModel() {
        if (recordingListModel == null) {
            String recordingList = StoreManager.getInstance(SpiceApp.getInstance()).getPrefByKey("RECORDING_LIST_KEY");
            try {
                if (!Utility.isNotNULL(recordingList))
                    recordingList = "[]";
                JSONArray recordingJSONArray = new JSONArray(recordingList);
                recordingListModel = new RecordingListModel(recordingJSONArray);
            } catch (JSONException e) {
                e.printStackTrace();
                recordingListModel = new RecordingListModel(new JSONArray());
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                recordingListModel = new RecordingListModel(new JSONArray());
            }
        }
        return recordingListModel;
    }

    /**
     * Nulls every field of the instance, including launchModel, so all data must be set again
     * afterwards; the shared instance itself stays.
     */
    public void changeLanguage() {
        moreActionList = null;
        launchModel = null;
        followers = null;
        love_list_model = null;
        followingss = null;
        commentListModel = null;
        songDetail = null;
        singleComponentSearchDetail = null;
        originalSongDetail = null;
        searchDetail = null;
        subscriptionModel = null;
        categoryListModel = null;
        notificationActivityListModel = null;
        notificationInviteListModel = null;
        profileSubCategoryListModel = null;
        profileSubCatInviteListModel = null;
        profileSubCatFavListModel = null;
        invitePostWithJoinedListModel = null;
        listenCategoryListModel = null;
        listenListModel = null;
        listenListModelLatest = null;
        listenListModelRecommented = null;
        feedCategoryListModel = null;
        languageListModel = null;
        languageSelectedModel = null;
        userModel = null;
        feedListModel = null;
        recordingListModel = null;
        profileCategorySingListModel = null;
        singerInviteList = null;
        searchSingerInviteList = null;
    }

    /**
     * Nulls every field except launchModel; compare logoutUser, which keeps seven models.
     */
    public void logout() {
        moreActionList = null;
        followers = null;
        love_list_model = null;
        followingss = null;
        commentListModel = null;
        songDetail = null;
        singleComponentSearchDetail = null;
        originalSongDetail = null;
        searchDetail = null;
        subscriptionModel = null;
        categoryListModel = null;
        notificationActivityListModel = null;
        notificationInviteListModel = null;
        profileSubCategoryListModel = null;
        profileSubCatInviteListModel = null;
        profileSubCatFavListModel = null;
        invitePostWithJoinedListModel = null;
        listenCategoryListModel = null;
        listenListModel = null;
        listenListModelLatest = null;
        listenListModelRecommented = null;
        feedCategoryListModel = null;
        languageListModel = null;
        languageSelectedModel = null;
        userModel = null;
        feedListModel = null;
        recordingListModel = null;
        profileCategorySingListModel = null;
        singerInviteList = null;
        searchSingerInviteList = null;
    }
}
