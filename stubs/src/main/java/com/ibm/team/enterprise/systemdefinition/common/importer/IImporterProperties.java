// Stand-in for the system definition common importer library: the repository properties of an importer project.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterProperties {

    String getDescription();

    void setDescription(String description);

    String getId();

    void setId(String id);

    String getName();

    void setName(String name);

    String getPassword();

    void setPassword(String password) throws ImporterFactoryException;

    void setPasswordString(String password);

    String getPasswordFile();

    boolean hasPasswordFile();

    void setPasswordFile(String passwordFile);

    String getProjectArea();

    void setProjectArea(String projectArea);

    String getRepositoryAddress();

    void setRepositoryAddress(String repositoryAddress);

    String getUserId();

    void setUserId(String userId);

    List<IImporterToken> addTokens(List<IImporterToken> tokens);

    List<IImporterToken> createTokenList();
}
