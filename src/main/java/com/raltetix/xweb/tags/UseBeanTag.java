/*
 * Finds or creates a bean under a given id in page, request, session or application scope, with
 * every attribute given as an expression. doStartTag evaluates the expressions and checks how they
 * combine. It then looks the id up in the chosen scope. An object of the expected type makes the
 * tag skip its body. A missing one is instantiated by createBean, passed to processReq when asked,
 * stored in that scope and marked through init so the body is included once. Creation runs under a
 * lock on that scope's own object.
 */
package com.raltetix.xweb.tags;

import java.beans.Beans;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Permette di inizializzare e valorizzare una variabile all'interno di un certo scope (page|session|request|application)
 * 
 * Il corpo del tag viene valutato solo quando il bean viene creato
 *
 */
public class UseBeanTag extends BodyTagSupport {

	private static final Logger logger_=Logger.getLogger(UseBeanTag.class);
	String id_="";
	String scope_="page";
	String classname_="";
	String type_=""; 
	String beanName_="";
	boolean processRequest_=false;
	
	String idExpr_="";
	String scopeExpr_="";
	String classnameExpr_="";
	String typeExpr_="";
	String beanNameExpr_="";
	String processRequestExpr_="";
	
	/**
	 * Set once this handler has created a bean; at the end of doStartTag it chooses
	 * EVAL_BODY_INCLUDE over SKIP_BODY.
	 */
	boolean init=false;
	/**
	 * The bean found or created by the last doStartTag.
	 */
	Object beanObject;

	
	public void setId(String val){
		idExpr_=val;
	}
	
	public void setScope(String val){
		scopeExpr_=val;
	}
	
	public void setClassname (String val){
		classnameExpr_=val;
	}
	
	public void setType(String val){
		typeExpr_=val;
	}
	
	public void setBeanName(String val){
		beanNameExpr_=val;
	}
	
	public void setProcessRequest(String val){
		processRequestExpr_=val;
	}
	
	public void setInit(boolean val){
		this.init=val;
	}
	
	/**
	 * Rules applied after evaluation: id is required, class or type must be given, and class
	 * excludes beanName. For example, class "", type "" and beanName "x" fails the second rule.
	 */
	public void checkSyntax()throws JspException{
		if ( id_.equals("") )
			throw new JspException ("useBean: id_ is missing");
		if (classname_.equals("") && type_.equals(""))
			throw new JspException ("useBean: both class and name attribute can't be unspecified");
		if (!classname_.equals("") &&  !beanName_.equals(""))
			throw new JspException ("useBean: can't specify both class and beanName_") ;
	}
	

