/*
 * Every dialog here is shown at once on the given activity, which must still have a usable window.
 */
package commonutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain message dialogs with an OK button.
 */
public class AlertDialogUtil {

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    public static void showConnectionErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * It builds the same dialog as showConnectionErrorDialog. Only the caller's intent differs.
     */
    public static void showInputErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The screen cannot go on: OK closes it.
     */
    public static void showCrashDialog(final Activity activity) {
        // Because the dialog is not cancelable, back and outside touches do nothing. OK is the
        // only way out, and it finishes the activity.
        new AlertDialog.Builder(activity).setMessage("Something went wrong. Please try again.").setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}
