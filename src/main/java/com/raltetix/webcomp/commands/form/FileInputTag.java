/*
 * Renders a file-type HTML input for a FileInputStateBean and builds that bean from the tag's
 * attributes. doStartTag writes the element's start and its attributes, marking it with an "error"
 * class and showing the invalid value when the bean holds an error, and doEndTag writes the
 * closing. The two nested subclasses differ only in how attributes arrive: FileInputTag_12 takes
 * strings and evaluates them as EL, while FileInputTag_20 receives typed values. Both create the
 * state bean in initializeState, passing on the value as a File, the upload directory if one was
 * set, and the size limit. The common attribute accessors at the end all delegate to attributes_,
 * which only the subclass constructors assign.
 */
package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.File;
import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Tag grafico per l'inserimento di un file
 *
 */
public abstract class FileInputTag extends AbstractInputTag {

	/**
	 * Logger
	 */
	private static final Logger logger_ = Logger.getLogger(TextInputTag.class);

	/**
	 * UID
	 */
	private static final long serialVersionUID = -5880750840654510831L;

	/**
	 * Tipo file
	 */
	private static final String FILE_INPUT_TYPE = "file";

	/**
     * Valore del componente (path del file)
     */
	private String value_;

    /**
     * Directory di upload del file. Se non è specificata, la directory di upload sarà quella definita come UPLOAD_TEMP_DIR
     */
    private String uploadDir_;

    /**
     * Size
     */
    private String size_;

    /**
     * max file size
     */
    private long maxFileSize_ = -1;

    /**
     * Null in this class until a subclass constructor assigns it. Every common getter and setter
     * below dereferences it, so any new subclass must set it in its constructor.
     */
    private HTMLTagCommonAttributes attributes_;

	@Override
	public int doStartTag(AbstractComponentStateBean stateBean) {
		FileInputStateBean bean = (FileInputStateBean) stateBean;
		JspWriter out = pageContext.getOut();
        try {
            // Stampa il tag html: solo le proprietà che non sono leggibili dallo state bean (e quindi ricalcolate ad ogni request)
            // possono essere scritte nel html
        	String htmlClass = attributes_.getHtmlClass();
            // Appends the error marker to the configured class, e.g. "wide" becomes "wide error",
            // and null becomes just "error".
            if (bean.getError() != null) {
                htmlClass = (htmlClass == null) ? "error" : htmlClass + " error";
            }

            HtmlPrintHelper.printOpenedHtmlStartTag("input",
                                                    htmlClass,
                                                    null,
                                                    out);
            attributes_.printAttributes(out, " class ");
            // Disabled comes from the state bean rather than from the tag attributes, so it can
            // change from one request to the next.
            if (bean.isDisabled()){
            	HtmlPrintHelper.printAttribute("disabled", "true", out);
            }
            // type
            HtmlPrintHelper.printAttribute("type", FILE_INPUT_TYPE, out);
            // size
			HtmlPrintHelper.printAttribute("size", size_, out);

            // name (value property)
            HtmlPrintHelper.printAttribute("name", getValuePropertyLocator(), out);

            // attributi comuni di render
            HtmlPrintHelper.printAttribute("tabindex", getTabIndex(), out);

            // Value: se c'è un errore, value mostra il valore non valido
            if (bean.getError() != null){
            	// è possibile che esiste l'error precendete e l'utente ha interagito con il form ricevendo nuovamente l'errore:
            	// quindi prendere l'invalid value
            	HtmlPrintHelper.printAttribute("value", bean.getError().getInvalidValue(), out);
            } else if (bean.getValue() != null){
            	// Prints only the stored file's name, not its directory. After an upload this is
            	// the numbered name chosen by FileInputStateBean.buildNewFileName (e.g.
            	// "report1.pdf"), not the name the client sent.
            	HtmlPrintHelper.printAttribute("value", bean.getValue().getName(), out);
            }
        	
        } catch (IOException exc) {
			// A write failure is only logged. The method still returns normally, so the page goes
			// on rendering with a partly written element.
			logger_.error("Error printing html for component " + getId() , exc);
		}
		
		// Lets any body content be written between this start and the closing printed by doEndTag.
		return EVAL_BODY_INCLUDE;
	}
	
	@Override
	public int doEndTag(AbstractComponentStateBean stateBean) {
		JspWriter out = pageContext.getOut();
        try {
			// Closes the element started in doStartTag. The state bean isn't needed here.
			HtmlPrintHelper.printClosedHtmlEmptyTag(out);
		} catch (IOException exc) {
			logger_.error("Error printing html for component " + getId() , exc);
		}
		
        // Tells the container to go on processing the rest of the page.
        return EVAL_PAGE;
	}
	
	/**
	 * Variant whose attributes arrive as strings that may be EL expressions. Value is kept
	 * unevaluated until evaluateExpressions, while maxFileSize and readonly are evaluated as soon
	 * as they are set.
	 */
	public static class FileInputTag_12 extends FileInputTag {

