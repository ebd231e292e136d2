// Stand-in for the system definition common library: a language definition item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;

import java.util.List;

public class LanguageDefinition extends SystemDefinition implements ILanguageDefinition {

    public List<String> getDefaultExtensions() {
        return list("defaultExtensions");
    }
}
