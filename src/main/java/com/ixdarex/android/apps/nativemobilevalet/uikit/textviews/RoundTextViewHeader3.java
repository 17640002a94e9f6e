package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "Header3" text style, drawn on a round background: a
 * background colour fills the circle instead of the whole rectangle.
 */
public class RoundTextViewHeader3 extends AppCompatTextView {

    public RoundTextViewHeader3(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Header3");
    }

    public RoundTextViewHeader3(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Header3");
    }

    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
    }
}
