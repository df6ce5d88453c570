/*
 * Builds and sends incentive-video reports. Every report starts from the common map with
 * t=incite_video, the ad's search id and its stashed adslotid. It then adds the event name, and
 * for coin reports also the coin count and a message.
 */
package com.elvenor.advlib.__remote__.ui.incite.video;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.report.flow.MapBuilder;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;

public class InciteVideoReportHelper {

    public static void reportEvent(Context pContext, AdsObject pAdsObject, String pEvent) {
        HttpLite.get().doGetRequest(ICliFactory.urlReportHttps,
                getCommonPropsMap(pAdsObject).put("op", pEvent).build(), null);
    }

    public static void reportAddCoin(Context pContext, AdsObject pAdsObject, String pEvent, int pCoin, String pMsg) {
        HttpLite.get().doGetRequest(ICliFactory.urlReportHttps, getCommonPropsMap(pAdsObject).put("op", pEvent)
                .put("opt_coin", pCoin).put("opt_msg", pMsg).build(), null);
    }

    public static MapBuilder getCommonPropsMap(AdsObject pAdsObject) {
        // A missing adslotid is sent as the text "null", since MapBuilder uses String.valueOf.
        return new MapBuilder().put("t", "incite_video").put("opt_search_id", pAdsObject.getSearchID())
                .put("opt_adslotid", pAdsObject.getStash("adslotid"));
    }
}
