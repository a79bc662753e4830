/*
 * Rounds BigDecimal properties of beans to scales declared by annotations: a fixed scale, the
 * maximum scale, or the scale of the bean's own currency. For each runtime class, map builds and
 * caches metadata by walking declared fields up the superclass chain. BigDecimal fields and
 * embedded DecimalRange fields get a resolver, and other embedded fields are recursed into.
 * process applies the resolvers straight to field values. getScale looks resolvers up by property
 * name, and when no annotated field matches it reads the getter's annotations and caches that
 * result too. initialize hands adjustScale to BigDecimalScaleListener so that it can adjust
 * entities.
 */
package org.alnovel.impl;

import java.beans.PropertyDescriptor;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.persistence.Embedded;
import javax.persistence.Transient;

import org.alnovel.entities.BigDecimalScaleListener;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.FixedScale;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.stereotype.Component;

@Component
public class BigDecimalScaleHandlerImpl extends BaseGlobalHandlerImpl implements BigDecimalScaleHandler {

    /**
     * Resolves the scale per bean instead of per class, so a currency-based scale can differ from
     * one instance to another.
     */
    private interface ScaleResolver {
        /**
         * Resolve the scale to be used in the given bean
         */
        int resolveScale(Object bean);
    }

    /**
     * Gives the same scale for every bean; instances are created and reused through fixed(), one
     * per scale.
     */
    private class FixedScaleResolver implements ScaleResolver {
        private final int scale;

        private FixedScaleResolver(final int scale) {
            this.scale = scale;
        }

        @Override
        public int resolveScale(final Object bean) {
            return scale;
        }
    }

    private class CurrencyScaleResolver implements ScaleResolver {
        @Override
        public int resolveScale(final Object bean) {
            Currency currency = null;
            try {
                currency = ((HasCurrency) bean).getCurrency();
            } catch (final Exception e) {
                // Fall back to the maximum scale
            }
            // If the cast or getter throws, the exception is swallowed and currency stays null, so
            // a bean without a currency gets MAX_SCALE instead of failing.
            return currency == null ? BigDecimalHelper.MAX_SCALE : currency.getPrecision();
        }
    }

    /**
     * Cached per class: resolversByField drives process, resolversByName drives getScale lookups,
     * and embeddables lists embedded non-DecimalRange fields to recurse into.
     */
    private static class ResolverMetaData {
        private Map<Field, ScaleResolver> resolversByField;
        private Map<String, ScaleResolver> resolversByName;
        private List<Field> embeddables;

        private ResolverMetaData(final Map<Field, ScaleResolver> resolversByField, final List<Field> embeddables) {
            this.resolversByField = resolversByField == null ? Collections.emptyMap() : resolversByField;
            // A concurrent map, as getScale may add resolvers taken from getters on several
            // threads at once.
            this.resolversByName = new ConcurrentHashMap<>();
            // Seeds the name index from the fields, so getScale finds field-based resolvers
            // without touching getters.
            for (Entry<Field, ScaleResolver> entry : this.resolversByField.entrySet()) {
                this.resolversByName.put(entry.getKey().getName(), entry.getValue());
            }
            this.embeddables = embeddables == null ? Collections.emptyList() : embeddables;
        }
    }

    private static final Object MUTEX = new Object();
    private final CurrencyScaleResolver CURRENCY = new CurrencyScaleResolver();
    /**
     * Indexed by scale, so scale 0 sits in slot 0 and MAX_SCALE in the last slot.
     */
    private final FixedScaleResolver[] FIXED = new FixedScaleResolver[BigDecimalHelper.MAX_SCALE + 1];
    /**
     * Keyed by the concrete runtime class, so a subclass gets its own entry covering its inherited
     * fields as well.
     */
    private Map<Class<?>, ResolverMetaData> scaleResolverMapping = new ConcurrentHashMap<>();

    /**
     * Adjusts the scale of all BigDecimal properties holding scale metadata in this bean and its nested embeddable fields.
     * This method is called automatically by the {@link BigDecimalScaleListener}.
     * 
     * @param bean The bean to have its BigDecimal properties adjusted
     */
    public void adjustScale(Object bean) {
        process(bean);
    }

    @Override
    public BigDecimal adjustScale(Object bean, Object property, BigDecimal value) {
        // A null value returns early, before any scale lookup, so it cannot fail even for a
        // property that has no scale annotation.
        if (value == null) {
            return null;
        }
        int scale = getScale(bean, PropertyHelper.getPropertyName(property));
        return BigDecimalHelper.round(value, scale);
    }

