/*
 * Applies an XSL stylesheet to XML and prints the result into the page. In doStartTag a subclass
 * resolves its attributes, parses xslParams into the shared parameter table and opens the
 * stylesheet stream, plus an xmlSource stream when one is given. XML taken from xmlSource wins
 * over a DOM document; with neither, the body is buffered and transformed in doAfterBody. Each
 * transformation gets the parsed parameters plus "context", the request's context path, and
 * doEndTag closes the opened streams. The _12 variant evaluates its attributes as expressions,
 * while the _20 variant uses them as set.
 */
package com.raltetix.xweb.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public abstract class ApplyXSLTag extends BodyTagSupport
{
	String xmlSourceExpr_ = "";
	String xslSourceExpr_ = "";
	Document document_ = null;
	InputStream xmlSource_ = null;
	InputStream xslSource_= null;
	String xslParams_ = "";	
	/**
	 * Maps parameter name to value. parseXslParams clears and refills it on each start, and all
	 * three transformation methods read it.
	 */
	Hashtable htXslParams_ = new Hashtable();
	
	private static final Logger logger_ = Logger.getLogger(ApplyXSLTag.class.getName());
	
	/**
	 * Returns null rather than throwing, and every failure is only logged. A value starting with
	 * '/' is looked up on the classpath first, then in the servlet context. Any other value is
	 * opened as a URL. For example '/xsl/page.xsl' is looked for on the classpath before the web
	 * application.
	 */
	private InputStream getSourceInputStream(String val, String type)
	{
		InputStream source = null;
		try{
			InputStream is = null;
			if(val.substring(0,1).trim().equals("/"))	{
				is=getClass().getResourceAsStream(val);
				if(is!=null)
					source=is;
				else	{
					is=pageContext.getServletContext().getResourceAsStream(val);
					if(is!=null)
						source=is;
					else
						logger_.error(val + ": Invalid " + type + " resource URL");
				}
			}
			else
			{
												
				URL url = new URL(val);
				is = url.openStream();
				if(is!=null)
					source=is;
				else
					logger_.error(val + ": Invalid " + type + " resource URL");
			}
		}
		catch (Exception e)
		{
			logger_.error("Error getting xsl stream", e);
		}
		return source;
	}

	/**
	 * Only reached when doStartTag found neither an xmlSource nor a document and so returned
	 * EVAL_BODY_BUFFERED. Any failure is logged, and the body is then skipped without output.
	 */
	public int  doAfterBody() throws JspException
	{
		// The body content is a buffer, so the result has to go to the enclosing writer to reach
		// the page.
		JspWriter out = getPreviousOut(); 
		
		try 
		{	
			String body = "";		
			String strHtml = "";
			int index=0;		

			// Get the string buffered by the body content.
			BodyContent bc = getBodyContent();
		
			body = bc.getString();
				// An empty body produces no output. Otherwise text before the first '<' is
				// dropped, so a body of '\n  <root/>' is parsed as '<root/>'.
				if (body.length()>0)
				{
					// delete characters which aren't in the xml 
					while(body.charAt(index) !='<')
						index++;	
				
					body = body.substring(index,body.length());
					
					strHtml = createHtmlUsingBody (body);
					out.write(strHtml);
				}
			return SKIP_BODY;
		}
		catch(IOException io)
		{
			logger_.error("Error applying xsl", io);
		}
		catch(SAXParseException se)
		{
			logger_.error("Error applying xsl", se);
		}
		catch(Exception ex)
		{
			logger_.error("Error applying xsl", ex);
		}
		
		return SKIP_BODY;
	}

	
	/**
	 * Streams the xmlSource straight through the stylesheet without building a DOM first. Both
	 * streams are consumed by this single transformation.
	 */
	private String createHtmlWithXml() throws Exception
	{
		StringWriter testo = new StringWriter();
		Source xsl = new StreamSource(xslSource_);
		Source xml = new StreamSource(xmlSource_);

		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(xsl);
		
		String chiave = "";
		Enumeration chiavi = htXslParams_.keys();
		while(chiavi.hasMoreElements()) {
			chiave = (String)chiavi.nextElement();
			// Caller parameters are set before "context", so a caller parameter named context is
			// replaced by the context path.
			transformer.setParameter(chiave,htXslParams_.get(chiave));
		}
		
		// context path available to the stylesheet
		transformer.setParameter("context", ((HttpServletRequest) pageContext.getRequest()).getContextPath());
			
		transformer.transform(xml, new StreamResult(testo));
		return testo.toString();
		
	}

	/**
	 * The body is parsed to a DOM with external entities disabled, then transformed. It is parsed
	 * as characters, so a declared encoding does not apply.
	 */
	private String createHtmlUsingBody(String xml) throws Exception
	{
		
		Source xsl = new StreamSource(xslSource_);
 		
		StringReader is = new StringReader(xml);
		
		DocumentBuilderFactory dbFactory =DocumentBuilderFactory.newInstance();
		// no external entities in the body xml
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
		Document xmlDoc =  docBuilder.parse(new InputSource(is));

		StringWriter testo = new StringWriter();
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(xsl);
		
		String chiave = "";
		Enumeration chiavi = htXslParams_.keys();
		while(chiavi.hasMoreElements()) {
			chiave = (String)chiavi.nextElement();
			transformer.setParameter(chiave,htXslParams_.get(chiave));
		}
		// context path available to the stylesheet
		transformer.setParameter("context", ((HttpServletRequest) pageContext.getRequest()).getContextPath());
			
		transformer.transform(new DOMSource(xmlDoc), new StreamResult(testo));
		return testo.toString();
		
  	}
	
	/**
	 * Transforms the DOM given as the document attribute, so no parsing is needed here.
	 */
	private String createHtmlUsingDocument() throws Exception
	{
		Source xsl = new StreamSource(xslSource_);
		StringWriter testo = new StringWriter();
		
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(xsl);
		
		String chiave = "";
		Enumeration chiavi = htXslParams_.keys();
		while(chiavi.hasMoreElements()) {
		    chiave = (String)chiavi.nextElement();
		    transformer.setParameter(chiave,htXslParams_.get(chiave));
		}
		// context path available to the stylesheet
		transformer.setParameter("context", ((HttpServletRequest) pageContext.getRequest()).getContextPath());
			
		transformer.transform(new DOMSource(document_), new StreamResult(testo));
		return testo.toString();
		
		
	}


	/**
	 * The java runtime calls the doEndTag method when it finds the end tag to be used 
	 * during client request processing. It closes the streams opened for this use.
	 */
	public int doEndTag() throws JspException
	{
		try {
			// Closing happens here rather than after each transformation. This keeps the
			// stylesheet stream readable until doAfterBody has used it.
			if (xslSource_ != null) xslSource_.close();
			if (xmlSource_ != null) xmlSource_.close();
		} catch (IOException e) {
			logger_.error("Error closing xsl streams", e);
		}
		return EVAL_PAGE;
		
	}

	/** 
	 * 
	 *	Helper Method. 
	 *
	 * parse the parameter string passed to tag and rebuild a new parameter 
	 * object
	 *
	 */
	private void parseXslParams (String params)	
	{
		// Expects "name=value,name=value". The split is at the first '=', so values may contain
		// '=' but not ','. Empty values are dropped, and entries without '=' are logged and
		// skipped. Parameters from an earlier use of the handler are dropped first.
		htXslParams_.clear();
		// For "a=1, b=x=y,c=" the table gets a mapped to "1" and b mapped to "x=y". The entry c is
		// dropped because its value is empty.
		StringTokenizer strParam = new StringTokenizer(params, ",");
		while(strParam.hasMoreTokens()){ 	
			String token = strParam.nextToken();	
			int indexUguale = token.indexOf("=");
			if(indexUguale < 0)	{
				logger_.error("Parameters String not well formatter. Error in " + token + "section");
			}
			else	{
				String paramName = token.substring(0,token.indexOf("=")).trim();
				String paramValue = token.substring(token.indexOf("=")+1, token.length() ).trim();
				if(!paramValue.equalsIgnoreCase("")){
					htXslParams_.put(paramName,paramValue);							
					logger_.debug("Add " + paramName + " in xsl parameters.");
				}
				else 	{
					logger_.debug("The value of " + paramName + " is not valid.");
				}
			}
		}
	}
	
	/*****
	  	
	  		Tag Implementation Classes
	  		
	*****/

	public static class ApplyXSLTag_12 extends ApplyXSLTag
	{
		private static final long serialVersionUID = 4415184714293071560L;
		String xslParamsExpr_ = "";
		String documentExpr_ = "";
		
		public void setXmlSource(String val)	
		{
			xmlSourceExpr_ = val;
		}

		public void setXslSource(String val)	
		{
			xslSourceExpr_ = val;
		}

		public void setDocument(String val)	
		{
			documentExpr_ = val;
		}
		public void setXslParams(String val)	
		{
			xslParamsExpr_ = val;
		}


		/**
		 * Each attribute is an expression resolved against the page. The source fields are
		 * overwritten with their results, while xslParams is read from its own field.
		 */
		private void evaluateExpressions () throws JspException
		{
			xmlSourceExpr_ = (String)ExpressionEvaluatorManager.evaluate
					("xmlSource",xmlSourceExpr_,String.class,this,pageContext);
			xslSourceExpr_ = (String)ExpressionEvaluatorManager.evaluate
							("xslSource",xslSourceExpr_,String.class,this,pageContext);
			xslParams_ = (String)ExpressionEvaluatorManager.evaluate
							("xslParams",xslParamsExpr_,String.class,this,pageContext);
			super.parseXslParams(xslParams_);
			
			xslSource_=super.getSourceInputStream(xslSourceExpr_, "Xsl");
			// An empty xmlSource leaves xmlSource_ null, so doStartTag falls through to the
			// document or the body.
			if (!"".equals(xmlSourceExpr_))
				xmlSource_=super.getSourceInputStream(xmlSourceExpr_, "Xml");
			else xmlSource_ = null;

			// Resolved as a DOM object. When this is null and there is no xmlSource, the tag body
			// supplies the XML.
			document_ = (Document)ExpressionEvaluatorManager.evaluate
							("document", documentExpr_, Document.class, this, pageContext);	    
		}

		/**
		 * Prefers xmlSource, then document, then the tag body. A failure with the first two is
		 * logged, and the body is skipped.
		 */
		public int doStartTag() throws JspException
		{
			// Evaluate all expression passed into tag
			this.evaluateExpressions();				

			String strHtml = "";

			try{
				if (xmlSource_!=null)
				{
					strHtml = super.createHtmlWithXml();
					pageContext.getOut().print(strHtml);
					return SKIP_BODY;
				}
				
				if (document_!=null)
				{
					strHtml = super.createHtmlUsingDocument();
					pageContext.getOut().print(strHtml);
					return SKIP_BODY;
				}
								
				return EVAL_BODY_BUFFERED;   
				
			}

			catch(Exception e)
			{
				logger_.error("Error applying xsl", e);
			}
			return SKIP_BODY;	

		}

		
	}






	// XML 2.0 Tag
	public static class ApplyXSLTag_20 extends ApplyXSLTag
	{
		private static final long serialVersionUID = -2178082917068316629L;
		public void setXmlSource(String val)	
		{
			xmlSourceExpr_ = val;
		}

		public void setXslSource(String val)	{
			xslSourceExpr_ = val;
		}

		public void setXslParams(String val)	
		{
			xslParams_ = val;
		}
		
		/**
		 * Takes the DOM object itself, whereas the _12 variant resolves an expression to get it.
		 */
		public void setDocument(Document document)
		{
			document_ = document;
		}

		/**
		 * Attribute values arrive here as set, with no expression evaluation. Only the parameters
		 * are parsed and the streams opened.
		 */
		private void evaluateExpressions () throws JspException
		{
			super.parseXslParams(xslParams_);
			
			xslSource_=super.getSourceInputStream(xslSourceExpr_, "Xsl");
			if (!"".equals(xmlSourceExpr_))
				xmlSource_=super.getSourceInputStream(xmlSourceExpr_, "Xml");
			else xmlSource_ = null;
		}

		public int doStartTag() throws JspException
		{
			// Evaluate all expression passed into tag
			this.evaluateExpressions();
					
			String strHtml = "";
			
			try{
				if (xmlSource_!=null)
				{
					strHtml = super.createHtmlWithXml();
					pageContext.getOut().print(strHtml);
					return SKIP_BODY;
				}
				
				if (document_!=null)
				{
					strHtml = super.createHtmlUsingDocument();
					pageContext.getOut().print(strHtml);
					return SKIP_BODY;
				}
								
				return EVAL_BODY_BUFFERED;   
				
			}
			catch(Exception e)
			{
				logger_.error("Error applying xsl", e);
			}
			return SKIP_BODY;	

		}
	}
	
}
