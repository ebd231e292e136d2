// Stand-in for the system definition common importer library: a language with its translators and steps.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import com.ibm.team.enterprise.systemdefinition.common.util.DatasetCache;

import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
import org.w3c.dom.Document;

public interface IImporterLanguage {

    Document createDocument() throws ImporterException;

    List<IImporterToken> createTokenList() throws ImporterException;

    String getDescription();

    void setDescription(String description);

    String getFolderAdditional();

    void setFolderAdditional(String folderAdditional);

    String getFolderPrimary();

    void setFolderPrimary(String folderPrimary);

    String getId();

    void setId(String id);

    String getName();

    void setName(String name);

    String getPatternAdditional();

    void setPatternAdditional(String patternAdditional);

    String getPatternPrimary();

    void setPatternPrimary(String patternPrimary);

    String getPrefix();

    void setPrefix(String prefix);

    String getZFolderName();

    void setZFolderName(String zFolderName);

    String getProjectName();

    void setProjectName(String projectName);

    IImporterAllocationSize.AllocationSize getSize();

    void setSize(IImporterAllocationSize.AllocationSize size);

    Enumerator getType();

    void setType(String type);

    IImporterProperties getProperties();

    void setProperties(IImporterProperties properties);

    List<IImporterStep> getSteps();

    List<IImporterTranslator> getTranslators();

    DatasetCache getCache();

    void setCache(DatasetCache cache);
}
