// Stand-in for the repository common library: the EMF base of item handles and items (ids, full state, protection, origin).
package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public abstract class ItemHandle extends DynamicEObjectImpl implements IItem {

    private UUID itemId;
    private UUID stateId;
    private boolean fullState;
    private boolean isProtected;
    private Object origin;

    public UUID getItemId() {
        return itemId;
    }

    public void setItemId(UUID itemId) {
        this.itemId = itemId;
    }

    public UUID getStateId() {
        return stateId;
    }

    public void setStateId(UUID stateId) {
        this.stateId = stateId;
    }

    public boolean hasFullState() {
        return fullState;
    }

    public void setFullState(boolean fullState) {
        this.fullState = fullState;
    }

    public boolean isNewItem() {
        return stateId == null;
    }

    public Object getOrigin() {
        return origin;
    }

    public void setOrigin(Object origin) {
        this.origin = origin;
    }

    public void protect() {
        isProtected = true;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void unprotect() {
        isProtected = false;
    }

    public IItemHandle getItemHandle() {
        return getItemType().createItemHandle(itemId, stateId);
    }

    @Override
    public String toString() {
        return eClass().getName() + "(" + itemId + ", state " + stateId + ")";
    }
}
