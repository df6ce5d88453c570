package com.elvenor.advlib.__remote__.framework.report.flow;

/** The verification file: each module's config version. */
public class VerificationBean {

    /**
     * Null when the JSON has no module key.
     */
    public Module module;

    public static class Module {
        public String common;
    }
}
