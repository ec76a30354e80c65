/*
 * Holds an ordered list of child DatasetFilter objects for subclasses that combine them into one
 * filter string. Parameters are gathered from the children in list order, and toString returns the
 * subclass's getFilterString.
 */
package com.raltetix.webcomp.dataset.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe di base per i filtri composti
 * 
 */
public abstract class CompositeDatasetFilter implements DatasetFilter {

    private static final Logger logger_ = Logger.getLogger(CompositeDatasetFilter.class);
    
    private List conditions_ = new ArrayList();
    
    /* (non-Javadoc)
     * @see com.raltetix.webcomp.dataset.filter.DatasetFilter#getFilterParams()
     */
    public List getFilterParams() {
        // Concatenates each child's parameters in the same order as the children sit in the list.
        LinkedList result = new LinkedList();
        Iterator iterator = conditions_.iterator();
        while (iterator.hasNext()){
            DatasetFilter element = (DatasetFilter) iterator.next();
            result.addAll(element.getFilterParams());
        }
        return result;
    }
    
    public void addCondition (DatasetFilter condition){
        conditions_.add(condition);
    }

    /**
     * Inserisce il filtro nella lista a partire dal'indice specificato
     * @param condition
     * @param i
     */
    public void addCondition(DatasetFilter condition, int i) {
        // Shifts the condition at index i and every later one place to the right; an index above
        // the list size throws IndexOutOfBoundsException.
        conditions_.add(i, condition);        
    }
    
    public List getConditions() {
        // Returns the live list, not a copy, so adding to it changes this filter directly.
        return conditions_;
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getFilterString();
    }
    
    /**
     * @see com.raltetix.webcomp.dataset.filter.DatasetFilter
     */
    public boolean applyFilter(Object row) {
       logger_.error("Method not implemented", new UnsupportedOperationException() );
       return false;
    }

    
}
