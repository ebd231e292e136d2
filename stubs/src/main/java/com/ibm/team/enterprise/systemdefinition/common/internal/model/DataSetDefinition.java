// Stand-in for the system definition common library: a data set definition item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;

public class DataSetDefinition extends ResourceDefinition implements IDataSetDefinition {

    public void setNonImpacting(boolean nonImpacting) {
        set("nonImpacting", nonImpacting);
    }

    public boolean isPrefixDSN() {
        return (Boolean) get("prefixDSN");
    }

    public void setPrefixDSN(boolean prefixDSN) {
        set("prefixDSN", prefixDSN);
    }

    public int getDsType() {
        return (Integer) get("dsType");
    }

    public void setDsType(int dsType) {
        set("dsType", dsType);
    }

    public String getDsName() {
        return (String) get("dsName");
    }

    public void setDsName(String dsName) {
        set("dsName", dsName);
    }

    public String getDsMember() {
        return (String) get("dsMember");
    }

    public void setDsMember(String dsMember) {
        set("dsMember", dsMember);
    }

    public String getDataClass() {
        return (String) get("dataClass");
    }

    public void setDataClass(String dataClass) {
        set("dataClass", dataClass);
    }

    public String getStorageClass() {
        return (String) get("storageClass");
    }

    public void setStorageClass(String storageClass) {
        set("storageClass", storageClass);
    }

    public String getManagementClass() {
        return (String) get("managementClass");
    }

    public void setManagementClass(String managementClass) {
        set("managementClass", managementClass);
    }

    public String getGenericUnit() {
        return (String) get("genericUnit");
    }

    public void setGenericUnit(String genericUnit) {
        set("genericUnit", genericUnit);
    }

    public String getVolumeSerial() {
        return (String) get("volumeSerial");
    }

    public void setVolumeSerial(String volumeSerial) {
        set("volumeSerial", volumeSerial);
    }

    public String getSpaceUnits() {
        return (String) get("spaceUnits");
    }

    public void setSpaceUnits(String spaceUnits) {
        set("spaceUnits", spaceUnits);
    }

    public String getPrimaryQuantity() {
        return (String) get("primaryQuantity");
    }

    public void setPrimaryQuantity(String primaryQuantity) {
        set("primaryQuantity", primaryQuantity);
    }

    public String getSecondaryQuantity() {
        return (String) get("secondaryQuantity");
    }

    public void setSecondaryQuantity(String secondaryQuantity) {
        set("secondaryQuantity", secondaryQuantity);
    }

    public String getDirectoryBlocks() {
        return (String) get("directoryBlocks");
    }

    public void setDirectoryBlocks(String directoryBlocks) {
        set("directoryBlocks", directoryBlocks);
    }

    public String getBlockSize() {
        return (String) get("blockSize");
    }

    public void setBlockSize(String blockSize) {
        set("blockSize", blockSize);
    }

    public String getRecordLength() {
        return (String) get("recordLength");
    }

    public void setRecordLength(String recordLength) {
        set("recordLength", recordLength);
    }

    public String getRecordFormat() {
        return (String) get("recordFormat");
    }

    public void setRecordFormat(String recordFormat) {
        set("recordFormat", recordFormat);
    }
}
