// Stand-in for the SCM common library: one folder or file on the path from a component's root, by name.
package com.ibm.team.scm.common.dto;

public interface INameItemPair {

    String getName();
}
