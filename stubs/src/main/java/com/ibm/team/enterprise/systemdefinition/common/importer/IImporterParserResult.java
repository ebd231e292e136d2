// Stand-in for the system definition common importer library: the steps read from a JCL file.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterParserResult {

    List<IImporterParserStep> getSteps();
}
