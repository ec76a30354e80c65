/*
 * Collects chart-wide display options that arrive as string attributes and copies each one into
 * the inherited table hChartAttr_, under a key that is the property name. Each setter first stores
 * its argument in a private field, which the matching getter returns, and then puts the same
 * string into the table. The table therefore holds only the attributes that were set, with the
 * last value given for each key. Every value stays raw text: colors, fonts, angles, counts and
 * on/off flags are neither parsed nor checked here. getHChartAttr_ hands out the live table, and
 * setHChartAttr_ swaps it, which changes where later setter calls write.
 */
package com.raltetix.webcomp.charts;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * ChartLayoutTag supplies hChartAttr_. Every setter below dereferences it, so it must be non-null
 * before any setter runs.
 */
public class ChartAttributesTag extends ChartLayoutTag {
    private final static Logger logger_ = Logger.getLogger(ChartAttributesTag.class);
    /**
     * Kept apart from background: the two are written under different keys, chartBackground and
     * background, so setting one never overwrites the other.
     */
    private String chartBackground;

    /**
     * Each of these fields only caches its setter's argument for the matching getter. Within this
     * class nothing else reads them, so the value passed on to other code is the table entry.
     */
    private String background;
    private String sampleLabels;
    private String sampleLabelColors;
    private String sampleLabelSelectionColor;
    private String sampleLabelStyle;
    private String sampleLabelFont;
    private String sampleLabelAngle;
    private String sampleAxisLabel;
    private String sampleAxisLabelAngle;
    private String sampleAxisLabelFont;
    private String sampleScrollerOn;
    private String visibleSamples;
    private String legendOn;
    private String legendLabels;
    private String legendPosition;
    private String legendColumns;
    private String legendReverseOn;
    private String legendFont;
    private String legendColors;
    private String legendImage;
    private String zoomOn;
    private String valueLinesOn;
    private String valueLinesColor;
    private String maxValueLineCount;
    private String maxXValueLineCount;
    private String maxYValueLineCount;
    private String defaultGridLinesColor;
    private String defaultGridLinesOn;
    private String gridAdjustmentOn;
    private String gridImage;
    private String gridLineColors;
    private String gridLines;
    private String gridLinesColor;
    private String rangeAxisLabelFont;
    private String rangeLabelFont;
    private String chartTitle;
    private String titleFont;
    private String barLabels;
    private String barLabelsOn;
    private String barLabelColors;
    private String barLabelStyle;
    private String barLabelFont;
    private String barLabelAngle;
    private String autoLabelSpacingOn;
    private String labelDelimiter;
    private String floatingLabelFont;
    private String floatingOnLegendOff;
    private String font;
    private String locale;
    private String pieLabelFont;
    private String pieLabelsOn;
    /**
     * These names start with two capitals, and the JavaBeans rule does not decapitalize such
     * names. The property, and the table key its setter uses, is therefore XAxisColor, not
     * xAxisColor.
     */
    private String XAxisColor;
    private String XAxisOn;
    private String XRangeDecimalCount;
    private String XRangeLabelAngle;
    private String XRangeLabels;
    private String YAxisColor;
    private String YAxisOn;
    private String YRangeDecimalCount;


    /**
     * Adds no setup of its own; any initial content of hChartAttr_ comes from ChartLayoutTag.
     */
    public ChartAttributesTag() {
        super();
    }

    public String getBackground() {
        return background;
    }

    /**
     * The setters all follow this shape: assign the field, then put the value under a literal key.
     * Hashtable rejects null values, so a null argument throws NullPointerException after the
     * field is already assigned, and the field and the table then disagree.
     */
    public void setBackground(String background) {
        this.background = background;
        hChartAttr_.put("background", this.background);
    }


    public String getLegendColors() {
        return legendColors;
    }

    /**
     * A second call replaces the earlier entry, because put overwrites the value stored under an
     * existing key. For example, setLegendColors("red") followed by setLegendColors("blue") leaves
     * legendColors=blue.
     */
    public void setLegendColors(String legendColors) {
        this.legendColors = legendColors;
        hChartAttr_.put("legendColors", legendColors);
    }

    public String getLegendColumns() {
        return legendColumns;
    }

    public void setLegendColumns(String legendColumns) {
        this.legendColumns = legendColumns;
        hChartAttr_.put("legendColumns", legendColumns);
    }


