/*
 * Holds template variables in a plain map and wraps each value through NetworkAccessProxy when it
 * is read. Every read passes one shared identity map for the whole life of this context. The
 * locale is derived on first use from the session configuration's language template and then
 * cached.
 */
package org.alnovel.impl.utils.thymeleaf;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javassist.util.proxy.Proxy;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.NetworkAccessProxy;
import org.alnovel.server.utils.LocaleHelper;
import org.thymeleaf.context.IContext;

public class ThymeleafContext implements IContext {

    private Locale locale;
    private Map<String, Object> variables = new HashMap<String, Object>();
    /**
     * Keyed by object identity, not equals; clearVariables does not reset it.
     */
    private IdentityHashMap<Object, Proxy> resolved = new IdentityHashMap<Object, Proxy>();

    public void clearVariables() {
        variables.clear();
    }

    @Override
    public boolean containsVariable(final String name) {
        return variables.containsKey(name);
    }

    @Override
    public Locale getLocale() {
        // Computed once per context, so a later language change in the session is not picked up by
        // this instance.
        if (locale == null) {
            locale = LocaleHelper.mapLocale(InvocationContext.getSessionData().getConfiguration().getLanguage().getTemplate());
        }
        return locale;
    }

    @Override
    public Object getVariable(final String name) {
        return NetworkAccessProxy.proxy(variables.get(name), resolved);
    }

    @Override
    public Set<String> getVariableNames() {
        return variables.keySet();
    }

    public void removeVariable(final String name) {
        variables.remove(name);
    }

    public void setVariable(final String name, final Object value) {
        variables.put(name, value);
    }

    public void setVariables(final Map<String, Object> variables) {
        // A null map is ignored; entries with existing names are overwritten and the others are
        // kept.
        if (variables == null) {
            return;
        }
        this.variables.putAll(variables);
    }

}
