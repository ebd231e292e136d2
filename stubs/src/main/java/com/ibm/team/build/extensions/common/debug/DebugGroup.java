// Stand-in for the build extensions debug library: names the debug group of a class.
package com.ibm.team.build.extensions.common.debug;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DebugGroup {
    String value();
}
