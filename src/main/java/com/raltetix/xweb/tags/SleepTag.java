/*
 * Pauses the request thread that renders a JSP page for a number of milliseconds, then skips the
 * tag body. Two concrete handlers share the delay field of the abstract base. SleepTag_12 takes
 * the attribute as text, evaluates it as an expression and parses it in doStartTag, while
 * SleepTag_20 receives a Long and sleeps at once.
 */
package com.raltetix.xweb.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/** 
 * @jsp.tag name = "sleep"
 */
abstract public class SleepTag extends TagSupport {

	private static final Logger logger_=Logger.getLogger(SleepTag.class.getName());

	/**
	 * Delay in milliseconds handed to Thread.sleep; it is 0 until an attribute sets it.
	 */
	long sleepTime_=0;

	/**
	 * @jsp.tag name = "sleep"
	 */
	public static class SleepTag_12 extends SleepTag {


		private static final long serialVersionUID = -7665709125870968844L;
		String sleepTimeExpr_="";


		/** 
		 * @jsp.attribute required = "true"
		 * rtexprvalue = "true"
		 */
		public void setSleepTime(String val){
			sleepTimeExpr_=val;
		}


		/**
		 * Metodo privato per valutare le parti dinamiche
		 */
		private void evaluateExpressions() throws JspException {

			sleepTimeExpr_ = (String) ExpressionEvaluatorManager.evaluate("sleepTime", sleepTimeExpr_, String.class, this, pageContext);
			if(!sleepTimeExpr_.equals("")){
				try{
					sleepTime_=Long.parseLong(sleepTimeExpr_);
				}catch(NumberFormatException nfe){
					// Text such as "abc" is only logged, and the tag still sleeps with whatever
					// delay the field held.
					logger_.error("",nfe);
				}
			}
		}

		public int doStartTag() throws JspException {
			evaluateExpressions();
			try{
				// An interruption is logged, and the tag still returns SKIP_BODY.
				Thread.sleep(sleepTime_);
			}catch(InterruptedException ie){
				logger_.error("",ie);
			}
			return TagSupport.SKIP_BODY;
		}
	}

	/**
	 * @jsp.tag name = "sleep"
	 */
	public static class SleepTag_20 extends SleepTag {


		private static final long serialVersionUID = 6463099863634586984L;



		/** 
		 * @jsp.attribute required = "true"
		 */
		public void setSleepTime(Long val) {
			super.sleepTime_=val;
		}


		public int doStartTag() throws JspException {
			try{
				Thread.sleep(sleepTime_);
			}catch(InterruptedException ie){
				logger_.error("",ie);
			}
			return TagSupport.SKIP_BODY;
		}
	}

}
