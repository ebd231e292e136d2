// Stand-in for the system definition common importer library: a @NAME@ to value pair for a template.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public interface IImporterToken {

    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);

    /** True when the token belongs to no step or to this one. */
    boolean sameStep(IImporterStep step);
}
