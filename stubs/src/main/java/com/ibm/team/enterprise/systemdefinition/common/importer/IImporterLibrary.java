// Stand-in for the system definition common importer library: a named concatenation of resources.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterLibrary {

    IImporterLibrary newInstance();

    String getName();

    void setName(String name);

    List<IImporterResource> getResources();
}
