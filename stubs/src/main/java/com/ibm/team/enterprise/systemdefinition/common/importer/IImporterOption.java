// Stand-in for the system definition common importer library: a build option of a translator.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public interface IImporterOption {

    IImporterOption newInstance();

    String getName();

    void setName(String name);

    boolean getState();

    void setState(boolean state);

    boolean getEnabled();

    void setEnabled(boolean enabled);
}
