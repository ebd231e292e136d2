// Stand-in for the system definition common library: the base of the definition items, reading and writing their EMF features.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemHandle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SystemDefinition extends ItemHandle implements ISystemDefinition {

    private boolean complete;

    protected Object get(String feature) {
        return eGet(eClass().getEStructuralFeature(feature));
    }

    protected void set(String feature, Object value) {
        eSet(eClass().getEStructuralFeature(feature), value);
    }

    @SuppressWarnings("unchecked")
    protected <T> List<T> list(String feature) {
        return (List<T>) get(feature);
    }

    @SuppressWarnings("unchecked")
    protected <K, V> Map<K, V> map(String feature) {
        if (get(feature) == null) {
            set(feature, new HashMap<K, V>());
        }
        return (Map<K, V>) get(feature);
    }

    public IItemType getItemType() {
        return ModelTypes.typeOf(eClass());
    }

    /** Whether the owned items were fetched in full with this item. */
    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getName() {
        return (String) get("name");
    }

    public void setName(String name) {
        set("name", name);
    }

    public String getDescription() {
        return (String) get("description");
    }

    public void setDescription(String description) {
        set("description", description);
    }

    public boolean isArchived() {
        return (Boolean) get("archived");
    }

    public IProjectAreaHandle getProjectArea() {
        return (IProjectAreaHandle) get("projectArea");
    }

    public void setProjectArea(IProjectAreaHandle projectArea) {
        set("projectArea", projectArea);
    }

    @Override
    public String toString() {
        return getItemType().getName() + " " + (hasFullState() ? getName() : getItemId());
    }
}
