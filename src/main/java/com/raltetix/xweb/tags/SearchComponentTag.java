package com.raltetix.xweb.tags;

import java.text.MessageFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
* <p>Title: SearchComponentTag</p>
* <p>Description: Generates a text box component and a submit button for search purposes.
* After pressing the Submit Button the Search action will be executed. </p>
* <br>The <b>SearchComponentTag</b> tag offers the following attributes:
* <ul>
* <li><b>action</b>: the action to be executed after submitting the form (mandatory)
* <li><b>submitLabel</b>: the label inside the submit button (optional)
* <li><b>textBoxSize</b>: the size of the text box (optional)
* </ul>
* 
*
*/

public class SearchComponentTag extends TagSupport  {


/**
 * The Logger instance <b>logger</b> .
 */
static Logger logger = Logger.getLogger(SearchComponentTag.class.getName());


/**
 * This constant stores the <b>TextBox</b> template.
 */
final static String TEXT_BOX = "<INPUT type=\"text\" name=\"query\" value=\"{0}\" size=\"{1}\">";

/**
 * This constant stores the <b>Submit</b> template.
 */
final static String SUBMIT = "<INPUT type=\"submit\" value=\"{2}\" >";

/**
 * This constant stores the <b>HTML TAG & Form action</b> template.
 */
final static String FORM_OPEN= "<FORM action=\"{3}\" method=\"POST\">";

/**
 * This constant stores the HTML closing <b>FORM</b> tag.
 */
final static String FORM_CLOSED="</FORM>";

/**
 * This constant stores the HTML <b>BR</b> tag.
 */
final static String BR = "<BR>";

/**
 * This instance variable stores the URL to which the information of the Search component will be sent.
 * This variable has a public <b>SET</b> method.
 */
String action = null;

/**
 * This instance variable stores the <b>Submit Label</b> that 
 * will be displayed inside the <b>Submit Button</b>.
 */
String submitLabel = "Invia";

/**
 * This instance variable stores the default size of the TextBox.
 */
int textBoxSize=20;

/**
 * This method stores the <b>URL</b> to which the Search information
 * will be sent <b>action</b>.
 * @param action String
 */
public void setAction (String action) {
this.action = action;
}

/**
 * This method stores the <b>TextBox size</b>. If the string
 * passed to the method is not a valid number then the size is set
 * to the default <b>20 Characters</b>.
 * @param size String
 */
public void setTextBoxSize (String size) {
    // Integer.parseInt also throws NumberFormatException for null, so a missing value gives 20 as
    // well.
    try {
        this.textBoxSize = Integer.parseInt (size);
    } catch (NumberFormatException nf) {
    	this.textBoxSize = 20; //default value
    }
}

/**
 * This method stores the <b>Submit Button Label</b>.
 * @param lab String
 */
public void setSubmitLabel (String lab) {
// A null label keeps the previous one.
if (lab!=null) this.submitLabel = lab;
}

/**
 * This method resets the instance variables.
 */
public void release() {
this.action = null;
this.submitLabel = null;
this.textBoxSize=20;  //default value
}

/**
 * This method writes the search form.
 * @throws JspException
 */
public int doStartTag() throws JspException {

// A missing query parameter leaves the text box empty.
String value = (pageContext.getRequest().getParameter("query")==null)?"":pageContext.getRequest().getParameter("query");
// Argument order matches the placeholders: {0} value, {1} size, {2} label, {3} action. Only the
// echoed request value is escaped. MessageFormat formats the Integer with the locale's grouping,
// for example 1000 as "1,000" in English.
Object[] parameters = { escapeHtml(value.trim()), new Integer(textBoxSize), submitLabel, action};
String HTMLTagsString= FORM_OPEN+BR+TEXT_BOX+SUBMIT+BR+FORM_CLOSED;
HTMLTagsString = MessageFormat.format(HTMLTagsString,parameters);
logger.debug("Writing HTML: "+HTMLTagsString);

try {
pageContext.getOut().print(HTMLTagsString);
logger.debug("Tag Executing OK");
}
catch (Exception io) {
logger.error("",io);
}
// The form is complete on its own, so any body is ignored.
return SKIP_BODY;
}

/**
 * Escapes the HTML special characters of a request value.
 */
private static String escapeHtml(String text) {
StringBuilder escaped = new StringBuilder(text.length());
for (int i = 0; i < text.length(); i++) {
char c = text.charAt(i);
switch (c) {
case '&': escaped.append("&amp;"); break;
case '<': escaped.append("&lt;"); break;
case '>': escaped.append("&gt;"); break;
case '"': escaped.append("&quot;"); break;
case '\'': escaped.append("&#39;"); break;
default: escaped.append(c);
}
}
return escaped.toString();
}

}
