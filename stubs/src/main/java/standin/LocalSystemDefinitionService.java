// Stand-in for the team server's system definition service: definitions kept in memory as XML by slug, every saved state kept.
package standin;

import java.io.StringReader;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionParser;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionService;
import com.ibm.team.enterprise.systemdefinition.common.SystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.enterprise.systemdefinition.common.parsers.SystemDefinitionParserFactory;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionUtil;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;

@SuppressWarnings("nls")
public class LocalSystemDefinitionService implements ISystemDefinitionService {

    /** A triple pattern of the queries that SystemDefinitionQueryGenerator writes: ?def sd:name ?var . or ?def sd:name "value" . */
    private static final Pattern TRIPLE = Pattern.compile("\\?def\\s+sd:(\\w+)\\s+(?:\\?(\\w+)|\"((?:[^\"\\\\]|\\\\.)*)\")\\s*\\.");
    private static final Pattern SELECT = Pattern.compile("SELECT((?:\\s+\\?\\w+)+)\\s+WHERE\\s*\\{");

    /** One saved state of a definition. */
    private static final class State {
        final String stateId = UUID.generate().getUuidValue();
        final Instant modified = Instant.now();
        final String xml;
        final Map<String, String> row = new LinkedHashMap<String, String>();

        State(String xml, SystemDefinition definition, String projectAreaUuid) {
            this.xml = xml;
            row.putAll(definition.getValues());
            row.put("type", definition.getType());
            row.put("archived", String.valueOf(definition.isArchived()));
            if (projectAreaUuid != null) {
                row.put("projectArea", projectAreaUuid);
            }
        }
    }

    /** Slug to the states of its definition, oldest first. */
    private final Map<String, List<State>> store = new LinkedHashMap<String, List<State>>();
    /** One service per repository, kept by it. */
    public LocalSystemDefinitionService(LocalTeamRepository repository) {
    }

    private synchronized String save(String type, String slug, String xml, String projectAreaUuid, Boolean isNew) throws TeamRepositoryException {
        final ISystemDefinitionParser parser = new SystemDefinitionParserFactory().getSystemDefinitionParser(xml);
        if (parser == null) {
            throw new TeamRepositoryException("Not a system definition: " + xml);
        }
        final SystemDefinition definition = (SystemDefinition) parser.parse(xml);
        if (type != null && !type.equals(definition.getType()) || !slug.equals(SystemDefinitionUtil.createSystemDefinitionSlug(definition))) {
            throw new TeamRepositoryException("The " + definition.getType() + " " + definition.getUuid() + " cannot be saved as " + type + " " + slug);
        }
        if (isNew != null && isNew == store.containsKey(slug)) {
            throw new TeamRepositoryException(isNew ? "The system definition " + slug + " already exists" : "The system definition " + slug + " does not exist");
        }
        final State state = new State(xml, definition, projectAreaUuid);
        store.computeIfAbsent(slug, key -> new ArrayList<State>()).add(state);
        // The time stamp returned is this JVM's clock as an ISO-8601 instant, and every state
        // lives only in this map, so nothing outlasts the service, unlike the real server's store.
        return state.modified.toString();
    }

    private synchronized String delete(String type, String slug, String projectAreaUuid) throws TeamRepositoryException {
        final State latest = latest(slug, type);
        if (latest == null || !String.valueOf(projectAreaUuid).equals(latest.row.get("projectArea"))) {
            throw new TeamRepositoryException("No " + type + " " + slug + " in project area " + projectAreaUuid);
        }
        store.remove(slug);
        return Instant.now().toString();
    }

    private State latest(String slug, String type) {
        final List<State> states = store.get(slug);
        final State latest = states == null ? null : states.get(states.size() - 1);
        return latest == null || type != null && !type.equals(latest.row.get("type")) ? null : latest;
    }

    private State state(String uuid, String stateId, String type) throws TeamRepositoryException {
        final State latest = latest(SystemDefinitionUtil.createSystemDefinitionSlug(uuid), type);
        if (latest != null && stateId != null) {
            for (State state : store.get(SystemDefinitionUtil.createSystemDefinitionSlug(uuid))) {
                if (state.stateId.equals(stateId)) {
                    return state;
                }
            }
            return null;
        }
        return latest;
    }

