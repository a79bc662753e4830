package org.alnovel.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A property reached through a path of properties, such as the amount of the price of an
 * advertisement. Its name is the names of the path joined by dots. Reading stops at the first null
 * value; writing creates the missing intermediate beans.
 *
 * @param <T> The value type
 * @param <B> The type of the bean where the path starts
 */
public class NestedProperty<T, B> extends Property<T, B> {

    private static final long serialVersionUID = 1L;

    private final List<Property<?, ?>> path;

    @SuppressWarnings("unchecked")
    private NestedProperty(final List<Property<?, ?>> path) {
        super((Class<B>) path.get(0).getBeanType(), path.stream().map(Property::getName).collect(Collectors.joining(".")),
                (Class<T>) path.get(path.size() - 1).getType(), path.get(path.size() - 1).getTextMode());
        this.path = Collections.unmodifiableList(path);
    }

    /**
     * Returns the property reached through the given property of the bean, and then the given
     * property of its value
     */
    public static <T, B> NestedProperty<T, B> nested(final Property<?, ? super B> property, final Property<T, ?> nestedProperty) {
        final List<Property<?, ?>> path = new ArrayList<>();
        addToPath(path, property);
        addToPath(path, nestedProperty);
        return new NestedProperty<>(path);
    }

    private static void addToPath(final List<Property<?, ?>> path, final Property<?, ?> property) {
        if (property instanceof NestedProperty) {
            path.addAll(((NestedProperty<?, ?>) property).getPath());
        } else {
            path.add(property);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NestedProperty)) {
            return false;
        }
        return path.equals(((NestedProperty<?, ?>) obj).path);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public T get(final B bean) {
        Object current = bean;
        for (final Property property : path) {
            if (current == null) {
                return null;
            }
            current = property.get(current);
        }
        return (T) current;
    }

    @Override
    public boolean isReadable(final Object bean) {
        return bean != null;
    }

    @Override
    public boolean isWritable(final Object bean) {
        return bean != null;
    }

    /**
     * The properties in the path, from the one of the starting bean
     */
    public List<Property<?, ?>> getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void set(final B bean, final T value) {
        if (bean == null) {
            return;
        }
        Object current = bean;
        for (int i = 0; i < path.size() - 1; i++) {
            final Property property = path.get(i);
            Object next = property.get(current);
            if (next == null) {
                try {
                    next = property.getType().getDeclaredConstructor().newInstance();
                } catch (final ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot instantiate " + property.getType().getName() + " for " + getName(), e);
                }
                property.set(current, next);
            }
            current = next;
        }
        ((Property) path.get(path.size() - 1)).set(current, value);
    }
}
