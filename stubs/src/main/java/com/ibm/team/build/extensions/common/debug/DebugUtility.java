// Stand-in for the build extensions debug library: marks a class as a utility for debugging.
package com.ibm.team.build.extensions.common.debug;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DebugUtility {
    boolean value();
}
