/*
 * Collects validations for an object and turns their failures into messages in a ValidationResult.
 * Callers register general validations with general(), property validations through property() or
 * customField(), each of which returns a Property keyed by its identifier, and child validators
 * through nested(). validate() runs appendValidation, which applies general validations to the
 * whole object, then each property's validations to its value, then each nested validator to every
 * element reached through its access. All of these write into one shared result, which throws once
 * at the end. Property names in errors get this validator's dotted name prefix, and display names
 * may be wrapped in a display prefix.
 */
package org.alnovel.impl.utils.validation;

import com.querydsl.core.types.Path;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IteratorUtils;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.RestBeanPropertyMapping;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.validation.validations.PropertyValidations;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.Bean;
import org.alnovel.model.ValidationException;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.alnovel.utils.ValidationResult;

/**
 * Validates an object using {@link PropertyValidation}s or {@link GeneralValidation}s. The validations will be applied to properties of the object.
 * @see PropertyValidation
 * @see GeneralValidation
 */
public class Validator {

    /**
     * Keyed by the validation's class, so registering a second validation of the same class
     * replaces the first while keeping its place in the run order.
     */
    private Map<Class<? extends GeneralValidation>, GeneralValidation> generalValidations = new LinkedHashMap<Class<? extends GeneralValidation>, GeneralValidation>();
    /**
     * Keyed by each access's identifier, either a String property name or a CustomField, which is
     * also how appendPropertyValidations routes errors; insertion order is the validation order.
     */
    private Map<Object, Property> properties = new LinkedHashMap<Object, Property>();
    /**
     * Created on the first nested() call; null means there are no child validators.
     */
    private Map<PropertyAccess, Validator> nested;

    /**
     * Dotted path put before property names in errors, such as "user" turning "name" into
     * "user.name"; a parent validator sets it in nested().
     */
    private String propertyNamePrefix;
    /**
     * When set, property display names in errors are shown within it, as "Prefix (Name)"
     */
    private String propertyDisplayPrefix;

    public Property customField(final CustomField<?, ?, ?> field, final CustomFieldValueHandler customFieldValueHandler) {
        return propertyInternal(new CustomFieldPropertyAccess(field, customFieldValueHandler, true), field);
    }

    public Property customField(final CustomField<?, ?, ?> field, final String valuesProperty, final CustomFieldValueHandler customFieldValueHandler) {
        return propertyInternal(new CustomFieldPropertyAccess(field, valuesProperty, customFieldValueHandler, true), field);
    }

    public Validator general(final GeneralValidation generalValidation) {
        generalValidations.put(generalValidation.getClass(), generalValidation);
        return this;
    }

    public Collection<GeneralValidation> getGeneralValidations() {
        return generalValidations.values();
    }

    public String getPropertyNamePrefix() {
        return propertyNamePrefix;
    }

    /**
     * Indicates if the custom field is already is added to this validator
     */
    public boolean hasPropertyValidationFor(final CustomField<?, ?, ?> field) {
        // Custom fields are stored under the CustomField object itself, while bean and path
        // properties are stored under their String name.
        return properties.containsKey(field);
    }

    /**
     * Indicates if the property is already is added to this validator
     */
    public boolean hasValidationFor(final org.alnovel.model.Property<?, ?> property) {
        return properties.containsKey(property.getName());
    }

    /**
     * Indicates if the property is already is added to this validator
     */
    public boolean hasValidationFor(final Path<?> path) {
        return properties.containsKey(PropertyHelper.getPropertyName(path));
    }

    /**
     * Add the validation for nested validator
     */
    public Validator nested(final org.alnovel.model.Property<?, ?> property, final Validator validator) {
        return nested(new BeanPropertyAccess(property), validator);
    }

    /**
     * Add the validation for nested validator
     */
    public Validator nested(final PropertyAccess propertyAccess, final Validator validator) {
        if (nested == null) {
            nested = new LinkedHashMap<PropertyAccess, Validator>();
        }
        nested.put(propertyAccess, validator);
        // The prefix is copied into the child at this point, so this validator's own prefix must
        // be set before nested() is called; with prefix "user" and property "address" the child
        // gets "user.address", and with no prefix just "address".
        final String propertyName = propertyAccess.getPropertyName();
        if (propertyNamePrefix == null) {
            validator.setPropertyNamePrefix(propertyName);
        } else {
            validator.setPropertyNamePrefix(propertyNamePrefix + "." + propertyName);
        }
        return this;
    }

    public Property property(final org.alnovel.model.Property<?, ?> property, final MessageKey key) {
        return propertyInternal(new BeanPropertyAccess(property), key);
    }

    public Property property(final org.alnovel.model.Property<?, ?> property, final NamedEntity label) {
        return propertyInternal(new BeanPropertyAccess(property), label);
    }

    public Property property(final org.alnovel.model.Property<?, ?> property, final String label) {
        return propertyInternal(new BeanPropertyAccess(property), label);
    }

