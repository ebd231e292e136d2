// Stand-in for the rdf query common library: reads a select query result feed (SPARQL query results XML format).
package com.ibm.team.enterprise.rdf.query.common.select.result;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SelectResultFeedParser {

    public List<SelectResult> parse(InputStream feed) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        final NodeList rows = factory.newDocumentBuilder().parse(feed).getElementsByTagName("result");
        final List<SelectResult> results = new ArrayList<SelectResult>();
        for (int i = 0; i < rows.getLength(); i++) {
            final SelectResult result = new SelectResult();
            final NodeList bindings = ((Element) rows.item(i)).getElementsByTagName("binding");
            for (int j = 0; j < bindings.getLength(); j++) {
                final Element binding = (Element) bindings.item(j);
                result.getBindings().add(new Binding(binding.getAttribute("name"), binding.getTextContent()));
            }
            results.add(result);
        }
        return results;
    }
}
