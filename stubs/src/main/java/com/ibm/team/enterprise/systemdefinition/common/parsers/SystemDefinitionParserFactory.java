// Stand-in for the system definition common library: picks the parser for a system definition or its XML.
package com.ibm.team.enterprise.systemdefinition.common.parsers;

import java.util.Map;
import java.util.function.Supplier;

import org.w3c.dom.Element;

import com.ibm.team.enterprise.systemdefinition.common.FunctionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionParser;
import com.ibm.team.enterprise.systemdefinition.common.LanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.SearchPath;
import com.ibm.team.enterprise.systemdefinition.common.SystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.Translator;
import com.ibm.team.enterprise.systemdefinition.common.VersionDefinition;

public class SystemDefinitionParserFactory {

    private static final Map<String, Supplier<SystemDefinition>> TYPES = Map.of(
            "languagedefinition", LanguageDefinition::new,
            "translator", Translator::new,
            "searchpath", SearchPath::new,
            "resourcedefinition", ResourceDefinition::new,
            "functiondefinition", FunctionDefinition::new,
            "versiondefinition", VersionDefinition::new);

    private ISystemDefinitionParser forType(String type) {
        return TYPES.containsKey(type) ? new SystemDefinitionParser(type, TYPES.get(type)) : null;
    }

    public ISystemDefinitionParser getSystemDefinitionParser(String xml) {
        final Element root = xml == null ? null : SystemDefinitionParser.read(xml);
        return root == null ? null : forType(root.getTagName());
    }

    public ISystemDefinitionParser getResourceDefinitionParser(String xml) {
        final Element root = xml == null ? null : SystemDefinitionParser.read(xml);
        return root != null && "resourcedefinition".equals(root.getTagName()) ? forType("resourcedefinition") : null;
    }

    public ISystemDefinitionParser getSystemDefinitionParser(ISystemDefinition systemDefinition) {
        return forType(systemDefinition.getType());
    }
}
