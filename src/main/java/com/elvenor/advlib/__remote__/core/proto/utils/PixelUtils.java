/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import android.content.Context;

public class PixelUtils {

    public static int dp2px(Context pContext, float pDp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5, plus 0.5 is 23.
        return (int) (pDp * pContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context pContext) {
        return pContext.getResources().getDisplayMetrics().widthPixels;
    }
}
