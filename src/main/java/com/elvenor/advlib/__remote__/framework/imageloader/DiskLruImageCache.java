package com.elvenor.advlib.__remote__.framework.imageloader;

import android.content.Context;

import java.io.File;

public class DiskLruImageCache {

    /** The folder pDirName in the app's cache folder, made if missing. */
    public static File getDiskCacheDir(Context pContext, String pDirName) {
        File aDir = new File(pContext.getCacheDir(), pDirName);
        // The mkdirs result is ignored, so an existing folder passes and a failure only shows on
        // write.
        aDir.mkdirs();
        return aDir;
    }
}
