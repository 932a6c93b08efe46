// Stand-in for EZPhotoPicker's picking activity: opens the system's image picker (ACTION_GET_CONTENT, image/*),
// reads the picked image, scales it down so its longer side is at most the config's exportingSize (when above
// zero), stores it with EZPhotoPickStorage and finishes with RESULT_OK (RESULT_CANCELED when nothing was
// picked or the image can't be read). It shows nothing itself; declare it with a translucent theme.
package siclo.com.ezphotopicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class EZPhotoPickActivity extends Activity {

    static final String EXTRA_EXPORTING_SIZE = "exportingSize";
    private static final int PICK_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return; // recreated while the picker is open
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, PICK_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.w("EZPhotoPick", "No image picker", e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap photo = read(data.getData(), getIntent().getIntExtra(EXTRA_EXPORTING_SIZE, 0));
                new EZPhotoPickStorage(this).storeLatestPhoto(photo);
                setResult(RESULT_OK);
            } catch (IOException e) {
                Log.w("EZPhotoPick", "Can't store the picked photo", e);
            }
        }
        finish();
    }

    private Bitmap read(Uri uri, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (size > 0 && longer / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) throw new IOException("Not an image: " + uri);
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (size > 0 && longer > size) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * size / longer,
                    bitmap.getHeight() * size / longer, true);
        }
        return bitmap;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Can't open " + uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
