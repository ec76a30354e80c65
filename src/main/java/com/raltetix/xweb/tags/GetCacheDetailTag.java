/*
 * Renders one named cache of the CacheManager found under the CACHE_MGR attribute as XML. A CACHE
 * element carries its enabled and read-only flags, byte size, hits, misses, key count and name. It
 * is followed by one KEY element per key, giving the time left, byte size, escaped key text and
 * position. The result goes to the page as is or after an XSL transform. The abstract class keeps
 * the encoding, cache name and style sheet stream, and the nested _12 and _20 tags fill them in
 * doStartTag before calling performStartTagActions. The _12 tag evaluates every attribute as an
 * expression, the _20 tag only xslSource.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.XmlUtils;
import com.raltetix.xweb.cachemgr.Cache;
import com.raltetix.xweb.cachemgr.CacheManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * This tag is used to get the Cache detail Information.
 * In Details we can get:
 * ********Cache/Readonly Mode**************
 * NAME
 * SIZE
 * HITS
 * MISS
 * KEYSNUM
 * **********Keys Information*****************
 * EXPIRES 
 * KEY
 * SIZE
 * 
 * *<br>
 * <b>Example of cache all keys information</b>
 * <br><pre>
 * {@code 
 * <xweb:GetCacheDetailTag encoding="UTF-8"
 *               cacheName="component" 
 *               xslSource="/classes/xsl/cache.xsl" />
 * }</pre>
 * <br>
 * <b>Example output</b>
 * <br><pre>
 * {@code 
 * <?xml version="1.0" encoding="UTF-8"?><CACHE enabled="true" readonly="false" SIZE="183843" HITS="0" MISS="2" KEYSNUM="1" NAME="componentError" >
 *							<KEYS><KEY EXPIRES="413888" SIZE="183843" >1767590175<INDEX>1</INDEX></KEY>
 * }</pre> 
 *
 * @param cacheName - Cache name
 * @param encoding - your preferred encoding: default ISO-8859-1
 * @param xslSource - style sheet used to change main XML to HTML (must be object source)
 * 
 * @see  com.raltetix.xweb.tags.GetCacheTag
 *
 **/
abstract public class GetCacheDetailTag extends TagSupport {

	private static final long serialVersionUID = -2243953271021156514L;
	/**
	 * Element and attribute names of the generated XML, which a style sheet has to match.
	 */
	final static String TAG_CACHE = "CACHE";
	final static String CACHE_ENABLED = "enabled";
	final static String CACHE_READ_ONLY = "readonly";
	final static String TAG_CACHE_NAME = "NAME";
	final static String TAG_OBJECT_KEY = "KEY";
	final static String TAG_KEYS = "KEYS";
	final static String TAG_CACHE_SIZE = "SIZE";
	final static String TAG_CACHE_HITS = "HITS";
	final static String TAG_CACHE_MISS = "MISS";
	final static String TAG_KEYS_NUM = "KEYSNUM";
	final static String TAG_EXPIRATION = "EXPIRES";
	final static String TAG_CACHE_INDEX = "INDEX";
	private static final Logger logger_ = Logger.getLogger(GetCacheDetailTag.class.getName());
	private String encoding_ = "";
	/**
	 * Name handed unchanged to CacheManager.getCache. It is set by a subclass before
	 * performStartTagActions runs.
	 */
	private String chacheName_ = "";
	private InputStream xslSource_; // XSL style sheet stream


