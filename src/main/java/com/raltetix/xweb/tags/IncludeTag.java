/*
 * Fetches the body of a URL over HTTP and copies it unchanged into the JSP output where the tag
 * stands, optionally through an HTTP proxy with Basic proxy credentials. Two nested subclasses
 * fill the shared private fields. IncludeTag_20 stores attribute values as given, while
 * IncludeTag_12 keeps the raw strings and evaluates them as expressions in doStartTag. Both then
 * pass the page writer to getDataFromURL and skip the tag body. Fetch failures are logged rather
 * than rethrown, so the rest of the page still renders.
 */
package com.raltetix.xweb.tags;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * A tag that writes the content fetched from a URL into the page.
 */
public abstract class IncludeTag extends BodyTagSupport {
  
  private static final Logger logger_ = Logger.getLogger(IncludeTag.class);
  /**
   * Empty means unset, and getDataFromURL treats an empty URL as an error.
   */
  private String url_ = "";
  /**
   * Login and password are sent as a Basic Proxy-Authorization header whenever the proxy is used,
   * even when both are empty.
   */
  private String proxyLogin_ = ""; 
  private String proxyPassword_ = ""; 
  /**
   * The proxy is used only when both hostname and port are non-empty.
   */
  private String proxyHostname_ = ""; 
  /**
   * Kept as text and parsed with Integer.parseInt at fetch time, so a non-numeric port makes the
   * fetch fail, and that failure is logged.
   */
  private String proxyPort_ = ""; 
  
  public static class IncludeTag_20 extends IncludeTag {
    
    private static final long serialVersionUID = -4822186079507167883L;
    
    public String getUrl() {
      return super.url_;
    }

    public void setUrl(String val) {
      super.url_ = val;
    }
    
    public void setProxyHostname(String string) {
      super.proxyHostname_ = string;
    }

    public void setProxyLogin(String string) {
      super.proxyLogin_ = string;
    }

    public void setProxyPassword(String string) {
      super.proxyPassword_ = string;
    }

    public void setProxyPort(String string) {
      super.proxyPort_ = string;
    }
    
    /**
     * Writes to pageContext.getOut() and returns SKIP_BODY, so the tag's body content is never
     * evaluated.
     */
    public int doStartTag() throws JspException {
      try {
        getDataFromURL(pageContext.getOut());
      } catch (Exception ex) {
        logger_.error("Error getting data", ex);
      }
      return SKIP_BODY;
    }  
  }
  
  public static class IncludeTag_12 extends IncludeTag {
  
    private static final long serialVersionUID = -5319744285215815053L;
    /**
     * Raw attribute strings. They reach the inherited fields only through evaluateExpressions.
     */
    private String urlExpr_ = "";
    private String proxyLoginExpr_ = "";
    private String proxyPasswordExpr_ = "";
    private String proxyHostnameExpr_ = "";
    private String proxyPortExpr_ = "";
  
    public String getUrl() {
      return super.url_;
    }

    public void setUrl(String val) {
      urlExpr_ = val;
    }

    public void setProxyHostname(String string) {
      proxyHostnameExpr_ = string;
    }

    public void setProxyLogin(String string) {
      proxyLoginExpr_ = string;
    }

    public void setProxyPassword(String string) {
      proxyPasswordExpr_ = string;
    }

    public void setProxyPort(String string) {
      proxyPortExpr_ = string;
    }
    
    /**
     * Each attribute is evaluated by the JSTL expression evaluator against the current page and
     * converted to String before it overwrites the shared field.
     */
    private void evaluateExpressions() throws JspException {
      super.url_ = (String) ExpressionEvaluatorManager.evaluate("url",
              urlExpr_, String.class, this, pageContext);
      super.proxyHostname_ = (String) ExpressionEvaluatorManager.evaluate("proxyHostname",
              proxyHostnameExpr_, String.class, this, pageContext);      
      super.proxyPort_ = (String) ExpressionEvaluatorManager.evaluate("proxyPort",
              proxyPortExpr_, String.class, this, pageContext);      
      super.proxyLogin_ = (String) ExpressionEvaluatorManager.evaluate("proxyLogin",
              proxyLoginExpr_, String.class, this, pageContext);      
      super.proxyPassword_ = (String) ExpressionEvaluatorManager.evaluate("proxyPassword",
              proxyPasswordExpr_, String.class, this, pageContext);      
    }
    
    public int doStartTag() throws JspException {
      // Must run before the fetch. Until then the inherited fields hold their earlier values
      // (initially empty), and getDataFromURL would read those.
      evaluateExpressions();
      try {
        getDataFromURL(pageContext.getOut());
      } catch (Exception ex) {
        logger_.error("Error getting data", ex);
      }
      return SKIP_BODY;
    }  
  }
  
  /**
   * Writes the response body of url_ into out. The proxy is given to this connection alone, so
   * other requests and threads keep their own. Every failure here, including the empty-URL
   * JspException, is caught below and only logged.
   */
  public void getDataFromURL(Writer out) throws JspException {
    try {
      if (url_.equals("")) {
        throw new JspException("URL incorrectly specified");
      }

      // Configure connection
      URL includeURL = new URL(url_);
      // Both hostname and port must be non-empty. A hostname without a port falls back to a direct
      // connection, and the check below logs a warning for that case.
      boolean useProxy = proxyHostname_ != null && !proxyHostname_.equals("") && proxyPort_ != null && !proxyPort_.equals("");
      HttpURLConnection connection = (HttpURLConnection) (useProxy ? includeURL.openConnection(new Proxy(Proxy.Type.HTTP,
          new InetSocketAddress(proxyHostname_, Integer.parseInt(proxyPort_)))) : includeURL.openConnection());
      
      // Same test as useProxy, split in two so the missing-port case can be reported.
      if (proxyHostname_ != null && !proxyHostname_.equals("")) {
        if (proxyPort_ != null && !proxyPort_.equals("")) {
          Base64 base64 = new Base64();      
          // Credentials are joined as login:password, turned into bytes with the platform default
          // charset and Base64-encoded. The header has to be set before connect() is called.
          String auth = "Basic " + new String(base64.encode((proxyLogin_ + ":" + proxyPassword_).getBytes()));
          connection.setRequestProperty("Proxy-Authorization", auth);
        } else {
          logger_.warn("Proxy port is required if using a proxy");
        }
      }            
      connection.connect();      
      // Decoded with the platform default charset, not with any charset named in the response
      // headers.
      Reader in = new InputStreamReader(connection.getInputStream());
      char[] buffer = new char[1024];
      int length;
      // Copies 1024-char chunks straight to the page writer until read returns -1 at end of
      // stream.
      while ((length = in.read(buffer)) > 0) {
        out.write(buffer, 0, length);
      }
      in.close();
      connection.disconnect();     
    } catch (Exception ex) {
      logger_.error("Error getting data", ex);
    }
  }  
}
