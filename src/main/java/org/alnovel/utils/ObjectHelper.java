package org.alnovel.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Helper methods for objects in general.
 */
public final class ObjectHelper {

    private ObjectHelper() {
    }

    /**
     * Whether any of the values is null
     */
    public static boolean anyIsNull(final Object... values) {
        if (values == null) {
            return true;
        }
        for (final Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether all the values are null
     */
    public static boolean areAllNulls(final Object... values) {
        if (values != null) {
            for (final Object value : values) {
                if (value != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the first value which is not null, or null
     */
    @SafeVarargs
    public static <T> T coalesce(final T... values) {
        if (values != null) {
            for (final T value : values) {
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value, or the default value when the value is null
     */
    public static <T> T defaultValue(final T value, final T defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Returns the value, or the value given by the supplier when the value is null. The supplier
     * is only called when needed.
     */
    public static <T> T defaultValue(final T value, final Supplier<? extends T> defaultValue) {
        return value == null ? defaultValue.get() : value;
    }

    /**
     * Whether both are null or they are equal
     */
    public static boolean equalsOrBothNull(final Object o1, final Object o2) {
        return Objects.equals(o1, o2);
    }

    /**
     * Returns the object cast to the type if it is an instance of it, or else null
     */
    public static <T> T ifType(final Object object, final Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /**
     * Whether the object is null, a blank string, or an empty collection, map or array
     */
    public static boolean isEmpty(final Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof CharSequence) {
            return StringHelper.isBlank(object);
        } else if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        } else if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        } else if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(final Object object) {
        return !isEmpty(object);
    }

    /**
     * Whether the value is none of the options
     */
    @SafeVarargs
    public static <T> boolean isNotOneOf(final T value, final T... options) {
        return !isOneOf(value, options);
    }

    /**
     * Whether the value equals one of the options
     */
    @SafeVarargs
    public static <T> boolean isOneOf(final T value, final T... options) {
        if (options != null) {
            for (final T option : options) {
                if (Objects.equals(value, option)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates an object with the supplier, hands it to the initializer, and returns it
     */
    public static <T> T with(final Supplier<T> supplier, final Consumer<? super T> initializer) {
        final T object = supplier.get();
        initializer.accept(object);
        return object;
    }
}
