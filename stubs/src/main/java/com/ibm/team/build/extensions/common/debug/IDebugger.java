// Stand-in for the build extensions debug library: what a debugger reports on.
package com.ibm.team.build.extensions.common.debug;

public interface IDebugger {

    boolean isDebug();

    boolean isFlow();

    boolean isItems();
}
