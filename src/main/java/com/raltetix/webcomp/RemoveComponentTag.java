/*
 * JSP tag that removes one named component state bean from the session's StateBeansManager when
 * its start tag runs. Two nested variants differ only in how the name arrives:
 * RemoveComponentTag_12 stores an expression and evaluates it through the JSTL expression
 * evaluator just before removal, while RemoveComponentTag_20 receives the final name from its
 * setter. Both then call performStartTagActions, which shares the compName_ field with them.
 */
package com.raltetix.webcomp;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class RemoveComponentTag extends TagSupport {

    private static final Logger logger_ = Logger.getLogger(RemoveComponentTag.class);

    private String compName_;

    /**
     * Fetching the manager creates and stores an empty one in the session if none exists yet, so
     * removal never fails for lack of a manager; an unknown name is simply a no-op on the map.
     */
    public void performStartTagActions() throws JspException {
        StateBeansManager componentsMap = StateBeansManager.getInstance(pageContext.getSession());

        logger_.debug("Removing component: " + compName_);

        componentsMap.remove(compName_);
    }

    public static class RemoveComponentTag_12 extends RemoveComponentTag {

        private String compNameExpr_;

        private static final long serialVersionUID = 3764411655646669064L;

        public void setCompName(String compName) {
            this.compNameExpr_ = compName;
        }

        private void evaluateExpressions() throws JspException {
            if (compNameExpr_ != null) {
                // A null expression clears the name so that a value set by an earlier use of this
                // handler instance does not carry over.
                super.compName_ = (String) ExpressionEvaluatorManager.evaluate("compName", compNameExpr_, String.class, this, pageContext);
            } else {
                super.compName_ = null;
            }
        }

        public int doStartTag() throws JspException {

            evaluateExpressions();

            super.performStartTagActions();

            return Tag.EVAL_PAGE;
        }
    }

    public static class RemoveComponentTag_20 extends RemoveComponentTag {

        private static final long serialVersionUID = 6154826312457048428L;

        public void setCompName(String compName) {
            super.compName_ = compName;
        }

        public int doStartTag() throws JspException {

            super.performStartTagActions();

            return Tag.EVAL_PAGE;
        }
    }
}
