/*
 * Declares a body tag with no members of its own, so all its behaviour comes from BodyTagSupport.
 */
package com.raltetix.xweb.tags;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class ErrorTrackingTag extends BodyTagSupport{
}
