/*
 * Holds a label's caption: LabelTag.initializeState fills it, and doStartTag prints it.
 */
package com.raltetix.webcomp.label;

import com.raltetix.webcomp.AbstractComponentStateBean;

public class LabelStateBean extends AbstractComponentStateBean {
	private String caption_ = "caption of label";

	public String getCaption() {
		return caption_;
	}

	public void setCaption(String caption) {
		this.caption_ = caption;
	}
}
