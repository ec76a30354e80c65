/*
 * Adds a new Overlay to the state bean of the enclosing ChartTag each time an overlay tag starts.
 * The abstract base holds the dataset name and chart type and does the work in
 * performStartTagActions. The nested OverlayTag_12 first evaluates the dataset attribute as an
 * expression and writes the result back into the field, while OverlayTag_20 passes it on
 * unchanged. SerieTags nested inside then attach their series to the last overlay in the bean.
 */
package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class OverlayTag extends BodyTagSupport {
	/* Logger */
	private static final Logger logger_ = Logger.getLogger(OverlayTag.class);
	
	private String datasetName;
	private String chartType;

	/**
	 * If the chart's state bean cannot be found, the error is logged, no overlay is added and the
	 * body is still processed.
	 */
	public int performStartTagActions()
			throws JspException {
		Overlay newOverlay;
		ChartStateBean oChartBean;
		
		// acquisizione della chart padre (faccio riferimento alla sola tag perche' la
		// riferimento al'oggetto grafico corrente e' negli stati
	    ChartTag chart = (ChartTag) this.findAncestorWithClass(this, ChartTag.class);
	    
	    try {
			oChartBean = (ChartStateBean) chart.getStateBean();
			newOverlay = new Overlay(datasetName);
			newOverlay.setChartType(chartType);
			oChartBean.addOverlay(newOverlay);
		} catch (ComponentStateBeanNotFoundException eCNT) {
			logger_.error("", eCNT);
		}
		
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	
	public static class OverlayTag_12 extends OverlayTag
	{
	    ///////////////////////////////////////////////////////////
	    // Constants
		
		private static final long serialVersionUID = -3584027526804592733L;

	    ///////////////////////////////////////////////////////////
	    // Tag Lifecycle
	    
		/**
	     * Evaluates the dataset attribute as an expression and replaces it
	     * with the result.
	     * @throws JspException
	     */
	    protected void evaluateExpressions()
			throws JspException
		{
			// Overwrites the raw attribute with its evaluated value, so it must run before
			// performStartTagActions reads datasetName.
			super.datasetName = 
					(String) ExpressionEvaluatorManager.evaluate(
						"dataset",
						super.datasetName,
						String.class,
						this,
						pageContext);
		}
	    
	    public String getDataset() {
	    	return super.datasetName;
		}
	
		public void setDataset(String dataset) {
			super.datasetName = dataset;
		}
		
		public String getChartType() {
			return super.chartType;
		}

		public void setChartType(String chartType) {
			super.chartType = chartType;
		}
	    
		public int doStartTag() throws JspException
	    {
			evaluateExpressions();
	        return super.performStartTagActions();
	    }
	}
	
	/**
	 * Accessor for the private field, used by OverlayTag_20 and by SerieTag when it creates a
	 * fallback overlay.
	 */
	public String internalGetDataset() {
		return datasetName;
	}

	public void internalsetDataset(String dataset) {
		this.datasetName = dataset;
	}
	
	public static class OverlayTag_20 extends OverlayTag
	{
	    ///////////////////////////////////////////////////////////
	    // Constants
		
		private static final long serialVersionUID = -7039097153289533582L;

	    ///////////////////////////////////////////////////////////
	    // Tag Lifecycle
	    
		public String getDataset() {
			return super.internalGetDataset();
		}
	
		public void setDataset(String dataset) {
			super.internalsetDataset(dataset);
		}
		
		public String getChartType() {
			return super.chartType;
		}

		public void setChartType(String chartType) {
			super.chartType = chartType;
		}
	    
		public int doStartTag() throws JspException
	    {
	        // There is no evaluation step here, so the dataset value reaches the Overlay exactly
	        // as it was set.
	        return super.performStartTagActions();
	    }
	}
}
