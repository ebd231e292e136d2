// Stand-in for the system definition common importer library: one step read from a JCL file.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;
import java.util.Map;

public interface IImporterParserStep {

    StringBuilder getParameterExec();

    void setParameterExec(StringBuilder parameterExec);

    Map<String, StringBuilder> getParameterDds();

    void setParameterDds(Map<String, StringBuilder> parameterDds);

    String getName();

    void setName(String name);

    String getPgmName();

    void setPgmName(String pgmName);

    Map<String, String> getParameters();

    Map<String, List<IImporterDataset>> getDatasets();

    List<String> getParmParameters();

    IImporterDataset getDataset(String dd);

    boolean hasDataset(String dd);

    void setMaxRc(int maxRc);
}
