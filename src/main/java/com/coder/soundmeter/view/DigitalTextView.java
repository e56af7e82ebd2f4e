/*
 * A text view whose text is drawn in the DigitalRegular.ttf font from the app's assets; the one-
 * and two-argument constructors chain to the three-argument one, which applies the font once the
 * superclass has been built.
 */
package com.coder.soundmeter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DigitalTextView extends AppCompatTextView {

    public DigitalTextView(Context context) {
        this(context, null);
    }

    public DigitalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each new view loads the font file again rather than sharing one Typeface.
     */
    private void init(Context context) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "DigitalRegular.ttf"));
    }
}
