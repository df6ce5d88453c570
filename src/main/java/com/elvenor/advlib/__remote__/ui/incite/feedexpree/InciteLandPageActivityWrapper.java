/*
 * Runs an incentive landing page inside a host activity. init reads the ad that
 * DspInciteFeedManager stored for the intent's adslotid, converts it to an AdsObject, and builds
 * an InciteVideoPresenter with this wrapper as its layout. It then opens the landing page through
 * a click config and starts a countdown dialog. If no ad is available, the activity finishes
 * straight away. Rewards go one of two ways: with jump_server set, the countdown manager is marked
 * as rewarded directly; otherwise the presenter requests the coins. A successful add reports,
 * notifies the stored callback, and finishes the activity. An EventBus registration routes message
 * 146 to the click report.
 */
package com.elvenor.advlib.__remote__.ui.incite.feedexpree;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.ClickBehaviorConfig;
import com.elvenor.advlib.__remote__.framework.report.flow.ReportHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.inflate.InciteMap;
import com.elvenor.advlib.__remote__.ui.incite.EventBus;
import com.elvenor.advlib.__remote__.ui.incite.EventMsg;
import com.elvenor.advlib.__remote__.ui.incite.ResponseBody;
import com.elvenor.advlib.__remote__.ui.incite.video.IInciteVideoLayout;
import com.elvenor.advlib.__remote__.ui.incite.video.InciteVideoPresenter;
import com.elvenor.advlib.__remote__.ui.incite.video.InciteVideoReportHelper;
import com.elvenor.advlib.__remote__.utils.JSONPaser;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.trdparty.unionset.network.MultiNetUtils;
import com.elvenor.advlib.ui.front.RealActivityWrapper;

import java.util.Observable;
import java.util.Observer;

public class InciteLandPageActivityWrapper extends RealActivityWrapper implements IInciteFeedListener, Observer, IInciteVideoLayout {
    /**
     * Created in initData before any ad lookup, so it exists even when the page finishes early.
     * onDestroy relies on that.
     */
    private InciteFeedReport inciteFeedReport;
    private InciteFeedCountDownManager mInciteLandPageCountDownManager;

    private boolean mIsJumpServer;
    private int requestId;
    private int mCoinNum;
    private AdsObject mAdsObject;

    protected InciteVideoPresenter mPresenter;
    /**
     * Set by getAddCoinState from the stored callback's success flag. It stops a second coin
     * request in inciteFeedReward.
     */
    protected boolean haveAddCoin;
    private InciteMap.AddCoinMessage addCoinMessage;

