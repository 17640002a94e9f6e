/*
 * Applies the skin's Header1 text style in both constructors, right after super. Buttons built in
 * code and buttons inflated from layout XML therefore get the same styling.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatButton with the skin's "Header1" text style.
 */
public class ButtonHeader1 extends AppCompatButton {

    public ButtonHeader1(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Header1");
    }

    public ButtonHeader1(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Header1");
    }
}
