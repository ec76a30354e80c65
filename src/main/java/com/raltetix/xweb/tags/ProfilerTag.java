package com.raltetix.xweb.tags;

import com.raltetix.xweb.initialization.initializers.ProfilingInitializer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * <p>Title: ProfilerTag</p>
 * <p>Description: Class implementing the functionalities of the ProfilerTag tag.
 * The ProfilerTag provides support for tag execution time statistics.
 * If the initializer <code>ProfilingInitializer</code> is enabled then the tag provides the number of samples
 * and the maximum, minimum and average execution times for each tag.</p>
 * <p>The <code>ProfilerTag</code> can be declared using two DTDs: template12.dtd and template20.dtd.<br/>
 * <br/>Template 1.2:<br/>
 * <pre><code>
 	&lt;taglib&gt;
		&lt;tag&gt;
			&lt;name&gt;profilerTag&lt;/name&gt;
			&lt;tagclass&gt;com.raltetix.xweb.tags.ProfilerTag$ProfilerTag_12&lt;/tagclass&gt;
			&lt;teiclass /&gt;
			&lt;bodycontent&gt;JSP&lt;/bodycontent&gt;
			&lt;info&gt;Profiler tag&lt;/info&gt;
			&lt;attribute&gt;
				&lt;name&gt;tagName&lt;/name&gt;
				&lt;rtexprvalue&gt;true&lt;/rtexprvalue&gt;
				&lt;type&gt;java.lang.String&lt;/type&gt;
				&lt;required&gt;true&lt;/required&gt;
			&lt;/attribute&gt;
			&lt;attribute&gt;
				&lt;name&gt;scope&lt;/name&gt;
				&lt;rtexprvalue&gt;true&lt;/rtexprvalue&gt;
				&lt;type&gt;java.lang.String&lt;/type&gt;
				&lt;required&gt;false&lt;/required&gt;
			&lt;/attribute&gt;
			&lt;attribute&gt;
				&lt;name&gt;report&lt;/name&gt;
				&lt;rtexprvalue&gt;true&lt;/rtexprvalue&gt;
				&lt;type&gt;java.lang.String&lt;/type&gt;
				&lt;required&gt;false&lt;/required&gt;
			&lt;/attribute&gt;
			&lt;attribute&gt;
				&lt;name&gt;timeWindow&lt;/name&gt;
				&lt;rtexprvalue&gt;true&lt;/rtexprvalue&gt;
				&lt;type&gt;java.lang.String&lt;/type&gt;
				&lt;required&gt;false&lt;/required&gt;
			&lt;/attribute&gt;
		&lt;/tag&gt;
	&lt;/taglib&gt;
 	</code></pre>
 * <br/>Template 2.0:<br/>
 	<pre><code>
 	&lt;taglib&gt;
  		&lt;tag&gt;
    		&lt;name&gt;profilerTag&lt;/name&gt;
    		&lt;tagclass&gt;com.raltetix.xweb.tags.ProfilerTag$ProfilerTag_20&lt;/tagclass&gt;
    		&lt;teiclass /&gt;
    		&lt;bodycontent&gt;JSP&lt;/bodycontent&gt;
    		&lt;info&gt;Profiler tag&lt;/info&gt;
    		&lt;attribute&gt;
      			&lt;name&gt;tagName&lt;/name&gt;
      			&lt;evaluator&gt;JspAttribute&lt;/evaluator&gt;
      			&lt;type&gt;java.lang.String&lt;/type&gt;
      			&lt;required&gt;true&lt;/required&gt;
    		&lt;/attribute&gt;
    		&lt;attribute&gt;
      			&lt;name&gt;scope&lt;/name&gt;
      			&lt;evaluator&gt;JspAttribute&lt;/evaluator&gt;
      			&lt;type&gt;java.lang.String&lt;/type&gt;
      			&lt;required&gt;false&lt;/required&gt;
    		&lt;/attribute&gt;
    		&lt;attribute&gt;
      			&lt;name&gt;report&lt;/name&gt;
      			&lt;evaluator&gt;JspAttribute&lt;/evaluator&gt;
      			&lt;type&gt;java.lang.String&lt;/type&gt;
      			&lt;required&gt;false&lt;/required&gt;
    		&lt;/attribute&gt;
    		&lt;attribute&gt;
      			&lt;name&gt;timeWindow&lt;/name&gt;
      			&lt;evaluator&gt;JspAttribute&lt;/evaluator&gt;
      			&lt;type&gt;java.lang.String&lt;/type&gt;
      			&lt;required&gt;false&lt;/required&gt;
    		&lt;/attribute&gt;  		
  		&lt;/tag&gt;
  	&lt;/taglib&gt;
 	</code></pre>
 * <p/><p/>The attributes of this tags are:
    <ol>
        <li><b>tagName</b> (mandatory): the name under which the execution time of the tag body is profiled.</li>
        <li><b>scope</b> (optional): specifies the scope where execution benchmarks must be stored.<br>The scope can be SESSION or APPLICATION.<br>If this parameter is not specified then profiling information are stored according to the scope defined in the profiling settings</li>
        <li><b>timeWindow</b> (optional): defines the size of the execution benchmarks history samples that will be displayed.<br/>The benchmarks are stored only if the <code>report</code> attribute is not set to true</li>
        <li><b>report</b> (optional): if true, the stored execution times are written as a report instead of storing a new sample.</li>
    </ol>
 * </p>
 *
 */
