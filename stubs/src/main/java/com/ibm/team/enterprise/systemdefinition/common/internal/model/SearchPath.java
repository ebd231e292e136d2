// Stand-in for the system definition common library: a search path item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath;

public class SearchPath extends SystemDefinition implements ISearchPath {
}