		private static final long serialVersionUID = -1992581037519622138L;
		
		/**
		 * Raw expression given for value. The evaluated string goes into the inherited value_.
		 */
		private String valueExpr_;
		private String maxFileSizeExpr_;
    	
		public FileInputTag_12(){
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
		}
		
    	public String getSize() {
			return super.size_;
		}
		public void setSize(String size) {
			super.size_ = size;
		}
		/**
		 * Stores the expression only. value_ is filled in later by evaluateExpressions.
		 */
		public void setValue(String value) {
			this.valueExpr_ = value;
		}
		public String getValue() {
			// il valore della proprietà è sempre del tipo EXPR
			return this.valueExpr_;
		}
		public void setValueExpr(String valueExpr){
			this.valueExpr_ = valueExpr;
		}
		
		public String getStyle() {
			return super.attributes_.getStyle();
		}
		public void setStyle(String style) {
			super.attributes_.setStyle(style);
		}
		
		public String getUploadDir() {
			return super.uploadDir_;
		}
		public void setUploadDir(String uploadDir) {
			super.uploadDir_ = uploadDir;
		}

		/**
		 * Evaluated at once with pageContext, which must already be set, and cast to Long. The
		 * result is compared against FileItem.getSize(), so it is in bytes: "1048576" allows files
		 * of up to 1048576 bytes, and zero or a negative value turns the size check off.
		 */
		public void setMaxFileSize(String maxFileSize) throws JspException{
			super.maxFileSize_ = (Long) ExpressionEvaluatorManager.evaluate("maxFileSize", maxFileSize, Long.class, this, pageContext);
		}
		
		public String getReadonly() {
			return super.attributes_.getReadonly().toString();
		}
		public void setReadonly(String readonly) throws JspException{
			super.attributes_.setReadonly((Boolean) ExpressionEvaluatorManager.evaluate("readonly", readonly, Boolean.class, this, pageContext));
		}
		
		@Override
    	protected void evaluateExpressions() throws Exception {
    		// The base evaluation runs first, then the common attributes, then this tag's own
    		// value.
    		super.evaluateExpressions();
    		super.attributes_.evaluateExpressions(this, pageContext);
    		
    		// evaluate tag properties if they are EL expressions
            if (valueExpr_ != null) {
            	super.value_ = (String) ExpressionEvaluatorManager.evaluate("value", valueExpr_, String.class, this, pageContext);
            } else{
            	// Cleared when no expression was given, so a value from an earlier evaluation on
            	// this instance doesn't carry over into the next bean.
            	super.value_ = null;
            }
            
            if (maxFileSizeExpr_ != null){
            	// evaluate the max file size
            	super.maxFileSize_ = (Long) ExpressionEvaluatorManager.evaluate("maxFileSize", maxFileSizeExpr_, Long.class, this, pageContext);
            }
            
        }
    	
    	 @Override
         public AbstractComponentStateBean initializeState() throws JspException {
         	FileInputStateBean bean = new FileInputStateBean(isRequired());
         	if (super.value_ != null) {
         		bean.setValue(new File(super.value_));
         	}
         	if (super.uploadDir_ != null){
         		bean.setUploadDir(super.uploadDir_);
         	}
         	bean.setMaxFileSize(super.maxFileSize_);
         	return bean;
         }
     	
        
    }
	
	/**
	 * Variant whose attributes arrive already typed. Value and maxFileSize are stored directly and
	 * need no evaluation of their own.
	 */
	public static class FileInputTag_20 extends FileInputTag {
		
		private static final long serialVersionUID = -7232646474264809312L;
		
		public FileInputTag_20(){
			super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
		}

		public String getSize() {
			return super.size_;
		}

		public void setSize(String size) {
			super.size_ = size;
		}

		public String getValue() {
			return super.value_;
		}

		public void setValue(String value) {
			super.value_ = value;
		}

		public String getStyle() {
			return super.attributes_.getStyle();
		}

		public void setStyle(String style) {
			super.attributes_.setStyle(style);
		}

		public String getUploadDir() {
			return super.uploadDir_;
		}

		public void setUploadDir(String uploadDir) {
			super.uploadDir_ = uploadDir;
		}

		/**
		 * The argument is unboxed into a long field, so it must not be null.
		 */
		public void setMaxFileSize(Long maxFileSize) throws JspException{
			super.maxFileSize_ = maxFileSize;
		}

		/**
		 * Returns the Boolean from the common attributes as it is, unlike the string conversion
		 * done by FileInputTag_12.
		 */
		public Boolean getReadonly() {
			return super.attributes_.getReadonly();
		}

		public void setReadonly(Boolean readonly){
			super.attributes_.setReadonly(readonly);
		}
		
