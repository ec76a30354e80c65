/*
 * Renders an HTML select with one option per row of a DataSet stored as a page attribute, so the
 * user can choose that dataset's current row. Rows are numbered from 1, both in the option values
 * and in the comparison with the dataset's current row. The shared fields are filled by one of two
 * subclasses. SelectDatasetCurrentRowTag_12 stores attribute expressions and resolves them with
 * the JSTL expression evaluator in evaluateExpressions. SelectDatasetCurrentRowTag_20 takes
 * attribute values as given and only looks up the dataset. Either way, dataset_ must be set before
 * doStartTag runs, because doStartTag reads it without a null check.
 */
package com.raltetix.webcomp.commands;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.commands.form.FormTag;
import com.raltetix.webcomp.dataset.DataSet;
import com.raltetix.webcomp.utils.HtmlPrintHelper;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class SelectDatasetCurrentRowTag extends AbstractUIComponentTag
{
	private static final long serialVersionUID = -1963165039028897726L;
	private static final Logger logger_ = Logger.getLogger(SelectDatasetCurrentRowTag.class);
		
	/**
	 * Looked up by name in evaluateExpressions; doStartTag reads its rows, its label fields and
	 * its 1-based current row from it.
	 */
	private DataSet dataset_;
	/**
	 * Page-attribute name of the dataset, and also the prefix of the submitted parameter; for
	 * example, orders gives orders.currentRow.
	 */
	private String datasetName_;
	private String labelField_;
    /**
     * Printed as the onChange attribute only when autoSubmit_ is false; the auto-submit script
     * takes its place otherwise.
     */
    private String onChange_;
    private boolean autoSubmit_;
	private String htmlClass_;
	private String htmlStyle_;
	
	/**
	 * Writes the whole select in one pass and returns EVAL_PAGE. An IOException while writing the
	 * start tag is only logged, so whatever was already printed stays in the page. Any failure
	 * inside the option loop is logged and rethrown as a JspException.
	 */
	public int doStartTag(AbstractComponentStateBean state) throws JspException
	{        			
		String name = getId();
		FormTag parentForm = (FormTag)this.findAncestorWithClass(this, FormTag.class);	
		if (parentForm != null)
		{
			name = parentForm.getId() + ".values." + name;			
		}
		
		try
		{
			JspWriter out = pageContext.getOut();
			HtmlPrintHelper.printOpenedHtmlStartTag("select", htmlClass_, htmlStyle_, out);
			// The control's name is the dataset name plus .currentRow, so a submitted value
			// addresses that dataset's current row.
			HtmlPrintHelper.printAttribute("name", datasetName_ + ".currentRow", out);
						
			// The auto-submit script appends an & and the currentRow parameter to this URL.
			String controllerUrl = HttpUtils.generateSetPropertyURL(null, (HttpServletRequest)pageContext.getRequest());
            if (autoSubmit_) {
                // The browser's selectedIndex counts from 0, so adding 1 matches the option
                // values; picking the third of three options navigates with currentRow=3.
                HtmlPrintHelper.printAttribute("onChange", "document.location='" + controllerUrl + "&" + datasetName_ + ".currentRow=' + (selectedIndex + 1);" , out);
            } else if ( onChange_ != null) {
                HtmlPrintHelper.printAttribute("onChange", onChange_, out);
            }
			HtmlPrintHelper.printClosedHtmlStartTag(out);
			
			Object[] rows = dataset_.getRows();
			try
			{
				// Option values run from 1 to rows.length. With three rows and getCurrentRow()
				// equal to 2, options 1, 2 and 3 are written and only option 2 is marked selected.
				// An empty dataset yields a select with no options.
				for (int i = 0; i < rows.length; i++) {
	                Object label = dataset_.getField(i, labelField_);
					out.print("<option ");
		            out.print("value='");
		            out.print(i + 1);
		            out.print("'");
		            if (i + 1 == dataset_.getCurrentRow()) {
		            	out.print("selected='true'");
		            }
		            out.print('>');
				    // String.valueOf runs before escaping, so a null label prints as the text
				    // null.
				    out.print(escapeHtml(String.valueOf(label)));
					out.print("</option>");
	                
	            }
			}
			catch(Exception exc)
			{
				logger_.error("Error printing options in SelectDatasetCurrentRowTag " +  getId(), exc);
				throw new JspException(exc);
			}
			HtmlPrintHelper.printHtmlEndTag("select", out);
		}
		catch (IOException exc)
		{
			logger_.error("Error printing options in SelectDatasetCurrentRowTag " +  getId(), exc);
		}
		return EVAL_PAGE;
	}
	
	/**
	 * Each use gets a new state bean that adds nothing to the base bean.
	 */
	public AbstractComponentStateBean initializeState() throws JspException
	{
		return new SelectDatasetCurrentRowStateBean();
	}
	
	/**
	 * Escapes both quote kinds as well as &, < and >, so the result fits element text or either
	 * quoted attribute form. Example: a<b & "c" becomes a&lt;b &amp; &#034;c&#034;.
	 */
	private static String escapeHtml(String text)
	{
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&#034;"); break;
				case '\'': sb.append("&#039;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private class SelectDatasetCurrentRowStateBean extends AbstractComponentStateBean
	{
		private static final long serialVersionUID = 1L;		
	}
		
	public static class SelectDatasetCurrentRowTag_12 extends SelectDatasetCurrentRowTag
	{
		private static final long serialVersionUID = 3474867920358057974L;
		/**
		 * These fields hold the attribute expressions as written; evaluateExpressions resolves
		 * them into the parent's fields.
		 */
		private String datasetNameExpr_;
		private String htmlClassExpr_;
		private String htmlStyleExpr_;
		private String labelFieldExpr_;
        private String onChangeExpr_;
        private String autoSubmitExpr_;

		
		public void setDataset(String datasetNameExpr)
		{
			datasetNameExpr_ = datasetNameExpr;
		}
		
		public void setHtmlClass(String htmlClassExpr)
		{			
			htmlClassExpr_ = htmlClassExpr;
		}
		
		public void setStyle(String htmlStyleExpr)
		{
			htmlStyleExpr_ = htmlStyleExpr;
		}
		
		public void setLabelField(String labelFieldExpr)
		{			
			labelFieldExpr_ = labelFieldExpr;
		}
		
        public void setOnChange(String onChange)
		{        
			onChangeExpr_ = onChange;
		}
        
        public void setAutoSubmit(String autoSubmit)
		{        
			autoSubmitExpr_ = autoSubmit;
		}
		
		/**
		 * The dataset name is resolved first because the dataset lookup needs it. Unset optional
		 * attributes are written back explicitly (class and style as null, onChange as return
		 * true;, autoSubmit as false), so values from an earlier use of the handler do not carry
		 * over.
		 */
		protected void evaluateExpressions() throws JspException
		{
			super.datasetName_ = (String) ExpressionEvaluatorManager.evaluate("dataset", datasetNameExpr_, String.class , this, pageContext);		
			// getAttribute with a single argument searches page scope only, so a dataset kept in
			// request or session scope is reported as not found.
			super.dataset_ = (DataSet)pageContext.getAttribute(super.datasetName_);		
			// A missing dataset stops the tag here, before doStartTag reads its rows.
			if (super.dataset_ == null)
			{
				throw new JspException("Dataset " + super.datasetName_ + " not found");
			}
            
            super.labelField_ = (String) ExpressionEvaluatorManager.evaluate("labelField", labelFieldExpr_, String.class , this, pageContext);
			
			if (htmlClassExpr_ != null)
			{
				super.htmlClass_ = (String) ExpressionEvaluatorManager.evaluate("htmlClass", htmlClassExpr_, String.class , this, pageContext);
			}
			else
			{
				super.htmlClass_ = null;
			}
			
			if (htmlStyleExpr_ != null)
			{
				super.htmlStyle_ = (String) ExpressionEvaluatorManager.evaluate("style", htmlStyleExpr_, String.class , this, pageContext);
			}
			else
			{
				super.htmlStyle_ = null;
			}
            
            if (onChangeExpr_ != null)
			{
				super.onChange_ = (String) ExpressionEvaluatorManager.evaluate("onSubmit", onChangeExpr_, String.class , this, pageContext);
			}
			else
			{
				// This default is non-null, so an onChange attribute is still printed when
				// autoSubmit is off, unlike in SelectDatasetCurrentRowTag_20.
				super.onChange_ = "return true;";
			}
            
            if (autoSubmitExpr_ != null)
            {
                // The evaluator coerces the result to Boolean before it is unboxed.
                super.autoSubmit_ = ((Boolean) ExpressionEvaluatorManager.evaluate("autoSubmit", autoSubmitExpr_, Boolean.class , this, pageContext)).booleanValue();
            }
            else
            {
                super.autoSubmit_ = false;
            }            
						
		}
	}
	
	/**
	 * Setters write straight into the parent's fields, which leaves only the dataset lookup for
	 * evaluateExpressions. An unset onChange stays null, so no onChange attribute is printed.
	 */
	public static class SelectDatasetCurrentRowTag_20 extends SelectDatasetCurrentRowTag
	{
		private static final long serialVersionUID = -870978740702797466L;
		
		public void setDataset(String datasetName)
		{
			super.datasetName_ = datasetName;
		}
		
		public void setHtmlClass(String htmlClass)
		{			
			super.htmlClass_ = htmlClass;
		}
		
		public void setStyle(String htmlStyle)
		{
			super.htmlStyle_ = htmlStyle;
		}
		
		public void setLabelField(String labelField)
		{			
			super.labelField_ = labelField;
		}
		
        public void setOnChange(String onChange)
		{        
			super.onChange_ = onChange;
		}
        
		public void setAutoSubmit(Boolean autoSubmit)
        {
			super.autoSubmit_ = autoSubmit.booleanValue();
        }

		
		protected void evaluateExpressions() throws JspException
		{
			// This is the same page-scope-only lookup as in the other subclass.
			super.dataset_ = (DataSet)pageContext.getAttribute(super.datasetName_);		
			if (super.dataset_ == null)
			{
				throw new JspException("Dataset " + super.datasetName_ + " not found");
			}
		}
		
	}

}
