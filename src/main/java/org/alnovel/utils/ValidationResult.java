package org.alnovel.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The errors found while validating: general errors, errors per property and errors per custom
 * field (by internal name), in the order they were added.
 */
public class ValidationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<String> generalErrors = new ArrayList<>();
    private final Map<String, List<String>> propertyErrors = new LinkedHashMap<>();
    private final Map<String, List<String>> customFieldErrors = new LinkedHashMap<>();

    public ValidationResult() {
    }

    /**
     * Creates a result with a single general error
     */
    public ValidationResult(final String generalError) {
        addGeneralError(generalError);
    }

    /**
     * Creates a result with a single error for the given property
     */
    public ValidationResult(final String property, final String error) {
        addPropertyError(property, error);
    }

    public ValidationResult addCustomFieldError(final String internalName, final String error) {
        customFieldErrors.computeIfAbsent(internalName, k -> new ArrayList<>()).add(error);
        return this;
    }

    public ValidationResult addGeneralError(final String error) {
        if (error != null) {
            generalErrors.add(error);
        }
        return this;
    }

    public ValidationResult addPropertyError(final String property, final String error) {
        propertyErrors.computeIfAbsent(property, k -> new ArrayList<>()).add(error);
        return this;
    }

    /**
     * Returns all errors: the general ones, then those of the properties, then those of the
     * custom fields
     */
    public List<String> getAllErrors() {
        final List<String> result = new ArrayList<>(generalErrors);
        propertyErrors.values().forEach(result::addAll);
        customFieldErrors.values().forEach(result::addAll);
        return result;
    }

    /**
     * Returns the errors of the given custom field, by internal name
     */
    public List<String> getCustomFieldErrors(final String internalName) {
        return customFieldErrors.getOrDefault(internalName, new ArrayList<>());
    }

    /**
     * Returns the errors by custom field internal name
     */
    public Map<String, List<String>> getCustomFieldErrors() {
        return customFieldErrors;
    }

    /**
     * Returns the first error, or null when there are none
     */
    public String getFirstError() {
        return CollectionHelper.first(getAllErrors());
    }

    public List<String> getGeneralErrors() {
        return generalErrors;
    }

    /**
     * Returns the names of the properties with errors
     */
    public List<String> getProperties() {
        return new ArrayList<>(propertyErrors.keySet());
    }

    /**
     * Returns the errors of the given property
     */
    public List<String> getPropertyErrors(final String property) {
        return propertyErrors.getOrDefault(property, new ArrayList<>());
    }

    /**
     * Returns the errors by property
     */
    public Map<String, List<String>> getPropertyErrors() {
        return propertyErrors;
    }

    /**
     * Whether there is any error
     */
    public boolean hasErrors() {
        return !isEmpty();
    }

    /**
     * Throws a {@link org.alnovel.model.ValidationException} with this result when there is any
     * error
     */
    public void throwIfHasErrors() {
        if (hasErrors()) {
            throw new org.alnovel.model.ValidationException(this);
        }
    }

    /**
     * Whether there are no errors
     */
    public boolean isEmpty() {
        return generalErrors.isEmpty() && propertyErrors.isEmpty() && customFieldErrors.isEmpty();
    }

    @Override
    public String toString() {
        return StringHelper.join(getAllErrors(), "\n");
    }
}
