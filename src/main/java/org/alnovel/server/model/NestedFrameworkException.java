package org.alnovel.server.model;

import org.alnovel.model.FrameworkException;

/**
 * An exception thrown while processing a property of a request, or an element of a collection
 * property, which tells the property and the index of the element.
 */
public class NestedFrameworkException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final FrameworkException exception;
    private final String property;
    private final Integer index;

    public NestedFrameworkException(final FrameworkException exception, final String property) {
        this(exception, property, null);
    }

    public NestedFrameworkException(final FrameworkException exception, final String property, final Integer index) {
        super(property + (index == null ? "" : "[" + index + "]") + ": " + (exception == null ? null : exception.getMessage()), exception);
        this.exception = exception;
        this.property = property;
        this.index = index;
    }

    /**
     * The exception thrown for the property or element
     */
    public FrameworkException getException() {
        return exception;
    }

    /**
     * The index of the element, or null when not an element of a collection
     */
    public Integer getIndex() {
        return index;
    }

    public String getProperty() {
        return property;
    }
}
