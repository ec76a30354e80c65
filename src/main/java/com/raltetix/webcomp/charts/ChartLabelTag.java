package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class ChartLabelTag extends BodyTagSupport {
    private final static Logger logger_ = Logger.getLogger(ChartLabelTag.class);

    private String label;
    private String labelPosition;
    private String labelURL;
    private String labelURLTarget;

    /**
     * This table cannot hold null values: a null attribute makes Hashtable.put throw
     * NullPointerException.
     */
    Hashtable hAttributes_ = new Hashtable();


    /**
     * This tag must be nested inside a ChartTag. Without such an ancestor, oChart is null and
     * oChart.getStateBean() throws NullPointerException. Attribute setters run before doStartTag, so
     * hAttributes_ already holds them when the ChartObject is built.
     */
    public int doStartTag() throws JspException {

        ChartTag oChart = (ChartTag)findAncestorWithClass(this, ChartTag.class);
        try {
            // register the label with the state bean of the enclosing chart
            ChartStateBean oChartBean = (ChartStateBean)oChart.getStateBean();
            ChartObject oNewLabel = new ChartObject(new Hashtable(hAttributes_));
            oChartBean.addLabel(oNewLabel);

        } catch (ComponentStateBeanNotFoundException e) {
            // If the chart's state bean is missing, the error is logged and the label is not
            // added, but the body is still evaluated.
            logger_.error("", e);
        }

        return EVAL_BODY_INCLUDE;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        hAttributes_.put("label", this.label);
    }

    public String getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(String labelPosition) {
        this.labelPosition = labelPosition;
        hAttributes_.put("labelPosition", this.labelPosition);
    }

    public String getLabelURL() {
        return labelURL;
    }

    public void setLabelURL(String labelURL) {
        this.labelURL = labelURL;
        hAttributes_.put("labelURL", this.labelURL);
    }

    public String getLabelURLTarget() {
        return labelURLTarget;
    }

    public void setLabelURLTarget(String labelURLTarget) {
        this.labelURLTarget = labelURLTarget;
        hAttributes_.put("labelURLTarget", this.labelURLTarget);
    }
}
