/*
 * Supplies the shared base for bean converters: it keeps the destination type given to the
 * constructor, which getBeanType returns, and holds Spring-injected handlers that subclasses use
 * for lookups, instantiation and nested conversion. The handlers are injected into fields, so they
 * are set only after construction and cannot be used from a constructor.
 * canBeUsedAsSourceForFilling tells subclasses whether a source is a structured object whose
 * properties can be copied into the destination. The remaining accessors reach the per-invocation
 * formatter and session data through InvocationContext's static methods.
 */
package org.alnovel.impl.utils.conversion;

import java.time.temporal.TemporalAccessor;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.utils.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Base class for all converters
 * @param <T> The destination bean type
 */
public abstract class AbstractBeanConverter<T> implements BeanConverter<T> {
    private final Class<T> beanType;

    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    protected EntityManagerHandler entityManagerHandler;
    @Autowired
    protected BeanHandler beanHandler;
    @Autowired
    protected ConversionHandlerInternal conversionHandler;
    @Autowired
    protected ConfigurationHandler configurationHandler;
    @Autowired
    protected ProfileFieldHandler profileFieldHandler;

    public AbstractBeanConverter(final Class<T> beanType) {
        this.beanType = beanType;
    }

    @Override
    public final Class<T> getBeanType() {
        return beanType;
    }

    /**
     * Returns true if given object can be used as source for filling destination beans (e.g. it's a map, a bean).
     * False for simple objects, like numbers, etc and collections
     */
    protected boolean canBeUsedAsSourceForFilling(final Object o) {
        // Scalars, enums, dates, temporal values, iterators, collections and object arrays give
        // false. Any other object gives true, and so does null, because every instanceof test is
        // false for null.
        return !(o instanceof CharSequence
                || o instanceof Number
                || o instanceof Boolean
                || o instanceof Enum
                || o instanceof Date
                || o instanceof DateTime
                || o instanceof TemporalAccessor
                || o instanceof Iterator
                || o instanceof Collection
                || o instanceof Object[]);
    }

    protected ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    protected FormatterImpl getFormatter() {
        return InvocationContext.getFormatter(null);
    }

    protected SessionData getSessionData() {
        return InvocationContext.getSessionData();
    }
}
