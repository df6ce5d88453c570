/*
 * Holds the aggregate ad-request configuration, with each JBeanAttr annotation naming the JSON key
 * its public field is bound to, and getters and setters that pass the fields through unchanged.
 * Per-slot cache settings sit in nested ADXAggregateConfigEntity values keyed by slot id, and
 * per-ad-source click limits sit in DspApiClickUvItemConfigBean entries. ADXCacheEntity pairs one
 * AdsObject with the time it was stored and its timeout. No method here does more than plain field
 * access, apart from toString.
 */
package com.elvenor.advlib.trdparty.unionset.network;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.utils.JSONBeanFrm;

import java.util.List;
import java.util.Map;

public class ADXAggregateRequestConfigEntity {
    /**
     * Keys are slot ids as strings, and each value carries that slot's cache switch, timeout and
     * count.
     */
    @JSONBeanFrm.JBeanAttr(fieldname = "slotid_map")
    public Map<String, ADXAggregateConfigEntity> slotIdMap;
    @JSONBeanFrm.JBeanAttr(fieldname = "package_white_list")
    public List<String> packageWhiteList;
    @JSONBeanFrm.JBeanAttr(fieldname = "slot_black_list")
    public List<String> slotBlackList;
    /**
     * Stored as an int rather than a boolean, so callers compare it against a number.
     */
    @JSONBeanFrm.JBeanAttr(fieldname = "use_package_white_list")
    public int usePackageWhiteList;
    @JSONBeanFrm.JBeanAttr(fieldname = "package_black_list")
    public List<String> packageBlackList;
    @JSONBeanFrm.JBeanAttr(fieldname = "userid_black_list")
    public List<String> userIdBlackList;
    /**
     * One entry per ad source, each with its own click limit and package list; the field stays
     * null if nothing assigns it.
     */
    @JSONBeanFrm.JBeanAttr(fieldname = "dsp_api_click_uv")
    public List<DspApiClickUvItemConfigBean> dspApiClickUv;

    public Map<String, ADXAggregateConfigEntity> getSlotIdMap() {
        return slotIdMap;
    }

    public void setSlotIdMap(Map<String, ADXAggregateConfigEntity> slotIdMap) {
        this.slotIdMap = slotIdMap;
    }

    public List<String> getPackageWhiteList() {
        return packageWhiteList;
    }

    public void setPackageWhiteList(List<String> packageWhiteList) {
        this.packageWhiteList = packageWhiteList;
    }

    public List<String> getSlotBlackList() {
        return slotBlackList;
    }

    public void setSlotBlackList(List<String> slotBlackList) {
        this.slotBlackList = slotBlackList;
    }

    public int getUsePackageWhiteList() {
        return usePackageWhiteList;
    }

    public void setUsePackageWhiteList(int usePackageWhiteList) {
        this.usePackageWhiteList = usePackageWhiteList;
    }

    public List<String> getPackageBlackList() {
        return packageBlackList;
    }

    public void setPackageBlackList(List<String> packageBlackList) {
        this.packageBlackList = packageBlackList;
    }

    public List<String> getUserIdBlackList() {
        return userIdBlackList;
    }

    public void setUserIdBlackList(List<String> userIdBlackList) {
        this.userIdBlackList = userIdBlackList;
    }

    public List<DspApiClickUvItemConfigBean> getDspApiClickUv() {
        return dspApiClickUv;
    }

    public void setDspApiClickUv(List<DspApiClickUvItemConfigBean> dspApiClickUv) {
        this.dspApiClickUv = dspApiClickUv;
    }

    //    "ad_src":10,
//        "pkgs_white_list":["xx4","xx3","xx2","xx1"],
//        "click_limit":5
    public static class DspApiClickUvItemConfigBean {
        /**
         * Ties this entry to one ad source by its numeric id.
         */
        @JSONBeanFrm.JBeanAttr(fieldname = "ad_src")
        public int adSrc;
        /**
         * The initializer gives 10 to any instance whose limit is never assigned afterwards.
         */
        @JSONBeanFrm.JBeanAttr(fieldname = "click_limit")
        public int clickLimit = 10;
        /**
         * Package names that this ad source's click limit is matched against.
         */
        @JSONBeanFrm.JBeanAttr(fieldname = "pkgs_white_list")
        public List<String> pkgWhiteList;

        public int getAdSrc() {
            return adSrc;
        }

        public void setAdSrc(int adSrc) {
            this.adSrc = adSrc;
        }

        public int getClickLimit() {
            return clickLimit;
        }

        public void setClickLimit(int clickLimit) {
            this.clickLimit = clickLimit;
        }

        public List<String> getPkgWhiteList() {
            return pkgWhiteList;
        }

        public void setPkgWhiteList(List<String> pkgWhiteList) {
            this.pkgWhiteList = pkgWhiteList;
        }

        @Override
        public String toString() {
            // Used for logging; a null pkgWhiteList prints as "null" through string concatenation.
            return "DspApiClickUvItemConfigBean{" +
                    "adSrc=" + adSrc +
                    ", clickLimit=" + clickLimit +
                    ", pkgWhiteList=" + pkgWhiteList +
                    '}';
        }
    }

    /**
     * "1":
     * "cache_switch":0, //缓存开关：是否预取广告
     * "cache_timeout":2, //缓存时效：广告缓存时效（2s）
     * "cache_count":2 //缓存数量：预缓存广告个数
     * }
     */
    public static class ADXAggregateConfigEntity {
        /**
         * An int flag that starts at 0 when it is never assigned.
         */
        @JSONBeanFrm.JBeanAttr(fieldname = "cache_switch")
        public int cacheSwitch;
        /**
         * The initializer gives 10 when no value is assigned; the unit comes from whoever reads
         * it.
         */
        @JSONBeanFrm.JBeanAttr(fieldname = "cache_timeout")
        public int cacheTimeout = 10;
        /**
         * Also starts at 10 when it is never assigned.
         */
        @JSONBeanFrm.JBeanAttr(fieldname = "cache_count")
        public int cacheCount = 10;

        public int getCacheSwitch() {
            return cacheSwitch;
        }

        public void setCacheSwitch(int cacheSwitch) {
            this.cacheSwitch = cacheSwitch;
        }

        public int getCacheTimeout() {
            return cacheTimeout;
        }

        public void setCacheTimeout(int cacheTimeout) {
            this.cacheTimeout = cacheTimeout;
        }

        public int getCacheCount() {
            return cacheCount;
        }

        public void setCacheCount(int cacheCount) {
            this.cacheCount = cacheCount;
        }
    }

    /**
     * A runtime holder rather than a parsed bean, so it has no JBeanAttr annotations, and all
     * three fields start at null or 0 until their setters run.
     */
    public static class ADXCacheEntity {
        private AdsObject mAdsObject;
        /**
         * The units and clock come from the caller, since nothing here reads the time itself.
         */
        private long mCreateTime;
        /**
         * Copied in by the caller, which can take it from cacheTimeout of the slot's
         * ADXAggregateConfigEntity.
         */
        private int mCacheTimeOut;


        public AdsObject getAdsObject() {
            return mAdsObject;
        }

        public void setAdsObject(AdsObject adsObject) {
            mAdsObject = adsObject;
        }

        public long getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(long createTime) {
            mCreateTime = createTime;
        }

        public int getCacheTimeOut() {
            return mCacheTimeOut;
        }

        public void setCacheTimeOut(int cacheTimeOut) {
            mCacheTimeOut = cacheTimeOut;
        }

    }
}
