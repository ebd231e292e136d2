// Stand-in for the system definition common export library: an export that failed.
package com.ibm.team.enterprise.systemdefinition.common.export.util;

public class ExportException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
