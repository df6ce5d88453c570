/*
 * Presenter for an incentive video: it reads the coin amount from the launching intent, reports ad
 * shows and claims rewards from the coin server. getReward sends the member id stashed on the ad,
 * the coin count and the search id as a GET request. It parses the JSON answer into ResponseBody
 * and posts the result to the layout on the main thread. Code 0 means success; any other code, or
 * a failed request, means failure.
 */
package com.elvenor.advlib.__remote__.ui.incite.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.report.flow.MapBuilder;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.__remote__.ui.incite.ResponseBody;

public class InciteVideoPresenter {

    private static final String URL_ADD_COIN = "https://coin.adsdk.example/coin/add";

    private final Intent mIntent;
    private final IInciteVideoLayout mLayout;
    private final AdsObject mAdsObject;
    /**
     * The network callbacks run on HttpLite's background thread, and this main-looper handler
     * moves the layout updates onto the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public InciteVideoPresenter(Activity pActivity, Intent pIntent, IInciteVideoLayout pLayout, AdsObject pAdsObject) {
        mIntent = pIntent;
        mLayout = pLayout;
        mAdsObject = pAdsObject;
    }

    /** 业务方给的金币数 */
    public int getCoinNum() {
        // Defaults to 0 when the intent has no coin_num extra.
        return mIntent.getIntExtra("coin_num", 0);
    }

    /**
     * Stand-in: signing in belongs to the app and is not rebuilt here, so no member id comes back
     * and the coin server refuses the reward.
     */
    public String jumpToLogin(Context pContext, boolean pJumpServer) {
        return "";
    }

    public void adShowReport(boolean pIsShow, int pRequestId) {
        // The common ad fields come first, then op=AD_SHOW, the shown flag and the request id;
        // there is no callback, so the answer is ignored.
        HttpLite.get().doGetRequest(ICliFactory.urlReportHttps, InciteVideoReportHelper.getCommonPropsMap(mAdsObject)
                .put("op", "AD_SHOW").put("opt_show", pIsShow).put("opt_request_id", pRequestId).build(), null);
    }

    /** Asks the coin server to add pCoin to the stashed member, then tells the layout on the main thread. */
    public void getReward(final Activity pActivity, final int pCoin, boolean pFlag) {
        // The member id must be stashed under memberid before this call; a missing one is sent as
        // an empty string.
        Object aMemberId = mAdsObject.getStash("memberid");
        HttpLite.get().doGetRequest(URL_ADD_COIN, new MapBuilder().put("memberid", aMemberId == null ? "" : aMemberId)
                .put("coin", pCoin).put("opt_search_id", mAdsObject.getSearchID()).build(), new HttpLite.Callback() {
            @Override
            public void onSuccess(String pBody) {
                // Parsing runs on the background thread, and an exception here reaches onFailed
                // through HttpLite's catch.
                final ResponseBody aBody = JsonUtils.parseJsonToBean(pBody, ResponseBody.class);
                mHandler.post(() -> {
                    // Only code 0 counts as success.
                    if (aBody.getCode() == 0) {
                        mLayout.addSuccess(pActivity, pCoin, aBody);
                    } else {
                        mLayout.addCoinFail(pActivity, pCoin, aBody);
                    }
                });
            }

            @Override
            public void onFailed(final Exception pE) {
                // A network or parse failure reports the coin as failed, with "-1" as the code
                // text and the exception's message.
                mHandler.post(() -> mLayout.addCoinFail(pActivity, pCoin, "-1", pE.getMessage()));
            }
        });
    }
}
