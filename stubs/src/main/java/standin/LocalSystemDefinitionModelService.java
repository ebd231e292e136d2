// Stand-in for the team server's system definition model service: definition items in memory, with every saved state kept.
package standin;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.SystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IZosLanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionUtil;
import com.ibm.team.enterprise.systemdefinition.common.validation.SystemDefinitionValidationException;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class LocalSystemDefinitionModelService implements ISystemDefinitionModelService {

    private final LocalTeamRepository repository;
    /** The saved states of each item, oldest first; owned items are kept as handles. */
    private final Map<UUID, List<SystemDefinition>> states = new LinkedHashMap<>();
    private final Map<UUID, Timestamp> modified = new HashMap<>();
    private boolean smpeEnabled;

    public LocalSystemDefinitionModelService(LocalTeamRepository repository) {
        this.repository = repository;
    }

    public void setSMPEEnabled(boolean smpeEnabled) {
        this.smpeEnabled = smpeEnabled;
    }

    public boolean isSMPEEnabled() {
        return smpeEnabled;
    }

    public synchronized ISystemDefinitionHandle saveDefinition(ISystemDefinition definition) throws TeamRepositoryException {
        if (!definition.hasFullState()) {
            throw new TeamRepositoryException("Only a full item can be saved: " + definition.getItemId());
        }
        if (definition.getName() == null || definition.getName().isBlank()) {
            throw new SystemDefinitionValidationException("A " + definition.getItemType().getName() + " needs a name.");
        }
        // Any full item is appended as the new latest state, even one copied from an older state,
        // whereas the real item repository refuses a save whose state id is not the latest, with a
        // StaleDataException.
        final List<SystemDefinition> history = states.computeIfAbsent(definition.getItemId(), id -> new ArrayList<>());
        final SystemDefinition state = copy((SystemDefinition) definition, false);
        state.setStateId(UUID.generate());
        history.add(state);
        // Modified times come from this JVM's clock at save time and, like the states, live only
        // in memory, so they are gone with this service, unlike the real server, which keeps them.
        modified.put(state.getStateId(), new Timestamp(System.currentTimeMillis()));
        return (ISystemDefinitionHandle) state.getItemHandle();
    }

    public synchronized ISystemDefinitionHandle deleteDefinition(ISystemDefinitionHandle handle) throws TeamRepositoryException {
        if (states.remove(handle.getItemId()) == null) {
            throw new ItemNotFoundException("No system definition " + handle.getItemId());
        }
        return handle;
    }

    public synchronized ISystemDefinition fetchDefinition(ISystemDefinitionHandle handle, String[] properties) throws TeamRepositoryException {
        return partial(copy(current(handle), false), properties);
    }

    public synchronized ISystemDefinition fetchDefinitionComplete(ISystemDefinitionHandle handle) throws TeamRepositoryException {
        return copy(current(handle), true);
    }

    public synchronized ISystemDefinition[] fetchDefinitions(ISystemDefinitionHandle[] handles, String[] properties) {
        return Arrays.stream(handles).map(h -> states.containsKey(h.getItemId()) ? partial(copy(latest(h.getItemId()), false), properties) : null)
                .toArray(ISystemDefinition[]::new);
    }

    public synchronized ISystemDefinition[] fetchDefinitionsComplete(ISystemDefinitionHandle[] handles) {
        return Arrays.stream(handles).map(h -> states.containsKey(h.getItemId()) ? copy(latest(h.getItemId()), true) : null).toArray(ISystemDefinition[]::new);
    }

    public synchronized ISystemDefinition[] findSystemDefinitions(IItemType type, IProjectAreaHandle projectArea, int usageType, boolean includeArchived, String[] properties) {
        return find(type, projectArea, usageType, includeArchived).stream().map(d -> partial(copy(d, false), properties)).toArray(ISystemDefinition[]::new);
    }

    public synchronized ISystemDefinition[] findSystemDefinitionsComplete(IItemType type, IProjectAreaHandle projectArea, int usageType, boolean includeArchived) {
        return find(type, projectArea, usageType, includeArchived).stream().map(d -> copy(d, true)).toArray(ISystemDefinition[]::new);
    }

    public synchronized ISystemDefinitionHandle[] findSystemDefinitionHandles(IItemType type, IProjectAreaHandle projectArea, int usageType, boolean includeArchived) {
        return find(type, projectArea, usageType, includeArchived).stream().map(d -> d.getItemHandle()).toArray(ISystemDefinitionHandle[]::new);
    }

    public boolean hasSystemDefinitions(IProjectAreaHandle projectArea, IItemType type, int usageType, boolean includeArchived) {
        return !find(type, projectArea, usageType, includeArchived).isEmpty();
    }

    /** The item's state with that id (null: the latest), or null when there is none of that type. */
    public synchronized ISystemDefinition findSystemDefinition(String itemId, String stateId, IItemType type) {
        final SystemDefinition state = state(itemId, stateId);
        return state == null || !SystemDefinitionUtil.isTypeOf(state.getItemType(), type) ? null : copy(state, false);
    }

    public synchronized ISystemDefinition findSystemDefinitionComplete(String itemId, String stateId, IItemType type) {
        final SystemDefinition state = state(itemId, stateId);
        return state == null || !SystemDefinitionUtil.isTypeOf(state.getItemType(), type) ? null : copy(state, true);
    }

    /** The first saved definition of the type with that name, or null. */
    public ISystemDefinition findSystemDefinitionByName(String name, IItemType type) {
        return first(d -> SystemDefinitionUtil.isTypeOf(d.getItemType(), type) && d.getName().equals(name), false);
    }

    /** The saved states, oldest first, each with what it changed from the one before. */
    public synchronized ChangeLogDTO[] computeHistory(ISystemDefinitionHandle handle) throws TeamRepositoryException {
        current(handle);
        final List<ChangeLogDTO> result = new ArrayList<>();
        SystemDefinition before = null;
        for (SystemDefinition state : states.get(handle.getItemId())) {
            result.add(new ChangeLogDTO(state.getStateId().getUuidValue(), modified.get(state.getStateId()), changes(before, state)));
            before = state;
        }
        return result.toArray(new ChangeLogDTO[0]);
    }

    public synchronized Timestamp getModifiedDateByStateId(ISystemDefinitionHandle handle) throws TeamRepositoryException {
        final UUID stateId = ((ISystemDefinition) handle).getStateId();
        final SystemDefinition state = state(handle.getItemId().getUuidValue(), stateId == null ? null : stateId.getUuidValue());
        if (state == null) {
            throw new ItemNotFoundException("No state " + stateId + " of " + handle.getItemId());
        }
        return modified.get(state.getStateId());
    }

    /** The first language definition whose default extensions hold the extension of the file, or null. */
    public ILanguageDefinition getDefaultLanguageDefinition(String filePath) {
        return (ILanguageDefinition) first(defaultLanguage(filePath), false);
    }

    public ILanguageDefinition getDefaultLanguageDefinitionComplete(String filePath) {
        return (ILanguageDefinition) first(defaultLanguage(filePath), true);
    }

    /** The z/OS languages whose SMPE packaging item has a name that matches the pattern (a regular expression). */
    public synchronized IZosLanguageDefinition[] getPackagingFolderLanguageDefinitions(String pattern) throws ItemNotFoundException {
        final List<IZosLanguageDefinition> result = new ArrayList<>();
        for (SystemDefinition language : find(IZosLanguageDefinition.ITEM_TYPE, null, -1, false)) {
            final IItemHandle packaging = ((IZosLanguageDefinition) language).getSmpePackaging();
            if (packaging != null && states.containsKey(packaging.getItemId()) && latest(packaging.getItemId()).getName().matches(pattern)) {
                result.add((IZosLanguageDefinition) copy(language, false));
            }
        }
        if (result.isEmpty()) {
            throw new ItemNotFoundException("No packaging folder language matches " + pattern);
        }
        return result.toArray(new IZosLanguageDefinition[0]);
    }

    private Predicate<SystemDefinition> defaultLanguage(String filePath) {
        final String name = filePath.substring(filePath.replace('\\', '/').lastIndexOf('/') + 1);
        final String extension = name.substring(name.lastIndexOf('.') + 1);
        return d -> d instanceof ILanguageDefinition && !d.isArchived() && name.contains(".")
                && ((ILanguageDefinition) d).getDefaultExtensions().stream().anyMatch(extension::equalsIgnoreCase);
    }

    private synchronized SystemDefinition first(Predicate<SystemDefinition> test, boolean complete) {
        return states.values().stream().map(h -> h.get(h.size() - 1)).filter(test).findFirst().map(d -> copy(d, complete)).orElse(null);
    }

    private synchronized List<SystemDefinition> find(IItemType type, IProjectAreaHandle projectArea, int usageType, boolean includeArchived) {
        final List<SystemDefinition> result = new ArrayList<>();
        for (List<SystemDefinition> history : states.values()) {
            final SystemDefinition d = history.get(history.size() - 1);
            if (SystemDefinitionUtil.isTypeOf(d.getItemType(), type) && (projectArea == null || projectArea.sameItemId(d.getProjectArea()))
                    && (usageType == -1 || d instanceof IResourceDefinition && ((IResourceDefinition) d).getUsageType() == usageType)
                    && (includeArchived || !d.isArchived())) {
                result.add(d);
            }
        }
        return result;
    }

    private synchronized SystemDefinition current(ISystemDefinitionHandle handle) throws ItemNotFoundException {
        if (!states.containsKey(handle.getItemId())) {
            throw new ItemNotFoundException("No system definition " + handle.getItemId());
        }
        return latest(handle.getItemId());
    }

    private SystemDefinition latest(UUID itemId) {
        final List<SystemDefinition> history = states.get(itemId);
        return history.get(history.size() - 1);
    }

    private SystemDefinition state(String itemId, String stateId) {
        final List<SystemDefinition> history = states.get(UUID.valueOf(itemId));
        if (history == null) {
            return null;
        }
        return stateId == null ? history.get(history.size() - 1)
                : history.stream().filter(s -> s.getStateId().getUuidValue().equals(stateId)).findFirst().orElse(null);
    }

    /** A protected copy: owned items become handles, or their latest full states when complete. */
    private SystemDefinition copy(SystemDefinition item, boolean complete) {
        final SystemDefinition copy = EcoreUtil.copy(item);
        copy.setItemId(item.getItemId());
        copy.setStateId(item.getStateId());
        copy.setFullState(true);
        copy.setComplete(complete);
        copy.setOrigin(repository);
        for (EStructuralFeature feature : copy.eClass().getEAllStructuralFeatures()) {
            final Object value = copy.eGet(feature);
            if (value instanceof Map) {
                copy.eSet(feature, new HashMap<>((Map<?, ?>) value));
            } else if (feature instanceof EReference && feature.isMany()) {
                final List<Object> owned = new ArrayList<>();
                for (Object child : (List<?>) value) {
                    owned.add(owned(child, complete));
                }
                copy.eSet(feature, owned);
            } else if (feature instanceof EReference && value != null) {
                copy.eSet(feature, owned(value, complete));
            }
        }
        copy.protect();
        return copy;
    }

    private Object owned(Object child, boolean complete) {
        final UUID itemId = ((SystemDefinition) child).getItemId();
        if (complete && states.containsKey(itemId)) {
            return copy(latest(itemId), true);
        }
        return ((SystemDefinition) child).getItemType().createItemHandle(itemId, null);
    }

    /** Leaves only the given properties set; null keeps all. */
    private static SystemDefinition partial(SystemDefinition item, String[] properties) {
        if (item != null && properties != null) {
            for (EStructuralFeature feature : item.eClass().getEAllStructuralFeatures()) {
                if (!Arrays.asList(properties).contains(feature.getName())) {
                    item.eUnset(feature);
                }
            }
        }
        return item;
    }

    private static String changes(SystemDefinition before, SystemDefinition after) {
        if (before == null) {
            return "created";
        }
        final List<String> changed = new ArrayList<>();
        for (EStructuralFeature feature : after.eClass().getEAllStructuralFeatures()) {
            if (!Objects.equals(value(before.eGet(feature)), value(after.eGet(feature)))) {
                changed.add(feature.getName());
            }
        }
        return changed.isEmpty() ? "no change" : String.join(", ", changed);
    }

    /** A value to compare: owned items by their item ids. */
    private static Object value(Object value) {
        if (value instanceof List) {
            return ((List<?>) value).stream().map(LocalSystemDefinitionModelService::value).toList();
        }
        return value instanceof SystemDefinition ? ((SystemDefinition) value).getItemId() : value;
    }
}
