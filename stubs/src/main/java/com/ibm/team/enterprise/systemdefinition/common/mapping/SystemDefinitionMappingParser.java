// Stand-in for the system definition common library: a system definition mapping as XML and back.
package com.ibm.team.enterprise.systemdefinition.common.mapping;

import java.io.StringReader;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.ibm.team.repository.common.TeamRepositoryException;

@SuppressWarnings("nls")
public class SystemDefinitionMappingParser {

    /** No XML (no mapping kept) gives null. */
    public ISystemDefinitionMapping parse(String xml) throws TeamRepositoryException {
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            final Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            final SystemDefinitionMapping mapping = new SystemDefinitionMapping(root.getAttribute("type"), root.getAttribute("targetType"));
            final NodeList entries = root.getElementsByTagName("entry");
            for (int i = 0; i < entries.getLength(); i++) {
                final Element entry = (Element) entries.item(i);
                mapping.getEntries().put(entry.getAttribute("source"), entry.getAttribute("target"));
            }
            return mapping;
        } catch (Exception e) {
            throw new TeamRepositoryException("Not a system definition mapping: " + xml, e);
        }
    }

    public String toXML(ISystemDefinitionMapping mapping) {
        final StringBuilder xml = new StringBuilder("<mapping type=\"").append(escape(mapping.getType()))
                .append("\" targetType=\"").append(escape(mapping.getTargetType())).append("\">");
        for (Map.Entry<String, String> entry : mapping.getEntries().entrySet()) {
            xml.append("<entry source=\"").append(escape(entry.getKey())).append("\" target=\"").append(escape(entry.getValue())).append("\"/>");
        }
        return xml.append("</mapping>").toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
