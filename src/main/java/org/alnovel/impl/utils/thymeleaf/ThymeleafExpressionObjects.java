/*
 * Collects every ThymeleafExpressionObject bean from the application context at startup into an
 * unmodifiable map keyed by its getName value. The class acts as both the dialect and its own
 * factory, so templates reach each bean by that name, e.g. #format or #accounts. The engine
 * registers it through addDialect. The map is only filled in initialize, so lookups before the
 * bean is initialized find no map.
 */
package org.alnovel.impl.utils.thymeleaf;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.thymeleaf.context.IExpressionContext;
import org.thymeleaf.dialect.IExpressionObjectDialect;
import org.thymeleaf.expression.IExpressionObjectFactory;

/**
 * Alnovel implementation of a Thymeleaf expression object dialect, exposing all {@link ThymeleafExpressionObject} beans
 * 
 * 
 */
@Component
public class ThymeleafExpressionObjects implements IExpressionObjectFactory, IExpressionObjectDialect {

    @Autowired
    private ApplicationContext applicationContext;
    private Map<String, ThymeleafExpressionObject> all;

    @Override
    public Object buildObject(final IExpressionContext context, final String expressionObjectName) {
        // Returns the shared singleton bean, not a per-context instance; an unknown name yields
        // null.
        return all.get(expressionObjectName);
    }

    /**
     * Returns an expression object by name
     */
    public ThymeleafExpressionObject get(final String name) {
        return all.get(name);
    }

    @Override
    public Set<String> getAllExpressionObjectNames() {
        return all.keySet();
    }

    @Override
    public IExpressionObjectFactory getExpressionObjectFactory() {
        return this;
    }

    @Override
    public String getName() {
        return "alnovel";
    }

    @Override
    public boolean isCacheable(final String expressionObjectName) {
        // Each name always maps to the same bean, so letting Thymeleaf cache the built object
        // changes nothing.
        return true;
    }

    @PostConstruct
    protected void initialize() {
        // key = the expression object name
        Map<String, ThymeleafExpressionObject> map = applicationContext.getBeansOfType(ThymeleafExpressionObject.class).values().stream().collect(Collectors.toMap(ThymeleafExpressionObject::getName, o -> o));

        // Collectors.toMap throws IllegalStateException when two beans report the same name, which
        // fails startup; the unmodifiable wrapper keeps callers of getAllExpressionObjectNames
        // from altering the key set.
        all = Collections.unmodifiableMap(map);
    }

}
