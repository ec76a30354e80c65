/*
 * Lists every cache of the CacheManager found under the CACHE_MGR attribute that is not hidden, as
 * a CACHE_MANAGER document. Each CACHE element gives the cache's flags, name, key count, byte
 * size, hits, misses and a running index. The XML goes to the page as is, or through an XSL style
 * sheet when one could be opened. The nested _12 and _20 tags set the encoding and style sheet
 * stream in doStartTag and then call performStartTagActions. The _12 tag evaluates both attributes
 * as expressions, the _20 tag only xslSource.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.XmlUtils;
import com.raltetix.xweb.cachemgr.Cache;
import com.raltetix.xweb.cachemgr.CacheManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * This tag is used to get the Cache Manager Information.
 * We can get all Cache list (hidden caches are skipped):
 * <br>
 * 		<CACHE_MANAGER> <br>
 * <br>
 *		<CACHE enabled="true/false"  readonly="true/false">
 *			<NAME></NAME> => cache name
 *			<KEYS></KEYS> => number of the cached objects
 *			<SIZE></SIZE> => cache size (bytes)
 *			<HITS></HITS> => number of hits
 *			<MISS></MISS> => number of miss
 *			<INDEX> => tab number </INDEX>
 *		</CACHE>
 *<br>
 *	</CACHE_MANAGER> <br>
 * <br>
 * Example of use
 * <br><pre>
 * {@code 
 * <xweb:GetCacheTag 
 *               xslSource="/classes/xsl/cache.xsl" />
 * }</pre>
 *<br>
 * <b>Example of all cache details!</b>
 * <br><pre>
 * {@code 
 * <?xml version="1.0" encoding="UTF-8"?><CACHE_MANAGER><CACHE enabled="true"  readonly="false" >
 * 			<NAME>component</NAME> <KEYS>3</KEYS> <SIZE>327</SIZE> <HITS>0</HITS> <MISS>6</MISS> <INDEX>1</INDEX>
 * }</pre>
 * <br>
 * @param encoding - your preferred encoding: default ISO-8859-1
 * @param xslSource - style sheet used to change main XML to HTML (must be object source)
 * @see  com.raltetix.xweb.tags.GetCacheDetailTag (parameter --> cacheName)
 *
 **/

abstract public class GetCacheTag extends TagSupport {

	private static final long serialVersionUID = 826598269503789L;
	/**
	 * Element and attribute names of the generated XML, which a style sheet has to match.
	 */
	final static String TAG_CACHE_MANAGER = "CACHE_MANAGER";
	final static String TAG_CACHE = "CACHE";
	final static String CACHE_ENABLED = "enabled";
	final static String CACHE_READ_ONLY = "readonly";
	final static String TAG_CACHE_NAME = "NAME";
	final static String TAG_OBJECT_KEY = "KEY";
	final static String TAG_KEYS = "KEYS";
	final static String TAG_CACHE_SIZE = "SIZE";
	final static String TAG_CACHE_HITS = "HITS";
	final static String TAG_CACHE_MISS = "MISS";
	final static String TAG_CACHE_INDEX = "INDEX";
	private static final Logger logger_ = Logger.getLogger(GetCacheTag.class.getName());
	private String encoding_ = "";
	/**
	 * Null means no transform; set by a subclass before performStartTagActions.
	 */
	private InputStream xslSource_; // XSL style sheet stream


	/**
	 * A missing CACHE_MGR attribute makes cacheManager null, so the first call on it throws. As
	 * with any exception here, it is logged as fatal and no output is written. SKIP_BODY is
	 * returned either way.
	 */
	public int performStartTagActions() throws JspException{
		try{
			String name = null;
			// Counts only caches that are written. Names a, hidden b and c give INDEX values 1 and
			// 2, not 1 and 3.
			int idx = 1;
			// findAttribute searches the page, request, session and application scopes in that
			// order.
			CacheManager cacheManager = (CacheManager)this.pageContext.findAttribute("CACHE_MGR");
			Enumeration cacheNames = cacheManager.getCacheNames();
			StringBuffer xmlCache = new StringBuffer();
			String xmldeclaration = "";
			xmldeclaration = "<?xml version=\"1.0\" encoding=\"";
			// An empty encoding falls back to ISO-8859-1 in the declaration.
			if ( ! encoding_.equals("") ){
				xmldeclaration += encoding_;
			} else {
				xmldeclaration += "ISO-8859-1";
			}
			xmldeclaration += "\"?>";
			xmlCache.append(xmldeclaration);
			xmlCache.append("<" + TAG_CACHE_MANAGER + ">");
			while (cacheNames.hasMoreElements()) {
				name = (String) cacheNames.nextElement();
				Cache cache = cacheManager.getCache(name);
				// Hidden caches are left out entirely and do not advance idx.
				if (!cache.isHidden()) {
					xmlCache.append("<" + TAG_CACHE);
					xmlCache.append(" " + CACHE_ENABLED + "=\"" + cache.isEnabled() + "\" ");
					xmlCache.append(" " + CACHE_READ_ONLY + "=\"" + cache.isReadOnly() + "\" >");
					xmlCache.append("<" + TAG_CACHE_NAME + ">");
					// The name comes from the enumeration, not from the cache object.
					xmlCache.append(name);
					xmlCache.append("</" + TAG_CACHE_NAME +">");
					xmlCache.append("<" + TAG_KEYS + ">");
					xmlCache.append(cache.size());
					xmlCache.append("</" + TAG_KEYS + ">");
					xmlCache.append("<" + TAG_CACHE_SIZE + ">");
					xmlCache.append(cache.getSizeByte());
					xmlCache.append("</" + TAG_CACHE_SIZE + ">");
					xmlCache.append("<" + TAG_CACHE_HITS + ">");
					xmlCache.append(cache.getHits());
					xmlCache.append("</" + TAG_CACHE_HITS+ ">");
					xmlCache.append("<" + TAG_CACHE_MISS + ">");
					xmlCache.append(cache.getMisses());
					xmlCache.append("</" + TAG_CACHE_MISS + ">");
					xmlCache.append("<" + TAG_CACHE_INDEX + ">");
					xmlCache.append(String.valueOf(idx));
					xmlCache.append("</" + TAG_CACHE_INDEX +">");
					xmlCache.append("</" + TAG_CACHE + ">"); //</CACHE>
					idx++;
				}
			}
			xmlCache.append("</" + TAG_CACHE_MANAGER + ">");//</CACHE_MANAGER>
			String html;
			// With a style sheet, the request's context path is passed to it as the parameter
			// "context". Otherwise the raw XML is written.
			if (xslSource_ != null) {
				Properties params = new Properties();
				params.put("context",
						((HttpServletRequest) pageContext.getRequest()).getContextPath());
		        html = XmlUtils.applyStyleSheet(xmlCache.toString(), xslSource_, params);
		    } else {
		        html = xmlCache.toString();
		    }

			pageContext.getOut().write(html);
			return SKIP_BODY;
		}catch (Exception ee){
			logger_.fatal(ee);
		}
		return SKIP_BODY;
	}


