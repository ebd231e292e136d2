// Stand-in for the system definition common library: a system definition of the XML era, its values by name.
package com.ibm.team.enterprise.systemdefinition.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.team.enterprise.systemdefinition.common.validation.ISystemDefinitionValidator;
import com.ibm.team.enterprise.systemdefinition.common.validation.SystemDefinitionNameValidator;
import com.ibm.team.repository.common.UUID;

public abstract class SystemDefinition implements ISystemDefinition {

    private final String type;
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private boolean isNew = true;

    protected SystemDefinition(String type) {
        this.type = type;
        values.put("uuid", UUID.generate().getUuidValue());
    }

    public String getType() {
        return type;
    }

    public String getValue(String name) {
        return values.get(name);
    }

    /** The values by name, e.g. uuid, name, platform, projectArea, archived, usageType, defaultExtensions. */
    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }

    public void setValue(String name, String value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    public String getUuid() {
        return values.get("uuid");
    }

    public String getName() {
        return values.get("name");
    }

    public Platform getPlatform() {
        return values.containsKey("platform") ? Platform.valueOf(values.get("platform")) : null;
    }

    public String getProjectAreaUuid() {
        return values.get("projectArea");
    }

    public boolean isArchived() {
        return Boolean.parseBoolean(values.get("archived"));
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public ISystemDefinitionValidator[] getValidators() {
        return new ISystemDefinitionValidator[] { new SystemDefinitionNameValidator() };
    }

    @Override
    public String toString() {
        return type + values;
    }
}
