/*
 * Applies the skin's BaselineBody2 text style in both constructors, right after super. Views built
 * in code and views inflated from layout XML therefore get identical styling.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "BaselineBody2" text style.
 */
public class TextViewBaselineBody2 extends AppCompatTextView {

    public TextViewBaselineBody2(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "BaselineBody2");
    }

    public TextViewBaselineBody2(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "BaselineBody2");
    }
}