public abstract class ProfilerTag extends BodyTagSupport {
    
    /**
     * Declared explicitly because BodyTagSupport is Serializable; the nested variants declare
     * their own value.
     */
    private static final long serialVersionUID = 1;

    /**
	 * Page attribute that enables showing the profiler output in the pages.
	 */
	public static final String SHOW_IN_PAGES = "show_profiler";

	/**
	 * A new instance is created on every start tag and added to the sample list by reference, so
	 * it must not be reused across invocations. It stays null when profiling is disabled.
	 */
	private TagInfo tagInfo_ = null;
	private Boolean report_	= false;
	/**
	 * Number of most recent samples used for min, max and average; for example 40 stored samples
	 * with a window of 25 use samples 15 to 39.
	 */
	private int timeWindow_	= 25;
	/**
	 * Null means the scope comes from ProfilingInitializer; true selects the servlet context and
	 * false the session.
	 */
	private Boolean applicationScope_ = null;
	private boolean showProfiler_;
	private String tagNameExpr_ = ""; 
		  
	/**
	 * The Logger instance <b>logger_</b>.
	 */
	private static final Logger logger_ = Logger.getLogger(ProfilerTag.class.getName());
    
	/**
	 * One timing sample: both times come from System.currentTimeMillis(), so endTime - startTime
	 * is the body duration in milliseconds.
	 */
	private class TagInfo {

		public TagInfo(String name) {
			tagName = name;
		}
		long startTime = 0;
		long endTime = 0;
		String tagName = "";
		
		public String toString() {
			return "TagInfo.name:" + tagName + "\nTagInfo.start: " + startTime + "\nTagInfo.end: " + endTime;
		}
	}
	
