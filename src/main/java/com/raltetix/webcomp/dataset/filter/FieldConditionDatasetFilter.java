/*
 * Represents one comparison between a named row property and a value in two forms: as query text
 * with its bound parameter, and as an in-memory test of a row object. A null value, or an empty
 * string while emptyAsNull is on, switches the condition off: its filter string is empty, it has
 * no parameters and it accepts every row. The notMode flag negates the test, and caseInsensitive
 * lower-cases both sides when the value is a String. In-memory comparisons reuse JSTL
 * expression-language coercions after normalizing BigDecimal and Date field values.
 */
package com.raltetix.webcomp.dataset.filter;

import com.raltetix.webcomp.utils.ObjectUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.jstl.Coercions;
import org.apache.taglibs.standard.lang.jstl.ELException;
import org.apache.taglibs.standard.lang.jstl.EqualsOperator;
import org.apache.taglibs.standard.lang.jstl.GreaterThanOperator;
import org.apache.taglibs.standard.lang.jstl.GreaterThanOrEqualsOperator;
import org.apache.taglibs.standard.lang.jstl.LessThanOperator;
import org.apache.taglibs.standard.lang.jstl.LessThanOrEqualsOperator;
import org.apache.taglibs.standard.lang.jstl.NotEqualsOperator;

public class FieldConditionDatasetFilter implements DatasetFilter {
    
    private static final Logger logger_ = Logger.getLogger(FieldConditionDatasetFilter.class);
    
    private String fieldName_;
    private String operator_;
    private Object value_;
    private boolean notModeOn_ = false;
    private boolean emptyAsNull_= true;
    private boolean caseInsensitive_ = false;
    
    /**
     * Flags start with notMode off, emptyAsNull on and caseInsensitive off; callers set them
     * afterwards.
     */
    public FieldConditionDatasetFilter(
            String fieldName, String operator, Object value) {
        super();
        fieldName_ = fieldName;
        operator_ = operator;
        value_ = value;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // A disabled condition yields "", which both composite filters skip when joining.
        if (isToBeEvaluated()){
            StringBuffer result = new StringBuffer();
            if (notModeOn_){
                // With notMode on, the text reads "NOT (" followed by a space, the expression and
                // ")".
                result.append("NOT (");
            }
            result.append(' ');
            // A case-insensitive condition on a text value compares lower(field) with the value
            // in lower case.
            result.append(Operators.getExpression(caseInsensitive_ && value_ instanceof String
                    ? "lower(" + fieldName_ + ")" : fieldName_, operator_, emptyAsNull_));
            if (notModeOn_){
                result.append(")");
            }
            
            return result.toString();
        }
        return "";
    }
    
    private boolean isToBeEvaluated(){
        boolean evaluate; 
        if (value_ == null){
            evaluate = false;
        } else {
            // Only String values can count as empty; for example, an empty string with emptyAsNull
            // off is still evaluated and bound as a parameter.
            if (emptyAsNull_ && 
                    (value_ instanceof String) &&
                    ((String)value_).length() == 0){
                evaluate = false;
            } else {
                evaluate = true;
            }
        }
        return evaluate;
    }
    
    /**
     * @return Returns the fieldName.
     */
    public String getFieldName() {
        return fieldName_;
    }
    /**
     * @param fieldName The fieldName to set.
     */
    public void setFieldName(String fieldName) {
        this.fieldName_ = fieldName;
    }
    
    /**
     * @return Returns the notModeOn.
     */
    public boolean isNotModeOn() {
        return notModeOn_;
    }
    /**
     * @param notModeOn The notModeOn to set.
     */
    public void setNotModeOn(boolean notModeOn) {
        this.notModeOn_ = notModeOn;
    }
    /**
     * @return Returns the operator.
     */
    public String getOperator() {
        return operator_;
    }
    /**
     * @param operator The operator to set.
     */
    public void setOperator(String operator) {
        this.operator_ = operator;
    }
    /**
     * @return Returns the value.
     */
    public Object getValue() {
        return value_;
    }
    /**
     * @param value The value to set.
     */
    public void setValue(Object value) {
        // Replacing the value can switch the condition on or off, since that depends only on the
        // value and emptyAsNull.
        this.value_ = value;
    }
    public void setEmptyAsNull(boolean emptyAsNull) {
        emptyAsNull_ = emptyAsNull;
    }