    /** The latest states whose row holds each condition's value (a null value is no condition), modified after ifModifiedSince. */
    private synchronized List<State> find(Map<String, String> conditions, String ifModifiedSince) throws TeamRepositoryException {
        final Instant since;
        try {
            since = ifModifiedSince == null ? null : Instant.parse(ifModifiedSince);
        } catch (RuntimeException e) {
            throw new TeamRepositoryException("Not a time stamp: " + ifModifiedSince, e);
        }
        final List<State> found = new ArrayList<State>();
        for (String slug : store.keySet()) {
            final State state = latest(slug, null);
            if ((since == null || state.modified.isAfter(since)) && conditions.entrySet().stream()
                    .allMatch(c -> c.getValue() == null || c.getValue().equals(state.row.get(c.getKey())))) {
                found.add(state);
            }
        }
        return found;
    }

    private static Map<String, String> conditions(UUID projectAreaUuid, String platform, String type, int usageType, boolean includeArchived) {
        final Map<String, String> conditions = new LinkedHashMap<String, String>();
        conditions.put("projectArea", projectAreaUuid == null ? null : projectAreaUuid.getUuidValue());
        conditions.put("platform", platform);
        conditions.put("type", type);
        conditions.put("usageType", usageType < 0 ? null : String.valueOf(usageType));
        conditions.put("archived", includeArchived ? null : "false");
        return conditions;
    }

    private static String handles(List<State> states) {
        final JSONArray handles = new JSONArray();
        for (State state : states) {
            final JSONObject handle = new JSONObject();
            for (String name : new String[] { "uuid", "name", "type", "platform", "projectArea" }) {
                handle.put(name, state.row.get(name));
            }
            handle.put("archived", Boolean.valueOf(state.row.get("archived")));
            handles.add(handle);
        }
        return handles.toString();
    }

    /** Answers a query that SystemDefinitionQueryGenerator wrote, as a SPARQL query results XML feed. */
    public String runSelectQuery2(String sparql, String ifModifiedSince) throws TeamRepositoryException {
        final Matcher select = SELECT.matcher(sparql);
        if (!select.find()) {
            throw new TeamRepositoryException("Not a select query: " + sparql);
        }
        final Map<String, String> conditions = new LinkedHashMap<String, String>();
        final Map<String, String> variables = new LinkedHashMap<String, String>();
        // Only triple patterns of the form ?def sd:name ?var or ?def sd:name "literal" are read,
        // all on one subject; FILTER, OPTIONAL, UNION and any other SPARQL construct are skipped
        // without error, where a SPARQL endpoint would evaluate them.
        for (Matcher triple = TRIPLE.matcher(sparql.substring(select.end())); triple.find();) {
            if (triple.group(2) != null) {
                variables.put(triple.group(2), triple.group(1));
            } else {
                conditions.put(triple.group(1), triple.group(3).replaceAll("\\\\(.)", "$1"));
            }
        }
        final StringBuilder feed = new StringBuilder("<sparql xmlns=\"http://www.w3.org/2005/sparql-results#\"><head>");
        final String[] selected = select.group(1).trim().split("\\s+");
        for (String variable : selected) {
            feed.append("<variable name=\"").append(variable.substring(1)).append("\"/>");
        }
        feed.append("</head><results>");
        for (State state : find(conditions, ifModifiedSince)) {
            if (variables.values().stream().allMatch(state.row::containsKey)) {
                feed.append("<result>");
                for (String variable : selected) {
                    final String value = state.row.get(variables.get(variable.substring(1)));
                    if (value != null) {
                        feed.append("<binding name=\"").append(variable.substring(1)).append("\"><literal>")
                                .append(value.replace("&", "&amp;").replace("<", "&lt;")).append("</literal></binding>");
                    }
                }
                feed.append("</result>");
            }
        }
        return feed.append("</results></sparql>").toString();
    }

    public String runSelectQuery(String sparql) throws TeamRepositoryException {
        return runSelectQuery2(sparql, null);
    }

    public synchronized void deleteSystemDefinition(String slug) throws TeamRepositoryException {
        if (store.remove(slug) == null) {
            throw new TeamRepositoryException("The system definition " + slug + " does not exist");
        }
    }

    public String updateSystemDefinition(String slug, String xml) throws TeamRepositoryException {
        return save(null, slug, xml, null, null);
    }

