package com.raltetix.webcomp.dataset;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * <b>Tag:<qutoe>clobPrinter</quote></b><br>
 *<b>Description</b><br>
 * Print the content of the data of a column. This tag is used inside a &lt;raltetix:columns&gt; tag.<br>
 * <b>Example</b><br>
 *<code>
&lt;%@ page session="false" autoFlush="false" contentType="text/html;charset=ISO-8859-1" language="java"%&gt;
&lt;%@ taglib prefix="raltetix" uri="..." %&gt;
&lt;raltetix:dataset&gt;
&lt;raltetix:dataSource dataSource="fdsfdsff"&gt;ff&lt;/raltetix:dataSource&gt;
&lt;raltetix:query&gt;fff&lt;/raltetix:query&gt;
&lt;table&gt;
&lt;tr&gt;
&lt;raltetix:columns&gt;
&lt;raltetix:columnHeader headerClass="ff" cssClass="ff" cell="ff" preventHTMLCode="false"&gt;
&lt;raltetix:field name="bb"/&gt;
&lt;/raltetix:columnHeader&gt;
&lt;raltetix:columnHeader headerClass="ff" cssClass="ff" cell="ff" preventHTMLCode="false"&gt;
&lt;raltetix:clobPrinter/&gt;
&lt;/raltetix:columnHeader&gt;
&lt;raltetix:columnSeparator/&gt;
&lt;/raltetix:columns&gt;
&lt;/tr&gt;
&lt;/table&gt;
&lt;/raltetix:dataset&gt;
</code>
 * <br>
 *<b>Attributes<br></b>
 * <TABLE CELLPADDING="2" CELLSPACING="2" BORDER="1" WIDTH="100%">
 * <TR>
 * <TD>Attribute</TD>
 * <TD>Type</TD>
 * <TD>leibilized</TD>
 * <TD>Required</TD>
 * <TD>Description</TD>
 * </TR>
 * <TR>
 * <TD>clob</TD>
 * <TD>Clob object</TD>
 * <TD>true</TD>
 * <TD>true</TD>
 * <TD>Clob to be printed</TD>
 * </TR>
 * </TABLE>
 */
public abstract class ClobPrinterTag extends TagSupport
{
	/** logger */
	private static final Logger logger_ = Logger.getLogger(ClobPrinterTag.class);
	
	/** CLOB object to be printer */
	private Clob clob_;
	
	/**
	 * Streams the CLOB to the page in 1024-character chunks until read returns no more characters.
	 * A null CLOB prints nothing. Read errors are logged rather than thrown, so the page keeps
	 * rendering with whatever was already written.
	 */
	public int performStartTagActions() throws JspException 
	{	
		if (clob_ != null)
		{
			JspWriter out = pageContext.getOut();
			try (Reader in = clob_.getCharacterStream())
			{
				char[] buffer = new char[1024];
				int charsRead;
				
				do
				{
					charsRead = in.read(buffer);
					if (charsRead > 0)
						out.write(buffer, 0, charsRead);
				} while (charsRead > 0);
			} 
			catch (SQLException exc)
			{
				logger_.error("Error printing clob", exc);
			}
			catch (IOException exc)
			{
				logger_.error("Error printing clob", exc);
			}
		}
		
		return EVAL_PAGE;
	}

	/**
	 * Class <code>ClobPrinterTag_12</code>: Implementation of the ClobPrinterTag_12 tag for version 1.2
	 * of the grammar
	 */
	public static class ClobPrinterTag_12 extends ClobPrinterTag
	{

		private static final long serialVersionUID = -1860984552061538366L;

		/** Expression representing the clob */
    	private String clobExpr_;


    	/**
    	 * Set the clob to be printed. The clob is an expression that must be evaluated in order 
    	 * to get the clob.
    	 * 
    	 * @param clob The clobExpr_ to set.
    	 */
    	public void setClob(String clob) 
    	{
    		// Only the expression text is kept here; the Clob is resolved later.
    		this.clobExpr_ = clob;
    	}
    	
    	private void evaluateExpressions() throws JspException
    	{
    		// Expression evaluation
    		if (clobExpr_ != null) 
    		{
    			// Evaluated on every start tag through the JSTL evaluator; the result must be a
    			// Clob.
    			super.clob_ = (Clob) ExpressionEvaluatorManager.evaluate("clob",
    					clobExpr_, Clob.class, this, pageContext);
    		} 
    		else 
    		{
    			// Clearing keeps a reused handler from printing a CLOB left over from an earlier
    			// use.
    			super.clob_ = null;
    		}
    	}
    	
    	/* (non-Javadoc)
    	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
    	 */
    	public int doStartTag() throws JspException
    	{
    		// Evaluation must run before printing, since performStartTagActions reads clob_.
    		evaluateExpressions();
    		return super.performStartTagActions();
    	}
    	
	}

	/**
	 * Version for containers that evaluate the attribute themselves, so the Clob arrives already
	 * resolved and doStartTag only prints it.
	 */
	public static class ClobPrinterTag_20 extends ClobPrinterTag
	{
		private static final long serialVersionUID = 54132968354708690L;

		/**
    	 * Set the clob to be printed.
    	 * 
    	 * @param clob The clob to set.
    	 */
    	public void setClob(Clob clob) 
    	{
    		super.clob_ = clob;
    	}
    	
    	/* (non-Javadoc)
    	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
    	 */
    	public int doStartTag() throws JspException
    	{
    		return super.performStartTagActions();
    	}

	}
}
