/*
 * Base JSP body tag that gives each component a state bean and decides where that bean lives
 * between requests. The final doStartTag evaluates the id expression, asks isStateInitialized
 * whether stored state can be reused, and otherwise calls the subclass's initializeState and
 * stores the result. It then exposes the bean to an enclosing ContainerTag, or as a page attribute
 * named by the id. The other final tag callbacks pass the bean to overloaded hooks for subclasses,
 * and doEndTag always resets the stateful and lifeCycle settings. getScope picks the storage: the
 * enclosing container's component map, or a session-wide StateBeansManager.
 */
package com.raltetix.webcomp;

import com.raltetix.webcomp.container.ContainerStateBean;
import com.raltetix.webcomp.container.ContainerTag;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Abstract <code>Tag</code> component supertype.
 */

public abstract class AbstractUIComponentTag extends BodyTagSupport {

	private static final Logger logger_ = 
        Logger.getLogger(AbstractUIComponentTag.class);

    private String id_;

    /**
     * Defaults that releaseState restores after each use of the tag.
     */
    private boolean stateful_ = true;
    private String lifeCycle_ = "session"; 
    /**
     * Holds the bean when the component is not stateful or has no id, so it lives only in this
     * handler and not in any scope.
     */
    private AbstractComponentStateBean stubStateBean_; 
    private AbstractComponentStateBean stateBean_;

    /**
     * True when doStartTag had to create the bean instead of finding stored state.
     */
    private boolean isStateBeanNew; 

	/**
	 * Return the <code>id</code> property value associated
	 * with the component tag.
	 */
    @Override
    public String getId() {
		return (id_);
	}


	/**
	 * Set the <code>id</code> property value associated
	 * with the component tag.
	 */
	public void setId(String name) {
		id_ = name;
	}

    public boolean isStatefulComponent(){
        return stateful_;
    }

    public void setStateful(String stateful){
        // Only the exact string "false" turns state keeping off; any other value, such as "False",
        // leaves it on.
        if(stateful.equals("false")){
            stateful_ = false;
        }
        else{
            stateful_ = true;
        }
    }
   

    public AbstractComponentStateBean getStateBean() throws ComponentStateBeanNotFoundException {
        // Stateless or anonymous components have nothing stored under an id, so the handler's own
        // copy is returned.
        if(isStatefulComponent() && getId() != null){
            return getScope().getStateBean(getId());
        }
        else{
            return stubStateBean_;
        }
    }

    
    public void setStateBean(AbstractComponentStateBean bean) {

        // The bean is always stamped with the tag id, even when it is kept only in this handler.
        bean.setId(getId());
        if(getId() != null && isStatefulComponent()){
            getScope().put(getId(), bean); 
        }
        else{
            stubStateBean_ = bean;
        }
    }


    public boolean isStateInitialized() {

        if( isStatefulComponent() && getId() != null ){
            // Page life cycle: state is reused only when the request comes from the same page,
            // e.g. a referer of "/app/list.jsp?x=1" is cut to "/app/list.jsp", which ends with the
            // servlet path "/list.jsp".
            if(lifeCycle_.equals("page")){
                HttpServletRequest request = (HttpServletRequest) 
                    pageContext.getRequest();
                String currentPage = request.getServletPath();
                String referrerPage = request.getHeader("referer");

                if(referrerPage == null){
                    return false;
                }
                else{
                    int queryStringPos = referrerPage.indexOf('?');

                    if(queryStringPos > 0){
                        referrerPage = referrerPage.substring(0, queryStringPos);
                    }
                    if(logger_.isDebugEnabled()){
                        logger_.debug("current page: " + currentPage + 
                                " - referrer page: " + referrerPage);
                    }
                    if(referrerPage.endsWith(currentPage)){
                        return getScope().containsKey(getId());
                    }
                    else{
                        return false;
                    }
                }
            }
            else if(lifeCycle_.equals("request")){
                // Request life cycle never reuses state, so initializeState runs on every request.
                return false;
            }
            else{
                // Session, and any other life cycle value, reuses whatever is stored under the id
                // in the current scope.
                return getScope().containsKey(getId());
            }
        }
        else{
            return false;
        }
    };


    /**
     * Subclasses build a fresh state bean here; doStartTag calls it only when no stored state can
     * be reused.
     */
    public abstract AbstractComponentStateBean initializeState() throws JspException;


