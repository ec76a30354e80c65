package com.raltetix.webcomp.charts;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Aggiunge una serie all'ultimo overlay della chart padre.
 * I valori della serie vengono inseriti dentro l'overlay e non in una variabile del SerieTag.
 */
public class SerieTag extends BodyTagSupport {

	private final static Logger logger_ = Logger.getLogger(SerieTag.class);
	
	private int iColId_;
	private String sColIdYCoord_;
	private String sSeriesRange_;

	/**
	 * Acquisizione del tag padre: overlay e chart..
	 */
	public int doStartTag() throws JspException {
		// Builds a Serie from the tag attributes and adds it to the most recently added overlay of
		// the enclosing chart.
		ChartStateBean oChartBean;

		
		// acquisizione della chart padre (faccio riferimento alla sola tag perche' la
		// riferimento al'oggetto grafico corrente e' negli stati
	    ChartTag chart = (ChartTag) this.findAncestorWithClass(this, ChartTag.class);
	    OverlayTag overlay = (OverlayTag) this.findAncestorWithClass(this, OverlayTag.class);
	    
	    try {
			oChartBean = (ChartStateBean) chart.getStateBean();

			// creo la serie da aggiungere all'overlay
			Serie newSerie = new Serie();
			newSerie.setColId(iColId_);
			if(sSeriesRange_ != null) {
				// A non-numeric seriesRange or colIdYCoord throws NumberFormatException, which is
				// not caught here and propagates out of the tag. Unset attributes leave the Serie
				// defaults of 0.
				newSerie.setSeriesRange(Integer.parseInt(sSeriesRange_));
			}
			if(sColIdYCoord_ != null) {
				newSerie.setColIdYCoord(Integer.parseInt(sColIdYCoord_));
			}
			
			// The index of the last overlay, so a serie always goes to the overlay opened most
			// recently before it.
			int iOverId = oChartBean.getOverlays().size() - 1;
			
			// uso cardinalita' perche' a priori non so se ci sono names...
			if(oChartBean.getOverlay(iOverId) != null) {
				oChartBean.getOverlay(iOverId).addSerie(newSerie);
			} else {
				// se non lo trova l'overlay allora me lo creo
				oChartBean.addOverlay(new Overlay(overlay.internalGetDataset()));
			}
		} catch (ComponentStateBeanNotFoundException e) {
			logger_.error("", e);
		}
		
		return EVAL_BODY_INCLUDE;		
	}
	
	public int doEndTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * @return the iColId_
	 */
	public int getColId() {
		return iColId_;
	}

	/**
	 * @param colId the iColId_ to set
	 */
	public void setColId(int colId) {
		this.iColId_ = colId;
	}

	public String getSeriesRange() {
		return sSeriesRange_;
	}

	public void setSeriesRange(String seriesRange) {
		this.sSeriesRange_ = seriesRange;
	}

	public String getColIdYCoord() {
		return sColIdYCoord_;
	}

	public void setColIdYCoord(String colIdYCoord) {
		this.sColIdYCoord_ = colIdYCoord;
	}

}
