/*
 * Collects report parameters in insertion order and turns each value to text with String.valueOf,
 * so a null value becomes "null".
 */
package com.elvenor.advlib.__remote__.framework.report.flow;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> mMap = new LinkedHashMap<>();

    public MapBuilder put(String pKey, Object pValue) {
        mMap.put(pKey, String.valueOf(pValue));
        return this;
    }

    public Map<String, String> build() {
        // Returns the builder's own map, not a copy.
        return mMap;
    }
}
