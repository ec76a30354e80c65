package com.raltetix.xweb.tags;

import com.raltetix.xweb.users.LoggedUser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * This tag prints the specific property value of the logged user.
 */
public abstract class UserAttributeTag extends BodyTagSupport
{
	private static final long serialVersionUID = 1L;

	/** The logger. */
    private static final Logger logger_ = Logger.getLogger(UserAttributeTag.class.getName());
    
    /** The name of the property to be printed (without the 'get'). */
    private String property_ = "";

    /** The name of the session attribute containing the LoggedUser object. */
    private String user_ = "LOGGED_USER";

    /** The LoggedUser object. */
    private LoggedUser userObj_ = null;
    
    /** The connection to the database. */
    private Connection conn_ = null;


    /**
     * Gets the desired property from the logged used.
     * @return The property.
     */
    private String getUserProperty()
    {
        Method meth = null;
    	String res = null;
    	
        try
        {
            // The getter is looked up by reflection on the runtime class of the user object.
            String metodhName = "get" + property_;
            // A null user object throws NullPointerException here; it is not caught in this
            // method, so the caller's catch logs it and nothing is printed.
            logger_.debug("calling "+metodhName+" from object "+userObj_.getClass());
            // A null argument array means a no-argument getter; only public methods, including
            // inherited ones, are found.
            meth = userObj_.getClass().getMethod(metodhName, null);
            // A getter returning something other than a String throws ClassCastException, which
            // also reaches the caller's catch with no output.
            res = (String)meth.invoke(userObj_, null);
        }
        catch (NoSuchMethodException e)
        {
            logger_.error("NoSuchMethodException",e);
        }
        catch (IllegalAccessException e)
        {
            logger_.error("IllegalAccessException",e);
        }
        catch (InvocationTargetException e)
        {
            logger_.error("InvocationTargetException",e);
        }
            
        // A missing getter, a failed call or a null value all print as an empty string.
        return (res==null)?"":res;
    }

    
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
    public int doEndTag()
    {
        try
        {
            // Close failures are only logged; the rest of the page is always evaluated.
            if (conn_!=null) conn_.close();
        }
        catch(Exception e)
        {
            logger_.error("",e);
        }
        return EVAL_PAGE;
    }

    
    /**
     * Variant whose setters store raw expressions, resolved against the page context at each start
     * tag.
     */
    public static class UserAttributeTag_12 extends UserAttributeTag
    {
    	private static final long serialVersionUID = -6780447115164801234L;
    	
    	/** The name of the property to be printed (without the 'get'). */
        private String propertyExpr_ = "";

        /** The name of the session attribute containing the LoggedUser object. */
        private String userExpr_ = "";
        
        /**
         * Constructor.
         */
        public UserAttributeTag_12()
        {
        	super();
        }
        
        
		public void setProperty(String val)
		{
			propertyExpr_ = val;
		}

		
		public void setUser(String val)
		{
	        this.userExpr_ = val;
		}

		
		/**
		 * @throws JspException
		 */
		private void evaluateExpressions() throws JspException
		{
			super.property_ = (String) ExpressionEvaluatorManager.evaluate("property",  propertyExpr_, String.class, this, pageContext);
			userExpr_ = (String) ExpressionEvaluatorManager.evaluate("user",  userExpr_, String.class, this, pageContext);
	        // An empty user expression keeps the default session attribute name LOGGED_USER.
	        if (!userExpr_.equalsIgnoreCase("")) super.user_ = userExpr_;
		}


        /* (non-Javadoc)
         * @see javax.servlet.jsp.tagext.Tag#doStartTag()
         */
        public int doStartTag() throws JspException
        {
        	evaluateExpressions();
            try
            {
                // A missing attribute gives null and a value that is not a LoggedUser throws
                // ClassCastException; both end in the catch below with no output.
                super.userObj_ = (LoggedUser)pageContext.getSession().getAttribute(super.user_);
                pageContext.getOut().print(super.getUserProperty());
            }
            catch(Exception e)
            {
                logger_.error("",e);
            }
            // Only the property value is written; any tag body is skipped.
            return SKIP_BODY;
        }
    }
    
    
    /**
     * Variant whose setters store attribute values as given, with no expression evaluation.
     */
    public static class UserAttributeTag_20 extends UserAttributeTag
    {
		private static final long serialVersionUID = 3535301982090909872L;

        
		public void setProperty(String val)
		{
			super.property_ = val;
		}

		
		public void setUser(String val)
		{
	        super.user_ = val;
		}


        /* (non-Javadoc)
         * @see javax.servlet.jsp.tagext.Tag#doStartTag()
         */
        public int doStartTag() throws JspException
        {
            try
            {
                super.userObj_ = (LoggedUser)pageContext.getSession().getAttribute(super.user_);
                pageContext.getOut().print(super.getUserProperty());
            }
            catch(Exception e)
            {
                logger_.error("",e);
            }
            return SKIP_BODY;
        }
    }
}
