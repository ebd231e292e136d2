// Stand-in for the repository common library: an item with its state.
package com.ibm.team.repository.common;

public interface IItem extends IItemHandle {

    UUID getStateId();

    IItemHandle getItemHandle();
}
