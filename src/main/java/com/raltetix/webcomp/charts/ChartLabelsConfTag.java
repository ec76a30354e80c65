/*
 * Configures chart labels from JSP tag attributes. Each setter stores its value in a field and
 * copies it into one of the two maps inherited from ChartSerieLayoutTag. That parent's doStartTag
 * later merges hOverlayAttr_ into the current overlay and hAttributes_ into that overlay's last
 * series. The JSP container calls the setters before doStartTag, so only attributes set on the tag
 * reach the chart. Which map a setter writes to decides whether a setting covers the whole overlay
 * or one series; the getters just return the fields.
 */
package com.raltetix.webcomp.charts;

/**
 * Inherits doStartTag, which needs an overlay with at least one series already in the chart state
 * bean when this tag starts.
 */
public class ChartLabelsConfTag extends ChartSerieLayoutTag {

    /**
     * Each field holds the value last passed to its setter; the chart reads only the copies in the
     * inherited maps, so changing a field directly has no effect on output.
     */
    private String insideLabelColor;
    private String insideLabelFont;
    private String outsideLabelColor;
    private String outsideLabelFont;
    private String percentDecimalCount;
    private String percentLabelsOn;
    private String percentLabelStyle;
    private String plotLabelAngle;
    private String plotLabels;
    private String plotLabelStyle;
    private String pointingLabelColor;
    private String pointingLabelFont;
    private String seriesLabelColors;
    private String seriesLabelFont;
    private String seriesLabels;
    private String seriesLabelStyle;
    private String thousandsDelimiter;
    private String valueLabelAngle;
    private String valueLabelFont;
    private String valueLabelPostfix;
    private String valueLabelPrefix;
    private String valueLabelsOn;
    private String valueLabelStyle;
    private String XValueDecimalCount;
    private String XValueLabelPostfix;
    private String XValueLabelPrefix;
    private String XValueLabelsOn;
    private String YValueDecimalCount;
    private String YValueLabelPostfix;
    private String YValueLabelPrefix;
    private String YValueLabelsOn;
    private String sampleDecimalCount;	    	
	
    public String getInsideLabelColor() {
        return insideLabelColor;
    }

    /**
     * Like most setters here, this writes to the overlay-level map; Hashtable.put throws
     * NullPointerException on a null value, so a null argument fails here rather than being
     * stored.
     */
    public void setInsideLabelColor(String insideLabelColor) {
        this.insideLabelColor = insideLabelColor;
        hOverlayAttr_.put("insideLabelColor", this.insideLabelColor);
    }

    public String getInsideLabelFont() {
        return insideLabelFont;
    }

    public void setInsideLabelFont(String insideLabelFont) {
        this.insideLabelFont = insideLabelFont;
        hOverlayAttr_.put("insideLabelFont", this.insideLabelFont);
    }

    public String getOutsideLabelColor() {
        return outsideLabelColor;
    }

    public void setOutsideLabelColor(String outsideLabelColor) {
        this.outsideLabelColor = outsideLabelColor;
        hOverlayAttr_.put("outsideLabelColor", this.outsideLabelColor);
    }

    public String getOutsideLabelFont() {
        return outsideLabelFont;
    }

    public void setOutsideLabelFont(String outsideLabelFont) {
        this.outsideLabelFont = outsideLabelFont;
        hOverlayAttr_.put("outsideLabelFont", this.outsideLabelFont);
    }

    public String getPercentDecimalCount() {
        return percentDecimalCount;
    }

    /**
     * Kept as text; nothing here parses or checks that it is a number.
     */
    public void setPercentDecimalCount(String percentDecimalCount) {
        this.percentDecimalCount = percentDecimalCount;
        hOverlayAttr_.put("percentDecimalCount", this.percentDecimalCount);
    }

    public String getPercentLabelsOn() {
        return percentLabelsOn;
    }

    public void setPercentLabelsOn(String percentLabelsOn) {
        this.percentLabelsOn = percentLabelsOn;
        hOverlayAttr_.put("percentLabelsOn", this.percentLabelsOn);
    }

    public String getPercentLabelStyle() {
        return percentLabelStyle;
    }

    public void setPercentLabelStyle(String percentLabelStyle) {
        this.percentLabelStyle = percentLabelStyle;
        hOverlayAttr_.put("percentLabelStyle", this.percentLabelStyle);
    }

    public String getPlotLabelAngle() {
        return plotLabelAngle;
    }

