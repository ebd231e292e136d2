// Stand-in for the SCM common library: the path of a versionable in a configuration, from the root folder down.
package com.ibm.team.scm.common.dto;

import java.util.List;

public interface IAncestorReport {

    List<INameItemPair> getNameItemPairs();
}
