// Stand-in for the system definition common library: a language definition of the XML era.
package com.ibm.team.enterprise.systemdefinition.common;

public class LanguageDefinition extends SystemDefinition implements ILanguageDefinition {

    public LanguageDefinition() {
        super("languagedefinition");
    }
}
