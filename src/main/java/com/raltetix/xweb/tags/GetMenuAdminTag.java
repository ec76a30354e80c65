/*
 * Builds an XML menu of the modules the logged-in user may reach and prints it into the JSP page.
 * createAdminMenu takes the user from the session attribute LOGGED_USER and gets the modules from
 * UsersHelper through a Hibernate session that it opens and closes itself. Each subclass first
 * sets encoding_ and modulesType_ and then calls createAdminMenu. The JSP 1.2 subclass does this
 * by evaluating expression strings in doStartTag, and the JSP 2.0 subclass through typed setters.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.XmlUtils;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;
import com.raltetix.xweb.modules.hibernateentities.Module;
import com.raltetix.xweb.users.User;
import com.raltetix.xweb.users.UsersHelper;

import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.hibernate.Session;

public abstract class GetMenuAdminTag extends TagSupport
{	
	private static final long serialVersionUID = 8765839669855953481L;

	/*
	* constants definition
	* */
	public static final String OPEN_START = "<";
	public static final String OPEN_END = "</";
	public static final String CLOSE = ">";

	private static final Logger logger_ = Logger.getLogger(GetMenuAdminTag.class.getName());

	/**
	 * Attributes
	 */
	private String encoding_ = "";
	/**
	 * A value of -1 means no filter, so every module is listed. Any other value keeps only modules
	 * whose type id equals it.
	 */
	private int modulesType_ = -1;

	/**
	 * costruisce il menu
	 * 
	 * @return Menu della web application.
	 * @throws Exception
	 */
	private String createAdminMenu() throws Exception
	{
		User user = (User) pageContext.getSession().getAttribute("LOGGED_USER");
		
		Session session = DataSourcesManager.getInstance().getHibernateSession();
		Set modulesSet;
		Module m;
		// Counts every module in the set, listed or not, so item ids keep their position in the
		// full set. With three modules and the second filtered out, the items get ids 1 and 3.
		int n = 1;
		
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"");
		try
		{
			modulesSet = UsersHelper.getModulesForUser(user, session);
			Iterator modulesIterator = modulesSet.iterator();

			// An empty encoding falls back to ISO-8859-1 in the declaration. Any other value is
			// written as given, without escaping.
			if (!encoding_.equals(""))
			{
				xml.append(encoding_);
			}
			else
			{
				xml.append("ISO-8859-1");
			}

			xml.append("\"?>\n");
			xml.append("<menu name=\"MENU\">\n");

			// Prefixed to each admin URI so that links resolve under the web application's context
			// path.
			String context = ((HttpServletRequest) pageContext.getRequest()).getContextPath();

			while (modulesIterator.hasNext())
			{
				m = (Module) modulesIterator.next();

				if (modulesType_ == -1 || m.getType().getId() == modulesType_)
				{
					xml.append("\t<item id=\"" + n + "\">\n");
					xml.append("\t\t<id>");
					xml.append(XmlUtils.encodeXMLSpecialCharacter(m.getId()));
					xml.append("</id>\n");
					xml.append("\t\t<text>");
					xml.append(XmlUtils.encodeXMLSpecialCharacter(m.getTitle()));
					xml.append("</text>\n");
					xml.append("\t\t<url>");
					xml.append(XmlUtils.encodeXMLSpecialCharacter(context + m.getAdminUri()));
					xml.append("</url>\n");
					xml.append("\t\t<description>");
					xml.append(XmlUtils.encodeXMLSpecialCharacter(m.getDescription()));
					xml.append("</description>\n");
					xml.append("\t\t<icon1>");
					xml.append(XmlUtils.encodeXMLSpecialCharacter(m.getIcon1()));
					xml.append("</icon1>\n");
					xml.append("\t\t<icon2>");
					xml.append(XmlUtils.encodeXMLSpecialCharacter(m.getIcon2()));
					xml.append("</icon2>\n");
					xml.append("\t</item>\n");
				}
				n++;
			}
			xml.append("</menu>");

			// The flush runs only after the whole menu is built. On error the exception is logged
			// and rethrown, and the finally block closes the session either way.
			session.flush();
		}
		catch (Exception e)
		{
			GetMenuAdminTag.logger_.error("An error occurred building modules menu", e);
			throw e;
		}
		finally
		{
			session.close();
		}

		return xml.toString();
	}

	public int doEndTag() throws JspException 
	{
    	return EVAL_PAGE;

	}


	public static class GetMenuAdminTag_12 extends GetMenuAdminTag
	{
		private static final long serialVersionUID = 3350307532166811222L;

		public void setEncoding(String val)
		{
			super.encoding_ = val;
		}
		public void setModulesType(String modulesType)
		{
			modulesTypeExpr_ = modulesType;
		}
		
		private String modulesTypeExpr_;
		
		/**
		 * Evaluates all the expressions of the tag.
		 * @throws JspException
		 */
		private void evaluateExpressions() throws JspException
		{
			super.encoding_ = (String) ExpressionEvaluatorManager.evaluate(
				"encoding",
				super.encoding_,
				String.class,
				this,
				pageContext);
			
			// An absent attribute resets the filter to -1. A value that does not parse as an
			// integer makes parseInt throw NumberFormatException.
			if (modulesTypeExpr_!=null)
			{
				super.modulesType_ = Integer.parseInt((String) ExpressionEvaluatorManager.evaluate(
					"modulesType",
					modulesTypeExpr_,
					String.class,
					this,
					pageContext));
			}
			else
			{
				super.modulesType_ = -1;
			}
		}
		
		/**
	     * stampa il codice xml relativo al menu
		 * @return int
		 * @throws JspException
		 */
		public int doStartTag() throws JspException
		{
			// This runs before the try, so an exception from expression evaluation leaves
			// doStartTag without being logged here.
			evaluateExpressions();
			try
			{

				String modmenu = super.createAdminMenu();
				pageContext.getOut().print(modmenu);
			}
			catch (Exception e)
			{
				// A failure is logged and nothing is printed. SKIP_BODY is still returned, so the
				// rest of the page goes on rendering.
				GetMenuAdminTag.logger_.fatal(e);
			}
			return SKIP_BODY;
		}
	}
	
	public static class GetMenuAdminTag_20 extends GetMenuAdminTag
	{

		private static final long serialVersionUID = -3310555928186400424L;

		public void setEncoding(String val)
		{
			super.encoding_ = val;
		}
		public void setModulesType(Integer modulesType)
		{
			// The Integer is unboxed, so a null value throws NullPointerException.
			super.modulesType_ = modulesType.intValue();
		}

		/**
	     * stampa il codice xml relativo al menu
		 * @return int
		 * @throws JspException
		 */
		public int doStartTag() throws JspException
		{
			try
			{

				String modmenu = super.createAdminMenu();
				pageContext.getOut().print(modmenu);
			}
			catch (Exception e)
			{
				GetMenuAdminTag.logger_.fatal(e);
			}
			return SKIP_BODY;
		}
	}

}
