/*
 * Renders a date-picker input as HTML by loading a locale-specific text template from the
 * classpath and replacing its ${name} placeholders with values taken from the tag's fields and
 * state bean. The outer abstract class owns the shared fields, template lookup, comment stripping
 * and substitution, and doStartTag drives them in order: find template, read it, set the
 * clear-button comment markers, substitute, print. The two nested subclasses fill the same fields
 * in different ways: DatePickerTag_12 stores attribute expressions as strings and evaluates them
 * itself in evaluateExpressions, while DatePickerTag_20 receives values already evaluated by the
 * container. A single SimpleDateFormat in pattern_ is used both to parse incoming values and to
 * format the value, minDate and maxDate written into the page.
 */
package com.raltetix.webcomp.datepicker;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.commands.form.AbstractInputTag;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;
import com.raltetix.webcomp.utils.DateUtils;
import com.raltetix.xweb.initialization.initializers.CommonProperties;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.apache.taglibs.standard.tag.common.fmt.SetLocaleSupport;

public abstract class DatePickerTag extends AbstractInputTag{

	private static final long serialVersionUID = 32404215048L;
	private static final Logger logger_ = Logger.getLogger(DatePickerTag.class.getName());
	private String contextPath_ = "";
	private String size_ = "20";
	private boolean readOnly_ = true;
	private String maxLength_ = "20";
	private String textClass_ = "";
	private String dateButtonClass_ = "openDatePicker";
	private String clearButtonClass_ = "clearButton";
	private Boolean clearButton_ = true;
	private String clearButtonLabel_ = "";
	private String openButtonLabel_ = "";
	/**
	 * Used to parse incoming date strings and to format value, minDate and maxDate, so a new
	 * pattern changes both directions at once.
	 */
	private SimpleDateFormat pattern_ = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	private java.util.Date minDate_= null;
	private java.util.Date maxDate_ = null;
	
	/**
	 * Passed to the template unchanged as the timeFlag placeholder; it is never parsed here.
	 */
	private String timeFlag_ = "false";
	/**
	 * Set by doStartTag to an HTML comment opener and closer, or to empty strings, so the template
	 * can hide the clear button.
	 */
	private String commentTag_ = "";
	private String endCommentTag_= "";
	
	//Name del template del datepicker
	private static final String BASE_NAME = "com/raltetix/webcomp/datepicker/DatePicker";
	/**
	 * Appended to every resource name that getInputStream tries.
	 */
	private String suffix_ = ".txt";
	//Dimensione del buffer di lettura del template del datepicker
	private int bufferSize_ =  30000;
	
	/**
	 * Holds the parsed value; the subclasses' evaluateExpressions assign it, and initializeState
	 * and replaceAll read it.
	 */
	private Date value_;
	
	public static final String TODAY = "today";
	public static final String TOMORROW = "tomorrow";
	public static final String YESTERDAY = "yesterday";
	
	private boolean disableWeekEnd_ = false;
	private boolean clearInput_ = false;
	private String onChange_;
	
	/**
	 * Drives the month and day names; it is separate from the page-scope Locale that
	 * getInputStream uses to choose the template file.
	 */
	private Locale locale_ = CommonProperties.getInstance().getDefaultLocale();
	