    public String saveLanguageDefinition(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException {
        return save("languagedefinition", slug, xml, projectAreaUuid, isNew);
    }

    public String saveTranslator(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException {
        return save("translator", slug, xml, projectAreaUuid, isNew);
    }

    public String saveSearchPath(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException {
        return save("searchpath", slug, xml, projectAreaUuid, isNew);
    }

    public String saveResourceDefinition(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException {
        return save("resourcedefinition", slug, xml, projectAreaUuid, isNew);
    }

    public String saveFunctionDefinition(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException {
        return save("functiondefinition", slug, xml, projectAreaUuid, isNew);
    }

    public String saveVersionDefinition(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException {
        return save("versiondefinition", slug, xml, projectAreaUuid, isNew);
    }

    public String deleteLanguageDefinition(String slug, String projectAreaUuid) throws TeamRepositoryException {
        return delete("languagedefinition", slug, projectAreaUuid);
    }

    public String deleteTranslator(String slug, String projectAreaUuid) throws TeamRepositoryException {
        return delete("translator", slug, projectAreaUuid);
    }

    public String deleteSearchPath(String slug, String projectAreaUuid) throws TeamRepositoryException {
        return delete("searchpath", slug, projectAreaUuid);
    }

    public String deleteResourceDefinition(String slug, String projectAreaUuid) throws TeamRepositoryException {
        return delete("resourcedefinition", slug, projectAreaUuid);
    }

    public String deleteFunctionDefinition(String slug, String projectAreaUuid) throws TeamRepositoryException {
        return delete("functiondefinition", slug, projectAreaUuid);
    }

    public String deleteVersionDefinition(String slug, String projectAreaUuid) throws TeamRepositoryException {
        return delete("versiondefinition", slug, projectAreaUuid);
    }

    public synchronized String getSystemDefinitionWithRevision(String uuid, String revision, String type) throws TeamRepositoryException {
        final State state = state(uuid, revision, type);
        return state == null ? null : state.xml;
    }

    /** The first language definition whose defaultExtensions (comma separated) hold the file's extension. */
    public String getDefaultLanguageDefinition(String filePath) throws TeamRepositoryException {
        final String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        if (!name.contains(".")) {
            return null;
        }
        final String extension = name.substring(name.lastIndexOf('.') + 1);
        for (State state : find(conditions(null, null, "languagedefinition", -1, false), null)) {
            for (String candidate : String.valueOf(state.row.get("defaultExtensions")).split(",")) {
                if (candidate.trim().equalsIgnoreCase(extension)) {
                    return state.xml;
                }
            }
        }
        return null;
    }

    public synchronized String getSystemDefinitionHandle(UUID uuid, String type) throws TeamRepositoryException {
        final State state = latest(SystemDefinitionUtil.createSystemDefinitionSlug(uuid.getUuidValue()), type);
        return handles(state == null ? List.of() : List.of(state));
    }

    public String getAllSystemDefinitionHandles(UUID projectAreaUuid, String platform, String type, int usageType, boolean includeArchived,
            String ifModifiedSince) throws TeamRepositoryException {
        return handles(find(conditions(projectAreaUuid, platform, type, usageType, includeArchived), ifModifiedSince));
    }

    public boolean hasSystemDefinitions(UUID projectAreaUuid, String platform, String type, int usageType, boolean includeArchived,
            String ifModifiedSince) throws TeamRepositoryException {
        return !find(conditions(projectAreaUuid, platform, type, usageType, includeArchived), ifModifiedSince).isEmpty();
    }

    /** This server answers every query from the store and keeps no query cache to clear. */
    public void deleteQueryCache(String type) {
    }

    /** The states up to the given one (null: all), each with the names of the values it changed. */
    public synchronized ChangeLogDTO[] computeHistory(String uuid, String stateId, String type) throws TeamRepositoryException {
        if (state(uuid, stateId, type) == null) {
            throw new TeamRepositoryException("No state " + stateId + " of the " + type + " " + uuid);
        }
        final List<ChangeLogDTO> history = new ArrayList<ChangeLogDTO>();
        State before = null;
        for (State state : store.get(SystemDefinitionUtil.createSystemDefinitionSlug(uuid))) {
            final List<String> changed = new ArrayList<String>();
            for (String name : state.row.keySet()) {
                if (before != null && !state.row.get(name).equals(before.row.get(name))) {
                    changed.add(name);
                }
            }
            history.add(new ChangeLogDTO(state.stateId, Timestamp.from(state.modified), before == null ? "created" : String.join(",", changed)));
            if (state.stateId.equals(stateId)) {
                break;
            }
            before = state;
        }
        return history.toArray(new ChangeLogDTO[0]);
    }

    public synchronized String getLatestStateId(String uuid, String type) throws TeamRepositoryException {
        final State state = state(uuid, null, type);
        return state == null ? null : state.stateId;
    }

    public synchronized Timestamp getModifiedDateByStateId(String uuid, String stateId, String type) throws TeamRepositoryException {
        final State state = state(uuid, stateId, type);
        if (state == null) {
            throw new TeamRepositoryException("No state " + stateId + " of the " + type + " " + uuid);
        }
        return Timestamp.from(state.modified);
    }
}
