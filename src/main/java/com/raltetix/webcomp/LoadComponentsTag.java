package com.raltetix.webcomp;

import com.raltetix.documents.xweb.documentdataset.DocumentDataSetStateBean;
import com.raltetix.documents.xweb.documentdataset.PageCachedDocument;
import com.raltetix.webcomp.dataset.DataSet;
import com.raltetix.webcomp.dataset.PageCachedDataSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Imports components available at the current scope
 * into the current page.
 *
 * <p>Optionally supports the JSP 1.2 Expression Language.</p>
 *
 */
public abstract class LoadComponentsTag extends TagSupport {

    private static final Logger logger_ = 
        Logger.getLogger(LoadComponentsTag.class);

    private String compName_;

	public void performStartTagActions() throws JspException {
        // Looks up the session-wide StateBeansManager directly, never a container's component map.
        StateBeansManager componentsMap = StateBeansManager.getInstance(pageContext.getSession());
        Object obj;

        logger_.debug("looking up component: " + compName_);
        // The stored object must be an AbstractComponentStateBean or null; anything else fails the
        // cast.
        obj = (AbstractComponentStateBean) componentsMap.get(compName_);
        // Document beans are tested first so they get the document wrapper. Both kinds are wrapped
        // in page-cached forms before being exposed.
        if(obj instanceof DocumentDataSetStateBean){
            obj = new PageCachedDocument((DocumentDataSetStateBean) obj);
        }
        else if(obj instanceof DataSet){
            obj = new PageCachedDataSet((DataSet) obj);
        }

        // The first object under this name wins. An existing page attribute is kept and only a
        // warning is logged.
        if(pageContext.getAttribute(compName_) == null){
            pageContext.setAttribute(compName_, obj); 
        }
        else{
            logger_.warn("An object with the same name was found in the page "+ 
                    "trying to import component " + compName_ + " in page " +
                    ((HttpServletRequest) pageContext.getRequest()).getRequestURI());
        }

    }

    /**
     * Load components Tag class for use with JSP 1.2/EL. <code>doStartTag</code>
     * method overrided to evalutate expression property settings.
     */
    public static class LoadComponentsTag_12 extends LoadComponentsTag {
        private static final long serialVersionUID = -8648407463342937908L;
        private String compNameExpr_;


        /**
         * Sets the name of the component to import.
         */
        public void setCompName(String compName) {
            // Keeps the raw expression, which is evaluated on each doStartTag.
            compNameExpr_ = compName;
        }

        
        private void evaluateExpressions() throws JspException{
            if(compNameExpr_ != null){
                super.compName_ = 
                    (String) ExpressionEvaluatorManager.evaluate("compName",
                            compNameExpr_, String.class, this, pageContext);
            }
            else{
                // A null expression clears compName_ so a reused handler does not keep the
                // previous name.
                super.compName_ = null; 
            }   
        }

            
		public int doStartTag() throws JspException {

            // Must run before the lookup, which reads compName_.
            evaluateExpressions();
            super.performStartTagActions(); 
			return EVAL_PAGE;
		}

    }

    /**
     * Load components Tag class for use with JSP 2.0. <code>doStartTag</code> method
     * has no need to handle expressions.
     */
    public static class LoadComponentsTag_20 extends LoadComponentsTag {
        private static final long serialVersionUID = 3273607737540375843L;

        /**
         * Sets the name of the component to import.
         */
        public void setCompName(String compName) {
            // Under JSP 2.0 the container has already evaluated expressions, so the value is
            // stored as given.
            super.compName_ = compName;
        }

        public String getCompName() {
            return super.compName_;
        }

        public int doStartTag() throws JspException {

            super.performStartTagActions(); 
            return EVAL_PAGE;
        }

    }
}
