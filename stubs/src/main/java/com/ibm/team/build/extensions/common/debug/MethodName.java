// Stand-in for the build extensions debug library: the name of the method that creates an anonymous subclass.
package com.ibm.team.build.extensions.common.debug;

import java.lang.reflect.Method;

public class MethodName {

    public String getName() {
        final Method method = getClass().getEnclosingMethod();
        return method == null ? "<init>" : method.getName();
    }
}
