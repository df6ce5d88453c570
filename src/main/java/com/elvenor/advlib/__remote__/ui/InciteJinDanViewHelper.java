/*
 * Builds a vertical LinearLayout overlay for an ad. It holds a single-line white description from
 * the ad's native material above a rounded container showing the image loaded from
 * FLOAT_JINDAN_GIF. Tapping the image opens InciteJinDanDialog for the same AdsObject, hides the
 * overlay and reports a "JINDAN_CLICK" event.
 */
package com.elvenor.advlib.__remote__.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ExImageView2;
import com.elvenor.advlib.__remote__.ui.dialog.InciteJinDanDialog;
import com.elvenor.advlib.__remote__.ui.incite.video.InciteVideoReportHelper;

public class InciteJinDanViewHelper {

    /**
     * This field is public, static and not final, so other code can change the image address
     * before the view is built.
     */
    public static String FLOAT_JINDAN_GIF = "http://cdn.adsdk.example/nsdk/res/imgstatic/incite_video_jindan.gif";

    /**
     * 金蛋浮层view
     */
    public static View getJinDanFloatBoardView(final Context pContext, final AdsObject pAdsObject) {

        final LinearLayout llJinDan = new LinearLayout(pContext);
        llJinDan.setOrientation(LinearLayout.VERTICAL);
        TextView aTv = new TextView(pContext);
        String aDesc = null;
        // When the material is missing, aDesc stays null and the TextView shows empty text
        // rather than failing.
        try {
            aDesc = pAdsObject.getNativeMaterial().desc;
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
        }

        aTv.setText(aDesc);
        aTv.setTextColor(Color.parseColor("#ffffff"));
        aTv.setMaxLines(1);
        aTv.setEllipsize(TextUtils.TruncateAt.END);
        aTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams aLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are given in dp and converted to pixels for the current screen density.
        aLayoutParams.leftMargin = PixelUtils.dp2px(pContext, 13);
        aLayoutParams.bottomMargin = PixelUtils.dp2px(pContext, 12);
        llJinDan.addView(aTv, aLayoutParams);

        final LinearLayout ll = new LinearLayout(pContext);
        GradientDrawable background = Background.build().radius(2).createBackground();

        // 金蛋gif图
        ExImageView2 imageView = new ExImageView2(pContext);
        imageView.setRadius(2);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        int width = PixelUtils.getScreenWidth(pContext);
        // Uses the full screen width with a 750:195 aspect ratio. Multiplying before dividing
        // keeps integer precision: a width of 1080 gives 210600 / 750 = 280 px.
        int height = 195 * width / 750;
        ImageLoaderHelper.with().url(FLOAT_JINDAN_GIF).scaleType(ImageView.ScaleType.FIT_CENTER).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InciteJinDanDialog inciteJinDanDialog = new InciteJinDanDialog(pContext,pAdsObject);
                inciteJinDanDialog.show();
                // Hides the whole overlay, not only the image. INVISIBLE keeps its space in the
                // parent layout.
                llJinDan.setVisibility(View.INVISIBLE);
                InciteVideoReportHelper.reportEvent(pContext, pAdsObject, "JINDAN_CLICK");
            }
        });
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width, height);
        // The container's background and the image both use radius 2, so their corners match.
        ll.setBackgroundDrawable(background);
        ll.addView(imageView, llParams);
        llJinDan.addView(ll);
        // Nothing is attached to a parent here, so the caller must add the returned view to its
        // own layout.
        return llJinDan;
    }
}
