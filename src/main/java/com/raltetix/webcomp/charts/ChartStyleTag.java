/*
 * Collects chart styling options as strings and passes each one to an inherited attribute map as
 * soon as it is set. Every setter stores the value in its own field, which its getter returns, and
 * also puts it into either hAttributes_ or hOverlayAttr_ under a fixed key. The six bar and 3D
 * settings go to hOverlayAttr_, and all the others go to hAttributes_. No value is parsed or
 * checked here, so the map holds exactly the string the caller passed. Calling the same setter
 * again replaces the earlier entry under that key.
 */
package com.raltetix.webcomp.charts;

/**
 * Declares no map of its own: hAttributes_ and hOverlayAttr_ both come from ChartSerieLayoutTag,
 * and this class only adds entries to them.
 */
public class ChartStyleTag extends ChartSerieLayoutTag {

	//general layout options
	private String angle;
	private String graphInsets;
	private String depth;
	private String stackedOn;
	
	//value axis options
	private String	YValueLinesOn;
	private String	YValueLinesColor;
	private String	XValueLinesOn;
	private String	XValueLinesColor;
	
	 //bar/line chart options
	private String barWidth;
	private String lineWidth;
	private String lineStroke;
	private String barOutlineOff;
	
	//3D bars options
	private String mode3DOn;
	private String depth3D;
	
	//pie charts options
	private String pieRotationOn;
	private String detachedDistance;
	
	//intervals highlighting
	private String sampleHighlightOn;
	private String sampleHighlightStyle;
	private String sampleHighlightImage;
	private String sampleHighlightSize;
	private String sampleAxisRange;
	
	
	//other options
	private String connectedLinesOn;
	private String selectionStyle;
	
