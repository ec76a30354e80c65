/*
 * Processes the submission of a multipart form. The request is parsed with commons-fileupload, and
 * the plain fields are rebuilt into requestParameters, which getParameter and
 * attachParametersToUrl then read. Each input component is fed in turn: file inputs get the parsed
 * items, and other inputs get their values by id. Each component's value is then published as a
 * request attribute. A validation failure sends the user back through postback; otherwise the flow
 * redirects or forwards with the submitted fields appended to the target URL.
 */
package com.raltetix.webcomp.commands.form;

import com.raltetix.utils.UrlHelper;
import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class MultipartFormStateBean extends FormStateBean {

	private static final long serialVersionUID = -8129139246976794022L;
	private static final Logger logger_ = Logger.getLogger(MultipartFormStateBean.class);
	
	public MultipartFormStateBean()
    {
    }
	
	/**
	 * Map che contiene tutti i parametri del form 
	 */
	private Map requestParameters = new HashMap();


	/**
     * Gestisce l'invio del form multipart: ricostruisce i parametri, carica i file
     * e inoltra o redirige la request.
     */
    public void onSubmit(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException 
    {
        // Any failure, including the rethrown upload error and forward or redirect errors, ends up
        // wrapped in a ServletException.
        try {
	    	 	DiskFileUpload fileUpload = new DiskFileUpload();
	    	 	List items;
	    	 	try{
	    	 		items = fileUpload.parseRequest(request);
	    	 	}catch(FileUploadException fue){
	    	 		logger_.error("Errore durante la parserizzazione della request per effettuare l'upload del file", fue);
	    	 		throw fue;
	    	 	}
	        
	        //Dobbiamo ricostruire i parametri...
	        buildRequestParameters(items);
	        // A failing component only sets this flag, so every component still receives its value
	        // before the postback decision.
	        boolean error = false;

	        for(Iterator components = getComponents().values().iterator(); components.hasNext();) 
	        {
	            AbstractComponentStateBean component = (AbstractComponentStateBean)components.next();
	            if( component instanceof AbstractInputStateBean )
	            {

	                AbstractInputStateBean inputComponent = (AbstractInputStateBean)component;

	                try {
	                	if(inputComponent instanceof FileInputStateBean){
	                		FileInputStateBean fileInput = (FileInputStateBean)inputComponent;
	                		// The already parsed items are passed on, so file inputs never parse
	                		// the request a second time.
	                		fileInput.uploadFile(request, items);
	                	}else{
	                		// Disabled non-file inputs keep their current value and ignore the
	                		// submitted one.
	                		if(!inputComponent.isDisabled()){
	                			inputComponent.setValue(getParameterValues(inputComponent.getId()));
	                		}
	                	}
	                	
	                } 
	                catch (ValidationException exc) 
	                {
	                    error = true;
	                    logger_.debug(exc);
	                }
	                // The attribute is set even after a validation failure, using whatever value
	                // the component now holds.
	                request.setAttribute(inputComponent.getId(), inputComponent.getObjectValue());
	            }
	        }
	        setReferrer(getParameter("referrer"));
	        if (error) {
	            postback(request, response);
	            return;
	        }
	        String gotoUrl = getParameter("goto");
	        
	        gotoUrl = attachParametersToUrl(gotoUrl);
	        
	        if (isDoRedirect()) {
	            response.sendRedirect(HttpUtils.addContextPath(gotoUrl,request));
	            return;
	        }
	        // The forward target comes from getGoto(), while the redirect above uses the submitted
	        // goto field.
	        RequestDispatcher rd = request.getRequestDispatcher(attachParametersToUrl(getGoto()));
	        rd.forward(request, response);
	        return;
        } catch(Exception e) {
        	logger_.error("eccezione FileFormStateBean",e);
        	throw new ServletException(e);
        }
    }
    
    private String attachParametersToUrl(String url) 
    {
        UrlHelper helper = new UrlHelper(url);
        Set keys = requestParameters.keySet();
        Iterator keysIter = keys.iterator();
        while (keysIter.hasNext()) {
            String paramName = (String) keysIter.next();
            String paramValue = getParameter(paramName);
            
            // se il parametro è gia presente nella URL non lo aggiungo.
            if (url.lastIndexOf(paramName) == -1) {
	            	helper.appendParam(paramName, paramValue);
	        }
        }
        return helper.getUrl();
    }
    
    private String[] getParameterValues(String id) 
    {
        return (String[])requestParameters.get(id);
    }

    private String getParameter(String id)
    {
    	String[] values = (String[])requestParameters.get(id);
    	// Only the first submitted value is returned, or null when the field was absent.
    	return values != null ? values[0] : null;
    }
    
    /**
     * Metodo che ricostruisce i parametri della request.
     */
    private void buildRequestParameters(List items)
    {
    	// A fresh map per submission keeps fields from an earlier request from leaking in.
    	requestParameters = new HashMap();
    	for (Iterator iter = items.iterator(); iter.hasNext() ;) {
    	      FileItem item = (FileItem) iter.next();
    	        if (item.isFormField()) {
    	        	// Every value of a field is kept, as in request.getParameterValues.
    	        	String[] values = (String[])requestParameters.get(item.getFieldName());
    	        	// ArrayUtils.add on a null array starts a one-element array, so two "tag"
    	        	// fields "a" and "b" give ["a", "b"].
    	        	requestParameters.put(item.getFieldName(), ArrayUtils.add(values, item.getString()));
    	        } 
    	    }
    }
    
    
}
