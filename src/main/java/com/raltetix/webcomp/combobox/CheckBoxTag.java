package com.raltetix.webcomp.combobox;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.commands.form.AbstractInputTag;
import com.raltetix.webcomp.commands.form.ValidationException;
import com.raltetix.webcomp.utils.HtmlPrintHelper;
import com.raltetix.webcomp.utils.ObjectUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/** * Class used to show a checkbox widget on page. *  * @jsp.tag *   name = "checkBox" *   body-content="JSP" */
public abstract class CheckBoxTag extends AbstractInputTag {
	
	private static final long serialVersionUID = 448561564610L;
	
	private static final Logger logger_ = Logger.getLogger(CheckBoxTag.class);
	private boolean checked_;
	private String value_;
	private Object objValue_;
	private boolean serializable_ = false;
	private HTMLTagCommonAttributes attributes_;
	
	public static class CheckBoxTag_12 extends CheckBoxTag {
		
		private static final long serialVersionUID = -8459785464659923165L;
		
		public CheckBoxTag_12() {		
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
		}
		
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			super.attributes_.evaluateExpressions(this, pageContext);
			super.value_ = null;
			if (valueExpr_ != null) {
				super.objValue_ = ExpressionEvaluatorManager.evaluate("value", valueExpr_, Object.class, this, pageContext);
			} else {
				super.objValue_ = null;
			}
			if (checkedExpr_ != null) {
				super.checked_ = ((Boolean)ExpressionEvaluatorManager.evaluate("selected", checkedExpr_, Boolean.class, this, pageContext)).booleanValue();
			} else {
				super.checked_ = false;
			}
		}
		
		private String checkedExpr_;
		private String valueExpr_;
		
		/** * If this checkbox is checked or not. *  * @jsp.attribute *   required="false" *   rtexprvalue="true" *   type="java.lang.Boolean" *   description="" */	
		public void setChecked(String checked) {
			this.checkedExpr_ = checked;
		}
		
		/** * Returns value of checkbox *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.Object" *   description="" */	
		public String getValue() {
			return super.value_;
		}
		
		/** * Sets value of checkbox *  * @jsp.attribute *   required="false" *   rtexprvalue="true" *   type="java.lang.Object" *   description="" */	
		public void setValue(String inputValue) {
			this.valueExpr_ = inputValue;
		}
		
		/** * True if backing bean is readonly. *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.Boolean" *   description="No description yet!" */	
		public String getReadonly() {
			return super.attributes_.getReadonly().toString();
		}
		
		public void setReadonly(String readonly) {
			try {
				super.attributes_.setReadonly(((Boolean)ExpressionEvaluatorManager.evaluate("readonly", readonly, Boolean.class, this, pageContext)).booleanValue());
			} catch (JspException e) {
				logger_.error("Error printing html for component "+getId(), e);
			}
		}
		
		/** * If value contained in checkbox must be a serializable object.  * When the check box is checked the value will be serialized. *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.Boolean" *   description="No description yet!" */	
		public String getSerializable() {
			return String.valueOf(super.serializable_);
		}
		