    public String getLegendFont() {
        return legendFont;
    }

    public void setLegendFont(String legendFont) {
        this.legendFont = legendFont;
        hChartAttr_.put("legendFont", legendFont);
    }

    public String getLegendImage() {
        return legendImage;
    }

    public void setLegendImage(String legendImage) {
        this.legendImage = legendImage;
        hChartAttr_.put("legendImage", legendImage);
    }

    public String getLegendLabels() {
        return legendLabels;
    }

    public void setLegendLabels(String legendLabels) {
        this.legendLabels = legendLabels;
        hChartAttr_.put("legendLabels", legendLabels);
    }

    public String getLegendOn() {
        return legendOn;
    }

    /**
     * The flag is stored exactly as given, for example "true" or "false". There is no conversion
     * or validation, so any string reaches the table.
     */
    public void setLegendOn(String legendOn) {
        this.legendOn = legendOn;
        hChartAttr_.put("legendOn", legendOn);
    }

    public String getLegendPosition() {
        return legendPosition;
    }

    public void setLegendPosition(String legendPosition) {
        this.legendPosition = legendPosition;
        hChartAttr_.put("legendPosition", legendPosition);
    }

    public String getLegendReverseOn() {
        return legendReverseOn;
    }

    public void setLegendReverseOn(String legendReverseOn) {
        this.legendReverseOn = legendReverseOn;
        hChartAttr_.put("legendReverseOn", legendReverseOn);
    }


    public String getSampleAxisLabel() {
        return sampleAxisLabel;
    }

    public void setSampleAxisLabel(String sampleAxisLabel) {
        this.sampleAxisLabel = sampleAxisLabel;
        hChartAttr_.put("sampleAxisLabel", sampleAxisLabel);
    }

    public String getSampleAxisLabelAngle() {
        return sampleAxisLabelAngle;
    }

    public void setSampleAxisLabelAngle(String sampleAxisLabelAngle) {
        this.sampleAxisLabelAngle = sampleAxisLabelAngle;
        hChartAttr_.put("sampleAxisLabelAngle", sampleAxisLabelAngle);
    }


    public String getSampleAxisLabelFont() {
        return sampleAxisLabelFont;
    }

    public void setSampleAxisLabelFont(String sampleAxisLabelFont) {
        this.sampleAxisLabelFont = sampleAxisLabelFont;
        hChartAttr_.put("sampleAxisLabelFont", sampleAxisLabelFont);
    }


    public String getSampleLabelAngle() {
        return sampleLabelAngle;
    }

    public void setSampleLabelAngle(String sampleLabelAngle) {
        this.sampleLabelAngle = sampleLabelAngle;
        hChartAttr_.put("sampleLabelAngle", sampleLabelAngle);
    }


    public String getSampleLabelColors() {
        return sampleLabelColors;
    }

    public void setSampleLabelColors(String sampleLabelColors) {
        this.sampleLabelColors = sampleLabelColors;
        hChartAttr_.put("sampleLabelColors", sampleLabelColors);
    }


    public String getSampleLabelFont() {
        return sampleLabelFont;
    }

    public void setSampleLabelFont(String sampleLabelFont) {
        this.sampleLabelFont = sampleLabelFont;
        hChartAttr_.put("sampleLabelFont", sampleLabelFont);
    }

    public String getSampleLabels() {
        return sampleLabels;
    }

    /**
     * Besides the labels, this also records sampleLabelsOn="true", so supplying labels switches
     * them on. For example, setSampleLabels("Q1,Q2") leaves two entries: sampleLabels=Q1,Q2 and
     * sampleLabelsOn=true. No code here writes sampleLabelsOn as false, and there is no field for
     * it, so the getters cannot report that flag.
     */
    public void setSampleLabels(String sampleLabels) {
        this.sampleLabels = sampleLabels;
        hChartAttr_.put("sampleLabels", sampleLabels);
        hChartAttr_.put("sampleLabelsOn", "true");
    }

    public String getSampleLabelSelectionColor() {
        return sampleLabelSelectionColor;
    }

    public void setSampleLabelSelectionColor(String sampleLabelSelectionColor) {
        this.sampleLabelSelectionColor = sampleLabelSelectionColor;
        hChartAttr_.put("sampleLabelSelectionColor", sampleLabelSelectionColor);
    }


    public String getSampleLabelStyle() {
        return sampleLabelStyle;
    }

