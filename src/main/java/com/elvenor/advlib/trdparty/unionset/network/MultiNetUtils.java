package com.elvenor.advlib.trdparty.unionset.network;

import com.elvenor.advlib.core.ICliBundle;

public class MultiNetUtils {

    /** DSP ads come through the ADX. */
    public static boolean isAdxAd(ICliBundle pBundle) {
        // A null bundle or a missing isDspAd flag counts as not an ADX ad.
        return pBundle.tbundle != null && pBundle.tbundle.getBoolean("isDspAd");
    }
}
