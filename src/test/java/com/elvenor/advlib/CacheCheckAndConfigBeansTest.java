/*
 * Checks two pieces of logic that need no server. The first is whether a cached JSON layout fits
 * an ad's style id, type and interaction type. The second is how JsonUtils maps snake_case JSON
 * keys onto config beans and which defaults are kept when a key is absent.
 */
package com.elvenor.advlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCacheHelper;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.trdparty.unionset.network.ADXAggregateRequestConfigEntity;
import com.elvenor.advlib.trdparty.unionset.network.LimitPriceConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheCheckAndConfigBeansTest {

    /**
     * Every case is checked against the same ad: style id s7, type 3 and interaction type "2".
     * Only the layout JSON varies.
     */
    private static boolean fits(String pLayout) throws Exception {
        return JsonCacheHelper.handleAd(new JSONObject(pLayout), "s7", 3, "2");
    }

    @Test
    public void layoutFitsOnlyTheAdItWasMadeFor() throws Exception {
        // Type and interaction type may be strings or numbers, and a decimal minSdkVersion of 4.45
        // still fits.
        assertTrue(fits("{styleId:'s7',type:'3',interaction_type:'2',minSdkVersion:4.45}"));
        // A missing type and an empty interaction_type are not held against the layout.
        assertTrue(fits("{styleId:'s7',interaction_type:'',minSdkVersion:0}"));
        assertTrue(fits("{styleId:'s7',type:3,interaction_type:2,minSdkVersion:1}"));
        // A missing or different styleId, or a different type or interaction type, rejects the
        // layout.
        assertFalse(fits("{minSdkVersion:1}"));
        assertFalse(fits("{styleId:'s8',minSdkVersion:1}"));
        assertFalse(fits("{styleId:'s7',type:'4',minSdkVersion:1}"));
        assertFalse(fits("{styleId:'s7',interaction_type:'1',minSdkVersion:1}"));
        // minSdkVersion is required, and the string 4.451 is rejected where 4.45 passed.
        assertFalse(fits("{styleId:'s7'}"));
        assertFalse(fits("{styleId:'s7',minSdkVersion:'4.451'}"));
    }

    @Test
    public void beansReadTheirJsonNamesAndKeepDefaults() {
        // The nested slot map and every list are filled from snake_case keys into camelCase
        // fields.
        ADXAggregateRequestConfigEntity aEntity = JsonUtils.parseJsonToBean("{\"slotid_map\":{\"1\":{\"cache_switch\":1,"
                + "\"cache_count\":2}},\"package_white_list\":[\"a\"],\"slot_black_list\":[\"b\"],\"use_package_white_list\":1,"
                + "\"package_black_list\":[\"c\"],\"userid_black_list\":[\"d\"],\"dsp_api_click_uv\":[{\"ad_src\":10,"
                + "\"pkgs_white_list\":[\"e\"]}]}", ADXAggregateRequestConfigEntity.class);
        ADXAggregateRequestConfigEntity.ADXAggregateConfigEntity aSlot = aEntity.slotIdMap.get("1");
        assertEquals(1, aSlot.cacheSwitch);
        assertEquals(2, aSlot.cacheCount);
        // cache_timeout is absent from the JSON, so this 10 is the bean's own default.
        assertEquals(10, aSlot.cacheTimeout);
        assertEquals(List.of("a"), aEntity.packageWhiteList);
        assertEquals(List.of("b"), aEntity.slotBlackList);
        assertEquals(1, aEntity.usePackageWhiteList);
        assertEquals(List.of("c"), aEntity.packageBlackList);
        assertEquals(List.of("d"), aEntity.userIdBlackList);
        // click_limit is also absent and keeps 10, and the string pins toString's exact form.
        assertEquals("DspApiClickUvItemConfigBean{adSrc=10, clickLimit=10, pkgWhiteList=[e]}",
                aEntity.dspApiClickUv.get(0).toString());
        // An empty object leaves slotIdMap null, not an empty map.
        assertNull(JsonUtils.parseJsonToBean("{}", ADXAggregateRequestConfigEntity.class).slotIdMap);

        LimitPriceConfig aConfig = JsonUtils.parseJsonToBean("{\"global_limit_price\":30,\"sdk_version_switch\":\"4.450\","
                + "\"is_on\":1,\"dsp_limit_price_map\":{\"2\":50}}", LimitPriceConfig.class);
        assertEquals(30, aConfig.globalLimitPrice);
        assertEquals(Integer.valueOf(50), aConfig.dspLimitPriceMap.get("2"));
        assertTrue(aConfig.isOn());
        // Only the version switch changes here while is_on stays 1, so the switch takes part in
        // isOn.
        aConfig.sdkVersionSwitch = "4.5";
        assertFalse(aConfig.isOn());
        // With no sdk_version_switch given, is_on alone decides the result: 1 is on and 0 is off.
        assertTrue(JsonUtils.parseJsonToBean("{\"is_on\":1}", LimitPriceConfig.class).isOn());
        assertFalse(JsonUtils.parseJsonToBean("{\"is_on\":0}", LimitPriceConfig.class).isOn());
    }
}
