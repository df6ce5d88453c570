package com.elvenor.advlib.__remote__.core;

import android.content.Context;

/**
 * Static holder. ClickBehaviorConfig falls back to sContext when it was built without a context.
 */
public class ICliFactory {

    /** 缺陷上报 */
    public static final String urlBugManReportHttps = "https://report.adsdk.example/bugman/report";

    /** 事件上报 */
    public static final String urlReportHttps = "https://report.adsdk.example/report";

    /** The application context, set when the SDK's front Activity starts. */
    public static Context sContext;
}
