/*
 * A text view that takes its font from layout XML. It reads a font type and a style from the
 * customFont styleable, gets the Typeface from FontFactory, and applies both. The context-only
 * constructor passes null, so initViewStyle returns at once and the view keeps the default font.
 */
package com.sydetix.airtelkaraoke.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydetix.airtelkaraoke.R;

public class SpiceTextView extends AppCompatTextView {
    public SpiceTextView(Context context) {
        super(context);

        initViewStyle(null);

    }

    public SpiceTextView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initViewStyle(attributeSet);
    }

    public SpiceTextView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        initViewStyle(attributeSet);
    }


    private void initViewStyle(final AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.customFont);
        // Reads the second customFont attribute as the font type and the first as the style; each
        // is 0 when unset.
        int fontType = attributes.getInt(1, 0);
        int fontStyle = attributes.getInt(0, 0);
        // The array is recycled as soon as both integers are read. It must not be used after this,
        // and the lookup below needs only the copied values.
        attributes.recycle();

        Typeface typeface = FontFactory.getInstance().getTypeFace(fontType);
        if (typeface != null) {
            setTypeface(typeface, fontStyle);
        }

    }
}
