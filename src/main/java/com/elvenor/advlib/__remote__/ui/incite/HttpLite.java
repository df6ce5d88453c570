package com.elvenor.advlib.__remote__.ui.incite;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpLite {

    /** The one background thread that the SDK's requests run on. */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static final HttpLite INSTANCE = new HttpLite();

    public interface Callback {
        void onSuccess(String pBody);

        void onFailed(Exception pE);
    }

    public static HttpLite get() {
        return INSTANCE;
    }

    /**
     * Opens every request of the SDK. When the system property "adsdk.host" is set, say
     * "http://127.0.0.1:8080", it takes the place of the URL's scheme, host and port.
     */
    public static HttpURLConnection openConnection(String pUrl) throws IOException {
        URL aUrl = new URL(pUrl);
        String aHost = System.getProperty("adsdk.host");
        // An empty property counts as unset.
        if (aHost != null && !aHost.isEmpty()) {
            // getFile keeps the path and query, so "/report?op=x" goes to the override host
            // unchanged.
            aUrl = new URL(aHost + aUrl.getFile());
        }
        return (HttpURLConnection) aUrl.openConnection();
    }

    /** Reads the body of pUrl; an HTTP error status throws. */
    public static byte[] read(String pUrl) throws IOException {
        HttpURLConnection aConnection = openConnection(pUrl);
        try {
            int aCode = aConnection.getResponseCode();
            // Any status of 400 or more throws, with the code and URL in the message.
            if (aCode >= 400) {
                throw new IOException("HTTP " + aCode + " " + pUrl);
            }
            try (InputStream aIs = aConnection.getInputStream()) {
                return aIs.readAllBytes();
            }
        } finally {
            // Disconnects on every path, including the error throw.
            aConnection.disconnect();
        }
    }

    /** A GET with pParams in the query, off the main thread; pCallback may be null. */
    public void doGetRequest(String pUrl, Map<String, String> pParams, final Callback pCallback) {
        StringBuilder aUrl = new StringBuilder(pUrl);
        if (pParams != null) {
            // Continues an existing query with & instead of starting a second one.
            char aSep = pUrl.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> aEntry : pParams.entrySet()) {
                // Keys and values are form-encoded as UTF-8. A null value throws here, on the
                // caller's thread, before anything is queued.
                aUrl.append(aSep).append(URLEncoder.encode(aEntry.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(aEntry.getValue(), StandardCharsets.UTF_8));
                aSep = '&';
            }
        }
        final String aFullUrl = aUrl.toString();
        // EXECUTOR has one thread, so requests go out one at a time in call order, and callbacks
        // run on that thread.
        EXECUTOR.execute(() -> {
            try {
                String aBody = new String(read(aFullUrl), StandardCharsets.UTF_8);
                if (pCallback != null) {
                    pCallback.onSuccess(aBody);
                }
            } catch (Exception e) {
                // Without a callback, failures are dropped silently.
                if (pCallback != null) {
                    pCallback.onFailed(e);
                }
            }
        });
    }
}
