/*
 * Holds one alert record as read from or written to JSON by Gson. Each field is bound to a
 * snake_case key through @SerializedName, and the getters and setters only read and write those
 * fields, with no checks or conversion. The three key fields hold nested JSON objects parsed into
 * their own types. Flags, times and priority are kept as raw strings, so any parsing or comparing
 * of them happens in the caller.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alert {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Parsed from a nested JSON object into PositiveKey, as are the negative and neutral keys
     * below. A JSON null or an absent key leaves the field null, so check it before use.
     */
    @SerializedName("positive_key")
    @Expose
    private PositiveKey positiveKey;
    @SerializedName("negative_key")
    @Expose
    private NegativeKey negativeKey;
    @SerializedName("neutral_key")
    @Expose
    private NeutralKey neutralKey;
    @SerializedName("action_sent")
    @Expose
    private String actionSent;
    /**
     * Kept as text rather than a boolean. Gson's string adapter also accepts a JSON true or 3 here
     * and stores "true" or "3", so checks must compare strings.
     */
    @SerializedName("is_expired")
    @Expose
    private String isExpired;
    @SerializedName("priority")
    @Expose
    private String priority;
    /**
     * Both time bounds are raw strings, and nothing here parses or orders them.
     */
    @SerializedName("time_from")
    @Expose
    private String timeFrom;
    @SerializedName("time_for")
    @Expose
    private String timeFor;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PositiveKey getPositiveKey() {
        return positiveKey;
    }

    public void setPositiveKey(PositiveKey positiveKey) {
        this.positiveKey = positiveKey;
    }

    public NegativeKey getNegativeKey() {
        return negativeKey;
    }

    public void setNegativeKey(NegativeKey negativeKey) {
        this.negativeKey = negativeKey;
    }

    public NeutralKey getNeutralKey() {
        return neutralKey;
    }

    public void setNeutralKey(NeutralKey neutralKey) {
        this.neutralKey = neutralKey;
    }

    public String getActionSent() {
        return actionSent;
    }

    public void setActionSent(String actionSent) {
        this.actionSent = actionSent;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getTimeFor() {
        return timeFor;
    }

    public void setTimeFor(String timeFor) {
        this.timeFor = timeFor;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