    public void setSampleLabelStyle(String sampleLabelStyle) {
        this.sampleLabelStyle = sampleLabelStyle;
        hChartAttr_.put("sampleLabelStyle", sampleLabelStyle);
    }


    public String getSampleScrollerOn() {
        return sampleScrollerOn;
    }

    public void setSampleScrollerOn(String sampleScrollerOn) {
        this.sampleScrollerOn = sampleScrollerOn;
        hChartAttr_.put("sampleScrollerOn", this.sampleScrollerOn);
    }

    public String getZoomOn() {
        return zoomOn;
    }

    public void setZoomOn(String zoomOn) {
        this.zoomOn = zoomOn;
        hChartAttr_.put("zoomOn", this.zoomOn);
    }


    public String getVisibleSamples() {
        return visibleSamples;
    }

    /**
     * Stored whether or not sampleScrollerOn was set; this class enforces no relation between the
     * two keys.
     */
    public void setVisibleSamples(String visibleSamples) {
        this.visibleSamples = visibleSamples;
        hChartAttr_.put("visibleSamples", this.visibleSamples);
    }


    public String getValueLinesOn() {
        return valueLinesOn;
    }

    public void setValueLinesOn(String valueLinesOn) {
        this.valueLinesOn = valueLinesOn;
        hChartAttr_.put("valueLinesOn", this.valueLinesOn);
    }


    public String getValueLinesColor() {
        return valueLinesColor;
    }

    public void setValueLinesColor(String valueLinesColor) {
        this.valueLinesColor = valueLinesColor;
        hChartAttr_.put("valueLinesColor", this.valueLinesColor);
    }


    public String getMaxValueLineCount() {
        return maxValueLineCount;
    }

    /**
     * Counts stay strings: an entry such as "10" is not checked to be a number, and no range check
     * happens here.
     */
    public void setMaxValueLineCount(String maxValueLineCount) {
        this.maxValueLineCount = maxValueLineCount;
        hChartAttr_.put("maxValueLineCount", this.maxValueLineCount);
    }

    public String getMaxXValueLineCount() {
        return maxXValueLineCount;
    }

    /**
     * The X and Y variants use their own keys next to maxValueLineCount. All three can be present
     * together, and this class picks no precedence among them.
     */
    public void setMaxXValueLineCount(String maxXValueLineCount) {
        this.maxXValueLineCount = maxXValueLineCount;
        hChartAttr_.put("maxXValueLineCount", this.maxXValueLineCount);
    }

    public String getMaxYValueLineCount() {
        return maxYValueLineCount;
    }

    public void setMaxYValueLineCount(String maxYValueLineCount) {
        this.maxYValueLineCount = maxYValueLineCount;
        hChartAttr_.put("maxYValueLineCount", this.maxYValueLineCount);
    }

    public String getDefaultGridLinesColor() {
        return defaultGridLinesColor;
    }

    /**
     * defaultGridLinesColor, gridLinesColor and gridLineColors are three separate keys, so setting
     * one of them leaves the others untouched.
     */
    public void setDefaultGridLinesColor(String defaultGridLinesColor) {
        this.defaultGridLinesColor = defaultGridLinesColor;
        hChartAttr_.put("defaultGridLinesColor", this.defaultGridLinesColor);
    }


    public String getDefaultGridLinesOn() {
        return defaultGridLinesOn;
    }

    public void setDefaultGridLinesOn(String defaultGridLinesOn) {
        this.defaultGridLinesOn = defaultGridLinesOn;
        hChartAttr_.put("defaultGridLinesOn", this.defaultGridLinesOn);
    }


    public String getGridAdjustmentOn() {
        return gridAdjustmentOn;
    }

    public void setGridAdjustmentOn(String gridAdjustmentOn) {
        this.gridAdjustmentOn = gridAdjustmentOn;
        hChartAttr_.put("gridAdjustmentOn", this.gridAdjustmentOn);
    }


    public String getGridImage() {
        return gridImage;
    }

    public void setGridImage(String gridImage) {
        this.gridImage = gridImage;
        hChartAttr_.put("gridImage", this.gridImage);
    }


    public String getGridLineColors() {
        return gridLineColors;
    }

    /**
     * Differs from gridLinesColor below by one letter; each setter writes only its own key.
     */
    public void setGridLineColors(String gridLineColors) {
        this.gridLineColors = gridLineColors;
        hChartAttr_.put("gridLineColors", this.gridLineColors);
    }


