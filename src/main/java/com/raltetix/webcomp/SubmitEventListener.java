/*
 * Callback that handles a form submit, implemented by the controller and optionally by component
 * state beans.
 */
package com.raltetix.webcomp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SubmitEventListener {
	
	public void onSubmit(HttpServletRequest request, HttpServletResponse response) 
	throws IOException, ServletException;
}
