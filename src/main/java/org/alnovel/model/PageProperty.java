package org.alnovel.model;

import org.alnovel.utils.Page;

/**
 * A {@link Property} whose value is a {@link Page} of elements of a known type.
 *
 * @param <E> The element type
 */
public class PageProperty<E> extends Property<Page<E>, Object> {

    private static final long serialVersionUID = 1L;

    private final Class<E> elementType;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public PageProperty(final Class<?> beanType, final String name, final Class<E> elementType) {
        super((Class) beanType, name, (Class) Page.class);
        this.elementType = elementType;
    }

    public Class<E> getElementType() {
        return elementType;
    }
}
