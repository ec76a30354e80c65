/*
 * A conditional tag that is true when a workflow content record, loaded by its id through
 * Hibernate, currently has the requested workflow status. The requested status is stored with a
 * WF_ prefix. Both statuses are mapped through WorkflowStatus.getWorkflowStatus before being
 * compared. IsWFStatusTag_12 evaluates contentId and status as expressions in evaluateExpressions,
 * IsWFStatusTag_20 stores them as given, and dataSourceName is plain text in both.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.tags.ConditionalTag;
import com.raltetix.xweb.hibernateentities.messages.WFContent;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;
import com.raltetix.xweb.workflowmgr.WorkflowStatus;

import javax.naming.NamingException;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class IsWFStatusTag extends ConditionalTag {
  
  private static final long serialVersionUID = 656498614564L;
  private static final Logger logger_ = Logger.getLogger(IsWFStatusTag.class.getName());

	/**
	 * Parsed with new Integer in evaluateCondition, so it must be a decimal integer string. A
	 * NumberFormatException is not among the caught exceptions and leaves the method.
	 */
	private String contentId_;
	/**
	 * Already carries the prefix: a status X is stored as WF_X.
	 */
	private String wfStatus_;
	private String dataSourceName_;

	public static class IsWFStatusTag_12 extends IsWFStatusTag {

    private static final long serialVersionUID = -1951132011786700781L;
	
		private String wfStatusExpr_;
		private String contentIdExpr_;
		
		protected void evaluateExpressions() throws JspException {
			super.contentId_ = (String) ExpressionEvaluatorManager.evaluate("contentId", this.contentIdExpr_, String.class, this, pageContext);
			// The prefix is added after evaluation, so the expression must yield the bare status
			// name.
			super.wfStatus_ = "WF_" + ExpressionEvaluatorManager.evaluate("status", this.wfStatusExpr_, String.class, this, pageContext);
		}
		
		public void setContentId(String id) {
			this.contentIdExpr_ = id;
		}
		
		public void setStatus(String status) {
			this.wfStatusExpr_ = status;
		}
		
		public String getDataSourceName() {
			return super.dataSourceName_;
		}
		
		public void setDataSourceName(String dataSourceName) {
			super.dataSourceName_ = dataSourceName;
		}
			
	}
	
	public static class IsWFStatusTag_20 extends IsWFStatusTag {
	  
    private static final long serialVersionUID = -1000944806453763070L;
	
		public void setContentId(String id) {
			super.contentId_ = id;
		}
		
		public void setStatus(String status) {
			super.wfStatus_ = "WF_" + status;
		}
		
		public String getDataSourceName() {
			return super.dataSourceName_;
		}
		
		public void setDataSourceName(String dataSourceName) {
			super.dataSourceName_ = dataSourceName;
		}
		
	}
	
	/**
	 * Compares the stored workflow status of the content, read from the dataSourceName datasource
	 * (the first Hibernate one when none is given), with the requested one. A missing content,
	 * Hibernate or naming failures give false; the failures are logged.
	 */
	protected boolean evaluateCondition() {
      try {
        Session session = DataSourcesManager.getLocalInstance().getHibernateSession(dataSourceName_);
        WFContent content = session.get(WFContent.class, new Integer(contentId_));
        // No such content, e.g. a deleted one: it has no status.
        if (content == null) {
          return false;
        }
        // The stored status is mapped from its id, while the requested one below is mapped from
        // its WF_ name, so the two can be compared with equals.
        WorkflowStatus wfstatus = WorkflowStatus.getWorkflowStatus(content.getStatus().getId());
       
        session.flush();
        // equals is called on the stored status, so its id must map to a non-null WorkflowStatus.
        if (!wfstatus.equals(WorkflowStatus.getWorkflowStatus(wfStatus_))) {
          return false;
        } else {
          return true;
        }
      } catch (HibernateException e) {
      	logger_.error("Cannot load wfContent data.", e);
        return false;
      } catch (NamingException exc) {
        logger_.error("Cannot load wfContent data.", exc);
        return false;
	  }
	}
}
