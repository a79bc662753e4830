package org.alnovel.impl.utils.validation.validations;

/**
 * Validates that the property value is the name of a class which extends or implements the given
 * type. Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class ClassNameValidation extends BasePropertyValidation {

    private final Class<?> superClass;

    ClassNameValidation(final Class<?> superClass) {
        super(ValidationErrors.className(superClass.getName()));
        this.superClass = superClass;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        try {
            final Class<?> type = Class.forName(value.toString().trim(), false, getClass().getClassLoader());
            return superClass.isAssignableFrom(type);
        } catch (final ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
