package com.raltetix.xweb.tags;

import com.raltetix.utils.XmlUtils;
import com.raltetix.utils.jdbc.QueryParser;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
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

/**
 * this class contains two different implementations of GetXMLContentTag
 */
public abstract class GetXMLContentTag extends BodyTagSupport
{
	       /**
	        * Both defaults are passed unchanged to XmlUtils.createXmlContent.
	        */
	       public static final int DEFAULT_LENGTH = -1;
	       public static final int DEFAULT_OFFSET = 1;

	private String xmlMappingExpr_ = "";
	private String xslSourceExpr_ = "";

	/*
	 * data source name
	 *
	 * */
	private String dataSource_;
	/*
	 * InputStream object used to read the xml to xsl mapping
	 */
	private InputStream xmlMapping_;
	/*
	 * InputStream object used to read the xsl source
	 */
	private InputStream xslSource_;
	/*
	 * offset value for creating xml, default value: @DEFAULT_OFFSET
	 */
	private int offSet_ = DEFAULT_OFFSET;
	/*
	 * length value for xml creation, default value: @DEFAULT_LENGTH
	 */
	private int length_ = DEFAULT_LENGTH;
	/*
	 * SQL string declared in the tag
	 */
	private String sqlString_ ;

	/*
	 * encoding value (ISO-8859-1 is encoding value default)
	 */
	private String encoding_ = "";

	/*
	 * additional parameter passed to the xml creation (empty by default)
	 */
	private String moreparameter_ = "";
	
	/*
	 * datePattern pattern for date, default will be dd/MM/yyyy
	 */
	private String datePattern_ = "";
	
    SimpleDateFormat df = null;

	/*
	 * logger object
	 */
	private static final Logger logger_ = Logger.getLogger(GetXMLContentTag.class.getName());

	public int doEndTag() throws JspException
	{

		return EVAL_PAGE;

	}

	/**
	 * this method will return input stream of the resource val
	 * 
	 * if val starts with "/" it will be looked up as a class resource and
	 * then as a resource of the servlet context, otherwise it will be
	 * parsed as a complete URL
	 * 
	 * @param val
	 *            : the name of the resource of which you want the content
	 * @param type
	 *            : the kind of resource, used in the error message
	 * @return InputStream : the inputstream of the resource
	 */
	private InputStream getSourceInputStream(String val, String type)
	{
		InputStream source = null;

		try
		{
			InputStream is = null;
			if (val.substring(0, 1).trim().equals("/"))
			{
				
				is = this.getClass().getResourceAsStream(val);
				
				if (is != null)
				{
					
					source = is;
				}
				else
				{
					is = pageContext.getServletContext().getResourceAsStream(val);
				
					if (is != null)
					{
					
						source = is;
					}
					else
					{
						logger_.error(val + ": Invalid " + type + " resource URL");
					
					}
				}
			
			}
			else
			{
				URL url = new URL(val);
				is = url.openStream();
				if (is != null)
					source = is;
				else
					logger_.error("Enconding not supported");
			
			}
		}
		catch (Exception e)
		{
			logger_.error("Error getting input stream", e);
		}
		return source;
	}

	
	
	/**
	 *
	 *
	 * it creates the xml source from the ResultSet specified in the GetXMLContentTag
	 *
	 * @param rs
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	private String createXmlDoc(ResultSet rs, Connection conn) throws Exception
	{

		String xml = new String();

		if (rs == null)
		{
			logger_.warn("ResultSet is Empty");
		}

		// A null ResultSet is only warned about and still passed on.
		xml = XmlUtils.createXmlContent(rs, conn,moreparameter_,offSet_, length_,datePattern_);

		// The mapping runs before the declaration is added, so it sees the raw generated XML.
		if (xmlMapping_ != null)
		{

			xml = this.applyXmlMapping(xml);

		}
		String xmldeclaration = "<?xml version=\"1.0\" encoding=\"";

		// An empty encoding falls back to ISO-8859-1 in the declaration text only.
		if (!encoding_.equals(""))
		{
			xmldeclaration += encoding_;
		}
		else
		{
			xmldeclaration += "ISO-8859-1";

		}
		xmldeclaration += "\"?>";
		/*appender the header to the xml docuemnt string*/
		xml = xmldeclaration +xml;
		
