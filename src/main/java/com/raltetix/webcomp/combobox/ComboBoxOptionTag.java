package com.raltetix.webcomp.combobox;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.utils.ObjectUtils;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/** * Class used to represent an option in a select tag. *  * @jsp.tag *   name = "option" *   body-content="JSP" */
public abstract class ComboBoxOptionTag extends AbstractUIComponentTag {
	
	private static final Logger logger_ = Logger.getLogger(ComboBoxOptionTag.class);
	private boolean selected_; 
	private String value_;
	private Object objValue_; 
	
	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		return new OptionStateBean();
	}
	
	@Override
	public int doStartTag(AbstractComponentStateBean obj) throws JspException {
		return EVAL_BODY_BUFFERED;
	}
	
	@Override
	public int doAfterBody(AbstractComponentStateBean obj)
	throws JspException {
		ComboBoxTag tag = (ComboBoxTag)findAncestorWithClass(this, ComboBoxTag.class);
		if (tag == null) {
			throw new JspException("Tag option must be used inside a select tag");
		}
		try {
			if (tag.isObjectSerializable()) {
				this.value_ = ObjectUtils.serializeObject(objValue_);
			} else {
				this.value_ = objValue_ == null ? "" : objValue_.toString();
			}
			OptionStateBean state = (OptionStateBean)obj;
			state.setLabel(getBodyContent().getString());
			state.setValue(this.value_);
			if (selected_) {
				tag.addSelectedValue(value_);
			}
			tag.addOption(state);
		} catch (Exception exc) {
			logger_.error("Error setting option in comboBox"+tag.getId(), exc);
		}
		return EVAL_PAGE;
	}
	
	public static class ComboBoxOptionTag_12 extends ComboBoxOptionTag {
		
		private static final long serialVersionUID = -7421393304396969325L;
		private String selectedExpr_; 
		private String valueExpr_; 
		
		/** * Is this option selected by default ? *  * @jsp.attribute *   required="false" *   rtexprvalue="true" *   type="java.lang.Boolean" *   description="" */	
		public String getSelected() {
			return selectedExpr_;
		}
		
		public void setSelected(String selected) {
			this.selectedExpr_ = selected;
		}
		
		/** * Returns the object value for this combo entry. *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.Object" *   description="" */	
		public String getValue() {
			return this.valueExpr_;
		}
		
		/** * Sets the value for this combo entry. *  * @jsp.attribute *   required="false" *   rtexprvalue="true" *   type="java.lang.Object" *   description="" */	
		public void setValue(String value) {
			this.valueExpr_ = value;
		}
		
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			super.value_ = null;
			if (valueExpr_ != null) {
				super.objValue_ = ExpressionEvaluatorManager.evaluate("value", valueExpr_, Object.class, this, pageContext);
			} else {
				super.objValue_ = null;
			}
			if (selectedExpr_ != null) {
				super.selected_ = ((Boolean)ExpressionEvaluatorManager.evaluate("selected", selectedExpr_, Boolean.class, this, pageContext)).booleanValue();
			} else {
				super.selected_ = false;
			}
		}
		
	}
	
	public static class ComboBoxOptionTag_20 extends ComboBoxOptionTag {
		
		private static final long serialVersionUID = -3934761194968446237L;
		
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			super.value_ = null;
		}
		
		/** * Is this option selected by default ? *  * @jsp.attribute *   required="false" *   rtexprvalue="true" *   type="java.lang.Boolean" *   description="" */	
		public Boolean getSelected() {
			return super.selected_;
		}
		
		public void setSelected(Boolean selected) {
			super.selected_ = selected.booleanValue();
		}
		
		/** * Returns the object value for this combo entry. *  * @jsp.attribute *   required="false" *   rtexprvalue="false" *   type="java.lang.Object" *   description="" */	
		public Object getValue() {
			return super.objValue_;
		}
		
		/** * Sets the value for this combo entry. *  * @jsp.attribute *   required="false" *   rtexprvalue="true" *   type="java.lang.Object" *   description="" */	
		public void setValue(Object value) {
			super.objValue_ = value;
		}
		
	}

}
