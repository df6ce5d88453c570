package com.elvenor.advlib.__remote__.core.proto.utils;

public class StringUtils {

    /** Keeps the first dot of a version and drops the later ones, so "4.450.1" reads as 4.4501. */
    public static String TrimVersion(String pVersion) {
        String aVersion = pVersion.trim();
        int aDot = aVersion.indexOf('.');
        // Without a dot the trimmed string comes back unchanged, so "12" stays "12".
        return aDot < 0 ? aVersion : aVersion.substring(0, aDot + 1) + aVersion.substring(aDot + 1).replace(".", "");
    }
}
