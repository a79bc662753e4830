package org.alnovel.model;

/**
 * A {@link Property} whose value is a collection of elements of a known type.
 *
 * @param <E> The element type
 * @param <C> The collection type
 * @param <B> The bean type
 */
public class IterableProperty<E, C extends Iterable<E>, B> extends Property<C, B> {

    private static final long serialVersionUID = 1L;

    private final Class<E> elementType;

    public IterableProperty(final Class<B> beanType, final String name, final Class<C> type, final Class<E> elementType) {
        super(beanType, name, type);
        this.elementType = elementType;
    }

    public Class<E> getElementType() {
        return elementType;
    }
}
