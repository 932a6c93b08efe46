package com.sydetix.airtelkaraoke.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareImageView extends ImageButton {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {

            // The height spec passed to the parent is half the width, in the width spec's mode, so
            // the height spec this method receives is never used.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.getMode(widthMeasureSpec)));

        } catch (Exception e) {

        }

    }

}
