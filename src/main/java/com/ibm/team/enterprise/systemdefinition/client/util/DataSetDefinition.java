/*
 * Loads data set definitions from a team repository through the ISystemDefinitionModelClient
 * library, either one at a time or as lists. Single lookups accept a full item, a handle, or a
 * string. The string is treated as a UUID when it parses as one and as a definition name
 * otherwise. getState loads one given state of an item, and the project-area form lists that
 * area's data set definitions with the small profile. fetch differs from the rest by running its
 * lookup in an Eclipse Job and blocking until the job ends, passing the result back through a
 * Result holder. The short overloads only fill in a NullProgressMonitor, a new Debugger or null
 * item arguments before delegating to the full forms.
 */
package com.ibm.team.enterprise.systemdefinition.client.util;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.client.Activator;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * DataSetDefinition provides utility methods for data set definition loading.
 */
public class DataSetDefinition {

    /**
     * Tag written into every debug trace from this class.
     */
    private static final String className = DataSetDefinition.class.getSimpleName();

    public static IDataSetDefinition fetch(ITeamRepository repositoryConnection, String uuid) throws TeamRepositoryException {
        return fetch(repositoryConnection, uuid, new Debugger(DataSetDefinition.class));
    }
    
    /**
     * Blocks the caller until the job finishes. An interruption while waiting is logged and null
     * is returned, because the assignment from the holder is then skipped. A lookup failure inside
     * the job also ends in null, since the job logs it and leaves the holder empty.
     */
    public static IDataSetDefinition fetch(final ITeamRepository repositoryConnection, final String uuid, IDebugger iDbg) throws TeamRepositoryException {
        
        IDataSetDefinition result = null;
        final Result synchronizer = new Result();
        final Job fetchJob = fetchJob(repositoryConnection, uuid, synchronizer);
        try {
            // schedule must come before join. join waits for this run to end, so the holder is
            // filled before it is read.
            fetchJob.schedule();
            fetchJob.join();
            result = (IDataSetDefinition)synchronizer.result;
        } catch (InterruptedException e) {
            Activator.log(e);
        }
        if (iDbg.isDebug()) {
            Debug.inout(iDbg, className, new MethodName() {}.getName(), LogString.valueOf(result));
        }
        return result;
    }
    
