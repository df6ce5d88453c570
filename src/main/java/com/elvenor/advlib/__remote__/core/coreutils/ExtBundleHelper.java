/*
 * Writes one boolean flag into a request parameter's extra bundle under the given key.
 */
package com.elvenor.advlib.__remote__.core.coreutils;

import com.elvenor.advlib.core.AdRequestParam;

public class ExtBundleHelper {

    public static void putValue(AdRequestParam pParam, String pKey, boolean pValue) {
        pParam.getExtraBundle().putBoolean(pKey, pValue);
    }
}
