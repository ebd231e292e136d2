// Stand-in for the team server's system definition mapping service: the mappings kept in memory as XML by source type.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.team.enterprise.systemdefinition.common.mapping.ISystemDefinitionMapping;
import com.ibm.team.enterprise.systemdefinition.common.mapping.ISystemDefinitionMappingService;
import com.ibm.team.enterprise.systemdefinition.common.mapping.SystemDefinitionMappingParser;
import com.ibm.team.repository.common.TeamRepositoryException;

public class LocalSystemDefinitionMappingService implements ISystemDefinitionMappingService {

    private final Map<String, String> mappings = new ConcurrentHashMap<String, String>();
    private final LocalTeamRepository repository;

    public LocalSystemDefinitionMappingService(LocalTeamRepository repository) {
        this.repository = repository;
    }

    public String getMapping(String type) {
        return mappings.get(type);
    }

    public void saveMapping(String xml, String type) throws TeamRepositoryException {
        final ISystemDefinitionMapping mapping = new SystemDefinitionMappingParser().parse(xml);
        if (mapping == null || !mapping.getType().equals(type)) {
            throw new TeamRepositoryException("Not a mapping of " + type + ": " + xml);
        }
        mappings.put(type, xml);
    }

    public void deleteMapping(String type) throws TeamRepositoryException {
        if (mappings.remove(type) == null) {
            throw new TeamRepositoryException("No mapping of " + type);
        }
    }

    /** The item that a mapping to the target type gives for the source item, or null. */
    public String getMappedUuid(String uuid, String type) throws TeamRepositoryException {
        for (String xml : mappings.values()) {
            final ISystemDefinitionMapping mapping = new SystemDefinitionMappingParser().parse(xml);
            if (mapping.getTargetType().equals(type) && mapping.getEntries().containsKey(uuid)) {
                return mapping.getEntries().get(uuid);
            }
        }
        return null;
    }

    /** Whoever is logged in may change the mappings. */
    public boolean hasPermission() {
        return repository.loggedIn();
    }
}