    public boolean isEmptyAsNull() {
        return emptyAsNull_;
    }

    /**
     * @param caseInsensitive Whether a text value is compared regardless of case.
     */
    public void setCaseInsensitive(boolean caseInsensitive) {
        caseInsensitive_ = caseInsensitive;
    }

    /**
     * @see com.raltetix.webcomp.dataset.filter.DatasetFilter
     */
    public String getFilterString(){
    	return toString();
    }
    
    /**
     * @see com.raltetix.webcomp.dataset.filter.DatasetFilter
     */
    public List getFilterParams(){
    	// Holds one parameter when the condition is on and none otherwise.
    	ArrayList result = new ArrayList();
        if (isToBeEvaluated()){
      	    // The value is lower-cased under the same test toString uses to write lower(field), so
      	    // both sides of the comparison are in lower case.
      	    result.add(caseInsensitive_ && value_ instanceof String ? ((String)value_).toLowerCase() : value_);  
        }
        return result;
    }
    
    /**
     * Applica il filtro ad un oggetto
     * @param row	l'oggetto sul quale applicare il filtro
     * @return	se il filtro viene rispettato
     * @see com.raltetix.webcomp.dataset.filter.DatasetFilter#applyFilter(java.lang.Object)
     */
    public boolean applyFilter(Object row) {
        
        // A disabled condition accepts every row; notMode negates the others.
        if (!isToBeEvaluated()){
            // Returned before notMode is applied, so a disabled condition accepts every row even
            // when negated.
            return true;
        }
        // The inequality acts as exclusive or: matches true with notMode on gives false, and
        // matches false with notMode on gives true.
        return matches(row) != notModeOn_;
    }

