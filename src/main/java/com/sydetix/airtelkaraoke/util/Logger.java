package com.sydetix.airtelkaraoke.util;

import android.util.Log;

/**
 * Logger helper class.
 */
public class Logger {

    private static final String TAG_DEFAULT = "Spice Karaoke";

    /**
     * Levels rise with severity, and a message is logged when LOG_LEVEL is at or below its level.
     * OFF is 0, which is below every level, so each check has to exclude it separately.
     */
    private static final int OFF = 0;
    private static final int ALL = 1;
    private static final int VERBOSE = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;
    private static final int ASSERT = 7;

    // determine the level for logging; logging is switched off
    private static final int LOG_LEVEL = OFF;

    /**
     * The overloads without a tag log under TAG_DEFAULT.
     */
    public static void verbose(String message) {
        verbose(TAG_DEFAULT, message);
    }
    public static void verbose(String message, Throwable t) {
        verbose(TAG_DEFAULT, message, t);
    }
    /**
     * @see android.util.Log#v(String, String)
     */
    public static void verbose(String tag, String message) {
        // The level is checked before calling android.util.Log, so nothing is written while
        // disabled. The caller still builds the message string.
        if (isVerboseEnabled()) {
            Log.v(tag, message);
        }
    }
    /**
     * @see android.util.Log#v(String, String, Throwable)
     */
    public static void verbose(String tag, String message, Throwable t) {
        if (isVerboseEnabled()) {
            Log.v(tag, message, t);
        }
    }

    public static void debug(String message) {
        debug(TAG_DEFAULT, message);
    }
    public static void debug(String message, Throwable t) {
        debug(TAG_DEFAULT, message, t);
    }
    /**
     * @see android.util.Log#d(String, String)
     */
    public static void debug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(tag, message);
        }
    }
    /**
     * @see android.util.Log#d(String, String, Throwable)
     */
    public static void debug(String tag, String message, Throwable t) {
        if (isDebugEnabled()) {
            Log.d(tag, message, t);
        }
    }

    public static void info(String message) {
        info(TAG_DEFAULT, message);
    }
    public static void info(String message, Throwable t) {
        info(TAG_DEFAULT, message, t);
    }
    /**
     * @see android.util.Log#i(String, String)
     */
    public static void info(String tag, String message) {
        if (isInfoEnabled()) {
            Log.i(tag, message);
        }
    }
    /**
     * @see android.util.Log#i(String, String, Throwable)
     */
    public static void info(String tag, String message, Throwable t) {
        if (isInfoEnabled()) {
            Log.i(tag, message, t);
        }
    }

    public static void warn(String message) {
        warn(TAG_DEFAULT, message);
    }
    public static void warn(String message, Throwable t) {
        warn(TAG_DEFAULT, message, t);
    }
    /**
     * @see android.util.Log#w(String, String)
     */
    public static void warn(String tag, String message) {
        if (isWarnEnabled()) {
            Log.w(tag, message);
        }
    }
    /**
     * @see android.util.Log#w(String, String, Throwable)
     */
    public static void warn(String tag, String message, Throwable t) {
        if (isWarnEnabled()) {
            Log.w(tag, message, t);
        }
    }

    public static void error(String message) {
        error(TAG_DEFAULT, message);
    }
    public static void error(String message, Throwable t) {
        error(TAG_DEFAULT, message, t);
    }
    /**
     * @see android.util.Log#e(String, String)
     */
    public static void error(String tag, String message) {
        if (isErrorEnabled()) {
            Log.e(tag, message);
        }
    }
    /**
     * @see android.util.Log#e(String, String, Throwable)
     */
    public static void error(String tag, String message, Throwable t) {
        if (isErrorEnabled()) {
            Log.e(tag, message, t);
        }
    }

    /**
     * Returns true if logging is on and the Log level is VERBOSE or lower.
     */
    public static boolean isVerboseEnabled() {
        // Example: LOG_LEVEL = INFO (4) enables info, warn and error, but not verbose (2) or debug
        // (3). ALL (1) enables all five. ASSERT (7) enables none, since no method here checks that
        // level. With OFF, every method here does nothing.
        if (LOG_LEVEL != OFF && LOG_LEVEL <= VERBOSE) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if logging is on and the Log level is DEBUG or lower.
     */
    public static boolean isDebugEnabled() {
        if (LOG_LEVEL != OFF && LOG_LEVEL <= DEBUG) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if logging is on and the Log level is INFO or lower.
     */
    public static boolean isInfoEnabled() {
        if (LOG_LEVEL != OFF && LOG_LEVEL <= INFO) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if logging is on and the Log level is WARN or lower.
     */
    public static boolean isWarnEnabled() {
        if (LOG_LEVEL != OFF && LOG_LEVEL <= WARN) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if logging is on and the Log level is ERROR or lower.
     */
    public static boolean isErrorEnabled() {
        if (LOG_LEVEL != OFF && LOG_LEVEL <= ERROR) {
            return true;
        }
        return false;
    }
}
