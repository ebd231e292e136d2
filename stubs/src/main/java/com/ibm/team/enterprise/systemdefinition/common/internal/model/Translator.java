// Stand-in for the system definition common library: a translator item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.ITranslator;

public class Translator extends SystemDefinition implements ITranslator {
}
