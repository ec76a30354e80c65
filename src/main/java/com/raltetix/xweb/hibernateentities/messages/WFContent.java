package com.raltetix.xweb.hibernateentities.messages;

import com.raltetix.xweb.workflowmgr.WorkflowStatus;

/**
 * A content under workflow (mapped in WFContent.hbm.xml).
 */
public class WFContent {

	private Integer id_;
	private WorkflowStatus status_;

	/**
	 * @return the content id
	 */
	public Integer getId() {
		return id_;
	}

	private void setId(Integer id) {
		id_ = id;
	}

	/**
	 * @return the content's workflow status
	 */
	public WorkflowStatus getStatus() {
		return status_;
	}

	private void setStatus(WorkflowStatus status) {
		status_ = status;
	}
}
