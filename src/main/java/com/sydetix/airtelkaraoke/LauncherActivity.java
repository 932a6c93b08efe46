/*
 * Splash and start-up router: shows a scaling logo, applies the saved language and either forwards
 * a notification or deep-link intent straight to a target screen or runs the start-up network
 * flow. That flow checks connectivity, then permissions, then posts a "launcher" request. Its JSON
 * answer, handled in onReqSuccess after a one-second delay, decides between exit dialogs, the
 * login screen or a "userstatus" request that finally opens ScrollingActivity. Each request
 * carries an integer id (0 launcher, 2 otpverify, 3 userstatus), and onReqSuccess switches on it,
 * so a new call needs a new id and a matching case.
 */
package com.sydetix.airtelkaraoke;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.BaseResponseModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.UserModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.CommunicationConstants;
import com.sydetix.airtelkaraoke.util.Logger;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own Volley callback, so each makePostReq passes this and gets its answer back
 * through onReqSuccess or onReqError.
 */
public class LauncherActivity extends AppCompatActivity implements ResponseListener<JSONObject>, CommunicationConstants {
    /**
     * Passed to the permission helper and matched again in onRequestPermissionsResult; any other
     * request code is ignored there.
     */
    private static final int REQ_CODE_PERMISSIONS = 11111;
    /**
     * Set to null by every exit path before finish(); backRunnable checks it, so a toggle that is
     * still pending after an exit does nothing.
     */
    private Handler backHandler;
    private Runnable backRunnable;
    /**
     * Flipped at most once, by backRunnable one second after onCreate, and only while backHandler
     * is still non-null.
     */
    private boolean isReversing;
    /**
     * Request body for the "launcher" call, rebuilt on every setup() with a single "msisdn" entry.
     */
    private Map<String, String> metaData;
    private ProgressBar progresBar;
    /**
     * Read by moveToHome and by the otpverify (id 2) branch to get the mobile number sent to the
     * server and saved to preferences.
     */
    private UserModel userModel;
    private String selfMSISDN;
    private TextView textView3;
    private ImageView strechable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Before Jelly Bean, full screen comes from window flags; from Jelly Bean on it comes from
        // the decor view's system UI flags below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Utility.isNotLowerThan(Build.VERSION_CODES.JELLY_BEAN)) {
            try {
                // Any RuntimeException from applying these flags is swallowed so the splash still
                // loads without them.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | 4096
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            } catch (RuntimeException e) {
            }

        }
        setContentView(R.layout.activity_launcher);
        strechable = (ImageView) findViewById(R.id.strechable);
        // The logo's scale_up animation starts at once and runs while the flow below proceeds.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up);
        strechable.startAnimation(myFadeInAnimation);

        // After 2500 ms the root background switches to the primary color and the title turns
        // white. The null check skips the recolor if the root view cannot be found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (findViewById(R.id.activity_launcher) != null) {
                    findViewById(R.id.activity_launcher).setBackgroundResource(R.color.colorPrimary);
                    ((TextView) findViewById(R.id.title)).setTextColor(ContextCompat.getColor(LauncherActivity.this, R.color.white));
                }
            }
        }, 2500);
        // Applies the language stored under "lang_data" to this activity's resources on API 17 and
        // above, falling back to "en" when nothing usable is stored. Strings fetched later, such
        // as dialog texts, use it.
        Configuration config = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String temp = StoreManager.getInstance(LauncherActivity.this).getPrefByKey("lang_data");
            if (!Utility.isNotNULL(temp)) {
                temp = "en";
            }
            config.locale = new Locale(temp);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        textView3 = (TextView) findViewById(R.id.textView3);
        backHandler = new Handler();
        // Runs once, posted with a 1000 ms delay just below; it is never posted again.
        backRunnable = new Runnable() {
            @Override
            public void run() {
                if (backHandler != null)
                    isReversing = !isReversing;
            }
        };
        backHandler.postDelayed(backRunnable, 1000);
        progresBar = (ProgressBar) findViewById(R.id.progressBar);
        // Notification or link shortcut: taken only when the intent carries an "action_type" extra
        // and a mobile number is stored under "USER_MODEL_KEY_DATA". In that case the launcher
        // request is skipped entirely.
        final Bundle extras = getIntent().getExtras();
        if (extras != null
                && extras.getString("action_type") != null && Utility.isNotNULL(StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA"))) {
            final String action_type = extras.getString("action_type");
            if (Utility.isNotNULL(action_type)) {
                Intent intervation = null;
                // Routing by action_type: "FOLLOW" opens OtherUserInfoActivity with the
                // "other_msisdn" extra, "SEND_INVITE" opens ScrollingActivity and passes the type
                // on, and any other value opens SongDetailActivity with the "q" extra as the share
                // link. For example, action_type "PLAY" with q set goes to SongDetailActivity.
                if (action_type.equals("FOLLOW")) {
                    intervation = new Intent(LauncherActivity.this, OtherUserInfoActivity.class);
                    intervation.putExtra("otherusermsisdn", extras.getString("other_msisdn"));
                } else if (action_type.equals("SEND_INVITE")) {
                    intervation = new Intent(LauncherActivity.this, ScrollingActivity.class);
                    intervation.putExtra("action_type", extras.getString("action_type"));
                } else {
                    intervation = new Intent(LauncherActivity.this, SongDetailActivity.class);
                    intervation.putExtra("shareLinkFromSongLink",extras.getString("q"));
                }
                startActivity(intervation);
                // Finishing here keeps the splash out of the back stack behind the target screen.
                finish();
            }
        } else {
            // Normal start: the network is checked before permissions, so an offline device sees
            // the exit dialog without ever being asked for permissions.
            if (NetworkChecking.isNetworkAvailable(LauncherActivity.this)) {
                checkPermissions();
            } else {
                // Not cancelable, so the only way out is the exit button, which also nulls
                // backHandler.
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.check_internet))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                backHandler = null;
                                LauncherActivity.this.finish();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    private void checkPermissions() {
        // setup() runs here only when the helper returns true. Otherwise the flow resumes through
        // onRequestPermissionsResult with REQ_CODE_PERMISSIONS.
        if (SensibolUtility.checkRequiredPermissionsGranted(this, REQ_CODE_PERMISSIONS)) {
            setup();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // granted ends true only if every result is PERMISSION_GRANTED; the loop stops at the
        // first denial. An empty grantResults array leaves it false. For example, [GRANTED,
        // DENIED] gives false, so the dialog is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        switch (requestCode) {
            case REQ_CODE_PERMISSIONS:
                for (int result : grantResults) {
                    granted = result == PackageManager.PERMISSION_GRANTED;
                    if (!granted) break;
                }
                if (granted) {
                    setup();
                } else {
                    // Non-cancelable choice: exit finishes the activity, while "Permission" calls
                    // checkPermissions again, which may lead back to this callback.
                    new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.app_name))
                            .setMessage(getString(R.string.dialog_message_permission))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    LauncherActivity.this.finish();
                                }
                            })
                            .setNegativeButton("Permission", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    checkPermissions();
                                }
                            })
                            .create()
                            .show();
                }
                break;
        }
    }

    private void setup() {
        // Builds the launcher request body. Concatenating "" turns a null number into the text
        // "null" before Utility.isNotNULL sees it, so the check runs on that string rather than on
        // null.
        metaData = new HashMap<String, String>();
        String mobilnumber = RequestDataManager.getMSISDN(this);
        if (Utility.isNotNULL(mobilnumber + ""))
            metaData.put("msisdn", mobilnumber);
        else
            metaData.put("msisdn", "");
        // Connectivity is checked again here because setup can also be reached later from the
        // permission callback.
        if (NetworkChecking.isNetworkAvailable(this)) {
            // Follows the device language only when it changes: if the value stored under
            // LAST_KNOWN_DEVICE_LANGUAGE_KEY equals the device language, any "lang_data" the user
            // chose is left alone. For example, last known "en" and a supported device language
            // "fr" store "fr" in both keys and apply it.
            String deviceCurrentLanguage = Locale.getDefault().getLanguage();

            if (Utility.isSupportedLang(deviceCurrentLanguage)) {
                // The + "" turns a missing preference into "null". On a first run this never
                // equals a device language code, so the device language gets saved.
                String lastKnownDeviceLanguage = StoreManager.getInstance(this).getPrefByKey("LAST_KNOWN_DEVICE_LANGUAGE_KEY") + "";
                if (!lastKnownDeviceLanguage.equalsIgnoreCase(deviceCurrentLanguage)) {
                    StoreManager.getInstance(this).savePreferences("lang_data", deviceCurrentLanguage);
                    StoreManager.getInstance(this).savePreferences("LAST_KNOWN_DEVICE_LANGUAGE_KEY", deviceCurrentLanguage);
                    Configuration config = new Configuration();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        config.locale = new Locale(StoreManager.getInstance(LauncherActivity.this).getPrefByKey("lang_data"));
                        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    }
                }

            }
            // Request id 0 selects the "launcher" case in onReqSuccess. The progress bar shown
            // here is hidden again by whichever callback answers.
            VolleyManager.makePostReq(0, "launcher", this, metaData, RequestDataManager.getDefaultHeaderLauncherData(this));
            progresBar.setVisibility(View.VISIBLE);

        } else {
            showDialog();
        }
    }

    @Override
    public void onReqSuccess(final int reqId, final JSONObject response) {
        progresBar.setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have been finished during the delay, for example by a dialog's
                // exit button, so nothing is shown or started on it then.
                if (LauncherActivity.this.isFinishing()) return;
                switch (reqId) {
                    // Launcher answer, keyed on errorCode. "-1" and "1" show an exit-only dialog,
                    // "5" offers a link, and "0" continues. optString gives "" for a missing code,
                    // which matches none of them, so nothing further happens and the progress bar
                    // stays hidden.
                    case 0: {
                        try {
                            if (response.optString("errorCode").equalsIgnoreCase("-1")) {
                                new AlertDialog.Builder(LauncherActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.app_name))
                                        .setMessage(getString(R.string.msg_update_sdk))
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                backHandler = null;
                                                LauncherActivity.this.finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else if (response.optString("errorCode").equalsIgnoreCase("0")) {
                                // On "0", the raw launch JSON goes to ModelManager before the next
                                // step, so later screens can read it.
                                ModelManager.getInstance().setLaunchModel(response.toString());
                                String mobileNUmber = StoreManager.getInstance(LauncherActivity.this).getPrefByKey("USER_MODEL_KEY_DATA");
                                // A stored number means a known user, so their status is fetched
                                // (id 3); otherwise the login screen opens. The "" + turns a
                                // missing value into "null" before the check.
                                if (Utility.isNotNULL("" + mobileNUmber)) {
                                    Map<String, String> metaData = new HashMap<String, String>();
                                    metaData.put("msisdn", mobileNUmber);
                                    progresBar.setVisibility(View.VISIBLE);
                                    if (NetworkChecking.isNetworkAvailable(LauncherActivity.this))
                                        VolleyManager.makePostReq(3, "userstatus", LauncherActivity.this, metaData, RequestDataManager.getDefaultHeaderData(LauncherActivity.this));
                                    else
                                        showDialog();

                                } else {
                                    Intent intToLogin = new Intent(LauncherActivity.this, LoginActivity.class);
                                    startActivity(intToLogin);
                                    backHandler = null;
                                    LauncherActivity.this.finish();
                                }


                            } else if (response.optString("errorCode").equalsIgnoreCase("5")) {
                                // Code "5" shows the server's errorMessage, or the fixed text when
                                // none is usable.
                                String message = response.optString("errorMessage");
                                if (!Utility.isNotNULL(message)) {
                                    message = "Please update latest apk.";
                                }
                                new AlertDialog.Builder(LauncherActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.app_name))
                                        .setMessage(message + " \n")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                backHandler = null;
                                                final String action_url = response.optString("action_url");
                                                if (Utility.isNotNULL(action_url) && action_url.startsWith("http://")) {
                                                    try {

                                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action_url));
                                                        startActivity(browserIntent);
                                                    } catch (Exception e) {
                                                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                                                    }
                                                } else if (Utility.isNotNULL(action_url)) {
                                                    try {
                                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action_url));
                                                        startActivity(browserIntent);
                                                    } catch (Exception e) {
                                                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                                LauncherActivity.this.finish();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                backHandler = null;
                                                LauncherActivity.this.finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else if (response.optString("errorCode").equalsIgnoreCase("1")) {
                                // Code "1" prefers the server's errorMessage and falls back to the
                                // msg_update_sdk string.
                                String message = response.optString("errorMessage");
                                if (!Utility.isNotNULL(message)) {
                                    message = getString(R.string.msg_update_sdk);
                                }
                                new AlertDialog.Builder(LauncherActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.app_name))
                                        .setMessage(message + " \n")
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                backHandler = null;
                                                LauncherActivity.this.finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        } catch (NullPointerException e) {
                        }


                    }
                    break;

                    case 1: {

                        // OTP answer: the code defaults to "1" when missing, so only an explicit
                        // "0" or "2" counts as success, and even then moveToHome runs only if an
                        // "otp" field is present.
                        BaseResponseModel responseModel = new BaseResponseModel(response.toString());
                        if (responseModel != null && reqId == 1) {
                            if (response.optString("errorCode", "1").equalsIgnoreCase("0") || response.optString("errorCode", "1").equalsIgnoreCase("2")) {
                                String otp = response.optString("otp", null);
                                if (otp != null)
                                    moveToHome(otp);
                            }
                        }

                    }
                    break;

                    case 2: {
                        // otpverify (id 2) success stores the number as the logged-in user under
                        // USER_MODEL_KEY_DATA before asking for user status. This is the same id 3
                        // request that case 0 makes for a returning user.
                        if (response.optString("errorCode", "").toLowerCase().equalsIgnoreCase("0")) {
                            StoreManager.getInstance(LauncherActivity.this).savePreferences("USER_MODEL_KEY_DATA", userModel.getmMobNumber());
                            Map<String, String> metaData = new HashMap<String, String>();
                            metaData.put("msisdn", userModel.getmMobNumber());

                            progresBar.setVisibility(View.VISIBLE);
                            if (NetworkChecking.isNetworkAvailable(LauncherActivity.this))
                                VolleyManager.makePostReq(3, "userstatus", LauncherActivity.this, metaData, RequestDataManager.getDefaultHeaderData(LauncherActivity.this));
                            else
                                showDialog();

                        } else {

                            // Any other code shows errorMessage, or the generic error string when
                            // missing. Clicking the button finishes the activity.
                            Utility.showAlertDialog(LauncherActivity.this, response.optString("errorMessage", LauncherActivity.this.getString(R.string.dialog_something_wentwrong)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LauncherActivity.this.finish();
                                }
                            }).setCancelable(true);
                        }
                    }
                    break;
                    case 3: {
                        // userstatus answer: "0" saves the user model and opens ScrollingActivity;
                        // "20" shows an exit-only dialog. Other codes than those handled here
                        // change nothing.
                        try {
                            if (response.optString("errorCode").equalsIgnoreCase("0")) {
                                ModelManager.getInstance().setUserModel(response.toString());
                                Intent intToVideoList = new Intent(LauncherActivity.this, ScrollingActivity.class);
                                startActivity(intToVideoList);
                                backHandler = null;
                                LauncherActivity.this.finish();


                            } else if (response.optString("errorCode").equalsIgnoreCase("20")) {

                                String message = response.optString("errorMessage");
                                if (!Utility.isNotNULL(message)) {
                                    message = getString(R.string.msg_update_sdk);
                                }
                                if (LauncherActivity.this != null) {
                                    new AlertDialog.Builder(LauncherActivity.this, R.style.MyAlertDialogStyle)
                                            .setTitle(getString(R.string.app_name))
                                            .setMessage(message + " \n")
                                            .setCancelable(false)
                                            .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    backHandler = null;
                                                    LauncherActivity.this.finish();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            } else if (response.optString("errorCode").equalsIgnoreCase("1")) {
                                // Code "1" offers exit or "Re-Login", falling back to the
                                // check_internet string when no message is given.
                                String message = response.optString("errorMessage");
                                if (!Utility.isNotNULL(message)) {
                                    message = getString(R.string.check_internet);
                                }
                                AlertDialog.Builder dialog = new AlertDialog.Builder(LauncherActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.app_name))
                                        .setMessage(message + " \n")
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                backHandler = null;
                                                LauncherActivity.this.finish();
                                            }
                                        });
                                dialog.setNegativeButton("Re-Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Re-Login blanks the stored number before opening
                                        // LoginActivity, so the stale value is not sent again with
                                        // a later userstatus request.
                                        StoreManager.getInstance(LauncherActivity.this).savePreferences("USER_MODEL_KEY_DATA", "");
                                        Intent intToLogin = new Intent(LauncherActivity.this, LoginActivity.class);
                                        startActivity(intToLogin);
                                        backHandler = null;
                                        LauncherActivity.this.finish();
                                    }
                                });
                                dialog.create().show();
                            }
                        } catch (NullPointerException e) {
                        }


                    }
                    break;
                }
            }
        }, 1000);

    }

    /**
     * Sends the number and OTP to "otpverify" as request id 2; its answer is handled by case 2 in
     * onReqSuccess. The header helper takes the number as an extra argument here.
     */
    private void moveToHome(String optpin) {
        Map<String, String> metaData = new HashMap<String, String>();
        metaData.put("msisdn", userModel.getmMobNumber());
        metaData.put("otp", optpin);
        progresBar.setVisibility(View.VISIBLE);
        if (NetworkChecking.isNetworkAvailable(LauncherActivity.this))
            VolleyManager.makePostReq(2, "otpverify", this, metaData, RequestDataManager.getDefaultHeaderData(LauncherActivity.this, userModel.getmMobNumber()));
        else
            showDialog();
    }

    @Override
    public void onReqError(final int requestId, VolleyError error) {
        progresBar.setVisibility(View.INVISIBLE);
        if (!isFinishing()) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.dialog_something_wentwrong))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            backHandler = null;
                            LauncherActivity.this.finish();
                        }
                    })
                    .create()
                    .show();
        }

        Logger.debug("SpiceApp", error.toString());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            final String action_type = extras.getString("action_type");
            if (Utility.isNotNULL(action_type)) {
                Intent intervation = null;
                if (action_type.equals("FOLLOW")) {
                    intervation = new Intent(LauncherActivity.this, OtherUserInfoActivity.class);
                    intervation.putExtra("otherusermsisdn", extras.getString("other_msisdn"));
                } else if (action_type.equals("SEND_INVITE")) {
                    intervation = new Intent(LauncherActivity.this, ScrollingActivity.class);
                    intervation.putExtra("action_type", extras.getString("action_type"));
                } else {
                    intervation = new Intent(LauncherActivity.this, SongDetailActivity.class);
                    intervation.putExtra("shareLinkFromSongLink",extras.getString("q"));
                }
                startActivity(intervation);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared offline dialog used by setup and by the follow-up requests. It is skipped when the
     * activity is already finishing, and its only button exits.
     */
    public void showDialog() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.check_internet))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.msg_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            backHandler = null;
                            LauncherActivity.this.finish();
                        }
                    })
                    .create()
                    .show();
        }
    }
}
