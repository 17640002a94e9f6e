/*
 * Text view that applies the skin's Header8 text style as soon as it is built, in code or from
 * layout XML.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "Header8" text style.
 */
public class TextViewHeader8 extends AppCompatTextView {

    public TextViewHeader8(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Header8");
    }

    public TextViewHeader8(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument constructor serves layout inflation; the attributes are read by super
        // before the skin style is applied.
        SkinUtils.setTextStyle(this, "Header8");
    }
}
