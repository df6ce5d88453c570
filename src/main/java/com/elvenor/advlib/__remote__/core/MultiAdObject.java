/*
 * Wraps an ICliBundle so the loaded ad can later be handed back unchanged through
 * convert2ICliBundle.
 */
package com.elvenor.advlib.__remote__.core;

import com.elvenor.advlib.core.ICliBundle;

/** An ad the app loaded. */
public class MultiAdObject {

    private final ICliBundle mICliBundle;

    public MultiAdObject(ICliBundle pICliBundle) {
        mICliBundle = pICliBundle;
    }

    public ICliBundle convert2ICliBundle() {
        return mICliBundle;
    }
}
