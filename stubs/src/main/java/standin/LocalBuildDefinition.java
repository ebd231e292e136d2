// Stand-in for the build server: a build definition item.
package standin;

import com.ibm.team.build.common.model.IBuildDefinition;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

public class LocalBuildDefinition extends LocalBuildItem implements IBuildDefinition {

    public static final IItemType ITEM_TYPE = new IItemType() {
        public String getName() {
            return "BuildDefinition";
        }

        // Drops the state id, unlike the repository library, whose item handles keep the state id
        // given here.
        public IItemHandle createItemHandle(UUID itemId, UUID stateId) {
            return new LocalBuildDefinition(itemId, null, null);
        }

        public IItem createItem() {
            return new LocalBuildDefinition(UUID.generate(), null, null);
        }
    };

    public LocalBuildDefinition(UUID itemId, String id, IProcessAreaHandle processArea) {
        super(itemId, id, processArea);
    }

    public IItemType getItemType() {
        return ITEM_TYPE;
    }
}
