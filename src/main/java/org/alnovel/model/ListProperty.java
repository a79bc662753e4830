package org.alnovel.model;

import java.util.List;

/**
 * A {@link Property} whose value is a list of elements of a known type.
 *
 * @param <E> The element type
 * @param <B> The bean type
 */
public class ListProperty<E, B> extends IterableProperty<E, List<E>, B> {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public ListProperty(final Class<B> beanType, final String name, final Class<E> elementType) {
        super(beanType, name, (Class) List.class, elementType);
    }
}
