// Stand-in for the build extensions debug library: a debugger switched on by the system property "debug".
package com.ibm.team.build.extensions.common.debug;

public class Debugger implements IDebugger {

    private final boolean on;

    public Debugger(Class<?> owner) {
        on = Boolean.getBoolean("debug") || Boolean.getBoolean(owner.getName() + ".debug");
    }

    @Override
    public boolean isDebug() {
        return on;
    }

    @Override
    public boolean isFlow() {
        return on;
    }

    @Override
    public boolean isItems() {
        return on;
    }
}