	/**
	 * Prints an HTML table with the statistics of the current tag.
	 * @param out
	 */
    private void printReport(JspWriter out)  throws IOException {
        
        try{
        	
        	String tagName = null;
        	StringBuffer html = new StringBuffer();
        	
    		// The XML buffer is thrown away; only the map is used. buildInfo returns null exactly
    		// when the table is missing, so the check below also guards info.
    		Map info = buildInfo(new StringBuffer());
    		
    		Hashtable infoHash = findInfoTable();
        	
        	if (infoHash == null)
        		return;
        	
        	tagName = tagInfo_.tagName;
        	
        	if (tagName == null || "".equals(tagName))
        		return;

        	// No samples stored yet for this tag name, so no table is printed.
        	if (info.get(tagName + ".tagName") == null)
        		return;
        	
        	html.append("<table class=\"detail\" style=\"text-align:center; width:30%; font-size:9px; margin-left: 35% \" >\n");
        	html.append("<tr>\n");
        	html.append("\t<th style=\"text-align:center;\">Name</th>\n");
        	html.append("\t<th style=\"text-align:center;\">Min</th>\n");
        	html.append("\t<th style=\"text-align:center;\">Avg</th>\n");
        	html.append("\t<th style=\"text-align:center;\">Max</th>\n");
        	html.append("\t<th style=\"text-align:center;\">Num</th>\n");
        	html.append("</tr>\n");
        	html.append("<tr>\n");
        	html.append("\t<td style=\"text-align:left;\">").append((String) info.get(tagName + ".tagName")).append("</td>\n");
        	html.append("\t<td style=\"text-align:right;\">").append((String) info.get(tagName + ".minTime")).append(" ms").append("</td>\n");
        	html.append("\t<td style=\"text-align:right;\">").append((String) info.get(tagName + ".windowAverage")).append(" ms").append("</td>\n");
        	html.append("\t<td style=\"text-align:right;\">").append((String) info.get(tagName + ".maxTime")).append(" ms").append("</td>\n");
        	html.append("\t<td style=\"text-align:right;\">").append((String) info.get(tagName + ".sampleCount")).append("</td>\n");
        	html.append("</tr>\n");
        	html.append("</table>\n");
        	
            out.print(html.toString());
            
        } catch (IOException e) {
        	logger_.error("Error printing html", e);
            throw e;
        }
    }

	
	/**
	 * Stores the execution sample of this tag or, in report mode, writes the collected statistics.
	 */
	public int doEndTag() {
		
		List tagInfoList = null;
		
		// enabled tag profiling?
		if(!ProfilingInitializer.getInstance().isEnabled())
			return EVAL_PAGE;
		
		// Report mode never stores a sample, so a report tag does not add its own time to the
		// statistics.
		if(!report_) {
			tagInfo_.endTime = System.currentTimeMillis();
			try {
				
				Hashtable tagInfoTable = findInfoTable();
				
				// The table is created lazily on the first sample and stored in the same scope
				// that findInfoTable reads.
				if (tagInfoTable == null) {
					tagInfoTable = new Hashtable();
					setInfoTable(tagInfoTable);
				}

				tagInfoList = (List) tagInfoTable.get(tagInfo_.tagName);
				//if there is no entry for this tag then create a new one
				if(tagInfoList == null) {
					tagInfoList = new LinkedList();
					tagInfoTable.put(tagInfo_.tagName,tagInfoList);
				}
				//same tag: check if the number of stored sample reached the maximum number of allowed tag samples
				if(tagInfoList.size() >= ProfilingInitializer.getInstance().getMaxSamples()) {
					//first sample has expired, remove it
					tagInfoList.remove(0);
				}
				//add the new sample to the list
				tagInfoList.add(tagInfo_);					
			}
			catch(Exception e) {
				logger_.error("",e);
			}
		}
		else {
			writeInfo();
		}
		// Closes the fieldset opened in performStartTagActions; the condition must stay identical
		// to the opening one, or the page markup is left unbalanced.
		if (showProfiler_)
			if (tagInfo_ != null && !tagInfo_.tagName.equals("report"))
				try {
					pageContext.getOut().print("</fieldset>");
				} catch (IOException e) {
					logger_.error("",e);
				}
		return EVAL_PAGE;
	}

