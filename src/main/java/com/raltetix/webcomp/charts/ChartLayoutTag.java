/*
 * Copies chart-wide tag attributes into the enclosing chart's state bean when the tag starts, then
 * lets its body be evaluated.
 */
package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public abstract class ChartLayoutTag extends BodyTagSupport {

    private static final Logger logger_ = Logger.getLogger(ChartSerieLayoutTag.class);
    protected Hashtable hChartAttr_ = new Hashtable();

    public int doStartTag() throws JspException {
        ChartTag oChart = (ChartTag) findAncestorWithClass(this, ChartTag.class);
        try {
            ChartStateBean oChartBean = (ChartStateBean) oChart.getStateBean();
            // An empty map is skipped; otherwise the bean appends each value after a comma when
            // the key is already present, so repeated tags accumulate rather than replace.
            if (!hChartAttr_.isEmpty()) {
                oChartBean.addAttributes(hChartAttr_);
            }			
        } catch (ComponentStateBeanNotFoundException e) {
            logger_.error("", e);
        }
        return super.EVAL_BODY_INCLUDE;
    }
}
