/*
 * Decides whether a cached JSON layout fits an ad by checking four fields in order: styleId, type,
 * interaction_type and minSdkVersion. handleAd short-circuits, so the first failed check returns
 * false and the later ones never run. The styleId and minSdkVersion keys must be present. A
 * missing type or interaction_type accepts any value.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.cache;

import android.text.TextUtils;

import com.elvenor.advlib.__remote__.core.proto.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCacheHelper {
    /**
     * True only when all four checks pass. The style number is turned into text first, so
     * handleType can compare it with the JSON string.
     */
    public static boolean handleAd(JSONObject object, String styleId, int style, String interactionType) {
        return handleStyleId(object, styleId) && handleType(object, String.valueOf(style)) && handleInteractionType(object, interactionType) && handleMinSdkVersion(object);
    }

    private static boolean handleInteractionType(JSONObject object, String interactionType) {
        String type = null;
        // An absent key, an empty value, or a value that getString cannot read (the exception
        // leaves type null) all accept any interaction type. Only a non-empty, different value
        // rejects the layout.
        if (object.has("interaction_type")) {
            try {
                type = object.getString("interaction_type");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(type) && !type.equals(interactionType)) {
                return false;
            }
            return true;
        }
        return true;
    }

    private static boolean handleMinSdkVersion(JSONObject object) {
        Double minSdkVersion;
        try {
            // get throws JSONException for a missing key, so a layout without minSdkVersion is
            // rejected. Integers are widened and other types are parsed from their text, so "4.3"
            // becomes 4.3.
            Object rawVersion = object.get("minSdkVersion");
            minSdkVersion = rawVersion instanceof Double ? (Double)rawVersion : (rawVersion instanceof Integer ? Double.valueOf(((Integer)rawVersion).intValue()) : Double.valueOf(rawVersion.toString()));
        }
        catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // A minSdkVersion of 0.0 means no limit. Otherwise the layout needs the trimmed "4.450" to
        // be at least minSdkVersion.
        if (minSdkVersion.doubleValue() != 0.0 && !(Double.valueOf(StringUtils.TrimVersion("4.450")) >= minSdkVersion.doubleValue())) return false;
        return true;
    }

    private static boolean handleType(JSONObject object, String style) {
        String type = null;
        if (object.has("type")) {
            try {
                type = object.getString("type");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing or empty "type" accepts any style; the style number is compared as text,
            // so "3" or 3 matches style 3.
            if (!TextUtils.isEmpty(type) && !style.equals(type)) {
                return false;
            }
            return true;
        }
        return true;
    }

    private static boolean handleStyleId(JSONObject object, String styleId) {
        boolean equals;
        try {
            // Uses Object.equals, so the stored value must be a String equal to styleId. A numeric
            // styleId in the JSON never matches.
            equals = object.get("styleId").equals(styleId);
        }
        catch (JSONException e) {
            e.printStackTrace();
            equals = false;
        }
        return equals;
    }
}
