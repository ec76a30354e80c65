package com.raltetix.xweb.tags;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag builds an anchor name from the request URL and stores it in the
 * page attribute "anchor".
 * If the prefix xweb-res exists in the URL, the path segments after it are
 * joined with dots, dropping the extension, for example:
 * http://localhost:8080/MyAppxxx/xweb-res/Apps/Portal.xxxx gives Apps.Portal.
 * Otherwise the last three path segments of the URL are used the same way.
 * 
 **/
public class EvaluateURLTag extends TagSupport {

	private static final long serialVersionUID = 1632413313519271033L;
	/**
	 * Number of trailing URL tokens kept before the loop below skips the rest. Splitting on "/"
	 * drops empty tokens and keeps "http:" as one token.
	 */
	private final int OFFSET_NUM_TOKEN=4;  
	 
	public int doStartTag() throws JspException {

		StringBuffer anchor = new StringBuffer();
		HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
		if (!request.getRequestURL().toString().contains("xweb-res")){
			StringTokenizer st = new StringTokenizer(request.getRequestURL().toString(), "/");
			int numToken = st.countTokens();
			for( int i=0; i< (numToken - OFFSET_NUM_TOKEN); i++ ){
				st.nextToken();
			}
			String token = st.nextToken();
			while ( st.hasMoreElements() ){
				token = st.nextToken();
				// Segments without a dot get a trailing dot as separator. A segment with a dot is
				// cut at it, so the extension never appears.
				if ( token.indexOf(".") < 0 ){
					anchor.append(token + ".");
				} else {
					anchor.append(token.substring(0, token.indexOf(".")));
				}
			}
		} else {
			// Tokenizing starts at "xweb-res", so the first token is the prefix itself and is
			// discarded on the next line.
			StringTokenizer st = new StringTokenizer(request.getRequestURL().toString().substring(request.getRequestURL().toString().indexOf("xweb-res")), "/");
			String token = st.nextToken();
			while ( st.hasMoreTokens() ){
				token = st.nextToken();
				if ( token.indexOf(".") < 0 ){
					anchor.append(token + ".");
				} else {
					anchor.append(token.substring(0, token.indexOf(".")));
				}
			}
		}
		this.pageContext.setAttribute("anchor", new String(anchor));
		return SKIP_BODY;
	}
}
