package com.sydetix.airtelkaraoke.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The app's Volley ImageLoader, on {@link VolleyManager}'s queue, with the decoded bitmaps kept in
 * an in-memory LRU cache. Besides http(s) URLs it takes local file paths.
 */
public class VolleyImageLoader {

    private static VolleyImageLoader instance;

    private final ImageLoader imageLoader;

    private VolleyImageLoader(Context context) {
        // an eighth of the heap, counted in kilobytes
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        imageLoader = new ImageLoader(VolleyManager.getRequestQueue(context), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleyImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyImageLoader(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
