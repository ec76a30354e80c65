package com.raltetix.webcomp.dataset.filter;

import com.raltetix.webcomp.AbstractComponentStateBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bean per la rappresentazione dello stato corrente di un Filter.
 * 
 *
 */
public class DatasetFilterStateBean extends AbstractComponentStateBean implements DatasetFilter {

    private boolean orModeOn_ = false;    
    private boolean notModeOn_ = false;
    /**
     * Questo flag viene utilizzato insieme all'analogo parametro del tag. 
     * Se attivato, la direttiva WHERE viene omessa quando si raccolgono
     * i filtri per inserirli in una query.
     */
    private boolean omitWhere_ = false;
    
    private List conditions_ = new ArrayList();
    
    public DatasetFilterStateBean() {
        super();
    }

    /**
     * @see com.raltetix.webcomp.dataset.filter.DatasetFilter
     */
    public String getFilterString(){
    	// Same text as toString: conditions joined by AND or OR, optionally prefixed by NOT.
    	return toString();
    }
    
    /**
     * @see com.raltetix.webcomp.dataset.filter.DatasetFilter
     */
    public List getFilterParams(){
    	// Parameters follow condition order, matching toString. A condition that adds no text must
    	// add no parameters, or placeholders and values drift apart.
    	List result = new ArrayList();
        Iterator i = conditions_.iterator();
        while (i.hasNext()){
            DatasetFilter cond = (DatasetFilter) i.next();
            result.addAll(cond.getFilterParams());
        }
    	return result;
    }
    
    /**
     * @return Returns the conditions.
     */
    public List getConditions() {
        return conditions_;
    }
    /**
     * @param conditions The conditions to set.
     */
    public void setConditions(List conditions) {
        // Keeps the given list itself, so later changes to that list change this filter.
        this.conditions_ = conditions;
    }
    
    /**
     * Aggiunge una condizione al filtro
     * @param condition	la condizione da aggiungere
     */
    public void addCondition(DatasetFilter condition){
        conditions_.add(condition);
    }
    
    /**
     * @return Returns the notModeOn.
     */
    public boolean isNotModeOn() {
        return notModeOn_;
    }
    /**
     * Imposta il flag not
     * @param notModeOn The notModeOn to set.
     */
    public void setNotModeOn(boolean notModeOn) {
        this.notModeOn_ = notModeOn;
    }
    
    /**
     * @return Returns the orModeOn.
     */
    public boolean isOrModeOn() {
        return orModeOn_;
    }
    /**
     * @param orModeOn The orModeOn to set.
     */
    public void setOrModeOn(boolean orModeOn) {
        this.orModeOn_ = orModeOn;
    }
    
    /**
     * Torna vero se la parte "WHERE" deve essere omessa quando si applica questo filtro
     * ad una query
     * @return
     */
    public boolean isOmitWhere() {
        return omitWhere_;
    }
    
    public void setOmitWhere(boolean omitWhere) {
        this.omitWhere_ = omitWhere;
    }
    
    /**
     * Applica il filtro applicandolo a tutti gli elementi interni.
     * Verifica che tutti gli elementi al suo interno verifichino il filtro (AND)
     * oppure che almeno uno lo verifichi (OR) a seconda del valore
     * di orModeOn_. Se notModeOn_ e' vero, ritorna il risultato di questo
     * confronto negato
     * @return
     * @see com.raltetix.webcomp.dataset.filter.DatasetFilter#applyFilter(java.lang.Object)
     */
    public boolean applyFilter(Object row){
        // With no conditions, AND mode yields true and OR mode yields false; negation is applied
        // after that.
        boolean result;
        
        if (orModeOn_){
            /*
             * Verifico che almeno uno soddisfi il filtro
             */
            result = false;
            Iterator conds = conditions_.iterator();
            // Stops at the first matching condition; later conditions are not evaluated.
            while(conds.hasNext() && !result){
                DatasetFilter cond = (DatasetFilter) conds.next();
                if (cond.applyFilter(row)){
                    result = true;
                }
            }
        } else {
            /*
             * Verifico che tutti soddisfino il filtro
             */
            result = true;
            Iterator conds = conditions_.iterator();
            // Stops at the first failing condition; later conditions are not evaluated.
            while(conds.hasNext() && result){
                DatasetFilter cond = (DatasetFilter) conds.next();
                if (!cond.applyFilter(row)){
                    result = false;
                }
            }
        }
        
        /*
         * Applico l'eventuale negazione
         */
        return notModeOn_? !result: result;
        
        
    }
    
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Output has the form "NOT (A OR B)". If no condition yields text, the result is "" even
        // in NOT mode, so a bare "NOT ()" never reaches a query.
        StringBuffer result = new StringBuffer();
        
        if (notModeOn_){
            result.append("NOT ");
        }
        result.append('(');
        boolean atLeastOne = false;
        for (int i = 0; i < conditions_.size(); i++){
            DatasetFilter cond = (DatasetFilter)conditions_.get(i);
            // Null or empty condition strings are skipped and get no joiner.
            if (cond.getFilterString() != null && !cond.getFilterString().equals("")){
            	if (atLeastOne){
            		result.append(orModeOn_? " OR " : " AND ");
            	}
            	result.append(cond.getFilterString());
            	atLeastOne = true;
            }
        }
        result.append(')');
        
        // Ritorno una stringa vuota se non ci sono condizioni
        return atLeastOne? result.toString() : "";
    }
    
    /**
     * Demo: the second condition has a null value, so only the first one, itself negated, appears
     * in the output.
     */
    public static void main (String[] args){
        DatasetFilterStateBean filter = new DatasetFilterStateBean();
        filter.setOrModeOn(true);
        filter.setNotModeOn(true);
        FieldConditionDatasetFilter cond = new FieldConditionDatasetFilter("campo1", "=", "valore");
        cond.setNotModeOn(true);
        filter.addCondition(cond);
        filter.addCondition(new FieldConditionDatasetFilter("campo2", "=", null));
        System.out.println(filter);
    }
}
