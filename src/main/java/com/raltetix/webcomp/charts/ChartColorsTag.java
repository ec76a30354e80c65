/*
 * Gathers series color attributes and writes each one into the inherited hOverlayAttr_ under its
 * property name, keeping a copy in a private field for the matching getter. setSampleColors also
 * sets multiColorOn to "true", so per-sample colors switch multi-color mode on; every other setter
 * writes only its own key.
 */
package com.raltetix.webcomp.charts;

public class ChartColorsTag extends ChartSerieLayoutTag {
    private String barOutlineColor;
    private String chartForeground;
    private String foreground;
    private String sampleColors;
    private String seriesColors;

    public ChartColorsTag() {
        super();
    }

    public String getBarOutlineColor() {
        return barOutlineColor;
    }

    public void setBarOutlineColor(String barOutlineColor) {
        this.barOutlineColor = barOutlineColor;
        hOverlayAttr_.put("barOutlineColor", this.barOutlineColor);
    }

    public String getChartForeground() {
        return chartForeground;
    }

    public void setChartForeground(String chartForeground) {
        this.chartForeground = chartForeground;
        hOverlayAttr_.put("chartForeground", this.chartForeground);
    }


    public String getForeground() {
        return foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
        hOverlayAttr_.put("foreground", this.foreground);
    }

    public String getSampleColors() {
        return sampleColors;
    }

    /**
     * For example, setSampleColors("red,blue") leaves sampleColors=red,blue and multiColorOn=true.
     * No code here resets multiColorOn.
     */
    public void setSampleColors(String sampleColors) {
        this.sampleColors = sampleColors;
        hOverlayAttr_.put("sampleColors", sampleColors);
        hOverlayAttr_.put("multiColorOn", "true");
    }

    public String getSeriesColors() {
        return seriesColors;
    }

    public void setSeriesColors(String seriesColors) {
        this.seriesColors = seriesColors;
        hOverlayAttr_.put("seriesColors", this.seriesColors);
    }
}
