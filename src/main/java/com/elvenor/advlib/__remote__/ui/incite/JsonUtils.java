package com.elvenor.advlib.__remote__.ui.incite;

import com.elvenor.advlib.__remote__.utils.JSONBeanFrm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    /** A field is read under its JBeanAttr name where it has one, else under its own name. */
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(pField -> {
        JSONBeanFrm.JBeanAttr aAttr = pField.getAnnotation(JSONBeanFrm.JBeanAttr.class);
        // fieldname gives the JSON key, so a field tagged with fieldname "x" is read from key x.
        return aAttr != null ? aAttr.fieldname() : pField.getName();
    }).create();

    public static <T> T parseJsonToBean(String pJson, Class<T> pClass) {
        // Gson returns null for empty input and throws on malformed JSON.
        return GSON.fromJson(pJson, pClass);
    }
}
