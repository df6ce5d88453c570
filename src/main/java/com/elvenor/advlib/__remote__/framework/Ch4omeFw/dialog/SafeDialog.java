/*
 * A Dialog subclass with only a constructor that forwards the context; the countdown page builds
 * its dialog from it.
 */
package com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog;

import android.app.Dialog;
import android.content.Context;

public class SafeDialog extends Dialog {

    public SafeDialog(Context pContext) {
        super(pContext);
    }
}
