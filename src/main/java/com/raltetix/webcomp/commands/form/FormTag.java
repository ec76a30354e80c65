package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.WebUIController;
import com.raltetix.webcomp.container.ContainerTag;
import com.raltetix.webcomp.utils.HtmlPrintHelper;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Form component: a container whose state is a FormStateBean (a MultipartFormStateBean for a
 * multipart form). It renders a form posted to "&lt;locator&gt;.bind", with the hidden "goto"
 * and "referrer" fields the state bean reads: after a valid submit the browser goes to goto
 * (the current page when not set), after a validation error back to this page.
 */
public abstract class FormTag extends ContainerTag {

	private static final long serialVersionUID = 2190358471136621974L;

	private static final Logger logger_ = Logger.getLogger(FormTag.class);

	private String goto_;

	private boolean multipart_;

	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		if (multipart_)
			return new MultipartFormStateBean();
		return new FormStateBean();
	}

	@Override
	public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
		int result = super.doStartTag(stateBean);
		JspWriter out = pageContext.getOut();
		String pageUrl = HttpUtils.getPageUrl((HttpServletRequest) pageContext.getRequest());
		try {
			HtmlPrintHelper.printOpenedHtmlStartTag("form", null, null, out);
			HtmlPrintHelper.printAttribute("action", getLocator() + WebUIController.SERVLET_NAME, out);
			HtmlPrintHelper.printAttribute("method", "post", out);
			// The kind of form follows the state bean that will handle the post.
			if (stateBean instanceof MultipartFormStateBean)
				HtmlPrintHelper.printAttribute("enctype", "multipart/form-data", out);
			HtmlPrintHelper.printClosedHtmlStartTag(out);
			printHiddenField(WebUIController.GOTO, goto_ != null ? goto_ : pageUrl, out);
			((FormStateBean) stateBean).setGoto(goto_ != null ? goto_ : pageUrl);
			printHiddenField(WebUIController.REFERRER, pageUrl, out);
		} catch (IOException exc) {
			logger_.error("Error printing html for form " + getId(), exc);
		}
		return result;
	}

	private static void printHiddenField(String name, String value, JspWriter out) throws IOException {
		HtmlPrintHelper.printOpenedHtmlStartTag("input", null, null, out);
		HtmlPrintHelper.printAttribute("type", "hidden", out);
		HtmlPrintHelper.printAttribute("name", name, out);
		HtmlPrintHelper.printAttribute("value", value, out);
		HtmlPrintHelper.printClosedHtmlEmptyTag(out);
	}

	@Override
	public int doEndTag(AbstractComponentStateBean stateBean) throws JspException {
		try {
			HtmlPrintHelper.printHtmlEndTag("form", pageContext.getOut());
		} catch (IOException exc) {
			logger_.error("Error printing html for form " + getId(), exc);
		}
		return super.doEndTag(stateBean);
	}

	/**
	 * JSP 1.2 form: goto and multipart arrive as expressions, evaluated at each start tag.
	 */
	public static class FormTag_12 extends FormTag {

		private static final long serialVersionUID = -6094413727580149173L;

		private String gotoExpr_;

		private String multipartExpr_;

		/**
		 * @param gotoUrl expression of the page to go to after a valid submit
		 */
		public void setGoto(String gotoUrl) {
			gotoExpr_ = gotoUrl;
		}

		/**
		 * @param multipart expression of a Boolean: true for a multipart form (file upload)
		 */
		public void setMultipart(String multipart) {
			multipartExpr_ = multipart;
		}

		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			super.goto_ = gotoExpr_ == null ? null : (String) ExpressionEvaluatorManager
					.evaluate("goto", gotoExpr_, String.class, this, pageContext);
			super.multipart_ = multipartExpr_ != null && ((Boolean) ExpressionEvaluatorManager
					.evaluate("multipart", multipartExpr_, Boolean.class, this, pageContext)).booleanValue();
		}
	}

	/**
	 * JSP 2.0 form: the container evaluates the attributes.
	 */
	public static class FormTag_20 extends FormTag {

		private static final long serialVersionUID = 3827319962004871506L;

		/**
		 * @param gotoUrl the page to go to after a valid submit
		 */
		public void setGoto(String gotoUrl) {
			super.goto_ = gotoUrl;
		}

		/**
		 * @param multipart true for a multipart form (file upload)
		 */
		public void setMultipart(Boolean multipart) {
			super.multipart_ = multipart.booleanValue();
		}
	}
}
