/*
 * Configures a file browser through a JSP tag whose two nested variants fill shared private
 * fields: base directory, extension, display flag, match and exclude patterns, and a webapp-local
 * flag. FileBrowserTag_12 stores the base directory and extension as expressions and resolves them
 * in evaluateExpressions. FileBrowserTag_20 receives typed values directly. Both variants default
 * the base directory to "/" and map relative or webapp-local paths through the servlet context's
 * getRealPath before the parent evaluation runs. initializeState then copies the fields into a new
 * FileBrowserStateBean.
 */
package com.raltetix.webcomp.filebrowser;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;

import java.io.File;
import java.io.FileNotFoundException;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class FileBrowserTag extends AbstractUIComponentTag {

  public static class FileBrowserTag_12 extends FileBrowserTag {
    private static final long serialVersionUID = -2545242017586166909L;

    private String baseDirExpr_;

    private String extensionExpr_;
    


    public String getBaseDir() {
			return baseDirExpr_;
		}

		public void setBaseDir( final String baseDirExpr ) {
			baseDirExpr_ = baseDirExpr;
		}

		public FileBrowserTag_12() {
      super();
    }

    /**
     * With no baseDir given, "/" is used; on a platform where that path is absolute it stays
     * unchanged unless webappLocal is set, and then it maps to the web application's real root. A
     * relative "files" always goes through getRealPath.
     */
    protected void evaluateExpressions() throws Exception {
    	if (baseDirExpr_ != null) {
    		super.baseDir_ = (String) ExpressionEvaluatorManager.evaluate("baseDir", baseDirExpr_,
    				String.class , this, pageContext );
    	} else {
    		super.baseDir_ = "/";
    	}
      File baseDirFile = new File(super.baseDir_);
      if (!baseDirFile.isAbsolute() || super.webappLocal_) {
      	super.baseDir_ = pageContext.getServletContext().getRealPath(super.baseDir_);
      }
      if (extensionExpr_ != null) {
        super.extension_ = (String) ExpressionEvaluatorManager.evaluate("extension", extensionExpr_,
            String.class , this, pageContext );
      } else {
      	// Without an expression the extension is cleared, so the listing is unfiltered unless
      	// match or exclude is set.
      	super.extension_ = null;
      }
      super.evaluateExpressions();
    }

		public String getExtension() {
      return super.extension_;
    }

    public void setExtension( final String extensionExpr ) {
    	extensionExpr_ = extensionExpr;
    }

    public String getDisplay() {
      return String.valueOf(super.display_);
    }

    public void setDisplay( final String display ) throws JspException {
      // Display is evaluated as a Boolean expression, while match and exclude below are stored as
      // literal text.
      super.display_ = ((Boolean) ExpressionEvaluatorManager.evaluate("display", display,
          Boolean.class , this, pageContext)).booleanValue();
    }

    public void setMatch( final String filter ) {
      super.match_ = filter;
    }
    
    public void setExclude( final String filter ) {
      super.exclude_ = filter;
    }
    
    public void setWebappLocal(final String local){
      // Only a case-insensitive "true" gives true; null gives false.
      super.webappLocal_ = Boolean.parseBoolean(local);
    }
  }

  public static class FileBrowserTag_20 extends FileBrowserTag {
    private static final long serialVersionUID = 7237228784721959995L;


    protected void evaluateExpressions() throws Exception {
    	// This variant has no expression step, so only the "/" default and the real-path mapping
    	// apply.
    	if (super.baseDir_ == null) {
    		super.baseDir_ = "/";
    	}
      File baseDirFile = new File(super.baseDir_);
      if (!baseDirFile.isAbsolute() || super.webappLocal_ ) {
      	super.baseDir_ = pageContext.getServletContext().getRealPath(super.baseDir_);
      }
      super.evaluateExpressions();
    }
    
    
    public String getBaseDir() {
			return super.baseDir_;
		}

		public void setBaseDir( final String baseDir ) {
			super.baseDir_ = baseDir;
		}
    
		public String getExtension() {
      return super.extension_;
    }

    public void setExtension( final String extension ) {
      super.extension_ = extension;
    }

    public Boolean isDisplay() {
      return super.display_;
    }

    public void setDisplay( final Boolean display )  {
      super.display_ = display;
    }

    public void setMatch( final String filter ) {
      super.match_ = filter;
    }
    
    public void setExclude( final String filter ) {
      super.exclude_ = filter;
    }
    
    public void setWebappLocal(final Boolean webappLocal){
      super.webappLocal_ = webappLocal;
    }

  }

  public FileBrowserTag() {
  }

  private String baseDir_;

  private String extension_;

  private boolean display_ = false;

  private String match_;
  
  private String exclude_;
  
  private boolean webappLocal_ = false;

  /**
   * setBaseDir runs first; if the base is missing or not a directory, its FileNotFoundException is
   * wrapped in a JspException and the remaining fields are never copied.
   */
  public AbstractComponentStateBean initializeState() throws JspException {
    FileBrowserStateBean fileBrowserStateBean = new FileBrowserStateBean();
    try {
      fileBrowserStateBean.setBaseDir(baseDir_);
      fileBrowserStateBean.setExtension(extension_);
      fileBrowserStateBean.setDisplay(display_);
      fileBrowserStateBean.setMatch(match_);
      fileBrowserStateBean.setExclude(exclude_);
    } catch (FileNotFoundException exc) {
      throw new JspException(exc);
    }
    return fileBrowserStateBean;
  }
}
