/*
 * Writes the HTML table element that wraps the data rows, and holds the DataSet that nested row
 * tags fetch through getDatasetObject. Each subclass's doStartTag prints the opening <table> with
 * its class, style and layout attributes, and doAfterBody prints </table>, unless omitTableTag is
 * true. setDataset resolves the dataset as soon as the attribute is set. DataTableTag_12 stores
 * expression strings and evaluates them at start, while DataTableTag_20 stores values as given.
 */
package com.raltetix.webcomp.datatable;

import com.raltetix.webcomp.dataset.DataSet;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

abstract public class DataTableTag extends BodyTagSupport {
	private static final Logger logger_ = Logger.getLogger(DataTableTag.class);

	private Object datasetExpr_;
	private String border_;
	private String cellspacing_;
	private String cellpadding_;
	private String width_;
	private String align_;

	private DataSet dataset_;
	private String tableClass_;
	private String tableStyle_;

	private boolean omitTableTag_;

	/**
	 * Starts the tag with class and style, adds the five layout attributes, then closes the start
	 * tag. The attributes must be written between those two helper calls.
	 */
	protected void printOpenedTableTag() throws IOException {
		JspWriter out = pageContext.getOut();
		HtmlPrintHelper.printOpenedHtmlStartTag("table", tableClass_,
				tableStyle_, out);

		HtmlPrintHelper.printAttribute("border", border_, out);
		HtmlPrintHelper.printAttribute("align", align_, out);
		HtmlPrintHelper.printAttribute("cellspacing", cellspacing_, out);
		HtmlPrintHelper.printAttribute("cellpadding", cellpadding_, out);
		HtmlPrintHelper.printAttribute("width", width_, out);

		HtmlPrintHelper.printClosedHtmlStartTag(out);
	}

