// Stand-in for the build extensions debug library: a method's trace, named after the method that creates it.
package com.ibm.team.build.extensions.common.debug;

import java.util.Arrays;

public abstract class Mnm extends MethodName {

    private IDebugger dbg;
    private String cls;

    public String get() {
        return getName();
    }

    public IDebugger getDbg() {
        return dbg;
    }

    public Mnm enter(IDebugger debugger, String className, String... args) {
        dbg = debugger;
        cls = className;
        Debug.enter(dbg, cls, get(), String.join(" ", args));
        return this;
    }

    public void leave(Object... results) {
        Debug.leave(dbg, cls, get(), Arrays.deepToString(results));
    }

    public void inout(IDebugger debugger, String className, String... args) {
        Debug.inout(debugger, className, get(), String.join(" ", args));
    }

    public void items(String... items) {
        Debug.inout(dbg, cls, get(), String.join(" ", items));
    }
}