	/**
	 * Resolves the id attribute as an EL expression; doStartTag runs this first so that all later
	 * lookups use the evaluated id.
	 */
	protected void evaluateExpressions() throws Exception {
        if(id_ != null){
            id_ = (String) ExpressionEvaluatorManager.evaluate("id", 
                    id_, String.class, this, pageContext);
        }

    }

    /**
     * Overridable hooks that receive the component's state bean; by default they return the
     * standard BodyTagSupport results.
     */
    public int doAfterBody( AbstractComponentStateBean stateBean ) throws JspException {
        return super.doAfterBody();
    }

    
    public int doEndTag( AbstractComponentStateBean stateBean ) throws JspException {
        return super.doEndTag();
    }

    
    public void doInitBody( AbstractComponentStateBean stateBean  ) throws JspException {
        super.doInitBody();
    }

    
    public int doStartTag( AbstractComponentStateBean stateBean ) throws JspException {
            return super.doStartTag();
    }


    public final int doStartTag() throws JspException {
    

        try{
            evaluateExpressions();
        }
        catch(Exception exc){
            throw new JspException(exc);
        }

        boolean stateInitialized = isStateInitialized();
        isStateBeanNew = !stateInitialized; 
        if( !stateInitialized ){
            stateBean_ = initializeState();
            setStateBean(stateBean_);
        }
        else{
            try {
            stateBean_ = getStateBean();
            }
            catch(ComponentStateBeanNotFoundException exc){
                throw new JspException(exc);
            }

        }

        // Components without an id are not published; with an id, the bean goes to the enclosing
        // container or, when there is none, into page scope under the id.
        if(getId() != null){
            ContainerTag containerTag = getContainer();
            if(containerTag != null){
                containerTag.addComponent(stateBean_);
            }
            else{
                pageContext.setAttribute(getId(), stateBean_);
            }
	    }

		return doStartTag( stateBean_ );
    }


     public final int doAfterBody() throws JspException {
        return doAfterBody(stateBean_);
    }


     public final int doEndTag() throws JspException {

        try{
            // The bean is fetched again from scope rather than taken from stateBean_; if it cannot
            // be found, the error is logged and the rest of the page is still evaluated.
            return doEndTag(getStateBean() );
        }
        catch(ComponentStateBeanNotFoundException exc){
            logger_.error("Unable to find state bean for component "+getId(), exc);
            return EVAL_PAGE;
        }
        finally{ 
            // Runs on every path so a reused handler starts its next use stateful and with the
            // session life cycle.
            releaseState();
        }
    }


    public final void doInitBody() throws JspException {
        doInitBody(stateBean_);
    }


    public ContainerTag getContainer(){
        return (ContainerTag)
            findAncestorWithClass(this, com.raltetix.webcomp.container.ContainerTag.class);
    }


    public StateBeansManager getScope(){
        // Nested components keep state in the container's component map and top-level ones in the
        // session-wide manager; null is returned when the container's own bean cannot be found.
        ContainerTag containerTag = (com.raltetix.webcomp.container.ContainerTag) 
            findAncestorWithClass(this, com.raltetix.webcomp.container.ContainerTag.class);
        if(containerTag != null){
            try {
                return ((ContainerStateBean) containerTag.getStateBean()).getComponents();
            }
            catch(ComponentStateBeanNotFoundException exc){
                logger_.error("Unable to find state bean for component "+getId(), exc);
                return null;
            }
        }
        else{
            return StateBeansManager.getInstance(pageContext.getSession());
        }

    }

    
    /**
     * @return the component id, prefixed by the enclosing container's locator if any
     */
    public String getLocator() {
        String locator = getId(); 
       if(locator == null){
            return null;
       }
       ContainerTag container = getContainer();
       
       if(container != null){
           // For example, a container locator "form" and id "name" give "form.components.name".
           locator = container.getLocator().toString()+".components."+locator;
       }
        return locator;
    }


    public String getLifeCycle() {
        return lifeCycle_;
    }

    public void setLifeCycle(String lifeCycle) {
        lifeCycle_ = lifeCycle;
    }
    
    
    protected void releaseState(){
        stateful_ = true;
        lifeCycle_ = "session";
    }


    protected boolean isStateBeanNew(){
        return isStateBeanNew;
    }



}
