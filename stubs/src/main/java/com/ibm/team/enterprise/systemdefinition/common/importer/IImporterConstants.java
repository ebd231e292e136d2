// Stand-in for the system definition common importer library: paths inside an importer project.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public interface IImporterConstants {

    String PATH_PROPERTIES = ".config/.properties";
}
