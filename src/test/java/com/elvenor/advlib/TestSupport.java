package com.elvenor.advlib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.core.ICliBundle;

/** What the tests and the example share. */
public class TestSupport {

    /** Runs the SDK's background requests and the main thread's work until both are done. */
    public static void drain() throws Exception {
        // Each round lets a request hand work to the main thread, which may start another request;
        // eight rounds settle chains up to that depth.
        for (int i = 0; i < 8; i++) {
            HttpLite.EXECUTOR.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An ad as the app loaded it; pData holds the material and the rest. */
    public static MultiAdObject ad(boolean pDsp, int pDataContent, Bundle pData) {
        ICliBundle aBundle = new ICliBundle();
        aBundle.tbundle = pData;
        // Writes into pData itself, so the caller's Bundle gains isDspAd, and pData must not be
        // null.
        aBundle.tbundle.putBoolean("isDspAd", pDsp);
        aBundle.DataContent = pDataContent;
        return new MultiAdObject(aBundle);
    }
}