	/**
	 * Appends the statistics of all profiled tags as XML to the buffer.
	 * @param buffer
	 * @return the statistics keyed by "tagName.property", or null if no samples are stored
	 */
	private Map buildInfo(StringBuffer buffer) {

		// Keys are "<tagName>.<property>", for example "header.maxTime", and values are strings.
		Map infoMap = new HashMap();
		
		long maxTime = 0;
		// Starting value for the minimum; it remains unchanged only if the window selects no
		// samples.
		long minTime = 1000000000;
		long average = 0;
		
		String tagName = "", sampleValues = "", sampleLabels = "";
		
		TagInfo tagInfo = null;
		 
		List info = null;

		buffer.append("<profile>\n");
		try {
			Hashtable infoHash = findInfoTable();
			
			if (infoHash == null) {
				logger_.warn("Tag execution times not found. Tag execution times are not stored if the option report=\"true\" is set in the profiler tag.");
				return null;
			}
			
			for(Enumeration keys = infoHash.keys(); keys.hasMoreElements();) {

	        	maxTime = 0; minTime = 1000000000; average = 0;
	        	tagName = ""; sampleValues = ""; sampleLabels = "";
	        	String plotValues ="";
	        	
	        	tagName = (String)keys.nextElement();
	        	info = (List) infoHash.get(tagName);
	        	
	        	int start = 0;
	        	// Starting index of the window; with 10 samples and a window of 25, start stays 0
	        	// and all samples are used.
	        	if ((info.size() - timeWindow_) > 0 )
	        		start = info.size() - timeWindow_;
	        	
	        	// Lists are never empty, because a list is created together with its first sample.
	        	// Plot offsets are relative to the oldest stored sample, not to the first sample
	        	// in the window.
	        	long firstTimestamp = ((TagInfo)info.get(0)).startTime;
	        	
	        	for(int i = start ; info != null && i <info.size();i++) {
	        		tagInfo = (TagInfo)info.get(i);
	        		if (maxTime<tagInfo.endTime - tagInfo.startTime)
	        			maxTime = tagInfo.endTime - tagInfo.startTime;
	        		if (minTime>tagInfo.endTime - tagInfo.startTime)
	        			minTime = tagInfo.endTime - tagInfo.startTime;
	        		average+=tagInfo.endTime - tagInfo.startTime;
	        		sampleValues += tagInfo.endTime - tagInfo.startTime;
	        		sampleLabels += i;
	        		plotValues += (tagInfo.startTime-firstTimestamp) + "|" + (tagInfo.endTime - tagInfo.startTime);
	        		// The separator is omitted after the last element, so the three lists stay
	        		// aligned and have no trailing comma.
	        		if (i!=info.size()-1) {
	            		sampleValues += ",";
	            		sampleLabels += ",";
	            		plotValues += ",";
	            	}
	        	}
	        	// average over the samples inside the time window
	        	average = Math.round(average/Math.max(1, info.size() - start));

	        	buffer.append("<tag>\n");
	        	buffer.append("\t<tagName>").append(tagName).append("</tagName>\n");
	        	infoMap.put(tagName + ".tagName", tagName);

	        	buffer.append("\t<maxTime>").append(maxTime).append("</maxTime>\n");
	        	infoMap.put(tagName + ".maxTime", String.valueOf(maxTime));

	        	buffer.append("\t<minTime>").append(minTime).append("</minTime>\n");
	        	infoMap.put(tagName + ".minTime", String.valueOf(minTime));

	        	buffer.append("\t<timeWindow>").append(timeWindow_).append("</timeWindow>\n");
	        	infoMap.put(tagName + ".timeWindow", String.valueOf(timeWindow_));

	        	buffer.append("\t<windowAverage>").append(average).append("</windowAverage>\n");
	        	infoMap.put(tagName + ".windowAverage", String.valueOf(average));

	        	// The count covers the whole stored list, not only the samples inside the window.
	        	buffer.append("\t<sampleCount>").append(info.size()).append("</sampleCount>\n");
	        	infoMap.put(tagName + ".sampleCount", String.valueOf(info.size()));

	        	buffer.append("\t<sampleValues>").append(sampleValues).append("</sampleValues>\n");
	        	infoMap.put(tagName + ".sampleValues", sampleValues);

	        	buffer.append("\t<sampleLabels>").append(sampleLabels).append("</sampleLabels>\n");

	        	buffer.append("\t<plotValues>").append(plotValues).append("</plotValues>\n");

	        	// Start offset of the newest sample from the oldest stored one; it gives the
	        	// extent of the plot's time axis.
	        	buffer.append("\t<maxTimestamp>").append(((TagInfo)info.get(info.size()-1)).startTime-firstTimestamp).append("</maxTimestamp>\n");
	        	
	        	buffer.append("</tag>\n");

	        }
	        buffer.append("</profile>\n");
	        return infoMap;
		} catch(Exception e) {
			logger_.error("Error building profiler info", e);
		}
		return infoMap;
	}
	
