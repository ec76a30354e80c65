/*
 * Renders one HTML table row for each element of a DataSet's rows and repeats the tag body once
 * per row. Each subclass's doStartTag first fills the shared dataset, class, style and omit
 * fields, then calls performStartTagActions. That method prints the first <tr>, moves any row
 * variables left by an enclosing row tag into an "outer" map, and publishes row, rowNumber,
 * absoluteRowNumber and selected as page attributes. doAfterBody closes the row and advances
 * currentRow_, then either republishes the variables for the next row or restores the saved ones.
 * DataTableRowTag_12 evaluates expression strings itself, while DataTableRowTag_20 stores most
 * values as given and evaluates only class and style.
 */
package com.raltetix.webcomp.datatable;

import com.raltetix.webcomp.dataset.DataSet;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

abstract public class DataTableRowTag extends BodyTagSupport {
	private static final long serialVersionUID = 206169729988024336L;

	private static final Logger logger_ = Logger.getLogger(DataTableRowTag.class);

	/**
	 * Holds the rows fetched from the dataset at start. currentRow_ is the zero-based index into
	 * this array of the row whose body is being rendered.
	 */
	private Object[] rows_;
	private int currentRow_;
	/**
	 * Set by the subclass before performStartTagActions runs. Row numbering and row selection are
	 * both computed from its first row number and current row.
	 */
	private DataSet dataset_;

	private String evenRowStyle_;
	private String oddRowStyle_;
	private String selectedRowStyle_;

	private String evenRowClass_;
	private String oddRowClass_;

	private String selectedRowClass_;

	/**
	 * When true, no <tr> or </tr> is printed, but the body is still repeated for each row and the
	 * page variables are still set.
	 */
	private boolean omitTrTag_;

