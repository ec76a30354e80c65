/*
 * Renders a data table column header. The output is an optional th element and, when properties
 * are queued, a link whose URL sets the dataset's orderBy to this column's clause. After that come
 * the header text and an image showing the current sort direction. The abstract class holds the
 * rendering state and spreads output over performStartTagActions, doAfterBody and doEndTag, which
 * open and close th and a using the same omitThTag_ and properties checks. The _12 variant
 * evaluates raw attribute expressions, and the _20 variant takes typed values from setters. Both
 * fetch the dataset and its name from the enclosing DataTableTag before rendering.
 */
package com.raltetix.webcomp.datatable;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.commands.SetComponentsPropertiesTag;
import com.raltetix.webcomp.dataset.DataSet;
import com.raltetix.webcomp.dataset.OrderByClause;
import com.raltetix.webcomp.utils.HtmlPrintHelper;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class DataTableColHeaderTag extends SetComponentsPropertiesTag {

	private static final long serialVersionUID = 5723105121296894954L;

	private static final Logger logger_ = Logger
			.getLogger(DataTableColHeaderTag.class);

	private OrderByClause orderBy_;

	private boolean omitThTag_;

	private String htmlClass_;

	private String htmlStyle_;

	private String ascImg_;

	private String descImg_;

	private String align_;

	private String valign_;

	private String rowSpan_;

	private String colSpan_;

	private String width_;

	private String height_;
	
	private String value_;

	private DataSet dataset_;

	private String datasetName_;

	/**
	 * Writes the opening half of the header, then either prints a fixed value or asks for the body
	 * to be buffered. An IOException is logged and EVAL_PAGE is returned.
	 */
	public int performStartTagActions() throws JspException {

		// A new map on each start, as SetComponentsPropertiesTag.doStartTag makes, keeps pairs
		// from an earlier use of the handler out.
		properties_ = new HashMap();

		// The key is built from the dataset name, so dataset "users" gives "users.orderBy". With
		// no orderBy_, nothing is added here.
		if (orderBy_ != null) {
			setProperty(datasetName_ + ".orderBy", orderBy_.toString());
		}

		JspWriter out = pageContext.getOut();

		try {
			if (!omitThTag_) {
				HtmlPrintHelper.printOpenedHtmlStartTag("th", htmlClass_, htmlStyle_,
						out);

				HtmlPrintHelper.printAttribute("align", align_, out);
				HtmlPrintHelper.printAttribute("valign", valign_, out);
				HtmlPrintHelper.printAttribute("rowSpan", rowSpan_, out);
				HtmlPrintHelper.printAttribute("colSpan", colSpan_, out);
				HtmlPrintHelper.printAttribute("width", width_, out);
				HtmlPrintHelper.printAttribute("height", height_, out);
				
				// Ascending is tested before descending, so at most one sort class is added.
				if (isAscOrdered()) {
					HtmlPrintHelper.printAttribute("class", "asc_ordered", out);
				} else if (isDescOrdered()) {
					HtmlPrintHelper
							.printAttribute("class", "desc_ordered", out);
				}

				HtmlPrintHelper.printClosedHtmlStartTag(out);
			}

			// The link wraps the header content only when properties were queued; doEndTag uses
			// the same check to print the closing a tag.
			if (!getProperties().isEmpty()) {
				HtmlPrintHelper.printOpenedHtmlStartTag("a", htmlClass_, htmlStyle_,
						out);
				HtmlPrintHelper
						.printAttribute("href", HttpUtils.generateSetPropertyURL(
								properties_,
								(HttpServletRequest) pageContext.getRequest()),
								out);
				HtmlPrintHelper.printClosedHtmlStartTag(out);
			}

			
			// A null value means the text comes from the body, which doAfterBody copies out.
			// Otherwise, value_ "Name" prints Name, sets hasContent_ and skips the body. An empty
			// value prints nothing and does not set hasContent_.
			if (value_ == null) {
				return EVAL_BODY_BUFFERED;
			} else {
				out.print(value_);
				if (value_.length() > 0) {
					hasContent_ = true;
				}
				return SKIP_BODY;
			}
			
		} catch (IOException exc) {
			logger_.error("Error printing html for component " + getId(), exc);
		}

		return EVAL_PAGE;
	}

	/**
	 * Tells doEndTag whether header text was written before the sort image, so it can put a space
	 * between them. It is set by the value path or by doAfterBody.
	 */
	private boolean hasContent_;

	/**
	 * Copies the buffered body to the enclosing writer and records whether any text was written.
	 */
	public int doAfterBody(AbstractComponentStateBean sb) throws JspException {
		// The body was buffered, so output goes to the writer that was current before the body
		// started.
		JspWriter out = getPreviousOut();
		try {
			hasContent_ = false;
			if (bodyContent != null && bodyContent.getString().length() > 0) {
				out.print(bodyContent.getString());
				hasContent_ = true;
			}
		} catch (IOException exc) {
			logger_.error("Error printing html for " + this, exc);
		}

		return EVAL_PAGE;
	}

	/**
	 * Closes in the reverse order of opening: the sort image, then the closing a tag, then the
	 * closing th tag.
	 */
	public int doEndTag(AbstractComponentStateBean sb) throws JspException {

		JspWriter out = pageContext.getOut();
		try {

			// An image appears only when this column's clause is the active order and a source for
			// that direction is set. For example, ascending with ascImg_ "up.gif" after written
			// text prints a space, then the img tag.
			if (orderBy_ != null) {
				if (isAscOrdered() && ascImg_ != null) {
					if (hasContent_) {
						out.print(' ');
					}
					printImageTag(ascImg_, out);

				} else if (isDescOrdered() && descImg_ != null) {
					if (hasContent_) {
						out.print(' ');
					}
					printImageTag(descImg_, out);
				}
			}

			if (!getProperties().isEmpty()) {
				out.print("</a>");
			}

			if (!omitThTag_) {
				out.print("</th>");
			}
		} catch (IOException exc) {
			logger_.error("Error printing html for component " + getId(), exc);

		}
		return EVAL_PAGE;
	}

	/**
	 * Descending means the dataset's current clause is the inverse of this column's, as
	 * OrderByClause.isInverse decides. dataset_ must already be set by evaluateExpressions.
	 */
	public boolean isDescOrdered() {
		if ((orderBy_ != null)
				&& orderBy_.isInverse(dataset_.getOrderByClause())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ascending means this column's clause equals the dataset's current clause.
	 */
	public boolean isAscOrdered() {
		if ((orderBy_ != null) && orderBy_.equals(dataset_.getOrderByClause())) {
			return true;
		} else {
			return false;
		}
	}

	private void printImageTag(String src, JspWriter out) throws IOException {
		// An empty source prints nothing, so a blank image attribute suppresses the arrow.
		if (!src.equals("")) {
			out.print(" <img src=\"");
			out.print(src);
			out.print("\"/>");
		}
	}

	/**
	 * Setters store raw expression strings, which evaluateExpressions resolves on each start
	 * before rendering.
	 */
	public static class DataTableColHeaderTag_12 extends
			DataTableColHeaderTag {

		private static final long serialVersionUID = 1475116153460736327L;

		private String orderByExpr_ = null;

		private String omitThTagExpr_ = null;

		private String htmlClassExpr_;

		private String htmlStyleExpr_;

		private String ascImgExpr_;

		private String descImgExpr_;

		private String alignExpr_;

		private String valignExpr_;

		private String rowSpanExpr_;

		private String colSpanExpr_;

		private String widthExpr_;

		private String heightExpr_;

		private String valueExpr_;

		public void setOrderBy(String fields) {
			orderByExpr_ = fields;
		}

		public void setOmitThTag(String value) {
			omitThTagExpr_ = value;
		}

		public void setHtmlClass(String htmlClass) {
			htmlClassExpr_ = htmlClass;
		}

		public void setStyle(String htmlStyle) {
			htmlStyleExpr_ = htmlStyle;
		}

		public void setAscImg(String src) {
			ascImgExpr_ = src;
		}

		public void setDescImg(String src) {
			descImgExpr_ = src;
		}

		public void setAlign(String align) {
			alignExpr_ = align;
		}

		public void setValign(String valign) {
			valignExpr_ = valign;
		}

		public void setColspan(String colSpan) {
			colSpanExpr_ = colSpan;
		}

		public void setRowspan(String rowSpan) {
			rowSpanExpr_ = rowSpan;
		}

		public void setHeight(String height) {
			heightExpr_ = height;
		}

		public void setWidth(String width) {
			widthExpr_ = width;
		}

		/**
		 * Returns the evaluated value rather than the stored expression, so it is null until
		 * evaluateExpressions has run.
		 */
		public String getValue() {
			return super.value_;
		}
		
		public void setValue(String value) {
			valueExpr_ = value;
		}

		/**
		 * Runs the inherited evaluation, then requires an enclosing DataTableTag for the dataset.
		 * Each attribute is evaluated to its declared type, and an absent attribute sets the field
		 * back to null or false, so values from an earlier use of the handler do not carry over.
		 */
		protected void evaluateExpressions() throws JspException {

			try {
				super.evaluateExpressions();
			} catch (Exception e) {
				throw (JspException) e;
			}

			DataTableTag parent = (DataTableTag) findAncestorWithClass(this,
					DataTableTag.class);
			if (parent != null) {
				// The dataset and its name feed isAscOrdered, isDescOrdered and the orderBy
				// property key built in performStartTagActions.
				super.dataset_ = parent.getDatasetObject();
				super.datasetName_ = parent.getDatasetName();

				if (orderByExpr_ != null) {
					String orderByString = (String) ExpressionEvaluatorManager
							.evaluate("orderBy", orderByExpr_, String.class,
									this, pageContext);
					// The evaluated text becomes the clause that isAscOrdered and isDescOrdered
					// compare against the dataset's current clause.
					super.orderBy_ = new OrderByClause(orderByString);
				} else {
					super.orderBy_ = null;
				}

				if (omitThTagExpr_ != null) {
					Boolean val = (Boolean) ExpressionEvaluatorManager
							.evaluate("omitThTag", omitThTagExpr_,
									Boolean.class, this, pageContext);
					super.omitThTag_ = val.booleanValue();
				} else {
					super.omitThTag_ = false;
				}

				if (htmlClassExpr_ != null) {
					super.htmlClass_ = (String) ExpressionEvaluatorManager.evaluate(
							"htmlClass", htmlClassExpr_, String.class, this,
							pageContext);
				} else {
					super.htmlClass_ = null;
				}

				if (htmlStyleExpr_ != null) {
					super.htmlStyle_ = (String) ExpressionEvaluatorManager.evaluate(
							"style", htmlStyleExpr_, String.class, this,
							pageContext);
				} else {
					super.htmlStyle_ = null;
				}

				if (ascImgExpr_ != null) {
					super.ascImg_ = (String) ExpressionEvaluatorManager.evaluate(
							"ascImg", ascImgExpr_, String.class, this,
							pageContext);
				} else {
					super.ascImg_ = null;
				}

				if (descImgExpr_ != null) {
					super.descImg_ = (String) ExpressionEvaluatorManager.evaluate(
							"descImg", descImgExpr_, String.class, this,
							pageContext);
				} else {
					super.descImg_ = null;
				}

				if (alignExpr_ != null) {
					super.align_ = (String) ExpressionEvaluatorManager.evaluate(
							"align", alignExpr_, String.class, this,
							pageContext);
				} else {
					super.align_ = null;
				}

				if (valignExpr_ != null) {
					super.valign_ = (String) ExpressionEvaluatorManager.evaluate(
							"valign", valignExpr_, String.class, this,
							pageContext);
				} else {
					super.valign_ = null;
				}

				if (rowSpanExpr_ != null) {
					super.rowSpan_ = (String) ExpressionEvaluatorManager.evaluate(
							"rowSpan", rowSpanExpr_, String.class, this,
							pageContext);
				} else {
					super.rowSpan_ = null;
				}

				if (colSpanExpr_ != null) {
					super.colSpan_ = (String) ExpressionEvaluatorManager.evaluate(
							"colSpan", colSpanExpr_, String.class, this,
							pageContext);
				} else {
					super.colSpan_ = null;
				}

				if (heightExpr_ != null) {
					super.height_ = (String) ExpressionEvaluatorManager.evaluate(
							"height", heightExpr_, String.class, this,
							pageContext);
				} else {
					super.height_ = null;
				}

				if (widthExpr_ != null) {
					super.width_ = (String) ExpressionEvaluatorManager.evaluate(
							"width", widthExpr_, String.class, this, pageContext);
				} else {
					super.width_ = null;
				}
				
				if (valueExpr_ != null) {
					super.value_ = (String) ExpressionEvaluatorManager.evaluate(
							"value", valueExpr_, String.class, this, pageContext);
				} else {
					super.value_ = null;
				}
			} else {
				throw new JspException("Cannot find an appropriate dataset, tag DataTableColHeaderTag must be inside a DataTableTag tag");
			}
		}

		public int doStartTag(AbstractComponentStateBean sb)
				throws JspException {

			// Attributes must be resolved before performStartTagActions reads the base fields.
			evaluateExpressions();

			return super.performStartTagActions();
		}

	}

	/**
	 * Setters write already evaluated values straight into the base fields; evaluateExpressions
	 * only resolves the dataset from the enclosing DataTableTag.
	 */
	public static class DataTableColHeaderTag_20 extends
			DataTableColHeaderTag {

		private static final long serialVersionUID = -6583258793800404377L;

		/**
		 * Accepts a ready OrderByClause; any other object is converted with toString and parsed
		 * into a new clause.
		 */
		public void setOrderBy(Object fields) {
			if (fields instanceof OrderByClause) {
				super.orderBy_ = (OrderByClause) fields;
			} else {
				super.orderBy_ = new OrderByClause(fields.toString());
			}
		}

		public void setOmitThTag(Boolean value) {
			super.omitThTag_ = value.booleanValue();
		}

		public void setHtmlClass(String htmlClass) {
			super.htmlClass_ = htmlClass;
		}

		public void setStyle(String htmlStyle) {
			super.htmlStyle_ = htmlStyle;
		}

		public void setAscImg(String src) {
			super.ascImg_ = src;
		}

		public void setDescImg(String src) {
			super.descImg_ = src;
		}

		public void setAlign(String align) {
			super.align_ = align;
		}

		public void setValign(String valign) {
			super.valign_ = valign;
		}

		public void setColspan(String colSpan) {
			super.colSpan_ = colSpan;
		}

		public void setRowspan(String rowSpan) {
			super.rowSpan_ = rowSpan;
		}

		public void setHeight(String height) {
			super.height_ = height;
		}

		public void setWidth(String width) {
			super.width_ = width;
		}

		public String getValue() {
			return super.value_;
		}
		
		public void setValue(String value) {
			super.value_ = value;
		}

		protected void evaluateExpressions() throws JspException {

			try {
				super.evaluateExpressions();
			} catch (Exception e) {
				throw (JspException) e;
			}

			DataTableTag parent = (DataTableTag) findAncestorWithClass(this,
					DataTableTag.class);
			if (parent != null) {
				// Fetched on every start because sort state and the property key depend on the
				// enclosing table's dataset.
				super.dataset_ = parent.getDatasetObject();
				super.datasetName_ = parent.getDatasetName();
			} else {
				throw new JspException("Cannot find an appropriate dataset, tag DataTableColHeaderTag must be inside a DataTableTag tag");
			}
		}

		public int doStartTag(AbstractComponentStateBean sb)
				throws JspException {

			// The dataset must be resolved before performStartTagActions tests the sort direction.
			evaluateExpressions();

			return super.performStartTagActions();
		}

	}

}