	/**
	 * Writes the collected statistics to the page.
	 */
	private void writeInfo() {
		try {
			StringBuffer buffer = new StringBuffer();
			
			buildInfo(buffer);
			
            pageContext.getOut().print(buffer.toString());
            
		}catch(Exception e) {
			logger_.error("Error writing info", e);
		}
	}
	
	
	/**
	 * Looks up the "PROFILER" table. The tag attribute overrides the global setting, and both
	 * scopes use the same attribute name.
	 */
	private Hashtable findInfoTable() {
		
		Hashtable infoHash = null;
		
		//priority rules for scope management:
		// 1. tag attribute value
        // 2. global profiling settings
		if(applicationScope_ != null) {
			//user feed the attribute -> priority to user settings
			if (applicationScope_)
				infoHash = (Hashtable)pageContext.getServletContext().getAttribute("PROFILER");			
			else 
				infoHash = (Hashtable)pageContext.getSession().getAttribute("PROFILER");			
		}

		//check runtime settings
		else if(ProfilingInitializer.getInstance().isApplicationScope())
			infoHash = (Hashtable)pageContext.getServletContext().getAttribute("PROFILER");			
		else 
			infoHash = (Hashtable)pageContext.getSession().getAttribute("PROFILER");
		
		return infoHash;
	}
	
	/**
	 * Must resolve the scope exactly as findInfoTable does; otherwise samples would be stored
	 * where later lookups cannot find them.
	 */
	private void setInfoTable(Hashtable infoTable) {

		//priority rules for scope management:
		// 1. tag attribute value
        // 2. global profiling settings
		if(applicationScope_ != null) {
			//user feed the attribute -> priority to user settings
			if (applicationScope_)
				pageContext.getServletContext().setAttribute("PROFILER",infoTable);			
			else 
				pageContext.getSession().setAttribute("PROFILER",infoTable);			
		}

		//check runtime settings
		else if(ProfilingInitializer.getInstance().isApplicationScope())
			pageContext.getServletContext().setAttribute("PROFILER",infoTable);			
		else 
			pageContext.getSession().setAttribute("PROFILER",infoTable);			
	}
	
	
    /**
     * do processing before tag body
     */
    public void performStartTagActions() {
    	
		//profiling enabled?
		if(!ProfilingInitializer.getInstance().isEnabled())
			return;
		// Reads tagNameExpr_, so the subclasses must set or evaluate attributes before calling
		// this method.
		tagInfo_ = new TagInfo(tagNameExpr_);
		showProfiler_ = false;
		// findAttribute searches every scope; the value must be a Boolean.
		Object showProfilerAttr = pageContext.findAttribute(SHOW_IN_PAGES);
		if (showProfilerAttr != null)
			showProfiler_ = ((Boolean)showProfilerAttr).booleanValue();
		if (showProfiler_)	
			if (tagInfo_ != null && !tagInfo_.tagName.equals("report"))
				try {
					pageContext.getOut().print("<fieldset><legend>Profiler: ");
					pageContext.getOut().print("</legend>");
					// The report is printed before startTime is set, so printing time is not
					// counted in this sample.
					printReport(pageContext.getOut());
				} catch (IOException e) {
					logger_.error("Error printing html", e);
				}
		tagInfo_.startTime = System.currentTimeMillis();
    	
    }

