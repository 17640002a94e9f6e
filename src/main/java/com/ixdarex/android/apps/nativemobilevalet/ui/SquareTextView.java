/*
 * Makes a text view square, using its measured width as its height. Text that needs more height
 * than that is not given it.
 */
package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that is as tall as it is wide.
 */
public class SquareTextView extends AppCompatTextView {

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from super.onMeasure above. A 96 px wide measure yields a 96 by 96 view,
        // regardless of how many lines the text takes.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
