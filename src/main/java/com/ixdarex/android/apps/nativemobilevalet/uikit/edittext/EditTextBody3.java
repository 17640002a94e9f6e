/*
 * Applies the skin's Body3 text style in both constructors, right after super. Edit fields made in
 * code and those inflated from layout XML therefore start out styled the same.
 */
package com.ixdarex.android.apps.nativemobilevalet.uikit.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;

/**
 * AppCompatEditText with the skin's "Body3" text style.
 */
public class EditTextBody3 extends AppCompatEditText {

    public EditTextBody3(Context context) {
        super(context);
        SkinUtils.setTextStyle(this, "Body3");
    }

    public EditTextBody3(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinUtils.setTextStyle(this, "Body3");
    }
}
