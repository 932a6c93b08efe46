/*
 * Static helpers for network checks, toasts, time and number formatting, full-screen windows, and
 * loading circular pictures through Picasso.
 */
package commonutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class Util {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // It is null when there is no default network, which yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Milliseconds as "mm:ss", e.g. 75000 gives "01:15".
     */
    public static String convertTimeIntoMinSec(int millis) {
        // The integer division drops leftover milliseconds, so 75999 still gives 75 seconds.
        int seconds = millis / 1000;
        // Minutes are not capped, so 3725000 ms gives "62:05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Rounds half up to the given number of decimals, on the decimal form of the value, so 0.15
     * with 1 place gives 0.2.
     */
    public static double round(double value, int places) {
        // HALF_UP rounds ties away from zero, so -0.15 with 1 place gives -0.2.
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static void hideStatusBar(Activity activity) {
        // Passing the flag as both value and mask changes only the full-screen bit of the window.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Loads the picture cropped to a circle, through Picasso. A null or empty URL (no picture
     * known) leaves the view as it is.
     */
    public static void loadRoundImageWithGlide(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The transformation key becomes part of Picasso's cache key. Circular and plain copies of
        // the same URL are therefore cached apart.
        Picasso.with(context).load(url).transform(new CircleTransformation()).into(imageView);
    }

    private static class CircleTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // This crops the centred square. A 300×200 source gives size 200 at offset (50, 0).
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // createBitmap can return the source itself when the crop covers the whole bitmap. In
            // that case it must not be recycled twice.
            if (square != source) {
                square.recycle();
            }
            // Picasso requires a transformation that returns a new bitmap to recycle its input.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
