/*
 * Adds up one column of a DataSet and prints the total into the page output as a JSP tag. The
 * nested subclasses differ only in how they fill the shared dataset_ and columnName_ fields. Each
 * doStartTag must fill those fields first and only then call performStartTagActions. A dataset
 * from an enclosing DataTableTag wins; otherwise the dataset name is looked up as a page-scope
 * attribute. SumFieldTag_12 runs both attributes through the JSTL expression evaluator, while
 * SumFieldTag_20 uses them as given.
 */
package com.raltetix.webcomp.datatable;

import com.raltetix.webcomp.dataset.DataSet;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class SumFieldTag extends TagSupport {
    private static final Logger logger_ = Logger.getLogger(SumFieldTag.class);
    private DataSet dataset_;
    private String columnName_;

    public SumFieldTag() {
        super();
    }

    /**
     * Casts each row's field to Number and adds the non-null ones, so values 2, null and 3.5 print
     * 5.5. A non-numeric field or a failed lookup becomes a JspException. A write failure is only
     * logged, and the body is still included.
     */
    public int performStartTagActions() throws JspException {
    	// Starting at zero means a dataset with no rows prints 0.0.
    	double sum = 0;

        // dataset_ must already be set by the subclass before this runs.
        Object[] rows = dataset_.getRows();
        try {
            for (int i = 0; i < rows.length; i++) {
            	Number d = (Number) dataset_.getField(i, columnName_);
            	if (d != null)
            		sum = sum + d.doubleValue();
            }
        } catch (Exception exc) {
            throw new JspException(exc);
        }
        
        try {
            pageContext.getOut().print(sum);
        } catch (IOException exc) {
            logger_.error("Error printing html for component " + getId(), exc);
        }
        
        return (Tag.EVAL_BODY_INCLUDE);
    }
    
    public static class SumFieldTag_12 extends SumFieldTag {
		private static final long serialVersionUID = -6331823425234743501L;
		private String datasetNameExpr_;
        private String columnNameExpr_;

        private void evaluateExpressions() throws JspException {
            // The enclosing table's dataset takes precedence, so any dataset attribute is ignored
            // here.
            DataTableTag parent = (DataTableTag) findAncestorWithClass(this, DataTableTag.class);
            if (parent != null) {
                super.dataset_ = parent.getDatasetObject();
            } else {
                // With no enclosing table, a dataset name is the only other way to find the data.
                if (datasetNameExpr_ == null) throw new JspException("Cannot find an appropriate dataset, tag sum must be inside a datatable tag or a dataset name must be specified");
                // The expression yields the attribute name, which is then looked up in page scope
                // only.
                String datasetName = (String) ExpressionEvaluatorManager.evaluate("dataset", datasetNameExpr_, String.class, this, this.pageContext);
                super.dataset_ = (DataSet) pageContext.getAttribute(datasetName);
            }
            // The column expression is evaluated on every start tag, inside a table or not.
            super.columnName_ = (String) ExpressionEvaluatorManager.evaluate("columnName", columnNameExpr_, String.class, this, this.pageContext);
        }

        /**
         * Returns the evaluated column name, not the raw expression given to setColumn, so it is
         * unset until doStartTag has run.
         */
        public String getColumn() {
            return super.columnName_;
        }

        public void setColumn(String columnName) {
            this.columnNameExpr_ = columnName;
        }

        public String getDataset() {
            return datasetNameExpr_;
        }

        public void setDataset(String dataset) {
            this.datasetNameExpr_ = dataset;
        }

        public int doStartTag() throws JspException {
            evaluateExpressions();
            return super.performStartTagActions();
        }
    }

    public static class SumFieldTag_20 extends SumFieldTag {
		private static final long serialVersionUID = -2202354851164272492L;
		private String datasetNameExpr_;

        private void evaluateExpressions() throws JspException {
            DataTableTag parent = (DataTableTag) findAncestorWithClass(this, DataTableTag.class);
            if (parent != null) {
                super.dataset_ = parent.getDatasetObject();
            } else {
                if (datasetNameExpr_ == null) throw new JspException("Cannot find an appropriate dataset, tag sum must be inside a datatable tag or a dataset name must be specified");
                // The dataset attribute is used literally as the page-scope attribute name.
                super.dataset_ = (DataSet) pageContext.getAttribute(datasetNameExpr_);
            }
        }

        public String getColumn() {
            return super.columnName_;
        }

        public void setColumn(String columnName) {
            // Stored directly with no expression evaluation, so getColumn returns exactly what was
            // set.
            super.columnName_ = columnName;
        }

        public String getDataset() {
            return datasetNameExpr_;
        }

        public void setDataset(String dataset) {
            this.datasetNameExpr_ = dataset;
        }

        public int doStartTag() throws JspException {
            evaluateExpressions();
            return super.performStartTagActions();
        }
    }

}
