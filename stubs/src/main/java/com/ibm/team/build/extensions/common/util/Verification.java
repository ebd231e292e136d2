// Stand-in for the build extensions util library: checks on values.
package com.ibm.team.build.extensions.common.util;

import java.util.Collection;
import java.util.regex.Pattern;

public class Verification {

    private static final Pattern UUID = Pattern.compile("_[A-Za-z0-9_-]{22}");

    public static boolean isUUID(String value) {
        return value != null && UUID.matcher(value).matches();
    }

    public static boolean isNonNull(Object value) {
        return value != null;
    }

    public static boolean isNonBlank(String value) {
        return value != null && !value.isBlank();
    }

    public static boolean isNonEmpty(Collection<?> value) {
        return value != null && !value.isEmpty();
    }
}
