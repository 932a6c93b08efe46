/*
 * Shows and hides one shared, non-cancelable progress dialog, and builds a yes/no confirmation
 * dialog from R.layout.layout_delete_dialog. displayProgress creates the progress dialog only when
 * none is held; otherwise it just updates the message. stopProgressDisplay dismisses the dialog
 * and forgets it, so each display should be matched by a stop. The confirmation dialog reports a
 * Yes click to the calling activity through DeleteCallbackInterface.
 */
package commonutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.sydetix.karaoke_sdk.R;

import custom_views.SemiBoldButton;
import custom_views.SemiBoldTextView;

public class DialogUtils {
    /**
     * Non-null while a progress dialog is held; a later displayProgress call reuses it, even from
     * another activity, and only replaces its message.
     */
    static ProgressDialog progressDialog;
    private static AlertDialog alert;
    static DeleteCallbackInterface deleteCallbackInterface ;


    public static void displayProgress(Activity activity) {
        displayProgress(activity, activity.getString(R.string.please_wait));
    }

    public static void displayProgress(Activity activity, String message) {

        // A finishing activity is skipped, so no dialog is created or updated for it.
        if (activity.isFinishing()) {
            return;
        }

        if (progressDialog == null) {

            progressDialog = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.show();
            Log.d("", "displayProgress shown");

        } else {
            progressDialog.setMessage(message);
        }
    }

    public static void stopProgressDisplay() {

        if (progressDialog != null) {
            try {
                progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cleared even if dismiss threw, so the next displayProgress call builds a fresh dialog.
        progressDialog = null;
    }



    public static void showAlertDialogOfInvitation(Activity activity, String msg){
        // The activity must implement DeleteCallbackInterface or this cast throws
        // ClassCastException. The Yes handler reads this static field at click time, so it calls
        // back whichever activity made the latest call.
        deleteCallbackInterface =(DeleteCallbackInterface) activity;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_delete_dialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        SemiBoldTextView textView = (SemiBoldTextView) dialogView.findViewById(R.id.tv_delete_message) ;
        textView.setText(msg);
        SemiBoldButton btn_yes = (SemiBoldButton) dialogView.findViewById(R.id.btn_yes);
        SemiBoldButton btn_no = (SemiBoldButton) dialogView.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the alert built by this call, even if a later call has replaced the
                // static field.
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Yes reports, and always with true; No closes the dialog without any
                // callback.
                deleteCallbackInterface.deleteCallback(true);
                dialog.dismiss();
            }
        });


        alert = dialog;
        // With cancelable false, the dialog closes only through its Yes or No buttons.
        alert.setCancelable(false);
        alert.show();
        // The width comes from the dim_440 resource in pixels, truncated from float to int; the
        // height wraps the content.
        alert.getWindow().setLayout((int)activity.getResources().getDimension(R.dimen.dim_440),WindowManager.LayoutParams.WRAP_CONTENT);

    }
    public interface DeleteCallbackInterface{
        void deleteCallback(boolean yes_no);
    }
}
