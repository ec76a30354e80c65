/*
 * Turns one range tag into a range entry on the enclosing chart. Each setter records its attribute
 * in a field and under the same key in hAttributes_. doStartTag then adds rangeOn=true, wraps a
 * copy of the map in a ChartObject and appends it to the chart state bean's range list. Several
 * range tags inside one chart give several ranges, in the order their tags start. A missing state
 * bean is only logged, and the body is always evaluated.
 */
package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class ChartRangeTag extends BodyTagSupport {

    private static final Logger logger_ = Logger.getLogger(ChartRangeTag.class);
    private String lowerRange;
    private String range;
    private String rangeAdjusted;
    private String rangeAdjusterOn;
    private String rangeAdjusterPosition;
    private String rangeAxisLabel;
    private String rangeAxisLabelAngle;
    private String rangeColor;
    private String rangeDecimalCount;
    private String rangeLabelPostfix;
    private String rangeLabelPrefix;
    private String rangeLabelsOff;
    private String rangePosition;
    private String rangeStep;
    /**
     * Keys are the attribute names; only attributes actually set appear, plus rangeOn added at
     * start. Hashtable.put rejects null, so a setter given null throws NullPointerException.
     */
    private Hashtable hAttributes_ = new Hashtable();
	
    public int doStartTag() throws JspException {
        // The range must sit inside a chart tag, since the state bean comes from that ancestor;
        // findAncestorWithClass walks up through any tags in between.
        ChartTag oChart = (ChartTag) findAncestorWithClass(this, ChartTag.class);	
        try {
            ChartStateBean oChartBean = (ChartStateBean) oChart.getStateBean();
            // Put before copying, so every range handed to the bean carries rangeOn=true; setting
            // it again on each start does no harm because the key keeps the same value.
            hAttributes_.put("rangeOn", "true");
            // A copy: a reused handler's next use must not change the range already added.
            ChartObject oNewRange = new ChartObject(new Hashtable(hAttributes_));
            // The returned index is not needed here; the bean keeps ranges in the order added, so
            // the first range tag becomes index 0.
            oChartBean.addRange(oNewRange);
        } catch (ComponentStateBeanNotFoundException e) {
            logger_.error("", e);
        }
        // Body content is included as is; the range was already recorded, so nothing in the body
        // can change it.
        return super.EVAL_BODY_INCLUDE;
    }

    public String getLowerRange() {
        return this.lowerRange;
    }

    /**
     * Each setter runs before doStartTag, so its value is already in the map when the copy is
     * taken.
     */
    public void setLowerRange(String lowerRange) {
        this.lowerRange = lowerRange;
        hAttributes_.put("lowerRange", lowerRange);		
    }

    public String getRange() {
        return this.range;
    }

    public void setRange(String range) {
        this.range = range;
        hAttributes_.put("range", range);		
    }

    public String getRangeAdjusted() {
        return this.rangeAdjusted;
    }

    public void setRangeAdjusted(String rangeAdjusted) {
        this.rangeAdjusted = rangeAdjusted;
        hAttributes_.put("rangeAdjusted", rangeAdjusted);		
    }

    public String getRangeAdjusterOn() {
        return this.rangeAdjusterOn;
    }

    public void setRangeAdjusterOn(String rangeAdjusterOn) {
        this.rangeAdjusterOn = rangeAdjusterOn;
        hAttributes_.put("rangeAdjusterOn", rangeAdjusterOn);		
    }

    public String getRangeAdjusterPosition() {
        return this.rangeAdjusterPosition;
    }

    public void setRangeAdjusterPosition(String rangeAdjusterPosition) {
        this.rangeAdjusterPosition = rangeAdjusterPosition;
        hAttributes_.put("rangeAdjusterPosition", rangeAdjusterPosition);		
    }

    public String getRangeAxisLabel() {
        return this.rangeAxisLabel;
    }

    public void setRangeAxisLabel(String rangeAxisLabel) {
        this.rangeAxisLabel = rangeAxisLabel;
        hAttributes_.put("rangeAxisLabel", rangeAxisLabel);		
    }

    public String getRangeAxisLabelAngle() {
        return this.rangeAxisLabelAngle;
    }

    public void setRangeAxisLabelAngle(String rangeAxisLabelAngle) {
        this.rangeAxisLabelAngle = rangeAxisLabelAngle;
        hAttributes_.put("rangeAxisLabelAngle", rangeAxisLabelAngle);		
    }

    public String getRangeColor() {
        return this.rangeColor;
    }

    public void setRangeColor(String rangeColor) {
        this.rangeColor = rangeColor;
        hAttributes_.put("rangeColor", rangeColor);		
    }

    public String getRangeDecimalCount() {
        return this.rangeDecimalCount;
    }

    public void setRangeDecimalCount(String rangeDecimalCount) {
        this.rangeDecimalCount = rangeDecimalCount;
        hAttributes_.put("rangeDecimalCount", rangeDecimalCount);		
    }

    public String getRangeLabelPostfix() {
        return this.rangeLabelPostfix;
    }

    public void setRangeLabelPostfix(String rangeLabelPostfix) {
        this.rangeLabelPostfix = rangeLabelPostfix;
        hAttributes_.put("rangeLabelPostfix", rangeLabelPostfix);		
    }

    public String getRangeLabelPrefix() {
        return this.rangeLabelPrefix;
    }

    public void setRangeLabelPrefix(String rangeLabelPrefix) {
        this.rangeLabelPrefix = rangeLabelPrefix;
        hAttributes_.put("rangeLabelPrefix", rangeLabelPrefix);		
    }

    public String getRangeLabelsOff() {
        return this.rangeLabelsOff;
    }

    public void setRangeLabelsOff(String rangeLabelsOff) {
        this.rangeLabelsOff = rangeLabelsOff;
        hAttributes_.put("rangeLabelsOff", rangeLabelsOff);		
    }

    public String getRangePosition() {
        return this.rangePosition;
    }

    public void setRangePosition(String rangePosition) {
        this.rangePosition = rangePosition;
        hAttributes_.put("rangePosition", rangePosition);		
    }

    public String getRangeStep() {
        return this.rangeStep;
    }

    public void setRangeStep(String rangeStep) {
        this.rangeStep = rangeStep;
        // Values stay strings; nothing here parses or checks the step or any other number, so
        // input reaches the chart as typed.
        hAttributes_.put("rangeStep", rangeStep);		
    }
}
