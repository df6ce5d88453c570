package com.elvenor.advlib.__remote__.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class JSONBeanFrm {

    /** The JSON key a bean field is read under. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface JBeanAttr {
        /**
         * JsonUtils reads this at runtime, so the RUNTIME retention above must stay.
         */
        String fieldname();
    }
}
