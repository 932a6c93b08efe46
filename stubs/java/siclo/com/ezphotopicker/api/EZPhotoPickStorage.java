// Stand-in for EZPhotoPicker's EZPhotoPickStorage: the latest picked photo, kept as a JPEG file in the app's
// files directory.
package siclo.com.ezphotopicker.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EZPhotoPickStorage {

    private final Context context;

    public EZPhotoPickStorage(Context context) {
        this.context = context;
    }

    static File latestFile(Context context) {
        return new File(context.getFilesDir(), "ezphotopick_latest.jpg");
    }

    /** Throws FileNotFoundException when no photo was picked since the last pick started. */
    public Bitmap loadLatestStoredPhotoBitmap() throws IOException {
        File file = latestFile(context);
        if (!file.exists()) throw new FileNotFoundException("No photo picked: " + file);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) throw new IOException("Can't read the picked photo " + file);
        return bitmap;
    }

    void storeLatestPhoto(Bitmap bitmap) throws IOException {
        OutputStream out = new FileOutputStream(latestFile(context));
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) throw new IOException("Can't store the photo");
        } finally {
            out.close();
        }
    }
}
