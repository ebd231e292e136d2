// Stand-in for the system definition common importer library: the allocation sizes of a language's data sets.
package com.ibm.team.enterprise.systemdefinition.common.importer;

public interface IImporterAllocationSize {

    enum AllocationSize {
        SMALL, MEDIUM, LARGE;

        /** The size with this literal, ignoring case, or null. */
        public static AllocationSize get(String literal) {
            for (AllocationSize size : values()) {
                if (size.name().equalsIgnoreCase(literal)) {
                    return size;
                }
            }
            return null;
        }
    }
}
