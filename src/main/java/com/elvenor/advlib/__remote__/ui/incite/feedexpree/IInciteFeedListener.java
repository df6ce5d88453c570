/*
 * Callbacks for the incentive feed page's lifecycle: show, click, reward, fail and destroy.
 */
package com.elvenor.advlib.__remote__.ui.incite.feedexpree;

public interface IInciteFeedListener {

    void inciteFeedShow();

    void inciteFeedClick();

    void inciteFeedReward();

    void inciteFeedFail();

    void inciteFeedDestroy();
}
