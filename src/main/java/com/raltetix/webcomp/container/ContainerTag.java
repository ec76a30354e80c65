package com.raltetix.webcomp.container;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * This tag is used to contain other tags and perform generic processing
 * such as scope management.
 * Currently, this processes scope only.
 * The bean id's define here are exposed within the Eval tags within
 * the body of the ContainerTag.
 */
public class ContainerTag extends AbstractUIComponentTag {

	private Map savedAttributes; 

	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		return new ContainerStateBean();
	}

	@Override
	public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
		// A fresh map on every start tag, so values saved by an earlier use of this tag are not
		// restored twice. addComponent is only valid after this has run.
		savedAttributes = new HashMap();
		return EVAL_BODY_INCLUDE;
	}


	/**
	 * Returns the component state bean. This is expected to be called as soon as the container tag
	 * is parsed, so that the data can be used further into the processing by subsequent
	 * methods, so that component specific methods are available (setMask for example).
	 */
	public AbstractComponentStateBean getComponent(String beanId) throws ComponentStateBeanNotFoundException {
		return ((ContainerStateBean) getStateBean()).getComponent(beanId);
	}
	
	
	/**
	 * Adds a new component to the state of this container. This adds the component
	 * to the page scope and saves the existing page scope object.
	 * These are restored when the container tag exits.
	 * 
	 * @param stateBean The component state bean	
	 */
	public void addComponent(AbstractComponentStateBean stateBean) {
		// getAttribute without a scope reads page scope only. A null here means the name was unset
		// before, and it stays unset after the end tag.
		Object toSave = pageContext.getAttribute(stateBean.getId());
		savedAttributes.put(stateBean.getId(), toSave);
		pageContext.setAttribute(stateBean.getId(), stateBean);
	}

	/**
	 * Restores any page scope items that were replaced when this container was run
	 */	
	@Override
	public int doEndTag(AbstractComponentStateBean stateBean) throws JspException {
		// Every name this container set is removed, then its earlier page value, if any, is put
		// back. Component ids therefore shadow outer page attributes only inside the container
		// body.
		Iterator i = savedAttributes.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			pageContext.removeAttribute((String) entry.getKey(), PageContext.PAGE_SCOPE);
			if (entry.getValue() != null) {
				pageContext.setAttribute((String) entry.getKey(), entry.getValue());
			}
		}
		return EVAL_PAGE;
	}
}
