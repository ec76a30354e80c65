/*
 * Unchecked Error with an optional message; in this package it hides java.lang.AssertionError.
 */
package com.raltetix.xweb.tags;

public class AssertionError extends Error {
    public AssertionError() {
        super();
    }

    public AssertionError(String s) {
        super(s);
    }
	
}
