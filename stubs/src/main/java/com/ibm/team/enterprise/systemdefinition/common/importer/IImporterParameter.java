// Stand-in for the system definition common importer library: a named parameter of a translator.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public interface IImporterParameter {

    IImporterParameter newInstance();

    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);
}
