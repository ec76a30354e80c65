/*
 * Renders a bar chart as an HTML img element whose src is a URL to a chart servlet. At the start
 * tag, evaluateExpressions resolves the dataset name, the column names, the servlet URL and the
 * optional height through the EL evaluator, then looks up the dataset by name in the page scopes.
 * doStartTag then appends each styling attribute, and the comma-joined label and value columns, as
 * encoded query parameters. Styling setters store plain values, while the dataset, column, servlet
 * URL and height setters store expressions that are evaluated on each start tag.
 */
package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.dataset.DataSet;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class DatasetChartTag extends TagSupport {

	private final static Logger logger_ = Logger.getLogger(DatasetChartTag.class);
	
	/**
	 * Filled on each start tag by passing datasetName_ to findAttribute, which searches page,
	 * request, session and application scope in that order.
	 */
	private DataSet dataset_;
	private String datasetName_;
	private String labelColumn_;
	private String valuesColumn_;
	private String servletUrl_;
	
	/**
	 * Raw attribute expressions as passed to the setters; the matching fields above hold their
	 * evaluated results and are overwritten on every doStartTag.
	 */
	private String datasetNameExpr_;
	private String labelColumnExpr_;
	private String valuesColumnExpr_;
	private String servletUrlExpr_;
	
	/**
	 * Defaults sent to the servlet when the page does not set an attribute; all are kept as text
	 * and passed on without parsing.
	 */
	private String threeDModeOn = "true";
	private String threeDDepth = "4";
	private String barWidth	= "0.6";
	private String width = "300";	
	private String height = "300";
	private String background = "#FFFFFF";
	private String chartBackground = "#FFFFFF";
	private String chartTitle = "Title";
	private String barAlignment = "horizontal";	
	private String barLabelsOn = "true";
	private String rangeAxisLabel = "rangeAxisLabel";
	private String valueLabelsOn = "true";
	private String valueLabelStyle = "inside";
	
	/**
	 * the expression for the chart height; if it's null the default height
	 * of 300 is used
	 */
	private String heightExpr_;
	
	/**
	 * Writes an image tag pointing to the chart servlet, passing the chart
	 * settings and the dataset labels and values as request parameters.
	 */
	@Override
	public int doStartTag() throws JspException {
				
		// Must run first, because it fills servletUrl_, dataset_ and the column names that the URL
		// building below reads.
		evaluateExpressions();
		StringBuffer chartUrl = new StringBuffer();
		// The servlet URL is written as evaluated, without encoding; only the parameter values
		// after it go through URLEncoder.
		chartUrl.append(servletUrl_);
		chartUrl.append("?chart=bar");
		chartUrl.append("&3DModeOn=");
		chartUrl.append(URLEncoder.encode(threeDModeOn));
		chartUrl.append("&3DDepth=");
		chartUrl.append(URLEncoder.encode(threeDDepth));
		chartUrl.append("&barWidth=");
		chartUrl.append(URLEncoder.encode(barWidth));
		chartUrl.append("&width=");
		chartUrl.append(URLEncoder.encode(width));
		chartUrl.append("&height=");
		chartUrl.append(URLEncoder.encode(height));
		chartUrl.append("&background=");
		chartUrl.append(URLEncoder.encode(background));
		chartUrl.append("&chartBackground=");
		chartUrl.append(URLEncoder.encode(chartBackground));
		chartUrl.append("&chartTitle=");
		chartUrl.append(URLEncoder.encode(chartTitle));
		chartUrl.append("&barAlignment=");
		chartUrl.append(URLEncoder.encode(barAlignment));
		chartUrl.append("&barLabelsOn=");
		chartUrl.append(URLEncoder.encode(barLabelsOn));
		chartUrl.append("&rangeAxisLabel=");
		chartUrl.append(URLEncoder.encode(rangeAxisLabel));
		chartUrl.append("&valueLabelsOn=");
		chartUrl.append(URLEncoder.encode(valueLabelsOn));
		chartUrl.append("&valueLabelStyle=");
		chartUrl.append(URLEncoder.encode(valueLabelStyle));
		
		// Only the row count is taken from this array; each cell is read back through getField by
		// row index and column name.
		Object[] rows = dataset_.getRows();
		
		StringBuffer labels = new StringBuffer();
		StringBuffer values = new StringBuffer();
		try
		{
			// Builds two parallel lists with a comma between entries but none after the last:
			// three rows with labels A, B, C and values 1, 2, 3 give A,B,C and 1,2,3. Zero rows
			// give two empty parameters.
			for (int i=0; i<rows.length; i++) {
				labels.append(dataset_.getField(i, labelColumn_));
				values.append(dataset_.getField(i, valuesColumn_));
				if (i<rows.length - 1) {
					labels.append(",");
					values.append(",");
				}
			}
		} 
		catch (Exception exc) {
			// A failure reading any field is logged and rethrown wrapped in a JspException, so no
			// img element is written.
			logger_.error("", exc);
			throw new JspException(exc);
		}
		
		chartUrl.append("&sampleLabels=");
		// Encoding the joined list turns each separating comma into %2C, so A,B appears as A%2CB
		// in the URL.
		chartUrl.append(URLEncoder.encode(labels.toString()));
		chartUrl.append("&sampleValues=");
		chartUrl.append(URLEncoder.encode(values.toString()));
		
		JspWriter out;
		try {
			out = pageContext.getOut();
			out.print("<img src=\"");
			out.print(chartUrl);
			out.print("\"/>");
		} catch (IOException exc) {
			// A write failure is only logged; the method still returns normally.
			logger_.error("", exc);
		}		
		
		return EVAL_BODY_INCLUDE;
	}
		
	/**
	 * evaluateExpressions
	 * 
	 * @throws JspException
	 */
	private void evaluateExpressions() throws JspException {
		datasetName_ = (String) ExpressionEvaluatorManager.evaluate("datasetName", datasetNameExpr_, String.class, this, pageContext);		
		dataset_ = (DataSet) pageContext.findAttribute(datasetName_);
		labelColumn_ = (String) ExpressionEvaluatorManager.evaluate("labelColumn", labelColumnExpr_, String.class, this, pageContext);
		valuesColumn_ = (String) ExpressionEvaluatorManager.evaluate("valuesColumn", valuesColumnExpr_, String.class, this, pageContext);
		servletUrl_ = (String) ExpressionEvaluatorManager.evaluate("servletUrl", servletUrlExpr_, String.class, this, pageContext);
		// The reset to 300 when no height expression is set keeps a reused handler from carrying
		// over a height evaluated in an earlier use.
		if (heightExpr_ != null)
			height = (String) ExpressionEvaluatorManager.evaluate("height", heightExpr_, String.class, this, pageContext);
		else
			height= "300";
	}
		
	/**
	 * Unlike the column getters, this returns the raw expression and not the evaluated name.
	 */
	public String getDataset() {
		return datasetNameExpr_;
	}

	public void setDataset(String datasetName) {
		this.datasetNameExpr_ = datasetName;
	}

	/**
	 * Returns the column name evaluated at the last start tag, not the expression given to
	 * setLabelColumn; it is null before the first evaluation.
	 */
	public String getLabelColumn() {
		return labelColumn_;
	}

	public void setLabelColumn(String labelColumn) {
		this.labelColumnExpr_ = labelColumn;
	}
		
	public String getValuesColumn() {
		return valuesColumn_;
	}

	public void setValuesColumn(String valuesColumn) {
		this.valuesColumnExpr_ = valuesColumn;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setBarAlignment(String barAlignment) {
		this.barAlignment = barAlignment;
	}

	public void setBarLabelsOn(String barLabelsOn) {
		this.barLabelsOn = barLabelsOn;
	}

	public void setBarWidth(String barWidth) {
		this.barWidth = barWidth;
	}

	public void setChartBackground(String chartBackground) {
		this.chartBackground = chartBackground;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	/**
	 * Stores an expression, not a value; evaluateExpressions turns it into the height parameter.
	 */
	public void setHeight(String heightExpr) {
		this.heightExpr_ = heightExpr;
	}

	public void setRangeAxisLabel(String rangeAxisLabel) {
		this.rangeAxisLabel = rangeAxisLabel;
	}

	public void setThreeDDepth(String threeDDepth) {
		this.threeDDepth = threeDDepth;
	}

	public void setThreeDModeOn(String threeDModeOn) {
		this.threeDModeOn = threeDModeOn;
	}

	public void setValueLabelsOn(String valueLabelsOn) {
		this.valueLabelsOn = valueLabelsOn;
	}

	public void setValueLabelStyle(String valueLabelStyle) {
		this.valueLabelStyle = valueLabelStyle;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getServletUrl() {
		return servletUrl_;
	}

	public void setServletUrl(String servletUrl) {
		this.servletUrlExpr_ = servletUrl;
	}

}