		public void setSerializable(String serializable) {
			super.serializable_ = Boolean.valueOf(serializable);
		}
		
	}
	
	public static class CheckBoxTag_20 extends CheckBoxTag {
		
		private static final long serialVersionUID = 2541560190322548378L;
		
		public CheckBoxTag_20() {		
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
		}
		
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			super.attributes_.evaluateExpressions(this, pageContext);
			super.value_ = null;
		}
		
		/** * If this checkbox is checked or not. *  * @jsp.attribute *   required="false" *   rtexprvalue="true" *   type="java.lang.Boolean" *   description="" */	
		public void setChecked(Boolean checked) {
			super.checked_ = checked.booleanValue();
		}
		
		/** * Returns value of checkbox *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.Object" *   description="" */	
		public Object getValue() {
			return super.value_;
		}
		
		/** * Sets value of checkbox *  * @jsp.attribute *   required="false" *   rtexprvalue="true" *   type="java.lang.Object" *   description="" */	
		public void setValue(Object inputValue) {
			super.objValue_ = inputValue;
		}
		
		/** * True if backing bean is readonly. *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.Boolean" *   description="No description yet!" */	
		public Boolean getReadonly() {
			return super.attributes_.getReadonly();
		}
		
		public void setReadonly(Boolean readonly) {
			super.attributes_.setReadonly(readonly);
		}
		
		/** * If value contained in checkbox must be a serializable object.  * When the check box is checked the value will be serialized. *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.Boolean" *   description="No description yet!" */	
		public Boolean getSerializable() {
			return super.serializable_;
		}
		
		public void setSerializable(Boolean serializable) {
			super.serializable_ = serializable;
		}
		
	}
	
	@Override
	public AbstractComponentStateBean initializeState() {
		// Reuse the state bean stored in the page, if any.
		Object obj = pageContext.getAttribute(getId());
		if (obj == null || !(obj instanceof ComboBoxStateBean)) {
			obj = new ComboBoxStateBean(isRequired());
			((ComboBoxStateBean)obj).setDisabled(isComponentDisabled());
			((ComboBoxStateBean)obj).setSerializable(serializable_);
		}
		// Set the flag that this component is created
		pageContext.setAttribute(getId()+".new", true);
		return (ComboBoxStateBean) obj;
	}
	
	@Override
	public int doStartTag(AbstractComponentStateBean obj) {
		JspWriter out = pageContext.getOut();		
		ComboBoxStateBean state = (ComboBoxStateBean)obj;
		try {
			if (state.isSerializable()) {
				this.value_ = ObjectUtils.serializeObject(objValue_);
			} else {
				// Without a value the box sends "on", as a browser does for a box with no value.
				this.value_ = objValue_ == null ? "on" : objValue_.toString();
			}
			state.addOption(this.value_);
			// if checked add always 
			if (checked_ && pageContext.getAttribute(getId()+".new") != null) {
				String[] newValues = new String[]{this.value_};
				if (state.getValues() != null) {
					newValues = new String[state.getValues().length+1];
					System.arraycopy(state.getValues(), 0, newValues, 0, state.getValues().length);
					newValues[newValues.length-1] = this.value_;
				}
				try {
					state.setValue(newValues);
				} catch (ValidationException exc) {
					logger_.error("error setting value "+ArrayUtils.toString(newValues)+" in statebean "+getId(), exc);
				}
			} 
			// Print checkBox element.
			HtmlPrintHelper.printOpenedHtmlStartTag("input", null, null, out);
			HtmlPrintHelper.printAttribute("type", "checkbox", out);
			attributes_.printAttributes(out);
			HtmlPrintHelper.printAttribute("name", getValuePropertyLocator(), out);
			HtmlPrintHelper.printAttribute("value", this.value_, out);
			HtmlPrintHelper.printAttribute("tabindex", getTabIndex(), out);
			boolean found = false;
			String[] vals = state.getStringValues();
			if (vals != null) {
				for(int i=0; i<vals.length && !found; i++) {
					if (vals[i].equals(this.value_)) {
						found = true;
					}
				}
			}
			if (found) {
				HtmlPrintHelper.printAttribute("checked", "true", out);
			}
			HtmlPrintHelper.printClosedHtmlEmptyTag(out);
		} catch (IOException exc) {
			logger_.error("Error printing html for component "+getId(), exc);
		}
		return EVAL_PAGE;
	}
	
//BEGINGENERATED!!!!
/** * getAlign *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getAlign() {
		return attributes_.getAlign();
	}
	
/** * getHtmlClass *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getHtmlClass() {
		return attributes_.getHtmlClass();
	}
	
/** * getHtmlID *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getHtmlID() {
		return attributes_.getHtmlID();
	}
	
/** * getHtmlStyle *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getHtmlStyle() {
		return attributes_.getStyle();
	}
	
/** * getOnBlur *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnBlur() {
		return attributes_.getOnBlur();
	}
	
/** * getOnChange *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnChange() {
		return attributes_.getOnChange();
	}
	
/** * getOnClick *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnClick() {
		return attributes_.getOnClick();
	}
	
/** * getOnMouseOut *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnMouseOut() {
		return attributes_.getOnMouseOut();
	}
	
/** * getOnMouseOver *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnMouseOver() {
		return attributes_.getOnMouseOver();
	}
	
	public void setAlign(String align_) {
		attributes_.setAlign(align_);
	}
	
	public void setHtmlClass(String htmlClass) {
		attributes_.setHtmlClass(htmlClass);
	}
	
	public void setHtmlID(String htmlID_) {
		attributes_.setHtmlID(htmlID_);
	}
	
	public void setHtmlStyle(String htmlStyle) {
		attributes_.setStyle(htmlStyle);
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
	
	public void setOnMouseOut(String onMouseOut_) {
		attributes_.setOnMouseOut(onMouseOut_);
	}
	
	public void setOnMouseOver(String onMouseOver_) {
		attributes_.setOnMouseOver(onMouseOver_);
	}
	
/** * getAccessKey *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getAccessKey() {
		return attributes_.getAccessKey();
	}
	
/** * getAlt *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getAlt() {
		return attributes_.getAlt();
	}
	
/** * getOnFocus *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnFocus() {
		return attributes_.getOnFocus();
	}
	
/** * getOnKeyDown *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnKeyDown() {
		return attributes_.getOnKeyDown();
	}
	
/** * getOnKeyPressed *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnKeyPressed() {
		return attributes_.getOnKeyPressed();
	}
	
/** * getOnKeyUp *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnKeyUp() {
		return attributes_.getOnKeyUp();
	}
	
/** * getOnSelect *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getOnSelect() {
		return attributes_.getOnSelect();
	}
	
/** * getRel *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getRel() {
		return attributes_.getRel();
	}
	
/** * getStyle *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getStyle() {
		return attributes_.getStyle();
	}
	
/** * getTitle *  *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.String" *   description="" */	
	public String getTitle() {
		return attributes_.getTitle();
	}
	
	public void setAccessKey(String accessKey) {
		attributes_.setAccessKey(accessKey);
	}
	
	public void setAlt(String alt) {
		attributes_.setAlt(alt);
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
//ENDGENERATED!!!!
