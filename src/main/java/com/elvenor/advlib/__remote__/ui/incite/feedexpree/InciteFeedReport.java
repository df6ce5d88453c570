/*
 * Sends incentive-feed events as GET requests to the report URL, each tagged t=incite_feed, with
 * op naming the event and opt_request_id carrying the id given at construction. Sending runs on
 * HttpLite's background thread and the answer is ignored.
 */
package com.elvenor.advlib.__remote__.ui.incite.feedexpree;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.framework.report.flow.MapBuilder;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;

public class InciteFeedReport {

    private final int mRequestId;

    public InciteFeedReport(int pRequestId) {
        mRequestId = pRequestId;
    }

    public void sendInciteFeedShowEvent() {
        send("show");
    }

    public void sendInciteFeedClickEvent() {
        send("click");
    }

    public void sendInciteFeedRewardEvent() {
        send("reward");
    }

    public void sendInciteFeedFailEvent() {
        send("fail");
    }

    public void sendInciteFeedDestroyEvent() {
        send("destroy");
    }

    private void send(String pOp) {
        // The parameters keep this order in the query, for example
        // ?t=incite_feed&op=show&opt_request_id=7.
        HttpLite.get().doGetRequest(ICliFactory.urlReportHttps, new MapBuilder().put("t", "incite_feed")
                .put("op", pOp).put("opt_request_id", mRequestId).build(), null);
    }
}
