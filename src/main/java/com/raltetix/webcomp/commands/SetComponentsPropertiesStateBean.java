/*
 * Declares a state bean adding nothing to AbstractComponentStateBean but a serial version.
 */
package com.raltetix.webcomp.commands;

import com.raltetix.webcomp.AbstractComponentStateBean;

class SetComponentsPropertiesStateBean extends AbstractComponentStateBean {
	private static final long serialVersionUID = 1L;
}
