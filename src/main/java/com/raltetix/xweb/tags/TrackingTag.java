/*
 * Fills in the visit's tracking record, kept in the session under TRACKING_INFO, with details from
 * the current request, and can print the record as XML. doStartTag first evaluates the printInfo
 * and redirect expressions. It then takes the user id from a LoggedUser in the session, or else
 * from TrackingIdGenerator. Each record field is set only while it is still null, so the first
 * tracked request of a visit fixes them, while every call passes the request URI to trackPage. Any
 * exception is logged and the body is always skipped.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.UserAgent;
import com.raltetix.xweb.entities.TrackingIdGenerator;
import com.raltetix.xweb.entities.TrackingInfo;
import com.raltetix.xweb.servlets.CookieParser;
import com.raltetix.xweb.users.LoggedUser;
import com.raltetix.xweb.users.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Registra le info di tracking di una visita nella sessione
 * e, se richiesto, le scrive sullo stream di output in formato XML
 *
 */
public class TrackingTag extends TagSupport {

	private static final Logger logger_=Logger.getLogger(TrackingTag.class.getName());


	/**
	 * True se dopo l'esecuzione viene stampato qualche output
	 */
	boolean printInfo_=false;
	String redirect_;

	private String printInfoExpr_="";
	private String redirectExpr_="";


	public int doStartTag() throws JspException {
		
		evaluateExpressions();
		// Stays empty when the session has no LoggedUser and the generator returns null for an
		// anonymous name.
		String userId="";

		try {
			
			TrackingInfo tInfo = (TrackingInfo) pageContext.getSession().getAttribute("TRACKING_INFO");
			User user = (User) pageContext.getSession().getAttribute("LOGGED_USER"); 
			if ((user != null) && (user instanceof LoggedUser)){
				userId = ((LoggedUser)user).getId();
			}else{
				String name = TrackingIdGenerator.getInstance().getTrackingUserName();
				if (name!=null) userId=name;
				else logger_.warn("No LOGGED_USER in session or Anonymous Tracking not allowed");
			}
			
			// Without TRACKING_INFO in the session nothing is recorded or printed; only a warning
			// is logged.
			if (tInfo!= null) { // log avviato
				logger_.debug("user id in tracking info is '"+tInfo.getUserId()+"'");
				if (tInfo.getUserId()==null) {
					logger_.debug("setting user id to '"+userId+"' in tracking info");
					tInfo.setUserId(userId);
				}
				UserAgent userAgent = new UserAgent((HttpServletRequest)pageContext.getRequest());
				String userAgentString = userAgent.getUserAgent();
				if (tInfo.getUserAgent()==null) tInfo.setUserAgent(userAgentString);
				String browserName = userAgent.getBrowserName();
				if (tInfo.getBrowserName()==null) tInfo.setBrowserName(browserName);
				String browserVersion = userAgent.getBrowserVersion();
				if (tInfo.getBrowserVersion()==null) tInfo.setBrowserVersion(browserVersion);
				String platform = userAgent.getBrowserPlatform();
				if (tInfo.getPlatform()==null) tInfo.setPlatform(platform);
				CookieParser cookies = new CookieParser((HttpServletRequest)pageContext.getRequest()); 
				// Value of the "screensize" cookie, with null as the fallback when the cookie is
				// absent, which leaves the record's field open for a later request to fill.
				String screenSize = cookies.getCookieValue("screensize", null);
				if (tInfo.getScreenSize()==null) tInfo.setScreenSize(screenSize);
				String clientIP = ((HttpServletRequest)pageContext.getRequest()).getRemoteAddr();
				if (tInfo.getUniqueIp()==null) tInfo.setUniqueIp(clientIP);
				String pageName = ((HttpServletRequest)pageContext.getRequest()).getRequestURI();
				// Unlike the fields above, the page URI is passed on every call, not only the
				// first.
				tInfo.trackPage(pageName);
				if(printInfo_){
					pageContext.getOut().println(tInfo.toXML());
				}
			} else {
				logger_.warn("Cannot find attribute TRACKING_INFO in session");
			}

		}catch(Exception e){
			// Any failure, including a session attribute of an unexpected type, is logged and the
			// page goes on rendering.
			logger_.error("",e);
		}
		return TagSupport.SKIP_BODY;
	}

	/** 
	 * @jsp.attribute required = "false"
	 * rtexprvalue = "true"
	 */
	public void setRedirect(String val){
		redirectExpr_=val;
	}

	/** 
	 * @jsp.attribute required = "false"
	 * rtexprvalue = "true"
	 */
	public void setPrintInfo(String val){
		printInfoExpr_=val;
	}

	/**
	 * Metodo privato per valutare le parti dinamiche
	 */

	private void evaluateExpressions() throws JspException {


		printInfoExpr_ = (String) ExpressionEvaluatorManager.evaluate("printInfo", printInfoExpr_, String.class, this, pageContext);
		printInfo_=false; // a handler reused by the container prints only where this use asks
		// Only the exact text "true" enables printing; "TRUE" or "yes" leave it off.
		if((printInfoExpr_!=null||printInfoExpr_!="")&&printInfoExpr_.equals("true")){
			printInfo_=true;
		}

		redirectExpr_ = (String) ExpressionEvaluatorManager.evaluate("redirect", redirectExpr_, String.class, this, pageContext);
		if (redirectExpr_!=null || redirectExpr_!=""){
			redirect_ = redirectExpr_;
		}


	}

	

}
