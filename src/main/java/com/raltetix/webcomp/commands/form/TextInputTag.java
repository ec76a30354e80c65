/*
 * Renders a single-line input field from a JSP custom tag, or only escaped text when type is none,
 * and builds its TextInputStateBean. The _20 variant stores typed attribute values directly. The
 * _12 variant keeps value and maxLength as expressions and resolves them in evaluateExpressions.
 * initializeState passes pattern_, maxLength_ and value_ to the state bean, doStartTag writes the
 * tag from that bean, and doEndTag closes it. Common HTML attributes are held in attributes_,
 * which each variant's constructor creates.
 */
package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class TextInputTag extends AbstractInputTag {
	
	private static final Logger logger_ = Logger.getLogger(TextInputTag.class);
	
	private static final long serialVersionUID = 4165454749877985643L;

	/**
	 * The value none, in any letter case, makes both render methods write text with no input
	 * element.
	 */
	private String type_ = // default value
			"text";

	private String size_;
	
	/**
	 * Used in two places: it is written as the maxlength attribute and passed to the state bean,
	 * whose parseValue rejects longer input.
	 */
	private Integer maxLength_;
	
	private String value_;
	
	/**
	 * Passed to the state bean as its validation rule and not written into the HTML.
	 */
	private String pattern_;
	
	private HTMLTagCommonAttributes attributes_;
	
	/**
	 * Variant whose setters store typed values directly, so only the common attributes need
	 * evaluating.
	 */
	public static class TextInputTag_20 extends TextInputTag {
		
		private static final long serialVersionUID = -874280084063158713L;

		public TextInputTag_20() {
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
		}
		
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			
			super.attributes_.evaluateExpressions(this, pageContext);
		}
		
		
		
		
		@Override
		public String getStyle() {
			return super.attributes_.getStyle();
		}

		@Override
		public void setStyle(String style) {
			super.attributes_.setStyle(style);
		}

		
		public String getType() {
			return super.type_;
		}

		public void setType(String type) {
			super.type_ = type;
		}

		public String getValue() {
			return super.value_;
		}

		public void setValue(String value) {
			super.value_ = value;
		}

		public String getPattern() {
			return super.pattern_;
		}

		public void setPattern(String pattern) {
			super.pattern_ = pattern;
		}

		public String getSize() {
			return super.size_;
		}

		public void setSize(String size) {
			super.size_ = size;
		}

		public Integer getMaxLength() {
			return super.maxLength_;
		}

		public void setMaxLength(Integer maxLength) {
			super.maxLength_ = maxLength;
		}

		public Boolean getReadonly() {
			return super.attributes_.getReadonly();
		}
		
		public void setReadonly(Boolean readonly) {
			super.attributes_.setReadonly(readonly);
		}
	}
	
	
	

	public static class TextInputTag_12 extends TextInputTag {
		
		private static final long serialVersionUID = 3368871336207275952L;

		/**
		 * Raw maxLength expression. evaluateExpressions derives maxLength_ from it.
		 */
		private String maxLengthExpr_;

		/**
		 * Raw value expression. evaluateExpressions derives value_ from it.
		 */
		private String valueExpr_;

		public TextInputTag_12() {
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
		}
		
		public String getReadonly() {
			return super.attributes_.getReadonly().toString();
		}
		
		/**
		 * Evaluates in the setter itself, using the pageContext present at that moment.
		 */
		public void setReadonly(String readonly) throws JspException {
			super.attributes_.setReadonly(((Boolean)ExpressionEvaluatorManager
					.evaluate("readonly", readonly, Boolean.class, this, pageContext)).booleanValue());
		}
		
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			
			super.attributes_.evaluateExpressions(this, pageContext);
			
			// A null expression resets value_ to null, so a value from an earlier use is not kept.
			// maxLength below follows the same rule.
			if (valueExpr_ != null)
				super.value_ = (String)ExpressionEvaluatorManager
					.evaluate("value", valueExpr_, String.class, this, pageContext);
			else 
				super.value_ = null;
			
			if (maxLengthExpr_ != null)
				super.maxLength_ = (Integer)ExpressionEvaluatorManager
					.evaluate("maxLength", maxLengthExpr_, Integer.class, this, pageContext);
			else 
				super.maxLength_ = null;
		}
		
		
		
		@Override
		public String getStyle() {
			return super.attributes_.getStyle();
		}

		@Override
		public void setStyle(String style) {
			super.attributes_.setStyle(style);
		}

		
		public String getType() {
			return super.type_;
		}

		public void setType(String type) {
			super.type_ = type;
		}

		/**
		 * Returns the evaluated value_, while setValue stores the expression, so the getter does
		 * not return what the setter received.
		 */
		public String getValue() {
			return super.value_;
		}

		public void setValue(String value) {
			valueExpr_ = value;
		}

		public String getPattern() {
			return super.pattern_;
		}

		public void setPattern(String pattern) {
			super.pattern_ = pattern;
		}

		public String getSize() {
			return super.size_;
		}

		public void setSize(String size) {
			super.size_ = size;
		}

		/**
		 * Returns the raw expression, not the evaluated Integer.
		 */
		public String getMaxLength() {
			return maxLengthExpr_;
		}

		public void setMaxLength(String maxLength) {
			maxLengthExpr_ = maxLength;
		}

			
	}
	
	
	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		TextInputStateBean state = new TextInputStateBean(false);
		state.setDisabled(isComponentDisabled());
		// Of the calls in this block, only setValue can raise the caught ValidationException. When
		// it does, the warning is logged and the bean is still returned.
		try {
			//set pattern property
			state.setValidationRule(pattern_);
			//set max length property
			if (maxLength_ != null)
				state.setMaxLength(maxLength_);
			
			if (value_ != null)
				state.setValue(value_);
			
		} catch (ValidationException vexc) {
			logger_.warn(vexc);
			
			// nothing else to be done. Just leave empty content
		}
		
		// Placed after the try, so required is set even when setting the value failed.
		state.setRequired(isRequired());
		
		return state;
	}
	
	@Override
	public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
		TextInputStateBean state = (TextInputStateBean)stateBean;
		JspWriter out = pageContext.getOut();
		
		try {
			
			// With type none, the rejected text from an error takes precedence over the stored
			// value. Both are escaped, and no element is opened.
			if (type_.equalsIgnoreCase("none")) {
				
				if (state.getError() != null) {
					out.print(escapeHtml(state.getError().getInvalidValue()));
				} else {
					out.print(escapeHtml(state.getValue()));
				}
				
			} else {
				
				String classVal = attributes_.getHtmlClass();
				if (state.getError() != null) {
					// The same class rule as the textarea applies: "wide" with an error becomes
					// "wide error", and no class gives "error".
					classVal = classVal == null ? "error" : (attributes_.getHtmlClass() + " error");
				}
				HtmlPrintHelper.printOpenedHtmlStartTag("input", classVal, null, out);
				attributes_.printAttributes(out, " class ");
				
				if (state.isDisabled())
					HtmlPrintHelper.printAttribute("disabled", "true", out);
				
				HtmlPrintHelper.printAttribute("type", type_, out);

				HtmlPrintHelper.printAttribute("size", size_, out);
				
				// Written only when set. For example, 40 gives maxlength 40.
				if (maxLength_ != null)
					HtmlPrintHelper.printAttribute("maxlength", maxLength_.toString(), out);
				
				HtmlPrintHelper.printAttribute("name", getValuePropertyLocator(), out);

				HtmlPrintHelper.printAttribute("tabindex", getTabIndex(), out);

				// After a failed validation, the rejected text is shown instead of the stored
				// value, so the user sees what they entered.
				if (state.getError() != null)
					HtmlPrintHelper.printAttribute("value", state.getError().getInvalidValue(), out);
				else
					HtmlPrintHelper.printAttribute("value", state.getValue(), out);

			}
			
		} catch (IOException exc) {
			logger_.error("Error printing html for component " + this.getId(), exc);
		}
		
		// EVAL_BODY_INCLUDE sends the body straight to the page, after the attributes and before
		// doEndTag closes the tag.
		return Tag.EVAL_BODY_INCLUDE;
	}
	
	@Override
	public int doEndTag(AbstractComponentStateBean stateBean) {
		JspWriter out = pageContext.getOut();
		
		try {
			
			// Closes the tag only when doStartTag opened an element, which it does for every type
			// except none.
			if (! type_.equalsIgnoreCase("none")) {
				
				HtmlPrintHelper.printClosedHtmlEmptyTag(out);
			}
			
		} catch (IOException exc) {
			logger_.error("Error printing html for component " + this.getId(), exc);
		}
		
		return Tag.EVAL_PAGE;
	}
	
	@Override
	public void release() {
		super.release();

		attributes_.release();
	}

	/**
	 * Replaces the five characters that carry meaning in HTML, and null gives null. Example: a<b &
	 * 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Each common HTML attribute accessor below delegates to attributes_, which a variant
	 * constructor sets.
	 */
	public String getAccessKey() {
		return attributes_.getAccessKey();
	}
	public String getAlign() {
		return attributes_.getAlign();
	}
	public String getAlt() {
		return attributes_.getAlt();
	}
	public String getHtmlClass() {
		return attributes_.getHtmlClass();
	}
	public String getHtmlID() {
		return attributes_.getHtmlID();
	}
	public String getOnBlur() {
		return attributes_.getOnBlur();
	}
	public String getOnChange() {
		return attributes_.getOnChange();
	}
	public String getOnClick() {
		return attributes_.getOnClick();
	}
	public String getOnFocus() {
		return attributes_.getOnFocus();
	}
	public String getOnKeyDown() {
		return attributes_.getOnKeyDown();
	}
	public String getOnKeyPressed() {
		return attributes_.getOnKeyPressed();
	}
	public String getOnKeyUp() {
		return attributes_.getOnKeyUp();
	}
	public String getOnMouseOut() {
		return attributes_.getOnMouseOut();
	}
	public String getOnMouseOver() {
		return attributes_.getOnMouseOver();
	}
	public String getOnSelect() {
		return attributes_.getOnSelect();
	}
	public String getRel() {
		return attributes_.getRel();
	}
	public String getStyle() {
		return attributes_.getStyle();
	}
	public String getTitle() {
		return attributes_.getTitle();
	}    
	
	public void setAccessKey(String accessKey) {
		attributes_.setAccessKey(accessKey);
	}
	public void setAlign(String align) {
		attributes_.setAlign(align);
	}
	public void setAlt(String alt) {
		attributes_.setAlt(alt);
	}
	public void setHtmlClass(String htmlClass) {
		attributes_.setHtmlClass(htmlClass);
	}
	public void setHtmlID(String htmlID) {
		attributes_.setHtmlID(htmlID);
	}
	public void setOnBlur(String onBlur) {
		attributes_.setOnBlur(onBlur);
	}
	public void setOnChange(String onChange) {
		attributes_.setOnChange(onChange);
	}
	public void setOnClick(String onClick) {
		attributes_.setOnClick(onClick);
	}
	public void setOnFocus(String onFocus) {
		attributes_.setOnFocus(onFocus);
	}
	public void setOnKeyDown(String onKeyDown) {
		attributes_.setOnKeyDown(onKeyDown);
	}
	public void setOnKeyPressed(String onKeyPressed) {
		attributes_.setOnKeyPressed(onKeyPressed);
	}
	public void setOnKeyUp(String onKeyUp) {
		attributes_.setOnKeyUp(onKeyUp);
	}
	public void setOnMouseOut(String onMouseOut) {
		attributes_.setOnMouseOut(onMouseOut);
	}
	public void setOnMouseOver(String onMouseOver) {
		attributes_.setOnMouseOver(onMouseOver);
	}
	public void setOnSelect(String onSelect) {
		attributes_.setOnSelect(onSelect);
	}
	public void setRel(String rel) {
		attributes_.setRel(rel);
	}
	public void setStyle(String htmlStyle) {
		attributes_.setStyle(htmlStyle);
	}
	public void setTitle(String title) {
		attributes_.setTitle(title);
	}	
}