	/**
	 * If no CacheManager is stored under CACHE_MGR, cacheManager is null and the first call on it
	 * throws. Like any other exception here, this is logged as fatal and no output is written.
	 */
	public int performStartTagActions() throws JspException{
		try{
			// Position of each key in the output, counted from 1 in key-set iteration order.
			int idx = 1;
			// findAttribute searches the page, request, session and application scopes in that
			// order.
			CacheManager cacheManager = (CacheManager)this.pageContext.findAttribute("CACHE_MGR");
			Cache cache = cacheManager.getCache(chacheName_);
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
			xmlCache.append("<" + TAG_CACHE);
			xmlCache.append(" " + CACHE_ENABLED + "=\"" + cache.isEnabled() + "\"");
			xmlCache.append(" " + CACHE_READ_ONLY + "=\"" + cache.isReadOnly() + "\"");
			xmlCache.append(" " + TAG_CACHE_SIZE + "=\"" + cache.getSizeByte() + "\"");
			xmlCache.append(" " + TAG_CACHE_HITS + "=\"" + cache.getHits() + "\"");
			xmlCache.append(" " + TAG_CACHE_MISS + "=\"" + cache.getMisses() + "\"");
			// KEYSNUM is cache.size(), while SIZE is the whole cache's byte count.
			xmlCache.append(" " + TAG_KEYS_NUM + "=\"" + cache.size() + "\"");
			xmlCache.append(" " + TAG_CACHE_NAME + "=\"" + cache.getName() + "\" >");
			xmlCache.append("<" + TAG_KEYS + ">");
			for (Iterator keys = cache.keySet().iterator(); keys.hasNext();) {
				Object key = keys.next();
				xmlCache.append("<" + TAG_OBJECT_KEY );
				Date expiration = cache.getExpirationTime(key);
				// EXPIRES holds milliseconds left. An expiration 413888 ms from now gives 413888,
				// while a time that is now or past gives "expired". A key with no expiration gets
				// an empty value.
				if (expiration != null) {
					long lifeTimeLeft = expiration.getTime() - System.currentTimeMillis();
					if (lifeTimeLeft > 0 ) {
						xmlCache.append(" " + TAG_EXPIRATION + "=\"" + lifeTimeLeft + "\"");
					} else {
						xmlCache.append(" " + TAG_EXPIRATION + "=\"expired\"");
					}
				} else {
					xmlCache.append(" " + TAG_EXPIRATION + "=\"\"");
				}
				xmlCache.append(" " + TAG_CACHE_SIZE + "=\"" + cache.getSizeByte(key) + "\" >");
				// Keys are written as text content escaped by XmlUtils, so markup characters in a
				// key's string form do not break the document.
				xmlCache.append(XmlUtils.encodeXMLSpecialCharacter(key.toString()));
				xmlCache.append("<" + TAG_CACHE_INDEX + ">");
				xmlCache.append(String.valueOf(idx));
				xmlCache.append("</" + TAG_CACHE_INDEX + ">"); //</INDEX>
				xmlCache.append("</" + TAG_OBJECT_KEY + ">"); //</KEY>
				idx++;
			}
			xmlCache.append("</" + TAG_KEYS + ">"); //</KEYS>
			xmlCache.append("</" + TAG_CACHE + ">"); //</CACHE>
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
			// Both the normal path and the catch return SKIP_BODY, so the tag body is never
			// evaluated.
			return SKIP_BODY;
		}catch (Exception ee){
			logger_.fatal(ee);
		}
		return SKIP_BODY;
	}


	/**
	 * The rest of the page is always evaluated.
	 */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * A value starting with "/" is tried as a classpath resource, then as a web application
	 * resource. Anything else is opened as a URL. It returns null after logging when nothing is
	 * found or opening throws, which leads to untransformed output.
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
	static public class GetCacheDetailTag_12 extends GetCacheDetailTag{
		private static final long serialVersionUID = 1173853350597869157L;
		/**
		 * Raw attribute texts, resolved into the outer fields each time doStartTag runs.
		 */
		private String encodingExpr_ = "";
		private String xslSourceExpr_ = "";
		private String cacheNameExpr_ = "";

		public GetCacheDetailTag_12() {
			super();
		}

		public void setEncoding(String val) {
			this.encodingExpr_ = val;
		}

		public void setXslSource(String val) {
			this.xslSourceExpr_ = val;
		}


		public void setCacheName(String val){
			this.cacheNameExpr_=val;
		}

		/**
		 * Evaluates encoding, xslSource and cacheName. An xslSource that evaluates to an empty
		 * string leaves xslSource_ null, so plain XML is written.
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
			super.chacheName_ = (String)ExpressionEvaluatorManager.evaluate( "cacheName",
					cacheNameExpr_,
					java.lang.String.class,
					this,
					this.pageContext);
		}


		/**
		 * performStartTagActions reads the fields evaluateExpressions fills, so this order is
		 * required.
		 */
		public int doStartTag() throws JspException {
			this.evaluateExpressions();
			return super.performStartTagActions();
		}

	}


	/**
	 * Variant that takes the attributes as given, evaluating only the XSL source expression.
	 */
	static public class GetCacheDetailTag_20 extends GetCacheDetailTag{
		private static final long serialVersionUID = -5286558181005497805L;
		private String xslSourceExpr_ = "";

		/**
		 * Encoding and cache name are stored straight into the outer fields without evaluation.
		 */
		public void setEncoding(String val) {
			super.encoding_ = val;
		}

		public void setXslSource(String val) {
			this.xslSourceExpr_ = val;
		}


		public void setCacheName(String val){
			super.chacheName_=val;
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
