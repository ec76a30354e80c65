/*
 * Buffers the tag body, which holds several XML documents one after another, and writes one merged
 * XML document to the enclosing output. The output starts with a fresh declaration carrying the
 * encoding attribute, or ISO-8859-1 when that is empty. A root element named by the root attribute
 * then wraps the contents of every input document, each with its own declaration removed.
 * MergeXmlTag_12 evaluates root and encoding as expressions in doStartTag, while MergeXmlTag_20
 * stores them as given. Both return EVAL_BODY_BUFFERED so doAfterBody can read the body content.
 */
package com.raltetix.xweb.tags;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/*
 * MergeXmlTag - merge xml source in one xml document.
 */
public abstract class MergeXmlTag extends BodyTagSupport {

  public static final String OPEN_START = "<";
  public static final String OPEN_END = "</";
  public static final String CLOSE = ">";
  public static final String NEW_LINE = "\n";
  public static final String SPACE = "    ";
  public static final String SPACE_1 = "        ";
  public static final String SPACE_2 = "            ";
  private String sqlString_;
  private String encoding_ = "";
  private String root_ = "";
  
  private static final Logger logger_ = Logger.getLogger(MergeXmlTag.class.getName());

  public static class MergeXmlTag_12 extends MergeXmlTag {
  
    private static final long serialVersionUID = -8929752244995277538L;
    
    private String rootExpr_ = "";
    private String encodingExpr_ = "";
    
    public void setEncoding(String val) {
      this.encodingExpr_ = val;
    }
    
    public void setRoot(String val) {      
      this.rootExpr_ = val;
    }
    
    private void evaluateExpressions() throws JspException {
      super.root_ = (String) ExpressionEvaluatorManager.evaluate("root",
              rootExpr_, String.class, this, pageContext);
      super.encoding_ = (String) ExpressionEvaluatorManager.evaluate("encoding",
              encodingExpr_, String.class, this, pageContext);
    }
    
    public int doStartTag() throws JspException {
      evaluateExpressions();
      return EVAL_BODY_BUFFERED;
    }
    
  }
  
  public static class MergeXmlTag_20 extends MergeXmlTag {
  
    private static final long serialVersionUID = -612020760228042369L;
    
    public void setEncoding(String val) {
      super.encoding_ = val;
    }
    
    public void setRoot(String val) {      
      super.root_ = val;
    }
    
    public int doStartTag() throws JspException {
      return EVAL_BODY_BUFFERED;
    } 
  }
    
  public int doAfterBody() throws JspException {

    // Uses the enclosing writer rather than the body buffer, so the merged XML reaches the page.
    JspWriter out = getPreviousOut();
    try {
      /* Se e' stato riempito il corpo del tag, creare l'oggetto */
      String body = "";
      String strXml = "";
      int index = 0;

      BodyContent bc = getBodyContent();
      body = bc.getString();
      // A blank body writes nothing. Otherwise characters before the first '<', such as leading
      // whitespace, are dropped, so the text starts at a tag or declaration.
      if (body.trim().length() > 0) {
        while (body.charAt(index)!='<') {
          index++;
        }
        body = body.substring(index,body.length());
        strXml = createXml(body);
        out.write(strXml);
      } else {
          logger_.debug("Body vuoto");
      }
    } catch (IOException io) {
      logger_.error("Error merging xml",io);
    } catch (Exception ex) {
      logger_.error("Error merging xml",ex);
    }

    // SKIP_BODY stops after this single pass over the body.
    return SKIP_BODY;
  }

  /**
   * Creazione del documento Xml di tutti gli xml
   * contenuti in body
   */
  private String createXml(String body) throws Exception {
    String xmldeclarationStart = "<?xml";
    String xmldeclarationEnd = "?>";
    StringBuffer xml = new StringBuffer();
    String xmldeclaration = "<?xml version=\"1.0\" encoding=\"";
    xml.append(xmldeclaration);
    if (!encoding_.equals("")) {
      xml.append(encoding_);
    } else {
      xml.append("ISO-8859-1");
    }
    xml.append("\"?>");
    xml.append(NEW_LINE);

    /* inserisco l'elemento padre */
    xml.append(OPEN_START);
    xml.append(root_);
    xml.append(CLOSE);

    int posStart=0,posEnd=0;
    int position = 0;
    // Each pass appends the text between one declaration's "?>" and the next "<?xml". For "<?xml
    // a?><x/><?xml b?><y/>", posEnd is 7 and the next declaration starts at 13, so "<x/>" is
    // appended. position then becomes 18, no further declaration is found, and the loop ends.
    while ((posStart = body.indexOf(xmldeclarationStart,position)) != -1) {
      // Searching from position finds the end of the declaration this pass started at, not that of
      // an earlier one.
      posEnd = body.indexOf(xmldeclarationEnd,position);
      posStart = body.indexOf(xmldeclarationStart,posEnd);
      if (posStart > -1) {
        xml.append(NEW_LINE);
        // Trimmed so whitespace between documents is dropped, and each part starts on its own
        // line.
        xml.append(body.substring(posEnd+2,posStart).trim());
      }
      // Moves past "<?xml" (5 chars) so the next search finds the following declaration; after the
      // last one the search ends.
      position = posStart > -1 ? posStart+5 : body.length();
    }
    // The last part is everything after the final "?>", or the whole body when there is none.
    posEnd = body.lastIndexOf(xmldeclarationEnd);
    xml.append(NEW_LINE);
    // In the loop's example, lastIndexOf gives 20 and "<y/>" is appended, so the root holds "<x/>"
    // and "<y/>" on separate lines.
    xml.append(body.substring(posEnd > -1 ? posEnd+2 : 0,body.length()).trim());
        
  // closing root tag
    xml.append(NEW_LINE);
    xml.append(OPEN_END);
    xml.append(root_);
    xml.append(CLOSE);
    logger_.debug("creation merge xml");
    return xml.toString();
  }

  public int doEndTag() throws JspException {
    // EVAL_PAGE lets the rest of the page run after the tag.
    return EVAL_PAGE;
  }

}
