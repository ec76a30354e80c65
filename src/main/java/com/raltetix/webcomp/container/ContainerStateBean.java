/*
 * Keeps the state beans of components nested in a container, keyed by each bean's id, so a child's
 * bean can be fetched by name.
 */
package com.raltetix.webcomp.container;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.StateBeansManager;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

/**
 * StateBean for ContainerTag
 */
public class ContainerStateBean extends AbstractComponentStateBean {
	StateBeansManager components_ = new StateBeansManager();

	public void addComponent(AbstractComponentStateBean component) {
		components_.put(component.getId(), component);
	}

	public AbstractComponentStateBean getComponent(String componentName) throws ComponentStateBeanNotFoundException {
		try {
			return components_.getStateBean(componentName);
		}
		catch (Exception e) {
			// Any failure from the manager, whatever its type, reaches the caller as the not-found
			// exception, with the original as its cause.
			throw new ComponentStateBeanNotFoundException(componentName, e);
		}
	}

	public StateBeansManager getComponents() {
		return components_;
	}

	public void setComponents(StateBeansManager components) {
		components_ = components;
	}
}
