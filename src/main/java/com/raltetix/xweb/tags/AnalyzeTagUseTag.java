package com.raltetix.xweb.tags;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Counts how often each tag of the listed tag libraries occurs in the body and reports the counts
 * according to DEBUG.
 */
public class AnalyzeTagUseTag extends BodyTagSupport {
	
	private static final long serialVersionUID = -1833523380824236716L;
	private static final Logger logger_ = Logger.getLogger(AnalyzeTagUseTag.class.getName());
	
	
	/**
	 * Only 1 (write to the page) and 2 (log) produce output; any other value counts silently.
	 */
	private static final int DEBUG = 3;      // 1: Output, 2: Log, 3: No debug
	
	private static String[] TAGLIBS = { "xweb", "wcomps", "criteria" }; // Array with 
																			// prefix of 
																		    // Tag libs
	private static HashMap<String, Integer> tags_occurrencies;
	@Override
	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}
	
	@Override
	public int doAfterBody() throws JspException {
		try{
			
			// The map is static, so all instances share it, and it is rebuilt for every body.
			tags_occurrencies = new HashMap<String, Integer>();
			BodyContent bc = getBodyContent();
			String body = bc.getString();
			for (int i = 0; i < TAGLIBS.length; i++) {
				String taglib_token = "<" + TAGLIBS[i] + ":";
				// Each part after an occurrence of "<prefix:" starts with a tag name.
				String[] parts = body.split(Pattern.quote(taglib_token));
				for (int j = 1; j < parts.length; j++) {
					String tag = parts[j].split("[\\s/>]", 2)[0];
					// Remove and put again, so the first occurrence stores 1 and each later one
					// adds 1.
					Integer occurrencies = tags_occurrencies.remove(tag);
					if (occurrencies!=null)
						occurrencies = new Integer(occurrencies.intValue() + 1);
					else
						occurrencies = new Integer(1);
					
					tags_occurrencies.put(tag, occurrencies);
					
					if (DEBUG==1) {
						pageContext.getOut().println(tag + ":" + occurrencies.intValue());
					}
					else if (DEBUG==2) {
						logger_.debug(tag + ":" + occurrencies.intValue());
					}
					
				}
			}
			// The buffered body reaches the page only through the enclosing writer.
			bc.writeOut(getPreviousOut());
		}
		catch (IOException e)
		{
			logger_.error("Unable to print to page", e);
		}
		  return SKIP_BODY;
	}
	
	
}
