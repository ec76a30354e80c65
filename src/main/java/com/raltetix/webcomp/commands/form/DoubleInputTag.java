/*
 * Renders a text input for a decimal number and builds its DoubleInputStateBean. The outer class
 * does the rendering: doStartTag writes the input start tag, whose value is either the text held
 * by the current error or the bean's formatted value, and doEndTag finishes the element. Two
 * nested variants supply the configuration: DoubleInputTag_12 takes expression strings and
 * evaluates them in evaluateExpressions, while DoubleInputTag_20 takes typed values. Both copy the
 * bounds, separator, pattern and decimal limit into a new state bean in initializeState. HTML
 * attributes live in an HTMLTagCommonAttributes object that each variant's constructor creates.
 */
package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Renders a text input field that accepts a decimal number. <br/>
 * Following properties can be set:<br/>
 * - a formatting pattern using a java.text.DecimalFormat string (for ex.: "0.000")
 * - decimal separator character (for ex.: "." or ",")
 * - max number of decimals
 * - minimum and maximum values of the number should be between
 *  
 * 
 */
public abstract class DoubleInputTag extends AbstractInputTag {

	
	private static final long serialVersionUID = 3541536413545034709L;
	private static final Logger logger_ = Logger.getLogger(DoubleInputTag.class);
	
	/**
	 * Initial number and constraints; only the nested variants write these fields, and
	 * initializeState copies them into the state bean.
	 */
	private Double value_;
	
	private Double maxValue_;
	private Double minValue_;
	
	private String pattern_;
	private Character decimalSeparator_;
	private Integer maxDecimal_;
	
	private HTMLTagCommonAttributes attributes_;
	
	
	@Override
	public int doStartTag(AbstractComponentStateBean bean)
	{
		DoubleInputStateBean doubleBean = (DoubleInputStateBean)bean;
		
		JspWriter out = pageContext.getOut();		
		try {
			//add error class to the original component class, if there is an error
			String htmlClass = attributes_.getHtmlClass();
			// The error marker is appended to any configured class: null gives "error", while
			// "box" gives "box error".
			if (doubleBean.getError() != null)
				htmlClass = htmlClass == null ? "error" : htmlClass + " error";
						
			HtmlPrintHelper.printOpenedHtmlStartTag("input", htmlClass, null, out);
			
			HtmlPrintHelper.printAttribute("type", "text", out);
			attributes_.printAttributes(out, " class ");
			HtmlPrintHelper.printAttribute("name", getValuePropertyLocator(), out);
			HtmlPrintHelper.printAttribute("tabindex", getTabIndex(), out);
			// With an error, the field shows the text stored as the exception's invalid value
			// rather than the last accepted number, so a rejected entry stays visible to the user.
			if (doubleBean.getError() != null)
				HtmlPrintHelper.printAttribute("value", 
					doubleBean.getError().getInvalidValue(), out);
			else
			  HtmlPrintHelper.printAttribute("value", 
					doubleBean.getStringValue(), out);
			
			
			
		} catch (IOException exc)
		{
			logger_.error("Error printing html for component " + getId(), exc);
		}
			
		// The element is finished by printClosedHtmlEmptyTag in doEndTag, and body output is
		// included between the two calls.
		return EVAL_BODY_INCLUDE;
	}


	@Override
	public int doEndTag(AbstractComponentStateBean stateBean)
	{
		JspWriter out = pageContext.getOut();		
		try {
			HtmlPrintHelper.printClosedHtmlEmptyTag(out);
		} catch (IOException exc)
		{
			logger_.error("Error printing html for component " + getId(), exc);
		}
			
		return EVAL_PAGE;
	}
		
	
	/**
	 * 1.2 compatibility implementation
	 * 
	 */
	public static class DoubleInputTag_12 extends DoubleInputTag
	{

		private static final long serialVersionUID = -4393983992639536038L;
		
		private String minValueExpr_;
		private String maxValueExpr_;
		
		private String valueStr_;

		public DoubleInputTag_12()  
		{			
			// Must exist before any attribute setter runs, since every attribute accessor in the
			// outer class delegates to this object.
			super.attributes_ = new HTMLTagCommonAttributes.
			 HTMLTagCommonAttributes_12();
		}
		