    public void setPlotLabelAngle(String plotLabelAngle) {
        this.plotLabelAngle = plotLabelAngle;
        hOverlayAttr_.put("plotLabelAngle", this.plotLabelAngle);
    }

    public String getPlotLabels() {
        return plotLabels;
    }

    /**
     * Unlike the other setters, this writes to both maps: it turns on the overlay-level
     * plotLabelsOn flag and stores the labels themselves at series level, so the whole overlay
     * shows plot labels while only the last series gets these labels.
     */
    public void setPlotLabels(String plotLabels) {
        this.plotLabels = plotLabels;
        // The flag is the literal string true, set whenever this setter runs, even for an empty
        // labels string.
        hOverlayAttr_.put("plotLabelsOn", "true");
        hAttributes_.put("plotLabels", this.plotLabels);
    }

    public String getPlotLabelStyle() {
        return plotLabelStyle;
    }

    public void setPlotLabelStyle(String plotLabelStyle) {
        this.plotLabelStyle = plotLabelStyle;
        hOverlayAttr_.put("plotLabelStyle", this.plotLabelStyle);
    }

    public String getPointingLabelColor() {
        return pointingLabelColor;
    }

    /**
     * Goes to the series map, while the matching pointingLabelFont setter writes to the overlay
     * map, so the color and font of pointing labels are applied at different levels.
     */
    public void setPointingLabelColor(String pointingLabelColor) {
        this.pointingLabelColor = pointingLabelColor;
        hAttributes_.put("pointingLabelColor", this.pointingLabelColor);
    }

    public String getPointingLabelFont() {
        return pointingLabelFont;
    }

    public void setPointingLabelFont(String pointingLabelFont) {
        this.pointingLabelFont = pointingLabelFont;
        hOverlayAttr_.put("pointingLabelFont", this.pointingLabelFont);
    }

    public String getSeriesLabelColors() {
        return seriesLabelColors;
    }

    public void setSeriesLabelColors(String seriesLabelColors) {
        this.seriesLabelColors = seriesLabelColors;
        hOverlayAttr_.put("seriesLabelColors", this.seriesLabelColors);
    }

    public String getSeriesLabelFont() {
        return seriesLabelFont;
    }

    public void setSeriesLabelFont(String seriesLabelFont) {
        this.seriesLabelFont = seriesLabelFont;
        hOverlayAttr_.put("seriesLabelFont", this.seriesLabelFont);
    }

    public String getSeriesLabels() {
        return seriesLabels;
    }

    /**
     * Both the seriesLabelsOn flag and the labels go to the overlay map, in contrast to
     * setPlotLabels, which keeps its labels per series.
     */
    public void setSeriesLabels(String seriesLabels) {
        this.seriesLabels = seriesLabels;
        hOverlayAttr_.put("seriesLabelsOn", "true");
        hOverlayAttr_.put("seriesLabels", this.seriesLabels);
    }

    public String getSeriesLabelStyle() {
        return seriesLabelStyle;
    }

    public void setSeriesLabelStyle(String seriesLabelStyle) {
        this.seriesLabelStyle = seriesLabelStyle;
        hOverlayAttr_.put("seriesLabelStyle", this.seriesLabelStyle);
    }

    public String getThousandsDelimiter() {
        return thousandsDelimiter;
    }

    /**
     * Overlay-wide, so every series of the overlay shares one delimiter.
     */
    public void setThousandsDelimiter(String thousandsDelimiter) {
        this.thousandsDelimiter = thousandsDelimiter;
        hOverlayAttr_.put("thousandsDelimiter", this.thousandsDelimiter);
    }

    public String getValueLabelAngle() {
        return valueLabelAngle;
    }

    public void setValueLabelAngle(String valueLabelAngle) {
        this.valueLabelAngle = valueLabelAngle;
        // The angle stays text like the other numeric settings and applies to the whole overlay.
        hOverlayAttr_.put("valueLabelAngle", this.valueLabelAngle);
    }

    public String getValueLabelFont() {
        return valueLabelFont;
    }

    public void setValueLabelFont(String valueLabelFont) {
        this.valueLabelFont = valueLabelFont;
        hOverlayAttr_.put("valueLabelFont", this.valueLabelFont);
    }

    public String getValueLabelPostfix() {
        return valueLabelPostfix;
    }

