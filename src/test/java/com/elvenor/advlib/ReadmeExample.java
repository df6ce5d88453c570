package com.elvenor.advlib;

import static com.elvenor.advlib.TestSupport.drain;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.report.flow.ReportHelper;
import com.elvenor.advlib.__remote__.framework.report.flow.ReportUpdateModule;
import com.elvenor.advlib.__remote__.ui.InciteJinDanViewHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCacheHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.inflate.InciteMap;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.__remote__.ui.incite.feedexpree.DspInciteFeedManager;
import com.elvenor.advlib.__remote__.utils.JSONPaser;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.stubs.StandInServer;
import com.elvenor.advlib.trdparty.unionset.network.ADXAggregateRequestConfigEntity;
import com.elvenor.advlib.trdparty.unionset.network.LimitPriceConfig;
import com.elvenor.advlib.ui.front.InciteLandPageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The app's part, against the stand-in: run with mvn test -Dtest=ReadmeExample. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {

    @Test
    public void run() throws Exception {
        StandInServer aServer = new StandInServer(new File("stubs/www"));
        Application aApp = RuntimeEnvironment.getApplication();

        // The downloads run in the background, so they must be drained before ReportHelper's cache
        // is read.
        ReportUpdateModule.getInstance().downloadVerificationMd5File(aApp);
        drain();
        // The common config supplies the layout for step 6, and the feed config supplies
        // adx_aggregate and limit_price for step 7.
        JSONObject aCommon = new JSONObject(ReportHelper.getInstance().getConfigFileCache("common"));
        JSONObject aFeed = new JSONObject(ReportHelper.getInstance().getConfigFileCache("feed"));
        System.out.println("1. config update: common = " + aCommon + ", feed = " + aFeed
                + ", incite = " + ReportHelper.getInstance().getConfigFileCache("incite"));

        Bundle aData = new Bundle();
        aData.putString("search_id", "ex-1");
        aData.putString("desc", "Crack the golden egg");
        aData.putString("h5_url", "https://land.adsdk.example/egg");
        // Interaction type 2 makes the step 5 dialog open h5_url by itself after three seconds.
        aData.putInt("interaction_type", 2);
        // This matches the five seconds idled in step 3, which is enough to end the countdown.
        aData.putInt("video_duration", 5);
        MultiAdObject aAd = TestSupport.ad(true, 3, aData);
        // Ad type 4 with a DSP ad of data content 3 is the case that writes the jump extras.
        AdRequestParam aParam = new AdRequestParam("slot_example", 4);
        DspInciteFeedManager.getInstance().setNowMultiAdObject(aAd, aParam);
        System.out.println("2. DSP feed choice: extras = " + aParam.getExtraBundle() + ", jump = "
                + DspInciteFeedManager.isJumpInciteType(aParam.getExtraBundle()));

        // Keyed by the ad's search_id ex-1, the callback prints the coin result of step 3.
        InciteMap.putCallback("ex-1", new InciteMap.AddCoinMessage() {
            @Override
            public Integer getSuccess() {
                return 0;
            }

            @Override
            public void callback(boolean pSuccess, int pCoin) {
                System.out.println("3. landing page: coins added = " + pSuccess + ", coin = " + pCoin);
            }
        });
        // The intent carries the extras written by the feed choice, which let the activity pass
        // its jump check instead of finishing.
        Intent aIntent = new Intent(aApp, InciteLandPageActivity.class).putExtras(aParam.getExtraBundle())
                .putExtra("adslotid", "slot_example").putExtra("qk_user_id", "member-1").putExtra("coin_num", 20);
        Activity aPage = Robolectric.buildActivity(InciteLandPageActivity.class, aIntent).setup().get();
        drain();
        // Reading the next started activity consumes it, so step 5 sees only the dialog's jump.
        System.out.println("3. landing page: opened " + shadowOf(aApp).getNextStartedActivity().getDataString());
        // Idling lets the countdown end, and draining lets the coin request for member-1 finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        drain();
        System.out.println("3. landing page: member-1 has " + aServer.coins.get("member-1")
                + " coins, page finishing = " + aPage.isFinishing());

        // A separate plain activity hosts the board, apart from the landing page.
        Activity aScreen = Robolectric.setupActivity(Activity.class);
        AdsObject aAdsObject = AdsObject.fromICliBundle(aAd.convert2ICliBundle());
        ViewGroup aBoard = (ViewGroup) InciteJinDanViewHelper.getJinDanFloatBoardView(aScreen, aAdsObject);
        aScreen.setContentView(aBoard);
        drain();
        ((ViewGroup) aBoard.getChildAt(1)).getChildAt(0).performClick();
        drain();
        System.out.println("4. JinDan board: text = " + ((TextView) aBoard.getChildAt(0)).getText()
                + ", visibility after tap = " + aBoard.getVisibility());
        // Three seconds is the dialog's wait before its automatic jump for interaction type 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("5. JinDan dialog: showing = " + ShadowDialog.getLatestDialog().isShowing()
                + ", opened " + shadowOf(aApp).getNextStartedActivity().getDataString());

        // The layout is checked against style id jindan, type 3 and interaction type "2", the same
        // values as the ad.
        System.out.println("6. layout cache check: " + JsonCacheHelper.handleAd(aCommon.getJSONObject("layout"), "jindan", 3, "2"));

        // Each bean is parsed from its own section of the feed config, turned back into text.
        ADXAggregateRequestConfigEntity aEntity = JsonUtils.parseJsonToBean(
                aFeed.getJSONObject("adx_aggregate").toString(), ADXAggregateRequestConfigEntity.class);
        LimitPriceConfig aLimit = JsonUtils.parseJsonToBean(aFeed.getJSONObject("limit_price").toString(), LimitPriceConfig.class);
        System.out.println("7. config beans: " + JSONPaser.toJSONString(aEntity) + ", limit price "
                + JSONPaser.toJSONString(aLimit) + ", isOn = " + aLimit.isOn());
        // Stopping also clears adsdk.host, so SDK requests no longer go to this server.
        aServer.stop();
    }
}