		return xml;
	}
	
	
	private String applyXmlMapping(String xml) throws Exception
	{

		DocumentBuilderFactory dbFactory;
		DocumentBuilder docBuilder;

		int index=0;
		// The stream can be read only once. performStartTagActions closes it, so it must be
		// reopened before each use.
		Source xsl = new StreamSource(xmlMapping_);

		
        
		/*remove all the characters befor the first starttag "<" in the xml file */
        while(xml.charAt(index) != '<')
        {index++;}
		// Anything before the first '<' is dropped because the parser rejects content before the
		// markup. "\n  <rows>" becomes "<rows>". With no '<' at all, charAt throws
		// StringIndexOutOfBoundsException.
		xml = xml.substring(index,xml.length());
		
		// The text is parsed as characters, so no charset is involved.
		StringReader is = new StringReader(xml);

		dbFactory = DocumentBuilderFactory.newInstance();
		// external entities are never resolved while parsing
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilder = dbFactory.newDocumentBuilder();

		Document xmlDoc = docBuilder.parse(new InputSource(is));


		StringWriter testo = new StringWriter();

		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(xsl);

		// createXmlDoc adds the declaration after the mapping, so the mapping writes none.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		// Stylesheets receive the context path as the "context" parameter.
		transformer.setParameter("context", ((HttpServletRequest) pageContext.getRequest()).getContextPath());
		

		transformer.transform(new DOMSource(xmlDoc), new StreamResult(testo));
		return testo.toString();

	}
	

	/**
	 *
	 *
	 * it creates the html source from the xmlString
	 * 
	 * @param xml
	 * @return String
	 * @throws Exception
	 */
	private String applyXsl(String xml) throws Exception
	{

		DocumentBuilderFactory dbFactory;
		DocumentBuilder docBuilder;
		
		int index=0;
		Source xsl = new StreamSource(xslSource_);

		
        
		/*remove all the characters befor the first starttag "<" in the xml file */
        while(xml.charAt(index) != '<')
        {index++;}
		xml = xml.substring(index,xml.length());
		
		// Parsed as characters: the declared encoding does not apply to a String.
		StringReader is = new StringReader(xml);

		dbFactory = DocumentBuilderFactory.newInstance();
		// external entities are never resolved while parsing
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilder = dbFactory.newDocumentBuilder();

		Document xmlDoc = docBuilder.parse(new InputSource(is));

		StringWriter testo = new StringWriter();

		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(xsl);

		transformer.setParameter("context", ((HttpServletRequest) pageContext.getRequest()).getContextPath());

		transformer.transform(new DOMSource(xmlDoc), new StreamResult(testo));
		return testo.toString();

	}

	/**
	 * this method implements the tag actions
	 * 
	 * @throws JspException
	 */
	public void performStartTagActions() throws JspException
	{
		// Steps in order: connection, query, XML, optional XSL, print. Every exception is logged
		// and swallowed, so the page continues with partial or no output. The finally block always
		// closes the connection and both streams.
		try
		{
			DataSourcesManager dsManager = DataSourcesManager.getInstance();
			/* retrieving the connection from the datasource name */
			Connection conn = dsManager.getConnection(dataSource_);

			try
			{
				QueryParser parser = new QueryParser(sqlString_);
				PreparedStatement stmt = parser.createStatement(conn,
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				// The result set is scroll-insensitive and read-only.
				ResultSet rs = stmt.executeQuery();

				
				/* creation of the xml from the result set of the select */
				String xmlString = this.createXmlDoc(rs, conn);

				String html;
				/** application of the xsl source */
				if (xslSource_ != null)
				{
					html= this.applyXsl(xmlString);
					pageContext.getOut().print(html);
				}
				else
				{
					// Without an XSL source, the raw XML is printed after a newline.
					pageContext.getOut().print("\n"+xmlString);
				}
				rs.close();
				stmt.close();
				
				
			}
			catch (SQLException e)
			{
				logger_.error("Error performing query", e);
			
			}
			finally
			{
				conn.close();

				if (xmlMapping_ != null)
					xmlMapping_.close();
				if (xslSource_ != null)
					xslSource_.close();
			}

		}
		catch (Exception e)
		{

			logger_.error("Error getting xml", e);
		}
	}

	/**
	 * Public Classes declarations
	 */

	public static class GetXMLContentTag_12 extends GetXMLContentTag
	{
		private static final long serialVersionUID = -2860678719348430202L;

		private String					dataSourceExpr_;
		private String					sqlExpr_ = "";
		private String					offSetExpr_ = "";
		private String					lengthExpr_ = "";
		private String					encodingExpr_ = "";
		private String					dateExpr_ = "";
		private String					moreparameterExpr_ = "";
		
		public void setXslSource(String val)
		{
			super.xslSourceExpr_ = val;
		}

		public void setXmlSource(String val)
		{
			// setXmlSource and setDataSource write the same field, so the one set last wins.
			dataSourceExpr_ = val;
		}

		public void setDataSource(String val)
		{
			dataSourceExpr_ = val;
		}

		public void setSqlString(String val) throws Exception
		{
			sqlExpr_ = val;
		}

		public void setOffset(String val)
		{
			offSetExpr_ = val;
		}

		public void setLength(String val)
		{
			lengthExpr_ = val;
		}

		public void setEncoding(String val)
		{
			encodingExpr_ = val;
		}
		
		public void setDatePattern(String val)
		{
			dateExpr_ = val;
		}
		
		public void setMoreparameter(String val)
		{
			moreparameterExpr_ = val;
		}

		private void evaluateExpressions() throws JspException
		{
			
			String error = "";

			super.dataSource_ = (String) ExpressionEvaluatorManager.evaluate(
					"dataSource", dataSourceExpr_, String.class, this,
					pageContext);

			// If dataSource evaluates to null or empty, the same expression is evaluated again
			// under the "xmlSource" attribute name.
			if (super.dataSource_ == null || super.dataSource_.equals("")){
				super.dataSource_ = (String) ExpressionEvaluatorManager.evaluate(
						"xmlSource", dataSourceExpr_, String.class, this,
						pageContext);
					
			}
			
			super.sqlString_ = (String) ExpressionEvaluatorManager.evaluate(
					"sqlString", sqlExpr_, String.class, this, pageContext);

			GetXMLContentTag.logger_.debug("Attributes sqlString = "+super.sqlString_);

			super.encoding_ = (String) ExpressionEvaluatorManager.evaluate(
					"encoding", encodingExpr_, String.class, this, pageContext);

			offSetExpr_ = (String) ExpressionEvaluatorManager.evaluate(
					"offset", offSetExpr_, String.class, this, pageContext);
			lengthExpr_ = (String) ExpressionEvaluatorManager.evaluate(
					"length", lengthExpr_, String.class, this, pageContext);
			
			try
			{
				// The message is set before each parse, so the catch logs the field that failed.
				error = "Offset non è un valore numerico (" + offSetExpr_ + ")";
				
				// An empty offset resets to DEFAULT_OFFSET.
				if (!offSetExpr_.equals(""))
					super.offSet_ = Integer.valueOf(offSetExpr_).intValue();
				else
					super.offSet_ = DEFAULT_OFFSET;

				error = "Length non è un valore numerico (" + lengthExpr_ + "). Default = " + super.length_;
					
				// An empty length resets to DEFAULT_LENGTH.
				// A non-numeric offset skips this parse, and both keep their previous values.
				if (!lengthExpr_.equals(""))
					super.length_ = Integer.valueOf(lengthExpr_).intValue();
				else
					super.length_ = DEFAULT_LENGTH;
	
			}
			catch (NumberFormatException e)
			{
				GetXMLContentTag.logger_.error(error, e);
			}			
			

			/** xmlMaping InputStream conctruction */
			super.xmlMappingExpr_ = (String) ExpressionEvaluatorManager.evaluate(
					"xslMapping", super.xmlMappingExpr_, String.class, this,
					pageContext);

			// A stream is opened only for a non-empty path. A null result from
			// getSourceInputStream skips the mapping.
			if (!super.xmlMappingExpr_.equals(""))
			{
				super.xmlMapping_ = super.getSourceInputStream(super.xmlMappingExpr_, "xsl");
			}
			else super.xmlMapping_ = null;

			/** xslSourceURL InputStream conctruction */
			super.xslSourceExpr_ = (String) ExpressionEvaluatorManager.evaluate(
					"xslSource", super.xslSourceExpr_, String.class, this,
					pageContext);

			// A null stream here makes performStartTagActions print raw XML.
			if (!super.xslSourceExpr_.equals(""))
			{
				super.xslSource_ = super.getSourceInputStream(super.xslSourceExpr_, "xsl");
			}
			else
			{
				super.xslSource_ = null;
			}     
			
			super.datePattern_ = (String) ExpressionEvaluatorManager.evaluate(
					"datePattern", dateExpr_, String.class, this,
					pageContext);
			
			// The date pattern defaults to dd/MM/yyyy when none is given.
			if(super.datePattern_.equals(""))
			{
				super.datePattern_ = "dd/MM/yyyy";
			}
			
			df = new SimpleDateFormat(super.datePattern_);
			
			super.moreparameter_ = (String) ExpressionEvaluatorManager.evaluate(
					"moreparameter", moreparameterExpr_, String.class, this,
					pageContext);

		}

		public int doStartTag()throws JspException
		{
			/* Evaluate expressions and perform startTag actions. */

			this.evaluateExpressions();
			

			super.performStartTagActions();
			

			// The tag body is never evaluated.
			return SKIP_BODY;
		}

	}

	public static class GetXMLContentTag_20 extends GetXMLContentTag
	{
		
		private static final long serialVersionUID = 1520612748280401427L;

		public void setXslSource(String val)
		{
			super.xslSourceExpr_ = val;
		}

		public void setXmlMapping(String val)
		{
			super.xmlMappingExpr_ = val;
		}

		public void setXmlSource(String val)
		{
			super.dataSource_ = val;
		}

		public void setDataSource(String val)
		{
			super.dataSource_ = val;
		}

		public void setSqlString(String val) throws Exception
		{
			super.sqlString_ = val;
		}

		public void setOffset(Integer val)
		{
			// A null Integer throws NullPointerException; the same applies to setLength.
			super.offSet_ = val.intValue();
		}

		public void setLength(Integer val)
		{
			super.length_ = val.intValue();
		}
		
		public void setEncoding(String val)
		{
			super.encoding_ = val;
		}
		
		public void setDatePattern(String val)
		{
			super.datePattern_ = val;
		}
		
		public void setMoreparameter(String val)
		{
			super.moreparameter_ = val;
		}
		
		/**
		 * The container has already set the attribute values. This method only reopens the
		 * streams, which the previous run closed, and defaults the date pattern.
		 */
		private void evaluateExpressions() throws JspException
		{
			GetXMLContentTag.logger_.debug("Attributes sqlString = "+super.sqlString_);

			if (!super.xmlMappingExpr_.equals(""))
			{
				super.xmlMapping_ = super.getSourceInputStream(super.xmlMappingExpr_, "xsl");
			}
			else super.xmlMapping_ = null;
			
			if (!super.xslSourceExpr_.equals(""))
			{
				super.xslSource_ = super.getSourceInputStream(super.xslSourceExpr_, "xsl");
			}
			else
			{
				super.xslSource_ = null;
			}
			
			if(super.datePattern_.equals(""))
			{
				super.datePattern_ = "dd/MM/yyyy";
			}
			
			df = new SimpleDateFormat(super.datePattern_);
		}

		public int doStartTag()throws JspException
		{			
			this.evaluateExpressions();
			
			super.performStartTagActions();

			return SKIP_BODY;
		}
	}
}
