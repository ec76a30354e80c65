package com.raltetix.webcomp.charts;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * One data series of an overlay: a column id, an optional second column id, a range number and its
 * own attribute table. Unset ints stay 0.
 */
public class Serie {
		/**
		* Lista degli attributi del singolo elemento
		*/
		private Hashtable hAttributes_;
		
		/**
		 * L'identificativo del campo del database che contiene i valori delle y
		 */
		private int iColId_;
		
		private int iSeriesRange;
		
		/**
		 * Se si vuole chiedere il valori da un altro campo...
		 */
		private int iColIdYCoord_;
		
		public Serie() {
			super();
			hAttributes_ = new Hashtable();
		}
		
		/**
		 * The first argument is stored as the column id. The given table is kept by reference, so
		 * addAttribute writes into the caller's table, and passing null makes addAttribute fail.
		 */
		public Serie(int iColId, Hashtable hAttributes) {
			super();
			iColId_ = iColId;
			hAttributes_ = hAttributes;
		}
		
	
		public void addAttribute(String sName, String sValue) {
			hAttributes_.put(sName, sValue);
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
		 * Se la lista degli attributi non esiste viene sostituita da quella passata,
		 * altrimenti gli attributi vengono inseriti sovrascrivendo quelli esistenti
		 * @param hAttributes
		 */
		public void addAttributes(Hashtable hAttributes) {
			if(hAttributes_ != null) {
				Iterator i = hAttributes.keySet().iterator();
				String sCurrKey = new String();
				while (i.hasNext()) {
					sCurrKey = (String) i.next(); 
						// immettiamo il valore corrente senza modificarlo...
						hAttributes_.put(sCurrKey, (String) hAttributes.get(sCurrKey));
					}
				
			} else {
				hAttributes_ = hAttributes;
			}
		}
	
		/**
		 * @return the iColId_
		 */
		public int getColId() {
			return iColId_;
		}
	
		/**
		 * @param iColId the iColId_ to set
		 */
		public void setColId(int iColId) {
			this.iColId_ = iColId;
		}


		public int getSeriesRange() {
			return iSeriesRange;
		}


		public void setSeriesRange(int seriesRange) {
			this.iSeriesRange = seriesRange;
		}


		public int getColIdYCoord() {
			return iColIdYCoord_;
		}


		public void setColIdYCoord(int colIdYCoord) {
			this.iColIdYCoord_ = colIdYCoord;
		}
	
}
