/*
 * Holds the home page payload: base URLs, invite count, paging state, banner strings, and lists of
 * categories, category songs and failed recordings. Gson fills it through the implicit no-argument
 * constructor, so the field initializers run first and any key absent from the reply keeps those
 * defaults.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomePageResponseData implements Serializable {

    /**
     * Stored under the key url but read and written through getInitialBaseUrls and
     * setInitialBaseUrls.
     */
    @SerializedName("url")
    @Expose
    private InitialBaseUrls url;

    @SerializedName("invite_count")
    @Expose
    private String inviteCount = null;

    /**
     * Defaults to false, so a reply with no next_page key reads as having no further page.
     */
    @SerializedName("next_page")
    @Expose
    private boolean isNextPageAvailable = false;

    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl = null;

    /**
     * These lists default to null, not empty. A reply lacking the key makes the getter return
     * null, so callers must check before iterating; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("banners")
    @Expose
    private List<String> banners = null;

    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;

    @SerializedName("category_songs")
    @Expose
    private List<CategorySong> categorySongs = null;

    @SerializedName("failed_recordings")
    @Expose
    private List<FailedRecording> failedRecordings = null;

    public boolean isNextPageAvailable() {
        return isNextPageAvailable;
    }

    public void setNextPageAvailable(boolean nextPageAvailable) {
        isNextPageAvailable = nextPageAvailable;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    public List<FailedRecording> getFailedRecordings() {
        return failedRecordings;
    }

    public void setFailedRecordings(List<FailedRecording> failedRecordings) {
        this.failedRecordings = failedRecordings;
    }

    public InitialBaseUrls getInitialBaseUrls() {
        return url;
    }

    public void setInitialBaseUrls(InitialBaseUrls url) {
        this.url = url;
    }

    public List<String> getBanners() {
        return banners;
    }

    public void setBanners(List<String> banners) {
        this.banners = banners;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<CategorySong> getCategorySongs() {
        return categorySongs;
    }

    public void setCategorySongs(List<CategorySong> categorySongs) {
        this.categorySongs = categorySongs;
    }

}
