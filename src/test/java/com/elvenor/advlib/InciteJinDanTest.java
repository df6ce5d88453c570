package com.elvenor.advlib;

import static com.elvenor.advlib.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.InciteJinDanViewHelper;
import com.elvenor.advlib.__remote__.ui.dialog.InciteJinDanDialog;
import com.elvenor.advlib.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InciteJinDanTest {

    private StandInServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // The relative path resolves against the working directory, so the tests must run from the
        // project root.
        server = new StandInServer(new File("stubs/www"));
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static AdsObject adsObject(int pInteractionType, String pDesc) {
        Bundle aData = new Bundle();
        aData.putInt("interaction_type", pInteractionType);
        if (pDesc != null) {
            aData.putString("desc", pDesc);
            aData.putString("h5_url", "https://land.adsdk.example/h5");
            aData.putString("c_url", "https://land.adsdk.example/c");
        }
        // Builds the AdsObject the same way the app does: MultiAdObject, then ICliBundle, then
        // AdsObject.
        return AdsObject.fromICliBundle(TestSupport.ad(true, 3, aData).convert2ICliBundle());
    }

    /**
     * Matches any recorded request containing pPart, in the path or the decoded query.
     */
    private boolean reported(String pPart) {
        return server.requests.stream().anyMatch(r -> r.contains(pPart));
    }

    /**
     * Each call consumes one started activity, and null means nothing was opened.
     */
    private String nextPage() {
        android.content.Intent aIntent = shadowOf(activity.getApplication()).getNextStartedActivity();
        return aIntent == null ? null : aIntent.getDataString();
    }

    /**
     * Moves the main looper's clock ahead so delayed posts run, then drains any requests they
     * started.
     */
    private static void waitSeconds(int pSeconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(pSeconds));
        drain();
    }

    @Test
    public void boardShowsTheTextOverTheBannerAndATapOpensTheDialog() throws Exception {
        ViewGroup aBoard = (ViewGroup) InciteJinDanViewHelper.getJinDanFloatBoardView(activity, adsObject(2, "Crack it"));
        activity.setContentView(aBoard);
        // Draining lets the art load before the drawable is checked.
        drain();
        assertEquals("Crack it", ((TextView) aBoard.getChildAt(0)).getText().toString());
        ImageView aGif = (ImageView) ((ViewGroup) aBoard.getChildAt(1)).getChildAt(0);
        assertNotNull(aGif.getDrawable());
        // The height follows a 750-wide design where the art is 195 tall. On a 320-pixel screen
        // that gives 195*320/750 = 83 after integer division.
        assertEquals(195 * activity.getResources().getDisplayMetrics().widthPixels / 750, aGif.getLayoutParams().height);

        aGif.performClick();
        drain();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // INVISIBLE keeps the board's space in the layout while it is hidden.
        assertEquals(View.INVISIBLE, aBoard.getVisibility());
        assertTrue(reported("op=JINDAN_CLICK"));

        ViewGroup aEmpty = (ViewGroup) InciteJinDanViewHelper.getJinDanFloatBoardView(activity, adsObject(2, null));
        // Without a description the text view is still there at index 0, just empty.
        assertEquals("", ((TextView) aEmpty.getChildAt(0)).getText().toString());
    }

    /** The picture and the close button of a shown dialog. */
    private static ViewGroup show(InciteJinDanDialog pDialog) throws Exception {
        pDialog.show();
        drain();
        return (ViewGroup) ((ViewGroup) pDialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void dialogJumpsByTypeOnceAndNotAfterClosing() throws Exception {
        InciteJinDanDialog aDialog = new InciteJinDanDialog(activity, adsObject(2, "x"));
        ViewGroup aViews = show(aDialog);
        assertNotNull(((ImageView) aViews.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) aViews.getChildAt(1)).getDrawable());
        // Type 2 opens h5_url by itself after three seconds, dismisses the dialog and reports the
        // automatic landing.
        waitSeconds(3);
        assertEquals("https://land.adsdk.example/h5", nextPage());
        assertFalse(aDialog.isShowing());
        assertTrue(reported("op=PLUS_AUTO_LANDPAGE"));

        aDialog = new InciteJinDanDialog(activity, adsObject(1, "x"));
        // Type 1 waits for a tap on the picture and opens c_url, not h5_url.
        show(aDialog).getChildAt(0).performClick();
        assertEquals("https://land.adsdk.example/c", nextPage());
        waitSeconds(3);
        // After the tap's jump, the three-second wait opens nothing more.
        assertNull(nextPage());
        assertTrue(reported("op=JINDAN_JUMP_LANDPAGE_BY_USER_CLICK"));

        aDialog = new InciteJinDanDialog(activity, adsObject(2, "x"));
        // Closing a type 2 dialog before the three seconds pass cancels its automatic jump.
        show(aDialog).getChildAt(1).performClick();
        assertFalse(aDialog.isShowing());
        waitSeconds(3);
        assertNull(nextPage());

        aDialog = new InciteJinDanDialog(activity, adsObject(3, "x"));
        show(aDialog);
        // Type 3 neither jumps nor closes on its own.
        waitSeconds(3);
        assertNull(nextPage());
        assertTrue(aDialog.isShowing());
    }
}