	public int doStartTag()throws JspException {
		
		evaluateExpressions();
		
		checkSyntax();

		// Uses the class name when given, else the type; type_ then defaults to it so every
		// isInstance check has a class to load.
		String clas= (classname_.equals(""))? type_: classname_;
		try{
			if(type_.equals("")) type_=clas;
			if(scope_.equals("") || scope_.equals("page")){
				beanObject= pageContext.getAttribute(id_);
				if(beanObject !=null){
					
					// An existing object of another type raises a JspException; if Class.forName
					// cannot load type_, control ends in the catch below.
					if ( Class.forName(type_).isInstance(beanObject) ){
						return this.SKIP_BODY;
					}else{
						throw new JspException ("ClassCastException: "+id_+"  "+clas);
					}
				}else{
					// Locks the page context so creation, the optional processRequest call and the
					// store happen as one step for threads sharing it.
					synchronized(pageContext){
							beanObject=createBean();
							if (processRequest_){
								processReq(beanObject);
							}
							pageContext.setAttribute(id_,beanObject);
							setInit(true);
					}
				}
			}else if(scope_.equals("request")){
				beanObject= pageContext.getAttribute(id_,PageContext.REQUEST_SCOPE);
				if(beanObject !=null){
					
					if ( Class.forName(type_).isInstance(beanObject) ){
						return this.SKIP_BODY;
					}else{
						throw new JspException ("ClassCastException: "+id_+"  "+clas);
					}
				}else{
					// The request is looked up by its standard JSP attribute name and used as the
					// lock for request-scope creation.
					ServletRequest request=(ServletRequest)pageContext.findAttribute("javax.servlet.jsp.jspRequest");
					synchronized(request){
						beanObject = createBean();
						if (processRequest_){
							processReq(beanObject);
						}
						pageContext.setAttribute(id_,beanObject,PageContext.REQUEST_SCOPE);
						setInit(true);
					}
				}
			}else if(scope_.equals("session")){
				beanObject=pageContext.getAttribute(id_,PageContext.SESSION_SCOPE);
				if(beanObject !=null){
					
					if ( Class.forName(type_).isInstance(beanObject) ){
						return this.SKIP_BODY;
					}else{
						throw new JspException ("ClassCastException: "+id_+"  "+clas);
					}
				}else{
					HttpSession session=(HttpSession)pageContext.findAttribute("javax.servlet.jsp.jspSession");
					synchronized(session){
						// Another request may have stored the bean since the check above.
						if(pageContext.getAttribute(id_,PageContext.SESSION_SCOPE) != null)
							return this.SKIP_BODY;
						beanObject = createBean();
						if (processRequest_){
							processReq(beanObject);
						}
						pageContext.setAttribute(id_,beanObject,PageContext.SESSION_SCOPE);
						setInit(true);
					}
				}
			}else if(scope_.equals("application")){
				beanObject=pageContext.getAttribute (id_,PageContext.APPLICATION_SCOPE);
				if(beanObject !=null){
					
					if ( Class.forName(type_).isInstance(beanObject) ){
						return this.SKIP_BODY;
					}else{
						throw new JspException ("ClassCastException: "+id_+"  "+clas);
					}
				}else{
					ServletContext application=(ServletContext)pageContext.findAttribute("javax.servlet.jsp.jspApplication");
					synchronized(application){
						// Another request may have stored the bean since the check above.
						if(pageContext.getAttribute(id_,PageContext.APPLICATION_SCOPE) != null)
							return this.SKIP_BODY;
						beanObject = createBean();
						if (processRequest_){
							processReq(beanObject);
						}
						pageContext.setAttribute(id_,beanObject,PageContext.APPLICATION_SCOPE);
						setInit(true);
					}
				}
			}
			// A scope matching none of the four names creates nothing, so the result here depends
			// on init alone.
			if(init)return EVAL_BODY_INCLUDE;
			else return this.SKIP_BODY;
		}catch(Exception ex){
			// Only the message is kept; the original exception and its type are dropped.
			throw new JspException (ex.getMessage());
		}

	}
	
	
	/**
	 * Uses beanName when given, else the class name, and writes the chosen name back into
	 * classname_. Beans.instantiate may return a deserialized instance instead of calling a
	 * constructor.
	 */
	private Object createBean() throws JspException {
		try{
			if ( classname_.equals("") && beanName_.equals("") ){
				throw new JspException ( "useBean: bean must be located in the given scope." );
			}
			classname_=(beanName_.equals(""))?classname_:beanName_;
			return Beans.instantiate(getClass().getClassLoader(), classname_);
		}catch ( IOException iox ){
			throw new JspException ( "useBean: IO error while instantiating bean" + iox.getMessage());
		}catch ( ClassNotFoundException cnfex ){
			throw new JspException ( "useBean: class " + classname_ + " not found." );
		}
	}
	
	/**
	 * After the first pass of the body, it is not evaluated again.
	 */
	public int doAfterBody(){
		return this.SKIP_BODY;
	}
	
	/**
	 * Calls the bean's public processRequest(ServletRequest) method reflectively with the current
	 * request. A bean without that method makes getMethod throw, and the tag fails with a
	 * JspException.
	 */
	public void processReq (Object bean) throws JspException {
		
		try{
			Class clazz =Class.forName("javax.servlet.ServletRequest");
			Method method =bean.getClass().getMethod ( "processRequest", clazz );
			method.invoke ( bean, pageContext.findAttribute("javax.servlet.jsp.jspRequest") );
		}catch(Exception ex ){
			throw new JspException(ex.getMessage());
		}
	}
	
	
	
	private void evaluateExpressions() throws JspException {
		
		id_ = (String) ExpressionEvaluatorManager.evaluate("id", idExpr_, String.class, this, pageContext);
		
		scopeExpr_ = (String) ExpressionEvaluatorManager.evaluate("scope", scopeExpr_, String.class, this, pageContext);
		// An empty scope expression keeps the current scope_, which starts as "page".
		if(!scopeExpr_.equals("")){
			scope_=scopeExpr_;
		}
		
		classname_ = (String) ExpressionEvaluatorManager.evaluate("classname", classnameExpr_, String.class, this, pageContext);
		
		type_ = (String) ExpressionEvaluatorManager.evaluate("type", typeExpr_, String.class, this, pageContext);
	
		beanName_ = (String) ExpressionEvaluatorManager.evaluate("beanName", beanNameExpr_, String.class, this, pageContext);
		
		processRequestExpr_ = (String) ExpressionEvaluatorManager.evaluate("processRequest", processRequestExpr_, String.class, this, pageContext);
		// Only the exact text "true" turns the processRequest call on.
		processRequest_=processRequestExpr_.equals("true");
		
	}
	
}
