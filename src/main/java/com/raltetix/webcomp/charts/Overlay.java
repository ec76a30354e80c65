package com.raltetix.webcomp.charts;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * One plotted layer of a chart: the dataset name, the kind of graphic object, its series in
 * insertion order, and a table of attributes.
 */
public class Overlay {
		/**
		 * Nome del dataset che contiene i valori dell'overlay
		 */
		private String sDatasetName_;
		
		/**
		 * Tipo di oggetto grafico usato per disegnare l'overlay lineSeries, barSeries...
		 */
		private String sChartType_;
		
		/**
		 * Stays null until the first addSerie, so getSeries returns null and getSeriesIterator and
		 * getSerie fail before any serie is added.
		 */
		private ArrayList oSeries_;
		
		private Hashtable hAttributes_ = new Hashtable();
		
		public Overlay(String sDatasetName) {
			super();
			sDatasetName_ = sDatasetName;
		}
		
		public int addSerie(Serie oSerie) {
			if(oSeries_ == null) {
				oSeries_ = new ArrayList();
			}
			oSeries_.add(oSerie);
			// Indexes run 0, 1, 2 in insertion order, matching what getSerie expects.
			return oSeries_.size() - 1; // restituisco indice della serie (è progessivo da 0 ad n...)
		}
		
		public Iterator getSeriesIterator() {
			return oSeries_.iterator();
		}
		
		public Serie getSerie(int iIdSerie) {
			return (Serie) oSeries_.get(iIdSerie);
		}

		public String getDatasetName() {
			return sDatasetName_;
		}

		public void setDatasetName(String datasetName) {
			sDatasetName_ = datasetName;
		}

		public String getChartType() {
			return sChartType_;
		}

		public void setChartType(String chartType) {
			sChartType_ = chartType;
		}

		public ArrayList getSeries() {
			return oSeries_;
		}

		/**
		 * @return the hAttributes_
		 */
		public Hashtable getAttributes() {
			return hAttributes_;
		}

		/**
		 * @param hAttributes the hAttributes_ to set
		 */
		public void setAttributes(Hashtable hAttributes) {
			this.hAttributes_ = hAttributes;
		}
		
		/**
		 * Unlike Serie.addAttributes, a key that is already present is appended to rather than
		 * overwritten: "red" then "blue" gives "red,blue". Values must be Strings because of the
		 * casts.
		 */
		public void addAttributes(Hashtable hAttributes) {
			if(hAttributes_ != null) {
				Iterator i = hAttributes.keySet().iterator();
				String sCurrKey = new String();
				while (i.hasNext()) {
					sCurrKey = (String) i.next(); 
					if(hAttributes_.containsKey(sCurrKey)) {
						// immettiamo il valore precedente + il valore corrente...
						hAttributes_.put(sCurrKey, (String) hAttributes_.get(sCurrKey) + "," + (String) hAttributes.get(sCurrKey));
					} else {
						// immettiamo il valore corrente senza modificarlo...
						hAttributes_.put(sCurrKey, (String) hAttributes.get(sCurrKey));
					}
				}
			} else {
				// The passed table is adopted as is, not copied, so later additions also change
				// the caller's table.
				hAttributes_ = hAttributes;
			}
		}
		
}
