// Stand-in for the system definition common importer library: the metadata of a packaging project.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterMetadata {

    List<IImporterToken> createTokenList();

    IImporterProperties getProperties();

    void setProperties(IImporterProperties properties);

    List<IImporterLanguage> getLanguages();

    void setLanguages(List<IImporterLanguage> languages);

    String getProjectName();

    void setProjectName(String projectName);
}
