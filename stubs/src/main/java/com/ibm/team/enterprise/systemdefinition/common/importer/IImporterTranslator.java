// Stand-in for the system definition common importer library: a translator with its options, parameters, resources and libraries.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterTranslator {

    IImporterTranslator newInstance();

    String getName();

    void setName(String name);

    List<IImporterOption> getOptions();

    List<IImporterLibrary> getLibraries();

    List<IImporterResource> getResources();

    List<IImporterParameter> getParameters();
}
