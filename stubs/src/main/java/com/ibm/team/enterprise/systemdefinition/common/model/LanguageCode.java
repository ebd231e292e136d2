// Stand-in for the system definition common model: the language codes of a language definition (an EMF enumerator).
package com.ibm.team.enterprise.systemdefinition.common.model;

import org.eclipse.emf.common.util.Enumerator;

public enum LanguageCode implements Enumerator {
    ASM, COB;

    /** The value with this literal, or null. */
    public static LanguageCode get(String literal) {
        for (LanguageCode value : values()) {
            if (value.getLiteral().equals(literal)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return ordinal();
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getLiteral() {
        return name();
    }
}
