/*
 * Writes general tracking statistics into the JSP output. performStartTagActions opens a Hibernate
 * session for the configured data source and puts an XML declaration in front of the XML from
 * TrackingInfo.getGeneralStatsXml. It then writes that XML as is, or transforms it first with an
 * XSL style sheet. The abstract class holds the state. Its two nested tag classes only fill
 * dsName_, encoding_ and xslSource_ from their setters and in doStartTag, which must happen before
 * performStartTagActions runs. The _12 class evaluates every attribute as an expression, while the
 * _20 class evaluates only xslSource.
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

/**
 * This tag write the general information of all tracking user in db.
 *
 **/
abstract public class GeneralTrackingStatsTag extends TagSupport {

	private static final long serialVersionUID = 3041849011021173955L;
	private static final Logger logger_ = Logger.getLogger(GeneralTrackingStatsTag.class.getName());
	private String dsName_ = "";
	private String encoding_ = "";
	private InputStream xslSource_; // XSL style sheet stream

	/**
	 * Reads the fields a subclass filled in doStartTag. Any exception, such as a failed session
	 * lookup, a failed transform or a failed write, is logged as fatal and nothing more is
	 * written. SKIP_BODY is returned either way.
	 */
	public int performStartTagActions() throws JspException{
		try{
			Session session = DataSourcesManager.getLocalInstance().getHibernateSession(dsName_);
			StringBuffer xmlStats = new StringBuffer();
			String xmldeclaration = "";
			xmldeclaration = "<?xml version=\"1.0\" encoding=\"";
			// An empty encoding falls back to ISO-8859-1. With "UTF-8" the header is <?xml
			// version="1.0" encoding="UTF-8"?> followed by a newline.
			if ( ! encoding_.equals("") ){
				xmldeclaration += encoding_;
			} else {
				xmldeclaration += "ISO-8859-1";
			}
			xmldeclaration += "\"?>\n";
			xmlStats.append(xmldeclaration);
			xmlStats.append(TrackingInfo.getGeneralStatsXml(session));
			logger_.debug(xmlStats.toString());
			String html;
			// With a style sheet, the request's context path is passed to it as the parameter
			// "context". Without one, the raw XML is written.
			if (xslSource_ != null) {
				Properties params = new Properties();
				params.put("context",
						((HttpServletRequest) pageContext.getRequest()).getContextPath());
		        html = XmlUtils.applyStyleSheet(xmlStats.toString(), xslSource_, params);
		    } else {
		        html = xmlStats.toString();
		    }

			pageContext.getOut().write(html);
		}catch (Exception ee){
			logger_.fatal(ee);
		}
		return SKIP_BODY;
	}

	/**
	 * A value whose first character is "/" is looked up first as a classpath resource and then as
	 * a web application resource. Any other value is opened as a URL. It returns null after
	 * logging when nothing is found or opening throws, and performStartTagActions then writes
	 * plain XML.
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
	static public class GeneralTrackingStatsTag_12 extends GeneralTrackingStatsTag{
		private static final long serialVersionUID = -1689498637490037115L;
		/**
		 * Raw attribute texts, kept apart from the outer fields and resolved by the expression
		 * evaluator in doStartTag.
		 */
		private String dsNameExpr_ = "";
		private String encodingExpr_ = "";
		private String xslSourceExpr_ = "";
		
		public GeneralTrackingStatsTag_12() {
			super();
		}

		public void setDatasourceName(String val){
			this.dsNameExpr_=val;
		}
		
		public void setEncoding(String val) {
			this.encodingExpr_ = val;
		}

		public void setXslSource(String val) {
			this.xslSourceExpr_ = val;
		}

		/**
		 * Nested classes can assign the outer class's private fields directly. An xslSource that
		 * evaluates to an empty string sets xslSource_ to null, so no transform runs.
		 */
		private void evaluateExpressions() throws JspException {
			super.dsName_ = (String)ExpressionEvaluatorManager.evaluate( "dsName",
					dsNameExpr_,
					java.lang.String.class,
					this,
					pageContext);

			super.encoding_ = (String)ExpressionEvaluatorManager.evaluate( "encoding",
					encodingExpr_,
					java.lang.String.class,
					this,
					pageContext);
			
			this.xslSourceExpr_ = (String)ExpressionEvaluatorManager.evaluate( "xslSource",
					xslSourceExpr_,
					java.lang.String.class,
					this,
					pageContext);
			if (!this.xslSourceExpr_.equals("")){
				super.xslSource_ = super.getXslSourceInputStream(xslSourceExpr_);
			} else super.xslSource_ = null;
		}

		/**
		 * Evaluation must come first because performStartTagActions only reads the fields it sets.
		 */
		public int doStartTag() throws JspException {
			this.evaluateExpressions();
			return super.performStartTagActions();
		}

	}
	
	/**
	 * Variant that takes the attributes as given, evaluating only the XSL source expression.
	 */
	static public class GeneralTrackingStatsTag_20 extends GeneralTrackingStatsTag{
		private static final long serialVersionUID = 3247285868838626067L;
		private String xslSourceExpr_ = "";
		
		/**
		 * Datasource name and encoding go straight into the outer fields with no evaluation.
		 */
		public void setDatasourceName(String val){
			super.dsName_=val;
		}

		public void setEncoding(String val) {
			super.encoding_ = val;
		}

		public void setXslSource(String val) {
			this.xslSourceExpr_=val;
		}

		/**
		 * Only xslSource passes through the evaluator. An empty result leaves xslSource_ null and
		 * plain XML is written.
		 */
		private void evaluateExpressions() throws JspException {
			this.xslSourceExpr_ = (String)ExpressionEvaluatorManager.evaluate( "xslSource",
					xslSourceExpr_,
					java.lang.String.class,
					this,
					pageContext);
			if (!this.xslSourceExpr_.equals("")){
				super.xslSource_ = super.getXslSourceInputStream(this.xslSourceExpr_);
			} else super.xslSource_ = null;
		}

		/**
		 * Fills xslSource_ before performStartTagActions reads it.
		 */
		public int doStartTag() throws JspException {
			this.evaluateExpressions();
			return super.performStartTagActions();
		}

	}
}
