// Stand-in for the system definition common importer library: a data set resource of a translator.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public interface IImporterResource {

    IImporterResource newInstance();

    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);

    boolean iszFolder();

    void setzFolder(boolean zFolder);

    boolean isExisting();

    void setExisting(boolean existing);
}
