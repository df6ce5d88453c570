package com.elvenor.advlib.core;

import android.os.Bundle;

/** An ad's data as the SDK hands it on. */
public class ICliBundle {

    /**
     * May be null; MultiNetUtils.isAdxAd checks for that before reading it.
     */
    public Bundle tbundle;
    public int DataContent;
    /** null when all is well */
    public String lastError;
}
