// Stand-in for the build extensions util library: string helpers.
package com.ibm.team.build.extensions.common.util;

public class StringUtil {

    /** "ASM" or "asm" gives "Asm". */
    public static String toTitle(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
    }
}
