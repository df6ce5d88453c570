/*
 * Loads images in builder style: with() starts a fresh loader, url and scaleType set it up, and
 * into fetches the bytes on HttpLite's single background thread. The bytes are decoded there and
 * the bitmap is posted to the main thread. Failures are only logged, so the view keeps whatever it
 * showed before.
 */
package com.elvenor.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.utils.LogMan;

/** Loads an image off the main thread and sets it on the main thread. */
public class ImageLoaderHelper {

    /**
     * Bound to the main looper so that setImageBitmap runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String mUrl;
    private ImageView.ScaleType mScaleType;

    public static ImageLoaderHelper with() {
        return new ImageLoaderHelper();
    }

    public ImageLoaderHelper url(String pUrl) {
        mUrl = pUrl;
        return this;
    }

    public ImageLoaderHelper scaleType(ImageView.ScaleType pScaleType) {
        mScaleType = pScaleType;
        return this;
    }

    public void into(final ImageView pImageView) {
        // The scale type is applied at once on the calling thread, before the image arrives.
        if (mScaleType != null) {
            pImageView.setScaleType(mScaleType);
        }
        // The url is copied now so a later url() call on this loader cannot change the request
        // already queued.
        final String aUrl = mUrl;
        HttpLite.EXECUTOR.execute(() -> {
            try {
                byte[] aBytes = HttpLite.read(aUrl);
                final Bitmap aBitmap = BitmapFactory.decodeByteArray(aBytes, 0, aBytes.length);
                MAIN.post(() -> pImageView.setImageBitmap(aBitmap));
            } catch (Exception e) {
                // Any failure, including an HTTP status of 400 or more thrown by HttpLite.read,
                // ends here.
                LogMan.i("ImageLoader", "load failed: " + aUrl + ", " + e.getMessage());
            }
        });
    }
}
