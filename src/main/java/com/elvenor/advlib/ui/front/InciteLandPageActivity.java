/*
 * Records the application context in ICliFactory, then hands the page to an
 * InciteLandPageActivityWrapper only when the intent extras pass isJumpInciteType, and otherwise
 * finishes at once. Destroy is forwarded to that wrapper.
 */
package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.os.Bundle;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.ui.incite.feedexpree.DspInciteFeedManager;
import com.elvenor.advlib.__remote__.ui.incite.feedexpree.InciteLandPageActivityWrapper;

/** Hosts the incentive landing page. */
public class InciteLandPageActivity extends Activity {

    private RealActivityWrapper mWrapper;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        ICliFactory.sContext = getApplicationContext();
        if (DspInciteFeedManager.isJumpInciteType(getIntent().getExtras())) {
            mWrapper = new InciteLandPageActivityWrapper(this);
            mWrapper.init();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWrapper stays null when onCreate finished early, and the check skips it then.
        if (mWrapper != null) {
            mWrapper.onDestroy();
        }
    }
}
