/*
 * Builds a WHERE-clause fragment that joins child filters with AND; the array constructor makes
 * each raw condition string a SimpleDatasetFilter child, in array order.
 */
package com.raltetix.webcomp.dataset.filter;

import org.apache.log4j.Logger;

public  class AndListDatasetFilter extends CompositeDatasetFilter {

    
    private static final long serialVersionUID = -5394633555144918627L;

    static final Logger logger_ = Logger.getLogger(AndListDatasetFilter.class);
    
    // COSTRUTTORE DI DEFAULT
    public AndListDatasetFilter() {
        super();
    }
    
    public AndListDatasetFilter(String[] conditions) {
        for (int i = 0; i < conditions.length; i++){
            getConditions().add(new SimpleDatasetFilter(conditions[i]));
        }
    }
    
    public String getFilterString(){
        StringBuffer filterString = new StringBuffer();
        // Children with an empty filter string are skipped and each kept one is parenthesized, so
        // "A=1", "", "B=2" gives "(A=1) AND (B=2)", and no children gives "".
        for (int i = 0; i < getConditions().size(); i++){
            String cond = ((DatasetFilter)getConditions().get(i)).getFilterString();
            if (!cond.equals("")){
                if (filterString.length() > 0){
                    filterString.append(" AND ");
                }
                filterString.append("(");
                filterString.append(cond);
                filterString.append(")");
            }
        }
        return filterString.toString();
    }
}
