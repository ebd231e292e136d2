// Stand-in for the repository common library: fills {0}, {1}... of a message.
package com.ibm.team.repository.common.util;

public class NLS {

    public static String bind(String message, Object... bindings) {
        return org.eclipse.osgi.util.NLS.bind(message, bindings);
    }
}
