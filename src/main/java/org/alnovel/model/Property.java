/*
 * Describes one bean property by its bean type and name, and reads or writes it by reflection on
 * the bean's runtime class. Each read or write first fetches a cached Accessor for the class and
 * name pair. On first use, resolveAccessor picks public getX or isX and setX methods and, when
 * either is missing, a non-static field of that name up the class chain. get and set then use the
 * method when one was found and otherwise fall back to the field, and isReadable and isWritable
 * answer from the same cached Accessor.
 */
package org.alnovel.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The definition of a property of a {@link Bean}: its name, its value type and the bean type that
 * declares it. Beans declare one as a static constant per property. The value is read and written
 * through the bean's getter and setter named after the property, or else through the field of
 * that name.
 *
 * @param <T> The value type
 * @param <B> The bean type
 */
public class Property<T, B> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by runtime bean class, then by property name. Each pair is resolved once and shared
     * across threads, and an Accessor with nothing found is cached as well.
     */
    private static final Map<Class<?>, Map<String, Accessor>> ACCESSORS = new ConcurrentHashMap<>();

    /**
     * How a property is read and written on a given bean class
     */
    private static class Accessor {
        /**
         * The getter and setter take priority; the field is only looked up when one of them is
         * missing, and it then serves whichever direction lacks a method.
         */
        private Method getter;
        private Method setter;
        private Field field;
    }

    /**
     * Used only for equals and hashCode; reading and writing resolve against the bean's actual
     * class instead.
     */
    private final Class<B> beanType;
    private final String name;
    private final Class<T> type;
    /**
     * Both modes are stored and returned here but not used by get or set.
     */
    private final TextMode textMode;
    private final TrimMode trimMode;

    public Property(final Class<B> beanType, final String name, final Class<T> type) {
        this(beanType, name, type, null);
    }

    public Property(final Class<B> beanType, final String name, final Class<T> type, final TextMode textMode) {
        this(beanType, name, type, textMode, null);
    }

    public Property(final Class<B> beanType, final String name, final Class<T> type, final TextMode textMode, final TrimMode trimMode) {
        this.beanType = beanType;
        this.name = name;
        this.type = type;
        this.textMode = textMode;
        this.trimMode = trimMode;
    }

    private static Accessor accessor(final Class<?> beanClass, final String name) {
        final Map<String, Accessor> byName = ACCESSORS.computeIfAbsent(beanClass, c -> new ConcurrentHashMap<>());
        return byName.computeIfAbsent(name, n -> resolveAccessor(beanClass, n));
    }

    /**
     * Only public methods are considered, including inherited ones. The property name is
     * capitalized to match, so "internalName" looks for getInternalName, isInternalName and
     * setInternalName.
     */
    private static Accessor resolveAccessor(final Class<?> beanClass, final String name) {
        final Accessor accessor = new Accessor();
        // An empty name fails here with StringIndexOutOfBoundsException, because charAt(0) has no
        // character to read.
        final String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (final Method method : beanClass.getMethods()) {
            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            final String methodName = method.getName();
            if (method.getParameterCount() == 0 && method.getReturnType() != void.class
                    && (methodName.equals("get" + capitalized) || methodName.equals("is" + capitalized))) {
                // When both getX and isX exist, the get method wins whatever order getMethods
                // lists them in.
                if (accessor.getter == null || methodName.startsWith("get")) {
                    accessor.getter = method;
                }
            } else if (method.getParameterCount() == 1 && methodName.equals("set" + capitalized)) {
                // A bridge method is taken only while no setter has been found, and any non-bridge
                // setter replaces it. This keeps the setter with the real parameter type over the
                // erased one.
                if (accessor.setter == null || !method.isBridge()) {
                    accessor.setter = method;
                }
            }
        }
        if (accessor.getter == null || accessor.setter == null) {
            // Walks from the bean class up to but excluding Object. A static field of that name is
            // skipped and the search goes on in the superclass.
            for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    final Field field = c.getDeclaredField(name);
                    if (!Modifier.isStatic(field.getModifiers())) {
                        // Needed because property fields such as id in EntityDTO are private.
                        field.setAccessible(true);
                        accessor.field = field;
                        break;
                    }
                } catch (final NoSuchFieldException e) {
                    // Try the superclass
                }
            }
        }
        return accessor;
    }

    /**
     * A RuntimeException thrown by the getter or setter itself surfaces unchanged. A checked
     * exception or Error from it, or any reflection failure, is wrapped in IllegalStateException.
     */
    private static RuntimeException unwrap(final Exception e) {
        if (e instanceof InvocationTargetException) {
            final Throwable target = ((InvocationTargetException) e).getTargetException();
            if (target instanceof RuntimeException) {
                return (RuntimeException) target;
            }
            return new IllegalStateException(target);
        }
        return new IllegalStateException(e);
    }

    /**
     * Gives the zero of each primitive type; int and any other type fall through to the final
     * return 0. For example, boolean gives false.
     */
    private static Object defaultValue(final Class<?> primitiveType) {
        if (primitiveType == boolean.class) {
            return false;
        } else if (primitiveType == char.class) {
            return '\0';
        } else if (primitiveType == long.class) {
            return 0L;
        } else if (primitiveType == float.class) {
            return 0F;
        } else if (primitiveType == double.class) {
            return 0D;
        } else if (primitiveType == byte.class) {
            return (byte) 0;
        } else if (primitiveType == short.class) {
            return (short) 0;
        }
        return 0;
    }

    /**
     * Two properties are equal only when they have the same concrete class, bean type and name.
     * Value type and modes are ignored, and a ListProperty never equals a plain Property with the
     * same name.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        final Property<?, ?> other = (Property<?, ?>) obj;
        return Objects.equals(beanType, other.beanType) && Objects.equals(name, other.name);
    }

    /**
     * Reads the value of this property in the given bean. Returns null for a null bean.
     */
    @SuppressWarnings("unchecked")
    public T get(final B bean) {
        if (bean == null) {
            return null;
        }
        // Resolving against the runtime class means a getter overridden in a subclass is the one
        // invoked.
        final Accessor accessor = accessor(bean.getClass(), name);
        try {
            if (accessor.getter != null) {
                return (T) accessor.getter.invoke(bean);
            } else if (accessor.field != null) {
                return (T) accessor.field.get(bean);
            }
        } catch (final Exception e) {
            throw unwrap(e);
        }
        // Reached only when the class has neither a getter nor a non-static field of this name.
        throw new IllegalArgumentException("Property " + name + " is not readable in " + bean.getClass().getName());
    }

    public Class<B> getBeanType() {
        return beanType;
    }

    public String getName() {
        return name;
    }

    public TextMode getTextMode() {
        return textMode;
    }

    public TrimMode getTrimMode() {
        return trimMode;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(beanType, name);
    }

    /**
     * Whether this property can be read in the given bean
     */
    public boolean isReadable(final Object bean) {
        if (bean == null) {
            return false;
        }
        final Accessor accessor = accessor(bean.getClass(), name);
        // Mirrors the two paths in get, so it is true exactly when get would not throw the
        // not-readable error.
        return accessor.getter != null || accessor.field != null;
    }

    /**
     * Whether this property can be written in the given bean
     */
    public boolean isWritable(final Object bean) {
        if (bean == null) {
            return false;
        }
        final Accessor accessor = accessor(bean.getClass(), name);
        return accessor.setter != null || accessor.field != null;
    }

    /**
     * Writes the value of this property in the given bean. Does nothing for a null bean.
     */
    public void set(final B bean, final T value) {
        if (bean == null) {
            return;
        }
        final Accessor accessor = accessor(bean.getClass(), name);
        try {
            if (accessor.setter != null) {
                final Class<?> parameterType = accessor.setter.getParameterTypes()[0];
                // Writing null through setEditable(boolean), for example, passes false instead of
                // making invoke reject the null.
                accessor.setter.invoke(bean, value == null && parameterType.isPrimitive() ? defaultValue(parameterType) : value);
                return;
            } else if (accessor.field != null) {
                accessor.field.set(bean, value);
                return;
            }
        } catch (final Exception e) {
            throw unwrap(e);
        }
        throw new IllegalArgumentException("Property " + name + " is not writable in " + bean.getClass().getName());
    }

    @Override
    public String toString() {
        // Returns the bare name, so a nested path shows in messages as its dotted name, such as
        // "price.amount".
        return name;
    }
}
