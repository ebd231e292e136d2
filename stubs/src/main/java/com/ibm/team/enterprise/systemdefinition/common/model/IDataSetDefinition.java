// Stand-in for the system definition common library: a data set definition (a z/OS resource definition).
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

public interface IDataSetDefinition extends IResourceDefinition, IDataSetDefinitionHandle {

    IItemType ITEM_TYPE = ModelTypes.DATA_SET_DEFINITION;

    /** The space units of a definition for the units of a JCL SPACE parameter: CYL, TRK or a block length. */
    static String convertJclSpaceUnit(String units) {
        if (units == null) {
            return "";
        }
        switch (units.trim().toUpperCase()) {
        case "CYL":
            return "cyls";
        case "TRK":
            return "tracks";
        default:
            return units.trim().matches("\\d+") ? "blks" : "";
        }
    }

    void setNonImpacting(boolean nonImpacting);

    boolean isPrefixDSN();

    void setPrefixDSN(boolean prefixDSN);

    int getDsType();

    void setDsType(int dsType);

    String getDsName();

    void setDsName(String dsName);

    String getDsMember();

    void setDsMember(String dsMember);

    String getDataClass();

    void setDataClass(String dataClass);

    String getStorageClass();

    void setStorageClass(String storageClass);

    String getManagementClass();

    void setManagementClass(String managementClass);

    String getGenericUnit();

    void setGenericUnit(String genericUnit);

    String getVolumeSerial();

    void setVolumeSerial(String volumeSerial);

    String getSpaceUnits();

    void setSpaceUnits(String spaceUnits);

    String getPrimaryQuantity();

    void setPrimaryQuantity(String primaryQuantity);

    String getSecondaryQuantity();

    void setSecondaryQuantity(String secondaryQuantity);

    String getDirectoryBlocks();

    void setDirectoryBlocks(String directoryBlocks);

    String getBlockSize();

    void setBlockSize(String blockSize);

    String getRecordLength();

    void setRecordLength(String recordLength);

    String getRecordFormat();

    void setRecordFormat(String recordFormat);
}
