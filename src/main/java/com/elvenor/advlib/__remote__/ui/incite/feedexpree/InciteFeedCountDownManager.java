/*
 * Runs the countdown dialog. showCountDownDialog builds a dialog around a TextView, shows it,
 * reports the show, and starts a timer with one-second ticks stored under a key. When the timer
 * finishes, mFinished is set and the listener rewards; a dismissal before that counts as a
 * failure, and every dismissal then destroys the page. setCountDownTimeMillis must be called
 * before showing, or the timer starts at 0 and finishes at once.
 */
package com.elvenor.advlib.__remote__.ui.incite.feedexpree;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog.SafeDialog;

import java.util.HashMap;
import java.util.Map;

/** The countdown dialog of the incentive landing page; at zero the listener rewards. */
public class InciteFeedCountDownManager {

    private final InciteLandPageActivityWrapper mListener;
    private final Map<Integer, CountDownTimer> mTimers = new HashMap<>();
    private long mCountDownTimeMillis;
    private boolean mFinished;
    private TextView mTextView;

    public InciteFeedCountDownManager(InciteLandPageActivityWrapper pListener, Intent pIntent, AdsObject pAdsObject) {
        mListener = pListener;
    }

    public void setCountDownTimeMillis(long pMillis) {
        mCountDownTimeMillis = pMillis;
    }

    /** Shows the dialog and starts its timer under pKey. */
    public void showCountDownDialog(int pKey) {
        // The listener's context must be an Activity, or this cast throws.
        Activity aActivity = (Activity) mListener.getContext();
        SafeDialog aDialog = new SafeDialog(aActivity);
        mTextView = new TextView(aActivity);
        int aPadding = PixelUtils.dp2px(aActivity, 16);
        mTextView.setPadding(aPadding, aPadding, aPadding, aPadding);
        aDialog.setContentView(mTextView);
        // 提前关闭算失败，关闭后页面结束
        aDialog.setOnDismissListener(pDialog -> {
            if (!mFinished) {
                mListener.inciteFeedFail();
            }
            mListener.inciteFeedDestroy();
        });
        CountDownTimer aTimer = new CountDownTimer(mCountDownTimeMillis, 1000) {
            @Override
            public void onTick(long pMillisUntilFinished) {
                // Rounds up to whole seconds: with 4,001 ms left it shows 5 s, and with 4,000 ms
                // it shows 4 s.
                mTextView.setText("Reward in " + (pMillisUntilFinished + 999) / 1000 + " s");
            }

            @Override
            public void onFinish() {
                mFinished = true;
                mTextView.setText("Getting your reward...");
                mListener.inciteFeedReward();
            }
        };
        // cancelTimer looks timers up by the activity's hashCode, so it finds this one only if
        // pKey was that hash code.
        mTimers.put(pKey, aTimer);
        aDialog.show();
        mListener.inciteFeedShow();
        // The timer starts after the dialog is shown and the show is reported, so the first tick
        // updates a visible view.
        aTimer.start();
    }

    public void addCoinState(boolean pSuccess) {
        // Needs showCountDownDialog to have run first, because mTextView is set there.
        mTextView.setText(pSuccess ? "Reward received" : "Reward failed, no coins were added");
    }

    public void cancelTimer(Activity pActivity) {
        CountDownTimer aTimer = mTimers.remove(pActivity.hashCode());
        if (aTimer != null) {
            aTimer.cancel();
        }
    }
}
