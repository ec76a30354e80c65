/*
 * Session-wide map from component name to its state bean, kept under a fixed session attribute so
 * every request in the session sees the same instance. Lookups walk a dotted path: a container
 * bean holds its own manager of child beans, and resolution recurses into it. Property reads and
 * writes first resolve the bean from the locator's path and then delegate to the bean with the
 * locator's property name.
 */
package com.raltetix.webcomp;

import com.raltetix.webcomp.container.ContainerStateBean;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;
import com.raltetix.webcomp.exceptions.ComponentStateBeanPropertyNotFoundException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

public class StateBeansManager extends HashMap {

    private static final long serialVersionUID = 8967454860235L;
    public static final String SESSION_ATTRIBUTE_NAME = "state_beans_manager";
    public static final String SESSION_SCOPE = "session";
    public static final String PAGE_SCOPE = "page";
    public static final String REQUEST_SCOPE = "request";

    /**
     * The first call in a session creates the manager and stores it; later calls return the stored
     * one.
     */
    public static StateBeansManager getInstance(HttpSession session) {
        StateBeansManager instance = (StateBeansManager) session.getAttribute(SESSION_ATTRIBUTE_NAME);

        if (instance == null) {
            instance = new StateBeansManager();
            session.setAttribute(SESSION_ATTRIBUTE_NAME, instance);
        }

        return instance;
    }

    public void setStateBean(String name, AbstractComponentStateBean bean) {
        put(name, bean);
    }

    public void setStateBeanProperty(StateBeanPropertyLocator locator, String[] values)
            throws ComponentStateBeanNotFoundException, ComponentStateBeanPropertyNotFoundException, InvocationTargetException {
        AbstractComponentStateBean bean = getStateBean(locator);
        bean.setProperty(locator.getPropertyName(), values);
    }

    public Object getStateBeanProperty(StateBeanPropertyLocator locator) throws ComponentStateBeanNotFoundException,
            ComponentStateBeanPropertyNotFoundException {
        AbstractComponentStateBean bean = getStateBean(locator);

        return bean.getProperty(locator.getPropertyName());
    }

    /**
     * The path string is split on dots, so nested beans are addressed as in "outer.x.inner".
     */
    public AbstractComponentStateBean getStateBean(String path) throws ComponentStateBeanNotFoundException {
        StateBeanLocator locator = new StateBeanLocator(path);

        return getStateBean(locator);
    }

    public AbstractComponentStateBean getStateBean(StateBeanLocator locator) throws ComponentStateBeanNotFoundException {
        return getStateBean(locator, 0);
    }

    /**
     * Looks up the segment at index in this manager, then continues in a container's child manager
     * at index + 2, so the segment at index + 1 is never read. For [form, x, field], "form" is
     * found here and, if it is a container, "field" is looked up in its children.
     */
    private AbstractComponentStateBean getStateBean(StateBeanLocator locator, int index) throws ComponentStateBeanNotFoundException {
        if (!containsKey(locator.getComponentPath()[index])) {
            // The message carries the whole path rather than only the missing segment.
            throw new ComponentStateBeanNotFoundException(locator.toString());
        }

        AbstractComponentStateBean result = (AbstractComponentStateBean) get(locator.getComponentPath()[index]);

        // Descent happens only while at least two segments remain after index and the bean is a
        // container; otherwise the current bean is returned and any remaining segments are
        // ignored, so [a, b] yields the bean named a.
        if (index < locator.getComponentPath().length - 2 && (result instanceof ContainerStateBean)) {
            return ((ContainerStateBean) result).getComponents().getStateBean(locator, index + 2);
        }

        return result;
    }

    public AbstractComponentStateBean getStateBean(StateBeanPropertyLocator locator) throws ComponentStateBeanNotFoundException {
        return getStateBean(locator.getBeanLocator());
    }

}
