/*
 * Holds one chart's state: its id, output type, a cached chart string, chart-wide attributes, and
 * lists of overlays, ranges and labels. Each list is created on its first add. Every add returns
 * the new item's index, which the matching get method uses to fetch it back.
 */
package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.AbstractComponentStateBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class ChartStateBean extends AbstractComponentStateBean implements Chart {

    private String sChartId_ = new String();
    /**
     * The three lists stay null until their first add, so before that getOverlays, getRanges and
     * getLabels return null and the get and iterator methods throw NullPointerException.
     */
    private ArrayList oOverlays_;
    private String sOutputType_ = new String();
    private String sCachedChart;
    private Hashtable hChartAttr_ = new Hashtable();
    private ArrayList oRanges_;
    private ArrayList oLabels_;
	
    public ChartStateBean(String sChartId, String sOutputType){
        this.sChartId_ = sChartId;
        this.sOutputType_ = sOutputType;
    }
	
    public int addOverlay(Overlay oOverlay) {
        if (oOverlays_ == null) {
            oOverlays_ = new ArrayList();
        }

        oOverlays_.add(oOverlay);
        // Index of the item just added: the first call returns 0, the third returns 2; addRange
        // and addLabel follow the same pattern.
        return oOverlays_.size() - 1;
    }

    public Overlay getOverlay(int iOverlayId) {
        return (Overlay) oOverlays_.get(iOverlayId);
    }
    
    public int addRange(ChartObject oRange) {
        if (oRanges_ == null) {
            oRanges_ = new ArrayList();
        }

        oRanges_.add(oRange);
        return oRanges_.size() - 1;
    }

    public ChartObject getRange(int iRangeId) {
        return (ChartObject) oRanges_.get(iRangeId);
    }
    
    public ArrayList getRanges(){
    		return oRanges_;
    }
    
    public Iterator getRangesIterator(){
    		return oRanges_.iterator();
    }
	
    public void setOutputType(String sOutType) {
        this.sOutputType_ = sOutType;
    }

    public String getOutputType() {
        return this.sOutputType_;
    }

    public void setChartId(String sChartId) {
        this.sChartId_ = sChartId;
    }

    public String getChartId() {
        return this.sChartId_;
    }	

    public Iterator getOverlaysIterator() {
        return oOverlays_.iterator();
    }
	
    public ArrayList getOverlays(){
    		return oOverlays_;
    }

    public void setCachedChart(String sChart) {
        sCachedChart = sChart;
    }

    public String getCachedChart() {
        return sCachedChart;
    }	

    public Hashtable getAttributes() {
        return hChartAttr_;
    }

    public void setAttributes(Hashtable hAttributes) {
        hChartAttr_ = hAttributes;
    }

    /**
     * Merges by joining values: with a=1 stored, adding a=2 gives a=1,2, and adding it again gives
     * a=1,2,2, since no duplicate check is made. When the own table is null, the given table is
     * adopted by reference instead.
     */
    public void addAttributes(Hashtable hAttributes) {
		
        if (hChartAttr_ != null) {
            Iterator i = hAttributes.keySet().iterator();
            String sCurrKey = new String();
				
            while (i.hasNext()) {
					
                sCurrKey = (String) i.next();
                // existing keys get the new value appended, comma-separated
                if(hChartAttr_.containsKey(sCurrKey)){
                    hChartAttr_.put(sCurrKey, (String) hChartAttr_.get(sCurrKey) + "," + (String) hAttributes.get(sCurrKey));                	
                }else{	
                    hChartAttr_.put(sCurrKey, (String) hAttributes.get(sCurrKey));
                }					
            }
        } else {
            hChartAttr_ = hAttributes;
        }
    }
    
    /**
     * Labels follow the same lazy-list pattern as ranges and are held as ChartObject entries.
     */
    public int addLabel(ChartObject oLabel) {
        if (oLabels_ == null) {
            oLabels_ = new ArrayList();
        }

        oLabels_.add(oLabel);
        return oLabels_.size() - 1;
    }

    public ChartObject getLabel(int iLabelId) {
        return (ChartObject) oLabels_.get(iLabelId);
    }
    
    public ArrayList getLabels(){
    		return oLabels_;
    }
    
    public Iterator getLabelsIterator(){
    		return oLabels_.iterator();
    }	
	
}
