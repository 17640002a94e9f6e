/*
 * Applies the skin's Body2 text style in both constructors, right after super. Code-built and
 * XML-inflated instances therefore receive the same styling.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "Body2" text style.
 */
public class TextViewBody2 extends AppCompatTextView {

    public TextViewBody2(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Body2");
    }

    public TextViewBody2(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Body2");
    }
}
