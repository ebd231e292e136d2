// Stand-in for the system definition common library: gives the name of a project area, for validation messages.
package com.ibm.team.enterprise.systemdefinition.common;

import com.ibm.team.repository.common.TeamRepositoryException;

public interface IProjectAreaNameRetriever {

    String getProjectAreaName(String projectAreaUuid) throws TeamRepositoryException;
}