    public InciteLandPageActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        super.init();
        // Must run before initInciteLandPage, which needs mAdsObject and mPresenter set here.
        this.initData();
        this.initInciteLandPage();
        EventBus.get().register(this);
    }

    private void initData(){
        this.requestId = mIntent.getIntExtra("request_id",0);
        this.inciteFeedReport = new InciteFeedReport(this.requestId);
        String adslotId = mIntent.getStringExtra("adslotid");
        MultiAdObject multiAdObject = DspInciteFeedManager.getInstance().getNowMultiAdObject(adslotId);
        if(multiAdObject != null){
            this.mAdsObject = this.getAdsObject(multiAdObject);
            if(this.mAdsObject != null) {
                this.mPresenter = new InciteVideoPresenter(this.mActivity, mIntent, this, this.mAdsObject);
                this.mCoinNum = this.mPresenter.getCoinNum();
                this.mIsJumpServer = mIntent.getBooleanExtra("jump_server",false);
                String memberId = mIntent.getStringExtra("qk_user_id");
                // Without a user ID in the intent, the ID comes from the presenter's login step,
                // which honours jump_server.
                if(TextUtils.isEmpty(memberId)){
                    memberId = this.mPresenter.jumpToLogin(this.getContext(), this.mIsJumpServer);
                }
                // Also fills addCoinMessage as a side effect, which the success and failure
                // callbacks later notify.
                this.haveAddCoin = this.getAddCoinState(this.mAdsObject);
                // These stash entries carry the intent's reward settings on the ad object.
                // Defaults are coin_type 1 and reward_type 0.
                this.mAdsObject.putStash("memberid", memberId);
                this.mAdsObject.putStash("coin_type", mIntent.getIntExtra("coin_type", 1));
                this.mAdsObject.putStash("adslotid", adslotId);
                this.mAdsObject.putStash("have_add_coin", this.haveAddCoin);
                this.mAdsObject.putStash("reward_type", mIntent.getIntExtra("reward_type", 0));
                this.mAdsObject.putStash("incite_video_scene",mIntent.getStringExtra("incite_video_scene"));
            }
        }
    }

    private void initInciteLandPage() {
        if(this.mAdsObject != null){
            LogMan.wqculog("激励落地页物料信息如下:");
            LogMan.wqculog(false, JSONPaser.toJSONString(mAdsObject));
            this.mInciteLandPageCountDownManager = new InciteFeedCountDownManager(this, mIntent, this.mAdsObject);
            // The activity shows only an empty full-screen frame. The landing page itself is
            // opened by the click config below.
            this.mActivity.setContentView(new FrameLayout(this.mActivity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ClickBehaviorConfig.Builder builder = new ClickBehaviorConfig.Builder();
			builder.addAdsObject(mAdsObject)
					.addIsPostClickEvent(false).addJumpDownLoadH5().build().doClick(null);
            // Countdown length is the video duration in seconds when positive, else 8. For
            // example, a 15 second duration gives 15000 ms.
            int countDownSeconds = 8;
            if(mAdsObject.getVideoDuration() > 0){
                countDownSeconds = mAdsObject.getVideoDuration();
            }
            this.mInciteLandPageCountDownManager.setCountDownTimeMillis(countDownSeconds * 1000);
            this.mInciteLandPageCountDownManager.showCountDownDialog(this.mActivity.hashCode());
            this.mPresenter.adShowReport(true,this.requestId);
        }else{
            this.mActivity.finish();
        }
    }

    private AdsObject getAdsObject(MultiAdObject multiAdObject) {
        ICliBundle bundle = multiAdObject.convert2ICliBundle();
        AdsObject adsObject = null;
        // A null bundle or one carrying lastError yields null, which makes initInciteLandPage
        // finish the activity.
        if(bundle != null && bundle.lastError == null){
            // ADX ads and the rest are converted by different factory methods of AdsObject.
            if(MultiNetUtils.isAdxAd(bundle)){
                adsObject = AdsObject.fromICliBundle(bundle);
            }else {
                adsObject = AdsObject.fromBottomingUnion(bundle);
            }
        }
        return adsObject;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.inciteFeedReport.sendInciteFeedDestroyEvent();
        // Unregistering stops update from being called on a destroyed wrapper.
        EventBus.get().unRegister(this);
        // The countdown manager is null when no ad was found, so its timer is only cancelled when
        // it exists.
        if(this.mInciteLandPageCountDownManager != null && this.mActivity != null) {
            this.mInciteLandPageCountDownManager.cancelTimer(this.mActivity);
        }
    }

    @Override
    public void inciteFeedShow() {
        this.inciteFeedReport.sendInciteFeedShowEvent();
    }

    @Override
    public void inciteFeedClick() {
        this.inciteFeedReport.sendInciteFeedClickEvent();
    }

    @Override
    public void inciteFeedReward() {
        // With jump_server set, this wrapper reports the reward and only marks the countdown
        // manager as rewarded. It makes no presenter call.
        if(this.mIsJumpServer){
            this.inciteFeedReport.sendInciteFeedRewardEvent();
            if(this.mInciteLandPageCountDownManager != null) {
                LogMan.wqculog("激励落地页--业务方发放奖励走cpc");
                this.mInciteLandPageCountDownManager.addCoinState(true);
            }
        }else if(this.mPresenter != null && !this.haveAddCoin){
            LogMan.wqculog("激励落地页--商业化发放奖励走cpc");
            this.mPresenter.getReward(mActivity, mCoinNum, false);
        }
    }

    @Override
    public void inciteFeedFail() {
        this.inciteFeedReport.sendInciteFeedFailEvent();
    }

    @Override
    public void inciteFeedDestroy() {
        // The isFinishing check avoids finishing an activity that is already closing.
        if(this.mActivity != null && !this.mActivity.isFinishing()) {
            this.mActivity.finish();
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof EventMsg){
            EventMsg msg = (EventMsg)arg;
            // EventBus message 146 counts as a feed click.
            if(msg.what == 146){
                this.inciteFeedClick();
            }
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isJumpLogin() {
        return true;
    }

    @Override
    public void addSuccess(Context context, int coin, ResponseBody responseBody) {
        // The two-argument form passes 0 for current, which this wrapper does not use.
        addSuccess(context,coin,0, responseBody);
    }

    @Override
    public void addSuccess(Context context, int coin, int current, ResponseBody responseBody) {
        // On success: report the reward, tell the stored callback, mark the countdown, report
        // ADD_COIN_SUCCESS with the response code as text, end the trace, then close the page.
        this.inciteFeedReport.sendInciteFeedRewardEvent();
        if(this.addCoinMessage != null) {
            this.addCoinMessage.callback(true, coin);
        }
        if(this.mInciteLandPageCountDownManager != null) {
            this.mInciteLandPageCountDownManager.addCoinState(true);
        }
        InciteVideoReportHelper.reportAddCoin(context, mAdsObject, "ADD_COIN_SUCCESS", coin, responseBody.getCode() + "");
        ReportHelper.getInstance().traceEnd("incite_ad", "e3t", mAdsObject.getTraceRcvBean(),
                InciteVideoReportHelper.getCommonPropsMap(mAdsObject).put("opt_coin", coin)
                        .put("opt_msg", responseBody.getCode() + "").build());
        this.mActivity.finish();
    }

    @Override
    public void addCoinFail(Context context, int coin, String msg, String message) {
        // Failure notifies the callback and the countdown manager with false. It does not close
        // the page.
        if(this.addCoinMessage != null) {
            this.addCoinMessage.callback(false, coin);
        }
        if(this.mInciteLandPageCountDownManager != null) {
            this.mInciteLandPageCountDownManager.addCoinState(false);
        }
    }

    @Override
    public void addCoinFail(Context context, int coin, ResponseBody responseBody) {
        // The response code is passed as text in msg, alongside the response message.
        this.addCoinFail(context, coin, responseBody.getCode() + "", responseBody.getMessage());
    }

    @Override
    public void showEndView(Context context) {
    }

    protected boolean getAddCoinState(AdsObject adsObject) {
        // The callback is looked up by the ad's search ID. A success value of 1 means coins were
        // already added, and no callback at all means false.
        this.addCoinMessage = InciteMap.getCallback(adsObject.getSearchID());
        if(this.addCoinMessage != null) {
            this.haveAddCoin = this.addCoinMessage.getSuccess() == 1;
            return this.haveAddCoin;
        }else {
            return false;
        }
    }
}
