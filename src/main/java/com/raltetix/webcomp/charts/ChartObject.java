/*
 * A plain holder of string attributes, used for chart ranges and labels.
 */
package com.raltetix.webcomp.charts;

import java.util.Hashtable;
import java.util.Iterator;

public class ChartObject {

    private Hashtable hAttributes_ = new Hashtable();

    public ChartObject(){};
    /**
     * Keeps the given table itself, not a copy, so later changes by the caller show through.
     */
    public ChartObject(Hashtable hAttributes) {
        hAttributes_ = hAttributes;
    }

    public void addAttribute(String sName, String sValue) {
        hAttributes_.put(sName, sValue);
    }

    public Hashtable getAttributes() {
        return hAttributes_;
    }

    public void setAttributes(Hashtable hAttributes) {
        hAttributes_ = hAttributes;
    }
    
    /**
     * Copies entries in, replacing values of existing keys; if this object's own table is null, it
     * adopts the given one by reference instead.
     */
    public void addAttributes(Hashtable hAttributes){
		
		if (hAttributes_ != null) {
			Iterator i = hAttributes.keySet().iterator();
			String sCurrKey = new String();
				
			while (i.hasNext()){
					
				sCurrKey = (String) i.next();
				hAttributes_.put(sCurrKey, (String) hAttributes.get(sCurrKey));
					
			}
		} else {
			hAttributes_ = hAttributes;				
		}
	}
	
    
}
