// Stand-in for the repository common library: a reference to an item in the repository.
package com.ibm.team.repository.common;

public interface IItemHandle {

    UUID getItemId();

    IItemType getItemType();

    boolean hasFullState();

    Object getOrigin();

    default boolean sameItemId(IItemHandle other) {
        return other != null && getItemId() != null && getItemId().equals(other.getItemId());
    }
}
