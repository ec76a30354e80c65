/*
 * Base for serializable component state beans that carry the owning tag's id and expose their
 * other properties by name through reflection. getProperty and setProperty turn a property name
 * into a JavaBean getter or setter name and invoke it on the concrete subclass. Lookup and access
 * failures are wrapped in ComponentStateBeanPropertyNotFoundException, tagged with the bean id.
 */
package com.raltetix.webcomp;

import com.raltetix.webcomp.exceptions.ComponentStateBeanPropertyNotFoundException;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbstractComponentStateBean implements Serializable {

    /**
     * Id of the owning component tag, stamped by the tag's setStateBean and used in not-found
     * exceptions.
     */
    private String componentId_;
    /**
     * Parameter-type lists for the setter lookup: first a setter taking String[], then one taking
     * a single String.
     */
    private static Class[] SETTER_PARAM_ARRAY = new Class[] {String[].class};
    private static Class[] SETTER_PARAM = new Class[] {String.class };

    public AbstractComponentStateBean() {
    }

    /**
     * Return the <code>id</code> property value associated
     * with the component tag.
     */
    public String getId() {
        return componentId_;
    }

    /**
     * Set the <code>id</code> property value associated
     * with the component tag.
     */
    public void setId(String id) {
        componentId_ = id;
    }

    public Object getProperty(String propName)
        throws ComponentStateBeanPropertyNotFoundException {

        // Upper-cases the first letter, e.g. "title" gives "getTitle"; an empty name fails here,
        // before the try, with StringIndexOutOfBoundsException.
        String getterName = "get" +
            Character.toUpperCase(propName.charAt(0)) +
            propName.substring(1);

        try {
            Method getter = this.getClass().getMethod(getterName, null);
            // The result is returned in its toString() form, so callers get a String or null
            // rather than the property's own type.
            Object result = getter.invoke(this, null);
            if (result != null) {
                return result.toString();
            }
            return null;
        } catch(Exception e){
            throw new ComponentStateBeanPropertyNotFoundException(getId(), propName, e);
        }
    }


    public void setProperty(String propName, String[] value)
        throws ComponentStateBeanPropertyNotFoundException, InvocationTargetException {

        String setterName = "set" +
            Character.toUpperCase(propName.charAt(0)) +
            propName.substring(1);

        try {
            // The String[] setter is tried first so that all values reach it.
            Method setter = this.getClass().getMethod(setterName, SETTER_PARAM_ARRAY);
            Object[] setterParams = {value};
            setter.invoke(this, setterParams);
        } catch (InvocationTargetException exc) {
            // An exception thrown inside the setter itself is rethrown unchanged instead of
            // triggering the single-String fallback.
            throw exc;
        } catch (Exception exc) {
            // fall back to a setter taking a single String
            try {
                Method setter = this.getClass().getMethod(setterName, SETTER_PARAM);
                // The fallback setter receives only the first value, e.g. {"a","b"} sets "a";
                // exceptions thrown inside it also propagate as InvocationTargetException.
                Object[] setterParams = {value[0]};
                setter.invoke(this, setterParams);
            } catch(SecurityException exc1){
                throw new ComponentStateBeanPropertyNotFoundException(getId(), propName, exc1);
            } catch(NoSuchMethodException exc1){
                throw new ComponentStateBeanPropertyNotFoundException(getId(), propName, exc1);
            } catch(IllegalArgumentException exc1){
                throw new ComponentStateBeanPropertyNotFoundException(getId(), propName, exc1);
            } catch(IllegalAccessException exc1){
                throw new ComponentStateBeanPropertyNotFoundException(getId(), propName, exc1);
            }

		} 
    }
}
