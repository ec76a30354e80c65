/*
 * Contract for a chart built from a list of overlays, with its own id and an output type, each
 * read and set as strings.
 */
package com.raltetix.webcomp.charts;

import java.util.ArrayList;
import java.util.Iterator;

public interface Chart {
	
	public int addOverlay(Overlay overlay);
	
	public Overlay getOverlay(int index);
	
	public void setOutputType(String outputType);
	
	public String getOutputType();
	
	public void setChartId(String chartId);
	
	public String getChartId();
	
	public Iterator getOverlaysIterator();
	
	public ArrayList getOverlays();
	
}
