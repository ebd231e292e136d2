// Stand-in for the repository common library: the checked error of repository calls.
package com.ibm.team.repository.common;

public class TeamRepositoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public TeamRepositoryException(String message) {
        super(message);
    }

    public TeamRepositoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public TeamRepositoryException(Throwable cause) {
        super(cause);
    }
}
