package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Intent;

/** What a front Activity hands its work and lifecycle to. */
public class RealActivityWrapper {

    protected Activity mActivity;
    protected Intent mIntent;

    public RealActivityWrapper(Activity pActivity) {
        mActivity = pActivity;
        // The Intent is read once here, so a later setIntent on the Activity is not seen.
        mIntent = pActivity.getIntent();
    }

    public void init() {
    }

    public void onDestroy() {
    }
}
