// Stand-in for the system definition common library: a language definition.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

import java.util.List;

public interface ILanguageDefinition extends ISystemDefinition {

    IItemType ITEM_TYPE = ModelTypes.LANGUAGE_DEFINITION;

    /** The file extensions for which this language is the default. */
    List<String> getDefaultExtensions();
}
