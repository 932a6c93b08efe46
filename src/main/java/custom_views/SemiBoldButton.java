/*
 * Sets DejaVuSans-Bold, the same file as FontFactory's type 4, on every button.
 */
package custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A Button in the semi-bold text font.
 */
public class SemiBoldButton extends AppCompatButton {

    public SemiBoldButton(Context context) {
        super(context);
        init();
    }

    public SemiBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SemiBoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // It runs from each constructor and loads a fresh typeface from assets per button, with no
        // cache.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DejaVuSans-Bold.ttf"));
    }
}
