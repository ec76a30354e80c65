package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.dataset.DataSet;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;

/**
 * JSP tag that renders a chart either as applet markup with param elements or as an img tag whose
 * src calls /ChartServlet with a query string.
 */
public class ChartTag  extends AbstractUIComponentTag {

	private static final long serialVersionUID = 48443248594406542L;
	private static String APPLET = "APPLET";
	private static String CODE_APPLET = "<applet code='com.objectplanet.chart.ChartApplet' ";
	private static String ARCHIVE_APPLET = "/applet/chart.jar";
	private static String ARCHIVE_APPLET_PLOTTER = "/applet/chart.ext.jar";
	private static String CODE_SERVLET = "/ChartServlet";
	private static String IMAGE = "image";
	private static String PLOTTER = "plotter";
	private static final Logger logger_ = Logger.getLogger(ChartTag.class);
	

	private String outputType_;
	private String datasetName_;
	private int colId_;
	private String chartType_;
	private String width_;
	private String height_;

	/**
	 * The body is evaluated and written into the page before doEndTag renders the chart.
	 */
	@Override
	
	public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
		return Tag.EVAL_BODY_INCLUDE;
	}

	/**
	 * Overlay 0 with a single series bound to colId_ is created only when chartType is given.
	 * Without it the bean starts with no overlays.
	 */
	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		ChartStateBean bean = new ChartStateBean(getId(), outputType_);
		if (chartType_ != null) { //chart type is optional
			bean.addOverlay(new Overlay(datasetName_));
			bean.getOverlay(0).setChartType(chartType_);
			bean.getOverlay(0).addSerie(new Serie());
			bean.getOverlay(0).getSerie(0).setColId(colId_);
		}
		return bean;
	}

	@Override
	public int doEndTag(AbstractComponentStateBean stateBean) throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			ChartStateBean chartBean = (ChartStateBean)stateBean;
			String sChartCode = new String();
			// Markup is built once per state bean and cached. While the cache is set, later
			// changes to the bean do not show in the output.
			if (chartBean.getCachedChart() == null)
			{
				sChartCode = getAppletCode(chartBean);
				chartBean.setCachedChart(sChartCode);
			}
			else
			{
				sChartCode = chartBean.getCachedChart(); 
			}
			out.print(sChartCode);
			
		} catch (IOException e) {
			// A write failure is only logged and the page continues. Any other failure is rethrown
			// as a JspException.
			logger_.error("", e);
		} catch (Exception exc) {
			logger_.error("", exc);
			throw new JspException(exc);
		}
		return Tag.EVAL_PAGE;
	}

	/**
	 * Iterates over the <code>stateBean</code> and creates chart parameters (id + value)
	 * 
	 * @param oChartBean the current chart bean
	 * @return the generated chart markup
	 * @throws Exception 
	 */
	private String getAppletCode(ChartStateBean oChartBean) throws Exception {
		String sCode = new String();
			
		//current attributes and their values
		Hashtable hChartAtt = oChartBean.getAttributes();
		// Chart-level attributes are merged into the first overlay, so they are emitted without an
		// overlay prefix.
		if(!hChartAtt.isEmpty())
		{
			//the chart parameters are set to the attributes of the first overlay
			oChartBean.getOverlay(0).addAttributes(hChartAtt);
		}
			
		//current output type
		String sOutType = oChartBean.getOutputType();
		
		//overlays set
		Iterator oOverIterator = oChartBean.getOverlaysIterator();
		
		//counters
		int iOverId = 0;
		// Series indexes restart at 0 for each overlay, e.g. "overlay1_sampleValues_0".
		int iSerieId = 0;
		
		//current Overlay
		Overlay oCurrOverlay;
		
		//current Serie
		Serie oCurrSerie;
		
 		//current Serie attributes
 		Hashtable hSerieAtt = new Hashtable();
		
 		//initialisations for the parameters generation
		String sOverlayName = new String();
		String sCurrAttValue = new String();
		String sCurrAttName = new String();
		String sDatasetName = new String();
		boolean bPlotChart = false;
		
		//labels code generation
		if ((oChartBean.getLabels() != null)&&(!oChartBean.getLabels().isEmpty())) {
			Iterator oLabelsIt = oChartBean.getLabelsIterator();
			ChartObject oCurrLabel;
			Hashtable hLabelAttr;
			Iterator oLabelAttIt;
			int iLabelId = 0;
			// Emitted once, before any label attributes. Labels are indexed from 0, e.g. "x_0",
			// "x_1".
			sCode = sCode + getChartParameter("valueLabelsOn","true",sOutType);
			
			while (oLabelsIt.hasNext()) {
				oCurrLabel = (ChartObject) oLabelsIt.next();
				hLabelAttr = oCurrLabel.getAttributes();
				oLabelAttIt = hLabelAttr.keySet().iterator();
				while (oLabelAttIt.hasNext()) {
					sCurrAttName = (String)oLabelAttIt.next();
					sCurrAttValue = (String)hLabelAttr.get(sCurrAttName);
					sCode = sCode + getChartParameter(sCurrAttName+"_"+iLabelId, sCurrAttValue,sOutType);
				}
				iLabelId++;
			}
		}
		
		//ranges code generation
		if ((oChartBean.getRanges() != null)&&(!oChartBean.getRanges().isEmpty())) {
			Iterator oRangesIt = oChartBean.getRangesIterator();
			ChartObject oCurrRange;
			Hashtable hRangeAttr;
			Iterator oRangeAttIt;
			int iRangeId = 1;
			while (oRangesIt.hasNext()) {
				oCurrRange = (ChartObject) oRangesIt.next();
				hRangeAttr = oCurrRange.getAttributes();
				oRangeAttIt = hRangeAttr.keySet().iterator();
				while (oRangeAttIt.hasNext()) {
					sCurrAttName = (String)oRangeAttIt.next();
					sCurrAttValue = (String)hRangeAttr.get(sCurrAttName);
					// The first range's attributes carry no suffix; later ranges get "_2", "_3",
					// and so on.
					sCode = sCode + getChartParameter(sCurrAttName+(iRangeId==1 ? "":"_"+String.valueOf(iRangeId)), sCurrAttValue,sOutType);
				}
				iRangeId++;
			}
		}
		
		//iteration over the overlays set
		while (oOverIterator.hasNext()) {
			oCurrOverlay = (Overlay)oOverIterator.next();
			sDatasetName = oCurrOverlay.getDatasetName();
			Iterator oSerieIterator = oCurrOverlay.getSeriesIterator();
			
			// The first overlay is named "chart" and uses an empty prefix. Later ones are
			// "overlay1", "overlay2" with prefixes like "overlay1_".
			if (iOverId == 0) {
				sCode = sCode + getChartParameter("chart", oCurrOverlay.getChartType(),sOutType);
			}
			else {
				//all the rest overlays
				sCode = sCode + getChartParameter("overlay"+iOverId, oCurrOverlay.getChartType(),sOutType);
				sOverlayName = "overlay"+iOverId+"_";
			}
			sCode = sCode + getChartParameter(sOverlayName+"seriesCount", String.valueOf(oCurrOverlay.getSeries().size()),sOutType);
			
			//overlay attributes code
			Hashtable hOverlayAtt = oCurrOverlay.getAttributes();
			// Keys come in Hashtable order, so parameter order is not insertion order.
			Iterator oOAIterator = hOverlayAtt.keySet().iterator();
			while (oOAIterator.hasNext()) {
				sCurrAttName = (String)oOAIterator.next();
				sCurrAttValue = (String)hOverlayAtt.get(sCurrAttName);
				sCode = sCode + getChartParameter(sOverlayName+sCurrAttName, sCurrAttValue,sOutType);
			}

			while (oSerieIterator.hasNext()) {
				oCurrSerie = (Serie)oSerieIterator.next();
				hSerieAtt = oCurrSerie.getAttributes();
				Iterator oAttIterator = hSerieAtt.keySet().iterator();
			
				
				//series range
				sCode = sCode + getChartParameter(sOverlayName + "seriesRange" + "_" + iSerieId, String.valueOf(oCurrSerie.getSeriesRange()),sOutType);
				
				//serie attributes code
				while (oAttIterator.hasNext()) {
					sCurrAttName = (String)oAttIterator.next();
					sCurrAttValue = (String)hSerieAtt.get(sCurrAttName);
					sCode = sCode + getChartParameter(sOverlayName+sCurrAttName+"_"+iSerieId, sCurrAttValue,sOutType);
				}
				
				//serie values code
				if (!oCurrOverlay.getChartType().equalsIgnoreCase(PLOTTER)) {
					// Every series of a non-plotter overlay emits its values comma-joined, e.g.
					// "sampleValues_0=3,5".
					sCode = sCode + getChartParameter(sOverlayName + "sampleValues" + "_" + iSerieId, getValuesParam(sDatasetName, oCurrSerie.getColId()),sOutType);
				}
				else {
					sCode = sCode + getChartParameter(sOverlayName + "plots" + "_" + iSerieId, getPlotValuesParam(sDatasetName, oCurrSerie.getColId(), oCurrSerie.getColIdYCoord()),sOutType);
					bPlotChart = true; //to load the right applet
				}
				iSerieId++;
			}
			// Reset so the next overlay's series start again at index 0.
			iSerieId = 0;
			iOverId++;
		}
		
		String contextPath = ((HttpServletRequest) pageContext.getRequest())
                .getContextPath();
		
		// The applet head is prepended only after all overlays are seen, because the archive
		// depends on whether any overlay was a plotter. For any other output type than APPLET or
		// IMAGE, every parameter is empty, so the result is "".
		if (sOutType.equalsIgnoreCase(APPLET)) {
			sCode = sCode + "</applet>";
			String sHeadAppletCode = new String();
			
			if (!bPlotChart) {
				sHeadAppletCode = CODE_APPLET +  "archive = '" +contextPath+ARCHIVE_APPLET + "' width = \""+width_+"\" height = \""+height_+"\" >";
			}
			else {
				sHeadAppletCode = CODE_APPLET + "archive = '"+contextPath +ARCHIVE_APPLET_PLOTTER + "' width = \""+width_+"\" height = \""+height_+"\" >";
			}
			sCode = sHeadAppletCode + sCode;
		}
		else if (sOutType.equalsIgnoreCase(IMAGE)) {
			// Every image parameter ends in "&", so the src keeps a trailing "&". For example,
			// "chart=bar&seriesCount=1&" becomes "<img
			// src='/ctx/ChartServlet?chart=bar&seriesCount=1&'/>".
			sCode = sCode + "'/>";
			sCode = "<img src='"+contextPath+CODE_SERVLET+"?" + sCode;
		}
		return sCode;
	}
	/**
	 * Creates a string representation of a chart parameter
	 * 
	 * @param sName parameter name (id)
	 * @param sValue parameter value
	 * @param sOutpuType output type (for chart); APPLET or IMAGE are allowed
	 * @return the parameter as markup or as a query string part
	 */
	private String getChartParameter(String sName, String sValue, String sOutpuType)
	{
		String sParam = new String();
		// An output type other than APPLET or IMAGE yields an empty string. A null output type
		// throws NullPointerException.
		if(sOutpuType.equalsIgnoreCase(APPLET))
		{
			sParam = "<param name=\"" + sName + "\" value=\"" + sValue + "\">";
		}
		else if(sOutpuType.equalsIgnoreCase(IMAGE))
		{
			sParam = sName + "=" + URLEncoder.encode(sValue) + "&";
		}
		return sParam;
	}
	
	/**
	 * Fetches series values from the dataset
	 * @param sDatasetName the name of the dataset
	 * @param iColId the id of the attribute which represents dataset series
	 * @return a comma delimited string
	 * @throws Exception
	 */
	private String getValuesParam (String sDatasetName,int iColId) throws Exception
	{
		String sValParam = new String();
		// The dataset is looked up by name in page scope only.
		DataSet dataSet = (DataSet) pageContext.getAttribute(sDatasetName); //fetch the dataset
		Object[] oRows = dataSet.getRows();
		String sColName = dataSet.getColumnNames()[iColId];
		
		String val = new String();
		for (int i = 0;i<oRows.length;i++)
		{
			val = dataSet.getField(i,sColName).toString();
			sValParam = sValParam + "," + val;
		}
		// Each value is prefixed with a comma and the first is then dropped: rows 3 and 5 give
		// ",3,5", which becomes "3,5". With no rows the result is "".
		return sValParam.length() == 0 ? sValParam : sValParam.substring(1);
	}
	
	
	/**
	 * The same as getValuesParam but for a plotter chart
	 * 
	 * @param sDatasetName the name of the dataset
	 * @param iX X coordinate value column id
	 * @param iY Y coordinate value column id
	 * @return a comma delimited string of x|y pairs
	 * @throws Exception
	 */
	private String getPlotValuesParam (String sDatasetName, int iX, int iY) throws Exception
	{
		String sValParam = new String();
		DataSet dataSet = (DataSet) pageContext.getAttribute(sDatasetName); //fetch the dataset
		Object[] oRows = dataSet.getRows();
		String sColNameX = dataSet.getColumnNames()[iX];
		String sColNameY = dataSet.getColumnNames()[iY];
		String valX = new String();
		String valY = new String();
		for (int i =0;i<oRows.length;i++)
		{
			valX = dataSet.getField(i,sColNameX).toString();
			valY = dataSet.getField(i,sColNameY).toString();
			sValParam = sValParam + "," + valX + "|" + valY;
		}
		// Pairs are "x|y", comma-joined, e.g. "1|2,3|4". Zero rows give "" just as in
		// getValuesParam.
		return sValParam.length() == 0 ? sValParam : sValParam.substring(1);
	}
	
	public void setOutputType(String outputType) {
		this.outputType_ = outputType;
	}
	public String getOutputType() {
		return this.outputType_;
	}
	
	public void setChartType(String chartType) {
		this.chartType_ = chartType;
	}
	public String getChartType() {
		return this.chartType_;
	}
	public String getDataset() {
		return datasetName_;
	}
	public void setDataset(String dataset) {
		this.datasetName_ = dataset;
	}
	
	public String getHeight() {
		return height_;
	}
	public void setHeight(String height) {
		this.height_ = height;
	}
	
	public String getWidth() {
		return width_;
	}
	public void setWidth(String width) {
		this.width_ = width;
	}
	public void setColId(int colId) {
		this.colId_ = colId;
	}
	public int getColId () {
		return this.colId_;
	}
}
