/*
 * Servlet that receives every form submit and routes GET through the same path as POST. It takes
 * the submitting component id from the servlet path and hands the request to that component's bean
 * if it listens for submits. Otherwise the controller handles the submit itself, binding each
 * request parameter onto a state bean property and then redirecting. This is either to the goto
 * URL or, if any setter failed, back to the referrer.
 */
package com.raltetix.webcomp;

import com.raltetix.utils.UrlHelper;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;
import com.raltetix.webcomp.exceptions.ComponentStateBeanPropertyNotFoundException;
import com.raltetix.webcomp.exceptions.MalformedPropertyExpressionException;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class WebUIController extends HttpServlet implements SubmitEventListener {
	
    public static final String SUBMITTING_COMPONENT = "submittingComponent";

    private static final long serialVersionUID = 9891134532752L;

	private static final Logger logger_ = Logger.getLogger(WebUIController.class);

	public static final String REFERRER = "referrer";

	public static final String GOTO = "goto";

	public static final String AJAX = "ajax";

	public static final String AJAX_PARAM = "AJAX_PARAM";

    public final static String SERVLET_NAME = ".bind";
    
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
				
		StateBeansManager manager = StateBeansManager.getInstance(request.getSession());
		
		String submittingCompId = request.getServletPath(); 
		// For a servlet path "/forms/login.bind" this keeps "login.bind", and the next step strips
		// the suffix to leave "login".
		submittingCompId = submittingCompId.substring(submittingCompId.lastIndexOf('/')+1);
        submittingCompId = submittingCompId.substring(0, submittingCompId.length()-SERVLET_NAME.length());		
    
		SubmitEventListener submittingComponent = this;
        // An empty id, as from "/.bind", skips the lookup and leaves the controller as handler.
        if (submittingCompId.length() != 0) {
            try{
                AbstractComponentStateBean bean = manager.getStateBean(submittingCompId);
                if (bean instanceof SubmitEventListener){
                    submittingComponent = (SubmitEventListener) bean;
                }
            } catch (ComponentStateBeanNotFoundException ex) {
                // unknown component: the controller itself handles the submit
            }
        }
        
        // Exposed as a request attribute so code run from the chosen handler can see which
        // listener took the submit.
        request.setAttribute(SUBMITTING_COMPONENT, submittingComponent);
        submittingComponent.onSubmit(request, response);
	}


    public void onSubmit(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String gotoUrl = request.getParameter(GOTO);
		String ajax = request.getParameter(AJAX);
        // For ajax submits the goto URL gets an AJAX_PARAM carrying the current time in
        // milliseconds, so each redirect target differs.
        if (ajax != null && ajax.equalsIgnoreCase("true")) {
      		UrlHelper helper = new UrlHelper(gotoUrl);
      		helper.appendParam(AJAX_PARAM, "" + System.currentTimeMillis());
			gotoUrl = helper.getUrl();
		}

        StateBeansManager manager = StateBeansManager.getInstance(request.getSession()); 

		Map params = request.getParameterMap();

		Iterator iter = params.entrySet().iterator();

		boolean error = false;
		
		while (iter.hasNext()) {
			Map.Entry param = (Map.Entry) iter.next();
			String paramName = (String) param.getKey();

			// The referrer, goto and ajax parameters steer the redirect and are not bound to
			// beans.
			if (!paramName.equals(REFERRER) && !paramName.equals(GOTO) && !paramName.equals(AJAX)) {
				try {
                    // First the parameter name itself is tried as "bean.property"; if that fails,
                    // ".value" is appended. For example "login.user" first means property user on
                    // bean login, then property value on bean login.user. Either way the values
                    // come from the original parameter.
                    if (!setBeanProperty(request, manager, error, paramName, paramName)) {
                        setBeanProperty(request, manager, error, paramName + ".value", paramName);
                    }
				} catch (InvocationTargetException e) {
					logger_.debug(e.getCause());
					error = true;
				}
			}
		}

		if (error) {
			String referrer = request.getParameter(REFERRER);
			// Both redirect targets are passed through HttpUtils.addContextPath before sending.
			response.sendRedirect(HttpUtils.addContextPath(referrer, request));
		} else {
			response.sendRedirect(HttpUtils.addContextPath(gotoUrl, request));
		}
    }


    /**
     * Returns true once the property is set. It returns false when the bean or property is not
     * found or the expression has no dot, so the caller can try its fallback form. Setter
     * exceptions propagate as InvocationTargetException.
     */
    private boolean setBeanProperty(HttpServletRequest request, StateBeansManager manager, boolean error, String propertyExpr, String paramName) throws InvocationTargetException {
        try {
            StateBeanPropertyLocator locator = new StateBeanPropertyLocator(propertyExpr);
            AbstractComponentStateBean bean = manager.getStateBean(locator);
            bean.setProperty(locator.getPropertyName(), request.getParameterValues(paramName));

            return true;
        } catch (ComponentStateBeanNotFoundException e) {
            logger_.debug(e);
        } catch (ComponentStateBeanPropertyNotFoundException e) {
            logger_.debug(e);
        } catch (MalformedPropertyExpressionException e) {
            logger_.debug(e);
        }

       return false;
    }
}
