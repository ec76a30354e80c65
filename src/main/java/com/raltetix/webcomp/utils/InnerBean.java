/*
 * Bean with one string property, read by ObjectUtils.main's nested-path demo.
 */
package com.raltetix.webcomp.utils;

class InnerBean {
	String prova_ = "prova";

	public String getProva() {
		return prova_;
	}
	public void setProva(String prova) {
		this.prova_ = prova;
	}
}
