/*
 * Defines how changes to custom fields are written to the entity log. resolveLogDescriptor maps
 * each CustomFieldDTO property to the label key shown in the log and excludes NATURE. The DTO
 * class comes from the subclass through resolveDtoType. getValues supplies pre-formatted new and
 * old values only for the value range and the default value of DECIMAL fields. It formats them
 * with each entity's own decimal digits and returns null in every other case.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.utils.Pair;
import org.springframework.stereotype.Component;

@Component
public abstract class BaseCustomFieldEntityLogHandlerImpl<CF extends CustomField, CFDTO extends CustomFieldDTO> extends BaseEntityLogHandlerImpl<CF, CFDTO> {

    @Override
    public Pair<Object, Object> getValues(final CF entity, final CF oldEntity, final PropertyLogDescriptor<CFDTO> log) {
        // Only DECIMAL fields get formatted values; any other field type returns null at once.
        if (entity.getType() != CustomFieldType.DECIMAL) {
            return null;
        }
        // The first slot holds the new value and the second the old one. When there is no old
        // entity, as on creation, the second slot stays null.
        Pair<Object, Object> p = new Pair<Object, Object>(null, null);
        FormatterImpl formatter = getFormatter();
        if (log.getAccess().getPropertyName().equals(CustomFieldDTO.DECIMAL_VALUE_RANGE.getName())) {
            // The new entity's decimal digit count is used here, while the old value below uses
            // the old entity's digits. A change in digits therefore shows in how both values are
            // formatted.
            p.setFirst(formatter.format(entity.getDecimalValueRange(), entity.getDecimalDigits()));
            if (oldEntity != null) {
                p.setSecond(formatter.format(oldEntity.getDecimalValueRange(), oldEntity.getDecimalDigits()));
            }
        } else if (log.getAccess().getPropertyName().equals(CustomFieldDTO.DEFAULT_DECIMAL_VALUE.getName())) {
            p.setFirst(formatter.format(entity.getDefaultDecimalValue(), entity.getDecimalDigits()));
            if (oldEntity != null) {
                p.setSecond(formatter.format(oldEntity.getDefaultDecimalValue(), oldEntity.getDecimalDigits()));
            }
        } else {
            // Any other property of a DECIMAL field yields null rather than an empty pair.
            p = null;
        }
        return p;
    }

    @Override
    public EntityLogDescriptor<CFDTO> resolveLogDescriptor(CF entity) {
        // Several properties share one label key. All the typed DEFAULT_* properties use
        // DEFAULT_VALUE, and both value ranges use VALUE_RANGE. NATURE is excluded through ignore.
        return new EntityLogDescriptor<CFDTO>(resolveDtoType(entity))
                .property(CustomFieldDTO.NAME, GeneralKeys.Ui.NAME)
                .property(CustomFieldDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(CustomFieldDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(CustomFieldDTO.ALL_SELECTED_LABEL, SystemKeys.Fields.ALL_SELECTED_LABEL)
                .property(CustomFieldDTO.ALLOWED_MIME_TYPES, SystemKeys.Fields.ALLOWED_MIME_TYPES)
                .property(CustomFieldDTO.CONTROL, SystemKeys.Fields.CONTROL)
                .property(CustomFieldDTO.DECIMAL_DIGITS, SystemKeys.Fields.DECIMAL_DIGITS)
                .property(CustomFieldDTO.DECIMAL_VALUE_RANGE, SystemKeys.Fields.VALUE_RANGE)
                .property(CustomFieldDTO.DEFAULT_BOOLEAN_VALUE, SystemKeys.Fields.DEFAULT_VALUE)
                .property(CustomFieldDTO.DEFAULT_DATE_TODAY, SystemKeys.Fields.DEFAULT_DATE_TODAY)
                .property(CustomFieldDTO.DEFAULT_DATE_VALUE, SystemKeys.Fields.DEFAULT_VALUE)
                .property(CustomFieldDTO.DEFAULT_DECIMAL_VALUE, SystemKeys.Fields.DEFAULT_VALUE)
                .property(CustomFieldDTO.DEFAULT_INTEGER_VALUE, SystemKeys.Fields.DEFAULT_VALUE)
                .property(CustomFieldDTO.DEFAULT_RICH_TEXT_VALUE, SystemKeys.Fields.DEFAULT_VALUE)
                .property(CustomFieldDTO.DEFAULT_STRING_VALUE, SystemKeys.Fields.DEFAULT_VALUE)
                .property(CustomFieldDTO.DEFAULT_TEXT_VALUE, SystemKeys.Fields.DEFAULT_VALUE)
                .property(CustomFieldDTO.EXPANDED_CATEGORIES, SystemKeys.Fields.EXPANDED_CATEGORIES)
                .property(CustomFieldDTO.IGNORE_SANITIZER, SystemKeys.Fields.IGNORE_SANITIZER)
                .property(CustomFieldDTO.INFORMATION_TEXT, SystemKeys.Fields.INFORMATION_TEXT)
                .property(CustomFieldDTO.INTEGER_VALUE_RANGE, SystemKeys.Fields.VALUE_RANGE)
                .property(CustomFieldDTO.LENGTH_CONSTRAINT, SystemKeys.Fields.LENGTH_CONSTRAINT)
                .property(CustomFieldDTO.LINKED_ENTITY_RECORD_TYPE, SystemKeys.Fields.LINKED_ENTITY_RECORD_TYPE)
                .property(CustomFieldDTO.LINKED_ENTITY_TYPE, SystemKeys.Fields.LINKED_ENTITY_TYPE)
                .property(CustomFieldDTO.LOAD_VALUES_SCRIPT, SystemKeys.Fields.LOAD_VALUES_SCRIPT)
                .property(CustomFieldDTO.LOAD_VALUES_SCRIPT_PARAMETERS, SystemKeys.Fields.LOAD_VALUES_SCRIPT_PARAMETERS)
                .property(CustomFieldDTO.MAX_FILES, SystemKeys.Fields.MAX_FILES)
                .property(CustomFieldDTO.MAX_WORD_SIZE, SystemKeys.Fields.MAX_WORD_SIZE)
                .property(CustomFieldDTO.OTHER_MIME_TYPES, SystemKeys.Fields.OTHER_MIME_TYPES)
                .property(CustomFieldDTO.PATTERN, SystemKeys.Fields.PATTERN)
                .property(CustomFieldDTO.REQUIRED, SystemKeys.Fields.REQUIRED)
                .property(CustomFieldDTO.SIZE, SystemKeys.Fields.SIZE)
                .property(CustomFieldDTO.STORAGE_DIRECTORY, SystemKeys.Fields.STORAGE_DIRECTORY)
                .property(CustomFieldDTO.UNIQUE, SystemKeys.Fields.UNIQUE)
                .property(CustomFieldDTO.VALIDATION_SCRIPT, SystemKeys.Fields.VALIDATION_SCRIPT)
                .property(CustomFieldDTO.VALIDATION_SCRIPT_PARAMETERS, SystemKeys.Fields.VALIDATION_SCRIPT_PARAMETERS)
                .property(CustomFieldDTO.VALUE_MATCH, SystemKeys.Fields.VALUE_MATCH)
                .property(CustomFieldDTO.SHOW_QR_CODE_SCAN, SystemKeys.Fields.SHOW_QR_CODE_SCAN)
                .property(CustomFieldDTO.TYPE, SystemKeys.Fields.TYPE)
                .ignore(CustomFieldDTO.NATURE);
    }

    /**
     * Subclasses name the concrete DTO class, which becomes the descriptor's type.
     */
    protected abstract Class<CFDTO> resolveDtoType(CF entity);
}
