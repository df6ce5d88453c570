package com.elvenor.advlib.__remote__.utils;

import android.util.Log;

public class LogMan {

    /**
     * Tag of the wqculog methods. i uses the caller's tag instead.
     */
    private static final String TAG = "wqculog";

    public static void i(String pTag, String pMsg) {
        Log.i(pTag, pMsg);
    }

    public static void wqculog(String pMsg) {
        // Logs at info level.
        wqculog(true, pMsg);
    }

    /** @param pShow true logs at info level, false only at debug level */
    public static void wqculog(boolean pShow, String pMsg) {
        if (pShow) {
            Log.i(TAG, pMsg);
        } else {
            Log.d(TAG, pMsg);
        }
    }
}