    public Property property(final org.alnovel.model.Property<?, ?> property, final TranslationMessageSpecification message) {
        return propertyInternal(new BeanPropertyAccess(property), message);
    }

    public Property property(final Path<?> path, final MessageKey key) {
        return propertyInternal(new EntityPropertyAccess(path), key);
    }

    public Property property(final Path<?> path, final NamedEntity label) {
        return propertyInternal(new EntityPropertyAccess(path), label);
    }

    public Property property(final Path<?> path, final TranslationMessageSpecification message) {
        return propertyInternal(new EntityPropertyAccess(path), message);
    }

    public Property property(final PropertyAccess propertyAccess, final MessageKey key) {
        return propertyInternal(propertyAccess, key);
    }

    public Property property(final PropertyAccess propertyAccess, final NamedEntity label) {
        return propertyInternal(propertyAccess, label);
    }

    public Property property(final PropertyAccess propertyAccess, final String label) {
        return propertyInternal(propertyAccess, label);
    }

    public Property property(final PropertyAccess propertyAccess, Supplier<Object> displaySupplier) {
        return propertyInternal(propertyAccess, displaySupplier);
    }

    public Property property(final PropertyAccess propertyAccess, final TranslationMessageSpecification message) {
        return propertyInternal(propertyAccess, message);
    }

    /**
     * Sets a label, such as the name of a section, shown before the display name of the properties in errors
     */
    public void setPropertyDisplayPrefix(final String propertyDisplayPrefix) {
        this.propertyDisplayPrefix = propertyDisplayPrefix;
    }

    public void setPropertyNamePrefix(final String propertyNamePrefix) {
        this.propertyNamePrefix = propertyNamePrefix;
    }

    /**
     * Validates an object for this validator validations. Throws {@link ValidationException} in case of error
     */
    public void validate(final RestBeanPropertyMapping restMapping, final FormatterImpl formatter, final Object object) throws ValidationException {
        // Errors from all validations, properties and nested validators gather in one result,
        // which throws only after everything has run.
        final ValidationResult validation = new ValidationResult();
        appendValidation(restMapping, formatter, validation, object);
        validation.throwIfHasErrors();
    }

    protected boolean appendPropertyValidations(final RestBeanPropertyMapping restMapping, final FormatterImpl formatter, final ValidationResult validation, final Property property, final Object object) {
        boolean hasError = false;

        // Base information of the property to be validated
        final Object id = property.getIdentifier();
        // Stays null when the getter fails, so the replacement invalid validation below sees no
        // value.
        Object value = null;
        Collection<PropertyValidation> validations;
        // A failing getter or validation list becomes a single invalid error for this property
        // instead of stopping the whole validation.
        try {
            value = property.getValue(object);
            validations = property.getValidations();
        } catch (final Exception ex) {
            // If an exception occurred, mark as invalid and continue
            validations = Collections.singleton(PropertyValidations.invalid(true, ValidationErrors.invalid()));
        }

        // Retrieve the bean property. Depending on it's existence, we define how to compute the REST property name
        org.alnovel.model.Property<?, Bean> beanProperty = null;
        final PropertyAccess access = property.getAccess();
        // Only bean property accesses have a bean property that can map to a REST name; path and
        // custom field accesses keep their identifier.
        if (access instanceof BeanPropertyAccess) {
            beanProperty = ((BeanPropertyAccess) access).getBeanProperty();
        }
        // The display name is lazily calculated only when needed
        String displayName = null;

        // Every validation runs, so one property can report several errors.
        for (final PropertyValidation val : validations) {
            final ValidationError error = val.validate(object, id, value);
            if (error != null) {

                // Ensure display name is formatted
                if (displayName == null) {
                    // Resolved once, at the first error, and reused for the rest; with display
                    // prefix "Address" and name "City" it becomes "Address (City)".
                    displayName = resolveDisplayName(formatter, property, object);
                    if (StringHelper.isNotBlank(propertyDisplayPrefix)) {
                        displayName = propertyDisplayPrefix + " (" + displayName + ")";
                    }
                }

                hasError = true;
                final String message = resolvePropertyMessage(formatter, displayName, error);
                // Custom field errors are filed under the field's unqualified internal name; any
                // other identifier is cast to a String property name.
                if (id instanceof CustomField) {
                    // Custom field: use internal name on validation
                    final CustomField<?, ?, ?> field = (CustomField<?, ?, ?>) id;
                    validation.addCustomFieldError(ModelHelper.unqualifyInternalName(field.getInternalName()), message);
                } else {
                    String propertyName = (String) id;
                    // The REST name is used only in a REST session, with a mapping given, a bean
                    // property and a Bean object; otherwise the identifier stays the name.
                    if (restMapping != null && beanProperty != null && object instanceof Bean && InvocationContext.getSessionData().isRest()) {
                        propertyName = restMapping.restProperty(beanProperty, (Bean) object);
                    }
                    // The dotted prefix is added after the REST mapping, so it applies to both
                    // kinds of name.
                    if (StringHelper.isNotBlank(propertyNamePrefix)) {
                        propertyName = propertyNamePrefix + "." + propertyName;
                    }
                    validation.addPropertyError(propertyName, message);
                }
            }
        }
        return hasError;
    }

