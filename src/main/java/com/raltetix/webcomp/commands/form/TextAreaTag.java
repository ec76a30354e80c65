/*
 * Renders a textarea form field from a JSP custom tag and builds the state bean that carries its
 * settings. Two nested variants share the outer fields. The _20 variant takes typed attribute
 * values as given. The _12 variant takes strings and resolves them through
 * ExpressionEvaluatorManager in evaluateExpressions. The outer class does the work:
 * initializeState copies required, disabled, displayAllText_ and maxLength_ into a
 * TextAreaStateBean, doStartTag writes the opening tag and asks for a buffered body, and doEndTag
 * writes the content and the closing tag.
 */
package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class TextAreaTag extends AbstractInputTag
{
	private static final long serialVersionUID = 1560154067606793788L;

	private static final Logger logger_ = Logger.getLogger(TextAreaTag.class);
	
	/**
	 * Kept as text and written to the cols attribute unchanged. In the _12 variant it first holds
	 * the raw expression, and evaluateExpressions overwrites it with the evaluated text.
	 */
	private String cols_;
	
	private String rows_;
	
	private Integer maxLength_;
	
	/**
	 * Both releaseState overrides set this back to false, so a reused tag handler does not keep
	 * the previous use's setting.
	 */
	private boolean displayAllText_ = false; //default to false
	
	/**
	 * Set only by the variant constructors. Every attribute accessor and both render methods read
	 * it.
	 */
	private HTMLTagCommonAttributes attributes_;
	
	
	
	/**
	 * Variant whose setters take typed values such as Boolean and Integer and store them directly,
	 * so only the common attributes need evaluating.
	 */
	public static class TextAreaTag_20 extends TextAreaTag {
		
		private static final long serialVersionUID = -1650314087925167884L;

		public TextAreaTag_20() {
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
		}
		
		@Override
		protected void releaseState() {
			super.releaseState();
			// attributes_ also holds per-use values, so it is released together with the inherited
			// state.
			super.attributes_.release();
			super.displayAllText_ = false;
		}
		
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			
			super.attributes_.evaluateExpressions(this, pageContext);
		}
		
		public String getCols() {
			return super.cols_;
		}

		public void setCols(String cols) {
			super.cols_ = cols;
		}

		public Boolean getDisplayAllText() {
			return super.displayAllText_;
		}

		public void setDisplayAllText(Boolean displayAllText) {
			super.displayAllText_ = displayAllText;
		}

		public Integer getMaxLength() {
			return super.maxLength_;
		}

		public void setMaxLength(Integer maxLength) {
			super.maxLength_ = maxLength;
		}

		public String getRows() {
			return super.rows_;
		}

		public void setRows(String rows) {
			super.rows_ = rows;
		}
		
		
		

		@Override
		public String getStyle() {
			return super.attributes_.getStyle();
		}

		@Override
		public void setStyle(String style) {
			super.attributes_.setStyle(style);
		}

		public Boolean getReadonly() {
			return super.attributes_.getReadonly();
		}
		
		public void setReadonly(Boolean readonly) {
			super.attributes_.setReadonly(readonly);
		}
	}
	
	
	
	/**
	 * Variant whose setters take strings. maxLength, rows and cols are resolved in
	 * evaluateExpressions, while readonly is resolved at once in its setter.
	 */
	public static class TextAreaTag_12 extends TextAreaTag {
		
		private static final long serialVersionUID = 5443424856745917420L;

		/**
		 * Raw maxLength expression. maxLength_ is derived from it on each evaluation.
		 */
		private String maxLengthExpr_;

		public TextAreaTag_12() {
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
		}
		
		public String getReadonly() {
			return super.attributes_.getReadonly().toString();
		}
		
		/**
		 * Evaluates in the setter itself, using the pageContext present at that moment, and stores
		 * the unboxed Boolean.
		 */
		public void setReadonly(String readonly) throws JspException {
			super.attributes_.setReadonly(((Boolean)ExpressionEvaluatorManager
					.evaluate("readonly", readonly, Boolean.class, this, pageContext)).booleanValue());
		}
		
		@Override
		protected void releaseState() {
			super.releaseState();
			super.attributes_.release();
			super.displayAllText_ = false;
			// Clearing the expression makes the next evaluation reset maxLength_ to null instead
			// of reusing an old limit.
			maxLengthExpr_ = null;			
		}
		
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			
			super.attributes_.evaluateExpressions(this, pageContext);
			
			// A null expression sets maxLength_ to null, so a limit from an earlier use is not
			// carried over. For example, the expression 200 becomes Integer 200.
			if (maxLengthExpr_ != null)
				super.maxLength_ = (Integer)ExpressionEvaluatorManager
					.evaluate("maxLength", maxLengthExpr_, Integer.class, this, pageContext);
			else 
				super.maxLength_ = null;
			
			// The result is fetched as Object and turned into text, so a numeric result such as 5
			// becomes "5". Because the field is overwritten, getRows afterwards returns the
			// evaluated text, not the expression.
			super.rows_ = ExpressionEvaluatorManager
				.evaluate("rows", super.rows_, Object.class, this, pageContext).toString();
			
			super.cols_ = ExpressionEvaluatorManager
				.evaluate("cols", super.cols_, Object.class, this, pageContext).toString();
		}
		
		
		public String getCols() {
			return super.cols_;
		}
		
		public void setCols(String cols) {
			super.cols_ = cols;
		}
		
		public String getDisplayAllText() {
			return super.displayAllText_ ? "true" : "false";
		}

		public void setDisplayAllText(String displayAllText) {
			// Only "true", in any letter case, gives true. For example, "TRUE" gives true and
			// "yes" gives false.
			super.displayAllText_ = displayAllText.equalsIgnoreCase("true");
		}

		/**
		 * Returns the raw expression, not the number that evaluateExpressions derives from it.
		 */
		public String getMaxLength() {
			return maxLengthExpr_;
		}
		
		public void setMaxLength(String maxLength) {
			maxLengthExpr_ = maxLength;
		}
		
		public String getRows() {
			return super.rows_;
		}
		
		public void setRows(String rows) {
			super.rows_ = rows;
		}
	}
	
	
	
	/**
	 * In the _12 variant, maxLength_ is set only by evaluateExpressions, so the bean receives
	 * whatever that call last stored.
	 */
	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		TextAreaStateBean state = new TextAreaStateBean(super.isRequired());
		state.setDisabled(isComponentDisabled());
		state.setDisplayAllText(displayAllText_);
		state.setMaxLength(maxLength_);
		return state;
	}
	
	/**
	 * Returns EVAL_BODY_BUFFERED, so the tag body is collected into bodyContent for doEndTag
	 * instead of going straight to the page.
	 */
	@Override
	public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
		
		TextAreaStateBean state = (TextAreaStateBean)stateBean;
		JspWriter writer = pageContext.getOut();
		
		try {
			
			String classVal = attributes_.getHtmlClass();
			// A validation error adds the error class. An htmlClass of "wide" gives "wide error",
			// and no htmlClass gives "error".
			if (state.getError() != null)
				classVal = classVal == null ? "error" : classVal + " error";
			HtmlPrintHelper.printOpenedHtmlStartTag("textarea", classVal, null, writer);
			
			if (state.isDisabled())
				HtmlPrintHelper.printAttribute("disabled", "true", writer);
			
			attributes_.printAttributes(writer, " class ");
			
			HtmlPrintHelper.printAttribute("name", getValuePropertyLocator(), writer);
			HtmlPrintHelper.printAttribute("cols", cols_, writer);
			HtmlPrintHelper.printAttribute("rows", rows_, writer);
			HtmlPrintHelper.printAttribute("tabindex", getTabIndex(), writer);
			
			HtmlPrintHelper.printClosedHtmlEmptyTag(writer);
			
		} catch (IOException exc) {
			// Write failures are logged rather than rethrown, so the method still returns its
			// normal code and the page goes on rendering.
			logger_.error("Error printing html for component " + this.getId(), exc);
		}
		
		
		return BodyTag.EVAL_BODY_BUFFERED;
	}
	
	@Override
	public int doEndTag(AbstractComponentStateBean stateBean) throws JspException {
		
		TextAreaStateBean state = (TextAreaStateBean)stateBean;
		JspWriter writer = pageContext.getOut();
		
		try {
			// A non-null value from the state wins and is passed through escapeHtml. Otherwise the
			// buffered body is written as captured.
			if (state.getStringValue() != null) {
				writer.print(escapeHtml(state.getStringValue()));
			} else {
				// bodyContent stays null when no body was buffered, and that case writes an empty
				// string.
				String val = bodyContent != null ? bodyContent.getString() : "";
				writer.print(val);
			}
			
			HtmlPrintHelper.printHtmlEndTag("textarea", writer);
			
		} catch (IOException exc) {
			logger_.error("Error printing html for component " + this.getId(), exc);
		}
		
		return Tag.EVAL_PAGE;
	}
	
	@Override
	public void release() {
		// releaseState, which each variant overrides, resets both the inherited state and this
		// tag's own fields.
		super.release();
		
		releaseState();
	}
	
	/**
	 * Replaces the five characters that carry meaning in HTML, and null gives null. Example: a<b &
	 * "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		// The input length is only the starting capacity. Escaped output can grow beyond it, and
		// StringBuilder expands as needed.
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
	 * Each common HTML attribute accessor below delegates to attributes_, so they all depend on a
	 * variant constructor having set it.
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
