/*
 * Adds to the enclosing DatasetFilterTag a condition that keeps polls the logged-in user has, or
 * has not, voted on. doStartTag reads the LOGGED_USER session attribute and wraps it, with the
 * checkVoted_ and contentAlias_ settings, in a PollFilter that it passes to the parent. PollFilter
 * supplies both a query condition with its parameter and an in-memory test on rows. The _12
 * subclass evaluates checkVoted as an expression in its setter, while the _20 subclass takes a
 * Boolean.
 */
package com.raltetix.xweb.tags;

import com.raltetix.webcomp.dataset.filter.DatasetFilter;
import com.raltetix.webcomp.dataset.filter.DatasetFilterTag;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;
import com.raltetix.xweb.hibernateentities.messages.Poll;
import com.raltetix.xweb.users.LoggedUser;
import com.raltetix.xweb.users.User;

import java.util.Collections;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class PollFilterTag extends TagSupport {

	private static final long serialVersionUID = -39930153123551045L;
	
	private static final Logger logger_ = Logger.getLogger(PollFilterTag.class);
	
	private String contentAlias_;
	private boolean checkVoted_;

	/* (non-Javadoc)  
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {

		DatasetFilterTag parentTag = (DatasetFilterTag)findAncestorWithClass(this, DatasetFilterTag.class);
		
		User user = (User)(pageContext.getSession().getAttribute("LOGGED_USER"));
		
		LoggedUser loggedUser = null;
		// A session user that is not a LoggedUser is treated as no user, so the resulting filter
		// matches nothing.
		if(user instanceof LoggedUser){
			loggedUser = (LoggedUser)user;
		}
		
		if (parentTag == null) {
			logger_.error("DatasetFilterConditionTag can only be used inside a DatasetFilterTag");
			// Without an enclosing DatasetFilterTag no condition is added and the page continues.
			return EVAL_PAGE;
		}
		
		try {
			parentTag.addFilterCondition(new PollFilter(loggedUser, checkVoted_, contentAlias_));
		} catch (ComponentStateBeanNotFoundException e) {
			logger_.error("State bean not found", e);
		}
		
		return EVAL_PAGE;
	}

	private static class PollFilter implements DatasetFilter {

		private static final long serialVersionUID = 1707138561401972161L;
		
		private LoggedUser user_;
		private boolean checkVoted_;
		private String contentAlias_;
		
		public PollFilter(LoggedUser user, boolean checkVoted, String contentAlias) {
			user_ = user;
			checkVoted_ = checkVoted;
			contentAlias_ = contentAlias;
		}

		/* (non-Javadoc)
		 * @see com.raltetix.webcomp.dataset.filter.DatasetFilter#getFilterString()
		 */
		@Override
		public String getFilterString() {
			
			// With no user the condition is always false, so no poll passes.
			if(user_ == null)
				return "1=0";
			
			StringBuffer filter = new StringBuffer();
			// Builds a condition with one positional parameter, bound by getFilterParams to the
			// user's id; e.g. checkVoted_ false and alias "p" give "? not in
			// elements(p.usersThatVoted)".
			filter.append("? ");
			if(!checkVoted_)
				filter.append("not ");
			filter.append("in elements(");
			if(!StringUtils.isEmpty(contentAlias_))
				filter.append(contentAlias_).append('.');
			filter.append("usersThatVoted)");
				
			return filter.toString();
		}

		/* (non-Javadoc)
		 * @see com.raltetix.webcomp.dataset.filter.DatasetFilter#getFilterParams()
		 */
		@SuppressWarnings("unchecked")
		@Override
		public List getFilterParams() {
			
			// The single parameter matches the one placeholder in getFilterString.
			if(user_ != null)
				return Collections.singletonList(user_.getId());
			
			return Collections.EMPTY_LIST;
		}

		/* (non-Javadoc)
		 * @see com.raltetix.webcomp.dataset.filter.DatasetFilter#applyFilter(java.lang.Object)
		 */
		@Override
		public boolean applyFilter(Object row) {
			
			if(user_ == null)
				return false;
			
			if(row instanceof com.raltetix.xweb.hibernateentities.messages.Poll){
				Poll poll = (Poll)row;
				// Keeps the poll when the presence of the user's id among its voters equals
				// checkVoted_; rows that are not Poll are dropped.
				return poll.getUsersThatVoted().contains(user_.getId()) == checkVoted_;
			}
			
			return false;
		}
		
		
	}
	
	public static class PollFilterTag_12 extends PollFilterTag {

		private static final long serialVersionUID = 3425313710095462092L;

		public void setCheckVoted(String value) throws JspException {
			// The expression is evaluated as soon as the attribute is set, not when the tag
			// starts.
			super.checkVoted_  = ((Boolean)ExpressionEvaluatorManager.evaluate("checkVoted", value, Boolean.class, this, this.pageContext)).booleanValue();
		}
		
		public void setContentAlias(String contentAlias) {
			super.contentAlias_ = contentAlias;
		}
		
	}

	public static class PollFilterTag_20 extends PollFilterTag {

		private static final long serialVersionUID = 2822247774513220238L;

		public Boolean isCheckVoted() {
			return super.checkVoted_;
		}

		public void setCheckVoted(Boolean checkVoted) {
			super.checkVoted_ = checkVoted.booleanValue();
		}

		public void setContentAlias(String contentAlias) {
			super.contentAlias_ = contentAlias;
		}		
	}
}
