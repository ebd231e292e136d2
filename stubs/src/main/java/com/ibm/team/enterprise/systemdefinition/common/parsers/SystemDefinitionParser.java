// Stand-in for the system definition common library: the XML form of a system definition, one element per value under an element named by its type.
package com.ibm.team.enterprise.systemdefinition.common.parsers;

import java.io.StringReader;
import java.util.Map;
import java.util.function.Supplier;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionParser;
import com.ibm.team.enterprise.systemdefinition.common.SystemDefinition;
import com.ibm.team.repository.common.TeamRepositoryException;

public class SystemDefinitionParser implements ISystemDefinitionParser {

    private final String type;
    private final Supplier<SystemDefinition> creator;

    public SystemDefinitionParser(String type, Supplier<SystemDefinition> creator) {
        this.type = type;
        this.creator = creator;
    }

    /** The root element of the XML, or null if it is not XML. */
    static Element read(String xml) {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    public ISystemDefinition parse(String xml) throws TeamRepositoryException {
        final Element root = xml == null ? null : read(xml);
        if (root == null || !type.equals(root.getTagName())) {
            throw new TeamRepositoryException("Not a " + type + ": " + xml);
        }
        final SystemDefinition definition = creator.get();
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                definition.setValue(child.getNodeName(), child.getTextContent());
            }
        }
        definition.setIsNew(false);
        return definition;
    }

    public String convertToXml(ISystemDefinition systemDefinition) throws TeamRepositoryException {
        if (!type.equals(systemDefinition.getType()) || !(systemDefinition instanceof SystemDefinition)) {
            throw new TeamRepositoryException("Not a " + type + ": " + systemDefinition);
        }
        final StringBuilder xml = new StringBuilder("<").append(type).append('>');
        for (Map.Entry<String, String> value : ((SystemDefinition) systemDefinition).getValues().entrySet()) {
            xml.append('<').append(value.getKey()).append('>').append(escape(value.getValue())).append("</").append(value.getKey()).append('>');
        }
        return xml.append("</").append(type).append('>').toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
