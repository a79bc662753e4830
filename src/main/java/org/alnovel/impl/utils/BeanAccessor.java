package org.alnovel.impl.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.impl.InvocationContext;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.NullValueInNestedPathException;

/**
 * An utility class used to get properties from a bean
 */
public class BeanAccessor {
    /** 
     * Path that refers to the object itself
     * By convention they start with "_" to differentiate from properties 
     */
    public static final String SELF = "_self";
    /**
     * Base path for a custom field. A path starting with this value must be followed by the custom field id. It is treated like a property in a bean 
     */
    public static final String CUSTOM_FIELD = "_customField_";

    public static final BeanAccessor INSTANCE = new BeanAccessor();

    public static final BeanAccessor instance() {
        return INSTANCE;
    }

    protected BeanAccessor() {
    }

    /** Gets a bean's property, nested property or most inner collection element */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> T get(final Object source, final String path) {
        // SELF returns the source itself, even when it is null, without going through any path
        // resolution.
        if (SELF.equals(path)) {
            // If is trying to get itself return the original object
            return (T) source;
        }
        // An empty path splits into no parts, so the source comes back unchanged. Consecutive dots
        // give no empty parts, so "a..b" resolves like "a.b".
        Object value = source;
        // Handle all nested paths.
        for (String part : StringUtils.split(path, '.')) {
            // If the object is not already resolved, just stay with null
            if (value == null) {
                // Once a step yields null, the remaining parts are skipped and the whole result is
                // null. No exception is thrown.
                break;
            }
            // Lists, arrays and maps are checked before the custom field prefix. On a map, a
            // "_customField_5" part is therefore a plain key lookup.
            if (value instanceof List<?>) {
                // This is a path to an element of a list. Find it. Examples: _0 or person._0
                List<?> list = (List<?>) value;
                // Out-of-range indexes throw IndexOutOfBoundsException, and a non-numeric part
                // throws NumberFormatException.
                value = list.get(getIndex(part));
            } else if (value.getClass().isArray()) {
                // This is a path to an element of an array. Find it. Examples: _0 or person._0
                value = Array.get(value, getIndex(part));
            } else if (value instanceof Map<?, ?>) {
                // The object is a map, simply find the value for this property key
                Map<?, ?> map = (Map<?, ?>) value;
                value = map.get(part);
            } else if (part.startsWith(CUSTOM_FIELD)) {
                // Handle a custom field path
                boolean found = false;
                // The text after the prefix must be a long, or NumberFormatException is thrown.
                // For example, "_customField_12" gives id 12.
                Long customFieldId = Long.parseLong(part.substring(CUSTOM_FIELD.length()));
                if (value instanceof EntityWithCustomValues) {
                    EntityWithCustomValues entity = (EntityWithCustomValues) value;
                    Collection<CustomFieldValue> customValues = entity.getCustomValues();
                    if (customValues != null) {
                        for (CustomFieldValue fieldValue : customValues) {
                            Long id = fieldValue == null ? null : SimpleEntity.id(fieldValue.getField());
                            if (customFieldId.equals(id)) {
                                value = fieldValue;
                                found = true;
                                break;
                            }
                        }
                    }
                } else if (value instanceof ModelWithCustomValues) {
                    ModelWithCustomValues model = (ModelWithCustomValues) value;
                    Collection<ICustomFieldValue<?, ?, ?, ?>> customValues = model.getCustomValues();
                    if (customValues != null) {
                        for (ICustomFieldValue<?, ?, ?, ?> fieldValue : customValues) {
                            Long id = fieldValue == null || fieldValue.getField() == null ? null : fieldValue
                                    .getField().getId();
                            if (customFieldId.equals(id)) {
                                value = fieldValue;
                                found = true;
                                break;
                            }
                        }
                    }
                }
                // An unknown field id, or a value of any other type, resolves to null rather than
                // failing.
                if (!found) {
                    value = null;
                }
            } else {
                // Perform the property access
                final BeanWrapper accessor;
                try {
                    accessor = InvocationContext.wrap(value);
                    value = accessor.getPropertyValue(part);
                } catch (final Exception e) {
                    // Any property access failure, including an unknown property name, surfaces as
                    // IllegalStateException.
                    throw new IllegalStateException(e);
                }
            }
        }
        return (T) value;
    }

    /** Sets a bean's property, nested property or most inner collection element */
    @SuppressWarnings("unchecked")
    public void set(final Object source, final String path, final Object value) {
        // Neither the object itself nor a custom field value can be replaced through a path. This
        // applies at any nesting depth.
        if (SELF.equals(path) || path.contains(CUSTOM_FIELD)) {
            throw new IllegalArgumentException("Cannot set property " + path);
        }

        String myPath = path;
        Object object = source;
        // Resolve nested properties if needed
        if (path.contains(".")) {
            // Only the last segment is written. For "person.address.city", "person.address" is
            // resolved with get and then "city" is set on it.
            final String parentPath = StringUtils.substringBeforeLast(path, ".");
            final Object valueToNavigate = get(source, parentPath);
            if (valueToNavigate == null) {
                // It's nested, but the intermediate value is null (which prevents it from getting to the last property value)
                throw new NullValueInNestedPathException(source.getClass(), parentPath);
            }
            object = valueToNavigate;
            myPath = StringUtils.substringAfterLast(path, ".");
        }

        if (object instanceof List<?>) {
            // This is a path to an element of a list. Find it. Examples: _0 or person._0
            final List<Object> list = (List<Object>) object;
            // Arrays have no branch here, so an array parent falls through to property access.
            list.set(getIndex(myPath), value);
        } else if (object instanceof Map<?, ?>) {
            // The object is a map, simply find the value for this property key
            Map<Object, Object> map = (Map<Object, Object>) object;
            // The map key is the raw path segment, so "_0" on a map is the string key "_0", not an
            // index.
            map.put(myPath, value);
        } else {
            // Perform the property access
            try {
                final BeanWrapper accessor = InvocationContext.wrap(object);
                accessor.setPropertyValue(myPath, value);
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** For a property path in the form _X, returns X */
    private int getIndex(final String property) {
        // The leading underscore is optional: both "_3" and "3" give 3.
        final String text = StringUtils.removeStart(property, "_");
        return Integer.parseInt(text);
    }
}