	/**
	 * Prints the closing tag that matches the one printed in doStartTag. Both check omitTableTag_,
	 * so both tags are written or neither is. A write failure is logged, not thrown.
	 */
	public int doAfterBody() throws JspException {
		try {
			if (!omitTableTag_) {
				pageContext.getOut().print("</table>");
			}
		} catch (IOException exc) {
			logger_.error("Error printing html for component " + getId(), exc);
		}

		return EVAL_PAGE;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * Accepts a DataSet, or a String that is first evaluated as an expression. A DataSet result is
	 * used directly, and a String result names a page-context attribute that holds the DataSet. A
	 * missing attribute, a null result or an object of another class each throws JspException.
	 * datasetExpr_ keeps the raw value for those error messages.
	 */
	public void setDataset(Object dataset) throws JspException {
		datasetExpr_ = dataset;
		if (dataset instanceof String) {
			dataset = ExpressionEvaluatorManager.evaluate("dataset",
					(String) dataset, Object.class, this, pageContext);
		}

		if (dataset instanceof DataSet) {
			dataset_ = (DataSet) dataset;
		} else if (dataset instanceof String) {
			String datasetName = (String) dataset;
			dataset_ = (DataSet) pageContext.getAttribute(datasetName);
			if (dataset_ == null) {
				logger_.error(
						"dataset " + datasetName + " does not exist",
						new Exception());
				throw new JspException("dataset " + datasetName
						+ " does not exist");
			}
		} else if (dataset != null) {
			throw new JspException("evaluation of expression " + datasetExpr_
					+ " returned an object of a class " + dataset.getClass()
					+ ", expected: " + DataSet.class);
		} else {
			throw new JspException("evaluation of expression " + datasetExpr_
					+ " returned null, expected: " + DataSet.class);
		}
	}

	/**
	 * Requires setDataset to have been called first.
	 */
	public String getDatasetName() {
		return dataset_.getId();
	}

	public DataSet getDatasetObject() {
		return dataset_;
	}

	public static class DataTableTag_12 extends DataTableTag {
		private static final long serialVersionUID = -4728595058354015441L;

		private String tableClassExpr_;
		private String tableStyleExpr_;
		private String omitTableTagExpr_;
		private String borderExpr_;
		private String cellspacingExpr_;
		private String cellpaddingExpr_;
		private String widthExpr_;
		private String alignExpr_;

		public void setBorder(String borderExpr) {
			borderExpr_ = borderExpr;
		}

		public void setCellpadding(String cellpaddingExpr) {
			cellpaddingExpr_ = cellpaddingExpr;
		}

		public void setCellspacing(String cellspacingExpr) {
			cellspacingExpr_ = cellspacingExpr;
		}

		public void setWidth(String widthExpr) {
			widthExpr_ = widthExpr;
		}

		public void setAlign(String alignExpr) {
			alignExpr_ = alignExpr;
		}

		/**
		 * Reassigns each field on every start, using null or false when its attribute is absent.
		 * omitTableTag must evaluate to a Boolean.
		 */
		private void evaluateExpressions() throws JspException {
			if (tableClassExpr_ != null) {
				super.tableClass_ = (String) ExpressionEvaluatorManager
						.evaluate("class", tableClassExpr_, String.class, this,
								pageContext);
			} else {
				super.tableClass_ = null;
			}

			if (tableStyleExpr_ != null) {
				super.tableStyle_ = (String) ExpressionEvaluatorManager
						.evaluate("style", tableStyleExpr_, String.class, this,
								pageContext);
			} else {
				super.tableStyle_ = null;
			}

			if (omitTableTagExpr_ != null) {
				super.omitTableTag_ = ((Boolean) ExpressionEvaluatorManager
						.evaluate("omitTableTag", omitTableTagExpr_,
								Boolean.class, this, pageContext))
						.booleanValue();
			} else {
				super.omitTableTag_ = false;
			}

			if (alignExpr_ != null) {
				super.align_ = (String) ExpressionEvaluatorManager.evaluate(
						"align", alignExpr_, String.class, this, pageContext);
			} else {
				super.align_ = null;
			}

			if (borderExpr_ != null) {
				super.border_ = (String) ExpressionEvaluatorManager.evaluate(
						"border", borderExpr_, String.class, this, pageContext);
			} else {
				super.border_ = null;
			}

			if (cellspacingExpr_ != null) {
				super.cellspacing_ = (String) ExpressionEvaluatorManager
						.evaluate("cellspacing", cellspacingExpr_, String.class,
								this, pageContext);
			} else {
				super.cellspacing_ = null;
			}

			if (cellpaddingExpr_ != null) {
				super.cellpadding_ = (String) ExpressionEvaluatorManager
						.evaluate("cellpadding", cellpaddingExpr_, String.class,
								this, pageContext);
			} else {
				super.cellpadding_ = null;
			}

			if (widthExpr_ != null) {
				super.width_ = (String) ExpressionEvaluatorManager.evaluate(
						"width", widthExpr_, String.class, this, pageContext);
			} else {
				super.width_ = null;
			}
		}

		public void setHtmlClass(String tableClassExpr) {
			tableClassExpr_ = tableClassExpr;
		}

		public void setStyle(String tableStyleExpr) {
			tableStyleExpr_ = tableStyleExpr;
		}

		public void setOmitTableTag(String omitTableTagExpr) {
			omitTableTagExpr_ = omitTableTagExpr;
		}

		/**
		 * Evaluation comes first because printing the opening tag reads the fields it sets. A
		 * print failure is logged, and the body is still included.
		 */
		public int doStartTag() throws JspException {
			evaluateExpressions();

			try {
				if (!super.omitTableTag_) {
					printOpenedTableTag();
				}
			} catch (IOException exc) {
				logger_.error("Error printing html for component " + getId(),
						exc);
			}

			return EVAL_BODY_INCLUDE;
		}
	}

	/**
	 * Values arrive as given and go straight into the shared fields, so doStartTag prints with no
	 * evaluation step.
	 */
	public static class DataTableTag_20 extends DataTableTag {
		private static final long serialVersionUID = -4982183296053028062L;

		public void setBorder(String border) {
			super.border_ = border;
		}

		public void setCellpadding(String cellpadding) {
			super.cellpadding_ = cellpadding;
		}

		public void setCellspacing(String cellspacing) {
			super.cellspacing_ = cellspacing;
		}

		public void setWidth(String width) {
			super.width_ = width;
		}

		public void setAlign(String align) {
			super.align_ = align;
		}

		public void setHtmlClass(String htmlClass) {
			super.tableClass_ = htmlClass;
		}

		public void setStyle(String style) {
			super.tableStyle_ = style;
		}

		public void setOmitTableTag(Boolean omit) {
			super.omitTableTag_ = omit.booleanValue();
		}

		public int doStartTag() throws JspException {
			try {
				if (!super.omitTableTag_) {
					printOpenedTableTag();
				}
			} catch (IOException exc) {
				logger_.error("Error printing html for component " + getId(),
						exc);
			}

			return EVAL_BODY_INCLUDE;
		}
	}
}
