// Stand-in for the SCM server and its client: repository workspaces and streams, their components, folders, files and change sets.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.common.IFileItemHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IConfiguration;
import com.ibm.team.scm.client.IVersionableManager;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.common.IChange;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IAncestorReport;
import com.ibm.team.scm.common.dto.INameItemPair;

public class LocalWorkspaceManager implements IWorkspaceManager, IVersionableManager {

    /** The process operation under which a deliver runs. */
    public static final String DELIVER_OPERATION_ID = "com.ibm.team.scm.client.deliver"; //$NON-NLS-1$
    /** The kinds of change made by a check-in. */
    public static final int ADD = 1, MODIFY = 2;

    private final LocalTeamRepository repository;
    private final Map<UUID, Workspace> workspaces = new HashMap<>();
    /** Every state of every file and folder, by state id. */
    private final Map<UUID, Versionable> states = new HashMap<>();

    public LocalWorkspaceManager(LocalTeamRepository repository) {
        this.repository = repository;
    }

    @Override
    public IVersionableManager versionableManager() {
        return this;
    }

    @Override
    public synchronized IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor)
            throws TeamRepositoryException {
        return workspace(workspace);
    }

    /**
     * The requested properties are ignored and each full state is returned, whereas the real
     * manager fills in only the properties asked for.
     */
    @Override
    public synchronized List<IVersionable> fetchPartialStates(List<IVersionableHandle> handles, Collection<String> properties,
            IProgressMonitor monitor) throws TeamRepositoryException {
        List<IVersionable> result = new ArrayList<>();
        for (IVersionableHandle handle : handles) {
            Versionable state = states.get(((IItem) handle).getStateId());
            if (state == null) {
                throw new ItemNotFoundException("No state of versionable " + handle.getItemId()); //$NON-NLS-1$
            }
            result.add(state);
        }
        return result;
    }

    /** A new repository workspace or stream, with no components. */
    public synchronized IItem createWorkspace(String name) {
        Workspace workspace = new Workspace(name);
        workspaces.put(workspace.getItemId(), workspace);
        return workspace;
    }

    /** A new component, with an empty root folder, added to the workspace. */
    public synchronized IComponentHandle createComponent(IWorkspaceHandle workspace, String name) throws TeamRepositoryException {
        Component component = new Component(name);
        states.put(component.root.getStateId(), component.root);
        workspace(workspace).configurations.put(component, new Configuration(component.root));
        return component;
    }

    /**
     * Checks the local files in to the component of the workspace, in one new change set: a file is kept under its project's
     * folder at its path in the project, and folders missing on the way are added. Each file is shared with its local file
     * and the metadata properties given for it.
     */
    public synchronized IChangeSet checkIn(IWorkspaceHandle workspace, IComponentHandle component, Map<IFile, Map<String, String>> files)
            throws TeamRepositoryException {
        Configuration configuration = (Configuration) workspace(workspace).configuration(component);
        ChangeSet changeSet = new ChangeSet(component);
        for (Map.Entry<IFile, Map<String, String>> entry : files.entrySet()) {
            IFile file = entry.getKey();
            IPath path = new Path(file.getProject().getName()).append(file.getLocation().makeRelativeTo(file.getProject().getLocation()));
            Versionable parent = configuration.root;
            for (int i = 0; i < path.segmentCount(); i++) {
                boolean isFile = i == path.segmentCount() - 1;
                Versionable current = configuration.child(parent, path.segment(i));
                if (current == null || isFile) {
                    UUID itemId = current == null ? UUID.generate() : current.getItemId();
                    Versionable state = isFile ? new FileState(itemId, path.segment(i), parent) : new Versionable(itemId, path.segment(i), parent);
                    changeSet.changes.add(new Change(current == null ? ADD : MODIFY, state));
                    configuration.current.put(itemId, state);
                    states.put(state.getStateId(), state);
                    current = state;
                }
                parent = current;
            }
            SharingManager.getInstance().share(parent, file, entry.getValue());
        }
        changeSet.lastChangeDate = new Date();
        repository.addItem(changeSet);
        return changeSet;
    }

    /** Delivers the change sets to the target: their files and folders, in the states they left them, join its configurations. */
    public synchronized void deliver(IWorkspaceHandle target, List<IChangeSetHandle> changeSets, IProgressMonitor monitor)
            throws TeamRepositoryException {
        // No process operation such as DELIVER_OPERATION_ID is run, so no advisors or
        // preconditions are checked. Change sets are applied with no check for conflicts or gaps
        // against the target, and each after state simply replaces the item's current one.
        Workspace workspace = workspace(target);
        for (Object item : repository.itemManager().fetchCompleteItems(changeSets, 0, monitor)) {
            ChangeSet changeSet = (ChangeSet) item;
            Component component = (Component) changeSet.component;
            Configuration configuration = workspace.configurations.computeIfAbsent(component, c -> new Configuration(component.root));
            for (IChange change : changeSet.changes) {
                configuration.current.put(change.afterState().getItemId(), (Versionable) change.afterState());
            }
        }
    }

    private Workspace workspace(IWorkspaceHandle handle) throws ItemNotFoundException {
        Workspace workspace = workspaces.get(handle.getItemId());
        if (workspace == null) {
            throw new ItemNotFoundException("No workspace " + handle.getItemId()); //$NON-NLS-1$
        }
        return workspace;
    }

    /** An SCM item kept by the manager; its handle is itself. */
    private abstract class Item implements IItem {
        private final UUID itemId;
        private final UUID stateId = UUID.generate();

        Item(UUID itemId) {
            this.itemId = itemId;
        }

        @Override
        public UUID getItemId() {
            return itemId;
        }

        @Override
        public UUID getStateId() {
            return stateId;
        }

        @Override
        public IItemType getItemType() {
            return new Type(getClass().getSimpleName());
        }

        @Override
        public boolean hasFullState() {
            return true;
        }

        @Override
        public Object getOrigin() {
            return repository;
        }

        @Override
        public IItemHandle getItemHandle() {
            return this;
        }
    }

    private record Type(String getName) implements IItemType {
        @Override
        public IItemHandle createItemHandle(UUID itemId, UUID stateId) {
            // Handles cannot be made from a type here, whereas the real item type builds a handle
            // for any item and state id.
            throw new UnsupportedOperationException("SCM items are made by the workspace manager"); //$NON-NLS-1$
        }

        @Override
        public IItem createItem() {
            throw new UnsupportedOperationException("SCM items are made by the workspace manager"); //$NON-NLS-1$
        }
    }

    private class Workspace extends Item implements IWorkspaceHandle, IWorkspaceConnection {
        private final String name;
        private final Map<IComponentHandle, Configuration> configurations = new LinkedHashMap<>();

        Workspace(String name) {
            super(UUID.generate());
            this.name = name;
        }

        @Override
        public List<IComponentHandle> getComponents() {
            return new ArrayList<>(configurations.keySet());
        }

        @Override
        public IConfiguration configuration(IComponentHandle component) throws TeamRepositoryException {
            Configuration configuration = configurations.get(component);
            if (configuration == null) {
                throw new ItemNotFoundException("Component " + component.getItemId() + " is not in workspace " + name); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return configuration;
        }
    }

    private class Component extends Item implements IComponentHandle {
        private final Versionable root = new Versionable(UUID.generate(), "", null); //$NON-NLS-1$
        private final String name;

        Component(String name) {
            super(UUID.generate());
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** A state of a folder. */
    private class Versionable extends Item implements IVersionable {
        private final String name;
        private final Versionable parent;

        Versionable(UUID itemId, String name, Versionable parent) {
            super(itemId);
            this.name = name;
            this.parent = parent;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /** A state of a file. */
    private class FileState extends Versionable implements IFileItemHandle {
        FileState(UUID itemId, String name, Versionable parent) {
            super(itemId, name, parent);
        }
    }

    /** The current state of each file and folder of a component in one workspace. */
    private static final class Configuration implements IConfiguration {
        private final Versionable root;
        private final Map<UUID, Versionable> current = new LinkedHashMap<>();

        Configuration(Versionable root) {
            this.root = root;
            current.put(root.getItemId(), root);
        }

        Versionable child(Versionable folder, String name) {
            for (Versionable v : current.values()) {
                if (v.parent != null && v.parent.getItemId().equals(folder.getItemId()) && v.name.equals(name)) {
                    return v;
                }
            }
            return null;
        }

        /** The names from the root folder down to each versionable; none for a versionable not in this configuration. */
        @Override
        public List<IAncestorReport> locateAncestors(List<IVersionableHandle> versionables, IProgressMonitor monitor) {
            List<IAncestorReport> reports = new ArrayList<>();
            for (IVersionableHandle handle : versionables) {
                List<INameItemPair> pairs = new ArrayList<>();
                for (Versionable v = current.get(handle.getItemId()); v != null; v = v.parent == null ? null : current.get(v.parent.getItemId())) {
                    // Each pair holds only a name, whereas the real name-item pair also gives the
                    // item at that step of the path.
                    pairs.add(0, new NameItemPair(v.name));
                }
                reports.add(new AncestorReport(pairs));
            }
            return reports;
        }
    }

    private record NameItemPair(String getName) implements INameItemPair {
    }

    private record AncestorReport(List<INameItemPair> getNameItemPairs) implements IAncestorReport {
    }

    /**
     * No before state is kept, whereas the real change also reports the state before the change.
     */
    private record Change(int kind, IVersionableHandle afterState) implements IChange {
    }

    private class ChangeSet extends Item implements IChangeSet {
        private final IComponentHandle component;
        private final List<IChange> changes = new ArrayList<>();
        private Date lastChangeDate;

        ChangeSet(IComponentHandle component) {
            super(UUID.generate());
            this.component = component;
        }

        @Override
        public Date getLastChangeDate() {
            return lastChangeDate;
        }

        @Override
        public List<IChange> changes() {
            return changes;
        }
    }
}
