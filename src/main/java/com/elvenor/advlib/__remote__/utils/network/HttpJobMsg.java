/*
 * Holds the URL of one HTTP job, fixed when the message is built.
 */
package com.elvenor.advlib.__remote__.utils.network;

public class HttpJobMsg {

    private final String mUrl;

    public HttpJobMsg(String pUrl) {
        mUrl = pUrl;
    }

    public String getUrl() {
        return mUrl;
    }
}
