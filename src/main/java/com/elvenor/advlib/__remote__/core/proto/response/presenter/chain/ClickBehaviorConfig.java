/*
 * Builds and performs an ad click. The Builder fills one config, and doClick opens a URL with an
 * ACTION_VIEW intent, then reports an AD_CLICK event if asked to. A target URL set through
 * addJumpToTargetH5 takes precedence; when it is null, the ad's native material h5_url is used
 * instead. The context falls back to ICliFactory.sContext when none was given.
 */
package com.elvenor.advlib.__remote__.core.proto.response.presenter.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.video.InciteVideoReportHelper;

/** What a click on an ad does: opens a page. */
public class ClickBehaviorConfig {

    private AdsObject mAdsObject;
    private boolean mIsPostClickEvent;
    private Context mContext;
    private String mTargetUrl;

    /** Opens the target URL, or the ad's h5_url, as a page. */
    public void doClick(View pView) {
        Context aContext = mContext != null ? mContext : ICliFactory.sContext;
        // With no target URL, the ad and its native_material must be non-null, or this line throws
        // a NullPointerException.
        String aUrl = mTargetUrl != null ? mTargetUrl : mAdsObject.native_material.h5_url;
        Intent aIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl));
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
        if (!(aContext instanceof Activity)) {
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        aContext.startActivity(aIntent);
        if (mIsPostClickEvent) {
            InciteVideoReportHelper.reportEvent(aContext, mAdsObject, "AD_CLICK");
        }
    }

    public static class Builder {

        /**
         * Each setter writes into this one instance and build returns it, so calling a setter
         * after build changes the config already returned.
         */
        private final ClickBehaviorConfig mConfig = new ClickBehaviorConfig();

        public Builder addAdsObject(AdsObject pAdsObject) {
            mConfig.mAdsObject = pAdsObject;
            return this;
        }

        public Builder addIsPostClickEvent(boolean pIsPostClickEvent) {
            mConfig.mIsPostClickEvent = pIsPostClickEvent;
            return this;
        }

        /** @param pInApp unused: every page opens the same way */
        public Builder addJumpToTargetH5(Context pContext, String pUrl, boolean pInApp) {
            mConfig.mContext = pContext;
            mConfig.mTargetUrl = pUrl;
            return this;
        }

        /** Opens the ad's h5_url. */
        public Builder addJumpDownLoadH5() {
            // Clearing the target makes doClick fall back to the ad's h5_url; a context set
            // earlier is kept.
            mConfig.mTargetUrl = null;
            return this;
        }

        public ClickBehaviorConfig build() {
            return mConfig;
        }
    }
}
