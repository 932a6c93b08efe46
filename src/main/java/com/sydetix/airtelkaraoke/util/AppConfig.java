package com.sydetix.airtelkaraoke.util;

/**
 * App-wide settings and flags.
 */
public class AppConfig {

    /**
     * The server every request goes to: relative API names are resolved against it. Taken from the
     * system property "karaoke.server", else this machine.
     */
    public static String BASE_URL = System.getProperty("karaoke.server", "http://127.0.0.1:8080/appapi/");

    // The duet paths are unfinished, so the feature stays closed.
    public static final boolean IS_CLOSED_DUET_FEATURE = true;

    // Set once a recording has been saved, read and reset by the home screen.
    public static boolean comefromRecSuccess = false;

    // Device languages the app switches to on its own.
    public static final String[] AVAILABLE_LANG = {"en", "bn"};

    // Digits taken after "OTP :" in the SMS.
    public static final int OTP_LENGTH = 6;

    // Sender of the OTP SMS and text before the code; both come from the login screen.
    public static String OTP_SENDER = "";
    public static String OTP_STRING_FORMAT = "";

    // Time the OTP screen waits for the SMS, and the time left at which manual entry is enabled (ms).
    public static final long OTP_READ_TIME = 120000;
    public static final long OTP_BYPASS_TIME = 60000;
}
