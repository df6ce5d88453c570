/*
 * Shows a transparent, full-width dialog with a promo picture and a close button below it. When
 * shown, it schedules an automatic jump to the ad's landing page after AUTO_JUMP_TIME on a
 * main-thread Handler. Tapping the picture cancels that timer and jumps at once. Closing or
 * dismissing removes the pending jump, so it cannot fire after the dialog is gone. The jump is one
 * shared Runnable, used both by the timer and by the tap.
 */
package com.elvenor.advlib.__remote__.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.ClickBehaviorConfig;
import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog.SafeDialog;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.ui.incite.video.InciteVideoReportHelper;

public class InciteJinDanDialog
extends SafeDialog {
	//弹窗背景图片
    private static final String IMG_BG = "http://cdn.adsdk.example/nsdk/res/imgstatic/incite_video_jindan_pop.png";
    //关闭按钮图片
    private static final String IMG_CLOSE = "http://cdn.adsdk.example/nsdk/res/imgstatic/ic_close_pop.png";
    //自动跳转到落地页时间3秒（单位毫秒）
    private static final int AUTO_JUMP_TIME = 3000;
    public static final String TAG = InciteJinDanDialog.class.getSimpleName();
    /**
     * Bound to the main looper, so the delayed jump runs on the UI thread wherever show is called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    protected AdsObject mAdsObject;
    private Context mContext;
    /**
     * Picks the target URL from the ad's interaction type. Type 2 uses h5_url when it is
     * non-empty, and type 1 uses c_url. Any other type, or an empty URL, does nothing and leaves
     * the dialog open.
     */
    private Runnable jumpRunnable = new Runnable() {

        @Override
        public void run() {
            String targetUrl = "";
            if (mAdsObject.getInteractionType() == 2 && !TextUtils.isEmpty(mAdsObject.native_material.h5_url)) {
                targetUrl = mAdsObject.native_material.h5_url;
            } else if (mAdsObject.getInteractionType() == 1) {
                targetUrl = mAdsObject.native_material.c_url;
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                ClickBehaviorConfig.Builder builder = new ClickBehaviorConfig.Builder();
    			// The click event is not posted here. The jump is reported separately as
    			// PLUS_AUTO_LANDPAGE, even when a user tap triggered it.
    			builder.addAdsObject(mAdsObject).addIsPostClickEvent(false);
    			builder.addJumpToTargetH5(InciteJinDanDialog.this.mContext, targetUrl, true);
    			builder.build().doClick(null);
    			InciteVideoReportHelper.reportEvent(InciteJinDanDialog.this.getContext(), mAdsObject, "PLUS_AUTO_LANDPAGE");
                // Dismissing also removes any still-pending timer post of this same Runnable.
                InciteJinDanDialog.this.dismiss();
                return;
            }
        }
    };

    public InciteJinDanDialog(Context context, AdsObject adsObject) {
        super(context);
        this.mAdsObject = adsObject;
        this.mContext = context;
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        ImageView ivPic = new ImageView(context);
        ImageLoaderHelper.with().url(IMG_BG).into(ivPic);
        ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
        // Picture is fixed at 339 by 322 dp. The 36 dp close button sits 40 dp below it.
        LinearLayout.LayoutParams picLayoutParams = new LinearLayout.LayoutParams(PixelUtils.dp2px(context, 339.0f), PixelUtils.dp2px(context, 322.0f));
        rootLayout.addView(ivPic, picLayoutParams);
        ImageView ivClose = new ImageView(context);
        ImageLoaderHelper.with().url(IMG_CLOSE).into(ivClose);
        ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(PixelUtils.dp2px(context, 36.0f), PixelUtils.dp2px(context, 36.0f));
        closeLayoutParams.topMargin = PixelUtils.dp2px(context, 40.0f);
        rootLayout.addView(ivClose, closeLayoutParams);
        ivPic.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // A user tap therefore reports two events: this one, then PLUS_AUTO_LANDPAGE from
                // the Runnable.
                InciteVideoReportHelper.reportEvent(InciteJinDanDialog.this.getContext(), mAdsObject, "JINDAN_JUMP_LANDPAGE_BY_USER_CLICK");
                // Removing the timer first matters when no URL is found. In that case the Runnable
                // does not dismiss, and without this line the timer would still fire later.
                InciteJinDanDialog.this.mHandler.removeCallbacks(jumpRunnable);
                InciteJinDanDialog.this.jumpRunnable.run();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                if (InciteJinDanDialog.this.isShowing()) {
                    InciteJinDanDialog.this.dismiss();
                }
            }
        });
        this.setContentView(rootLayout);
        // The transparent window background leaves only the two images visible. Width spans the
        // screen and height wraps the content.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        if (!this.isShowing()) {
            super.show();
            // The isShowing guard stops a second show from queueing a second jump.
            this.mHandler.postDelayed(this.jumpRunnable, AUTO_JUMP_TIME);
        }
    }

    public void dismiss() {
        // Cancelling before super.dismiss covers every close path: the close button, the jump
        // itself, and external dismiss calls.
        this.mHandler.removeCallbacks(this.jumpRunnable);
        super.dismiss();
    }

}