    public String getGridLines() {
        return gridLines;
    }

    public void setGridLines(String gridLines) {
        this.gridLines = gridLines;
        hChartAttr_.put("gridLines", this.gridLines);
    }


    public String getGridLinesColor() {
        return gridLinesColor;
    }

    public void setGridLinesColor(String gridLinesColor) {
        this.gridLinesColor = gridLinesColor;
        hChartAttr_.put("gridLinesColor", this.gridLinesColor);
    }


    public String getRangeAxisLabelFont() {
        return rangeAxisLabelFont;
    }

    public void setRangeAxisLabelFont(String rangeAxisLabelFont) {
        this.rangeAxisLabelFont = rangeAxisLabelFont;
        hChartAttr_.put("rangeAxisLabelFont", this.rangeAxisLabelFont);
    }


    public String getRangeLabelFont() {
        return rangeLabelFont;
    }

    public void setRangeLabelFont(String rangeLabelFont) {
        this.rangeLabelFont = rangeLabelFont;
        hChartAttr_.put("rangeLabelFont", this.rangeLabelFont);
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
        hChartAttr_.put("chartTitle", this.chartTitle);
    }

    public String getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(String titleFont) {
        this.titleFont = titleFont;
        hChartAttr_.put("titleFont", this.titleFont);
    }


    public String getBarLabelAngle() {
        return barLabelAngle;
    }

    public void setBarLabelAngle(String barLabelAngle) {
        this.barLabelAngle = barLabelAngle;
        hChartAttr_.put("barLabelAngle", this.barLabelAngle);
    }


    public String getBarLabelColors() {
        return barLabelColors;
    }

    public void setBarLabelColors(String barLabelColors) {
        this.barLabelColors = barLabelColors;
        hChartAttr_.put("barLabelColors", this.barLabelColors);
    }


    public String getBarLabelFont() {
        return barLabelFont;
    }

    public void setBarLabelFont(String barLabelFont) {
        this.barLabelFont = barLabelFont;
        hChartAttr_.put("barLabelFont", this.barLabelFont);
    }


    public String getBarLabels() {
        return barLabels;
    }

    /**
     * Unlike setSampleLabels, this does not switch anything on. barLabelsOn is written only by
     * setBarLabelsOn.
     */
    public void setBarLabels(String barLabels) {
        this.barLabels = barLabels;
        hChartAttr_.put("barLabels", this.barLabels);
    }


    public String getBarLabelsOn() {
        return barLabelsOn;
    }

    public void setBarLabelsOn(String barLabelsOn) {
        this.barLabelsOn = barLabelsOn;
        hChartAttr_.put("barLabelsOn", this.barLabelsOn);
    }


    public String getBarLabelStyle() {
        return barLabelStyle;
    }

    public void setBarLabelStyle(String barLabelStyle) {
        this.barLabelStyle = barLabelStyle;
        hChartAttr_.put("barLabelStyle", this.barLabelStyle);
    }


    public String getAutoLabelSpacingOn() {
        return autoLabelSpacingOn;
    }

    public void setAutoLabelSpacingOn(String autoLabelSpacingOn) {
        this.autoLabelSpacingOn = autoLabelSpacingOn;
        hChartAttr_.put("autoLabelSpacingOn", this.autoLabelSpacingOn);
    }


    public String getLabelDelimiter() {
        return labelDelimiter;
    }

    /**
     * Only stored. Nothing in this class splits a label list with it, so sampleLabels,
     * legendLabels and barLabels each enter the table as the single string given.
     */
    public void setLabelDelimiter(String labelDelimiter) {
        this.labelDelimiter = labelDelimiter;
        hChartAttr_.put("labelDelimiter", this.labelDelimiter);
    }


    public String getFloatingLabelFont() {
        return floatingLabelFont;
    }

    public void setFloatingLabelFont(String floatingLabelFont) {
        this.floatingLabelFont = floatingLabelFont;
        hChartAttr_.put("floatingLabelFont", this.floatingLabelFont);
    }


    public String getFloatingOnLegendOff() {
        return floatingOnLegendOff;
    }

    public void setFloatingOnLegendOff(String floatingOnLegendOff) {
        this.floatingOnLegendOff = floatingOnLegendOff;
        hChartAttr_.put("floatingOnLegendOff", this.floatingOnLegendOff);
    }

