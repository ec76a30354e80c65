package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.SubmitEventListener;
import com.raltetix.webcomp.container.ContainerStateBean;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Stato del componente Form
 *
 */
public class FormStateBean extends ContainerStateBean implements SubmitEventListener {

	private static final long serialVersionUID = 564813249874413L;
	
	private static final Logger logger_ = Logger.getLogger(FormStateBean.class);
	
	/**
	 * Se true, dopo un submit senza errori si esegue un redirect alla url "goto";
	 * altrimenti si esegue una forward.
	 */
	private boolean doRedirect = true;
	
	/**
	 * Errore a livello di form (per esempio = si è verificato un errore interno al submit del form).
	 * Gli errori a livello di campo vanno settati nelle relative componenti
	 */
	private ValidationException error_;
	
	/**
	 * url del referrer, letta dal parametro "referrer" della request.
	 * Usata per tornare alla pagina del form in caso di errori di validazione.
	 */
	private String referrer_;
	
	/**
	 * The goto page the form tag printed: a forward goes there, not to a posted path.
	 */
	private String goto_;
	
	public void onSubmit(HttpServletRequest request, HttpServletResponse response) throws ServletException,
        IOException {
        // set state of components
		boolean error = false;
        Iterator components = getComponents().values().iterator();
        while (components.hasNext()) {
            AbstractComponentStateBean component = (AbstractComponentStateBean) components.next();
            if (component instanceof AbstractInputStateBean) {
            	AbstractInputStateBean inputComponent = (AbstractInputStateBean) component;
		        // intercetta all'interno del loop l'eccezione in caso di validazione
            	// per non far terminare la tornata: in quanto il FormStateBean deve ritornare una
            	//lista di tutti gli errori individuati
            	try {
            		if (!inputComponent.isDisabled()){
            			// prendi i valori solo se il componente non è disabilitato
            			inputComponent.setValue(request.getParameterValues(inputComponent.getId()));
            		}
            	} catch (ValidationException exc){
            		error = true;
            		logger_.debug(exc);
            	}
            	// aggiungere il componente state bean alla request
            	request.setAttribute(inputComponent.getId(), inputComponent.getObjectValue());
            }
        }
        // recupera il referrer
        referrer_ = request.getParameter("referrer");
		if (error){
			postback(request, response);
		} else{
            // get url to go (parameter "goto")
            String gotoUrl = request.getParameter("goto");
            if (doRedirect){
            	response.sendRedirect(HttpUtils.addContextPath(gotoUrl, request));
            } else{
            	// forward lato server invece del redirect
            	RequestDispatcher rd = request.getRequestDispatcher(goto_);
            	rd.forward(request, response);
            }
		}
    }

	/**
	 * Riporta sulla stessa pagina in caso di errori di validazione nel form
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	public void postback(HttpServletRequest request, HttpServletResponse response) throws IOException{
		response.sendRedirect(HttpUtils.addContextPath(referrer_, request));
	}
	
	/**
	 * @return flag di possibilità di redirect a fronte di un submit del form
	 */
	public boolean isDoRedirect() {
		return doRedirect;
	}

	/**
	 * @param doRedirect se true, a fronte di un submit del form si esegue un redirect alla url "goto";
	 * se false si esegue una forward
	 */
	public void setDoRedirect(boolean doRedirect) {
		this.doRedirect = doRedirect;
	}

	protected void setReferrer(String referrer){
		this.referrer_ = referrer;
	}
	
	protected String getGoto(){
		return goto_;
	}
	
	protected void setGoto(String gotoUrl){
		this.goto_ = gotoUrl;
	}
	
	public List getErrors(){
		List errors = new ArrayList();
		if (error_ != null){
			errors.add(error_); // aggiunto l'errore
		}
		// prendi tutti gli errori delle componenti interne
		Iterator components = getComponents().values().iterator();
        while (components.hasNext()) {
        	AbstractComponentStateBean component = (AbstractComponentStateBean) components.next();
            if (component instanceof AbstractInputStateBean) {
            	AbstractInputStateBean inputStateBean = (AbstractInputStateBean) component;
            	if (inputStateBean.getError() != null){
            		errors.add(inputStateBean.getError());
            	}
            }
        }
		return errors;
	}

	public ValidationException getError() {
		return error_;
	}

	public void setError(ValidationException error) {
		this.error_ = error;
	}
	
	public void setError(Throwable t){
		if (t != null){
			error_ = new ValidationException(t, getId(), "");
		} else{
			error_ = null;
		}
	}
	
	public void setError(String message){
		if (message != null){
			error_ = new ValidationException(message, getId(), "");
		} else{
			error_ = null;
		}
	}

	public String getReferrer() {
		return referrer_;
	}
	
	public void clearErrors(){
		error_ = null;
		Iterator iterator = getComponents().values().iterator();
        while (iterator.hasNext()) {
        	AbstractComponentStateBean bean = (AbstractComponentStateBean) iterator.next();
            if (bean instanceof AbstractInputStateBean) {
            	AbstractInputStateBean inputBean = (AbstractInputStateBean) bean;
            	inputBean.setError((Throwable)null);
            }
        }
	}

    /**
     * Calls clear method of components
     *
     */
	public void clear(){
		Iterator iterator = getComponents().values().iterator();
        while (iterator.hasNext()) {
        	AbstractComponentStateBean bean = (AbstractComponentStateBean) iterator.next();
            if (bean instanceof AbstractInputStateBean) {
            	AbstractInputStateBean inputBean = (AbstractInputStateBean) bean;
            	inputBean.clear();
            }
        }
        error_ = null;
	}
	
	
    /**
     * Clears component values and the invalid values of their errors
     *
     */
	public void clearValues(){
		Iterator iterator = getComponents().values().iterator();
        while (iterator.hasNext()) {
        	AbstractComponentStateBean bean = (AbstractComponentStateBean) iterator.next();
            if (bean instanceof AbstractInputStateBean) {
            	AbstractInputStateBean inputBean = (AbstractInputStateBean) bean;
            	inputBean.clear();
            	if (inputBean.getError() != null){
            		inputBean.getError().setInvalidValue(null);
            	}
            }
        }
	}

}