		@Override
		protected void evaluateExpressions() throws Exception{
			// Only the base and common attributes are evaluated here, since this variant receives
			// value and maxFileSize already in their final form.
			super.evaluateExpressions();
			super.attributes_.evaluateExpressions(this, pageContext);
		}
		
		@Override
        public AbstractComponentStateBean initializeState() throws JspException {
        	FileInputStateBean bean = new FileInputStateBean(isRequired());
        	if (super.value_ != null) {
        		bean.setValue(new File(super.value_));
        	}
        	if (super.uploadDir_ != null){
        		bean.setUploadDir(super.uploadDir_);
        	}
        	bean.setMaxFileSize(super.maxFileSize_);
        	return bean;
        }
		
	}

	/**
     * @return access key
     */
	public String getAccessKey(){
		// Like every accessor from here down, this reaches attributes_ and works only once a
		// subclass constructor has assigned it.
		return attributes_.getAccessKey();
	}

	public String getAlign() {
		return attributes_.getAlign();
	}

	/**
	 * @return alt attribute
	 */
	public String getAlt(){
		return attributes_.getAlt();
	}

	public String getHtmlClass() {
		return attributes_.getHtmlClass();
	}

	public String getHtmlID() {
		return attributes_.getHtmlID();
	}

	public String getOnBlur() {
		return attributes_.getOnBlur();
	}

	/**
     * @return onchange attribute
     */
	public String getOnChange(){
		return attributes_.getOnChange();
	}

	public String getOnClick() {
		return attributes_.getOnClick();
	}

	/**
     * @return onfocus attribute
     */
	public String getOnFocus(){
		return attributes_.getOnFocus();
	}

	public String getOnKeyDown() {
		return attributes_.getOnKeyDown();
	}

	public String getOnKeyPressed() {
		return attributes_.getOnKeyPressed();
	}

	public String getOnKeyUp() {
		return attributes_.getOnKeyUp();
	}

	/**
     * @return OnMouseOut attribute
     */
	public String getOnMouseOut(){
		return attributes_.getOnMouseOut();
	}

	/**
     * @return OnMouseOver attribute
     */
	public String getOnMouseOver(){
		return attributes_.getOnMouseOver();
	}

	public String getOnSelect() {
		return attributes_.getOnSelect();
	}

	public String getRel() {
		return attributes_.getRel();
	}

	/**
     * @return style attribute
     */
	public String getStyle(){
		return attributes_.getStyle();
	}

	/**
	 * @return title attribute
	 */
	public String getTitle(){
		return attributes_.getTitle();
	}

	public void setAccessKey(String accessKey) {
		attributes_.setAccessKey(accessKey);
	}

	public void setAlign(String align_) {
		attributes_.setAlign(align_);
	}

	/**
     * @param alt attribute
     */
	public void setAlt(String alt){
		attributes_.setAlt(alt);
	}

	/**
     * @param htmlClass attribute
     */
	public void setHtmlClass(String htmlClass) {
		attributes_.setHtmlClass(htmlClass);
	}

	/**
     * @param htmlID_ attribute
     */
	public void setHtmlID(String htmlID_) {
		attributes_.setHtmlID(htmlID_);
	}

	public void setOnBlur(String onBlur_) {
		attributes_.setOnBlur(onBlur_);
	}

	/**
     * @param onChange attribute
     */
	public void setOnChange(String onChange){
		attributes_.setOnChange(onChange);
	}

	public void setOnClick(String onClick_) {
		attributes_.setOnClick(onClick_);
	}

	/**
     * @param onFocus_ attribute
     */
	public void setOnFocus(String onFocus_){
		attributes_.setOnFocus(onFocus_);
	}

	public void setOnKeyDown(String onKeyDown) {
		attributes_.setOnKeyDown(onKeyDown);
	}

	public void setOnKeyPressed(String onKeyPressed) {
		attributes_.setOnKeyPressed(onKeyPressed);
	}

	public void setOnKeyUp(String onKeyUp) {
		attributes_.setOnKeyUp(onKeyUp);
	}

	/**
     * @param onMouseOut_ attribute
     */
	public void setOnMouseOut(String onMouseOut_){
		attributes_.setOnMouseOut(onMouseOut_);
	}

	/**
     * @param onMouseOver_ attribute
     */
	public void setOnMouseOver(String onMouseOver_){
		attributes_.setOnMouseOver(onMouseOver_);
	}

	public void setOnSelect(String onSelect) {
		attributes_.setOnSelect(onSelect);
	}

	public void setRel(String rel) {
		attributes_.setRel(rel);
	}

	/**
     * @param htmlStyle style attribute
     */
	public void setStyle(String htmlStyle){
		attributes_.setStyle(htmlStyle);
	}

	/**
     * @param title attribute
     */
	public void setTitle(String title){
		attributes_.setTitle(title);
	}

}
