/*
 * Keeps local report configuration files in step with a remote manifest through a chain of three
 * asynchronous downloads run by DownloadUtil callbacks. downloadVerificationMd5File fetches a
 * small md5 file. When its content differs from the stored copy, onDownloadVerified caches the old
 * text in mTempVerificationFileStr, and onDownloadSuccess passes its string to
 * downloadVerificationFile to fetch the manifest. verifyConfigFile parses that manifest and calls
 * downloadConfigFile for each module whose local file is missing or carries a different version. A
 * failed config download uses the cached text to restore or delete the stored md5 file, so that
 * one field on the singleton links the stages.
 */
package com.elvenor.advlib.__remote__.framework.report.flow;

import android.content.Context;
import android.text.TextUtils;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.framework.imageloader.DiskLruImageCache;
import com.elvenor.advlib.__remote__.framework.network.Response;
import com.elvenor.advlib.__remote__.framework.network.utils.DownloadUtil;
import com.elvenor.advlib.__remote__.framework.network.utils.IOUtils;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.__remote__.utils.network.HttpJobMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUpdateModule {

    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ReportUpdateModule sInstance = null;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static ReportUpdateModule getInstance(){
        if (sInstance == null){
            synchronized (ReportUpdateModule.class){
                if (sInstance == null){
                    sInstance = new ReportUpdateModule();
                }
            }
        }
        return sInstance;
    }

    /** 临时缓存 */
    private String mTempVerificationFileStr;

    private ReportUpdateModule(){

    }

    /** 下载校验文件的md5文件 */
    public void downloadVerificationMd5File(final Context pContext){
        HttpJobMsg aJobMsg = new HttpJobMsg("https://config.adsdk.example/static/prod_trace/trace.json");

        // Saved as "verification_md5.txt" in the "reportConfigDir" cache directory, the same
        // directory that verifyConfigFile reads and downloadConfigFile writes.
        DownloadUtil.getInstance().download(pContext, aJobMsg, "reportConfigDir",
                "verification_md5.txt", new DownloadUtil.DownloadListener() {
                    @Override
                    public boolean onDownloadVerified(Response pResponse, File pFile) {
                        try {
                            LogMan.i("HttpClient","downloadVerificationMd5File#onDownloadVerified#md5 = " + pResponse.body().string());
                            // 返回的文件流
                            InputStream aIs = pResponse.body().stream();
                            // 现有的文件流
                            InputStream aFileIs = new FileInputStream(pFile);


                            // Compares the received body with the file already on disk, stream
                            // against stream.
                            boolean aEquals = IOUtils.contentEquals(aIs, aFileIs);
                            // On a difference, the current file text is kept in memory before it
                            // can be replaced, and true is returned. Equal content, or any
                            // exception while reading, falls through to false.
                            if (!aEquals){
                                // 添加临时缓存
                                mTempVerificationFileStr = IOUtils.file2String(pFile);
                                LogMan.i("HttpClient","已缓存校验文件md5 = " + mTempVerificationFileStr);
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return false;
                    }

                    @Override
                    public void onDownloadSuccess(File pFile, String pMd5) {
                        LogMan.i("HttpClient","downloadVerificationMd5File#DownloadSuccess#file.getName() = "
                                + pFile.getName() + ", file.length() = " + pFile.length());

                        // The string from the callback becomes the manifest name, so "abc" leads
                        // to a request for "abc.json".
                        downloadVerificationFile(pContext, pMd5);

                    }

                    @Override
                    public void onDownloadFailed(Exception pE) {
                        LogMan.i("HttpClient","downloadVerificationMd5File#DownloadFailed#e.getMessage() = "
                                + pE.getMessage());

                       // A failure whose message is exactly "file verification failed!" is only
                       // logged. Every other failure is also sent as a report_defect GET request.
                       if (!"file verification failed!".equals(pE.getMessage())){
                           Map<String, String> aMap = new MapBuilder().put("t", "report_defect")
                                   .put("opt_method", "ReportUpdateModule#downloadVerificationMd5File")
                                   .put("opt_reason", "onDownloadFailed, e.getMessage() = " + pE.getMessage())
                                   .put("opt_v","4.450")
                                   .build();
                           HttpLite.get().doGetRequest(ICliFactory.urlBugManReportHttps, aMap, null);
                       }
                    }
                });

    }


    /**
     * 下载校验文件
     * @param pMd5 校验文件md5
     */
    public void downloadVerificationFile(final Context pContext, String pMd5){
        HttpJobMsg aJobMsg = new HttpJobMsg("https://config.adsdk.example/static/prod_trace/"
                + String.format("%s.json",pMd5));

        DownloadUtil.getInstance().download(pContext, aJobMsg, "reportConfigDir",
                "verification.txt", new DownloadUtil.DownloadListener() {
                    @Override
                    public boolean onDownloadVerified(Response pResponse, File pFile) {
                        // Manifest downloads skip the content comparison and accept any response.
                        return true;
                    }

                    @Override
                    public void onDownloadSuccess(File pFile, String pJson) {
                        LogMan.i("HttpClient","downloadVerificationFile#DownloadSuccess#file.getName() = "
                                + pFile.getName() + ", file.length() = " + pFile.length());

                        // The string handed to the success callback is parsed as the manifest
                        // JSON.
                        verifyConfigFile(pContext, pJson);
                    }

                    @Override
                    public void onDownloadFailed(Exception pE) {
                        LogMan.i("HttpClient","downloadVerificationFile#DownloadFailed#e.getMessage() = "
                                + pE.getMessage());

                        Map<String, String> aMap = new MapBuilder().put("t", "report_defect")
                                .put("opt_method", "ReportUpdateModule#downloadVerificationFile")
                                .put("opt_reason", "onDownloadFailed, e.getMessage() = " + pE.getMessage())
                                .put("opt_v","4.450")
                                .build();
                        HttpLite.get().doGetRequest(ICliFactory.urlBugManReportHttps, aMap, null);
                    }
                });
    }




    /**
     * 验证配置文件
     */
    public void verifyConfigFile(Context pContext, String pJsonStr){ // 真实的模块配置数据
        // 对比得出需要更新的文件，然后下载下来
        try {
            // 将json映射到VerificationBean中
            VerificationBean aVerificationBean = JsonUtils.parseJsonToBean(pJsonStr, VerificationBean.class);

            // 配置文件保存的目录
            File aConfigDir = DiskLruImageCache.getDiskCacheDir(pContext, "reportConfigDir");


            // 比对公共配置文件md5值
            String aFileName = String.format("%s_config.txt", "common");
            // The common module is checked here through the bean field, before the generic loop
            // over the "module" keys.
            File aCommonFile = new File(aConfigDir, aFileName);
            // An existing file is replaced only when its stored version differs. A missing file is
            // fetched whenever a version is given. An empty version triggers no download in either
            // branch.
            if (aCommonFile.exists()){ // 本地存在公共配置文件，需要比较
                if (isVersionChanged(aCommonFile, aVerificationBean.module.common)){
                    downloadConfigFile(pContext, aFileName, aVerificationBean.module.common);
                }
            } else {
                // 模块版本为空时 不执行
                if (!TextUtils.isEmpty(aVerificationBean.module.common)){
                    downloadConfigFile(pContext, aFileName, aVerificationBean.module.common);
                }
            }

            LogMan.i("HttpClient","verifyConfigFile#common_md5 = " + aVerificationBean.module.common);


            // 比对其他模块配置文件md5值
            JSONObject verificationJson = new JSONObject(pJsonStr);
            JSONObject moduleJson = verificationJson.optJSONObject("module");
            JSONObject androidJson = verificationJson.optJSONObject("android");
            // A verification file without an "android" section checks the "module" keys alone.
            Iterator<String> iterator = androidJson == null ? Collections.<String>emptyIterator() : androidJson.keys();
            // Each "android" entry is written into moduleJson, replacing any "module" entry with
            // the same key. With module {"a":"v1"} and android {"a":"v2"}, module "a" is checked
            // against "v2".
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = androidJson.optString(key);
                moduleJson.put(key, value);
            }
            Iterator<String> keys = moduleJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = moduleJson.optString(key);
                // Each key maps to a local file named "<key>_config.txt". For example, "feed"
                // gives "feed_config.txt".
                String configFileName = String.format("%s_config.txt",key);
                File configFile = new File(aConfigDir, configFileName);

                //判断存在现有的模块配置文件
                if (configFile.exists()){
                    if (isVersionChanged(configFile, value)){
                        downloadConfigFile(pContext, configFileName, value);
                    }

                } else {

                    // 模块版本为空时 不执行
                    if (!TextUtils.isEmpty(value)){
                        downloadConfigFile(pContext, configFileName, value);
                    }
                }
                LogMan.i("HttpClient","verifyConfigFile#" + key + "_md5 = " + value);
            }

        } catch (Exception e) {
            // Any exception here ends the whole pass, including a JSONException from
            // isVersionChanged when a local file is not valid JSON. Keys not yet visited are then
            // left unchecked.
            e.printStackTrace();
        }
    }

    /**
     * 是否需要更新
     * @return true表示本地版本与给定版本不一致，需要下载
     */
    private boolean isVersionChanged(File pFile, String pVersion) throws JSONException {
        boolean aVersionChanged = false;
        // A null file or an empty version returns false, so no download is triggered through this
        // check.
        if (pFile != null && !TextUtils.isEmpty(pVersion)){
            // 比较两者的版本是否一致
            String aFileStr = IOUtils.file2String(pFile);
            JSONObject jsonObject = new JSONObject(aFileStr);
            // A local file without a "version" field yields null. Null differs from any non-empty
            // pVersion, so the method returns true.
            String localVersion = (String) jsonObject.opt("version");
            if (!TextUtils.equals(localVersion, pVersion)){
                aVersionChanged = true;
            }
        }
        return aVersionChanged;
    }

    /**
     * 请求配置文件
     */
    public void downloadConfigFile(final Context pContext, final String pFileName, String pMd5){

        // Config files are fetched by the md5 value, following the same "<md5>.json" naming as the
        // manifest.
        HttpJobMsg aJobMsg = new HttpJobMsg("https://config.adsdk.example/static/prod_trace/"
                + String.format("%s.json",pMd5));

        DownloadUtil.getInstance().download(pContext, aJobMsg, "reportConfigDir", pFileName, new DownloadUtil.DownloadListener() {
            @Override
            public boolean onDownloadVerified(Response pResponse, File pFile) {
                return true;
            }

            @Override
            public void onDownloadSuccess(File pFile, String pJson) {
                LogMan.i("HttpClient","downloadConfigFile#DownloadSuccess#file.getName() = "
                        + pFile.getName() + ", file.length() = " + pFile.length());

                // Files whose names start with "verification" are not pushed to ReportHelper. For
                // other files, the name up to the first underscore is used as the module key, so
                // "common_config.txt" gives "common".
                if (!pFileName.startsWith("verification")){
                    ReportHelper.getInstance().updateConfigFileCache(pFileName.split("_")[0], pJson);

                }
            }

            @Override
            public void onDownloadFailed(Exception pE) {
                LogMan.i("HttpClient","downloadConfigFile#DownloadFailed#e.getMessage() = "
                        + pE.getMessage());
                Map<String, String> aMap = new MapBuilder().put("t", "report_defect")
                        .put("opt_method", "ReportUpdateModule#downloadConfigFile")
                        .put("opt_reason", "onDownloadFailed, e.getMessage() = " + pE.getMessage())
                        .put("opt_v","4.450")
                        .build();
                HttpLite.get().doGetRequest(ICliFactory.urlBugManReportHttps, aMap, null);

                // 下载失败，需要回滚校验文件
                if (!TextUtils.isEmpty(mTempVerificationFileStr)){
                    IOUtils.string2File(mTempVerificationFileStr,ReportHelper.getInstance().createFilePath(pContext, "verification_md5.txt"));
                    LogMan.i("HttpClient","已回滚校验文件md5 = " + mTempVerificationFileStr);
                } else {
                  // 删除异常文件
                    File file = new File(ReportHelper.getInstance().createFilePath(pContext, "verification_md5.txt"));
                    // The log call is wrapped so that any Throwable it raises cannot stop the
                    // delete that follows.
                    try {
                        LogMan.wqculog("下载失败后删除md5校验异常文件:" + file.getAbsolutePath());
                    } catch (Throwable e) {
                    }
                    file.delete();

                }
            }
        });
    }
}
