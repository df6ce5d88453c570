/*
 * The screen side of an incentive ad; InciteVideoPresenter posts its coin results back through
 * addSuccess and addCoinFail on the main thread.
 */
package com.elvenor.advlib.__remote__.ui.incite.video;

import android.content.Context;

import com.elvenor.advlib.__remote__.ui.incite.ResponseBody;

/** The screen that an incentive ad's presenter reports to. */
public interface IInciteVideoLayout {

    Context getContext();

    boolean isJumpLogin();

    void addSuccess(Context context, int coin, ResponseBody responseBody);

    void addSuccess(Context context, int coin, int current, ResponseBody responseBody);

    void addCoinFail(Context context, int coin, String msg, String message);

    void addCoinFail(Context context, int coin, ResponseBody responseBody);

    void showEndView(Context context);
}
