/*
 * A singleton that holds each module's config text in a concurrent map and sends trace reports.
 * traceEnd copies the given parameters, adds the module, operation and trace id, and sends them as
 * a GET to the report URL on HttpLite's background thread without a callback. createFilePath
 * places config files in the reportConfigDir cache folder and creates that folder if needed.
 */
package com.elvenor.advlib.__remote__.framework.report.flow;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.framework.imageloader.DiskLruImageCache;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportHelper {

    private static final ReportHelper INSTANCE = new ReportHelper();

    /** 各模块最新的配置文件内容 */
    private final Map<String, String> mConfigFileCache = new ConcurrentHashMap<>();

    /** What ties the reports of one ad together. */
    public static class TraceRcvBean {
        /**
         * Set from the ad's search id in AdsObject.fromICliBundle.
         */
        public String traceId;
    }

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public String createFilePath(Context pContext, String pFileName) {
        return new File(DiskLruImageCache.getDiskCacheDir(pContext, "reportConfigDir"), pFileName).getAbsolutePath();
    }

    public void updateConfigFileCache(String pModule, String pJson) {
        mConfigFileCache.put(pModule, pJson);
    }

    public String getConfigFileCache(String pModule) {
        return mConfigFileCache.get(pModule);
    }

    /** Reports the end of a traced step. */
    public void traceEnd(String pModule, String pOp, TraceRcvBean pBean, Map<String, String> pParams) {
        // The copy leaves the caller's map unchanged; the fixed keys put after it replace any
        // entries of the same name in pParams.
        Map<String, String> aMap = new LinkedHashMap<>(pParams);
        aMap.put("t", pModule);
        aMap.put("op", pOp);
        // A null bean sends an empty trace id.
        aMap.put("trace_id", pBean == null ? "" : pBean.traceId);
        HttpLite.get().doGetRequest(ICliFactory.urlReportHttps, aMap, null);
    }
}
