// Stand-in for the system definition common importer library: a build engine of an importer project.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public interface IImporterEngine {

    String getId();

    Enumerator getType();

    IImporterProperties getProperties();

    List<IImporterToken> createTokenList() throws ImporterException;

    /** Engine types; the name selects the engine template. */
    enum EngineType implements Enumerator {
        /** A build engine that the team server starts. */
        JBE;

        public int getValue() { return ordinal(); }
        public String getName() { return name(); }
        public String getLiteral() { return name(); }
    }
}
