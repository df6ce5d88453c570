package com.elvenor.advlib.core;

import android.os.Bundle;

public class AdRequestParam {

    private final String mAdslotID;
    private final int mAdType;
    /**
     * Final and never replaced, so every getExtraBundle call returns the same Bundle, and anything
     * written into it is seen by all callers.
     */
    private final Bundle mExtraBundle = new Bundle();

    public AdRequestParam(String pAdslotID, int pAdType) {
        mAdslotID = pAdslotID;
        mAdType = pAdType;
    }

    public String getAdslotID() {
        return mAdslotID;
    }

    public int getAdType() {
        return mAdType;
    }

    /** The extras the SDK adds to the request, read back by the app to start the ad's page. */
    public Bundle getExtraBundle() {
        return mExtraBundle;
    }
}
