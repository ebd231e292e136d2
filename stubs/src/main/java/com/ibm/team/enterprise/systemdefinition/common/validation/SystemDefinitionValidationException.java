// Stand-in for the system definition common library: the error for a definition that fails validation.
package com.ibm.team.enterprise.systemdefinition.common.validation;

import com.ibm.team.repository.common.TeamRepositoryException;

public class SystemDefinitionValidationException extends TeamRepositoryException {

    private static final long serialVersionUID = 1L;

    public SystemDefinitionValidationException(String message) {
        super(message);
    }

    public SystemDefinitionValidationException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
