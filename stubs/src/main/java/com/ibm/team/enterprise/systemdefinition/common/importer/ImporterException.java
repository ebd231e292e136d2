// Stand-in for the system definition common importer library: an import that failed.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import org.eclipse.core.runtime.IStatus;

public class ImporterException extends Exception {

    private static final long serialVersionUID = 1L;

    public ImporterException(String message) {
        super(message);
    }

    public ImporterException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImporterException(Throwable cause) {
        super(cause);
    }

    public ImporterException(String message, IStatus status) {
        super(message + ": " + status.getMessage(), status.getException());
    }
}