		public String getReadonly()
		{
			return super.attributes_.getReadonly().toString();
		}

		/**
		 * Unlike the other 1.2 attributes, this one is evaluated at once, which relies on
		 * pageContext being set before the container calls attribute setters.
		 */
		public void setReadonly(String readonly) throws JspException
		{
			super.attributes_.setReadonly(((Boolean)ExpressionEvaluatorManager.evaluate("readonly", 
				readonly, Boolean.class, this, pageContext)).booleanValue());
		}
		
		/**
		 * Resets the attribute object and the per-use values and expressions so that a reused
		 * handler does not carry them into its next use.
		 */
		@Override
		public void release() 
		{
			super.release();			
			super.attributes_.release();
			super.value_ = null;
			valueStr_ = null;
			
			maxValueExpr_ = null;
			minValueExpr_ = null;
			super.maxDecimal_ = null;
		}
		

		
		@Override
		protected void evaluateExpressions() throws Exception
		{
			super.evaluateExpressions();
			super.attributes_.evaluateExpressions(this, pageContext);
			
			// A numeric result becomes the initial Double. Any other result replaces valueStr_
			// with the evaluated text and leaves value_ null, so initializeState parses that text
			// instead. For example ${2} gives 2.0, while a literal "3,5" stays text for the bean's
			// parser.
			if (valueStr_ != null)
			{
			  Object temp = ExpressionEvaluatorManager.evaluate("value", 
			      valueStr_, Object.class, this, pageContext);
			  
			  if (temp instanceof Number)
			    super.value_ = new Double(((Number)temp).doubleValue());
			  else 
			  {
				  valueStr_ = (String)temp;
				  super.value_ = null;
			  }
			}
			else
				super.value_ = null;
			
			if (minValueExpr_ != null)
			{
				 // Bounds must evaluate to a Number; no expression or a null one means no bound.
				 Number temp = (Number)ExpressionEvaluatorManager.evaluate("minValue", 
				      minValueExpr_, Number.class, this, pageContext);
				  super.minValue_ = temp == null ? null : new Double(temp.doubleValue());
	
			}
			else
				super.minValue_ = null;
			if (maxValueExpr_ != null)
			{
				 Number temp = (Number)ExpressionEvaluatorManager.evaluate("maxValue", 
				      maxValueExpr_, Number.class, this, pageContext);
				  super.maxValue_ = temp == null ? null : new Double(temp.doubleValue());
			}
			else
				super.maxValue_ = null;
		}

		@Override		
		public String getStyle() 
		{
			return super.attributes_.getStyle();
		}

		@Override
		public void setStyle(String style) 
		{
			super.attributes_.setStyle(style);
		}


		public String getValue()
		{
			return valueStr_;
		}

		public void setValue(String value)
		{
			this.valueStr_ = value;
		}

		public String getMaxValue()
		{
			return maxValueExpr_;
		}

		public void setMaxValue(String maxValue)
		{
			this.maxValueExpr_ = maxValue;
		}

		public String getMinValue()
		{
			return minValueExpr_;
		}

		public void setMinValue(String minValue)
		{
			this.minValueExpr_ = minValue;
		}

		public String getDecimalSeparator()
		{
			return super.decimalSeparator_.toString();
		}

		public void setDecimalSeparator(String decimalSeparator)
		{
			super.decimalSeparator_ = decimalSeparator.charAt(0);
		}

		public String getPattern()
		{
			return super.pattern_;
		}

		public void setPattern(String pattern)
		{
			super.pattern_ = pattern;
		}

		
		public String getMaxDecimal()
		{
			return super.maxDecimal_.toString();
		}

