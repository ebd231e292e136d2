/*
 * Looks up a project area's name from its UUID string. It builds an item handle from that UUID and
 * fetches the complete item through the repository given when the retriever is constructed.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client;

import com.ibm.team.enterprise.systemdefinition.common.IProjectAreaNameRetriever;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

/**
 * Gives the validators the name of a project area, fetched through the repository's item manager.
 */
class ClientSideProjectAreaNameRetriever implements IProjectAreaNameRetriever {

	private final ITeamRepository repository;

	ClientSideProjectAreaNameRetriever(ITeamRepository repository) {
		this.repository = repository;
	}

	public String getProjectAreaName(String projectAreaUuid) throws TeamRepositoryException {
		// UUID.valueOf parses the string, so the argument must be a valid UUID text.
		IProjectAreaHandle handle = (IProjectAreaHandle) IProjectArea.ITEM_TYPE.createItemHandle(UUID.valueOf(projectAreaUuid), null);
		// DEFAULT flags with no progress monitor; a TeamRepositoryException from the fetch reaches
		// the caller unchanged.
		return ((IProjectArea) repository.itemManager().fetchCompleteItem(handle, IItemManager.DEFAULT, null)).getName();
	}
}
