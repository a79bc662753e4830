/*
 * Adds custom-field columns to the base import handler: a column named with the "field." prefix
 * holds a custom field value, and the same name with ".private" added marks that field as hidden.
 * fieldName turns such a column name into a translated display name by looking the field up by its
 * internal name. setCustomFieldValues drives the per-line flow. getCustomFields collects the
 * fields the line's prefixed columns name, and parseCustomFieldValue converts each non-blank text
 * through customFieldValueHandler and the handler's formatter. getCustomFieldValueDto then wraps
 * each value in a new DTO of the class given at construction. A failed conversion becomes a
 * ValidationException whose message depends on the field type.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.ImportedLineValue;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileData;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.StringHelper;

/**
 * CF is the custom field entity looked up during import and DTO is the value type stored on the
 * imported model; the remaining type parameters are passed unchanged to BaseImportHandlerImpl.
 */
public abstract class BaseWithFieldsImportHandlerImpl<CF extends CustomField<?, ?, ?>, DTO extends CustomFieldValueDTO, IFDTO extends ImportedFileDTO, IFD extends ImportedFileData, IF extends ImportedFile, E extends SimpleEntity> extends BaseImportHandlerImpl<IFDTO, IFD, IF, E> {

    /**
     * Entity class used to find custom fields by their internal name, both for column headers and
     * for line values.
     */
    private Class<? extends CF> customFieldClass;
    /**
     * Instantiated once per parsed value, so it must be a concrete DTO subtype with a constructor
     * ClassHelper.instantiate can use.
     */
    private Class<? extends DTO> customFieldValueDTOClass;
    /**
     * Column names for custom fields are this prefix plus the field's internal name, for example
     * "field.color".
     */
    protected static final String CUSTOM_FIELD_IMPORT_PREFIX = "field.";
    /**
     * Appended after the internal name to mark the hidden variant, for example
     * "field.color.private".
     */
    protected static final String CUSTOM_FIELD_PRIVATE_IMPORT_SUFFIX = ".private";

    BaseWithFieldsImportHandlerImpl(Class<? extends CF> customFieldClass, Class<? extends DTO> customFieldValueDTOClass, ImportField[] fields) {
        super(fields);
        this.customFieldClass = customFieldClass;
        this.customFieldValueDTOClass = customFieldValueDTOClass;
    }

    @Override
    public String fieldName(ImportedField field) {
        String fieldName = field.getFieldName();
        // Example: "field.color.private" loses the prefix to give "color.private", is flagged
        // private, and then becomes "color" before the lookup.
        if (fieldName.startsWith(CUSTOM_FIELD_IMPORT_PREFIX)) {
            String internalFieldName = StringHelper.removeStart(fieldName, CUSTOM_FIELD_IMPORT_PREFIX);

            // check if private
            boolean isPrivate = internalFieldName.endsWith(CUSTOM_FIELD_PRIVATE_IMPORT_SUFFIX);
            if (isPrivate) {
                internalFieldName = StringHelper.removeEnd(internalFieldName, CUSTOM_FIELD_PRIVATE_IMPORT_SUFFIX);
            }
            CustomField<?, ?, ?> customField;
            // Any exception from the lookup makes the raw column name the result, so an unknown
            // field still yields a readable header instead of failing.
            try {
                customField = entityManagerHandler.find(customFieldClass, internalFieldName);
            } catch (Exception e) {
                return fieldName;
            }
            String name = getTranslatedName(customField);
            if (isPrivate) {
                // Private columns show the field's translated name wrapped in the IS_HIDDEN
                // message, so they differ from the value column of the same field.
                name = message(SystemKeys.Imports.IS_HIDDEN, name);
            }

            return name;

        }
        // Columns without the custom field prefix are named by the base handler.
        return super.fieldName(field);
    }

    /*
     * Custom fields present in the line, excluding the private markers
     */
    protected Collection<CF> getCustomFields(ImportedLine line, List<ImportedLineValue> groupedValues) {

        if (groupedValues == null) {
            line.getValues();
        }

        // The keys of this map are used directly as internal names in the lookup below.
        final Map<String, String> customFieldValues = ImportHelper.getFieldValuesForPrefix(line, CUSTOM_FIELD_IMPORT_PREFIX);
        // Private marker keys are dropped, and collecting into a set means each field is returned
        // at most once.
        return customFieldValues.keySet().stream()
                .filter(fieldName -> !fieldName.endsWith(CUSTOM_FIELD_PRIVATE_IMPORT_SUFFIX))
                .map(fieldName -> entityManagerHandler.find(customFieldClass, fieldName))
                .collect(Collectors.toSet());
    }

