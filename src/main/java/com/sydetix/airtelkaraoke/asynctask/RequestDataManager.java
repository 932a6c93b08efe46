package com.sydetix.airtelkaraoke.asynctask;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.HashMap;

/**
 * Builds the headers sent with every API request and reads the user's stored number.
 */
public class RequestDataManager {

    /**
     * The stored number of the logged-in user, or null before login.
     */
    public static String getMSISDN(Context context) {
        return StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA");
    }

    /**
     * Headers for the launcher call: the app and device, no user yet.
     */
    public static HashMap<String, String> getDefaultHeaderLauncherData(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        String lang = StoreManager.getInstance(context).getPrefByKey("lang_data");
        headers.put("lang", Utility.isNotNULL(lang) ? lang : "en");
        headers.put("os", "android");
        headers.put("osv", Build.VERSION.RELEASE);
        try {
            headers.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            headers.put("app_version", "");
        }
        return headers;
    }

    public static HashMap<String, String> getDefaultHeaderData(Context context) {
        return getDefaultHeaderData(context, getMSISDN(context));
    }

    /**
     * The launcher headers plus the given user's number ("" when there is none).
     */
    public static HashMap<String, String> getDefaultHeaderData(Context context, String msisdn) {
        HashMap<String, String> headers = getDefaultHeaderLauncherData(context);
        headers.put("msisdn", Utility.isNotNULL(msisdn) ? msisdn : "");
        return headers;
    }

    /**
     * The default headers, marked as an OTP typed in by hand rather than read from the SMS.
     */
    public static HashMap<String, String> getOtpVerifyHeaderData(Context context, String msisdn) {
        HashMap<String, String> headers = getDefaultHeaderData(context, msisdn);
        headers.put("otp_mode", "manual");
        return headers;
    }
}
