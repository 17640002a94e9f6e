/*
 * Applies the skin's Body5 text style in both constructors, right after super. Whether the view is
 * built in code or inflated from XML, it gets that styling.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "Body5" text style.
 */
public class TextViewBody5 extends AppCompatTextView {

    public TextViewBody5(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Body5");
    }

    public TextViewBody5(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Body5");
    }
}
