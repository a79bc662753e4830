package org.alnovel.utils;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.alnovel.model.EntityModel;
import org.alnovel.model.IEntity;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueVO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.users.products.UserBasicFieldActions;
import org.alnovel.model.users.products.UserProfileFieldActions;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Helper methods for custom fields and their values. A custom field value, whether an entity, a
 * DTO or a VO, has the field (property field) and holds its value in the property for the field
 * type: stringValue, textValue, richTextValue, integerValue, decimalValue, booleanValue, dateValue,
 * enumeratedValue(s), dynamicValue(s), linkedEntityValue, fileValues or imageValues.
 */
public final class CustomFieldHelper {

    /**
     * Separates the values of a multiple value, and a value from its label, in strings
     */
    public static final String VALUE_SEPARATOR = "|";

    private CustomFieldHelper() {
    }

    /**
     * Returns the actions of the given basic profile field, or null
     */
    public static UserProfileFieldActions findActions(final BasicProfileField field, final Iterable<? extends UserProfileFieldActions> actions) {
        if (actions != null) {
            for (final UserProfileFieldActions action : actions) {
                if (action instanceof UserBasicFieldActions && ((UserBasicFieldActions) action).getBasicField() == field) {
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value of the given custom field among the values: in a collection, the one whose
     * field is the given one (the same, or with the same id or internal name); in a map, the one
     * under the internal name of the field. Returns null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <V> V findValue(final Object field, final Object values) {
        if (field == null || values == null) {
            return null;
        }
        if (values instanceof Map) {
            return (V) ((Map<?, ?>) values).get(internalName(field));
        }
        if (values instanceof Iterable) {
            for (final Object value : (Iterable<?>) values) {
                if (value != null && sameField(field, read(value, "field"))) {
                    return (V) value;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value of the given custom field among the values, adding a new empty one for the
     * field when there is none
     */
    public static CustomFieldValueDTO findValueOrNew(final CustomFieldDetailedVO field, final Collection<CustomFieldValueDTO> values) {
        CustomFieldValueDTO value = findValue(field, values);
        if (value == null) {
            value = new CustomFieldValueDTO();
            value.setField(field);
            if (values != null) {
                values.add(value);
            }
        }
        return value;
    }

    /**
     * Returns the value held by the custom field value, in the property for the given field type
     */
    public static Object getCustomFieldValue(final CustomFieldType type, final Object customFieldValue) {
        if (customFieldValue == null || type == null) {
            return null;
        }
        return read(customFieldValue, valueProperty(type));
    }

    /**
     * Returns the value held by the custom field value, in the property for the type of its field
     */
    public static Object getCustomFieldValue(final Object customFieldValue) {
        if (customFieldValue == null) {
            return null;
        }
        return getCustomFieldValue(fieldType(read(customFieldValue, "field")), customFieldValue);
    }

    /**
     * Returns the default value of the custom field, in the default property for its type, or null
     */
    public static Object getDefaultValue(final CustomFieldDetailedVO field) {
        if (field == null || field.getType() == null) {
            return null;
        }
        final String property = valueProperty(field.getType());
        return read(field, "default" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
    }

    /**
     * Qualifies the internal name of the possible value with the internal name of its field, as in
     * field.value, unless already qualified
     */
    public static void qualifyInternalName(final String fieldInternalName, final CustomFieldPossibleValueVO possibleValue) {
        if (possibleValue == null || fieldInternalName == null) {
            return;
        }
        final String internalName = possibleValue.getInternalName();
        if (internalName != null && !internalName.startsWith(fieldInternalName + ".")) {
            possibleValue.setInternalName(fieldInternalName + "." + internalName);
        }
    }

    /**
     * Sets the value of the custom field value, converted to the type of the property for the type
     * of its field. Returns the custom field value.
     */
    public static <T> T setCustomFieldValue(final T customFieldValue, final Object value) {
        if (customFieldValue == null) {
            return null;
        }
        final CustomFieldType type = fieldType(read(customFieldValue, "field"));
        if (type == null) {
            throw new IllegalArgumentException("The custom field value has no field type: " + customFieldValue);
        }
        final String property = valueProperty(type);
        try {
            final Class<?> propertyType = PropertyUtils.getPropertyType(customFieldValue, property);
            final Object converted = propertyType == null || Collection.class.isAssignableFrom(propertyType) || !CoercionHelper.understands(propertyType)
                    ? value : CoercionHelper.coerce(propertyType, value);
            PropertyUtils.setProperty(customFieldValue, property, converted);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot set " + property + " of " + customFieldValue.getClass().getName(), e);
        }
        return customFieldValue;
    }

    /**
     * Returns the name of the property which holds values of the given field type
     */
    public static String valueProperty(final CustomFieldType type) {
        switch (type) {
            case BOOLEAN:
                return "booleanValue";
            case DATE:
                return "dateValue";
            case DECIMAL:
                return "decimalValue";
            case INTEGER:
                return "integerValue";
            case TEXT:
                return "textValue";
            case RICH_TEXT:
                return "richTextValue";
            case SINGLE_SELECTION:
                return "enumeratedValue";
            case MULTI_SELECTION:
                return "enumeratedValues";
            case DYNAMIC_SELECTION:
                return "dynamicValue";
            case DYNAMIC_MULTI_SELECTION:
                return "dynamicValues";
            case LINKED_ENTITY:
                return "linkedEntityValue";
            case FILE:
                return "fileValues";
            case IMAGE:
                return "imageValues";
            case STRING:
            case URL:
            default:
                return "stringValue";
        }
    }

    private static CustomFieldType fieldType(final Object field) {
        final Object type = read(field, "type");
        return type instanceof CustomFieldType ? (CustomFieldType) type : null;
    }

    private static Long id(final Object object) {
        if (object instanceof IEntity) {
            return ((IEntity) object).getId();
        } else if (object instanceof EntityModel) {
            return ((EntityModel) object).getId();
        }
        return null;
    }

    private static String internalName(final Object field) {
        if (field instanceof IInternalNamedEntity) {
            return ((IInternalNamedEntity) field).getInternalName();
        }
        final Object internalName = read(field, "internalName");
        return internalName == null ? null : internalName.toString();
    }

    private static Object read(final Object bean, final String property) {
        if (bean == null) {
            return null;
        }
        try {
            return PropertyUtils.isReadable(bean, property) ? PropertyUtils.getProperty(bean, property) : null;
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + property + " of " + bean.getClass().getName(), e);
        }
    }

    private static boolean sameField(final Object field, final Object other) {
        if (other == null) {
            return false;
        }
        if (field.equals(other)) {
            return true;
        }
        final Long id = id(field);
        if (id != null && id.equals(id(other))) {
            return true;
        }
        final String internalName = internalName(field);
        return internalName != null && Objects.equals(ModelHelper.unqualifyInternalName(internalName), ModelHelper.unqualifyInternalName(internalName(other)));
    }
}
