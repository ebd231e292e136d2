// Stand-in for the system definition common importer library: a key of the importer project properties.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public interface IImporterPropertyKey {

    String getKey();
}
