/*
 * Extends FeedUser with the user's subscription state, parsed from a JSON response string. The
 * constructor passes the string to FeedUser and then, if a "user_subscription" object exists,
 * calls updateJsonData. That method copies the status, pack, limit and error fields, lowers the
 * recording limit on fresh responses by the pending recordings held in ModelManager, reads the
 * nested "user" profile, and saves a short JSON summary through StoreManager.
 * isUserAllowedToRecordOrMoveSubscription then allows recording based on status and limit, and
 * otherwise shows a dialog that leads to SubscribeActivity. Several FeedUser accessors are
 * overridden to use this class's own fields.
 */
package com.sydetix.airtelkaraoke.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sydetix.airtelkaraoke.SubscribeActivity;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel extends FeedUser {
    private ProfileModel profileModel;
    private String status;
    private String downloadcount;
    private String msisdn;
    private String currentpackid;
    private String currentpackname;
    private String currentpackprice;
    private String currentusertype;
    private String userProfilePhoto;
    private String mMobNumber;
    private String subscriberStatus;
    private String subscribedProduct;
    private String responseObject;
    private String errorcode;
    private String errormessage;
    private boolean otpVerified;
    private long responseTime;
    private int recording_limit;
    private boolean isPro;
    /**
     * A second UserModel built from the subscription object alone, which parses that object again
     * in its own constructor.
     */
    private UserModel userModel;
    private String userName;
    private String userId;

    /**
     * If the response is not valid JSON or has no "user_subscription", every subscription field
     * keeps its default of null, zero or false, and nothing is saved to StoreManager.
     */
    public UserModel(String response){
        super(response);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if(jsonObject.has("user_subscription")) {
                JSONObject jsonObjectSubscription = jsonObject.getJSONObject("user_subscription");
                updateJsonData(jsonObjectSubscription);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDownloadcount() {
        return downloadcount;
    }

    public void setDownloadcount(String downloadcount) {
        this.downloadcount = downloadcount;
    }

    /**
     * Returns the msisdn from "user_subscription", not the one under "user", which is kept in
     * mMobNumber.
     */
    @Override
    public String getMsisdn() {
        return msisdn;
    }

    @Override
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getCurrentpackid() {
        return currentpackid;
    }

    public void setCurrentpackid(String currentpackid) {
        this.currentpackid = currentpackid;
    }

    public String getCurrentpackname() {
        return currentpackname;
    }

    public void setCurrentpackname(String currentpackname) {
        this.currentpackname = currentpackname;
    }

    public String getCurrentpackprice() {
        return currentpackprice;
    }

    public void setCurrentpackprice(String currentpackprice) {
        this.currentpackprice = currentpackprice;
    }

    public String getCurrentusertype() {
        return currentusertype;
    }

    public void setCurrentusertype(String currentusertype) {
        this.currentusertype = currentusertype;
    }

    public int getRecording_limit() {
        return recording_limit;
    }

    public void setRecording_limit(int recording_limit) {
        this.recording_limit = recording_limit;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * The order of steps matters. The limit adjustment needs recording_limit and responseTime to
     * be read first. updateStoreManager runs last so the saved summary includes the profile values
     * read just before it.
     */
    private void updateJsonData(JSONObject jsonObject) {
        if(jsonObject==null)
            return;
        status=jsonObject.optString("status","");
        downloadcount=jsonObject.optString("downloadcount","");
        msisdn=jsonObject.optString("msisdn","");
        currentpackid=jsonObject.optString("currentpackid","");
        currentpackname=jsonObject.optString("currentpackname","");
        currentpackprice=jsonObject.optString("currentpackprice","");
        currentusertype=jsonObject.optString("currentusertype","");
        recording_limit=jsonObject.optInt("recording_limit",0);
        errorcode=jsonObject.optString("errorcode","");
        errormessage=jsonObject.optString("errormessage","");
        responseTime=jsonObject.optLong("responseTime",-1);
        // Builds the nested model from the same subscription object. That constructor calls
        // updateJsonData again only if this object itself contains a "user_subscription" key.
        userModel=new UserModel(jsonObject.toString());
        // The -1 default marks a response without "responseTime", and only then are pending
        // uploads subtracted. For example, a limit of 5 with two recordings not yet uploaded
        // leaves 3. A response that already carries a time keeps its limit as received. There is
        // no lower bound, so a limit of 1 with three pending uploads becomes -2.
        if(responseTime==-1){
            // Fresh response: count pending uploads against the recording limit
            responseTime=Calendar.getInstance().getTimeInMillis();
            ArrayList<RecordingModel> recordingModels=ModelManager.getInstance().getRecordingListModel().getRecordingModels();
            for(RecordingModel rModel:recordingModels){
                if(!rModel.isUploaded()){
                    recording_limit--;
                }
            }
        }

        // Profile values come from the nested "user" object. Without it, userProfilePhoto, isPro,
        // userId, mMobNumber, otpVerified and userName keep their earlier values.
        JSONObject jObjProfile=jsonObject.optJSONObject("user");
        if(jObjProfile!=null){
            userProfilePhoto=jObjProfile.optString("user_profile_photo","");
            isPro=jObjProfile.optBoolean("is_pro");
            userId=jObjProfile.optString("user_id","");
            mMobNumber=jObjProfile.optString("msisdn","");
            // Only the text "true" in any case counts as verified. A JSON boolean true also
            // passes, because optString renders it as "true".
            otpVerified=jObjProfile.optString("otp_verified","").equalsIgnoreCase("true");
            userName=jObjProfile.optString("user_name","");
        }
        updateStoreManager();
    }

    /**
     * Stores the toString summary under "USER_STATUS_DATA_RESPONSE", replacing any value saved
     * earlier.
     */
    private void updateStoreManager() {
        StoreManager.getInstance(SpiceApp.getInstance()).savePreferences("USER_STATUS_DATA_RESPONSE",toString());
    }
    public String getmMobNumber() {
        return mMobNumber;
    }

    public void setmMobNumber(String mMobNumber) {
        this.mMobNumber = mMobNumber;
    }
    /**
     * Writes only a subset of the state: msisdn from mMobNumber, subscriberStatus,
     * subscribedProduct, responseObject, and otp_verified as "YES" or "NO". Null fields drop out
     * because JSONObject.put with a null value removes the key. Status, pack and limit fields are
     * not included.
     */
    @Override
    public String toString() {
        JSONObject json =new JSONObject();
        try {
            json.put("msisdn",mMobNumber);
            json.put("subscriber_status",subscriberStatus);
            json.put("subscribed_product",subscribedProduct);
            json.put("responseObject",responseObject);
            json.put("otp_verified",otpVerified?"YES":"NO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getUserProfilePhoto() {
        return userProfilePhoto;
    }

    public void setUserProfilePhoto(String userProfilePhoto) {
        this.userProfilePhoto = userProfilePhoto;
    }

    /**
     * Returns the "is_pro" flag read from "user" with optBoolean, which is false when the key is
     * missing.
     */
    @Override
    public boolean isPro() {
        return isPro;
    }

    /**
     * A status of "Active" or "Free" in any case returns recording_limit > 0 without a dialog, so
     * an active user at limit 0 gets false silently. Any other status, null included, shows an
     * alert and returns false. The alert uses the launch model's non-subscriber text, or a fixed
     * message when ModelManager or its launch model is missing, and its button starts
     * SubscribeActivity from the given context.
     */
    public boolean isUserAllowedToRecordOrMoveSubscription(final Context context){
        if((Utility.isNotNULL(status)&&status.equalsIgnoreCase("Active"))||
                (Utility.isNotNULL(status)&&status.equalsIgnoreCase("Free"))){
            return recording_limit>0;
        }
        String message;
        if(ModelManager.getInstance()==null||ModelManager.getInstance().getLaunchModel()==null){
            message="User Not Subscribed.";
        }else {
            message=ModelManager.getInstance().getLaunchModel().getNon_sub_message();
        }
        Utility.showAlertDialog(context,message,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent(context, SubscribeActivity.class);
                context.startActivity(intent);
            }
        });
        return false;
    }
    @Override
    public void setPro(boolean pro) {
        isPro = pro;
    }

    public String getSubscriberStatus() {
        return subscriberStatus;
    }

    public void setSubscriberStatus(String subscriberStatus) {
        this.subscriberStatus = subscriberStatus;
    }

    public String getSubscribedProduct() {
        return subscribedProduct;
    }

    public void setSubscribedProduct(String subscribedProduct) {
        this.subscribedProduct = subscribedProduct;
    }

    public String getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(String responseObject) {
        this.responseObject = responseObject;
    }

    public boolean isOtpVerified() {
        return otpVerified;
    }

    public void setOtpVerified(boolean otpVerified) {
        this.otpVerified = otpVerified;
    }
    public ProfileModel getProfileModel() {
        return profileModel;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProfileModel(ProfileModel profileModel) {
        this.profileModel = profileModel;
    }

    /**
     * userId, like userName, is this class's own field, set from the "user" object in
     * updateJsonData or through the setter, and is not FeedUser's value.
     */
    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
