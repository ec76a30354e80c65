/*
 * Base for tags that style the series added most recently. doStartTag merges hOverlayAttr_ into
 * the chart's last overlay and hAttributes_ into that overlay's last series, overwriting
 * same-named keys. Subclass setters fill both maps before it runs.
 */
package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public abstract class ChartSerieLayoutTag extends BodyTagSupport {

    private static final Logger logger_ = Logger.getLogger(ChartSerieLayoutTag.class);
    protected Hashtable hAttributes_ = new Hashtable();
    protected Hashtable hOverlayAttr_ = new Hashtable();	

    public int doStartTag() throws JspException {

        ChartTag oChart = (ChartTag) findAncestorWithClass(this, ChartTag.class);
        try {
            ChartStateBean oChartBean = (ChartStateBean) oChart.getStateBean();
            // Requires at least one overlay holding at least one series; with 2 overlays, size() -
            // 1 = 1 picks the second, and with none added the lookup throws.
            Overlay oCurrOverlay = oChartBean.getOverlay(oChartBean.getOverlays().size() - 1);
            int iCurrSerie = oCurrOverlay.getSeries().size() - 1;
				
            if (!hOverlayAttr_.isEmpty()) {
                oCurrOverlay.addAttributes(hOverlayAttr_);
            } 
            
            if (!hAttributes_.isEmpty()) {
                oCurrOverlay.getSerie(iCurrSerie).addAttributes(hAttributes_);	
            }			
        } catch (ComponentStateBeanNotFoundException e) {
            logger_.error("", e);
        }
        return super.EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {		
    		return super.doEndTag();		   
    }
}
