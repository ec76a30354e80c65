/*
 * Page-navigation links tied to a dataset, in two parallel forms that share the same logic over
 * different LinkTag bases. evaluateExpressions finds the dataset from an enclosing DataTableTag,
 * or else by an evaluated name in page scope. It then asks the subclass for a target page and
 * enables the link only when that page is in range and is not the current page; when enabled, it
 * sets the link property that selects that page. A disabled link is either hidden completely or
 * rendered as a span around its body. The same enabled flag drives isConditionTrue.
 */
package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.commands.LinkTag;
import com.raltetix.webcomp.common.ConditionalTag;
import com.raltetix.webcomp.datatable.DataTableTag;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class DatasetNavigationTag {
	public static abstract class  DatasetNavigationTag_12 extends LinkTag.LinkTag_12 implements ConditionalTag{
		private static final long serialVersionUID = 8996014895346105530L;
		private static final Logger logger_ = Logger.getLogger(DatasetNavigationTag.class);
		/**
		 * Set in evaluateExpressions before calculatePageNumber runs, so subclasses may read it
		 * there.
		 */
		protected DataSet dataset_;
		protected String datasetName_;
		protected boolean hideWhenDisabled_;
		private String datasetNameExpr_;
		protected String hideWhenDisabledExpr_;
		private boolean enabled_;

		protected void evaluateExpressions() throws JspException{
			try {
				super.evaluateExpressions();
			} catch (Exception exc) {
				throw (JspException)exc;
			}
			// An enclosing data table takes precedence; the dataset attribute is used only when
			// there is none.
			DataTableTag parent = (DataTableTag) findAncestorWithClass(this, DataTableTag.class);
			if (parent != null){
				dataset_ = parent.getDatasetObject();
				datasetName_ = parent.getDatasetName();
			} else {
				if (datasetNameExpr_ == null){
					throw new JspException("Cannot find an appropriate dataset, " +
							"dataset navigation tags must be inside a datatable tag " +
							"or a dataset name must be specified");
				}
				datasetName_ = (String)ExpressionEvaluatorManager.evaluate("dataset",this.datasetNameExpr_,String.class,this,pageContext);
				// Reads the attribute that DataSetTag stores under its id.
				dataset_= (DataSet)pageContext.getAttribute(datasetName_);
			}
			int newPageNumber = calculatePageNumber();
			// Example: with 5 pages, current page 3 and target 1, the link is enabled; with
			// current page 1 it is not. With 0 pages, target 1 fails the upper bound and the link
			// stays disabled.
			enabled_ = newPageNumber > 0 && newPageNumber <= dataset_.getAvailablePages() && newPageNumber!=dataset_.getCurrentPage();
			if(enabled_){
				// The property name is the dataset name plus ".currentPage", for example
				// "orders.currentPage" with value "1".
				setProperty(datasetName_ + ".currentPage", String.valueOf(newPageNumber));
			}
			if (hideWhenDisabledExpr_ != null) {
				hideWhenDisabled_ = (Boolean) ExpressionEvaluatorManager.evaluate(
						"hideWhenDisabled", hideWhenDisabledExpr_,
						Boolean.class, this, pageContext);
			} else {
				// Default false, so a disabled link still renders as a span unless hiding is asked
				// for.
				hideWhenDisabled_ = false;
			}
		}

		/**
		 * Only an enabled link gets the LinkTag output; a disabled one keeps the same class and
		 * style on a span, and its body is still shown.
		 */
		public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
			if (isEnabled()){
				return super.doStartTag(stateBean);
			}
			if (hideWhenDisabled_){
				return Tag.SKIP_BODY;
			}
			JspWriter out = pageContext.getOut();
			try {
				HtmlPrintHelper.printHtmlStartTag("span", internalGetHtmlClass(), 
						internalGetHtmlStyle(), out);
			} catch (IOException exc) {
				logger_.error("Error printing html for component " + getId(), exc);
			}
			return Tag.EVAL_BODY_INCLUDE;
		}

		/**
		 * Closes the span only in the case where doStartTag opened one, keeping the markup paired.
		 */
		public int doEndTag(AbstractComponentStateBean stateBean)throws JspException {
			if (isEnabled()){
				return super.doEndTag(stateBean);
			}
			if (!hideWhenDisabled_){
				JspWriter out = pageContext.getOut();
				try {
					HtmlPrintHelper.printHtmlEndTag("span", out);
				} catch (IOException exc) {
					logger_.error("Error printing html for component " + getId(), exc);
				}
			}
			return Tag.EVAL_PAGE;
		}

		/**
		 * Target page, 1-based; evaluateExpressions checks it against the dataset's available
		 * pages and current page.
		 */
		protected abstract int calculatePageNumber();

		public void setHideWhenDisabled(String hideWhenDisabled) {
			hideWhenDisabledExpr_= hideWhenDisabled;
		}

		public boolean isEnabled() {
			return enabled_;
		}
		
		@Override
		public boolean isConditionTrue() {
			return enabled_;
		}
		
		/**
		 * Stores the name expression; it is evaluated only when no enclosing DataTableTag is
		 * found.
		 */
		public void setDataset(String datasetNameExpr) {
			datasetNameExpr_ =  datasetNameExpr;
		}
		
	}
	
	/**
	 * Same behavior as the form above, built on the other LinkTag base; the dataset name and hide
	 * flag are still evaluated here from expression strings.
	 */
	public abstract static class DatasetNavigationTag_20 extends LinkTag.LinkTag_20 implements ConditionalTag{
		private static final long serialVersionUID = 4470887609319382652L;
		private static final Logger logger_ = Logger.getLogger(DatasetNavigationTag.class);
		protected DataSet dataset_;
		protected String datasetName_;
		protected boolean hideWhenDisabled_;
		private String datasetNameExpr_;
		protected String hideWhenDisabledExpr_;
		private boolean enabled_;

		protected void evaluateExpressions() throws JspException{
			try {
				super.evaluateExpressions();
			} catch (Exception exc) {
				throw (JspException)exc;
			}
			DataTableTag parent = (DataTableTag) findAncestorWithClass(this, DataTableTag.class);
			if (parent != null){
				dataset_ = parent.getDatasetObject();
				datasetName_ = parent.getDatasetName();
			} else {
				if (datasetNameExpr_ == null){
					throw new JspException("Cannot find an appropriate dataset, " +
							"dataset navigation tags must be inside a datatable tag " +
							"or a dataset name must be specified");
				}
				datasetName_ = (String)ExpressionEvaluatorManager.evaluate("dataset",this.datasetNameExpr_,String.class,this,pageContext);
				dataset_= (DataSet)pageContext.getAttribute(datasetName_);
			}
			int newPageNumber = calculatePageNumber();
			// Same range rule as the other form: the target must be between 1 and the available
			// page count and must differ from the current page.
			enabled_ = newPageNumber > 0 && newPageNumber <= dataset_.getAvailablePages() && newPageNumber!=dataset_.getCurrentPage();
			if(enabled_){
				// Only an enabled link gets a page target, so a disabled one has no currentPage
				// property set by this tag.
				setProperty(datasetName_ + ".currentPage", String.valueOf(newPageNumber));
			}
			if (hideWhenDisabledExpr_ != null) {
				hideWhenDisabled_ = (Boolean) ExpressionEvaluatorManager.evaluate(
						"hideWhenDisabled", hideWhenDisabledExpr_,
						Boolean.class, this, pageContext);
			} else {
				hideWhenDisabled_ = false;
			}
		}

		public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
			if (isEnabled()){
				return super.doStartTag(stateBean);
			}
			// A hidden disabled link writes nothing, and doEndTag then writes no closing span
			// either.
			if (hideWhenDisabled_){
				return Tag.SKIP_BODY;
			}
			JspWriter out = pageContext.getOut();
			try {
				HtmlPrintHelper.printHtmlStartTag("span", internalGetHtmlClass(), 
						internalGetHtmlStyle(), out);
			} catch (IOException exc) {
				logger_.error("Error printing html for component " + getId(), exc);
			}
			return Tag.EVAL_BODY_INCLUDE;
		}

		public int doEndTag(AbstractComponentStateBean stateBean)throws JspException {
			// An enabled link passes both start and end handling to the LinkTag base, so the two
			// stay paired.
			if (isEnabled()){
				return super.doEndTag(stateBean);
			}
			if (!hideWhenDisabled_){
				JspWriter out = pageContext.getOut();
				try {
					HtmlPrintHelper.printHtmlEndTag("span", out);
				} catch (IOException exc) {
					logger_.error("Error printing html for component " + getId(), exc);
				}
			}
			return Tag.EVAL_PAGE;
		}

		/**
		 * Target page, 1-based, computed after dataset_ and datasetName_ are set.
		 */
		protected abstract int calculatePageNumber();

		public void setHideWhenDisabled(String hideWhenDisabled) {
			hideWhenDisabledExpr_= hideWhenDisabled;
		}

		public boolean isEnabled() {
			return enabled_;
		}
		
		@Override
		public boolean isConditionTrue() {
			return enabled_;
		}
		
		public void setDataset(String datasetNameExpr) {
			datasetNameExpr_ =  datasetNameExpr;
		}
		
	}
}
