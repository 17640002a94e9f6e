/*
 * Applies the skin's Header3 text style in both constructors, right after super. Views made in
 * code and views inflated from layout XML therefore share the same styling.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "Header3" text style.
 */
public class TextViewHeader3 extends AppCompatTextView {

    public TextViewHeader3(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Header3");
    }

    public TextViewHeader3(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Header3");
    }
}
