/*
 * Pulls a one-time code out of an incoming SMS and hands it to the OTPListener. It takes two
 * paths. For the SMS Retriever action it reads the status and message extras. For any other intent
 * with extras it decodes the raw "pdus" array, keeps the first message whose sender contains
 * AppConfig.OTP_SENDER, and uses its body. On both paths the code is the AppConfig.OTP_LENGTH
 * characters that directly follow "OTP :".
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.telephony.SmsMessage;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sydetix.airtelkaraoke.util.AppConfig;
import com.sydetix.airtelkaraoke.util.Logger;
import com.sydetix.airtelkaraoke.util.Utility;

public class SmsReciever extends BroadcastReceiver {
    private OTPListener listener;


    public SmsReciever(OTPListener listener) {
        this.listener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Only CommonStatusCodes.SUCCESS is handled. Any other status falls out of the switch
            // and nothing is delivered.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (message != null && message.contains("OTP :")) {
                        if (listener != null) {
                            int start = message.indexOf("OTP :");
                            if (start != -1 && message.length() >= start + "OTP :".length() + AppConfig.OTP_LENGTH) {
                                // Takes exactly OTP_LENGTH characters directly after "OTP :",
                                // untrimmed. With a length of 4, "OTP :5821 is your code" gives
                                // "5821". A message that ends sooner is ignored.
                                String verification_code = message.substring(start + "OTP :".length(), start + "OTP :".length() + AppConfig.OTP_LENGTH);
                                listener.onRecieveOTP(verification_code);
                            }
                        }
                    }
                    break;
            }
        } else if (data != null) {
            try {
                String senderNum = "";
                Object[] pdus = (Object[]) data.get("pdus");
                String message = "";
                // Stops at the first PDU whose sender matches. If none matches, message stays ""
                // and senderNum holds the last PDU's sender, so the checks below deliver nothing.
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    senderNum = currentMessage.getDisplayOriginatingAddress();
                    if (senderNum.contains(AppConfig.OTP_SENDER)) {
                        message = currentMessage.getDisplayMessageBody();
                        Logger.debug("SmsReceiver", "senderNum: " + senderNum);
                        break;
                    }
                }
                if (senderNum != null && message != null && Utility.isNotNULL(senderNum)) {
                    // With no length check on this path, a message shorter than the marker plus
                    // OTP_LENGTH makes substring throw, and the catch below logs it.
                    if (senderNum.contains(AppConfig.OTP_SENDER)) {
                        if (message.contains("OTP :")) {
                            if (listener != null) {
                                int start = message.indexOf("OTP :");
                                if (start != -1) {
                                    String verification_code = message.substring(start + "OTP :".length(), start + "OTP :".length() + AppConfig.OTP_LENGTH);
                                    listener.onRecieveOTP(verification_code);
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // Covers a missing "pdus" array, bad PDU bytes and substring errors. Each is only
                // logged, and no code is delivered.
                Logger.error("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }


    /**
     * Receives exactly OTP_LENGTH characters, with no trimming or digit check.
     */
    public interface OTPListener {
        void onRecieveOTP(String otp);
    }

}