    private boolean matches(Object row) {
        
        // Utilizzo il logger di JSTL in quanto richiesto
        // per la valutazione delle espressioni utilizzate dal filtro
        org.apache.taglibs.standard.lang.jstl.Logger logger = 
        		new org.apache.taglibs.standard.lang.jstl.Logger(System.out);

        // The JSTL Logger above is required by the Coercions calls below. A null value matches
        // here, though applyFilter never calls this method with one.
        if (value_ == null){
            return true;
        }
        
        // rValue starts as the value and is only lower-cased below; the text operators further
        // down use value_ directly.
        Object rValue = value_;
        Object lValue;
    	try {
            // Any exception while reading the property is rethrown wrapped in a RuntimeException,
            // so it propagates out of applyFilter instead of counting as a mismatch.
            lValue = ObjectUtils.getProperty (fieldName_ , row );
        } catch (Exception exc){
        	throw new RuntimeException(exc);
        }

        // Casi particolari: alcuni tipi sono su jstl trattati particolarmente: li
        // trasformo in oggetti semplici
        if (lValue == null){
        	/*
        	 * Se il campo da confrontare e' null, il filtro e' verificato
        	 * solo se anche il valore di confronto e' null
        	 */
        	if ((value_ == null) && (lValue == null)){
        		return true;
        	} else {
        		// value_ is non-null past the earlier check, so a null field value never matches
        		// and only notMode can turn it into true.
        		return false;
        	}
        }
        // BigDecimal becomes Double so JSTL compares it numerically as a double against the value.
        if (lValue instanceof BigDecimal){
            // trasformo un BigDecimal in un Double
            lValue = new Double(((BigDecimal)lValue).doubleValue());
        }
        if (lValue instanceof Date){  
            // trasformo eventuali sottoclassi di Date in una java.util.Date semplice
            Date date = (Date) lValue;
            // Subclasses of Date are replaced by a plain Date with the same millisecond time, so
            // they compare like any other Date.
            lValue = new Date(date.getTime());
        }
        // As in the query text: a case-insensitive text value compares in lower case.
        if (caseInsensitive_ && value_ instanceof String && lValue instanceof String){
            lValue = ((String) lValue).toLowerCase();
            rValue = ((String) rValue).toLowerCase();
        }
        
        // Operators are matched by exact string; "=" uses JSTL equality with its type coercion,
        // and an ELException counts as no match.
        if (operator_.equals("=")){
            try {
                return ((Boolean) Coercions.applyEqualityOperator (
                        lValue, rValue, EqualsOperator.SINGLETON, logger)).booleanValue();
            } catch (ELException exc){
                logger_.error("Error applying filter", exc);
                return false;
            }
        }
        
        // "!=" and "<>" are synonyms.
        if (operator_.equals("!=") || operator_.equals("<>")){
            try {
                return ((Boolean) Coercions.applyEqualityOperator (
                        lValue, rValue, NotEqualsOperator.SINGLETON, logger)).booleanValue();
            } catch (ELException exc){
                logger_.error("Error applying filter", exc);
                return false;
            }
        }
        
        // Ordering operators apply only to Comparable field values; otherwise, or for an operator
        // not listed here, control falls through to the String operators and then to false.
        if (lValue instanceof Comparable){
            
            if (operator_.equals(">")){
                try {
                    return ((Boolean) Coercions.applyRelationalOperator (
                            lValue, rValue, GreaterThanOperator.SINGLETON, logger)).booleanValue();
                } catch (ELException exc){
                    logger_.error("Error applying filter", exc);
                    return false;
                }
            }
            
            if (operator_.equals(">=")){
                try {
                    return ((Boolean) Coercions.applyRelationalOperator (
                            lValue, rValue, GreaterThanOrEqualsOperator.SINGLETON, logger)).booleanValue();
                } catch (ELException exc){
                    logger_.error("Error applying filter", exc);
                    return false;
                }
            }
           
            if (operator_.equals("<")){
                try {
                    return ((Boolean) Coercions.applyRelationalOperator (
                            lValue, rValue, LessThanOperator.SINGLETON, logger)).booleanValue();
                } catch (ELException exc){
                    logger_.error("Error applying filter", exc);
                    return false;
                }
            }

            if (operator_.equals("<=")){
                try {
                    return ((Boolean) Coercions.applyRelationalOperator (
                            lValue, rValue, LessThanOrEqualsOperator.SINGLETON, logger)).booleanValue();
                } catch (ELException exc){
                    logger_.error("Error applying filter", exc);
                    return false;
                }
            }
        }

        // String is Comparable, so a text field reaches this block only after none of the ordering
        // operators matched.
        if (lValue instanceof String){
            
            String fieldValue = (String)lValue;
            
            // These four text operators always ignore case, whatever caseInsensitive says, and
            // compare against value_'s toString, so a number value 12 matches the field "A12B"
            // with contains.
            if (operator_.equals("startsWith")){
                return fieldValue.toLowerCase().startsWith( value_.toString().toLowerCase());
            }
            
            if (operator_.equals("endsWith")){
                return fieldValue.toLowerCase().endsWith( value_.toString().toLowerCase());
            }
            
            if (operator_.equals("contains")){
                if (fieldValue.toLowerCase().indexOf( value_.toString().toLowerCase()) != -1){
                    return true;
                } else {
                    return false;
                }
            }
            
            if (operator_.equals("equalsIgnoreCase")){
                return fieldValue.equalsIgnoreCase(value_.toString());
            }
        }
        // An unknown operator, or a text operator on a non-String field, ends here as no match.
        return false;
    }
}
