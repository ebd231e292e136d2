// Stand-in for the process common library: one element of an advisor's process configuration.
package com.ibm.team.process.common;

public interface IProcessConfigurationElement {

    IProcessConfigurationElement[] getChildren();

    String getAttribute(String name);
}
