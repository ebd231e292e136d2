// Stand-in for the system definition common importer library: a key of the importer project properties.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public class ImporterPropertyKey implements IImporterPropertyKey {

    private final String key;

    public ImporterPropertyKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
