/*
 * A button that takes its font from layout XML. The constructors that receive an AttributeSet read
 * two integers from the customFont styleable, get a Typeface for the first from FontFactory, and
 * apply it with the second as the style. The context-only constructor skips this, so a button
 * created in code keeps the default font.
 */
package com.sydetix.airtelkaraoke.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.sydetix.airtelkaraoke.R;

public class SpiceButton extends AppCompatButton {
    public SpiceButton(Context context) {
        super(context);
    }

    public SpiceButton(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initViewStyle(attributeSet);
    }

    public SpiceButton(final Context context, final AttributeSet attributeSet, final int defStyle) {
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
        attributes.recycle();

        Typeface typeface = FontFactory.getInstance().getTypeFace(fontType);
        // With no matching typeface, the button keeps its default font.
        if (typeface != null) {
            setTypeface(typeface, fontStyle);
        }

    }
}