	/**
	 * EVAL_PAGE lets the rest of the JSP run after this tag.
	 */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * A value starting with "/" is tried as a classpath resource, then as a web application
	 * resource. Anything else is opened as a URL. It returns null after logging when nothing is
	 * found or opening throws.
	 */
	private InputStream getXslSourceInputStream(String val){
		InputStream source=null;
		try{
			InputStream is=null;
			if (val.substring(0,1).trim().equals("/")){
				is = this.getClass().getResourceAsStream(val);
				if (is!=null){
					source=is;
				} else {
					is = this.pageContext.getServletContext().getResourceAsStream(val);
					if (is!=null){
						source=is;
					}else{
						logger_.error(val+": Invalid XSL resource URL");
					}
				}
			}else{
				URL url = new URL(val);
				is = url.openStream();
				if (is!=null){
					source=is;
				} else {
					logger_.error(val+": Invalid XSL resource URL");
				}
			}
		}catch (Exception e){
			logger_.error(val+": Invalid XSL resource URL",e);
		}
		return source;
	}

    
	/**
	 * Variant that evaluates all attributes as EL expressions.
	 */
	static public class GetCacheTag_12 extends GetCacheTag{
		private static final long serialVersionUID = -4061852096687753448L;
		/**
		 * Raw attribute texts, resolved into the outer fields at each doStartTag.
		 */
		private String encodingExpr_ = "";
		private String xslSourceExpr_ = "";

		public GetCacheTag_12() {
			super();
		}

		public void setEncoding(String val) {
			this.encodingExpr_ = val;
		}

		public void setXslSource(String val) {
			this.xslSourceExpr_ = val;
		}

		/**
		 * Evaluates encoding and xslSource. An xslSource that evaluates to an empty string leaves
		 * xslSource_ null, so plain XML is written.
		 */
		private void evaluateExpressions() throws JspException {

			super.encoding_ = (String)ExpressionEvaluatorManager.evaluate( "encoding",
					encodingExpr_,
					java.lang.String.class,
					this,
					this.pageContext);
			this.xslSourceExpr_ = (String)ExpressionEvaluatorManager.evaluate( "xslSource",
					xslSourceExpr_,
					java.lang.String.class,
					this,
					pageContext);
			if (!this.xslSourceExpr_.equals("")){
				super.xslSource_ = super.getXslSourceInputStream(xslSourceExpr_);
			} else {
				super.xslSource_ = null;
			}

		}


		/**
		 * Evaluation must come first because performStartTagActions reads the fields it fills.
		 */
		public int doStartTag() throws JspException {
			this.evaluateExpressions();
			return super.performStartTagActions();
		}

	}


	/**
	 * Variant that takes the attributes as given, evaluating only the XSL source expression.
	 */
	static public class GetCacheTag_20 extends GetCacheTag{
		private static final long serialVersionUID = -2409428023299331473L;
		private String xslSourceExpr_ = "";

		/**
		 * Encoding is stored straight into the outer field without evaluation.
		 */
		public void setEncoding(String val) {
			super.encoding_ = val;
		}

		public void setXslSource(String val) {
			this.xslSourceExpr_ = val;
		}

		/**
		 * Only the style sheet location is evaluated. An empty result clears xslSource_.
		 */
		private void evaluateExpressions() throws JspException {

			this.xslSourceExpr_ = (String)ExpressionEvaluatorManager.evaluate( "xslSource",
					this.xslSourceExpr_,
					java.lang.String.class,
					this,
					this.pageContext);
			if (!this.xslSourceExpr_.equals("")){
				super.xslSource_ = super.getXslSourceInputStream(xslSourceExpr_);
			} else {
				super.xslSource_ = null;
			}
		}

		/**
		 * Sets xslSource_ before the XML is built and written.
		 */
		public int doStartTag() throws JspException {
			this.evaluateExpressions();
			return super.performStartTagActions();
		}

	}
}
