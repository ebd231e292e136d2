// Stand-in for the system definition common importer library: reads an exported language document.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.io.File;
import java.util.List;

public interface IImportLanguage {

    void parseFile(File xml) throws ImporterException;

    List<IImporterLanguage> getImports();
}
