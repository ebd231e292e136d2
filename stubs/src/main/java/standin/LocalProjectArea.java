// Stand-in for the process server: a project area item kept in the local repository.
package standin;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

public class LocalProjectArea implements IProjectArea {

    public static final IItemType ITEM_TYPE = new IItemType() {
        public String getName() {
            return "ProjectArea";
        }

        // The state id is ignored; here a state id always equals the item id, while each real
        // saved state gets its own.
        public IItemHandle createItemHandle(UUID itemId, UUID stateId) {
            return new LocalProjectArea(itemId, null);
        }

        public IItem createItem() {
            return new LocalProjectArea(UUID.generate(), null);
        }
    };

    private final UUID itemId;
    private final String name;

    public LocalProjectArea(UUID itemId, String name) {
        this.itemId = itemId;
        this.name = name;
    }

    public UUID getItemId() {
        return itemId;
    }

    public UUID getStateId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public IItemType getItemType() {
        return ITEM_TYPE;
    }

    public boolean hasFullState() {
        return name != null;
    }

    public Object getOrigin() {
        return null;
    }

    public IItemHandle getItemHandle() {
        return new LocalProjectArea(itemId, null);
    }

    @Override
    public String toString() {
        return name == null ? itemId.getUuidValue() : name;
    }
}
