package org.alnovel.utils.coercion;

/**
 * Thrown when a value cannot be converted to the requested type.
 */
public class CoercionException extends IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    private final Object value;

    public CoercionException(final Object value) {
        super("Cannot convert " + value);
        this.value = value;
    }

    public CoercionException(final Object value, final Throwable cause) {
        super("Cannot convert " + value, cause);
        this.value = value;
    }

    public CoercionException(final Class<?> type, final Object value) {
        super("Cannot convert " + value + " to " + (type == null ? null : type.getName()));
        this.value = value;
    }

    /**
     * The value which couldn't be converted
     */
    public Object getValue() {
        return value;
    }
}
