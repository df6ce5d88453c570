/*
 * Downloads a URL on HttpLite's background thread into a named file in a cache folder and reports
 * the outcome through a listener. When the file already exists, the listener first checks the new
 * response against it, and a refusal becomes onDownloadFailed. Every listener callback runs on the
 * background thread, not the main thread.
 */
package com.elvenor.advlib.__remote__.framework.network.utils;

import android.content.Context;

import com.elvenor.advlib.__remote__.framework.imageloader.DiskLruImageCache;
import com.elvenor.advlib.__remote__.framework.network.Response;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.utils.network.HttpJobMsg;

import java.io.File;
import java.nio.file.Files;

public class DownloadUtil {

    /**
     * One shared instance; the class holds no state.
     */
    private static final DownloadUtil INSTANCE = new DownloadUtil();

    public interface DownloadListener {
        /** Asked only when the file already exists; false stops the download. */
        boolean onDownloadVerified(Response pResponse, File pFile);

        void onDownloadSuccess(File pFile, String pBody);

        void onDownloadFailed(Exception pE);
    }

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    /** Fetches pJobMsg off the main thread into pFileName of the cache folder pDirName. */
    public void download(final Context pContext, final HttpJobMsg pJobMsg, final String pDirName,
                         final String pFileName, final DownloadListener pListener) {
        HttpLite.EXECUTOR.execute(() -> {
            try {
                byte[] aBytes = HttpLite.read(pJobMsg.getUrl());
                Response aResponse = new Response(aBytes);
                File aFile = new File(DiskLruImageCache.getDiskCacheDir(pContext, pDirName), pFileName);
                // The body is fetched before this check, so the verifier can compare the new
                // response with the old file before it is overwritten; a missing file skips the
                // check.
                if (aFile.exists() && !pListener.onDownloadVerified(aResponse, aFile)) {
                    pListener.onDownloadFailed(new Exception("file verification failed!"));
                    return;
                }
                // Files.write replaces any content the file already had.
                Files.write(aFile.toPath(), aBytes);
                // The body text is decoded as UTF-8 from the same bytes that were written.
                pListener.onDownloadSuccess(aFile, aResponse.body().string());
            } catch (Exception e) {
                // Network, file and listener exceptions all end here, so an exception thrown by
                // onDownloadSuccess is also reported as a failure.
                pListener.onDownloadFailed(e);
            }
        });
    }
}
