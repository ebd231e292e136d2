// Stand-in for the build extensions client library: the build definitions of a repository or process area, fetched from the local server.
package com.ibm.team.build.extensions.client.util;

import com.ibm.team.build.common.model.IBuildDefinition;
import com.ibm.team.build.common.model.IBuildDefinitionHandle;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import standin.LocalBuildDefinition;
import standin.LocalBuildItem;

public class BuildDefinition {

    public static List<IBuildDefinitionHandle> getBuildDefinitionHandles(ITeamRepository repository, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        return getBuildDefinitionHandles(repository, null, monitor, dbg);
    }

    /** The handles of the build definitions of the process area, or of the whole repository when it is null. */
    public static List<IBuildDefinitionHandle> getBuildDefinitionHandles(ITeamRepository repository, IProcessAreaHandle processArea, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        final List<IBuildDefinitionHandle> result = new ArrayList<>();
        for (IItemHandle handle : LocalBuildItem.find(repository, LocalBuildDefinition.ITEM_TYPE, processArea, monitor)) {
            result.add((IBuildDefinitionHandle) handle);
        }
        return result;
    }

    public static List<IBuildDefinition> getBuildDefinitions(ITeamRepository repository, List<IBuildDefinitionHandle> handles, IDebugger dbg) throws TeamRepositoryException {
        return getBuildDefinitions(repository, handles, null, dbg);
    }

    /** The build definitions of the given handles, or of the given ids or uuids (null for one that is not found). */
    public static List<IBuildDefinition> getBuildDefinitions(ITeamRepository repository, List<?> handlesOrIds, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        final List<IBuildDefinition> result = new ArrayList<>();
        for (Object item : handlesOrIds) {
            result.add(item instanceof String ? getBuildDefinition(repository, (String) item, monitor, dbg) : getBuildDefinition(repository, (IBuildDefinitionHandle) item, monitor, dbg));
        }
        return result;
    }

    public static IBuildDefinition getBuildDefinition(ITeamRepository repository, IBuildDefinitionHandle handle, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        return (IBuildDefinition) repository.itemManager().fetchCompleteItem(handle, IItemManager.DEFAULT, monitor);
    }

    /** The build definition with the given id or uuid, or null. */
    public static IBuildDefinition getBuildDefinition(ITeamRepository repository, String idOrUuid, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        final IBuildDefinitionHandle handle = getBuildDefinitionHandle(repository, idOrUuid, monitor, dbg);
        return handle == null ? null : getBuildDefinition(repository, handle, monitor, dbg);
    }

    /** The handle of the build definition with the given id or uuid, or null. */
    public static IBuildDefinitionHandle getBuildDefinitionHandle(ITeamRepository repository, String idOrUuid, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        for (IBuildDefinitionHandle handle : getBuildDefinitionHandles(repository, monitor, dbg)) {
            final IBuildDefinition item = getBuildDefinition(repository, handle, monitor, dbg);
            if (idOrUuid.equals(item.getId()) || idOrUuid.equals(item.getItemId().getUuidValue())) {
                return handle;
            }
        }
        return null;
    }
}
