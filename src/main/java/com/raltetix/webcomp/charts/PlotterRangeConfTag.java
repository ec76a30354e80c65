/*
 * Collects range and axis-label settings for the four sides of a plotter as tag attributes. Each
 * setter keeps the value in its own field and also copies it into the inherited hChartAttr_ table
 * under a fixed key, so the table carries the settings onward. The getters read only the fields.
 * Values are stored as text exactly as given, with no parsing or checks.
 */
package com.raltetix.webcomp.charts;

import java.util.Hashtable;

import org.apache.log4j.Logger;

	public class PlotterRangeConfTag extends ChartLayoutTag {

		private final static Logger logger_ = Logger.getLogger(PlotterRangeConfTag.class);
	
		/**
		 * Each of these has a key in hChartAttr_ equal to its own name, written by its setter.
		 */
		private String rangeAdjusterOn_right;
		private String rangeAdjusterOn_left;
		private String rangeAdjusterOn_top;
		private String rangeAdjusterOn_bottom;
		private String rangeAxisLabel_right;
		private String rangeAxisLabel_left;
		private String rangeAxisLabel_top;
		private String rangeAxisLabel_bottom;
		private String rangeAxisLabelAngle_right;
		private String rangeAxisLabelAngle_left;
		private String rangeAxisLabelAngle_top;
		private String rangeAxisLabelAngle_bottom;
		private String rangeOn;
		/**
		 * These four use capitalized keys such as XLowerRange in hChartAttr_, which differ from
		 * the field names, so code that reads the table must use those keys.
		 */
		private String xLowerRange;
		private String xUpperRange;
		private String yLowerRange;
		private String yUpperRange;

		/**
		 * @return the xLowerRange
		 */
		public String getXLowerRange() {
			return xLowerRange;
		}

		/**
		 * @param lowerRange
		 *            the xLowerRange to set
		 */
		public void setXLowerRange(String lowerRange) {
			xLowerRange = lowerRange;
			// Hashtable rejects null values, so passing null here throws NullPointerException
			// after the field has already been set.
			hChartAttr_.put("XLowerRange", xLowerRange);
		}

		/**
		 * @return the xUpperRange
		 */
		public String getXUpperRange() {
			return xUpperRange;
		}

		/**
		 * @param upperRange
		 *            the xUpperRange to set
	         */
		public void setXUpperRange(String upperRange) {
			xUpperRange = upperRange;
			// A later call for the same attribute replaces the earlier table entry instead of
			// adding a second one.
			hChartAttr_.put("XUpperRange", xUpperRange);
		}

		/**
		 * @return the yLowerRange
		 */
		public String getYLowerRange() {
			return yLowerRange;
		}

		/**
		 * @param lowerRange
		 *            the yLowerRange to set
		 */
		public void setYLowerRange(String lowerRange) {
			yLowerRange = lowerRange;
			hChartAttr_.put("YLowerRange", yLowerRange);
		}

		/**
		 * @return the yUpperRange
		 */
		public String getYUpperRange() {
			return yUpperRange;
		}

		/**
		 * @param upperRange
		 *            the yUpperRange to set
		 */
		public void setYUpperRange(String upperRange) {
			yUpperRange = upperRange;
			hChartAttr_.put("YUpperRange", yUpperRange);
		}

		public String getRangeAdjusterOn_bottom() {
			return rangeAdjusterOn_bottom;
		}

		/**
		 * The field is set first, then the table entry under rangeAdjusterOn_bottom, the same
		 * order as the range setters.
		 */
		public void setRangeAdjusterOn_bottom(String rangeAdjusterOn_bottom) {
			this.rangeAdjusterOn_bottom = rangeAdjusterOn_bottom;
			hChartAttr_.put("rangeAdjusterOn_bottom", rangeAdjusterOn_bottom);
		}

		public String getRangeAdjusterOn_left() {
			return rangeAdjusterOn_left;
		}

		public void setRangeAdjusterOn_left(String rangeAdjusterOn_left) {
			this.rangeAdjusterOn_left = rangeAdjusterOn_left;
			hChartAttr_.put("rangeAdjusterOn_left", rangeAdjusterOn_left);
		}

		public String getRangeAdjusterOn_right() {
			return rangeAdjusterOn_right;
		}

		public void setRangeAdjusterOn_right(String rangeAdjusterOn_right) {
			this.rangeAdjusterOn_right = rangeAdjusterOn_right;
			hChartAttr_.put("rangeAdjusterOn_right", rangeAdjusterOn_right);
		}

		public String getRangeAdjusterOn_top() {
			return rangeAdjusterOn_top;
		}

		public void setRangeAdjusterOn_top(String rangeAdjusterOn_top) {
			this.rangeAdjusterOn_top = rangeAdjusterOn_top;
			hChartAttr_.put("rangeAdjusterOn_top", rangeAdjusterOn_top);
		}

		public String getRangeAxisLabel_bottom() {
			return rangeAxisLabel_bottom;
		}

		public void setRangeAxisLabel_bottom(String rangeAxisLabel_bottom) {
			this.rangeAxisLabel_bottom = rangeAxisLabel_bottom;
			hChartAttr_.put("rangeAxisLabel_bottom", rangeAxisLabel_bottom);
		}

		public String getRangeAxisLabel_left() {
			return rangeAxisLabel_left;
		}

		public void setRangeAxisLabel_left(String rangeAxisLabel_left) {
			this.rangeAxisLabel_left = rangeAxisLabel_left;
			hChartAttr_.put("rangeAxisLabel_left", rangeAxisLabel_left);
		}

		public String getRangeAxisLabel_right() {
			return rangeAxisLabel_right;
		}

		public void setRangeAxisLabel_right(String rangeAxisLabel_right) {
			this.rangeAxisLabel_right = rangeAxisLabel_right;
			hChartAttr_.put("rangeAxisLabel_right", rangeAxisLabel_right);
		}

		public String getRangeAxisLabel_top() {
			return rangeAxisLabel_top;
		}

		public void setRangeAxisLabel_top(String rangeAxisLabel_top) {
			this.rangeAxisLabel_top = rangeAxisLabel_top;
			hChartAttr_.put("rangeAxisLabel_top", rangeAxisLabel_top);
		}

		public String getRangeAxisLabelAngle_bottom() {
			return rangeAxisLabelAngle_bottom;
		}

		/**
		 * Angles are kept as strings; nothing here checks that they are numeric.
		 */
		public void setRangeAxisLabelAngle_bottom(
				String rangeAxisLabelAngle_bottom) {
			this.rangeAxisLabelAngle_bottom = rangeAxisLabelAngle_bottom;
			hChartAttr_.put("rangeAxisLabelAngle_bottom", rangeAxisLabelAngle_bottom);
		}

		public String getRangeAxisLabelAngle_left() {
			return rangeAxisLabelAngle_left;
		}

		public void setRangeAxisLabelAngle_left(String rangeAxisLabelAngle_left) {
			this.rangeAxisLabelAngle_left = rangeAxisLabelAngle_left;
			hChartAttr_.put("rangeAxisLabelAngle_left", rangeAxisLabelAngle_left);
		}

		public String getRangeAxisLabelAngle_right() {
			return rangeAxisLabelAngle_right;
		}

		public void setRangeAxisLabelAngle_right(String rangeAxisLabelAngle_right) {
			this.rangeAxisLabelAngle_right = rangeAxisLabelAngle_right;
			hChartAttr_.put("rangeAxisLabelAngle_right", rangeAxisLabelAngle_right);
		}

		public String getRangeAxisLabelAngle_top() {
			return rangeAxisLabelAngle_top;
		}

		public void setRangeAxisLabelAngle_top(String rangeAxisLabelAngle_top) {
			this.rangeAxisLabelAngle_top = rangeAxisLabelAngle_top;
			hChartAttr_.put("rangeAxisLabelAngle_top", rangeAxisLabelAngle_top);
		}

		public String getRangeOn() {
			return rangeOn;
		}

		public void setRangeOn(String rangeOn) {
			// rangeOn goes into the table on its own; setting it neither adds nor removes the four
			// range values.
			this.rangeOn = rangeOn;
			hChartAttr_.put("rangeOn", rangeOn);
		}

		/**
		 * @return the logger_
		 */
		public static Logger getLogger_() {
			return logger_;
		}

		/**
		 * @return the chartAttr_
		 */
		public Hashtable getHChartAttr_() {
			// Returns the live table, so entries changed through it and entries written by the
			// setters are the same.
			return hChartAttr_;
		}

		/**
		 * @param chartAttr_ the chartAttr_ to set
		 */
		public void setHChartAttr_(Hashtable chartAttr_) {
			// Replacing the table hides every entry written by earlier setter calls: a later
			// setXLowerRange writes only into the new table, while the fields keep their values.
			// Order matters, so call this before the attribute setters whose entries must end up
			// in this table.
			this.hChartAttr_ = chartAttr_;
		}

}
