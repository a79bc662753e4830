package org.alnovel.model;

import java.util.Set;

/**
 * A {@link Property} whose value is a set of elements of a known type.
 *
 * @param <E> The element type
 * @param <B> The bean type
 */
public class SetProperty<E, B> extends IterableProperty<E, Set<E>, B> {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public SetProperty(final Class<B> beanType, final String name, final Class<E> elementType) {
        super(beanType, name, (Class) Set.class, elementType);
    }
}
