// Stand-in for the system definition common export library: writes z/OS system definitions as XML elements.
package com.ibm.team.enterprise.systemdefinition.common.export.util;

import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.internal.util.XMLUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZosExportSysDefs {

    private final List<IDataSetDefinition> dataSetDefinitions = new ArrayList<>();

    public static ZosExportSysDefs create() {
        return new ZosExportSysDefs();
    }

    /** Adds the definitions; each must be a data set definition. */
    public ZosExportSysDefs dataSetDefinitions(Set<IResourceDefinition> definitions) throws TeamRepositoryException {
        for (IResourceDefinition definition : definitions) {
            if (!(definition instanceof IDataSetDefinition)) {
                throw new IllegalArgumentException("Not a data set definition: " + definition.getName());
            }
            dataSetDefinitions.add((IDataSetDefinition) definition);
        }
        dataSetDefinitions.sort(Comparator.comparing(IDataSetDefinition::getName, Comparator.nullsFirst(Comparator.naturalOrder())));
        return this;
    }

    /** One dataSetDefinition element per definition, by name, with its non-empty attributes; no declaration. */
    public String exportToString(boolean indent) throws ExportException, ParserConfigurationException {
        Document document = XMLUtil.getSecureDocumentBuilderFactory().newDocumentBuilder().newDocument();
        StringWriter writer = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            for (IDataSetDefinition d : dataSetDefinitions) {
                Element element = document.createElement("dataSetDefinition");
                String[] attributes = {"name", d.getName(), "description", d.getDescription(),
                        "usageType", String.valueOf(d.getUsageType()), "dsType", String.valueOf(d.getDsType()),
                        "dsName", d.getDsName(), "dsMember", d.getDsMember(), "prefixDSN", String.valueOf(d.isPrefixDSN()),
                        "dataClass", d.getDataClass(), "storageClass", d.getStorageClass(),
                        "managementClass", d.getManagementClass(), "genericUnit", d.getGenericUnit(),
                        "volumeSerial", d.getVolumeSerial(), "spaceUnits", d.getSpaceUnits(),
                        "primaryQuantity", d.getPrimaryQuantity(), "secondaryQuantity", d.getSecondaryQuantity(),
                        "directoryBlocks", d.getDirectoryBlocks(), "blockSize", d.getBlockSize(),
                        "recordLength", d.getRecordLength(), "recordFormat", d.getRecordFormat()};
                for (int i = 0; i < attributes.length; i += 2) {
                    if (attributes[i + 1] != null && !attributes[i + 1].isEmpty()) {
                        element.setAttribute(attributes[i], attributes[i + 1]);
                    }
                }
                transformer.transform(new DOMSource(element), new StreamResult(writer));
            }
        } catch (TransformerException e) {
            throw new ExportException(e.getMessage(), e);
        }
        return writer.toString();
    }
}
