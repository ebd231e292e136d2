// Stand-in for the system definition common importer library: one data set of an importer item.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;

public interface IImporterDataset {

    String getDataset();

    void setDataset(String dataset);

    void setDsn(String dsn);

    void setMember(String member);

    void setPrefix(String prefix);

    boolean iszFolder();

    void setzFolder(boolean zFolder);

    boolean iszDataset();

    void setzDataset(boolean zDataset);

    IDataSetDefinition getDsdef();

    void setDsdef(IDataSetDefinition dsdef);

    boolean isExisting();

    void setExisting(boolean existing);
}