		/**
		 * "3" sets a limit of three decimals. Text that is not an integer, such as "three",
		 * removes the limit, and this is logged only at debug level.
		 */
		public void setMaxDecimal(String maxDecimal)
		{
			try {
			    super.maxDecimal_ = new Integer(maxDecimal);
			} catch (NumberFormatException nfe) {
			    super.maxDecimal_ = null;
			    if (logger_.isDebugEnabled())
			       logger_.debug("Impossible to convert the input string: \"" +
			    	  maxDecimal + "\"");	
			}
		}
		

		
		@Override
		public AbstractComponentStateBean initializeState() throws JspException
		{
			//create state bean, set required value and initial value
			DoubleInputStateBean stateBean = new DoubleInputStateBean(super.isRequired());
			// The bounds, separator, pattern and decimal limit are copied before the initial value
			// is applied, so that value is checked against them.
			stateBean.setDisabled(isComponentDisabled());
			try {
				stateBean.setMaxValue(super.maxValue_);
				stateBean.setMinValue(super.minValue_);
				stateBean.setDecimalSeparator(super.decimalSeparator_);
				stateBean.setPattern(super.pattern_);
				stateBean.setMaxDecimal(super.maxDecimal_);
				// setDoubleValue checks the number against the bounds already set. For example, a
				// minimum of 0 with an initial value of -1 throws ValidationException, which is
				// wrapped below in a JspException, so state creation fails.
				if (super.value_ != null)
				   stateBean.setDoubleValue(super.value_);
				else
				   stateBean.setValue(valueStr_);
				
				return stateBean;
			} catch (ValidationException exc) {
				throw new JspException(exc);
			}
	
		}		
		
	}
	
	/**
	 * 2.0 compatibility implementation
	 * 
	 */
	public static class DoubleInputTag_20 extends DoubleInputTag
	{
		private static final long serialVersionUID = 5755548566768548175L;
		
		public DoubleInputTag_20()
		{
			super.attributes_ = new HTMLTagCommonAttributes.
			 HTMLTagCommonAttributes_20();
		}
		
		/**
		 * Clears the initial value and the decimal limit for reuse. Bounds, pattern and separator
		 * keep the values they were last set to.
		 */
		public void release() 
		{
			super.release();			
			super.attributes_.release();
			super.value_ = null;
			super.maxDecimal_ = null;
		}
		
		protected void evaluateExpressions() throws Exception
		{
			super.evaluateExpressions();
			super.attributes_.evaluateExpressions(this, pageContext);
		}

		@Override
		public String getStyle()
		{
			return super.attributes_.getStyle();
		}

		@Override
		public void setStyle(String style)
		{
			super.attributes_.setStyle(style);
			
		}

		public Double getValue()
		{
			return super.value_;
		}

		public void setValue(Double value)
		{
			super.value_ = value;
		}

		public Double getMaxValue()
		{
			return super.maxValue_;
		}

		public void setMaxValue(Double maxValue)
		{
			super.maxValue_ = maxValue;
		}

		public Double getMinValue()
		{
			return super.minValue_;
		}

		public void setMinValue(Double minValue)
		{
			super.minValue_ = minValue;
		}
		
		public String getDecimalSeparator()
		{
			return super.decimalSeparator_.toString();
		}
		
		/**
		 * Only the first character is kept, as in the 1.2 variant.
		 */
		public void setDecimalSeparator(String decimalSeparator)
		{
			super.decimalSeparator_ = decimalSeparator.charAt(0);
		}
		
		public String getPattern()
		{
			return super.pattern_;
		}

		public void setPattern(String pattern)
		{
			super.pattern_ = pattern;
		}

		public Integer getMaxDecimal()
		{
			return super.maxDecimal_;
		}

		public void setMaxDecimal(Integer maxDecimal)
		{
			super.maxDecimal_ = maxDecimal;
		}
		
		public Boolean getReadonly()
		{
			return super.attributes_.getReadonly();
		}

		public void setReadonly(Boolean readonly)
		{
			super.attributes_.setReadonly(readonly);
		}

