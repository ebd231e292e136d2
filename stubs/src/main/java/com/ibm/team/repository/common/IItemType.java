// Stand-in for the repository common library: the type of an item, which creates its items and handles.
package com.ibm.team.repository.common;

public interface IItemType {

    String getName();

    IItemHandle createItemHandle(UUID itemId, UUID stateId);

    IItem createItem();
}
