/*
 * Renders a JSP tag that wraps its body in an HTML div, or emits only the body when the wrapper is
 * omitted. Two nested variants fill the enclosing class's private fields: DivTag_12 takes string
 * attributes and evaluates some of them as expressions, while DivTag_20 takes typed values. Each
 * variant installs its own HTMLTagCommonAttributes holder, and nearly every accessor delegates to
 * that holder. initializeState copies showBody_ into a new DivStateBean. doStartTag reads that
 * bean to decide whether to skip the body, and it and doAfterBody both respect omitDivTag_ so the
 * opening and closing tags stay paired.
 */
package com.raltetix.webcomp.div;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class DivTag extends AbstractUIComponentTag {

	private static final long serialVersionUID = 10316501564L;

  public static class DivTag_12 extends DivTag {
	private static final long serialVersionUID = 4484487905206941172L;

    public DivTag_12() {
		super();
		// The holder must exist before the container calls any attribute setter, because every
		// setter below writes straight into it.
		super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
	}

	/**
	 * The parent's evaluation runs first, then the attribute holder resolves its own expressions
	 * against this tag and the page context.
	 */
	protected void evaluateExpressions() throws Exception {
      super.evaluateExpressions();
      super.attributes_.evaluateExpressions(this, pageContext);
    }

    public String getStyle() {
      return super.attributes_.getStyle();
    }
    
    
    public void setStyle(final String htmlStyle) {
      super.attributes_.setStyle(htmlStyle);
    }

    public void setOmitDivTag(final String b) {
      // Only a case-insensitive "true" omits the div; null or any other text keeps it.
      super.omitDivTag_ = "true".equalsIgnoreCase(b);
    }

    public String getReadonly() {
      // Exposes the holder's Boolean as text, narrowing the Object return type of the enclosing
      // class.
      return super.attributes_.getReadonly().toString();
    }

    public void setReadonly(final String readonly) throws JspException {
      // The attribute is evaluated as a Boolean expression against the page context and unboxed
      // before it is stored in the holder.
      super.attributes_.setReadonly(((Boolean) ExpressionEvaluatorManager
          .evaluate("readonly", readonly, Boolean.class, this, pageContext))
          .booleanValue());
    }
    
    public void setShowBody(final String showBody) throws JspException{
      // The evaluated Boolean is unboxed into showBody_, which is read only when initializeState
      // seeds a new state bean.
      super.showBody_ = (Boolean) ExpressionEvaluatorManager.evaluate("showBody", showBody , Boolean.class, this, pageContext);
    }

  }

  public static class DivTag_20 extends DivTag {
	private static final long serialVersionUID = -5638287223985889096L;

    public DivTag_20() {
		super();
		super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
	}

	protected void evaluateExpressions() throws Exception {
      super.evaluateExpressions();
      super.attributes_.evaluateExpressions(this, pageContext);
    }

	public String getStyle() {
      return super.attributes_.getStyle();
    }
    
    
    @Override
	public void setStyle(final String htmlStyle) {
      super.attributes_.setStyle(htmlStyle);
    }

    public void setOmitDivTag(final Boolean b) {
      // The Boolean is unboxed into the primitive field.
      super.omitDivTag_ = b;
    }

    public Boolean getReadonly() {
      return super.attributes_.getReadonly();
    }

    public void setReadonly(final Boolean readonly) {
      super.attributes_.setReadonly(readonly);
    }
    
    public void setShowBody(final Boolean showBody) throws JspException{
      super.showBody_ = showBody;
    }

  }

  private static final Logger logger_ = Logger.getLogger(DivTag.class);

  /**
   * Only seeds the state bean; at render time the bean's flag decides, so a "toggle" applied to
   * the bean takes effect even though this field does not change.
   */
  private boolean showBody_ = true;

  private boolean omitDivTag_ = false;

  private HTMLTagCommonAttributes attributes_;

  /**
   * Expects the bean produced by initializeState, and the cast fails for any other type. A hidden
   * body returns SKIP_BODY before anything is printed. An IOException while printing is logged
   * rather than thrown, and the body is still included.
   */
  public int doStartTag(final AbstractComponentStateBean stateBean)
      throws JspException {
    DivStateBean bean = (DivStateBean) stateBean;
    if (!bean.isShowBody()) {
      return Tag.SKIP_BODY;
    }
    try {
      if (!omitDivTag_) {
        HtmlPrintHelper.printOpenedHtmlStartTag("div", null, null  ,pageContext.getOut());
        attributes_.printAttributes(pageContext.getOut());
        HtmlPrintHelper.printClosedHtmlStartTag(pageContext.getOut());
      }
    } catch (IOException exc) {
      logger_.error("Error printing html for component " + getId(), exc);
    }
    // EVAL_BODY_INCLUDE writes the body straight to the current output after the opening div.
    return Tag.EVAL_BODY_INCLUDE;
  }

  public int doAfterBody(AbstractComponentStateBean stateBean)
      throws JspException {
    try {
      // Guarded by the same flag as the opening tag, so when that tag is omitted no closing tag is
      // printed either.
      if (!omitDivTag_) {
        HtmlPrintHelper.printHtmlEndTag("div", pageContext.getOut());
      }
    } catch (IOException exc) {
      logger_.error("Error printing html for component " + getId(), exc);
    }
    return Tag.EVAL_PAGE;
  }

  /**
   * Each call builds a fresh bean whose visibility starts from the tag's showBody_ value.
   */
  public AbstractComponentStateBean initializeState() throws JspException {
    DivStateBean returnValue = new DivStateBean();
    returnValue.setShowBody(showBody_);
    return returnValue;

  }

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

  /**
   * Returns Object so that DivTag_12 can narrow it to String and DivTag_20 can narrow it to
   * Boolean.
   */
  public Object getReadonly() {
    return attributes_.getReadonly();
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

  public void setAccessKey(final String accessKey) {
    attributes_.setAccessKey(accessKey);
  }

  public void setAlign(final String align_) {
    attributes_.setAlign(align_);
  }


  public void setAlt(final String alt) {
    attributes_.setAlt(alt);
  }

public void setHtmlClass(final String htmlClass) {
    attributes_.setHtmlClass(htmlClass);
  }

  public void setHtmlID(final String htmlID_) {
    attributes_.setHtmlID(htmlID_);
  }

  public void setOnBlur(final String onBlur_) {
    attributes_.setOnBlur(onBlur_);
  }

  public void setOnChange(final String onChange) {
    attributes_.setOnChange(onChange);
  }

  public void setOnClick(final String onClick_) {
    attributes_.setOnClick(onClick_);
  }

  public void setOnFocus(final String onFocus_) {
    attributes_.setOnFocus(onFocus_);
  }

  public void setOnKeyDown(final String onKeyDown) {
    attributes_.setOnKeyDown(onKeyDown);
  }

  public void setOnKeyPressed(final String onKeyPressed) {
    attributes_.setOnKeyPressed(onKeyPressed);
  }

  public void setOnKeyUp(final String onKeyUp) {
    attributes_.setOnKeyUp(onKeyUp);
  }

  public void setOnMouseOut(final String onMouseOut_) {
    attributes_.setOnMouseOut(onMouseOut_);
  }

  public void setOnMouseOver(final String onMouseOver_) {
    attributes_.setOnMouseOver(onMouseOver_);
  }

  public void setOnSelect(final String onSelect) {
    attributes_.setOnSelect(onSelect);
  }

  public void setReadonly(final Boolean readonly_) {
    attributes_.setReadonly(readonly_);
  }

  public void setRel(final String rel) {
    attributes_.setRel(rel);
  }

  public void setStyle(final String htmlStyle) {
    attributes_.setStyle(htmlStyle);
  }

  public void setTitle(final String title) {
    attributes_.setTitle(title);
  }


}