	/**
	 * Variant for the 1.2 descriptor: attributes arrive as expression strings and are evaluated in
	 * doStartTag.
	 */
	public static class ProfilerTag_12 
		extends ProfilerTag {
	    
	    private static final long serialVersionUID = 1519222519410729480L;

		//String vars
		private String reportExpr_ = "";
		private String timeWindowExpr_ = "";
		private String scopeExpr_; //the application or session scope
		
		public void setTagName(String val) { super.tagNameExpr_ = val;}
		public void setTimeWindow(String val) { timeWindowExpr_ = val;}
		public void setReport(String val) { reportExpr_ = val;}
		public void setScope(String scopeExpr) {scopeExpr_ = scopeExpr;}
		public String getScope() {return scopeExpr_;}
		
		/**
		 * Evaluates the attribute expressions.
		 * @throws JspException
		 */
		private void evaluateExpressions() throws JspException {
			
			super.tagNameExpr_ = (String)ExpressionEvaluatorManager.evaluate("tagName", super.tagNameExpr_, java.lang.String.class, this, pageContext);
			reportExpr_ = (String)ExpressionEvaluatorManager.evaluate("report", reportExpr_, java.lang.String.class, this, pageContext);
			// An empty report attribute leaves report_ at its current value.
			if (!reportExpr_.equals(""))
				super.report_ = (Boolean)ExpressionEvaluatorManager.evaluate("report", reportExpr_, java.lang.Boolean.class, this, pageContext);
			timeWindowExpr_ = (String)ExpressionEvaluatorManager.evaluate("timeWindow", timeWindowExpr_, java.lang.String.class, this, pageContext);
			// A non-numeric window falls back to 25; for example "abc" is logged and 25 is used.
			if (!timeWindowExpr_.equals(""))
				try {
					super.timeWindow_ = Integer.valueOf(timeWindowExpr_).intValue();
				}catch(NumberFormatException e) {
					super.timeWindow_ = 25;
					logger_.error("TimeWindow non è un valore numerico (" + timeWindowExpr_ + ")", e);
				}
			// Any value other than "application" (case-insensitive) selects the session. The
			// explicit reset to null lets a reused handler fall back to the global setting.
			if(scopeExpr_ != null)  {
				//evaluate the expression to populate the applicationScope variable
				String scope = (String)ExpressionEvaluatorManager.evaluate("scope", scopeExpr_, java.lang.String.class, this, pageContext);
				super.applicationScope_ = new Boolean(scope.equalsIgnoreCase("application"));
			}
			else {
				//no scope defined
				super.applicationScope_ = null;
			}
		}

		/**
		 * Expressions are evaluated first because performStartTagActions reads the evaluated tag
		 * name.
		 */
		public int doStartTag() throws JspException {
			evaluateExpressions();
			super.performStartTagActions();
			return EVAL_BODY_INCLUDE;
		}
	}
	
	/**
	 * Variant for the 2.0 descriptor: the container passes typed attribute values directly.
	 */
	public static class ProfilerTag_20 
		extends ProfilerTag {
	    
	    private static final long serialVersionUID = 6295325878349004661L;
	    
		//non string var
		public void setTagName(String val) { super.tagNameExpr_ = val;}
		public void setTimeWindow(Integer val) { super.timeWindow_ = val.intValue();}
		/**
		 * Accepts a Boolean, or a trimmed string equal to "y" or "true" in any case. Any other
		 * type leaves report_ unchanged.
		 */
		public void setReport(Object val) {
			if(val instanceof Boolean)
				super.report_ = (Boolean)val;
			else if(val instanceof String)
				super.report_ = (((String)val).trim().equalsIgnoreCase("y") || ((String)val).trim().equalsIgnoreCase("true")) ? new Boolean(true):new Boolean(false);
		}
		/**
		 * Accepts a Boolean, or a string: "application" or "true" in any case select the servlet
		 * context, any other text the session.
		 */
		public void setScope(Object scope) {super.applicationScope_= scope instanceof String ? new Boolean(((String)scope).equalsIgnoreCase("application") || ((String)scope).equalsIgnoreCase("true")) : (Boolean)scope;}
		/**
		 * @return true for the servlet context, false for the session, null for the settings' scope
		 */
		public Object getScope() {return super.applicationScope_;}

		public int doStartTag() throws JspException {			
			super.performStartTagActions();
			return EVAL_BODY_INCLUDE;
		}
	}
}