    public void adjustScale(Object bean, Object property, DecimalRange value) {
        BigDecimal min = value == null ? null : value.getMin();
        BigDecimal max = value == null ? null : value.getMax();
        // The range is changed in place; nothing happens when the range is null or both ends are
        // null.
        if (min == null && max == null) {
            return;
        }
        String propertyName = PropertyHelper.getPropertyName(property);
        int scale = getScale(bean, propertyName);
        value.setMin(BigDecimalHelper.round(min, scale));
        value.setMax(BigDecimalHelper.round(max, scale));
    }

    /**
     * Returns -1 for a null bean; otherwise the scale comes from the resolver found by property
     * name.
     */
    public int getScale(Object bean, Object property) {
        if (bean == null) {
            return -1;
        }
        String propertyName = PropertyHelper.getPropertyName(property);
        ResolverMetaData resolverMetaData = map(bean.getClass());
        ScaleResolver resolver = resolverMetaData.resolversByName.get(propertyName);
        // No annotated field with this name, so the scale annotations are read from the property's
        // getter instead.
        if (resolver == null) {
            try {
                BeanWrapper bw = new BeanWrapperImpl(bean);
                // For an unknown property, Spring's BeanWrapper throws InvalidPropertyException,
                // which is rethrown below as IllegalArgumentException.
                PropertyDescriptor propertyDescriptor = bw.getPropertyDescriptor(propertyName);
                Method readMethod = propertyDescriptor.getReadMethod();
                if (readMethod == null) {
                    throw new IllegalArgumentException(String.format("Can't get scale of property %s.%s: read method not found. " +
                            "Check if the property is annotated with some of the available scale annotation", bean.getClass().getName(), propertyName));
                }
                // Throws IllegalStateException if the getter carries no scale annotation; this is
                // not caught here and reaches the caller.
                resolver = getScaleResolver(readMethod);
                try {
                    // The map is concurrent, so several threads may put into it at once.
                    resolverMetaData.resolversByName.put(propertyName, resolver);
                } catch (UnsupportedOperationException e) {
                    // Not a mutable map
                    resolverMetaData.resolversByName = new HashMap<>(resolverMetaData.resolversByName);
                    resolverMetaData.resolversByName.put(propertyName, resolver);
                }
            } catch (InvalidPropertyException e) {
                throw new IllegalArgumentException(String.format("Can't get scale of property %s.%s", bean.getClass().getName(), propertyName), e);
            }
        }
        return resolver.resolveScale(bean);
    }

    public BigDecimal getWithAdjustedScale(Object bean, Object property) {
        String propertyName = PropertyHelper.getPropertyName(property);
        // The property value is read through InvocationContext and cast to BigDecimal, so the
        // property must hold a BigDecimal or null.
        BigDecimal value = (BigDecimal) InvocationContext.wrap(bean).getPropertyValue(propertyName);
        return adjustScale(bean, propertyName, value);
    }

    @PostConstruct
    public void initialize() {
        // Registers adjustScale with the listener at startup, after Spring has built this bean.
        BigDecimalScaleListener.initialize(this::adjustScale);
    }

    /**
     * Lazily creates and reuses one resolver per scale; for example fixed(2) fills and returns
     * FIXED[2]. Scales above MAX_SCALE are rejected.
     */
    private FixedScaleResolver fixed(int scale) {
        if (scale > BigDecimalHelper.MAX_SCALE) {
            throw new IllegalArgumentException("The maximum scale is " + BigDecimalHelper.MAX_SCALE + ", got " + scale);
        }
        int index = scale;
        if (FIXED[index] == null) {
            FIXED[index] = new FixedScaleResolver(scale);
        }
        return FIXED[index];
    }

    private <E extends AnnotatedElement & Member> ScaleResolver getScaleResolver(E element) {
        FixedScale fixed = element.getAnnotation(FixedScale.class);
        if (fixed != null) {
            return fixed(fixed.value());
        } else if (element.isAnnotationPresent(MaxScale.class)) {
            return fixed(BigDecimalHelper.MAX_SCALE);
        } else if (element.isAnnotationPresent(CurrencyScale.class)) {
            // Checked once, when the class is mapped, so a @CurrencyScale on a class without a
            // currency fails early and not on each rounding.
            if (!HasCurrency.class.isAssignableFrom(element.getDeclaringClass())) {
                throw new IllegalStateException("Element " + element + " has @" +
                        CurrencyScale.class.getSimpleName() +
                        " but its class doesn't implement " + HasCurrency.class);
            }
            return CURRENCY;
        } else {
            throw new IllegalStateException("Element " + element + " has no scale annotations");
        }
    }

