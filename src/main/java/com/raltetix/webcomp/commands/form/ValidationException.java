/*
 * Carries a validation failure together with the component id and the rejected text, so a form tag
 * can show that text back. Its message comes from the deepest cause in its cause chain.
 */
package com.raltetix.webcomp.commands.form;

public class ValidationException extends Exception {
	
	private static final long serialVersionUID = 6498413054001140l;
	
	private String invalidValue_;
	
	private String componentId_;
	
	public ValidationException(String message, String compId, String invalidValue) {
		super(message);
		
		invalidValue_ = invalidValue;
		componentId_ = compId;
	}
	
	public ValidationException(Throwable cause, String compId, String invalidValue) {
		super(cause);
		
		invalidValue_ = invalidValue;
		componentId_ = compId;
	}
	
	public ValidationException(String message, Throwable cause, String compId, String invalidValue) {
		super(message, cause);
		
		invalidValue_ = invalidValue;
		componentId_ = compId;
	}
	
	public String getInvalidValue() {
		return invalidValue_;
	}
	
	public void setInvalidValue(String invalidValue) {
		invalidValue_ = invalidValue;
	}
	
	public String getComponentId() {
		return componentId_;
	}
	
	@Override
	public String getMessage() {
		// With no cause, this returns the exception's own message. Otherwise it returns the root
		// cause's message; for example, wrapping a NumberFormatException yields that exception's
		// message, and the outer message is not used.
		Throwable rootCause = getRootCause();
		if (rootCause == this)
			return super.getMessage();
		
		return getRootCause().getMessage();
	}
	
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}
	
	public Throwable getRootCause() {
		Throwable curr = this;
		
		// Walks getCause until it is null or points back to the same throwable. The second check
		// stops a throwable that names itself as its cause.
		while (curr.getCause() != null && 
				curr.getCause() != curr) {
			curr = curr.getCause();
		}
		
		return curr;
	}
}
