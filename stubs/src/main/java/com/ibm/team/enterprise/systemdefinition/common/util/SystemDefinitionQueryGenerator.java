// Stand-in for the system definition common library: writes the SPARQL select queries over system definitions.
package com.ibm.team.enterprise.systemdefinition.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("nls")
public class SystemDefinitionQueryGenerator {

    private static final String PREFIX = "PREFIX sd: <urn:systemdefinition#>\n";

    public static String getSystemDefinitionUuidsForProjectAreaQuery(String projectAreaUuid, String type, String platform, boolean includeArchive) {
        return select(new String[] { "uuid" }, projectAreaUuid, type, platform, -1, includeArchive);
    }

    public static String getResourceDefinitionUuidsForProjectAreaQuery(String projectAreaUuid, String platform, int usageType, boolean includeArchive) {
        return select(new String[] { "uuid" }, projectAreaUuid, "resourcedefinition", platform, usageType, includeArchive);
    }

    public static String getSystemDefinitionHandlesQuery(String projectAreaUuid, String type, String platform, boolean includeArchived) {
        return select(new String[] { "uuid", "name", "type", "platform", "archived" }, projectAreaUuid, type, platform, -1, includeArchived);
    }

    /** A null value, a negative usage type or included archives leave that condition out. */
    private static String select(String[] variables, String projectAreaUuid, String type, String platform, int usageType, boolean includeArchived) {
        final Map<String, String> conditions = new LinkedHashMap<String, String>();
        conditions.put("projectArea", projectAreaUuid);
        conditions.put("type", type);
        conditions.put("platform", platform);
        conditions.put("usageType", usageType < 0 ? null : String.valueOf(usageType));
        conditions.put("archived", includeArchived ? null : "false");
        final StringBuilder query = new StringBuilder(PREFIX).append("SELECT");
        for (String variable : variables) {
            query.append(" ?").append(variable);
        }
        query.append("\nWHERE {\n");
        for (String variable : variables) {
            query.append("  ?def sd:").append(variable).append(" ?").append(variable).append(" .\n");
        }
        conditions.forEach((name, value) -> {
            if (value != null) {
                query.append("  ?def sd:").append(name).append(" \"").append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append("\" .\n");
            }
        });
        return query.append("}\n").toString();
    }
}
