/*
 * Renders one month's visit statistics into a JSP page, either as XML or as the result of an XSL
 * transform of that XML. The two nested tag classes differ only in how their attributes reach the
 * shared fields. MonthVisitsTag_12 stores raw expressions and evaluates all four when the tag
 * starts. MonthVisitsTag_20 receives month, data source and encoding already resolved, and
 * evaluates only the stylesheet location. Both then call performStartTagActions, which reads the
 * shared month_, dsName_, encoding_ and xslSource_ fields, so those fields must be set before it
 * runs.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.XmlUtils;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;
import com.raltetix.xweb.tracking.statistics.TrackingInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.hibernate.Session;

public abstract class MonthVisitsTag extends TagSupport 
{
	private static final long	   serialVersionUID	= -5685357462002495062L;
	private static final Logger    logger_			= Logger.getLogger(MonthVisitsTag.class.getName());
	private String          	   dsName_		    = "";
	private String          	   encoding_		= "";
	/**
	 * Stream for the stylesheet, opened by getXslSourceInputStream; null means the XML is written
	 * untransformed.
	 */
	private InputStream            xslSource_;
	private String				   month_			= "";
	
	/**
	 * Builds the XML document and writes it, transformed or not, to the page output. Any
	 * exception, including from the session lookup or the transform, is logged and swallowed, so
	 * the page keeps rendering with nothing written from this tag; the body is always skipped.
	 */
	public int performStartTagActions() throws JspException 
	{
	  try
	  {		  
		  Session session = DataSourcesManager.getLocalInstance().getHibernateSession(this.dsName_);
		  StringBuffer xmlStats = new StringBuffer();
		  String xmldeclaration = "";
		  xmldeclaration = "<?xml version=\"1.0\" encoding=\"";
		  // An empty encoding falls back to ISO-8859-1, e.g. encoding_ "" gives <?xml
		  // version="1.0" encoding="ISO-8859-1"?> followed by a newline.
		  if (!encoding_.equals(""))
			  xmldeclaration += encoding_;  
		  else
			  xmldeclaration += "ISO-8859-1";  
		  xmldeclaration += "\"?>\n";
		  xmlStats.append(xmldeclaration);
		  xmlStats.append(TrackingInfo.getMonthVisits(session,month_));
		  logger_.info(xmlStats.toString());
		  String html;
		  if (xslSource_!=null)
		  {
			  Properties params = new Properties();
			  // The stylesheet receives the web application's context path as the parameter named
			  // context.
			  params.put("context",((HttpServletRequest)pageContext.getRequest()).getContextPath());
			  html = XmlUtils.applyStyleSheet(xmlStats.toString(), xslSource_,params);
		  }
		  else
			  html = xmlStats.toString();
		  pageContext.getOut().write(html);
	  }
	  catch(Exception ee)
	  {	  
		  logger_.fatal(ee);
	  }
	    return SKIP_BODY;
	}    
	
	/**
	 * Opens a stylesheet location. A value starting with '/' is tried first as a classpath
	 * resource and then as a servlet context resource; anything else is parsed as a URL. Returns
	 * null after logging when nothing opens or any exception occurs.
	 */
	private InputStream getXslSourceInputStream(String val)
	{
		InputStream source = null;
		try
		{
		  InputStream is = null;
		  if (val.substring(0,1).trim().equals("/"))
		  {
			  //get input stream using class loader
			  is = getClass().getResourceAsStream(val);			  
			  if (is!=null)
			  {
				  source = is;
			  }
			  else
			  {				  
				  is = this.pageContext.getServletContext().getResourceAsStream(val);
				  if (is!=null)
				  {	
					source = is;
				  }
				  else
				  {	  
					  logger_.error(val + ": Invalid XSL resource URL");
				  }	  
			   }
		   }
		  else
		  {
		    URL url = new URL(val);
		    is = url.openStream();
		    if (is!=null)
		    {
			  source = is;
		    }
		    else
		    {	
			  logger_.error(val + ": Invalid XSL resource URL");
		    }
		  }
		}
		catch (Exception e)
		{
		  logger_.error(val + ": Invalid XSL resource URL",e);			  
		}
		
		return source;
	}
	
	public static class MonthVisitsTag_12 extends MonthVisitsTag 
	{
		private static final long serialVersionUID = 8515432806627849130L;
		private String           		dsNameExpr_		       = "";
		private String                  encodingExpr_          = "";
		private String                  xslSourceExpr_         = "";
		private String                  monthExpr_         	   = "";
		
		public void setMonth(String val)
		{
			this.monthExpr_ = val;
		}
		
		public void setDatasourceName(String val)
		{
			this.dsNameExpr_ = val;
		}
		
		public void setEncoding(String val)
		{
			this.encodingExpr_ = val;
		}
		
		public void setXslSource(String val)
		{
			this.xslSourceExpr_ = val;
		}
		
		/**
		 * Resolves all four attribute expressions against the page; the stylesheet stream is
		 * opened only for a non-empty location.
		 */
		private void evaluateExpressions() throws JspException 
    	{
			super.month_ = (String) ExpressionEvaluatorManager.evaluate("month", monthExpr_, String.class, this, pageContext);
			super.dsName_ = (String) ExpressionEvaluatorManager.evaluate("dsName", dsNameExpr_, String.class, this, pageContext);
			super.encoding_ = (String) ExpressionEvaluatorManager.evaluate("encoding", encodingExpr_, String.class, this, pageContext);
			// The evaluated location replaces the stored expression in the same field.
			xslSourceExpr_ = (String) ExpressionEvaluatorManager.evaluate("xslSource", xslSourceExpr_, String.class, this, pageContext);
    		if (!xslSourceExpr_.equals(""))
			  super.xslSource_ = super.getXslSourceInputStream(xslSourceExpr_);
    		else super.xslSource_ = null;
    	}
		
		@Override
		public int doStartTag() throws JspException 
		{
			this.evaluateExpressions();
			return super.performStartTagActions();
		}
	}

	public static class MonthVisitsTag_20 extends MonthVisitsTag 
	{
		private static final long serialVersionUID = 1492310414618620342L;
		private String                  xslSourceExpr_         = "";
		
		public void setMonth(String val)
		{
			super.month_ = val;
		}
		
		public void setDatasourceName(String val)
		{
			super.dsName_ = val;
		}
		
		public void setEncoding(String val)
		{
			super.encoding_ = val;
		}
		
		public void setXslSource(String val)
		{
			this.xslSourceExpr_ = val;
		}
		
		/**
		 * Only the stylesheet location is evaluated here; month, data source and encoding are
		 * stored directly by their setters.
		 */
		private void evaluateExpressions() throws JspException 
    	{
			this.xslSourceExpr_ = (String) ExpressionEvaluatorManager.evaluate("xslSource", this.xslSourceExpr_, String.class, this, pageContext);
    		if (!xslSourceExpr_.equals("")) super.xslSource_ = super.getXslSourceInputStream(this.xslSourceExpr_); 
    		else super.xslSource_ = null;
    	}
		
		@Override
		public int doStartTag() throws JspException 
		{
			this.evaluateExpressions();
			return super.performStartTagActions();
		}
	}
}
