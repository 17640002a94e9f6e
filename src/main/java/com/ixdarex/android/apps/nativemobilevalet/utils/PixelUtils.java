package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;
import android.util.TypedValue;

public class PixelUtils {

    /**
     * Converts density-independent pixels to pixels of the context's display, rounded.
     */
    public static int dp2Pixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
