/*
 * Builds a GradientDrawable whose only setting is a corner radius, chained as
 * build().radius(r).createBackground().
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util;

import android.graphics.drawable.GradientDrawable;

public class Background {

    private int mRadius;

    public static Background build() {
        return new Background();
    }

    public Background radius(int pRadius) {
        mRadius = pRadius;
        return this;
    }

    public GradientDrawable createBackground() {
        GradientDrawable aDrawable = new GradientDrawable();
        // The radius is in pixels, as setCornerRadius takes it; without a radius() call it stays
        // 0, which gives square corners.
        aDrawable.setCornerRadius(mRadius);
        return aDrawable;
    }
}
