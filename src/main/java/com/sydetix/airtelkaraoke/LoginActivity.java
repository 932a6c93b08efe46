package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.UserModel;
import com.sydetix.airtelkaraoke.util.CommunicationConstants;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * First login step: takes the mobile number and asks the server to send an OTP to it
 * ("send_otp", request id 1). The server issues the OTP and checks it later ("otpverify"), so on
 * success this screen hands the number on to OtpInputActivity, where the code is entered.
 */
public class LoginActivity extends AppCompatActivity implements ResponseListener<JSONObject>, CommunicationConstants {

    private EditText edtMobileNumber;
    private ProgressBar progressLoading;
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        edtMobileNumber = (EditText) findViewById(R.id.edt_mobile_number);
        progressLoading = (ProgressBar) findViewById(R.id.progress_loading);
        findViewById(R.id.button_send_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
    }

    private void sendOtp() {
        mobileNumber = edtMobileNumber.getText().toString().trim();
        if (!Utility.isNotNULL(mobileNumber)) {
            Utility.showAlertDialog(this, getString(R.string.msg_enter_mobile_number), null);
            return;
        }
        // The OTP comes by SMS, so a missing or locked SIM is reported before anything is sent.
        String simStatus = Utility.getSIMStatus(this);
        if (simStatus != null) {
            Utility.showAlertDialog(this, simStatus, null);
            return;
        }
        if (NetworkChecking.isNetworkAvailable(this)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("msisdn", mobileNumber);
            progressLoading.setVisibility(View.VISIBLE);
            VolleyManager.makePostReq(1, "send_otp", this, map, RequestDataManager.getDefaultHeaderData(this, mobileNumber));
        } else {
            Utility.showAlertDialog(this, getString(R.string.check_internet), null);
        }
    }

    @Override
    public void onReqSuccess(int requestId, JSONObject response) {
        progressLoading.setVisibility(View.GONE);
        if (requestId == 1) {
            if (response.optString("errorCode").equalsIgnoreCase("0")) {
                UserModel userModel = new UserModel(response.toString());
                userModel.setmMobNumber(response.optString("msisdn", mobileNumber));
                Intent intent = new Intent(this, OtpInputActivity.class);
                // The server keeps the OTP; a reply carries it under "otp" only if the server
                // hands it out (as the launcher's login reply is read), else this stays empty.
                intent.putExtra("INTERNAL_OTP", response.optString("otp", ""));
                // The SMS sender is not known to the app. An empty sender lets SmsReciever take
                // the OTP from any sender, and an empty SENDER_MSG keeps OtpInputActivity's
                // default text.
                intent.putExtra("OTP_SENDER", "");
                intent.putExtra("SENDER_MSG", "");
                intent.putExtra("USER_MODEL", userModel);
                startActivity(intent);
                finish();
            } else {
                Utility.showAlertDialog(this, response.optString("errorMessage", getString(R.string.dialog_something_wentwrong)), null);
            }
        }
    }

    @Override
    public void onReqError(int requestId, VolleyError error) {
        progressLoading.setVisibility(View.GONE);
        if (!isFinishing()) {
            Utility.showAlertDialog(this, getString(R.string.dialog_something_wentwrong), null);
        }
    }
}