    public String getFont() {
        return font;
    }

    /**
     * The general font goes under its own key, separate from legendFont, titleFont and the other
     * specific font keys. This class does not make one override another.
     */
    public void setFont(String font) {
        this.font = font;
        hChartAttr_.put("font", this.font);
    }


    public String getLocale() {
        return locale;
    }

    /**
     * Kept as the given string; no Locale object is built here.
     */
    public void setLocale(String locale) {
        this.locale = locale;
        hChartAttr_.put("locale", this.locale);
    }


    public String getPieLabelFont() {
        return pieLabelFont;
    }

    public void setPieLabelFont(String pieLabelFont) {
        this.pieLabelFont = pieLabelFont;
        hChartAttr_.put("pieLabelFont", this.pieLabelFont);
    }


    public String getPieLabelsOn() {
        return pieLabelsOn;
    }

    public void setPieLabelsOn(String pieLabelsOn) {
        this.pieLabelsOn = pieLabelsOn;
        hChartAttr_.put("pieLabelsOn", this.pieLabelsOn);
    }

    public String getChartBackground() {
        return chartBackground;
    }

    public void setChartBackground(String chartBackground) {
        this.chartBackground = chartBackground;
        hChartAttr_.put("chartBackground", this.chartBackground);
    }

    /**
     * Returns the table itself, not a copy. Entries added through the result are seen by anything
     * else holding the table, and later setters write into the same object.
     */
    public Hashtable getHChartAttr_() {
        return hChartAttr_;
    }

    /**
     * Replaces the reference without copying entries. Values set earlier stay only in the old
     * table while the fields keep them, so getters and table can disagree until each setter runs
     * again. Passing null makes every later setter throw NullPointerException.
     */
    public void setHChartAttr_(Hashtable chartAttr_) {
        hChartAttr_ = chartAttr_;
    }

    public String getXAxisColor() {
        return XAxisColor;
    }

    /**
     * The parameter drops the X prefix, but the field assigned and the key written are both
     * XAxisColor.
     */
    public void setXAxisColor(String axisColor) {
        XAxisColor = axisColor;
        hChartAttr_.put("XAxisColor", XAxisColor);
    }

    public String getXAxisOn() {
        return XAxisOn;
    }

    public void setXAxisOn(String axisOn) {
        XAxisOn = axisOn;
        hChartAttr_.put("XAxisOn", XAxisOn);
    }

    public String getXRangeDecimalCount() {
        return XRangeDecimalCount;
    }

    /**
     * A decimal count kept as text, for example "2"; nothing checks that it is a non-negative
     * integer.
     */
    public void setXRangeDecimalCount(String rangeDecimalCount) {
        XRangeDecimalCount = rangeDecimalCount;
        hChartAttr_.put("XRangeDecimalCount", XRangeDecimalCount);
    }

    public String getXRangeLabelAngle() {
        return XRangeLabelAngle;
    }

    public void setXRangeLabelAngle(String rangeLabelAngle) {
        XRangeLabelAngle = rangeLabelAngle;
        hChartAttr_.put("XRangeLabelAngle", XRangeLabelAngle);
    }

    public String getXRangeLabels() {
        return XRangeLabels;
    }

    public void setXRangeLabels(String rangeLabels) {
        XRangeLabels = rangeLabels;
        hChartAttr_.put("XRangeLabels", XRangeLabels);
    }

    public String getYAxisColor() {
        return YAxisColor;
    }

    /**
     * Same shape as the X setters. The Y side has no counterparts to XRangeLabelAngle or
     * XRangeLabels here, so those keys exist only for X.
     */
    public void setYAxisColor(String axisColor) {
        YAxisColor = axisColor;
        hChartAttr_.put("YAxisColor", YAxisColor);
    }

    public String getYAxisOn() {
        return YAxisOn;
    }

    public void setYAxisOn(String axisOn) {
        YAxisOn = axisOn;
        hChartAttr_.put("YAxisOn", YAxisOn);
    }

    public String getYRangeDecimalCount() {
        return YRangeDecimalCount;
    }

    public void setYRangeDecimalCount(String rangeDecimalCount) {
        YRangeDecimalCount = rangeDecimalCount;
        hChartAttr_.put("YRangeDecimalCount", YRangeDecimalCount);
    }
}
