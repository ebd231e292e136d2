// Stand-in for the build server: a build engine item.
package standin;

import com.ibm.team.build.common.model.IBuildEngine;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

public class LocalBuildEngine extends LocalBuildItem implements IBuildEngine {

    public static final IItemType ITEM_TYPE = new IItemType() {
        public String getName() {
            return "BuildEngine";
        }

        // The state id is dropped, unlike the repository library, whose handles keep the state id
        // passed in.
        public IItemHandle createItemHandle(UUID itemId, UUID stateId) {
            return new LocalBuildEngine(itemId, null, null);
        }

        public IItem createItem() {
            return new LocalBuildEngine(UUID.generate(), null, null);
        }
    };

    public LocalBuildEngine(UUID itemId, String id, IProcessAreaHandle processArea) {
        super(itemId, id, processArea);
    }

    public IItemType getItemType() {
        return ITEM_TYPE;
    }
}
