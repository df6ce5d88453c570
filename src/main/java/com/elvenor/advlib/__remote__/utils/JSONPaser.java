/*
 * Serializes any object to a JSON string, using a new default Gson for each call.
 */
package com.elvenor.advlib.__remote__.utils;

import com.google.gson.Gson;

public class JSONPaser {

    public static String toJSONString(Object pObject) {
        return new Gson().toJson(pObject);
    }
}