    private static Job fetchJob(final ITeamRepository repositoryConnection, final String uuid, final Result synchronizer) {
        final Job fetchJob = new Job(Messages.Common_FETCH_ITEM) {
            protected IStatus run(IProgressMonitor monitor) {
                // The client library is obtained inside run, on the job's thread.
                final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient)repositoryConnection.getClientLibrary(ISystemDefinitionModelClient.class);
                try {
                    // Unlike getState, no state UUID is passed, only the item UUID and the data
                    // set item type.
                    synchronizer.result = client.findSystemDefinition(uuid, null, IDataSetDefinition.ITEM_TYPE, monitor);
                } catch (TeamRepositoryException e) {
                    Activator.log(e);
                }
                // OK is returned even after an exception, so a null result, not the job status,
                // signals failure.
                return Status.OK_STATUS;
            }  
        };
        return fetchJob;
    }
    
    /**
     * A mutable holder that the job writes and fetch reads. It is needed because the anonymous Job
     * can only capture effectively final locals, so it cannot assign a local directly.
     */
    private static class Result {
        protected Object result;
    }

    /**
     * These four overloads pass null for both item and handle, so only itemStr drives the lookup.
     */
    public static IDataSetDefinition get(ITeamRepository repositoryConnection, String itemStr) throws TeamRepositoryException {
        return get(repositoryConnection, (IDataSetDefinition)null, (IDataSetDefinitionHandle)null, itemStr, new NullProgressMonitor(), new Debugger(
                DataSetDefinition.class));
    }

    public static IDataSetDefinition get(ITeamRepository repositoryConnection, String itemStr, IProgressMonitor monitor) throws TeamRepositoryException {
        return get(repositoryConnection, (IDataSetDefinition)null, (IDataSetDefinitionHandle)null, itemStr, monitor, new Debugger(
                DataSetDefinition.class));
    }

    public static IDataSetDefinition get(ITeamRepository repositoryConnection, String itemStr, IDebugger iDbg) throws TeamRepositoryException {
        return get(repositoryConnection, (IDataSetDefinition)null, (IDataSetDefinitionHandle)null, itemStr, new NullProgressMonitor(), iDbg);
    }

    public static IDataSetDefinition get(ITeamRepository repositoryConnection, String itemStr, IProgressMonitor monitor, IDebugger iDbg) throws TeamRepositoryException {
        return get(repositoryConnection, (IDataSetDefinition)null, (IDataSetDefinitionHandle)null, itemStr, monitor, iDbg);
    }

    public static IDataSetDefinition get(ITeamRepository repositoryConnection, IDataSetDefinition item, IDataSetDefinitionHandle itemHandle, String itemStr,
            IProgressMonitor monitor, IDebugger iDbg) throws TeamRepositoryException {

        final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient)repositoryConnection.getClientLibrary(ISystemDefinitionModelClient.class);
        ISystemDefinition itemF = null;

        // Precedence: a full item wins over a handle, and a handle wins over the string. Once an
        // earlier argument is non-null, the later ones are ignored. With all three null, nothing
        // is fetched and null is returned.
        if (item != null) {
            itemF = client.fetchSystemDefinitionComplete(item, true, monitor);
        } else if (itemHandle != null) {
            itemF = client.fetchSystemDefinitionComplete(itemHandle, true, monitor);
        } else if (itemStr != null) {
            // A string that parses as a UUID is fetched through a handle built from it. Any other
            // string, such as a definition name, is searched by name under the data set item type.
            if (Verification.isUUID(itemStr)) {
                itemF = client.fetchSystemDefinitionComplete((ISystemDefinitionHandle)IResourceDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(itemStr),
                        null), true, monitor);
            } else {
                // Not a UUID, so look the definition up by name.
                itemF = client.findSystemDefinitionByName(itemStr, IDataSetDefinition.ITEM_TYPE, monitor);
            }
        }

        // Both a missing definition and one that is not a data set definition yield null, so
        // callers cannot tell the two apart.
        if (itemF == null) {
            return (IDataSetDefinition)itemF;
        } else if (!(itemF instanceof IDataSetDefinition)) {
            return null;
        }

        // W00T! Got the resource and its as we expect...
        if (iDbg.isDebug()) {
            // Traced only on success, since both null paths return before this point.
            Debug.inout(iDbg, className, new MethodName() {}.getName(), LogString.valueOf(itemF));
        }
        return (IDataSetDefinition)itemF;
    }

    public static IDataSetDefinition getState(ITeamRepository repositoryConnection, String itemUuid, String stateUuid) throws TeamRepositoryException {
        return getState(repositoryConnection, itemUuid, stateUuid, new NullProgressMonitor(), new Debugger(DataSetDefinition.class));
    }

    public static IDataSetDefinition getState(ITeamRepository repositoryConnection, String itemUuid, String stateUuid, IProgressMonitor monitor) throws TeamRepositoryException {
        return getState(repositoryConnection, itemUuid, stateUuid, monitor, new Debugger(DataSetDefinition.class));
    }

    public static IDataSetDefinition getState(ITeamRepository repositoryConnection, String itemUuid, String stateUuid, IDebugger iDbg) throws TeamRepositoryException {
        return getState(repositoryConnection, itemUuid, stateUuid, new NullProgressMonitor(), iDbg);
    }

    public static IDataSetDefinition getState(ITeamRepository repositoryConnection, String itemUuid, String stateUuid, IProgressMonitor monitor, IDebugger iDbg)
            throws TeamRepositoryException {

        final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient)repositoryConnection.getClientLibrary(ISystemDefinitionModelClient.class);
        ISystemDefinition resourceDefinition = null;

        // Both strings must parse as UUIDs. Otherwise no server call is made and the method
        // returns null.
        if (Verification.isUUID(itemUuid) && Verification.isUUID(stateUuid)) {
            resourceDefinition = client.findSystemDefinition(itemUuid, stateUuid, IDataSetDefinition.ITEM_TYPE, monitor);
        }

        /*
         * Validate that the definition state is returned and of the correct type
         */
        if (resourceDefinition == null) {
            return (IDataSetDefinition)resourceDefinition;
        } else if (!(resourceDefinition instanceof IDataSetDefinition)) {
            return null;
        }

        // W00T! Got the definition state and its as we expect...
        if (iDbg.isDebug()) {
            Debug.inout(iDbg, className, new MethodName() {}.getName(), LogString.valueOf(resourceDefinition));
        }

        return (IDataSetDefinition)resourceDefinition;
    }

    public static List<IDataSetDefinition> get(ITeamRepository repositoryConnection, IProjectAreaHandle projectArea) throws TeamRepositoryException {
        return get(repositoryConnection, projectArea, new NullProgressMonitor(), new Debugger(DataSetDefinition.class));
    }

    public static List<IDataSetDefinition> get(ITeamRepository repositoryConnection, IProjectAreaHandle projectArea, IProgressMonitor monitor) throws TeamRepositoryException {
        return get(repositoryConnection, projectArea, monitor, new Debugger(DataSetDefinition.class));
    }

    public static List<IDataSetDefinition> get(ITeamRepository repositoryConnection, IProjectAreaHandle projectArea, IDebugger iDbg) throws TeamRepositoryException {
        return get(repositoryConnection, projectArea, new NullProgressMonitor(), iDbg);
    }

    public static List<IDataSetDefinition> get(ITeamRepository repositoryConnection, IProjectAreaHandle projectArea, IProgressMonitor monitor, IDebugger iDbg)
            throws TeamRepositoryException {
        if (iDbg.isDebug()) {
            Debug.enter(iDbg, className, new MethodName() {}.getName());
        }
        final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient)repositoryConnection.getClientLibrary(ISystemDefinitionModelClient.class);

        final List<IDataSetDefinition> items = new ArrayList<IDataSetDefinition>();
        // Queries the project area for data set definitions loaded with
        // IDataSetDefinition.SMALL_PROFILE.
        final List<ISystemDefinition> mItems = client.findSystemDefinitions(IDataSetDefinition.ITEM_TYPE, projectArea, -1, false,
                Arrays.asList(IDataSetDefinition.SMALL_PROFILE), monitor);
        // The raw cast lets the ISystemDefinition list be added to the data set list. The elements
        // themselves are not checked here.
        items.addAll((List) mItems);

        if (iDbg.isDebug()) {
            Debug.leave(iDbg, className, new MethodName() {}.getName(), LogString.valueOf(items));
        }

        return items;
    }

    public static List<IDataSetDefinition> get(ITeamRepository repositoryConnection, List<IDataSetDefinition> items, List<IDataSetDefinitionHandle> handles,
            List<String> itemStrs, IProgressMonitor monitor, IDebugger iDbg) throws TeamRepositoryException {
        if (iDbg.isDebug()) {
            Debug.enter(iDbg, className, new MethodName() {}.getName());
        }
        final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient)repositoryConnection.getClientLibrary(ISystemDefinitionModelClient.class);

        List<IDataSetDefinition> itemList = new ArrayList<IDataSetDefinition>();

        // Same precedence as the single-item get: items, then handles, then strings. A non-null
        // but empty items list still takes this first branch and stops the others.
        if (items != null) {
            final List<ISystemDefinition> mItems = client.fetchSystemDefinitionsComplete(items, true, monitor);
            itemList.addAll((List) mItems);
        } else if (handles != null) {
            final List<ISystemDefinition> mItems = client.fetchSystemDefinitionsComplete(handles, true, monitor);
            itemList.addAll((List) mItems);
        } else if (itemStrs != null && !itemStrs.isEmpty() && itemStrs.get(0) != null) {
            if (Verification.isUUID(itemStrs.get(0))) {
                List<ISystemDefinitionHandle> mHandles = new ArrayList<ISystemDefinitionHandle>(); 
                for (final String uuid : itemStrs) {
                    mHandles.add((ISystemDefinitionHandle)IResourceDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
                }
                // All handles are fetched in one batch call, unlike the per-name loop below.
                List<ISystemDefinition> mItems = client.fetchSystemDefinitionsComplete(mHandles, true, monitor);
                itemList.addAll((List) mItems);
            } else {
                for (final String path : itemStrs) {
                    // Each result is cast directly, without the instanceof check the single get
                    // applies.
                    itemList.add((IDataSetDefinition)client.findSystemDefinitionByName(path, IDataSetDefinition.ITEM_TYPE, monitor));
                }
            }
        }

        if (iDbg.isDebug()) {
            Debug.leave(iDbg, className, new MethodName() {}.getName(), LogString.valueOf(itemList));
        }

        return itemList;
    }
}