    /**
     * The line argument is not used here; the new DTO is filled by customFieldValueHandler and
     * then cast to DTO, which relies on customFieldValueDTOClass being a DTO subtype.
     */
    protected DTO getCustomFieldValueDto(Object modelValue, CF customField, ImportedLine line) {
        CustomFieldValueDTO valueDTO = ClassHelper.instantiate(customFieldValueDTOClass);
        customFieldValueHandler.setModelValue(customField, modelValue, (ICustomFieldValue) valueDTO);
        return (DTO) valueDTO;

    }

    protected Map<String, String> getCustomFieldValues(ImportedLine line) {
        return ImportHelper.getFieldValuesForPrefix(line, CUSTOM_FIELD_IMPORT_PREFIX);
    }

    protected String getImportFieldName(CF customField) {
        // Builds the value column name that parseCustomFieldValue reads, for example internal name
        // "color" gives "field.color".
        return CUSTOM_FIELD_IMPORT_PREFIX + customField.getInternalName();
    }

    protected List<String> getImportFieldNames(Collection<CF> customFields) {
        List<String> result = new ArrayList<>();
        for (CF customField : customFields) {
            result.add(getImportFieldName(customField));
        }
        return result;
    }

    protected String getPrivateImportFieldName(CF customField) {
        // Same as the value column name plus the private suffix, for example
        // "field.color.private".
        return getImportFieldName(customField) + CUSTOM_FIELD_PRIVATE_IMPORT_SUFFIX;
    }

    protected Collection<String> getPrivateImportFieldNames(List<CF> customFields) {
        List<String> result = new ArrayList<>();
        for (CF customField : customFields) {
            result.add(getPrivateImportFieldName(customField));
        }
        return result;
    }

    /**
     * Returns null when the column is missing or blank, which setCustomFieldValues treats as no
     * value for that field.
     */
    protected Object parseCustomFieldValue(ImportedLine line, CF customField) {
        Object modelValue = null;
        String importValue = line.getValue(getImportFieldName(customField));
        if (StringHelper.isNotBlank(importValue)) {
            try {
                modelValue = customFieldValueHandler.getValue(customField, importValue, true, getFormatter());
            } catch (Exception e) {
                // throwValidationException always throws, so a non-blank value that fails to
                // convert never falls through to return null.
                throwValidationException(e, customField, importValue);
            }
        }
        return modelValue;
    }

    protected void setCustomFieldValues(ImportedLine line, List<ImportedLineValue> groupedValues, ModelWithCustomValues<DTO> entity) {
        // Replaces any custom values already on the model, so only values parsed from this line
        // remain.
        entity.setCustomValues(new ArrayList<>());
        getCustomFields(line, groupedValues).stream()
                .forEach(customField -> {
                    Object modelValue = parseCustomFieldValue(line, customField);
                    // Fields whose column is blank add no DTO at all rather than an empty one.
                    if (modelValue != null) {
                        CustomFieldValueDTO cfDto = getCustomFieldValueDto(modelValue, customField, line);
                        entity.getCustomValues().add((DTO) cfDto);
                    }

                });
    }

    protected void setCustomFieldValues(ImportedLine line, ModelWithCustomValues<DTO> entity) {
        // Passes null grouped values, so getCustomFields works from the line alone.
        setCustomFieldValues(line, null, entity);
    }

    /**
     * Chooses a type-specific message, starting from the generic invalid value text; types not
     * listed in the switch keep that generic message. The method never returns normally.
     */
    private void throwValidationException(Exception e, CF customField, Object importValue) {
        String msg = message(SystemKeys.Imports.ERROR_INVALID_VALUE, importValue);
        switch (customField.getType()) {
            case BOOLEAN:
                msg = message(SystemKeys.Imports.ERROR_INVALID_BOOLEAN_VALUE, importValue);
                break;
            case DATE:
                // The date message also includes the formatter's date pattern, so the user sees
                // the expected format.
                msg = message(SystemKeys.Imports.ERROR_DATE_CONVERSION, importValue, getFormatter().getDatePattern());
                break;
            case DECIMAL:
            case INTEGER:
                msg = message(SystemKeys.Imports.ERROR_INVALID_NUMBER_FORMAT, importValue);
                break;
            case MULTI_SELECTION:
            case SINGLE_SELECTION:
            case DYNAMIC_SELECTION:
                msg = message(SystemKeys.Imports.ERROR_POSSIBLE_VALUE_NOT_FOUND, importValue, getTranslatedName(customField));
                break;
            case LINKED_ENTITY:
                // Linked entity fields that point to users get a user-specific message; every
                // other linked entity type gets the generic entity message.
                if (customField.getLinkedEntityType() == LinkedEntityType.USER) {
                    msg = message(SystemKeys.Imports.INVALID_USER, importValue);
                } else {
                    msg = message(SystemKeys.Imports.INVALID_ENTITY, importValue);
                }

                break;
        }
        throw new ValidationException(msg);
    }

}
