// Stand-in for the build extensions debug library: writes trace lines to standard error when the debugger is on.
package com.ibm.team.build.extensions.common.debug;

public class Debug {

    private static void trace(IDebugger dbg, String tag, String... parts) {
        if (dbg != null && dbg.isDebug()) {
            System.err.println(tag + " " + String.join(" ", parts));
        }
    }

    public static void setup(IDebugger dbg, String... parts) {
        trace(dbg, "setup", parts);
    }

    public static void start(IDebugger dbg, String... parts) {
        trace(dbg, "start", parts);
    }

    public static void enter(IDebugger dbg, String... parts) {
        trace(dbg, "enter", parts);
    }

    public static void leave(IDebugger dbg, String... parts) {
        trace(dbg, "leave", parts);
    }

    public static void inout(IDebugger dbg, String... parts) {
        trace(dbg, "inout", parts);
    }
}
