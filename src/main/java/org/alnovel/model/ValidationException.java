package org.alnovel.model;

import java.util.HashMap;
import java.util.Map;

import org.alnovel.utils.ValidationResult;

/**
 * Thrown when data fails validation. Carries the {@link ValidationResult} with the general,
 * property and custom field errors, and optional attributes that tell the caller more about the
 * failure.
 */
public class ValidationException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final ValidationResult validation;
    private Map<String, Object> attributes;

    public ValidationException() {
        this(new ValidationResult());
    }

    /**
     * Creates an exception with a single general error
     */
    public ValidationException(final String message) {
        this(new ValidationResult(message));
    }

    /**
     * Creates an exception with a single error for the given property
     */
    public ValidationException(final String property, final String message) {
        this(new ValidationResult(property, message));
    }

    public ValidationException(final ValidationResult validation) {
        super(validation == null ? null : validation.toString());
        this.validation = validation == null ? new ValidationResult() : validation;
    }

    public Object getAttribute(final String name) {
        return attributes == null ? null : attributes.get(name);
    }

    public Map<String, Object> getAttributes() {
        return attributes == null ? new HashMap<>() : attributes;
    }

    @Override
    public String getMessage() {
        return validation.toString();
    }

    public ValidationResult getValidation() {
        return validation;
    }

    public ValidationException setAttribute(final String name, final Object value) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put(name, value);
        return this;
    }
}
