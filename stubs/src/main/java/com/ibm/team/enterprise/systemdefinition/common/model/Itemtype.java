// Stand-in for the system definition common model: the item types of a packaged language (an EMF enumerator).
package com.ibm.team.enterprise.systemdefinition.common.model;

import org.eclipse.emf.common.util.Enumerator;

public enum Itemtype implements Enumerator {
    ASM, COB;

    /** The value with this literal, or null. */
    public static Itemtype get(String literal) {
        for (Itemtype value : values()) {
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
