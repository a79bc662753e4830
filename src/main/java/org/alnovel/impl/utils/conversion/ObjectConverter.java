package org.alnovel.impl.utils.conversion;

import java.util.HashMap;
import java.util.Map;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.utils.ModelHelper;
import org.springframework.stereotype.Component;

/**
 * Converts objects that have parameterless constructors, filling the values provided on setters
 */
@Component
public class ObjectConverter<T> extends AbstractBeanConverter<T> {
    /**
     * Maps super type to concrete type for resolveDestinationType. It stays null until the first
     * registration.
     */
    private Map<Class<?>, Class<?>> subClassMapping = null;

    /**
     * Only ObjectConverter itself may use this, as the converter for plain Object. Subclasses must
     * pass their own type.
     */
    public ObjectConverter() {
        super((Class<T>) Object.class);
        if (!getClass().equals(ObjectConverter.class)) {
            throw new IllegalArgumentException("Subclasses are not meant to use the default constructor");
        }
    }

    public ObjectConverter(final Class<T> type) {
        super(type);
    }

    @Override
    public T convert(final Class<T> beanType, final Object source, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        // The type is resolved first, so instantiate and fill both work on the concrete subtype.
        final Class<T> destinationType = resolveDestinationType(beanType, source, context);
        T destination;
        try {
            destination = instantiate(destinationType, source, context);
        } catch (final EntityNotFoundException e) {
            // The VO has no id, so report it by its string form instead of the resolved id
            if (source instanceof EntityVO) {
                final EntityVO vo = (EntityVO) source;
                // The exception is changed only when the id came from resolution rather than from
                // the VO. It is rethrown in every case.
                if (vo.getId() == null && e.getId() != null) {
                    e.setId(null);
                    e.setKey(ModelHelper.stringFromVO(vo));
                }
            }
            throw e;
        }
        // A null from instantiate, such as an unresolved reference, is returned without filling.
        if (destination != null) {
            fill(source, destination, restrictions, context);
        }
        return destination;
    }

    /**
     * Fills the destination from the source, if the source can be used for filling
     */
    protected void fill(final Object source, final T destination, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        if (canBeUsedAsSourceForFilling(source)) {
            conversionHandler.fill(source, destination, restrictions, context);
        }
    }

    @Override
    protected SessionData getSessionData() {
        return InvocationContext.getSessionData();
    }

    /**
     * Instantiates a bean of the given type.
     * @throws EntityNotFoundException
     */
    protected T instantiate(final Class<T> destinationType, final Object source, final InvocationContext.ConversionContext context) {
        return beanHandler.instantiate(destinationType);
    }

    /**
     * Register a mapping between a super type and a concrete one. Will be used in a conversion to <tt>superType</tt> in case
     * the source is a sub type of the super type.
     */
    protected void registerMapping(final Class<?> superType, final Class<?> subType) {
        // Registering the same super type again replaces the earlier subtype.
        if (subClassMapping == null) {
            subClassMapping = new HashMap<>();
        }
        subClassMapping.put(superType, subType);
    }

    /**
     * Given the nominal destination type of a bean and a source, resolves the correct destination type. This is used for super
     * types that have subclasses
     */
    protected Class<T> resolveDestinationType(final Class<T> type, final Object source, final InvocationContext.ConversionContext context) {
        if (subClassMapping != null && source != null) {
            Class<?> subType = source.getClass();
            Class<?> resolved = null;
            // The source class and its superclasses are checked nearest first, and the first match
            // wins. Interfaces are not checked. For example, after registering (A, B), a source of
            // class A or any subclass of A converts to B.
            while (resolved == null && subType != null) {
                resolved = subClassMapping.get(subType);
                subType = subType.getSuperclass();
            }
            if (resolved != null) {
                return (Class<T>) resolved;
            }
        }
        return type;
    }

}
