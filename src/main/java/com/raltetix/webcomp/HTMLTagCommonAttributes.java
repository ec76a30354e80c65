/*
 * Holds the common HTML attributes a tag accepts and writes them as HTML attributes to a
 * JspWriter. Callers set values through the setters, call evaluateExpressions, then
 * printAttributes, and call release to clear the values before reuse. Two concrete variants differ
 * only in evaluation: HTMLTagCommonAttributes_20 prints values as given, while
 * HTMLTagCommonAttributes_12 resolves each non-null value as an EL expression and overwrites it
 * with the result. printAttributes skips empty values and any attribute named in an exclude list.
 */
package com.raltetix.webcomp;

import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class HTMLTagCommonAttributes {


    /**
     * Raw attribute values as set on the tag; in the JSP 1.2 variant they hold expressions until
     * evaluateExpressions replaces them with their results.
     */
    private String htmlID_;
    private String align_;
    /**
     * htmlClass_ and htmlStyle_ are printed under the HTML names class and style.
     */
    private String htmlClass_;
    private String htmlStyle_;
    private String onChange_;
    private String onSelect_;
    private String onClick_;
    private String onBlur_;
    private String onFocus_;
    private String onMouseOver_;
    private String onMouseOut_;
    private String onKeyUp_;
    private String onKeyDown_;
    private String onKeyPressed_;
    /**
     * Printed only when TRUE; null or FALSE writes nothing.
     */
    private Boolean readonly_;
    /**
     * Expression whose evaluated result replaces readonly_ in the JSP 1.2 variant; release clears
     * it.
     */
    private String readonlyExpr_;
    private String accessKey_;
    private String alt_;
    private String title_;
    private String rel_;


    /**
     * Print out tag attributes.
     *
     * @param out   The JspWriter for this tag
     */
    public void printAttributes(JspWriter out) throws IOException {
        // An empty exclude list means every set attribute is printed.
        printAttributes( out, "" );
    }

    /**
     * Print out tag attributes.
     *
     * @param out The JspWriter for this tag
     * @param exclude A String containing the names of the attributes that should not get 
     * rendered eg: exclude = " ID style "
     */
    public void printAttributes(JspWriter out, String exclude) throws IOException {

        // Attributes are written in a fixed order, ID first and rel last, each only when its value
        // is non-null and non-empty. Each excluded name needs a space on both sides: " ID style "
        // skips ID and style, while "ID style" matches neither, so both are printed. Matching is
        // case-sensitive and uses the printed attribute names.
        if( isSetAndFilled(htmlID_) && exclude.indexOf(" ID ") == -1 ) {
            HtmlPrintHelper.printAttribute( "ID", htmlID_, out );
        }

        if( isSetAndFilled(align_) && exclude.indexOf(" align ") == -1) {
            HtmlPrintHelper.printAttribute( "align", align_, out );
        }

        if( isSetAndFilled(htmlClass_) && exclude.indexOf(" class ") == -1) {
            HtmlPrintHelper.printAttribute( "class", htmlClass_, out );
        }

        // Exclusion uses the printed name "style", not the property name htmlStyle.
        if( isSetAndFilled(htmlStyle_) && exclude.indexOf(" style ") == -1) {
            HtmlPrintHelper.printAttribute( "style", htmlStyle_, out );
        }

        if( isSetAndFilled(onChange_) && exclude.indexOf(" onChange ") == -1) {
            HtmlPrintHelper.printAttribute( "onChange", onChange_, out );
        }

        if( isSetAndFilled(onClick_) && exclude.indexOf(" onClick ") == -1 ) {
            HtmlPrintHelper.printAttribute( "onClick", onClick_, out );
        }


        if( isSetAndFilled(onSelect_) && exclude.indexOf(" onSelect ") == -1) {
            HtmlPrintHelper.printAttribute("onSelect", onSelect_, out );
        }

        if( isSetAndFilled(onBlur_) && exclude.indexOf(" onBlur ") == -1) {
            HtmlPrintHelper.printAttribute( "onBlur", onBlur_, out );
        }

        if( isSetAndFilled(onFocus_) && exclude.indexOf(" onFocus ") == -1) {
            HtmlPrintHelper.printAttribute( "onFocus", onFocus_, out );
        }

        if( isSetAndFilled(onMouseOver_) && exclude.indexOf(" onMouseOver ") == -1) {
            HtmlPrintHelper.printAttribute( "onMouseOver", onMouseOver_, out );
        }

        if( isSetAndFilled(onMouseOut_) && exclude.indexOf(" onMouseOut ") == -1) {
            HtmlPrintHelper.printAttribute( "onMouseOut", onMouseOut_, out );
        }

        if( isSetAndFilled(onKeyUp_) && exclude.indexOf(" onKeyUp ") == -1) {
            HtmlPrintHelper.printAttribute( "onKeyUp", onKeyUp_, out );
        }

        if( isSetAndFilled(onKeyDown_) && exclude.indexOf(" onKeyDown ") == -1) {
            HtmlPrintHelper.printAttribute( "onKeyDown", onKeyDown_, out );
        }

        if( isSetAndFilled(onKeyPressed_) && exclude.indexOf(" onKeyPressed ") == -1) {
            HtmlPrintHelper.printAttribute( "onKeyPressed", onKeyPressed_, out );
        }

        // readonly does not go through isSetAndFilled: any non-null Boolean reaches the inner
        // check, and only TRUE writes readonly with the value "readonly".
        if( readonly_ != null && exclude.indexOf(" readonly ") == -1 ) {
            if( readonly_.booleanValue() == true ) {
                HtmlPrintHelper.printAttribute( "readonly", "readonly", out );
            }
        }


        // accessKey, alt, title and rel follow readonly in the output order.
        if( isSetAndFilled(accessKey_) && exclude.indexOf(" accessKey ") == -1) {
            HtmlPrintHelper.printAttribute( "accessKey", accessKey_, out );
        }

        if( isSetAndFilled(alt_) && exclude.indexOf(" alt ") == -1) {
            HtmlPrintHelper.printAttribute( "alt", alt_, out );
        }

        if( isSetAndFilled(title_) && exclude.indexOf(" title ") == -1) {
            HtmlPrintHelper.printAttribute( "title", title_, out );
        }

        if( isSetAndFilled(rel_) && exclude.indexOf(" rel ") == -1) {
            HtmlPrintHelper.printAttribute( "rel", rel_, out );
        }

    }

    /**
     * Resolves expression-valued attributes for the given tag and page; it must run before
     * printAttributes for the printed values to be final.
     */
    public abstract void evaluateExpressions(Tag containerTag, PageContext pageContext) throws JspException;

    /**
     * JSP 2.0 variant: attribute values are printed exactly as set, so nothing is done here.
     */
    public static class HTMLTagCommonAttributes_20 extends HTMLTagCommonAttributes {

        public void evaluateExpressions(Tag containerTag, PageContext pageContext) throws JspException {
            // nothing to evaluate
        }

    }

    /**
     * JSP 1.2 variant: each non-null attribute is evaluated with the JSTL
     * ExpressionEvaluatorManager, and the result overwrites the raw value.
     */
    public static class HTMLTagCommonAttributes_12 extends HTMLTagCommonAttributes {

        public void evaluateExpressions(Tag containerTag, PageContext pageContext) throws JspException {
            //evaluate all properties and set the actual value
            if(super.htmlID_ != null){
                // Null attributes are skipped so unset values stay null and are not printed; the
                // first argument only names the attribute in evaluation errors.
                super.htmlID_ = (String) ExpressionEvaluatorManager.evaluate("htmlID",
                        super.htmlID_ , String.class, containerTag, pageContext);
            }

            if(super.align_ != null){
                super.align_= (String) ExpressionEvaluatorManager.evaluate("align",
                        super.align_ , String.class, containerTag, pageContext);
            }

            if(super.htmlClass_ != null){
                super.htmlClass_ = (String) ExpressionEvaluatorManager.evaluate("htmlClass",
                        super.htmlClass_ , String.class, containerTag, pageContext);
            }

            if(super.htmlStyle_ != null){
                super.htmlStyle_ = (String) ExpressionEvaluatorManager.evaluate("htmlStyle",
                        super.htmlStyle_ , String.class, containerTag, pageContext);
            }

            if(super.onChange_ != null){
                super.onChange_ = (String) ExpressionEvaluatorManager.evaluate("onChange",
                        super.onChange_ , String.class, containerTag, pageContext);
            }

            if(super.onClick_ != null){
                super.onClick_ = (String)  ExpressionEvaluatorManager.evaluate("onClick",
                        super.onClick_ , String.class, containerTag, pageContext);
            }

            if(super.onSelect_ != null){
                super.onSelect_ = (String) ExpressionEvaluatorManager.evaluate("onSelect",
                        super.onSelect_ , String.class, containerTag, pageContext);
            }

            if(super.onBlur_ != null){
                super.onBlur_ = (String)  ExpressionEvaluatorManager.evaluate("onBlur",
                        super.onBlur_ , String.class, containerTag, pageContext);
            }

            if(super.onFocus_ != null){
                super.onFocus_ = (String)  ExpressionEvaluatorManager.evaluate("onFocus",
                        super.onFocus_ , String.class, containerTag, pageContext);
            }

            if(super.onMouseOver_ != null){
                super.onMouseOver_= (String)  ExpressionEvaluatorManager.evaluate("onMouseOver",
                        super.onMouseOver_ , String.class, containerTag, pageContext);
            }

            if(super.onMouseOut_ != null){
                super.onMouseOut_ = (String)  ExpressionEvaluatorManager.evaluate("onMouseOut",
                        super.onMouseOut_ , String.class, containerTag, pageContext);
            }

            if(super.onKeyUp_ != null){
                super.onKeyUp_ = (String) ExpressionEvaluatorManager.evaluate("onKeyUp",
                        super.onKeyUp_ , String.class, containerTag, pageContext);
            }

            if(super.onKeyDown_ != null){
                super.onKeyDown_ = (String) ExpressionEvaluatorManager.evaluate("onKeyDown",
                        super.onKeyDown_ , String.class, containerTag, pageContext);
            }

            if(super.onKeyPressed_ != null){
                super.onKeyPressed_ = (String)  ExpressionEvaluatorManager.evaluate("onKeyPressed",
                        super.onKeyPressed_ , String.class, containerTag, pageContext);
            }

            if(super.readonlyExpr_ != null){
                // readonly is evaluated from readonlyExpr_ and stored in readonly_, leaving the
                // expression field as it was; when readonlyExpr_ is null, readonly_ keeps any
                // value given by setReadonly.
                super.readonly_ = (Boolean) ExpressionEvaluatorManager.evaluate("readonly",
                        super.readonlyExpr_ , String.class, containerTag, pageContext);
            }

            if(super.accessKey_ != null){
                super.accessKey_ = (String) ExpressionEvaluatorManager.evaluate("accessKey",
                        super.accessKey_ , String.class, containerTag, pageContext);
            }

            if(super.alt_ != null){
                super.alt_ = (String) ExpressionEvaluatorManager.evaluate("alt",
                        super.alt_ , String.class, containerTag, pageContext);
            }

            if(super.title_ != null){
                super.title_ = (String) ExpressionEvaluatorManager.evaluate("title",
                        super.title_ , String.class, containerTag, pageContext);
            }

            if(super.rel_ != null){
                super.rel_ = (String) ExpressionEvaluatorManager.evaluate("rel",
                        super.rel_ , String.class, containerTag, pageContext);
            }


        }

    }

    /**
     * @return the align
     */
    public String getAlign() {
        // Getters return the stored value, which in the 1.2 variant is the evaluated result once
        // evaluateExpressions has run.
        return align_;
    }

    /**
     * @param align The align to set.
     */
    public void setAlign(String align) {
        this.align_ = align;
    }


    /**
     * @return Returns the htmlID_.
     */
    public String getHtmlID() {
        return htmlID_;
    }

    /**
     * @param htmlID The htmlID to set.
     */
    public void setHtmlID(String htmlID) {
        // Printed as the HTML ID attribute, separate from the component id that the tag classes
        // use for state lookup.
        this.htmlID_ = htmlID;
    }

    /**
     * @return Returns the onClick_.
     */
    public String getOnClick() {
        return onClick_;
    }

    /**
     * @param onClick The onClick to set.
     */
    public void setOnClick(String onClick) {
        this.onClick_ = onClick;
    }


    /**
     * @return Returns the onBlur_.
     */
    public String getOnBlur() {
        return onBlur_;
    }

    /**
     * @param onBlur The onBlur to set.
     */
    public void setOnBlur(String onBlur) {
        this.onBlur_ = onBlur;
    }

    /**
     * @return Returns the onFocus_.
     */
    public String getOnFocus() {
        return onFocus_;
    }

    /**
     * @param onFocus The onFocus to set.
     */
    public void setOnFocus(String onFocus) {
        this.onFocus_ = onFocus;
    }

    /**
     * @return Returns the onMouseOut_.
     */
    public String getOnMouseOut() {
        return onMouseOut_;
    }

    /**
     * @param onMouseOut The onMouseOut to set.
     */
    public void setOnMouseOut(String onMouseOut) {
        this.onMouseOut_ = onMouseOut;
    }

    /**
     * @return Returns the onMouseOver_.
     */
    public String getOnMouseOver() {
        return onMouseOver_;
    }

    /**
     * @param onMouseOver The onMouseOver to set.
     */
    public void setOnMouseOver(String onMouseOver) {
        this.onMouseOver_ = onMouseOver;
    }

    /**
     * @return Returns the readonly_.
     */
    public Boolean getReadonly() {
        // Returns null until setReadonly or the 1.2 evaluation supplies a value.
        return readonly_;
    }

    /**
     * @param readonly The readonly to set.
     */
    public void setReadonly(Boolean readonly) {
        // Stores the Boolean directly, without expression evaluation; null means the attribute is
        // not printed.
        this.readonly_ = readonly;
    }


    /**
     * @return Returns the class.
     */
    public String getHtmlClass() {
        return htmlClass_;
    }

    /**
     * @param htmlClass The class to set.
     */
    public void setHtmlClass(String htmlClass) {
        // Printed as the class attribute.
        this.htmlClass_ = htmlClass;
    }

    /**
     * @return Returns the htmlStyle_.
     */
    public String getStyle() {
        // The property name is style, but the value fills htmlStyle_ and is printed as the style
        // attribute.
        return htmlStyle_;
    }

    /**
     * @param htmlStyle The htmlStyle to set.
     */
    public void setStyle(String htmlStyle) {
        this.htmlStyle_ = htmlStyle;
    }

    /**
     * @return Returns the onChange_.
     */
    public String getOnChange() {
        return onChange_;
    }

    /**
     * @param onChange The onChange to set.
     */
    public void setOnChange(String onChange) {
        this.onChange_ = onChange;
    }

    /**
     * @return Returns the onKeyUp_.
     */
    public String getOnKeyUp() {
        return onKeyUp_;
    }

    /**
     * @param onKeyUp The onKeyUp to set.
     */
    public void setOnKeyUp(String onKeyUp) {
        this.onKeyUp_ = onKeyUp;
    }

    /**
     * @return Returns the onKeyDown_.
     */
    public String getOnKeyDown() {
        return onKeyDown_;
    }

    /**
     * @param onKeyDown The onKeyDown to set.
     */
    public void setOnKeyDown(String onKeyDown) {
        this.onKeyDown_ = onKeyDown;
    }

    /**
     * @return Returns the onKeyPressed_.
     */
    public String getOnKeyPressed() {
        return onKeyPressed_;
    }

    /**
     * @param onKeyPressed The onKeyPressed to set.
     */
    public void setOnKeyPressed(String onKeyPressed) {
        this.onKeyPressed_ = onKeyPressed;
    }

    /**
     * @return Returns the accessKey_.
     */
    public String getAccessKey() {
        return accessKey_;
    }

    /**
     * @param accessKey The accessKey to set.
     */
    public void setAccessKey(String accessKey) {
        this.accessKey_ = accessKey;
    }

    /**
     * @return Returns the alt_.
     */
    public String getAlt() {
        return alt_;
    }

    /**
     * @param alt The alt to set.
     */
    public void setAlt(String alt) {
        this.alt_ = alt;
    }

    /**
     * @return Returns the title_.
     */
    public String getTitle() {
        return title_;
    }

    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        this.title_ = title;
    }

    /**
     * @return Returns the rel_.
     */
    public String getRel() {
        return rel_;
    }

    /**
     * @param rel The rel to set.
     */
    public void setRel(String rel) {
        this.rel_ = rel;
    }

    /**
     * Get onSelect attribute.
     * @return onSelect
     */
    public String getOnSelect() {
        return onSelect_;
    }

    /**
     * Set onSelect attribute.
     * @param onSelect the script handling the onSelect event.
     */
    public void setOnSelect( String onSelect ) {
        onSelect_ = onSelect;
    }


    /**
     * Sets the string attributes and the readonly expression back to null so a reused instance
     * does not print values from the previous use.
     */
    public void release() {
        htmlID_          = null;
        align_           = null;
        htmlClass_         = null;
        htmlStyle_         = null;
        onChange_        = null;
        onClick_         = null;
        onSelect_        = null;
        onBlur_          = null;
        onFocus_         = null;
        onMouseOver_     = null;
        onMouseOut_      = null;
        onKeyUp_         = null;
        onKeyDown_       = null;
        onKeyPressed_    = null;
        readonlyExpr_       = null;
        accessKey_       = null;
        alt_             = null;
        title_           = null;
        rel_             = null;
    }


    private boolean isSetAndFilled( String attr ) {
        // True only for non-null, non-empty text; a single space counts as filled and is printed.
        if( attr != null && attr.toString().length() > 0 ) {
            return true;
        } else {
            return false;
        }
    }




}
