package com.raltetix.xweb.workflowmgr;

import java.util.Objects;

/**
 * A workflow status, named by its id (such as <code>WF_APPROVED</code>); two statuses with the
 * same id are equal. Mapped as the status component of WFContent.
 */
public class WorkflowStatus {

	private String id_;

	/**
	 * @param id a status id
	 * @return the status of that id
	 */
	public static WorkflowStatus getWorkflowStatus(String id) {
		WorkflowStatus status = new WorkflowStatus();
		status.id_ = id;
		return status;
	}

	/**
	 * @return the status id
	 */
	public String getId() {
		return id_;
	}

	private void setId(String id) {
		id_ = id;
	}

	/**
	 * @return true for a status of the same id
	 */
	public boolean equals(Object other) {
		return other instanceof WorkflowStatus && Objects.equals(id_, ((WorkflowStatus) other).id_);
	}

	/**
	 * @return the hash of the id
	 */
	public int hashCode() {
		return Objects.hashCode(id_);
	}
}
