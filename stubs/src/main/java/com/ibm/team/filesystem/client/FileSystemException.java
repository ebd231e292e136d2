// Stand-in for the filesystem client library: the error of local sharing calls.
package com.ibm.team.filesystem.client;

import com.ibm.team.repository.common.TeamRepositoryException;

public class FileSystemException extends TeamRepositoryException {

    private static final long serialVersionUID = 1L;

    public FileSystemException(String message) {
        super(message);
    }
}
