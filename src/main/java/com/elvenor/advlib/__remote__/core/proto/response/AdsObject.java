/*
 * Builds an ad from an ICliBundle's Bundle by reading the search id, interaction type, video
 * duration and three material strings, and keeps the search id as the trace id for reports. The
 * native material is attached only when at least one of its strings is present, so
 * getNativeMaterial throws NoSuchMaterialException otherwise. A string-keyed stash map lets other
 * code attach extra values, such as the memberid and adslotid the incentive code reads.
 */
package com.elvenor.advlib.__remote__.core.proto.response;

import android.os.Bundle;

import com.elvenor.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.elvenor.advlib.__remote__.framework.report.flow.ReportHelper;
import com.elvenor.advlib.core.ICliBundle;

import java.util.HashMap;
import java.util.Map;

/** One ad as the SDK's views and reports use it. */
public class AdsObject {

    public NativeMaterial native_material;
    private String mSearchID;
    private int mInteractionType;
    private int mVideoDuration;
    private final ReportHelper.TraceRcvBean mTraceRcvBean = new ReportHelper.TraceRcvBean();
    private final Map<String, Object> mStash = new HashMap<>();

    public static class NativeMaterial {
        public String desc;
        public String h5_url;
        public String c_url;
    }

    /** An ADX ad. */
    public static AdsObject fromICliBundle(ICliBundle pBundle) {
        Bundle aData = pBundle.tbundle;
        AdsObject aAdsObject = new AdsObject();
        aAdsObject.mSearchID = aData.getString("search_id");
        // The search id doubles as the trace id, so every report built from this object's
        // TraceRcvBean carries it; a missing search_id leaves both null.
        aAdsObject.mTraceRcvBean.traceId = aAdsObject.mSearchID;
        // Bundle.getInt returns 0 when the key is absent, so an ad without interaction_type or
        // video_duration reads as 0.
        aAdsObject.mInteractionType = aData.getInt("interaction_type");
        aAdsObject.mVideoDuration = aData.getInt("video_duration");
        NativeMaterial aMaterial = new NativeMaterial();
        aMaterial.desc = aData.getString("desc");
        aMaterial.h5_url = aData.getString("h5_url");
        aMaterial.c_url = aData.getString("c_url");
        // The material is kept if any one of desc, h5_url or c_url is non-null; with all three
        // null, native_material stays null.
        if (aMaterial.desc != null || aMaterial.h5_url != null || aMaterial.c_url != null) {
            aAdsObject.native_material = aMaterial;
        }
        return aAdsObject;
    }

    /** An ad of another union; its bundle carries the same keys. */
    public static AdsObject fromBottomingUnion(ICliBundle pBundle) {
        return fromICliBundle(pBundle);
    }

    public NativeMaterial getNativeMaterial() throws NoSuchMaterialException {
        if (native_material == null) {
            // The search id goes into the message so the failure can be tied to one ad.
            throw new NoSuchMaterialException("no native material, search id = " + mSearchID);
        }
        return native_material;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    /** 视频时长（秒） */
    public int getVideoDuration() {
        return mVideoDuration;
    }

    public String getSearchID() {
        return mSearchID;
    }

    public ReportHelper.TraceRcvBean getTraceRcvBean() {
        return mTraceRcvBean;
    }

    /**
     * A later put under the same key replaces the earlier value; getStash returns null for a key
     * never put.
     */
    public void putStash(String pKey, Object pValue) {
        mStash.put(pKey, pValue);
    }

    public Object getStash(String pKey) {
        return mStash.get(pKey);
    }
}