    protected boolean appendValidation(final RestBeanPropertyMapping restMapping, final FormatterImpl formatter, final ValidationResult validation, final Object object) {
        boolean hasError = false;

        // Append all general errors
        for (final GeneralValidation val : getGeneralValidations()) {
            // General validations receive the whole object, and their messages carry no property
            // display name.
            final ValidationError error = val.validate(object);
            if (error != null) {
                final String message = resolveGeneralMessage(formatter, error);
                validation.addGeneralError(message);
                hasError |= true;
            }
        }

        // Append all properties errors
        for (final Property property : properties.values()) {
            if (appendPropertyValidations(restMapping, formatter, validation, property, object)) {
                hasError = true;
            }
            // Nested properties are checked against the object returned by this property's getter,
            // not against the outer object; if that value is null or the getter fails, they are
            // skipped.
            final Collection<Property> nestedProperties = property.getNestedProperties();
            if (!nestedProperties.isEmpty()) {
                // Nested properties
                Object nestedObject = null;
                try {
                    nestedObject = property.getValue(object);
                } catch (final Exception ex) {
                    // Already reported as invalid by the property validations above
                }
                if (nestedObject != null) {
                    for (final Property nested : nestedProperties) {
                        if (appendPropertyValidations(restMapping, formatter, validation, nested, nestedObject)) {
                            hasError = true;
                        }
                    }
                }
            }
        }

        if (nested != null) {
            for (final Map.Entry<PropertyAccess, Validator> entry : nested.entrySet()) {
                final PropertyAccess propetyAccess = entry.getKey();
                // The value may be null, one bean, or a collection or array;
                // IteratorUtils.getIterator yields no elements for null and one element for a
                // single object.
                final Object nestedObject = propetyAccess.get(object);
                final Validator nestedValidator = entry.getValue();
                final Iterator<?> iterator = IteratorUtils.getIterator(nestedObject);
                while (iterator.hasNext()) {
                    final Object bean = iterator.next();
                    // Each element is validated by the same child validator, which adds its own
                    // prefix to error names.
                    if (nestedValidator.appendValidation(restMapping, formatter, validation, bean)) {
                        hasError = true;
                        // Stops at the first element that fails, so later elements of the same
                        // collection are not validated.
                        break;
                    }
                }
            }
        }
        return hasError;
    }

    // Internal property method
    protected Property propertyInternal(final PropertyAccess propertyAccess, final Object display) {
        final Object name = propertyAccess.getIdentifier();
        // A second registration for the same identifier returns the existing Property and ignores
        // the new display.
        Property property = properties.get(name);
        if (property == null) {
            property = new Property(propertyAccess, display);
            properties.put(name, property);
        }
        return property;
    }

    // Resolve an property display name, to use in errors. Can return the result of calling resolveDisplayName recursively
    protected String resolveDisplayName(final FormatterImpl formatter, final Property property, final Object object) {
        // Without a display, the identifier itself is formatted; a parent property's name wraps
        // the child's, so parent "Address" and child "City" give "Address (City)", repeated for
        // each level up.
        final Object display = ObjectHelper.defaultValue(property.getDisplay(), property.getIdentifier());
        final String displayName = formatter.format(display);
        final Property parent = property.getParent();
        if (parent != null) {
            final String parentName = resolveDisplayName(formatter, parent, object);
            return parentName + " (" + displayName + ")";
        } else {
            return displayName;
        }
    }

    // Resolve a general validation error
    protected String resolveGeneralMessage(final FormatterImpl formatter, final ValidationError error) {
        return formatter.getTranslationHandler().message(error.getKey(), error.getArguments());
    }

    // Resolve a property error for a given display name
    protected String resolvePropertyMessage(final FormatterImpl formatter, final String displayName, final ValidationError error) {
        // The display name is always argument {0} and the error's own arguments follow from {1};
        // arguments [10] with "{0} must have {1} characters" and display name "Name" give "Name
        // must have 10 characters".
        final List<Object> args = new ArrayList<Object>();
        args.add(displayName);
        if (error.getArguments() != null) {
            CollectionUtils.addAll(args, error.getArguments());
        }
        final Object[] argArray = args.toArray();

        // Text errors carry their own pattern and are formatted with MessageFormat directly; other
        // errors go through the translation handler with their format and key.
        if (error instanceof TextValidationError) {
            final String text = ((TextValidationError) error).getText();
            return MessageFormat.format(text, argArray);
        } else {
            return formatter.getTranslationHandler().message(error.getFormat(), error.getKey(), argArray);
        }
    }

}
