/*
 * Applies the skin's Body3 text style in both constructors, right after super. Instances created
 * in code and from layout XML therefore look the same.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "Body3" text style.
 */
public class TextViewBody3 extends AppCompatTextView {

    public TextViewBody3(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Body3");
    }

    public TextViewBody3(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Body3");
    }
}
