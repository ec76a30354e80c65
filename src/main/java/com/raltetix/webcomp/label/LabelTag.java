/*
 * Renders a label as an HTML paragraph: the caption taken from a LabelStateBean, placed between a
 * <p ...> start tag and </p>, with the common HTML attributes written inside the start tag. The
 * caption setter stores its value in this tag, and every other attribute setter forwards to an
 * HTMLTagCommonAttributes object that each nested concrete subclass creates in its constructor.
 * initializeState copies the caption into a new state bean, and doStartTag prints from that bean
 * rather than from the tag field. The _12 variant also evaluates the caption as an expression.
 */
package com.raltetix.webcomp.label;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class LabelTag extends AbstractUIComponentTag {
	private static final long serialVersionUID = 45401248013L;

	private static final Logger logger_ = Logger.getLogger(LabelTag.class);

	// JSP attributes
	private String caption_ = "";

	/**
	 * This field is not assigned in this class. Each concrete subclass constructor must set it,
	 * because doStartTag and every accessor below dereference it.
	 */
	private HTMLTagCommonAttributes attributes_;

	/**
	 * @return Returns the caption.
	 */
	public String getCaption() {
		return caption_;
	}

	/**
	 * @param caption
	 *            The caption to set.
	 */
	public void setCaption(String caption) {
		this.caption_ = caption;
	}

	/**
	 * The cast means a bean of another type raises ClassCastException. Null class and style are
	 * passed, so the opening tag gets its attributes only from attributes_. With caption "Name"
	 * the output is "<p", then the common attributes, then ">Name</p>".
	 */
	public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
		LabelStateBean myState = (LabelStateBean) stateBean;

		JspWriter out = pageContext.getOut();

		try {
			HtmlPrintHelper.printOpenedHtmlStartTag("p", null, null, out);
			attributes_.printAttributes(out);
			HtmlPrintHelper.printClosedHtmlStartTag(out);
			out.print(myState.getCaption());
			HtmlPrintHelper.printHtmlEndTag("p", out);

		} catch (IOException e) {
			logger_.error("Error printing html for component " + getId(), e);
		}

		return EVAL_PAGE;
	}

	public static class LabelTag_12 extends LabelTag {
		private static final long serialVersionUID = -8786058948195979673L;

		private String valueExpr_;

		private String maxFileSizeExpr_;

		public LabelTag_12() {
			super();
			// Gives this variant its matching common-attribute implementation before any setter
			// can forward to it.
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
		}

		/**
		 * The superclass expressions are evaluated first, then the common attributes, then the
		 * caption. The caption's current text is replaced by its String value from the JSTL
		 * evaluator under the attribute name "caption", and plain text without expression syntax
		 * comes back unchanged.
		 */
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			super.attributes_.evaluateExpressions(this, pageContext);
			setCaption((String) ExpressionEvaluatorManager.evaluate("caption", getCaption(), String.class, this, pageContext));
		}
	}

	public static class LabelTag_20 extends LabelTag {
		private static final long serialVersionUID = -8492322036821991208L;

		public LabelTag_20() {
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
		}

		/**
		 * Evaluates the superclass expressions and then the common attributes. The caption keeps
		 * the value its setter received.
		 */
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			super.attributes_.evaluateExpressions(this, pageContext);
		}
	}

	/**
	 * @see com.raltetix.webcomp.AbstractUIComponentTag#initializeState()
	 */
	public AbstractComponentStateBean initializeState() {
		// A new bean is made on each call. Its placeholder default is overwritten with caption_,
		// which is "" if the attribute was never set.
		LabelStateBean state = new LabelStateBean();
		state.setCaption(caption_);

		return state;
	}

	/**
	 * All getters and setters from here down forward straight to attributes_ and keep no copy in
	 * the tag.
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

	public void setAlign(String align_) {
		attributes_.setAlign(align_);
	}

	public void setAlt(String alt) {
		attributes_.setAlt(alt);
	}

	public void setHtmlClass(String htmlClass) {
		attributes_.setHtmlClass(htmlClass);
	}

	public void setHtmlID(String htmlID_) {
		attributes_.setHtmlID(htmlID_);
	}

	public void setOnBlur(String onBlur_) {
		attributes_.setOnBlur(onBlur_);
	}

	public void setOnChange(String onChange) {
		attributes_.setOnChange(onChange);
	}

	public void setOnClick(String onClick_) {
		attributes_.setOnClick(onClick_);
	}

	public void setOnFocus(String onFocus_) {
		attributes_.setOnFocus(onFocus_);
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

	public void setOnMouseOut(String onMouseOut_) {
		attributes_.setOnMouseOut(onMouseOut_);
	}

	public void setOnMouseOver(String onMouseOver_) {
		attributes_.setOnMouseOver(onMouseOver_);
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