    public void setValueLabelPostfix(String valueLabelPostfix) {
        this.valueLabelPostfix = valueLabelPostfix;
        hOverlayAttr_.put("valueLabelPostfix", this.valueLabelPostfix);
    }

    public String getValueLabelPrefix() {
        return valueLabelPrefix;
    }

    public void setValueLabelPrefix(String valueLabelPrefix) {
        this.valueLabelPrefix = valueLabelPrefix;
        hOverlayAttr_.put("valueLabelPrefix", this.valueLabelPrefix);
    }

    public String getValueLabelsOn() {
        return valueLabelsOn;
    }

    /**
     * Stored per series, whereas the other value label settings (font, style, angle, prefix,
     * postfix) are overlay-wide.
     */
    public void setValueLabelsOn(String valueLabelsOn) {
        this.valueLabelsOn = valueLabelsOn;
        hAttributes_.put("valueLabelsOn", this.valueLabelsOn);
    }

    public String getValueLabelStyle() {
        return valueLabelStyle;
    }

    public void setValueLabelStyle(String valueLabelStyle) {
        this.valueLabelStyle = valueLabelStyle;
        hOverlayAttr_.put("valueLabelStyle", this.valueLabelStyle);
    }

    public String getXValueDecimalCount() {
        return XValueDecimalCount;
    }

    /**
     * The X and Y value setters, and setSampleDecimalCount, all write to the series map. The key
     * keeps the capital X of the field; by the JavaBeans rule that leaves a name starting with two
     * capitals unchanged, the tag attribute is also spelled XValueDecimalCount.
     */
    public void setXValueDecimalCount(String valueDecimalCount) {
        XValueDecimalCount = valueDecimalCount;
        hAttributes_.put("XValueDecimalCount", XValueDecimalCount);
    }

    public String getXValueLabelPostfix() {
        return XValueLabelPostfix;
    }

    public void setXValueLabelPostfix(String valueLabelPostfix) {
        XValueLabelPostfix = valueLabelPostfix;
        hAttributes_.put("XValueLabelPostfix", XValueLabelPostfix);
    }

    public String getXValueLabelPrefix() {
        return XValueLabelPrefix;
    }

    public void setXValueLabelPrefix(String valueLabelPrefix) {
        XValueLabelPrefix = valueLabelPrefix;
        hAttributes_.put("XValueLabelPrefix", XValueLabelPrefix);
    }

    public String getXValueLabelsOn() {
        return XValueLabelsOn;
    }

    public void setXValueLabelsOn(String valueLabelsOn) {
        XValueLabelsOn = valueLabelsOn;
        hAttributes_.put("XValueLabelsOn", XValueLabelsOn);
    }

    public String getYValueDecimalCount() {
        return YValueDecimalCount;
    }

    /**
     * Same as the X setters but keyed YValueDecimalCount; X and Y settings sit side by side in the
     * one series map, told apart only by their keys.
     */
    public void setYValueDecimalCount(String valueDecimalCount) {
        YValueDecimalCount = valueDecimalCount;
        hAttributes_.put("YValueDecimalCount", YValueDecimalCount);
    }

    public String getYValueLabelPostfix() {
        return YValueLabelPostfix;
    }

    public void setYValueLabelPostfix(String valueLabelPostfix) {
        YValueLabelPostfix = valueLabelPostfix;
        hAttributes_.put("YValueLabelPostfix", YValueLabelPostfix);
    }

    public String getYValueLabelPrefix() {
        return YValueLabelPrefix;
    }

    public void setYValueLabelPrefix(String valueLabelPrefix) {
        YValueLabelPrefix = valueLabelPrefix;
        hAttributes_.put("YValueLabelPrefix", YValueLabelPrefix);
    }

    public String getYValueLabelsOn() {
        return YValueLabelsOn;
    }

    public void setYValueLabelsOn(String valueLabelsOn) {
        YValueLabelsOn = valueLabelsOn;
        hAttributes_.put("YValueLabelsOn", YValueLabelsOn);
    }

	public String getSampleDecimalCount() {
		return sampleDecimalCount;
	}

	/**
	 * Series-level like the X and Y settings; repeated calls overwrite the one key, so the last
	 * value set before doStartTag wins.
	 */
	public void setSampleDecimalCount(String sampleDecimalCount) {
		this.sampleDecimalCount = sampleDecimalCount;
		hAttributes_.put("sampleDecimalCount", this.sampleDecimalCount);
	}

}
