/*
 * Runs the one-time-code login screen. SMS Retriever is started and smsReciever is registered so
 * that a received code is written into the pin field through onRecieveOTP; the user can also type
 * the code. A code of six or more characters is sent as request 2. When request 2 succeeds,
 * request 123 (push registration) and request 3 (user status) are sent, and a successful request 3
 * saves the login and opens ScrollingActivity. A countdown shows the remaining time, reveals the
 * resend link and enables manual entry. The receiver registration flag is shared by onCreate,
 * onResume and onDestroy.
 */
package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.UserModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.SmsReciever;
import com.sydetix.airtelkaraoke.util.AppConfig;
import com.sydetix.airtelkaraoke.util.CommunicationConstants;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Replies from VolleyManager arrive in onReqSuccess or onReqError, keyed by the request code given
 * to makePostReq, and smsReciever calls back onRecieveOTP.
 */
public class OtpInputActivity extends AppCompatActivity
implements ResponseListener<JSONObject>,SmsReciever.OTPListener,
        CommunicationConstants {

    private IntentFilter intentFilter;
    private ProgressBar progressMain;
    private String internalOTP;
    private SmsReciever smsReciever;
    private CountDownTimer downTimer;
    private UserModel userModel;
    /**
     * Body of the push-registration request, shared between onCreate and callFcmApi. register_id
     * is added here only if a token was available at creation, and msisdn is added when callFcmApi
     * runs.
     */
    HashMap hashmap = new HashMap();
    private SmsRetrieverClient smsRetrieverClient;
    /**
     * Set to true after each successful registerReceiver so that onResume does not register the
     * same receiver a second time.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_otp_input);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        internalOTP = getIntent().getExtras().getString("INTERNAL_OTP");
        FirebaseMessaging.getInstance();
        smsRetrieverClient = SmsRetriever.getClient(this);
// Starts SmsRetriever; a matching SMS is delivered as a broadcast with
// action SMS_RETRIEVED, handled by smsReciever.
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                Log.d("RetrieverResult","SmsRetrievalResult status: Success");
            }
        });
        task.addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(@NonNull Exception e)
            {
            }
        });
        // The token can be null if none has been generated yet. In that case the registration body
        // goes out without register_id.
        String token = FirebaseInstanceId.getInstance().getToken();
        if(Utility.isNotNULL(token))
            hashmap.put("register_id", token);
        // Written to a static in AppConfig, so the value outlives this screen and can be null when
        // the extra is absent.
        AppConfig.OTP_SENDER = getIntent().getStringExtra("OTP_SENDER");
        // The receiver is built with this activity as its listener, which is how onRecieveOTP gets
        // called.
        if(smsReciever == null)smsReciever = new SmsReciever(this);
        try{
            // If registration throws, the exception is swallowed and receiverRegistered stays
            // false, so onResume tries again.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            registerReceiver(smsReciever, intentFilter);
            receiverRegistered = true;
        }catch (Exception e){}
        String message = getIntent().getStringExtra("SENDER_MSG");
        // When SENDER_MSG is missing or fails Utility.isNotNULL, the default becomes "Login into "
        // plus the app name plus " application by using OTP :".
        AppConfig.OTP_STRING_FORMAT =  !Utility.isNotNULL(message)?"Login into "+getString(R.string.app_name) + " application by using OTP :":message;
        progressMain = (ProgressBar) findViewById(R.id.progress_loading);
        // Every request on this screen takes its msisdn and header data from this model, so a null
        // here breaks all of them.
        userModel = (UserModel) getIntent().getExtras().getSerializable("USER_MODEL");
        ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).setEnabled(true);
        ((PinEntryEditText)findViewById(R.id.txt_pin_entry)).setFocusable(true);
        ((PinEntryEditText)findViewById(R.id.txt_pin_entry)).clearFocus();
        ((PinEntryEditText)findViewById(R.id.txt_pin_entry)).setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener()
            {
                @Override
                public void onPinEntered(CharSequence str)
                {
                    // Length greater than 5 means at least six characters after trimming. A
                    // five-character entry sends nothing.
                    if(str.toString().trim().length() > 5)
                    {
                        HashMap<String,String> map = new HashMap<>();
                        map.put("msisdn", userModel.getmMobNumber());
                        map.put("otp", ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).getText().toString().trim());
                        // Without a network, a complete pin is ignored silently and no progress or
                        // message is shown.
                        if(NetworkChecking.isNetworkAvailable(OtpInputActivity.this))
                        {
                            progressMain.setVisibility(View.VISIBLE);
                            // Request code 2 routes the reply to case 2 of onReqSuccess. This path
                            // sends the default headers, while the verify button sends
                            // getOtpVerifyHeaderData.
                            VolleyManager.makePostReq(2,"otpverify",OtpInputActivity.this,map, RequestDataManager.getDefaultHeaderData(OtpInputActivity.this,userModel.getmMobNumber()) );
                        }
                    }
                }
        });
        ((ProgressBar)findViewById(R.id.progressBar)).setMax((int)120000);
        ((TextView)findViewById(R.id.tv_mobile_msg)).setText(getString(R.string.otp_input_tv_mobile_msg) + " +880 "+userModel.getmMobNumber());
        // The verify button is tinted only when Utility.isNotLowerVersion(LOLLIPOP) holds. The
        // same styling is repeated when the timer enables the button.
        if(Utility.isNotLowerVersion(Build.VERSION_CODES.LOLLIPOP))
        {
            ((AppCompatButton)findViewById(R.id.button_verify)).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.colorPrimary)));
            ((AppCompatButton)findViewById(R.id.button_verify)).setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.colorPrimary)));
            ((AppCompatButton)findViewById(R.id.button_verify)).setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.white)));
        }

        // The countdown lasts OTP_READ_TIME milliseconds and ticks once per second. The progress
        // bar shows the elapsed time, so with 120000 ms and 90000 ms left it reads 30000 of
        // 120000.
        downTimer = new CountDownTimer(AppConfig.OTP_READ_TIME, 1000)
        {
            // Each check uses a window one second wide, matching roughly one tick, so its action
            // runs about once. Because the checks form an else-if, a tick that falls in the
            // 40-second window skips the bypass check.
            @Override
            public void onTick(long millisUntilFinished)
            {
                (( TextView)findViewById(R.id.tv_timer)).setText(Utility.getFormatedTime(millisUntilFinished));
                (( ProgressBar)findViewById(R.id.progressBar)).setMax((int)AppConfig.OTP_READ_TIME);
                ((ProgressBar)findViewById(R.id.progressBar)).setProgress((int)(AppConfig.OTP_READ_TIME - millisUntilFinished));
                // Show the resend link at 40 seconds left; enable manual entry once the bypass time is reached
                if(millisUntilFinished <= 40000 && millisUntilFinished >= (40000 - 1000))findViewById(R.id.tv_resend_otp).setVisibility(View.VISIBLE);
                else if(millisUntilFinished <= AppConfig.OTP_BYPASS_TIME && millisUntilFinished >= (AppConfig.OTP_BYPASS_TIME - 1000))
                {
                    ( (AppCompatButton)findViewById(R.id.button_verify)).setEnabled(true);
                    ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).setEnabled(true);
                    ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).setFocusable(true);
                    ((PinEntryEditText)findViewById(R.id.txt_pin_entry)).requestFocus();
                    if(Utility.isNotLowerVersion(Build.VERSION_CODES.LOLLIPOP))
                    {
                        ((AppCompatButton)findViewById(R.id.button_verify)).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(OtpInputActivity.this,R.color.colorPrimary)));
                        ((AppCompatButton)findViewById(R.id.button_verify)).setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(OtpInputActivity.this,R.color.colorPrimary)));
                        ((AppCompatButton)findViewById(R.id.button_verify)).setTextColor(ColorStateList.valueOf(ContextCompat.getColor(OtpInputActivity.this,R.color.white)));
                    }
                }
            }
            // At zero, entry and the verify button are enabled whether or not a tick matched the
            // bypass window, so the user can always fall back to typing the code.
            @Override
            public void onFinish()
            {
                (( AppCompatButton)findViewById(R.id.button_verify)).setText(getString(R.string.otp_input_verify_otp));
                (( TextView)findViewById(R.id.tv_timer)).setText(Utility.getFormatedTime(0));
                (( AppCompatButton)findViewById(R.id.button_verify)).setEnabled(true);
                ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).setEnabled(true);
                ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).setFocusable(true);
                ((PinEntryEditText)findViewById(R.id.txt_pin_entry)).requestFocus();
                if(Utility.isNotLowerVersion(Build.VERSION_CODES.LOLLIPOP))
                {
                    ((AppCompatButton)findViewById(R.id.button_verify)).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(OtpInputActivity.this,R.color.colorPrimary)));
                    ((AppCompatButton)findViewById(R.id.button_verify)).setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(OtpInputActivity.this,R.color.colorPrimary)));
                    ((AppCompatButton)findViewById(R.id.button_verify)).setTextColor(ColorStateList.valueOf(ContextCompat.getColor(OtpInputActivity.this,R.color.white)));
                }
            }
        };
       // The timer starts once per creation and is cancelled in onDestroy so its callbacks stop
       // touching views.
       downTimer.start();
        findViewById(R.id.button_verify).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Unlike the pin-entered listener, this path does not check the network before
                // sending.
                String otp = ((PinEntryEditText)findViewById(R.id.txt_pin_entry)).getEditableText().toString();
                // The same rule as the listener applies: six or more trimmed characters, otherwise
                // a dialog asks for the code.
                if(otp != null && otp.trim().length() > 5)
                {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("msisdn", userModel.getmMobNumber());
                    map.put("otp",otp );
                    progressMain.setVisibility(View.VISIBLE);
                    // Also request code 2, so both entry paths share the reply handling in
                    // onReqSuccess.
                    VolleyManager.makePostReq(2,"otpverify",OtpInputActivity.this,map, RequestDataManager.getOtpVerifyHeaderData(OtpInputActivity.this,userModel.getmMobNumber()));
                }else {
                    new AlertDialog.Builder(OtpInputActivity.this)
                            .setTitle(getString(R.string.app_name))
                            .setMessage(getString(R.string.msg_enter_otp))
                            .setNegativeButton(getString(R.string.dialog_message_btn_ok), new DialogInterface.OnClickListener()
                            {
                                // Closing the prompt returns focus to the pin field so the user
                                // can keep typing.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).requestFocus();
                                }
                            })
                            .create().show();
                }
            }
        });
    }


    /**
     * Registration is attempted on resume when not already registered, and any exception is ignored.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        try {
            // A fresh local filter is built for the same SMS_RETRIEVED action used in onCreate.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            if(smsReciever != null && !receiverRegistered)
            {
                registerReceiver(smsReciever, intentFilter);
                receiverRegistered = true;
            }
        }catch (Exception e){}
    }

    /**
     * The progress indicator is hidden first for every code, including 123, which never showed it.
     */
    @Override
    public void onReqSuccess(int requestCode, JSONObject response)
    {
        progressMain.setVisibility(View.GONE);
        switch (requestCode)
        {
            case 2:
                // A missing errorCode becomes an empty string, which is not "0" and so takes the
                // error branch.
                String errorCode = response.optString("errorCode", "").toLowerCase();
                if(errorCode.equalsIgnoreCase("0"))
                {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("msisdn", userModel.getmMobNumber());
                    // Push registration runs alongside the status request, and its result is not
                    // acted on.
                    callFcmApi(userModel.getmMobNumber());

                    // The number is saved under USER_MODEL_KEY_DATA as soon as the code is
                    // verified, before the status check. Case 3 saves it again.
                    StoreManager.getInstance(this).savePreferences("USER_MODEL_KEY_DATA", userModel.getmMobNumber());
                    if(NetworkChecking.isNetworkAvailable(this))
                    {
                        progressMain.setVisibility(View.VISIBLE);
                        // Request 3 uses the one-argument header overload. Without a network
                        // nothing follows and the user stays here with the indicator hidden.
                        VolleyManager.makePostReq(3, "userstatus", this, map,RequestDataManager.getDefaultHeaderData(this));
                    }
                }
                else
                {
                    // The server's errorMessage is shown when present. Pressing OK clears the pin
                    // field so a new code can be entered.
                    String message = response.optString("errorMessage", getString(R.string.dialog_message_try_again));
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.app_name))
                            .setMessage(message)
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).setText("");
                                }
                            }).setCancelable(true).create().show();
                }
                break;
            // Reply to the user-status request sent after a successful code check.
            case 3:
                String errorCode1 = response.optString("errorCode","").toLowerCase();
                if(errorCode1.equalsIgnoreCase("0"))
                {
                    // The model's toString() is stored under the mobile number itself, next to the
                    // login flags that later launches can read.
                    StoreManager.getInstance(OtpInputActivity.this).savePreferences(userModel.getmMobNumber(),userModel.toString());
                    StoreManager.getInstance(OtpInputActivity.this).savePreferences("USER_MODEL_KEY_DATA", userModel.getmMobNumber());
                    StoreManager.getInstance(OtpInputActivity.this).savePreferences("IS_ALREADY_LOGIN", true);
                    StoreManager.getInstance(this).savePreferences("delte_root_directory", true);
                    // ModelManager receives the raw status response as a JSON string.
                    ModelManager.getInstance().setUserModel(response.toString());
                    Utility.logAnswerEvent("LogedIn",Utility.getDefaultMsIsdnData(this));
                    // CLEAR_TOP with NEW_TASK, followed by finish(), leaves this screen off the
                    // back stack.
                    Intent intent = new Intent(OtpInputActivity.this, ScrollingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else if(errorCode1.equalsIgnoreCase("20")){
                    String message = response.optString("errorMessage");
                    if(!Utility.isNotNULL(message)) {
                        message = getString(R.string.msg_update_sdk);
                    }
                    new android.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.app_name))
                            .setMessage(message + " \n")
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    finish();
                                }
                            }).create().show();
                }
                break;

            case 123:
                // FCM registration result; nothing further is done with it
                response.optString("errorCode","").toLowerCase().equalsIgnoreCase("0");
                break;
        }
    }
    /**
     * Adds msisdn to the shared body and sends it as request 123, whose errors onReqError ignores
     * and whose success case 123 does nothing with.
     */
    private void callFcmApi(String mobNumber)
    {
        if(NetworkChecking.isNetworkAvailable(OtpInputActivity.this))
        {
            hashmap.put("msisdn", mobNumber);
            VolleyManager.makePostReq(123,"fcm_register",OtpInputActivity.this,hashmap, RequestDataManager.getDefaultHeaderData(OtpInputActivity.this,userModel.getmMobNumber()) );
        }
    }
    /**
     * Any request failure other than the FCM call ends in a dialog whose button closes this
     * screen. An FCM failure is ignored.
     */
    @Override
    public void onReqError(int requestCode, VolleyError volleyError)
    {
        if(requestCode == 123)
            return;
        progressMain.setVisibility(View.GONE);
        // Showing the dialog can throw when the activity's window is gone, for example while it is
        // finishing. Those exceptions are caught and no dialog appears.
        try
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name)).setMessage(volleyError.getMessage())
                    .setNegativeButton(getResources().getString(R.string.dialog_message_btn_ok), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            finish();
                        }
                    }).setCancelable(false).create();
            alertDialog.show();
        }
        catch (WindowManager.BadTokenException | IllegalStateException e)
        {
        }
    }

    /**
     * The received code only fills the field. Verification then depends on the pin-entered
     * listener or on the verify button.
     */
    @Override
    public void onRecieveOTP(String otp)
    {
        ((PinEntryEditText)findViewById(R.id.txt_pin_entry)).setText(otp);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // The timer is cancelled so no tick updates destroyed views. Setting smsReciever to null
        // makes onResume's null check skip registration.
        super.onDestroy();
        if(downTimer != null)
            downTimer.cancel();
        if(smsReciever != null){
            unregisterReceiver(smsReciever);
            smsReciever = null;
        }
    }


}