    /**
     * Maps a class, returning the resolvers. Initialized if needed
     */
    private ResolverMetaData map(final Class<?> clazz) {
        ResolverMetaData resolverData = scaleResolverMapping.get(clazz);
        if (resolverData == null) {
            synchronized (MUTEX) {
                if (resolverData == null) {
                    // Collects BigDecimal fields and @Embedded fields of any type, from the class
                    // itself up through each superclass; @Transient fields are skipped.
                    List<Field> fields = new ArrayList<>();
                    Class<?> currClass = clazz;
                    while ((currClass != null)) {
                        for (final Field field : currClass.getDeclaredFields()) {
                            if (!field.getType().equals(BigDecimal.class)) {
                                if (!field.isAnnotationPresent(Embedded.class)) {
                                    continue;
                                }
                            }
                            // Ignore transient fields
                            if (field.isAnnotationPresent(Transient.class)) {
                                continue;
                            }
                            // Lets process read and write private fields through reflection.
                            field.setAccessible(true);
                            fields.add(field);
                        }
                        currClass = currClass.getSuperclass();
                    }

                    Map<Field, ScaleResolver> resolvers = null;
                    List<Field> embeddables = null;
                    for (Field field : fields) {
                        // An embedded DecimalRange is rounded as a single value through its own
                        // annotation, while other embedded objects are processed recursively.
                        if (field.isAnnotationPresent(Embedded.class) && !DecimalRange.class.isAssignableFrom(field.getType())) {
                            if (embeddables == null) {
                                embeddables = new ArrayList<>();
                            }
                            embeddables.add(field);
                        } else {
                            // A BigDecimal field without a scale annotation throws here, so
                            // mapping the whole class fails.
                            final ScaleResolver resolver = getScaleResolver(field);
                            if (resolvers == null) {
                                resolvers = new ConcurrentHashMap<>();
                            }
                            resolvers.put(field, resolver);
                        }
                    }
                    // The metadata constructor turns null maps and lists into empty ones, so a
                    // class with no matching fields is cached with empty metadata.
                    resolverData = new ResolverMetaData(resolvers, embeddables);
                    scaleResolverMapping.put(clazz, resolverData);
                }
            }
        }
        return resolverData;
    }

    /**
     * Processes the given bean, adjusting the scale of all BigDecimal properties
     */
    private void process(final Object bean) {
        // A null bean, including a null embedded value reached by recursion, ends processing.
        if (bean == null) {
            return;
        }
        ResolverMetaData resolverData = map(bean.getClass());

        // Run each BigDecimal and decimal range field and adjust their scales
        for (Entry<Field, ScaleResolver> entry : resolverData.resolversByField.entrySet()) {
            Field field = entry.getKey();
            ScaleResolver resolver = entry.getValue();
            if (resolver != null) {
                // Argument and access errors from reflection are caught and skip only this field;
                // the IllegalStateException below is not caught and propagates.
                try {
                    Object fieldValue = field.get(bean);
                    if (fieldValue == null) {
                        continue;
                    }
                    // Resolved per field, because a currency scale depends on this bean's current
                    // currency.
                    int scale = resolver.resolveScale(bean);
                    if (fieldValue instanceof BigDecimal) {
                        BigDecimal value = (BigDecimal) fieldValue;
                        // Only a differing scale is rewritten: with scale 2, a value of 1.5 (scale
                        // 1) is rounded and set back, while 1.50 is left as it is.
                        if (value.scale() != scale) {
                            BigDecimal rounded = BigDecimalHelper.round(value, scale);
                            field.set(bean, rounded);
                        }
                    } else if (fieldValue instanceof DecimalRange) {
                        DecimalRange range = (DecimalRange) fieldValue;
                        range.setMin(BigDecimalHelper.round(range.getMin(), scale));
                        range.setMax(BigDecimalHelper.round(range.getMax(), scale));
                    } else {
                        throw new IllegalStateException("A BigDecimal scale annotation was found in field " + field +
                                ", but it should be either a BigDecimal or a DecimalRange, and was: " + fieldValue);
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    // Ignore
                }
            }
        }

        // Process all embeddeds
        for (Field field : resolverData.embeddables) {
            Object fieldValue;
            try {
                fieldValue = field.get(bean);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // Ignore
                continue;
            }
            // Recursion uses the embedded object's own class metadata, which is mapped and cached
            // on first use.
            process(fieldValue);
        }
    }

}
