package com.raltetix.xweb.tags;

import com.raltetix.utils.XmlUtils;

import java.io.IOException;
import java.io.Reader;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class PrintReaderTag extends TagSupport {

	
	private static final Logger logger_ = Logger.getLogger(PrintReaderTag.class);
	private Reader reader_;
	private String readerExpr_;
	private boolean encodeXml_= true;
	private String encodeXmlExpr_;
	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {
		
		// The attributes are evaluated again on every start tag.
		evaluateExpressions();
		// A null reader prints nothing.
		if(reader_ == null)
			return EVAL_PAGE;
		
		char[] buffer = new char[1024];
		JspWriter out = pageContext.getOut();
		
		try{
			int charsRead = reader_.read(buffer);
			// The copy stops once read returns zero or less; read returns -1 at end of stream.
			while(charsRead > 0){
				if(encodeXml_){
					String bufferString = new String(buffer, 0, charsRead);
					out.write(XmlUtils.encodeXMLSpecialCharacter(bufferString));
				}
				else{
					out.write(buffer, 0, charsRead);
				}
				charsRead = reader_.read(buffer);
			}
		}
		catch(IOException exc){
			logger_.error("", exc);
		}
		finally{
			// The reader is closed here, after the copy, also when it failed.
			try{
				reader_.close();
			}
			catch(IOException exc){
				logger_.error("", exc);
			}
		}
		
		return EVAL_PAGE;
	}

	/**
	 * Gets the expression for the reader.
	 *
	 * @return the expression that is evaluated into the reader to print
	 */
	public String getValue() {
		return readerExpr_;
	}

	/**
	 * Sets the reader object to print.
	 *
	 * @param reader an expression that is evaluated into a reader.
	 */
	public void setValue(String reader) {
		this.readerExpr_ = reader;
	}
	
	/** Gets the expression telling whether the printed reader is encoded as XML. */
	public String getEncodeXml() {
		return encodeXmlExpr_;
	}

	/** Set whether the tag should encode the printed reader as XML.
	 * 
	 */
	public void setEncodeXml(String encodeXml) {
		this.encodeXmlExpr_ = encodeXml;
	}
	
	private void evaluateExpressions() throws JspException {
		reader_ = (Reader) ExpressionEvaluatorManager.evaluate("value", readerExpr_, Reader.class, this, pageContext);
		
		// Without the encodeXml attribute the output is escaped by default. A Boolean is used as
		// is. A String means true only if it equals "true" in any letter case. Any other type
		// fails the tag.
		if(encodeXmlExpr_ != null){
			Object boolObject = ExpressionEvaluatorManager.evaluate("encodeXml", encodeXmlExpr_, Object.class, this, pageContext);
			
			if(boolObject instanceof Boolean){
				encodeXml_ = ((Boolean)boolObject).booleanValue();
			}
			else{
				if(boolObject instanceof String){
					encodeXml_ = ((String) boolObject).equalsIgnoreCase("true");
				}
				else{
					throw new JspException("Attribute encodeXml must be a boolean expression");
				}
			}
		}
		else{
			encodeXml_ = true;
		}
	}
}
