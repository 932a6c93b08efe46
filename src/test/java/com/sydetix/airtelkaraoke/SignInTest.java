/*
 * Tests sign-in by OTP for NEW_USER, a number with no prior session. requestOtp types the number
 * on LoginActivity, presses send OTP and returns the OtpInputActivity that follows. One test
 * delivers the server's code as an SMS Retriever broadcast and expects home, the stored number,
 * and a verified server record with an FCM token. The other types a code different from the issued
 * one and expects an error dialog, no next screen and no stored user. simReady runs before each
 * test.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in with a number and the OTP the server issues. */
public class SignInTest extends AppTest {

    /**
     * The number both tests sign in with; its server record holds the issued OTP.
     */
    private static final String NEW_USER = "9000000077";

    @Before
    public void simReady() {
        // Sets a ready SIM on the shadow telephony manager before each test, so every test starts
        // from a device with a usable SIM.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /** The number typed on LoginActivity; send_otp answered, OtpInputActivity is open. */
    private OtpInputActivity requestOtp() throws Exception {
        // LoginActivity is built directly; no stored user is needed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_mobile_number)).setText(NEW_USER);
        login.findViewById(R.id.button_send_otp).performClick();
        return next(login, OtpInputActivity.class);
    }

    @Test
    public void otpReadFromSmsSignsInAndOpensHome() throws Exception {
        OtpInputActivity otpScreen = requestOtp();
        String otp;
        synchronized (server) {
            // The code is read from the server's record for NEW_USER, under the server's lock.
            otp = server.users.get(NEW_USER).otp;
        }
        // The broadcast reports SUCCESS, and its message is AppConfig.OTP_STRING_FORMAT followed
        // by the code.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, AppConfig.OTP_STRING_FORMAT + otp);
        app.sendBroadcast(sms);
        // Reading the SMS alone is enough to move on to home; nothing is typed.
        next(otpScreen, ScrollingActivity.class);
        // The number is stored under USER_MODEL_KEY_DATA.
        assertEquals(NEW_USER, StoreManager.getInstance(app).getPrefByKey("USER_MODEL_KEY_DATA"));
        synchronized (server) {
            // The server marks the number verified and holds a non-empty FCM token for it.
            assertTrue(server.users.get(NEW_USER).verified);
            assertFalse(server.users.get(NEW_USER).fcmToken.isEmpty());
        }
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        OtpInputActivity otpScreen = requestOtp();
        String wrong;
        synchronized (server) {
            // The wrong code always differs from the issued one: 222222 when the issued code is
            // 111111, otherwise 111111.
            wrong = server.users.get(NEW_USER).otp.equals("111111") ? "222222" : "111111";
        }
        ((EditText) otpScreen.findViewById(R.id.txt_pin_entry)).setText(wrong);
        // Setting the text alone leads to the check, and no button is pressed; the dialog appears
        // asynchronously.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The OTP is not correct", message.getText().toString());
        // Nothing is started and no user is stored.
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
        assertNull(StoreManager.getInstance(app).getPrefByKey("USER_MODEL_KEY_DATA"));
    }
}
