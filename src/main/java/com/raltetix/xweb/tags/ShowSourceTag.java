/*
 * Displays a JSP fragment's source as preformatted text. doStartTag buffers the body, and
 * doAfterBody reads it as a string, passes it to StringUtils.sobstitute with "<" and "&lt;", wraps
 * the result in a table and pre block, and writes it to the enclosing writer.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.StringUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
* <p>Title: ShowSourceTag</p>
* <p>Description: tag to display the source of a JSP </p>
* 
*
*/
public class ShowSourceTag
    extends BodyTagSupport {
    
  /**
   * The Logger instance <b>logger_</b>.
   */
  private static final Logger logger_ = Logger.getLogger(ShowSourceTag.class.getName());
    
	public ShowSourceTag() {
	}

	public int doStartTag() throws JspException {
		return (EVAL_BODY_BUFFERED);
	}

	public int doAfterBody() throws JspException {
		try {
			String t = new String();
			BodyContent bc =  getBodyContent();
			JspWriter out = getPreviousOut();
			// The buffered body holds its evaluated output, since doStartTag requested buffering.
			t = bc.getString();
			t=StringUtils.sobstitute(t,"<","&lt;");
			out.write("<table border=0><tr><td><pre>\n"+t+"\n</pre></td></tr></table>\n");
		}
		catch (IOException io) {
			logger_.error("Error printing source",io);
		}
		catch (Exception ex) {
			logger_.error("Error printing source",ex);
		}
		// SKIP_BODY stops a second body pass, so the source is written once.
		return(SKIP_BODY);
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
