/*
 * Decides, for a JSP conditional tag, whether the logged user in the session holds a given module,
 * or a function within that module, by asking UsersHelper through a Hibernate session from the
 * local DataSourcesManager. A RootUser passes without any lookup, a missing user yields false, and
 * any exception during the lookup is logged and also yields false. Two nested subclasses supply
 * the module and function names: one evaluates them as expressions in evaluateExpressions, the
 * other stores the attribute values as given.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.StringUtils;
import com.raltetix.utils.tags.ConditionalTag;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;
import com.raltetix.xweb.users.RootUser;
import com.raltetix.xweb.users.User;
import com.raltetix.xweb.users.UsersHelper;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * This tag allows different behaviors depending on the user having a
 * specific function ant module, or not.
 */
public abstract class UserHasFunctionTag extends ConditionalTag
{
	private static final long serialVersionUID = 5873754957795101105L;

	/** The name of the function to be checked. */
    private String functionName_;

    /** The name of the module to be checked. */
    private String moduleName_;
 
    /** The logger. */
    private static final Logger logger_ = Logger.getLogger(UserHasFunctionTag.class.getName());

    
	/* (non-Javadoc)
	 * @see com.raltetix.utils.tags.ConditionalTag#evaluateCondition()
	 */
	protected boolean evaluateCondition()
    {
		boolean result = false;
        
		User user = (User) pageContext.getSession().getAttribute("LOGGED_USER");
		// With no object under "LOGGED_USER" in the session, the check is skipped and false is
		// returned.
		if(user!=null)
		{
			if (user instanceof RootUser)
			{
				return true;
			}
			try
			{
				DataSourcesManager dsMan = DataSourcesManager.getLocalInstance();
				Session session = dsMan.getHibernateSession();
				// When StringUtils reports the function name empty, only module membership is
				// checked.
				if (StringUtils.isEmpty(functionName_))
					return UsersHelper.hasModule(user, moduleName_, session);
				return UsersHelper.hasFunction(user, moduleName_, functionName_, session);
			}
			catch (HibernateException he)
			{
				logger_.error("Error evaluating condition", he);
			}
			catch (Exception e)
			{
				logger_.error("Error evaluating condition", e);
			}
		}
		// Reached only when there is no user in the session or the lookup threw.
		return result;
    }


    public static class UserHasFunctionTag_12 extends UserHasFunctionTag
    {
    	private static final long serialVersionUID = -4125701141683958889L;

        /** The name of the function to be checked. */
        private String functionNameExpr_ = "";

        /** The name of the module to be checked. */
        private String moduleNameExpr_ = "";
        
        public UserHasFunctionTag_12()
        {
        	super();
        }
        
		public void setFunctionName(String val)
		{
			functionNameExpr_ = val;
		}

		
		public void setModuleName(String val)
		{
	        this.moduleNameExpr_ = val;
		}

	    
        /* (non-Javadoc)
		 * @see com.raltetix.utils.tags.ConditionalTag#evaluateExpressions()
		 */
		protected void evaluateExpressions() throws JspException
        {
            // The function expression is evaluated only when one was given; otherwise
            // functionName_ is set to null instead of being evaluated.
            if (!StringUtils.isEmpty(functionNameExpr_))
				super.functionName_ = (String) ExpressionEvaluatorManager.evaluate("functionName", functionNameExpr_, String.class, this, pageContext);
			else
				super.functionName_ = null;
            // The module expression is evaluated in every case, even when empty.
            super.moduleName_ = (String) ExpressionEvaluatorManager.evaluate("moduleName",  moduleNameExpr_, String.class, this, pageContext);
        }
    }

    
    public static class UserHasFunctionTag_20 extends UserHasFunctionTag
    {
    	private static final long serialVersionUID = 1999231721806175437L;

    	/**
    	 * Attribute values are stored as given, with no expression evaluation.
    	 */
    	public void setFunctionName(String val)
		{
			super.functionName_ = val;
		}

		
		public void setModuleName(String val)
		{
	        super.moduleName_ = val;
		}
    }
}
