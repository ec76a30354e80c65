package com.raltetix.webcomp.dataset;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * An abstract class to parameterise the DataSet JSP tags in order to provide
 * backward compatability between 2.0 and 1.2 JSP standards.
 * 
 * QueryParam tags should be included in the body of a DataSetTag, and each
 * QueryParamTag represents one bind variable in the query.
 *
 */
public abstract class QueryParamTag extends BodyTagSupport
{
	private Object value_;
	private Object defaultValue_;
	/** Value taken from the body of the current use only; value_ keeps the attribute */
	private Object bodyValue_;

	public int doAfterBody() throws JspException
	{
		// a non-empty body is used as the value
		BodyContent body = getBodyContent();
		if( body != null && body.getString() != null && !body.getString().equals( "" ) )
		{
			bodyValue_ = body.getString();
		}
		
		return EVAL_PAGE;
	}
	
	public int doEndTag() throws JspException
	{
		DataSetTag parent = (DataSetTag)findAncestorWithClass( this, DataSetTag.class );

		if( parent == null )
			throw new JspException( "QueryParam tag must be nested in a DataSetTag" );

		Object value;
		
		if( value_ != null )
			value = value_;
		else if( bodyValue_ != null )
			value = bodyValue_;
		else if( defaultValue_ != null )
			value = defaultValue_;
		else
			value = "";
		bodyValue_ = null;
		
		parent.setParam( null, value );
		
		return EVAL_PAGE;
	}

	public static class QueryParamTag_12 extends QueryParamTag
	{
		private static final long serialVersionUID = 5942898728188731983L;
		
		private String valueExpr_;
		private String defaultValueExpr_;

		public void setDefaultValue( String defaultValue )
		{
			defaultValueExpr_ = defaultValue;
		}

		public void setValue( String value )
		{
			valueExpr_ = value;
		}
		
		private void evaluateExpressions() throws JspException
		{
			if( valueExpr_ != null )
			{
				super.value_ = ExpressionEvaluatorManager.evaluate( 
						"value", valueExpr_, Object.class, this, pageContext );
			}
			else
			{
				super.value_ = null;
			}
			
			if( defaultValueExpr_ != null )
			{
				super.defaultValue_ = ExpressionEvaluatorManager.evaluate(
						"defaultValue", defaultValueExpr_, Object.class, this, pageContext );				
			}
			else
			{
				super.defaultValue_ = null;
			}
		}

		public int doStartTag() throws JspException
		{
			evaluateExpressions();
			
			// if the value isn't supplied, process the body
			if( super.value_ == null )
				return EVAL_BODY_BUFFERED;
			else
				return SKIP_BODY;
		}
	}
	
	public static class QueryParamTag_20 extends QueryParamTag
	{
		private static final long serialVersionUID = -270896603750437355L;

		public void setDefaultValue( Object defaultValue )
		{
			super.defaultValue_ = defaultValue;
		}

		public void setValue( Object value )
		{
			super.value_ = value;
		}

		public int doStartTag() throws JspException
		{
			// if the value isn't supplied, process the body
			if( super.value_ == null )
				return EVAL_BODY_BUFFERED;
			else
				return SKIP_BODY;
		}
	}
}
