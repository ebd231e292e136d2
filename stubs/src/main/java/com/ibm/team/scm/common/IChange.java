// Stand-in for the SCM common library: the change of one file or folder in a change set.
package com.ibm.team.scm.common;

public interface IChange {

    int kind();

    IVersionableHandle afterState();
}
