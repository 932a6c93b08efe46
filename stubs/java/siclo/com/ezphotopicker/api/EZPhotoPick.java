// Stand-in for EZPhotoPicker's EZPhotoPick: starts EZPhotoPickActivity (which opens the system's image picker)
// for a result with request code 9068; when it comes back RESULT_OK, EZPhotoPickStorage holds the picked photo.
// The activity must be declared in the manifest.
package siclo.com.ezphotopicker.api;

import android.app.Activity;
import android.content.Intent;

import siclo.com.ezphotopicker.api.models.EZPhotoPickConfig;

public class EZPhotoPick {

    private static final int PHOTO_PICK_REQUEST_CODE = 9068;

    public static void startPhotoPickActivity(Activity activity, EZPhotoPickConfig config) {
        // a pick that is cancelled leaves no photo behind
        EZPhotoPickStorage.latestFile(activity).delete();
        Intent intent = new Intent(activity, EZPhotoPickActivity.class)
                .putExtra(EZPhotoPickActivity.EXTRA_EXPORTING_SIZE, config.exportingSize);
        activity.startActivityForResult(intent, PHOTO_PICK_REQUEST_CODE);
    }
}