	/**
	 * Must be called after dataset_ and the style fields are set. With no rows it prints nothing,
	 * leaves the page attributes alone and skips the body, so doAfterBody never runs. If printing
	 * the first <tr> fails, it also skips the body, before any attribute is touched.
	 */
	public int performStartTagActions() throws JspException {
		rows_ = dataset_.getRows();
		currentRow_ = 0;

		if (rows_.length > 0) {
			try {
				if (!omitTrTag_) {
					printOpenedTag();
				}
			} catch (IOException exc) {
				logger_.error(
						"Error printing html for component " + getId(), exc);
				return SKIP_BODY;
			}

			// Save the attributes of an enclosing row tag so they can be restored in doAfterBody
			Map outerAttributes = new HashMap();
			// Each existing variable is moved into the map and removed from the page, so the body
			// sees only this tag's values. The previous "outer" map is saved as well, which forms
			// a chain that nested row tags unwind one level at a time.
			if (pageContext.getAttribute("row") != null) {
				outerAttributes.put("row", pageContext
						.getAttribute("row"));
				pageContext.removeAttribute("row");
			}
			if (pageContext.getAttribute("rowNumber") != null) {
				outerAttributes.put("rowNumber", pageContext
						.getAttribute("rowNumber"));
				pageContext.removeAttribute("rowNumber");
			}
			if (pageContext.getAttribute("absoluteRowNumber") != null) {
				outerAttributes.put("absoluteRowNumber",
						pageContext
								.getAttribute("absoluteRowNumber"));
				pageContext
						.removeAttribute("absoluteRowNumber");
			}

			if (pageContext.getAttribute("selected") != null) {
				outerAttributes.put("selected", pageContext
						.getAttribute("selected"));
				pageContext.removeAttribute("selected");
			}
			if (pageContext.getAttribute("outer") != null) {
				outerAttributes.put("outer", pageContext
						.getAttribute("outer"));
				pageContext.removeAttribute("outer");
			}
			pageContext.setAttribute("outer", outerAttributes);

			pageContext.setAttribute("row",
					rows_[currentRow_]);
			// rowNumber counts from one within these rows, and absoluteRowNumber adds the
			// dataset's first row number. For example, a first row number of 21 and currentRow_ 2
			// give rowNumber 3 and absoluteRowNumber 23.
			pageContext.setAttribute("rowNumber",
					new Integer(currentRow_ + 1));
			pageContext.setAttribute("absoluteRowNumber",
					new Integer(dataset_.getFirstRowNumber() + currentRow_));
			// selected is true only for the row whose absolute number equals the dataset's current
			// row.
			pageContext.setAttribute("selected", new Boolean(
					dataset_.getCurrentRow() == dataset_.getFirstRowNumber()
							+ currentRow_));

			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}

	/**
	 * Runs after each body evaluation. It closes the current row and returns EVAL_BODY_AGAIN while
	 * rows remain. After the last row, or if printing throws, it falls through to the cleanup,
	 * which removes this tag's variables and restores those of the enclosing row tag.
	 */
	public int doAfterBody() throws JspException {
		try {
			if (!omitTrTag_) {
				pageContext.getOut().print("</tr>");
			}
			currentRow_++;
			if (currentRow_ < rows_.length) {
				if (!omitTrTag_) {
					printOpenedTag();
				}

				// Sets the same four variables as performStartTagActions, recomputed for the new
				// index, so the two places must stay in step.
				pageContext.setAttribute("row",
						rows_[currentRow_]);
				pageContext.setAttribute("rowNumber",
						new Integer(currentRow_ + 1));
				pageContext
						.setAttribute("absoluteRowNumber",
								new Integer(dataset_.getFirstRowNumber()
										+ currentRow_));
				pageContext.setAttribute("selected",
						new Boolean(dataset_.getCurrentRow() == dataset_
								.getFirstRowNumber()
								+ currentRow_));

				return EVAL_BODY_AGAIN;
			}
		} catch (IOException exc) {
			logger_.error("Error printing html for component " + getId(), exc);
		}

		// Removal comes before restoring, so a variable that the enclosing tag did not have stays
		// unset instead of keeping this tag's last row value.
		pageContext.removeAttribute("row");
		pageContext.removeAttribute("rowNumber");
		pageContext.removeAttribute("absoluteRowNumber");
		pageContext.removeAttribute("selected");

		Map outerAttributes = (Map) pageContext
				.getAttribute("outer");
		pageContext.removeAttribute("outer");

		// Only non-null saved values are put back. Restoring the saved "outer" map lets an
		// enclosing row tag later unwind its own level.
		if (outerAttributes != null) {
			if (outerAttributes.get("row") != null) {
				pageContext.setAttribute("row",
						outerAttributes.get("row"));
			}
			if (outerAttributes.get("rowNumber") != null) {
				pageContext.setAttribute("rowNumber",
						outerAttributes.get("rowNumber"));
			}
			if (outerAttributes.get("absoluteRowNumber") != null) {
				pageContext.setAttribute(
						"absoluteRowNumber", outerAttributes
								.get("absoluteRowNumber"));
			}

			if (outerAttributes.get("selected") != null) {
				pageContext.setAttribute("selected",
						outerAttributes.get("selected"));
			}
			if (outerAttributes.get("outer") != null) {
				pageContext.setAttribute("outer",
						outerAttributes.get("outer"));
			}
		}

		return EVAL_PAGE;
	}

	/**
	 * Row parity counts from one: index 0 is row 1 and gets the odd class and style, and index 1
	 * gets the even ones. On the selected row, a non-null selected class or style replaces the
	 * parity value, and a null one leaves it in place.
	 */
	private void printOpenedTag() throws IOException {
		JspWriter out = pageContext.getOut();
		String htmlClass;
		String htmlStyle;
		if ((currentRow_ + 1) % 2 == 0) {
			htmlClass = evenRowClass_;
			htmlStyle = evenRowStyle_;
		} else {
			htmlClass = oddRowClass_;
			htmlStyle = oddRowStyle_;
		}
		if (currentRow_ + dataset_.getFirstRowNumber() == dataset_
				.getCurrentRow()) {
			if (selectedRowClass_ != null) {
				htmlClass = selectedRowClass_;
			}
			if (selectedRowStyle_ != null) {
				htmlStyle = selectedRowStyle_;
			}
		}
		HtmlPrintHelper.printOpenedHtmlStartTag("tr", htmlClass, htmlStyle, out);
		HtmlPrintHelper.printClosedHtmlStartTag(out);
	}

	/**
	 * Treats attributes as expression strings. The setters only record them, and
	 * evaluateExpressions turns them into the parent's fields at each start tag.
	 */
	public static class DataTableRowTag_12 extends DataTableRowTag {
		private static final long serialVersionUID = 4420948189522911532L;

		private String datasetNameExpr_;
		private String rowStyleExpr_;
		private String evenRowStyleExpr_;
		private String oddRowStyleExpr_;

		private String selectedRowStyleExpr_;
		private String rowClassExpr_;
		private String evenRowClassExpr_;
		private String oddRowClassExpr_;

		private String selectedRowClassExpr_;

		private String omitTrTagExpr_;

		public void setEvenRowClass(String evenRowClassExpr) {
			evenRowClassExpr_ = evenRowClassExpr;
		}

		public void setEvenRowStyle(String evenRowStyleExpr) {
			evenRowStyleExpr_ = evenRowStyleExpr;
		}

		public void setOddRowClass(String oddRowClassExpr) {
			oddRowClassExpr_ = oddRowClassExpr;
		}

		public void setOddRowStyle(String oddRowStyleExpr) {
			oddRowStyleExpr_ = oddRowStyleExpr;
		}

		public void setSelRowClass(String selectedRowClassExpr) {
			selectedRowClassExpr_ = selectedRowClassExpr;
		}

		public void setSelRowStyle(String selectedRowStyleExpr) {
			selectedRowStyleExpr_ = selectedRowStyleExpr;
		}

		public void setHtmlClass(String rowClassExpr) {
			rowClassExpr_ = rowClassExpr;
		}

		public void setStyle(String rowStyleExpr) {
			rowStyleExpr_ = rowStyleExpr;
		}

		public void setOmitTrTag(String omitTrTagExpr) {
			omitTrTagExpr_ = omitTrTagExpr;
		}

		public void setDataset(String datasetName) {
			datasetNameExpr_ = datasetName;
		}

		/**
		 * Reassigns every shared field, using null or false when an attribute is absent, so no
		 * value survives from an earlier start. A dataset attribute is evaluated to a name and
		 * looked up as a page-context attribute. Without it, the enclosing DataTableTag's dataset
		 * is used, and having neither throws JspException.
		 */
		private void evaluateExpressions() throws JspException {
			DataTableTag parent = (DataTableTag) findAncestorWithClass(this,
					DataTableTag.class);

			if (datasetNameExpr_ != null) {
				String datasetName = (String) ExpressionEvaluatorManager
						.evaluate("dataset", datasetNameExpr_, String.class,
								this, pageContext);
				super.dataset_ = (DataSet) pageContext.getAttribute(datasetName);
			} else {
				if (parent == null) {
					throw new JspException(
							"Cannot find an appropriate dataset, tag datarow must be inside a datatable tag or a dataset name must be specified");
				}
				super.dataset_ = parent.getDatasetObject();
			}


			// A general class applies to both parities and causes evenRowClass and oddRowClass to
			// be ignored. The style attributes below follow the same rule.
			if (rowClassExpr_ != null) {
				super.evenRowClass_ = (String) ExpressionEvaluatorManager
						.evaluate("class", rowClassExpr_, String.class, this,
								pageContext);
				super.oddRowClass_ = super.evenRowClass_;
			} else {
				if (evenRowClassExpr_ != null) {
					super.evenRowClass_ = (String) ExpressionEvaluatorManager
							.evaluate("evenRowClass", evenRowClassExpr_,
									String.class, this, pageContext);
				} else {
					super.evenRowClass_ = null;
				}

				if (oddRowClassExpr_ != null) {
					super.oddRowClass_ = (String) ExpressionEvaluatorManager
							.evaluate("oddRowClass", oddRowClassExpr_,
									String.class, this, pageContext);
				} else {
					super.oddRowClass_ = null;
				}
			}

			if (rowStyleExpr_ != null) {
				super.evenRowStyle_ = (String) ExpressionEvaluatorManager
						.evaluate("style", rowStyleExpr_, String.class, this,
								pageContext);
				super.oddRowStyle_ = super.evenRowStyle_;
			} else {
				if (evenRowStyleExpr_ != null) {
					super.evenRowStyle_ = (String) ExpressionEvaluatorManager
							.evaluate("evenRowStyle", evenRowStyleExpr_,
									String.class, this, pageContext);
				} else {
					super.evenRowStyle_ = null;
				}

				if (oddRowStyleExpr_ != null) {
					super.oddRowStyle_ = (String) ExpressionEvaluatorManager
							.evaluate("oddRowStyle", oddRowStyleExpr_,
									String.class, this, pageContext);
				} else {
					super.oddRowStyle_ = null;
				}
			}

			if (selectedRowStyleExpr_ != null) {
				super.selectedRowStyle_ = (String) ExpressionEvaluatorManager
						.evaluate("selectedRowStyle", selectedRowStyleExpr_,
								String.class, this, pageContext);
			} else {
				super.selectedRowStyle_ = null;
			}

			if (selectedRowClassExpr_ != null) {
				super.selectedRowClass_ = (String) ExpressionEvaluatorManager
						.evaluate("selectedRowClass", selectedRowClassExpr_,
								String.class, this, pageContext);
			} else {
				super.selectedRowClass_ = null;
			}

			if (omitTrTagExpr_ != null) {
				super.omitTrTag_ = ((Boolean) ExpressionEvaluatorManager
						.evaluate("omitTrTag", omitTrTagExpr_, Boolean.class,
								this, pageContext)).booleanValue();
			} else {
				super.omitTrTag_ = false;
			}
		}

		/**
		 * Expressions must be evaluated before the shared start logic, because that logic reads
		 * the fields they set.
		 */
		public int doStartTag() throws JspException {
			evaluateExpressions();

			return super.performStartTagActions();
		}
	}

	/**
	 * Setters store values directly into the shared fields. Only dataset, htmlClass and style are
	 * kept for handling at the start tag.
	 */
	public static class DataTableRowTag_20 extends DataTableRowTag {
		private static final long serialVersionUID = 4689538374355219436L;

		private String datasetNameExpr_;

		private String rowClassExpr_;

		private String rowStyleExpr_;

		public void setEvenRowClass(String evenRowClass) {
			super.evenRowClass_ = evenRowClass;
		}

		public void setEvenRowStyle(String evenRowStyle) {
			super.evenRowStyle_ = evenRowStyle;
		}

		public void setOddRowClass(String oddRowClass) {
			super.oddRowClass_ = oddRowClass;
		}

		public void setOddRowStyle(String oddRowStyle) {
			super.oddRowStyle_ = oddRowStyle;
		}

		public void setSelRowClass(String selectedRowClass) {
			super.selectedRowClass_ = selectedRowClass;
		}

		public void setSelRowStyle(String selectedRowStyle) {
			super.selectedRowStyle_ = selectedRowStyle;
		}

		public void setHtmlClass(String htmlClass) {
			rowClassExpr_ = htmlClass;
		}

		public void setStyle(String style) {
			rowStyleExpr_ = style;
		}

		public void setOmitTrTag(Boolean omitTrTag) {
			super.omitTrTag_ = omitTrTag.booleanValue();
		}

		public void setDataset(String datasetName) {
			datasetNameExpr_ = datasetName;
		}

		private void evaluateExpressions() throws JspException {
			DataTableTag parent = (DataTableTag) findAncestorWithClass(this,
					DataTableTag.class);

			if (datasetNameExpr_ != null) {
				// The dataset attribute is used directly as the page-attribute name, with no
				// expression evaluation.
				super.dataset_ = (DataSet) pageContext.getAttribute(datasetNameExpr_);
			} else {
				if (parent == null) {
					throw new JspException(
							"Cannot find an appropriate dataset, tag datarow must be inside a datatable tag or a dataset name must be specified");
				}
				super.dataset_ = parent.getDatasetObject();
			}

			// When given, the general class and style overwrite both parity values set by the even
			// and odd setters, in whatever order the attributes were set.
			if (rowClassExpr_ != null) {
				super.evenRowClass_ = (String) ExpressionEvaluatorManager
						.evaluate("class", rowClassExpr_, String.class, this,
								pageContext);
				super.oddRowClass_ = super.evenRowClass_;
			}

			if (rowStyleExpr_ != null) {
				super.evenRowStyle_ = (String) ExpressionEvaluatorManager
						.evaluate("style", rowStyleExpr_, String.class, this,
								pageContext);
				super.oddRowStyle_ = super.evenRowStyle_;
			}
		}

		public int doStartTag() throws JspException {
			evaluateExpressions();

			return super.performStartTagActions();
		}
	}
}
