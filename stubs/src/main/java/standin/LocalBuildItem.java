// Stand-in for the build server: build definitions and engines kept in a local repository's item store, with their process area.
package standin;

import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class LocalBuildItem implements IItem {

    /** The ids of the build items saved in each repository, in the order they were saved. */
    private static final Map<ITeamRepository, CopyOnWriteArrayList<UUID>> saved = Collections.synchronizedMap(new WeakHashMap<>());

    private final UUID itemId;
    private final String id;
    private final IProcessAreaHandle processArea;

    protected LocalBuildItem(UUID itemId, String id, IProcessAreaHandle processArea) {
        this.itemId = itemId;
        this.id = id;
        this.processArea = processArea;
    }

    /** Saves the item in the repository's item store. */
    public static void save(LocalTeamRepository repository, LocalBuildItem item) {
        repository.addItem(item);
        saved.computeIfAbsent(repository, r -> new CopyOnWriteArrayList<>()).addIfAbsent(item.getItemId());
    }

    /** The handles of the saved items of the type, in the process area, or in the whole repository when it is null. */
    public static List<IItemHandle> find(ITeamRepository repository, IItemType type, IProcessAreaHandle processArea, IProgressMonitor monitor) throws TeamRepositoryException {
        final List<IItemHandle> result = new ArrayList<>();
        for (UUID itemId : saved.getOrDefault(repository, new CopyOnWriteArrayList<>())) {
            final LocalBuildItem item = (LocalBuildItem) repository.itemManager().fetchCompleteItem(type.createItemHandle(itemId, null), IItemManager.DEFAULT, monitor);
            if (item.getItemType() == type && (processArea == null || processArea.sameItemId(item.getProcessArea()))) {
                result.add(item.getItemHandle());
            }
        }
        return result;
    }

    public UUID getItemId() {
        return itemId;
    }

    public UUID getStateId() {
        return itemId;
    }

    public String getId() {
        return id;
    }

    public IProcessAreaHandle getProcessArea() {
        return processArea;
    }

    public boolean hasFullState() {
        return id != null;
    }

    public Object getOrigin() {
        return null;
    }

    public IItemHandle getItemHandle() {
        return getItemType().createItemHandle(itemId, null);
    }

    @Override
    public String toString() {
        return id == null ? itemId.getUuidValue() : id;
    }
}
