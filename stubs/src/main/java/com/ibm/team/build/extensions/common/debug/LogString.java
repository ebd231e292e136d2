// Stand-in for the build extensions debug library: null-safe text of a value for a trace line.
package com.ibm.team.build.extensions.common.debug;

public class LogString {

    public static String valueOf(Object value) {
        return String.valueOf(value);
    }
}
