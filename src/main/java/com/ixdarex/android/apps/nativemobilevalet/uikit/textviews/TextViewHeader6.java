/*
 * Text view that applies the skin's Header6 text style as soon as it is built, whether created in
 * code or inflated from layout XML.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "Header6" text style.
 */
public class TextViewHeader6 extends AppCompatTextView {

    public TextViewHeader6(Context context) {
        super(context);
        // Styling happens only after super has returned, so the view and any XML attributes it
        // read already exist.
        SkinUtils.setTextStyle(this, "Header6");
    }

    public TextViewHeader6(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Header6");
    }
}
