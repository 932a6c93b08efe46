package com.sydetix.airtelkaraoke.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circular ImageView for pictures that the code sets itself (bitmaps, resources, Volley and
 * Picasso targets) rather than loading from a URL of its own.
 */
public class CircularImageViewNonNetwork extends CircularImageView {

    public CircularImageViewNonNetwork(Context context) {
        super(context);
    }

    public CircularImageViewNonNetwork(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageViewNonNetwork(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
