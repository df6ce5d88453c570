/*
 * Holds the bid floor configuration parsed from JSON: a global floor price, a per-source price map
 * keyed by id strings, an on switch and a version gate. isOn() is the one method with logic, and
 * it combines the switch with the version gate.
 */
package com.elvenor.advlib.trdparty.unionset.network;

import android.text.TextUtils;

import com.elvenor.advlib.__remote__.utils.JSONBeanFrm;

import java.util.Map;

//"global_limit_price": 30,
//              "sdk_version_switch": "4.450",
//              "is_on": 0,
//              "dsp_limit_price_map": {
//                  "2": 50,
//                          "3": 30,
//                          "4": 99
//                  }

public class LimitPriceConfig {
    @JSONBeanFrm.JBeanAttr(fieldname = "global_limit_price")
    public int globalLimitPrice;

    @JSONBeanFrm.JBeanAttr(fieldname = "sdk_version_switch")
    public String sdkVersionSwitch = "";

    @JSONBeanFrm.JBeanAttr(fieldname = "dsp_limit_price_map")
    public Map<String, Integer> dspLimitPriceMap;

    @JSONBeanFrm.JBeanAttr(fieldname = "is_on")
    public int isOn;

    public int getGlobalLimitPrice() {
        return globalLimitPrice;
    }

    public void setGlobalLimitPrice(int globalLimitPrice) {
        this.globalLimitPrice = globalLimitPrice;
    }

    public Map<String, Integer> getDspLimitPriceMap() {
        return dspLimitPriceMap;
    }

    public void setDspLimitPriceMap(Map<String, Integer> dspLimitPriceMap) {
        this.dspLimitPriceMap = dspLimitPriceMap;
    }

    public int getIsOn() {
        return isOn;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    /**
     * Returns true only when the isOn field equals 1 and, if sdkVersionSwitch is non-empty, the
     * constant "4.450" sorts at or after it. A null or empty switch leaves the result to the isOn
     * field alone.
     */
    public boolean isOn() {
        boolean on = isOn == 1;
        if (!TextUtils.isEmpty(sdkVersionSwitch)) {
            // Plain String.compareTo works character by character, not numerically: "4.400" gives
            // a positive result, so on stays true, while "4.500" gives a negative one at the third
            // character and turns it off.
            on = on && ("4.450".compareTo(sdkVersionSwitch) >= 0);
        }
        return on;

    }
}
