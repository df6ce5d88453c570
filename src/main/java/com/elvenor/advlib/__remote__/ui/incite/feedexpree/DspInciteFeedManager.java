/*
 * Keeps one process-wide map from ad slot ID to the MultiAdObject chosen for an incentive feed or
 * landing page. setNowMultiAdObject inspects a type-4 request's bundle and sets one of two flags
 * in the request's extra bundle: incite_dsp_feed_win or incite_video_convert_landpage. It stores
 * the ad only when it sets a flag. The static isJump checks later read those flags from a Bundle,
 * and getNowMultiAdObject hands the stored ad back by slot ID.
 */
package com.elvenor.advlib.__remote__.ui.incite.feedexpree;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.core.coreutils.ExtBundleHelper;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliBundle;

import java.util.HashMap;

public class DspInciteFeedManager {

    private final HashMap<String, MultiAdObject> mNowMultiAdObjectMap = new HashMap<>();

    /**
     * Holder idiom: the instance is created lazily on first getInstance call, and the JVM's class
     * initialisation makes it a single instance.
     */
    private static class SingletonHolder {
        @SuppressLint({"StaticFieldLeak"})
        private static final DspInciteFeedManager INSTANCE = new DspInciteFeedManager();
    }

    public static DspInciteFeedManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null for a slot never stored. A later store for the same slot replaces the earlier
     * ad.
     */
    public MultiAdObject getNowMultiAdObject(String adslotid) {
        return this.mNowMultiAdObjectMap.containsKey(adslotid) ? this.mNowMultiAdObjectMap.get(adslotid) : null;
    }

    public static boolean isJumpDspInciteFeed(Bundle intent) {
        // A null bundle or a missing key both give false.
        return intent != null && intent.containsKey("incite_dsp_feed_win") ? intent.getBoolean("incite_dsp_feed_win") : false;
    }

    public static boolean isJumpInciteLandPage(Bundle intent) {
        return intent != null && intent.containsKey("incite_video_convert_landpage") ? intent.getBoolean("incite_video_convert_landpage") : false;
    }

    public static boolean isJumpInciteType(Bundle intent) {
        return isJumpDspInciteFeed(intent) || isJumpInciteLandPage(intent);
    }

    public void setNowMultiAdObject(MultiAdObject multiAdObject, AdRequestParam adRequestParam) {
        // Only ad type 4 with a non-null ad is considered. Anything else leaves both the flags and
        // the map untouched.
        if (adRequestParam != null && adRequestParam.getAdType() == 4 && multiAdObject != null) {
            ICliBundle iCliBundle = multiAdObject.convert2ICliBundle();
            if (iCliBundle != null && iCliBundle.tbundle != null) {
                // A DSP ad wins the feed path unless DataContent is 12 or 0. For example, isDspAd
                // true with DataContent 12 matches neither branch, because the second one requires
                // a non-DSP ad.
                if (iCliBundle.tbundle.getBoolean("isDspAd") && iCliBundle.DataContent != 12 && iCliBundle.DataContent != 0) {
                    ExtBundleHelper.putValue(adRequestParam, "incite_dsp_feed_win", true);
                    this.mNowMultiAdObjectMap.put(adRequestParam.getAdslotID(), multiAdObject);
                } else if (!iCliBundle.tbundle.getBoolean("isDspAd") && iCliBundle.DataContent == 12 && !TextUtils.isEmpty(iCliBundle.tbundle.getString("exp_feature")) && iCliBundle.tbundle.getString("exp_feature").contains("969469") && !TextUtils.isEmpty(iCliBundle.tbundle.getString("h5_url"))) {
                    ExtBundleHelper.putValue(adRequestParam, "incite_video_convert_landpage", true);
                    this.mNowMultiAdObjectMap.put(adRequestParam.getAdslotID(), multiAdObject);
                }
            }
        }
    }

}
