package com.elvenor.advlib.__remote__.ui.banner.json2view.inflate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's coin callbacks, kept under the ad's search id. */
public class InciteMap {

    private static final Map<String, AddCoinMessage> CALLBACKS = new ConcurrentHashMap<>();

    public interface AddCoinMessage {
        /** 1 when the coins were already added */
        Integer getSuccess();

        void callback(boolean pSuccess, int pCoin);
    }

    /**
     * ConcurrentHashMap rejects nulls, so a null search id or message throws here. Entries are
     * never removed here.
     */
    public static void putCallback(String pSearchId, AddCoinMessage pMessage) {
        CALLBACKS.put(pSearchId, pMessage);
    }

    public static AddCoinMessage getCallback(String pSearchId) {
        // A null search id returns null instead of reaching the map, which would throw.
        return pSearchId == null ? null : CALLBACKS.get(pSearchId);
    }
}