		@Override
		public AbstractComponentStateBean initializeState() throws JspException
		{
			//create state bean, set required value and initial value
			DoubleInputStateBean stateBean = new DoubleInputStateBean(super.isRequired());
			stateBean.setDisabled(isComponentDisabled());
			try {
				stateBean.setMaxValue(super.maxValue_);
				stateBean.setMinValue(super.minValue_);
				stateBean.setDecimalSeparator(super.decimalSeparator_);
				stateBean.setPattern(super.pattern_);
				stateBean.setMaxDecimal(super.maxDecimal_);
				// Without an initial number the bean starts empty; there is no text path as in the
				// 1.2 variant.
				if (super.value_ != null)
				   stateBean.setDoubleValue(super.value_);
				
				return stateBean;
			} catch (ValidationException exc) {
				throw new JspException(exc);
			}
		}
		
	}

	/**
	 * The accessors from here on delegate to attributes_, so they work only after a variant
	 * constructor has created it.
	 */
	public String getAccessKey()
	{
		return attributes_.getAccessKey();
	}

	public String getAlign() 
	{
		return attributes_.getAlign();
	}

	public String getAlt() 
	{
		return attributes_.getAlt();
	}
	
	public String getHtmlClass()
	{
		return attributes_.getHtmlClass();
	}

	public String getHtmlID()
	{
		return attributes_.getHtmlID();
	}

	public String getOnBlur()
	{
		return attributes_.getOnBlur();
	}
	public String getOnChange()
	{
		return attributes_.getOnChange();
	}
	

	public String getOnClick()
	{
		return attributes_.getOnClick();
	}

	public String getOnFocus()
	{
		return attributes_.getOnFocus();
	}
	public String getOnKeyDown()
	{
		return attributes_.getOnKeyDown();
	}
	public String getOnKeyPressed()
	{
		return attributes_.getOnKeyPressed();
	}
	public String getOnKeyUp()
	{
		return attributes_.getOnKeyUp();
	}
	public String getOnMouseOut()
	{
		return attributes_.getOnMouseOut();
	}
	public String getOnMouseOver()
	{
		return attributes_.getOnMouseOver();
	}
	public String getOnSelect()
	{
	  return attributes_.getOnSelect();
	}	

	public String getRel()
	{
		return attributes_.getRel();
	}
	
	public String getStyle()
	{
		return attributes_.getStyle();
	}

	public String getTitle() 
	{
		return attributes_.getTitle();
	}

	public void setAccessKey(String accessKey)
	{
		attributes_.setAccessKey(accessKey);
	}

	public void setAlign(String align_)
	{
       attributes_.setAlign(align_);
	}
	
	public void setAlt(String alt)
	{
		attributes_.setAlt(alt);
	}

	public void setHtmlClass(String htmlclass)
	{
		attributes_.setHtmlClass(htmlclass);
	}
	public void setHtmlID(String htmlID_)
	{
		attributes_.setHtmlID(htmlID_);
	}
	public void setOnBlur(String onBlur_)
	{
		attributes_.setOnBlur(onBlur_);
	}
	public void setOnChange(String onChange)
	{
		attributes_.setOnChange(onChange);
	}

	public void setOnClick(String onClick_)
	{
		attributes_.setOnClick(onClick_);
	}

	public void setOnFocus(String onFocus_)
	{
		attributes_.setOnFocus(onFocus_);
	}
	public void setOnKeyDown(String onKeyDown)
	{
        attributes_.setOnKeyDown(onKeyDown);
	}

	public void setOnKeyPressed(String onKeyPressed)
	{
		attributes_.setOnKeyPressed(onKeyPressed);
	}	

	public void setOnKeyUp(String onKeyUp)
	{
		attributes_.setOnKeyUp(onKeyUp);
	}
	
	public void setOnMouseOut(String onMouseOut_)
	{
		attributes_.setOnMouseOut(onMouseOut_);
	}

	public void setOnMouseOver(String onMouseOver_)
	{
		attributes_.setOnMouseOver(onMouseOver_);
	}
	public void setOnSelect(String onSelect)
	{
	  attributes_.setOnSelect(onSelect);
	}	

	public void setRel(String rel)
	{
		attributes_.setRel(rel);
	}
	
	/**
	 * Both variants override getStyle and setStyle with the same delegation to attributes_.
	 */
	public void setStyle(String htmlStyle)
	{
		attributes_.setStyle(htmlStyle);
	}

	public void setTitle(String title) 
	{
		 attributes_.setTitle(title);
	}
	




}
