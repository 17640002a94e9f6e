/*
 * Text view that applies the skin's SmallBody1 text style as soon as it is built, in code or from
 * layout XML.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatTextView with the skin's "SmallBody1" text style.
 */
public class TextViewSmallBody1 extends AppCompatTextView {

    public TextViewSmallBody1(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "SmallBody1");
    }

    public TextViewSmallBody1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors style the view the same way, so inflated and code-built instances look
        // the same.
        SkinUtils.setTextStyle(this, "SmallBody1");
    }
}
