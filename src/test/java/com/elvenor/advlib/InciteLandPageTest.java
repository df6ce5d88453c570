package com.elvenor.advlib;

import static com.elvenor.advlib.TestSupport.ad;
import static com.elvenor.advlib.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.ui.banner.json2view.inflate.InciteMap;
import com.elvenor.advlib.__remote__.ui.incite.EventBus;
import com.elvenor.advlib.__remote__.ui.incite.EventMsg;
import com.elvenor.advlib.__remote__.ui.incite.feedexpree.DspInciteFeedManager;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.stubs.StandInServer;
import com.elvenor.advlib.ui.front.InciteLandPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InciteLandPageTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer(new File("stubs/www"));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The returned bundle is the one the manager filled in, so an empty bundle means the choice
     * was rejected.
     */
    private static Bundle choose(String pSlot, int pAdType, MultiAdObject pAd) {
        AdRequestParam aParam = new AdRequestParam(pSlot, pAdType);
        DspInciteFeedManager.getInstance().setNowMultiAdObject(pAd, aParam);
        return aParam.getExtraBundle();
    }

    private static Bundle data(String pExpFeature, String pH5Url) {
        Bundle aData = new Bundle();
        aData.putString("exp_feature", pExpFeature);
        aData.putString("h5_url", pH5Url);
        aData.putString("search_id", "search-1");
        return aData;
    }

    @Test
    public void feedChoiceMarksDspAndLandingPageAds() {
        // On an ad type 4 request, a DSP ad with data content 3 is marked as a DSP feed win and
        // kept as the slot's current ad.
        MultiAdObject aDsp = ad(true, 3, data(null, "https://land.adsdk.example/a"));
        assertTrue(choose("s1", 4, aDsp).getBoolean("incite_dsp_feed_win"));
        assertEquals(aDsp, DspInciteFeedManager.getInstance().getNowMultiAdObject("s1"));
        // A non-DSP ad with content 12, 969469 in its exp_feature list and an h5 URL is marked for
        // the video-to-landing-page path.
        assertTrue(choose("s2", 4, ad(false, 12, data("1,969469", "https://land.adsdk.example/b")))
                .getBoolean("incite_video_convert_landpage"));

        // Each of these lacks one condition: a DSP ad with content 12 or 0, an exp_feature without
        // 969469, no h5 URL, or ad type 3 instead of 4.
        assertTrue(choose("s3", 4, ad(true, 12, data(null, null))).isEmpty());
        assertTrue(choose("s3", 4, ad(true, 0, data(null, null))).isEmpty());
        assertTrue(choose("s3", 4, ad(false, 12, data("969468", "https://land.adsdk.example/b"))).isEmpty());
        assertTrue(choose("s3", 4, ad(false, 12, data("969469", null))).isEmpty());
        assertTrue(choose("s3", 3, aDsp).isEmpty());
        // None of the rejected choices set a current ad for s3.
        assertNull(DspInciteFeedManager.getInstance().getNowMultiAdObject("s3"));
    }

    /** Starts the landing page for a DSP ad of pSlot, as the app does. */
    private ActivityController<InciteLandPageActivity> open(String pSlot, String pMember, boolean pJumpServer) throws Exception {
        Bundle aData = data(null, "https://land.adsdk.example/" + pSlot);
        // A video_duration of 5 is why countDown(5) is enough to reach the reward step.
        aData.putInt("video_duration", 5);
        // search_id is set to the slot name, so the coin callback and reports can be looked up by
        // slot.
        aData.putString("search_id", pSlot);
        Intent aIntent = new Intent().putExtras(choose(pSlot, 4, ad(true, 3, aData)))
                .putExtra("adslotid", pSlot).putExtra("request_id", 7).putExtra("coin_num", 30)
                .putExtra("qk_user_id", pMember).putExtra("jump_server", pJumpServer);
        ActivityController<InciteLandPageActivity> aController =
                Robolectric.buildActivity(InciteLandPageActivity.class, aIntent).setup();
        drain();
        return aController;
    }

    private static void countDown(int pSeconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(pSeconds));
        drain();
    }

    private boolean reported(String pPart) {
        return server.requests.stream().anyMatch(r -> r.contains(pPart));
    }

    private static String dialogText() {
        ViewGroup aContent = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The result text is the first child of the latest dialog's content.
        return ((TextView) aContent.getChildAt(0)).getText().toString();
    }

    @Test
    public void rewardAddsCoinsToTheMemberAndFinishes() throws Exception {
        List<String> aCallbacks = new ArrayList<>();
        // The callback is keyed by r1, which open sets as the ad's search_id.
        InciteMap.putCallback("r1", new InciteMap.AddCoinMessage() {
            @Override
            public Integer getSuccess() {
                return 0;
            }

            @Override
            public void callback(boolean pSuccess, int pCoin) {
                aCallbacks.add(pSuccess + ":" + pCoin);
            }
        });
        Activity aActivity = open("r1", "m1", false).get();
        assertEquals("https://land.adsdk.example/r1",
                shadowOf(aActivity.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(reported("op=show&opt_request_id=7"));
        assertTrue(reported("op=AD_SHOW"));
        // Posting event 146 on the bus leads to the click report.
        EventBus.get().post(new EventMsg(146));
        drain();
        assertTrue(reported("op=click"));

        // Once the five-second countdown ends, the coins are added for m1, the callback gets true
        // and 30, the results are reported and the page finishes.
        countDown(5);
        assertEquals(Integer.valueOf(30), server.coins.get("m1"));
        assertEquals(List.of("true:30"), aCallbacks);
        assertTrue(reported("op=ADD_COIN_SUCCESS&opt_coin=30&opt_msg=0"));
        assertTrue(reported("t=incite_ad&opt_search_id=r1&opt_adslotid=r1&opt_coin=30&opt_msg=0&op=e3t&trace_id=r1"));
        assertTrue(aActivity.isFinishing());
    }

    @Test
    public void refusedRewardKeepsThePageUntilDestroyed() throws Exception {
        ActivityController<InciteLandPageActivity> aController = open("f1", null, false);
        countDown(5);
        assertTrue(reported("/coin/add?memberid=&coin=30"));
        assertEquals("Reward failed, no coins were added", dialogText());
        assertFalse(aController.get().isFinishing());
        // Destroying the controller reaches the wrapper's onDestroy, which sends the destroy
        // report.
        aController.destroy();
        drain();
        assertTrue(reported("op=destroy"));
    }

    @Test
    public void jumpServerOnlyReportsAndDestroyStopsTheTimer() throws Exception {
        Activity aActivity = open("j1", "m2", true).get();
        countDown(5);
        // With jump_server true the page reports the reward and shows success. The check below
        // covers both pages, so j1 never calls /coin/add either.
        assertTrue(reported("op=reward"));
        assertEquals("Reward received", dialogText());
        assertFalse(aActivity.isFinishing());

        // j2 is destroyed before its countdown, and ten seconds later no coin request exists, so
        // destroy stopped its timer.
        open("j2", "m2", false).destroy();
        countDown(10);
        assertFalse(reported("/coin/add"));

        // The win flag is present, but no ad was chosen for slot none, and the page finishes right
        // away.
        Intent aNoAd = new Intent().putExtra("incite_dsp_feed_win", true).putExtra("adslotid", "none");
        assertTrue(Robolectric.buildActivity(InciteLandPageActivity.class, aNoAd).setup().get().isFinishing());
    }
}
