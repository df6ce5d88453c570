/*
 * An ImageView that clips its drawing to a rounded rectangle once setRadius is called.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An ImageView with round corners. */
public class ExImageView2 extends ImageView {

    public ExImageView2(Context pContext) {
        super(pContext);
    }

    public void setRadius(final int pRadius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View pView, Outline pOutline) {
                // The outline is computed from the view's current size each time it is requested,
                // so it follows later resizes.
                pOutline.setRoundRect(0, 0, pView.getWidth(), pView.getHeight(), pRadius);
            }
        });
        // Without clipping, the outline would only shape the shadow and the image corners would
        // stay square.
        setClipToOutline(true);
    }
}
