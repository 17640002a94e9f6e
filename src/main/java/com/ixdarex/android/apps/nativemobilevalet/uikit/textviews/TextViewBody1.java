/*
 * Applies the skin's Body1 text style in both constructors, right after super. The style is
 * therefore present whether the view is made in code or inflated from layout XML.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "Body1" text style.
 */
public class TextViewBody1 extends AppCompatTextView {

    public TextViewBody1(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Body1");
    }

    public TextViewBody1(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Body1");
    }
}
