// Stand-in for the system definition common importer library: an importer item that could not be made.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public class ImporterFactoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public ImporterFactoryException(String message) {
        super(message);
    }

    public ImporterFactoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImporterFactoryException(Throwable cause) {
        super(cause);
    }
}