	/**
	 * Builds the state bean from the current pattern, required flag, disabled flag and value_, so
	 * it reflects whatever value_ holds at the moment it is called.
	 */
	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		DateInputStateBean bean = new DateInputStateBean(pattern_, isRequired());
		bean.setDisabled(isComponentDisabled());
		bean.setValue(value_);
		return bean;
	}
	
	/**
	 * Returns the first page-scope attribute that is a Locale, in whatever order the enumeration
	 * yields names, or null if none is present.
	 */
	private Locale getPageLocale(){
    	Object obj; 
    	for( Enumeration<?> e=pageContext.getAttributeNamesInScope(PageContext.PAGE_SCOPE); e.hasMoreElements();){
    		obj = pageContext.getAttribute(e.nextElement().toString());
    		if ( obj instanceof Locale ) 
    			return (Locale)obj;
    	}
    	return null;
    }
	
	
	/**
	 * Tries resources from most to least specific and returns the first one found. For page locale
	 * it_IT it tries BASE_NAME_it_IT.txt, then BASE_NAME_it.txt, then the same two for the JVM
	 * default locale if that differs, and finally BASE_NAME.txt; null means none exists.
	 */
	private InputStream getInputStream(String baseName){
		Locale locale = getPageLocale();
		if ( locale == null )
			locale = Locale.getDefault();
		InputStream in =  getClass().getResourceAsStream
								("/"+baseName+"_"+locale.toString()+suffix_);
		if ( in != null ) return in;
		
		in =  getClass().getResourceAsStream
				("/"+baseName+"_"+locale.getLanguage()+suffix_);
		if ( in != null ) return in;
		
		// The default-locale retry is skipped when the page locale already is the default, because
		// those names were just tried.
		if ( !locale.equals(Locale.getDefault()) ){
			locale = Locale.getDefault();
			in =  getClass().getResourceAsStream
					("/"+baseName+"_"+locale.toString()+suffix_);
			if ( in != null ) return in;
			
			in =  getClass().getResourceAsStream
					("/"+baseName+"_"+locale.getLanguage()+suffix_);
			if ( in != null ) return in;
		}
		return getClass().getResourceAsStream("/"+baseName+suffix_);
	}
	
	/**
	 * Removes each line whose first character is '#', including its newline. For "a\n#x\nb" the
	 * '#' at index 2 follows a newline, so indices 2 to 4 are deleted, leaving "a\nb". A '#'
	 * inside a line is kept and the search moves past it.
	 */
	private StringBuffer deleteComments(StringBuffer string){
		int index = string.indexOf("#", 0);
		
		while (index != -1){
			if ( index == 0 || string.charAt(index-1) == '\n' ){
				int lineEnd = string.indexOf("\n", index);
				// A comment on the last line with no trailing newline is deleted up to the end of
				// the buffer.
				string = string.delete(index, lineEnd == -1 ? string.length() : lineEnd+1);
			} else {
				index ++;
			}
			index = string.indexOf("#", index);
		}
		return string;
	}
	
	/**
	 * The keywords today, tomorrow and yesterday give the current instant or that instant plus or
	 * minus 86,400,000 ms; other text must match pattern_ or a ParseException is thrown.
	 */
	protected java.util.Date parseDateString(String date) throws ParseException{
		if ( date.equals(DatePickerTag.TODAY) ){
			return new java.util.Date();
		} else if ( date.equals(DatePickerTag.TOMORROW) ){
			return new java.util.Date(System.currentTimeMillis()+(1000L * 60L * 60L * 24L));
		} else if ( date.equals(DatePickerTag.YESTERDAY) ){
			return new java.util.Date(System.currentTimeMillis()-(1000L * 60L * 60L * 24L));
		} else{
			return pattern_.parse(date.toString());
		}
	}
	
	/**
	 * Wraps each name in single quotes inside a JavaScript Array constructor: {"a","b"} gives new
	 * Array('a','b'), and an empty array gives new Array().
	 */
	private String toJavaScriptArray(String[] names){
		StringBuffer sb = new StringBuffer("new Array(");
		if ( names.length > 0 ){
			sb.append('\'');
			sb.append(names[0]);
			sb.append('\'');
			for(int i=1;i<names.length;i++){
				sb.append(",'");
				sb.append(names[i]);
				sb.append('\'');
			}
		}
		sb.append(')');
		return sb.toString();
	}
	
	/**
	 * Builds a map of placeholder values, strips '#' comment lines, then copies the template while
	 * replacing each ${name}: the text between "${" and "}" is looked up, so ${size} becomes "20"
	 * by default. Names not in the map become empty strings, and text outside placeholders is
	 * copied as is.
	 */
	protected String replaceAll(StringBuffer string) throws JspException{
		Map<String,String> context = new HashMap<String,String>();
		
		context.put("htmlId", getHtmlId());
		context.put("readOnly", String.valueOf(readOnly_));
		context.put("value", value_!=null ? pattern_.format(value_) : "");
		context.put("size", size_);
		context.put("maxLength", maxLength_);
		try {
			// getTextClass needs the state bean, so its absence is rethrown as a JspException and
			// no output is produced.
			context.put("textClass", getTextClass());
		} catch (ComponentStateBeanNotFoundException exc) {
			throw new JspException(exc);
		}
		context.put("dateButtonClass", dateButtonClass_);
		context.put("clearButtonClass", clearButtonClass_);
		context.put("clearButton", String.valueOf(clearButton_));
		context.put("clearButtonLabel", clearButtonLabel_);
		context.put("pattern", pattern_.toPattern());
		context.put("minDate", minDate_!=null ? pattern_.format(minDate_) : "");
		context.put("maxDate", maxDate_!=null ? pattern_.format(maxDate_) : "");
		context.put("timeFlag", timeFlag_);
		// These markers are only correct after doStartTag has set them from clearButton_, which it
		// does before calling this method.
		context.put("commentTag", commentTag_);
		context.put("endCommentTag", endCommentTag_);
		
		
		context.put("datepickerSource", getDatepickerSource());
		context.put("tabIndexAttribute", getTabIndexAttribute());
		context.put("tabIndex4TextInputAttribute", getTabIndex4TextInputAttribute());
		context.put("inputValue", getInputValue());
		context.put("disableWeekEnd", String.valueOf(disableWeekEnd_));
		context.put("monthNames", getMonthNames());
		context.put("dayNames", getDayNames());
		context.put("valuePropertyLocator", getValuePropertyLocator());
		context.put("disabledAttribute", getDisabledAttribute());
		
		string = deleteComments(string);
		
		// The match stops at the first '}', so a placeholder name cannot contain '}'.
		Pattern pattern = Pattern.compile("\\$\\{[^}]*\\}");
		Matcher matcher = pattern.matcher(string);
		StringBuffer result = new StringBuffer();
		int pos = 0, start, end;
		while(matcher.find()){
			start = matcher.start();
			end = matcher.end();
			result.append(string.substring(pos, start));
			String attrName = matcher.group().substring(2,matcher.group().length()-1);
			String attrValue = context.get(attrName);
			result.append(attrValue!=null ? attrValue : "");
			pos = matcher.end();
		}
		result.append(string.substring(pos));
		return result.toString();
	}


	
	public String getContextPath(){
		return contextPath_;
	}
	
	/**
	 * Restituisce il percorso del sorgente del datepicker letto dal parametro di
	 * inizializzazione "datepicker.htm", preceduto dal context path se assoluto.
	 */
	public String getDatepickerSource(){
		// With context path "/app" and parameter "/js/dp.htm" this returns "/app/js/dp.htm"; a
		// value without a leading slash is returned unchanged.
		String source = pageContext.getServletContext().getInitParameter("datepicker.htm");
		if ( source.startsWith("/") )
			source = getContextPath()+source;
		return source;
	}
	
	public String getTabIndexAttribute(){
		if ( this.getTabIndex() != null )
			return "tabindex=\""+getTabIndex()+"\"";
		else return "";
	}
	
	/**
	 * A read-only text field gets tabindex -1 so keyboard focus skips it; an editable one uses the
	 * tag's own tab index when one is set.
	 */
	public String getTabIndex4TextInputAttribute(){
		if ( !readOnly_ ){
			if ( this.getTabIndex() != null )
				return "tabindex=\""+getTabIndex()+"\"";
			else return "";
		}
		return "tabindex=\"-1\"";
	}
	
	/**
	 * Returns an empty string when clearInput_ is set, when the bean holds no value, or when no
	 * state bean exists yet; otherwise it formats the bean's value with pattern_.
	 */
	public String getInputValue(){
		//Lo stato del componente può non essere ancora inizializzato:
		//quindi gestire l'eccezione
		try{
			DateInputStateBean bean = (DateInputStateBean)getStateBean();
			if ( clearInput_ || bean.getValue() == null )
				return "";
			return pattern_.format(bean.getValue());
		}catch (ComponentStateBeanNotFoundException e){
			return "";
		}
	}
	
	/**
	 * Names come from DateUtils for locale_ and are emitted as a JavaScript array literal for the
	 * template.
	 */
	public String getMonthNames(){
		String [] months = DateUtils.getMonthNames(locale_);
		return toJavaScriptArray(months);
	}
	
	public String getDayNames(){
		String [] dayNames = DateUtils.getDayNames(locale_);
		return toJavaScriptArray(dayNames);
	}
	
	public String getDisabledAttribute(){
		if ( super.isComponentDisabled() )
			return "disabled=\"true\"" ;
		else return "";
	}
	/**
	 * @return
	 * il tag di apertura del commento HTML usato per nascondere il pulsante di
	 * cancellazione quando clearButton è false, altrimenti una stringa vuota.
	 */
	public String getCommentTag() {
		return commentTag_;
	}
	
	public String getEndCommentTag(){
		return endCommentTag_;
	}

	/**
	 * The text input's class, with " error" added when the input's state holds an error.
	 */
	public abstract String getTextClass() throws ComponentStateBeanNotFoundException;
	

	/**
	 * Stores the request's context path first so getDatepickerSource can prefix it during
	 * substitution. A missing template throws a MissingResourceException, while I/O errors during
	 * reading are logged and the tag still returns SKIP_BODY.
	 */
	@Override
	public int doStartTag(AbstractComponentStateBean bean) throws JspException{

		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		contextPath_ = request.getContextPath();
		
		JspWriter out = pageContext.getOut();
		try {
			InputStream in = getInputStream(BASE_NAME);
			if( in == null )
				throw new MissingResourceException(
					"Impossibile aprire il file "+BASE_NAME,BASE_NAME,"File mancante nel jar o nel classpath");
			// Reads the template in chunks of bufferSize_ bytes, converting each chunk with the
			// platform default charset, until read returns -1.
			byte b[] = new byte[bufferSize_];
			int t = in.read(b);
			StringBuffer strBuffer = new StringBuffer();
			while(t!=-1){
				strBuffer =  strBuffer.append(new String(b,0,t));
				t = in.read(b); 
			}
			try{
				in.close();
			}catch(IOException ioe){
				logger_.error("Error printing html for component "+getId(),ioe);
			}
			// Hiding the clear button wraps its markup in an HTML comment; these fields must be
			// set before replaceAll reads them.
			if (!clearButton_){
				commentTag_ = "<!--";
				endCommentTag_ ="-->";
			}else{
				commentTag_ = "";
				endCommentTag_ ="";
			}
			out.print(replaceAll(strBuffer));
		} catch (IOException ioe) {
			logger_.error("eccezione di I/O",ioe);
		}

		return SKIP_BODY;
	}

	/**
	 * Versione con attributi valutati come espressioni dal tag.
	 * @see com.raltetix.webcomp.datepicker.DatePickerTag
	 *
	 */
	public static class DatePickerTag_12 extends DatePickerTag{

		/**
		 * Attribute values here are stored as expression strings and resolved in
		 * evaluateExpressions rather than in the setters.
		 */
		private static final long serialVersionUID = -8744898981267194084L;
		private String valueExpr_;
		private String readOnlyExpr_;
		private String minDateExpr_;
		private String maxDateExpr_;
		private String localeExpr_;
		private String clearInputExpr_;
		
	
		
		/**
		 * Adds " error" to the configured class when the state bean reports an error, so styling
		 * can mark invalid input; a missing bean propagates as an exception.
		 */
		public String getTextClass() throws ComponentStateBeanNotFoundException{
			DateInputStateBean bean = (DateInputStateBean)getStateBean();
			if ( bean.getError() != null )
				return super.textClass_ + " error";
			return super.textClass_;
		}
		
		
	
	
		public void setTextClass(String textClass){
			super.textClass_ = textClass;
		}
		
		public String getDateButtonClass(){
			return super.dateButtonClass_;
		}
	
		public void setDateButtonClass(String dateButtonClass){
			super.dateButtonClass_ = dateButtonClass;
		}
		
		public String getClearButtonClass(){
			return super.clearButtonClass_;
		}
		
		public void setClearButtonClass(String clearButtonClass){
			super.clearButtonClass_ = clearButtonClass;
		}
	
		
		public String getClearButton(){
			return String.valueOf(super.clearButton_);
		}
	
	
	
		/**
		 * Only the text "true", in any case, enables the button; anything else, including null,
		 * disables it.
		 */
		public void setClearButton(String clearB){
			super.clearButton_ = Boolean.parseBoolean(clearB);
		}
		
		public String getMaxLength(){
			return super.maxLength_;
		}
		
		
		/**
		 * Keeps only a valid integer, written back in canonical form: "015" becomes "15", and
		 * "abc" falls back to "20".
		 */
		public void setMaxLength(String maxLength){
			try{
				super.maxLength_ = Integer.parseInt(maxLength) + "";
			} catch ( NumberFormatException nfe ){
				super.maxLength_ = "20";
			}
		}
		
	
		public String getPattern(){
			return super.pattern_.toPattern();
		}
		
		/**
		 * Replaces the formatter used for both parsing and output, so it must be set before
		 * evaluateExpressions parses value, minDate and maxDate.
		 */
		public void setPattern(String pattern){
			super.pattern_ = new SimpleDateFormat(pattern);
		}
	
		/**
		 * Stores the expression; evaluateExpressions resolves it to a Date or to text for
		 * parseDateString.
		 */
		public void setMinDate(String minDate){
			minDateExpr_ = minDate;
		}
		
		public void setMaxDate(String maxDate){
			maxDateExpr_ = maxDate;
		}
	
		public String getSize(){
			return super.size_;
		}
		
		public void setSize(String size){
			try{
				super.size_ = Integer.parseInt(size) + "";
			}catch(NumberFormatException nfe ){
				super.size_ = "20";
			}
		}
	
		public String getTimeFlag(){
			return super.timeFlag_;
		}
	
		public void setTimeFlag(String timeFlag){
			super.timeFlag_ = timeFlag;
		}
	
		public void setValue(String value){
			valueExpr_ = value;
		}
		
		public String getClearButtonLabel(){
			return super.clearButtonLabel_;
		}
	
		public void setClearButtonLabel(String clearButtonLabel){
			super.clearButtonLabel_ = clearButtonLabel;
		}
	
		/**
		 * Returns the readonly HTML attribute when readOnly_ is true and an empty string
		 * otherwise.
		 */
		public String getReadonlyAttribute(){
			if ( super.readOnly_ )
				return "readonly=\"readonly\"" ;
			else return "";
		}
		
		public String getMaxDate(){
			if ( super.maxDate_ == null )
				return "";
			return super.pattern_.format(super.maxDate_);
		}
		
		public String getMinDate(){
			if ( super.minDate_ == null )
				return "";
			return super.pattern_.format(super.minDate_);
		}
	
		public String getSuffix(){
			return super.suffix_;
		}
		
		/**
		 * Restituisce il valore.
		 * @throws ComponentStateBeanNotFoundException 
		 */
		public String getValue() throws ComponentStateBeanNotFoundException{
			// When the bean holds an error, the invalid text is returned so the user sees what was
			// typed; otherwise the formatted value, or an empty string.
			DateInputStateBean bean = (DateInputStateBean)getStateBean();
			if ( bean.getError() != null )
				return bean.getError().getInvalidValue();
			else if ( bean.getValue() != null )
				return super.pattern_.format(bean.getValue());
			else return "";
		}
	
	
		public String getOpenButtonLabel() {
			return super.openButtonLabel_;
		}
	
	
		public void setOpenButtonLabel(String openButtonLabel) {
			super.openButtonLabel_ = openButtonLabel;
		}
		
	
		/**
		 * This boolean overload marks the component disabled rather than touching readOnly_, which
		 * only evaluateExpressions assigns.
		 */
		public void setReadOnly(boolean value){
			super.setComponentDisabled(value);
		}

		public String getReadOnly() {
			return readOnlyExpr_;
		}
		
		public void setReadOnly(String readOnlyExpr){
			readOnlyExpr_ = readOnlyExpr;
		}
		
	
	
		public String getDisableWeekEnd(){
			return String.valueOf(super.disableWeekEnd_);
		}
		
		
		/**
		 * Compares case-insensitively, so "TRUE" enables the option and any other text disables
		 * it.
		 */
		public void setDisableWeekEnd(String disableWeekEnd){
			super.disableWeekEnd_ = disableWeekEnd.equalsIgnoreCase("true");
		}
		
	
		public String getClearInput(){
			return clearInputExpr_;
		}
		
		
		public void setClearInput(String clearInput){
			this.clearInputExpr_ = clearInput;
		}
		
		public String getLocale(){
			return localeExpr_;
		}
		
	
		public void setLocale(String locale){
			this.localeExpr_ = locale;
		}
	
		public String getOnChange(){
			return super.onChange_;
		}
		
		public void setOnChange(String onChange){
			super.onChange_ = onChange;
		}
		
	
	
		/**
		 * Emits the trimmed handler as an onchange attribute, or nothing when the handler is null
		 * or blank.
		 */
		public String getOnChangeAttribute(){
			if ( super.onChange_ != null && super.onChange_.trim().length() > 0 )
				return "onchange=\""+super.onChange_.trim()+"\"" ;
			else return "";
		}
		
		
	
		/**
		 * Resolves each stored expression against the page after the parent's evaluation. An
		 * unparseable value or date throws ParseException, and a readOnly expression that
		 * evaluates to null would fail when unboxed.
		 */
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			// No value attribute gives the current date, while an attribute that evaluates to null
			// or "" gives null, so the field starts empty.
			if ( valueExpr_ != null ){
				Object tempValue = ExpressionEvaluatorManager.evaluate("value", valueExpr_, Object.class, this, pageContext);
				if ( tempValue != null && !tempValue.equals("") ){
					if ( tempValue instanceof java.util.Date ){
						super.value_ = (java.util.Date)tempValue;
					} else {
						super.value_ = super.pattern_.parse(tempValue.toString());
					}
				} else {
					// Invece di impostare la data corrente, setto il valore di tempo a null
					// anche in presenza di un attributo value eguale al vuoto.
					super.value_ = null;
				}
			} else {
				super.value_ = new java.util.Date();
			}
			// A minDate that evaluates to a Date is used directly; otherwise its text passes
			// through parseDateString, so "today" and its relatives work here.
			if ( minDateExpr_ != null ){
				Object tempValue = ExpressionEvaluatorManager.evaluate("minDate", minDateExpr_, Object.class, this, pageContext);
				if ( tempValue instanceof java.util.Date ){
					super.minDate_ = (java.util.Date)tempValue;
				}else{
					super.minDate_ = tempValue != null ? parseDateString(tempValue.toString()) : null;
				}
			}
			if ( maxDateExpr_ != null ){
				Object tempValue = ExpressionEvaluatorManager.evaluate("maxDate", maxDateExpr_, Object.class, this, pageContext);
				if ( tempValue instanceof java.util.Date ){
					super.maxDate_ = (java.util.Date)tempValue;
				}else{
					super.maxDate_ = tempValue != null ? parseDateString(tempValue.toString()) : null;
				}
			}
			// When no readOnly expression was given, readOnly_ returns to true on every
			// evaluation.
			if ( readOnlyExpr_ != null )
				super.readOnly_ = (Boolean)ExpressionEvaluatorManager.evaluate
				("readOnly", readOnlyExpr_, Boolean.class, this, pageContext);
			else 
				super.readOnly_ = true;
			// Accepts either a Boolean or any object whose text equals "true" in any case; without
			// the attribute, clearInput_ resets to false.
			if ( clearInputExpr_ != null ){
				Object temp = ExpressionEvaluatorManager.evaluate("clearInput", clearInputExpr_, Object.class, this, pageContext);
				if ( temp instanceof Boolean )
					super.clearInput_ = (Boolean)temp;
				else super.clearInput_ = temp.toString().equalsIgnoreCase("true");
			} else super.clearInput_ = false;
			
			// The JSTL fmt locale configuration may hold a Locale or a locale string; when it
			// holds neither, locale_ falls back to the CommonProperties default.
			Object configLocale = Config.find(pageContext, Config.FMT_LOCALE);
			super.locale_ = configLocale instanceof String ? SetLocaleSupport.parseLocale((String)configLocale) : (Locale)configLocale;
			if ( super.locale_ == null ){
				super.locale_ = CommonProperties.getInstance().getDefaultLocale(); 
			}
			
			// An explicit locale attribute overrides the configuration, and a result that cannot
			// give a Locale falls back to the JVM default.
			if ( localeExpr_ != null ){
				Object temp = ExpressionEvaluatorManager.evaluate("locale", localeExpr_, Object.class, this, pageContext);
				if ( temp instanceof Locale ){
					super.locale_ = (Locale)temp;
				}else if ( temp instanceof String ){
					super.locale_ = SetLocaleSupport.parseLocale((String)temp);
				}
				if ( super.locale_ == null )
					super.locale_ = Locale.getDefault();
			}
			
		}
		
		
		/**
		 * Clears the stored expressions and restores locale_ and disableWeekEnd_ to their defaults
		 * so a reused tag instance starts fresh.
		 */
		@Override
		protected void releaseState() {
			super.releaseState();
			this.clearInputExpr_ = null;
			this.maxDateExpr_ = null;
			this.minDateExpr_ = null;
			this.readOnlyExpr_ = null;
			
			super.locale_ = CommonProperties.getInstance().getDefaultLocale(); 
			super.disableWeekEnd_ = false;
		}

	}
	
	/**
	 * Versione con attributi già valutati dal container.
	 *
	 */
	public static class DatePickerTag_20 extends DatePickerTag{
	
		private static final long serialVersionUID = -4575498048382923286L;
		/**
		 * Holds the raw value as received from the container until evaluateExpressions converts it
		 * into value_.
		 */
		private Object objectValue_;
	
		
		public String getTextClass() throws ComponentStateBeanNotFoundException{
			DateInputStateBean bean = (DateInputStateBean)getStateBean();
			if ( bean.getError() != null )
				return super.textClass_ + " error";
			return super.textClass_;
		}
		
		
	
	
		public void setTextClass(String textClass){
			super.textClass_ = textClass;
		}
		
		public String getDateButtonClass(){
			return super.dateButtonClass_;
		}
	
		public void setDateButtonClass(String dateButtonClass){
			super.dateButtonClass_ = dateButtonClass;
		}
		
		public String getClearButtonClass(){
			return super.clearButtonClass_;
		}
		
		public void setClearButtonClass(String clearButtonClass){
			super.clearButtonClass_ = clearButtonClass;
		}
	
		
		public Boolean getClearButton(){
			return super.clearButton_;
		}
	
	
	
		public void setClearButton(Boolean clearB){
			super.clearButton_ = clearB;
		}
		
		public String getMaxLength(){
			return super.maxLength_;
		}
		
		
		public void setMaxLength(String maxLength){
			try{
				super.maxLength_ = Integer.parseInt(maxLength) + "";
			} catch ( NumberFormatException nfe ){
				super.maxLength_ = "20";
			}
		}
		
	
		public String getPattern(){
			return super.pattern_.toPattern();
		}
		
		public void setPattern(String pattern){
			super.pattern_ = new SimpleDateFormat(pattern);
		}
	
		public void setMinDate(Date minDate){
			super.minDate_ = minDate;
		}
		
		public void setMaxDate(Date maxDate){
			super.maxDate_ = maxDate;
		}
	
		public String getSize(){
			return super.size_;
		}
		
		/**
		 * Unlike setMaxLength, the size is stored exactly as given, with no numeric check.
		 */
		public void setSize(String size){
			super.size_ = size;
		}
	
		public String getTimeFlag(){
			return super.timeFlag_;
		}
	
		public void setTimeFlag(String timeFlag){
			super.timeFlag_ = timeFlag;
		}
	
		/**
		 * The value may be a Date, a string in pattern_ format, "today", or any object whose text
		 * matches pattern_.
		 */
		public void setValue(Object value){
			objectValue_ = value;
		}
		
		public String getClearButtonLabel(){
			return super.clearButtonLabel_;
		}
	
		public void setClearButtonLabel(String clearButtonLabel){
			super.clearButtonLabel_ = clearButtonLabel;
		}
	
		/**
		 * Returns the raw readOnly_ flag rather than an HTML attribute string.
		 */
		public boolean getReadonlyAttribute(){
			return super.readOnly_;
		}
		
		public Date getMaxDate(){
			return super.maxDate_;
		}
		
		public Date getMinDate(){
			return super.minDate_;
		}
	
		public String getSuffix(){
			return super.suffix_;
		}
		
		/**
		 * Restituisce il valore.
		 * @throws ComponentStateBeanNotFoundException 
		 */
		public Object getValue() throws ComponentStateBeanNotFoundException{
			// Returns the invalid input text when the bean holds an error, otherwise the Date
			// itself, or null when there is no value.
			DateInputStateBean bean = (DateInputStateBean)getStateBean();
			if ( bean.getError() != null )
				return bean.getError().getInvalidValue();
			else if ( bean.getValue() != null )
				return bean.getValue();
			else return null;
		}
	
	
		public String getOpenButtonLabel() {
			return super.openButtonLabel_;
		}
	
	
		public void setOpenButtonLabel(String openButtonLabel) {
			super.openButtonLabel_ = openButtonLabel;
		}
		
	
		public void setReadOnly(Boolean value){
			super.readOnly_ = value;
		}

		public Boolean getReadOnly() {
			return super.readOnly_;
		}
		
	
		public Boolean getDisableWeekEnd(){
			return super.disableWeekEnd_ ;
		}
		
		
		public void setDisableWeekEnd(Boolean disableWeekEnd){
			super.disableWeekEnd_ = disableWeekEnd;
		}
		
	
		public Boolean getClearInput(){
			return super.clearInput_ ;
		}
		
		
		public void setClearInput(Boolean clearInput){
			super.clearInput_ = clearInput;
		}
		
		public String getLocale(){
			return super.locale_.toString();
		}
		
	
		/**
		 * A Locale is used directly; anything else is converted to text and parsed, falling back
		 * to the CommonProperties default when no Locale results.
		 */
		public void setLocale(Object locale){
			Locale l;
			if ( locale instanceof Locale )
				l = (Locale)locale;
			else
				l = SetLocaleSupport.parseLocale(locale.toString());
			super.locale_ = l;
			if ( super.locale_ == null )
				super.locale_ = CommonProperties.getInstance().getDefaultLocale();
		}
	
		public String getOnChange(){
			return super.onChange_;
		}
		
		public void setOnChange(String onChange){
			super.onChange_ = onChange;
		}
		
	
	
		public String getOnChangeAttribute(){
			if ( super.onChange_ != null && super.onChange_.trim().length() > 0 )
				return "onchange=\""+super.onChange_.trim()+"\"" ;
			else return "";
		}
		
		
		
		/**
		 * Sets locale_ from the JSTL fmt locale configuration, then converts objectValue_ into
		 * value_. A missing or empty value gives null instead of the current date, and text that
		 * does not match pattern_ throws ParseException.
		 */
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			
			Object configLocale = Config.find(pageContext, Config.FMT_LOCALE);
			super.locale_ = configLocale instanceof String ? SetLocaleSupport.parseLocale((String)configLocale) : (Locale)configLocale;
			if ( super.locale_ == null ){
				super.locale_ = CommonProperties.getInstance().getDefaultLocale(); 
			}
			
			if ( objectValue_ instanceof Date ){
				super.value_ = (java.util.Date)objectValue_;
			} else if ( objectValue_ != null && !objectValue_.equals("")){
				if ( objectValue_ instanceof String ){
					String stringValue = objectValue_.toString();
					// Only the keyword "today" is recognized here, ignoring surrounding spaces and
					// case; "tomorrow" and "yesterday" would be passed to pattern_ and fail to
					// parse.
					if ( stringValue.trim().equalsIgnoreCase("today") )
						super.value_ = new Date();
					else 
						super.value_ = super.pattern_.parse((String)objectValue_);	
				} else
					super.value_ = super.pattern_.parse(objectValue_.toString());	
			} else {
				// Invece di impostare la data corrente, setto il valore di tempo a null
				// anche in presenza di un attributo value eguale al vuoto.
				super.value_ = null;
			}
		}
		
		
		/**
		 * Restores disableWeekEnd_ and locale_ to their defaults after the parent has released its
		 * state.
		 */
		@Override
		protected void releaseState() {
			super.releaseState();
			super.disableWeekEnd_ = false;
			super.locale_ = CommonProperties.getInstance().getDefaultLocale(); 
		}
	
	}
}
