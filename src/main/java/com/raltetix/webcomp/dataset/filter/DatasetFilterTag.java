/*
 * JSP tag handlers for a group of filter conditions whose state lives in a DatasetFilterStateBean.
 * When the tag starts, it copies the OR, NOT and omit-WHERE flags into the state bean. Nested
 * condition tags and nested filter tags then append to the bean through addFilterCondition. When
 * the tag ends, the finished bean is added as a condition of an enclosing filter tag or, at the
 * top level, set as the filter of the enclosing dataset's DataSet, so nesting these tags builds a
 * tree of conditions.
 */
package com.raltetix.webcomp.dataset.filter;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.dataset.AbstractDataSetTag;
import com.raltetix.webcomp.dataset.DataSet;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class DatasetFilterTag extends AbstractUIComponentTag {

    private static final long serialVersionUID = 840156000L;

    private static final Logger logger_ = Logger.getLogger(DatasetFilterTag.class);
    
    /**
     * Flag che indica se il filtro deve essere valutato come
     * OR invece che come AND
     */
    private boolean orMode_;
    
    /**
     * Flag che indica se il filtro deve essere invertito
     */
    private boolean notMode_;
    
    /**
     * Permette di decidere se bisogna omettere la direttiva WHERE
     * quando si applica questo filtro ad una query.
     */
    private boolean omitWhere_;
    
    public DatasetFilterTag() {
        super();
    }
    
    /**
     * @see com.raltetix.webcomp.AbstractUIComponentTag#doEndTag(com.raltetix.webcomp.AbstractComponentStateBean)
     */
    public int doEndTag(AbstractComponentStateBean stateBean)
            throws JspException {
        // Aggiungo questa condizione al parent
        /*
         * Provo a cercare il parent Filter
         */
        DatasetFilterTag parentFilter = (DatasetFilterTag)findAncestorWithClass(this, DatasetFilterTag.class);
        // A nested filter becomes one child condition of its parent, so its own OR/NOT grouping
        // stays a parenthesized sub-expression in the parent's text.
        if (parentFilter!= null){
            try {
                parentFilter.addFilterCondition((DatasetFilterStateBean)stateBean);
            } catch (ComponentStateBeanNotFoundException exc){
                logger_.error("Error adding condition to filter" , exc);
            }
        } else { 
            /*
             * Non l'ho trovato, provo a cercare il parent
             * DataSetTag
             */
            AbstractDataSetTag parent = (AbstractDataSetTag) findAncestorWithClass(this, AbstractDataSetTag.class);
            // Only the outermost filter tag reaches here; if no dataset tag encloses it either,
            // the built filter is attached nowhere.
            if (parent != null){
                try {
                    DataSet dataset = parent.getDataSet();
                    // getDataSet may fail with ComponentStateBeanNotFoundException, which is
                    // logged, leaving the dataset without this filter.
                    dataset.setFilter((DatasetFilterStateBean)stateBean);
                }catch (ComponentStateBeanNotFoundException exc){
                    logger_.error("Error setting filter" , exc);
                }
            }
        }
        return EVAL_PAGE;
    }

    /**
     * @see com.raltetix.webcomp.AbstractUIComponentTag#initializeState()
     */
    public AbstractComponentStateBean initializeState() throws JspException {
        // The new bean starts with no conditions and all three flags false.
        return new DatasetFilterStateBean();
    }
    
    public void addFilterCondition(DatasetFilter cond) throws ComponentStateBeanNotFoundException{
        // Looks up this tag's current state bean, which may throw
        // ComponentStateBeanNotFoundException; conditions are appended, so siblings keep their
        // order of registration.
        DatasetFilterStateBean bean = (DatasetFilterStateBean)getStateBean();
        bean.addCondition(cond);
    }
    
    public static class DatasetFilterTag_12 extends DatasetFilterTag {
        
        private static final long serialVersionUID = 47697527684507945L;
        
        /**
         * Espressione per l'assegnazione del flag orMode
         */
        private String orModeExpr_;
        
        /**
         * Espressione per l'assegnazione del flag notMode
         */
        private String notModeExpr_;

        /**
         * Espressione per l'assegnazione del flag omitWhere
         */
        private String omitWhereExpr_;

        public String getNotMode() {
            return notModeExpr_;
        }

        public void setNotMode(String notMode) {
            notModeExpr_ = notMode;
        }

        public String getOrMode() {
            return orModeExpr_;
        }

        public void setOrMode(String orMode) {
            orModeExpr_ = orMode;
        }

        public String getOmitWhere() {
            return omitWhereExpr_;
        }

        public void setOmitWhere(String omitWhere) {
            omitWhereExpr_ = omitWhere;
        }

        public int doStartTag(AbstractComponentStateBean stateBean)
        throws JspException {
            DatasetFilterStateBean bean = (DatasetFilterStateBean) stateBean;
            // Each flag expression is evaluated at start time against the page context, and an
            // absent attribute sets the flag to false, so a reused handler doesn't keep an earlier
            // value.
            if (orModeExpr_ != null) {
                super.orMode_ = ((Boolean) ExpressionEvaluatorManager.evaluate("orMode", orModeExpr_, Boolean.class,
                        this, pageContext)).booleanValue();
             } else {
                 super.orMode_ = false;
             }
            if (notModeExpr_ != null) {
                super.notMode_ = ((Boolean) ExpressionEvaluatorManager.evaluate("notMode", notModeExpr_, Boolean.class,
                        this, pageContext)).booleanValue();
             } else {
                 super.notMode_ = false;
            }
            if (omitWhereExpr_ != null) {
                super.omitWhere_ = ((Boolean) ExpressionEvaluatorManager.evaluate("omitWhere", omitWhereExpr_, Boolean.class,
                        this, pageContext)).booleanValue();
             } else {
                 super.omitWhere_ = false;
            }
 
            // Flags are copied into the bean before the body runs, so nested tags add to a bean
            // that is already configured.
            bean.setOrModeOn(super.orMode_);
            bean.setNotModeOn(super.notMode_);
            bean.setOmitWhere(super.omitWhere_);
            // Buffered body evaluation lets nested condition and filter tags run and register with
            // this bean.
            return EVAL_BODY_BUFFERED;
        }
      }
        
    public static class DatasetFilterTag_20 extends DatasetFilterTag {

        private static final long serialVersionUID = -1321406773121397592L;

        public Boolean getNotMode() {
            return super.notMode_;
        }

        public void setNotMode(Boolean notMode) {
            // The Boolean argument is unboxed into the boolean field.
            super.notMode_ = notMode;
        }

        public Boolean getOrMode() {
            return super.orMode_;
        }

        public void setOrMode(Boolean orMode) {
            super.orMode_ = orMode;
        }

        public Boolean getOmitWhere() {
            return super.omitWhere_;
        }

        public void setOmitWhere(Boolean omitWhere) {
            super.omitWhere_ = omitWhere;
        }


        public int doStartTag(AbstractComponentStateBean stateBean)
        throws JspException {
            DatasetFilterStateBean bean = (DatasetFilterStateBean) stateBean;
            // The container has already set the flags through the setters, so they are only copied
            // into the bean.
            bean.setOrModeOn(super.orMode_);
            bean.setNotModeOn(super.notMode_);
            bean.setOmitWhere(super.omitWhere_);
            return EVAL_BODY_BUFFERED;
        }
    }

}