	private String detachedSlices;
	private String sliceSeperatorOn;
	private String sliceSeperatorColor;
	private String barAlignment;
	private String seriesLineOff;
	private String plotSize;
	private String plotStyle;
	private String plotImage;
	private String barType;
	
	
	public String getAngle() {
		return angle;
	}
	public void setAngle(String angle) {
		this.angle = angle;
		// The key is the property name itself, which holds for every hAttributes_ entry in this
		// class, from angle through YValueLinesOn.
		hAttributes_.put("angle", this.angle);
	}
	public String getBarAlignment() {
		return barAlignment;
	}
	public void setBarAlignment(String barAlignment) {
		this.barAlignment = barAlignment;
		// This is an overlay-level setting, so it goes to hOverlayAttr_ instead of hAttributes_,
		// under a key equal to the property name.
		hOverlayAttr_.put("barAlignment", this.barAlignment);
	}
	public String getBarOutlineOff() {
		return barOutlineOff;
	}
	public void setBarOutlineOff(String barOutlineOff) {
		this.barOutlineOff = barOutlineOff;
		hOverlayAttr_.put("barOutlineOff", this.barOutlineOff);
	}
	public String getBarType() {
		return barType;
	}
	public void setBarType(String barType) {
		this.barType = barType;
		hOverlayAttr_.put("barType", this.barType);
	}
	public String getBarWidth() {
		return barWidth;
	}
	public void setBarWidth(String barWidth) {
		this.barWidth = barWidth;
		// barWidth is grouped with the line options above, but it goes to hOverlayAttr_, while
		// lineWidth and lineStroke go to hAttributes_. Code reading the maps must look for it in
		// the overlay map.
		hOverlayAttr_.put("barWidth", this.barWidth);
	}
	public String getConnectedLinesOn() {
		return connectedLinesOn;
	}
	public void setConnectedLinesOn(String connectedLinesOn) {
		this.connectedLinesOn = connectedLinesOn;
		hAttributes_.put("connectedLinesOn", this.connectedLinesOn);
	}
	public String getDepth() {
		return depth;
	}
	public void setDepth(String depth) {
		this.depth = depth;
		hAttributes_.put("depth", this.depth);
	}
	public String getDetachedDistance() {
		return detachedDistance;
	}
	public void setDetachedDistance(String detachedDistance) {
		this.detachedDistance = detachedDistance;
		hAttributes_.put("detachedDistance", this.detachedDistance);
	}
	public String getDetachedSlices() {
		return detachedSlices;
	}
	public void setDetachedSlices(String detachedSlices) {
		this.detachedSlices = detachedSlices;
		hAttributes_.put("detachedSlices", this.detachedSlices);
	}
	public String getGraphInsets() {
		return graphInsets;
	}
	public void setGraphInsets(String graphInsets) {
		this.graphInsets = graphInsets;
		hAttributes_.put("graphInsets", this.graphInsets);
	}
	public String getLineStroke() {
		return lineStroke;
	}
	public void setLineStroke(String lineStroke) {
		this.lineStroke = lineStroke;
		hAttributes_.put("lineStroke", this.lineStroke);
	}
	public String getLineWidth() {
		return lineWidth;
	}
	public void setLineWidth(String lineWidth) {
		this.lineWidth = lineWidth;
		// The string is stored exactly as given. For example, "2" and "2.0" end up as different
		// map values, and any conversion happens wherever the map is read.
		hAttributes_.put("lineWidth", this.lineWidth);
	}
	public String getPieRotationOn() {
		return pieRotationOn;
	}
	public void setPieRotationOn(String pieRotationOn) {
		this.pieRotationOn = pieRotationOn;
		hAttributes_.put("pieRotationOn", this.pieRotationOn);
	}
	public String getPlotImage() {
		return plotImage;
	}
	public void setPlotImage(String plotImage) {
		this.plotImage = plotImage;
		hAttributes_.put("plotImage", this.plotImage);
	}
	public String getPlotSize() {
		return plotSize;
	}
	public void setPlotSize(String plotSize) {
		this.plotSize = plotSize;
		hAttributes_.put("plotSize", this.plotSize);
	}
	public String getPlotStyle() {
		return plotStyle;
	}
	public void setPlotStyle(String plotStyle) {
		this.plotStyle = plotStyle;
		hAttributes_.put("plotStyle", this.plotStyle);
	}
	public String getSampleAxisRange() {
		return sampleAxisRange;
	}
	public void setSampleAxisRange(String sampleAxisRange) {
		this.sampleAxisRange = sampleAxisRange;
		hAttributes_.put("sampleAxisRange", this.sampleAxisRange);
	}
	public String getSampleHighlightImage() {
		return sampleHighlightImage;
	}
	public void setSampleHighlightImage(String sampleHighlightImage) {
		this.sampleHighlightImage = sampleHighlightImage;
		hAttributes_.put("sampleHighlightImage", this.sampleHighlightImage);
	}
	public String getSampleHighlightOn() {
		return sampleHighlightOn;
	}
	public void setSampleHighlightOn(String sampleHighlightOn) {
		this.sampleHighlightOn = sampleHighlightOn;
		hAttributes_.put("sampleHighlightOn", this.sampleHighlightOn);
	}
	public String getSampleHighlightSize() {
		return sampleHighlightSize;
	}
	public void setSampleHighlightSize(String sampleHighlightSize) {
		this.sampleHighlightSize = sampleHighlightSize;
		hAttributes_.put("sampleHighlightSize", this.sampleHighlightSize);
	}
	public String getSampleHighlightStyle() {
		return sampleHighlightStyle;
	}
	public void setSampleHighlightStyle(String sampleHighlightStyle) {
		this.sampleHighlightStyle = sampleHighlightStyle;
		hAttributes_.put("sampleHighlightStyle", this.sampleHighlightStyle);
	}
	public String getSelectionStyle() {
		return selectionStyle;
	}
	public void setSelectionStyle(String selectionStyle) {
		this.selectionStyle = selectionStyle;
		hAttributes_.put("selectionStyle", this.selectionStyle);
	}
	public String getSeriesLineOff() {
		return seriesLineOff;
	}
	public void setSeriesLineOff(String seriesLineOff) {
		this.seriesLineOff = seriesLineOff;
		hAttributes_.put("seriesLineOff", this.seriesLineOff);
	}
	public String getSliceSeperatorColor() {
		return sliceSeperatorColor;
	}
	public void setSliceSeperatorColor(String sliceSeperatorColor) {
		this.sliceSeperatorColor = sliceSeperatorColor;
		// The key keeps the field's spelling, so anything reading the map must look up
		// sliceSeperatorColor exactly as written.
		hAttributes_.put("sliceSeperatorColor", this.sliceSeperatorColor);
	}
	public String getSliceSeperatorOn() {
		return sliceSeperatorOn;
	}
	public void setSliceSeperatorOn(String sliceSeperatorOn) {
		this.sliceSeperatorOn = sliceSeperatorOn;
		// Same spelling rule as the colour key: the entry is sliceSeperatorOn.
		hAttributes_.put("sliceSeperatorOn", this.sliceSeperatorOn);
	}
	public String getStackedOn() {
		return stackedOn;
	}
	public void setStackedOn(String stackedOn) {
		this.stackedOn = stackedOn;
		hAttributes_.put("stackedOn", this.stackedOn);
	}
	public String getXValueLinesColor() {
		return XValueLinesColor;
	}
	/**
	 * By the JavaBeans naming rule, a name whose first two letters are capitals keeps its case, so
	 * this property is XValueLinesColor, not xValueLinesColor. The parameter name does not affect
	 * that.
	 */
	public void setXValueLinesColor(String valueLinesColor) {
		XValueLinesColor = valueLinesColor;
		// The key keeps the leading capital X, matching the field rather than the parameter name.
		hAttributes_.put("XValueLinesColor", XValueLinesColor );
	}
	public String getXValueLinesOn() {
		return XValueLinesOn;
	}
	public void setXValueLinesOn(String valueLinesOn) {
		XValueLinesOn = valueLinesOn;
		// The key is XValueLinesOn, with the same capitalisation as the field.
		hAttributes_.put("XValueLinesOn", XValueLinesOn);
	}
	public String getYValueLinesColor() {
		return YValueLinesColor;
	}
	public void setYValueLinesColor(String valueLinesColor) {
		YValueLinesColor = valueLinesColor;
		hAttributes_.put("YValueLinesColor", YValueLinesColor );
	}
	public String getYValueLinesOn() {
		return YValueLinesOn;
	}
	public void setYValueLinesOn(String valueLinesOn) {
		YValueLinesOn = valueLinesOn;
		// This is the Y counterpart of setXValueLinesOn, and the same property naming and key
		// capitalisation apply.
		hAttributes_.put("YValueLinesOn", YValueLinesOn);
	}
	public String getDepth3D() {
		return depth3D;
	}
	public void setDepth3D(String depth3D) {
		this.depth3D = depth3D;
		// The key is 3DDepth, not the field name depth3D. It is one of only two entries whose key
		// differs from the property name, so anything reading hOverlayAttr_ must use 3DDepth.
		hOverlayAttr_.put("3DDepth", this.depth3D);
	}
	public String getMode3DOn() {
		return mode3DOn;
	}
	public void setMode3DOn(String mode3DOn) {
		this.mode3DOn = mode3DOn;
		// Like 3DDepth, this key reorders the field name: mode3DOn is stored as 3DModeOn in
		// hOverlayAttr_.
		hOverlayAttr_.put("3DModeOn", this.mode3DOn);
	}
	
}
