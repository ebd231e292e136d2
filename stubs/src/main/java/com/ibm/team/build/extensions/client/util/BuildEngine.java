// Stand-in for the build extensions client library: the build engines of a repository or process area, fetched from the local server.
package com.ibm.team.build.extensions.client.util;

import com.ibm.team.build.common.model.IBuildEngine;
import com.ibm.team.build.common.model.IBuildEngineHandle;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import standin.LocalBuildEngine;
import standin.LocalBuildItem;

public class BuildEngine {

    public static List<IBuildEngineHandle> getBuildEngineHandles(ITeamRepository repository, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        return getBuildEngineHandles(repository, null, monitor, dbg);
    }

    /** The handles of the build engines of the process area, or of the whole repository when it is null. */
    public static List<IBuildEngineHandle> getBuildEngineHandles(ITeamRepository repository, IProcessAreaHandle processArea, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        final List<IBuildEngineHandle> result = new ArrayList<>();
        for (IItemHandle handle : LocalBuildItem.find(repository, LocalBuildEngine.ITEM_TYPE, processArea, monitor)) {
            result.add((IBuildEngineHandle) handle);
        }
        return result;
    }

    /** The build engines of the given handles, or of the given ids or uuids (null for one that is not found). */
    public static List<IBuildEngine> getBuildEngines(ITeamRepository repository, List<?> handlesOrIds, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        final List<IBuildEngine> result = new ArrayList<>();
        for (Object item : handlesOrIds) {
            result.add(item instanceof String ? getBuildEngine(repository, (String) item, monitor, dbg) : getBuildEngine(repository, (IBuildEngineHandle) item, monitor, dbg));
        }
        return result;
    }

    public static IBuildEngine getBuildEngine(ITeamRepository repository, IBuildEngineHandle handle, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        return (IBuildEngine) repository.itemManager().fetchCompleteItem(handle, IItemManager.DEFAULT, monitor);
    }

    /** The build engine with the given id or uuid, or null. */
    public static IBuildEngine getBuildEngine(ITeamRepository repository, String idOrUuid, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        final IBuildEngineHandle handle = getBuildEngineHandle(repository, idOrUuid, monitor, dbg);
        return handle == null ? null : getBuildEngine(repository, handle, monitor, dbg);
    }

    /** The handle of the build engine with the given id or uuid, or null. */
    private static IBuildEngineHandle getBuildEngineHandle(ITeamRepository repository, String idOrUuid, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
        for (IBuildEngineHandle handle : getBuildEngineHandles(repository, monitor, dbg)) {
            final IBuildEngine item = getBuildEngine(repository, handle, monitor, dbg);
            if (idOrUuid.equals(item.getId()) || idOrUuid.equals(item.getItemId().getUuidValue())) {
                return handle;
            }
        }
        return null;
    }
}
