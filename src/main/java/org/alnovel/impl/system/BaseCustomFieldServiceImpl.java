/*
 * Manages custom field definitions for one owner kind; subclasses supply the possible value
 * services, the maximum order lookup and whether binary types are allowed. getData builds the edit
 * form data: DTO, possible values, scripts, allowed types, storage directories and linked record
 * types. onBeforeSave then normalises the entity before it is stored, clearing every attribute
 * that the chosen type or control cannot use. resolveValidator checks the DTO with type-dependent
 * rules that match that normalisation. On STRING fields the default value is stored without the
 * mask and shown with the mask reapplied.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.RangeOptionalType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.fields.CustomFieldData;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueQuery;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.utils.FileMimeType;
import org.alnovel.model.utils.Range;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.services.system.BaseCustomFieldService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * CF, C and PV are the field, possible value category and possible value entities, all bound to
 * each other; DTO and D are the transfer and form data types passed to the CRUD base class.
 */
public abstract class
BaseCustomFieldServiceImpl<CF extends CustomField<CF, C, PV>,
                           C extends CustomFieldPossibleValueCategory<CF, C, PV>,
                           PV extends CustomFieldPossibleValue<CF, C, PV>,
                           A extends EntityPath<CF>,
                           DTO extends CustomFieldDTO,
                           D extends CustomFieldData<DTO>,
                           DP> extends CRUDServiceImpl<CF, A, DTO, D, DP> implements BaseCustomFieldService<DTO, D, DP> {

    /**
     * Concrete data class that getData instantiates reflectively for each call, since the generic
     * type D is erased at runtime.
     */
    protected final Class<D> dataClass;
    @Autowired
    protected CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    protected CustomScriptServiceLocal customScriptService;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private RecordTypeServiceLocal recordTypeService;
    @Autowired
    private SearchHandler searchHandler;

    /**
     * The data class is kept here because the CRUD base constructor receives only the entity
     * class, path and DTO class.
     */
    public BaseCustomFieldServiceImpl(final Class<CF> entityClass, final A path, final Class<DTO> dtoClass, final Class<D> dataClass) {
        super(entityClass, path, dtoClass);
        this.dataClass = dataClass;
    }

    @Override
    public DTO toDTO(final CF field) {
        // The base conversion gives a generic CustomFieldDTO, which is cast back to DTO on return.
        final CustomFieldDTO dto = (CustomFieldDTO) super.toDTO(field);

        if (field.getType() == CustomFieldType.STRING) {
            if (field.getPattern() != null) {
                // Stored defaults have the mask removed in onBeforeSave, so the pattern is applied
                // again here for display; fields without a pattern return the stored value
                // unchanged.
                dto.setDefaultStringValue(MaskHelper.applyMask(field.getPattern(), field.getDefaultStringValue()));
            }
        }

        return (DTO) dto;
    }

    /**
     * Returns the data object for this entity
     */
    @Override
    protected D getData(final CF field) {
        // A new data instance is made on every call, so nothing is shared between requests.
        final D data = ClassHelper.instantiate(dataClass);
        // These defaults are set on the entity before toDTO runs, so a new field's DTO already
        // carries two decimal digits and one max file; onBeforeSave later clears both when the
        // chosen type does not use them.
        if (field.isTransient()) {
            // Defaults for new fields
            field.setDecimalDigits(2);
            field.setMaxFiles(1);
        }
        // Fill the basic DTO
        data.setDto(toDTO(field));

        // Whether values are supported
        data.setSupportsValues(supportsValues());
        // Supports translated values?
        data.setSupportsTranslatedValues(searchHandler.isTranslationSupported());
        // Add possible categories / values
        if (field.isPersistent() && field.getType().isEnumerated()) {
            // Categories and values are loaded only for stored enumerated fields, because a
            // transient field has no id to query by.
            data.setPossibleValueCategories(getPossibleValueCategoryService().list(new CustomFieldVO(field.getId())));
            final CustomFieldPossibleValueQuery query = new CustomFieldPossibleValueQuery();
            // The query is made unlimited so the page holds every possible value of the field
            // rather than the first page.
            query.setUnlimited();
            query.setField(new CustomFieldVO(field.getId()));
            data.setPossibleValues(getPossibleValueService().search(query).getPageItems());
            data.setShowDefaultOnSearch(getPossibleValueService().showDefaultOnSearch());
        }
        // Add possible validation scripts
        final List<CustomScript> validationScripts = customScriptService.listByType(ScriptType.CUSTOM_FIELD_VALIDATION);
        // Both script lists are fetched for every field, new or stored, and the load values list
        // also decides below whether dynamic types can be offered.
        data.setValidationScripts(conversionHandler.convertList(CustomScriptVO.class, validationScripts));
        // Add possible load values scripts
        final List<CustomScript> loadValuesScripts = customScriptService.listByType(ScriptType.LOAD_CUSTOM_FIELD_VALUES);
        data.setLoadValuesScripts(conversionHandler.convertList(CustomScriptVO.class, loadValuesScripts));
        // The type can only be picked while the field is new, so the list of possible types is
        // sent only for transient fields.
        if (field.isTransient()) {
            // Filter out possible types
            data.setPossibleTypes(EnumSet.allOf(CustomFieldType.class).stream()
                    .filter(t -> {
                        // Binary types are offered only when the subclass allows them, and dynamic
                        // types only when at least one load values script exists; every other type
                        // is always offered.
                        if (t.isBinary()) {
                            return isBinaryTypesAllowed();
                        } else if (t.isDynamic()) {
                            return !loadValuesScripts.isEmpty();
                        } else {
                            return true;
                        }
                    }).collect(Collectors.toList()));
        }
        // Add storage directories, if allowed or current type is binary
        if ((field.isTransient() && isBinaryTypesAllowed()) || field.getType().isBinary()) {
            // Directories are sorted so the form shows them in a stable order.
            data.setStorageDirectories(storedFileHandler.getStorageDirectories().stream()
                    .sorted().collect(Collectors.toList()));
        }
        // Possible linked entity record types
        if (field.isTransient() || field.getLinkedEntityType() == LinkedEntityType.RECORD) {
            // System types are added before user types, and the combined list is converted to
            // record type VOs in that order.
            List<Object> types = new ArrayList<>();
            types.addAll(recordTypeService.listVisibleSystemTypes());
            types.addAll(recordTypeService.listVisibleUserTypes());
            data.setPossibleLinkedEntityRecordTypes(conversionHandler.convertList(RecordTypeVO.class, types));
        }
        return data;
    }

    /**
     * Normalises a field just before saving; the steps depend on each other, because several
     * checks read values that earlier steps may already have cleared.
     */
    @Override
    protected Object onBeforeSave(final CF field, final CF oldField) {
        // If order is empty or, it's a new field, set as the last one
        if (field.getOrder() == null || oldField == null) {
            // Both a new field and an existing one with no order go to the end; with a current
            // maximum of 4 the field gets 5, and with no fields at all (null maximum) it gets 1.
            final Integer maxOrder = getMaxOrder(field);
            field.setOrder(maxOrder == null ? 1 : (maxOrder + 1));
        }

        final CustomFieldType type = field.getType();

        if (type != CustomFieldType.LINKED_ENTITY) {
            // Not a linked entity. So no entity type
            field.setLinkedEntityType(null);
        }

        // This runs before the null check on the load values script, so a script the type cannot
        // use also has its parameters removed.
        if (!type.canHaveLoadValuesScript()) {
            // Not allowed
            field.setLoadValuesScript(null);
        }

        if (field.getLoadValuesScript() == null) {
            field.setLoadValuesScriptParameters(null);
        } else {
            // QR code scanning is dropped whenever values come from a script; the STRING check
            // further down also clears it for every non-string type.
            field.setShowQrCodeScan(null);
        }

        if (field.getValidationScript() == null) {
            field.setValidationScriptParameters(null);
        }

        if (!type.isUseSize(field.getControl())) {
            // Does not allows size
            field.setSize(null);
        }

        // This reads the load values script after it may have been cleared above, so the order of
        // these two steps matters.
        if (!type.isEnumerated() && field.getLoadValuesScript() == null) {
            // Select all option only allowed for enumerated or load values scripts
            field.setAllSelectedLabel(null);
        }

        if (supportsValues()) {
            // URL values are forced to exact matching, which lines up with resolveValidator
            // excluding URL from the required value match rule.
            if (type == CustomFieldType.URL) {
                // URLs are always exact
                field.setValueMatch(ValueMatch.EXACT);
            } else if (!type.isSearchable()) {
                // Other searchable types can define it. Other types have it null
                field.setValueMatch(null);
            }
        } else {
            // Does not support values
            field.setValueMatch(null);
        }

        if (type == CustomFieldType.DECIMAL) {
            // Round the default value according to the decimal digits

            // If the decimal digits are empty, this is an error. However, as we're not doing validations here, set to
            // the max, so that is the worst case in terms of rounding
            if (field.getDecimalDigits() == null) {
                // Using the maximum scale means no rounding is lost when the digits are missing.
                field.setDecimalDigits(BigDecimalHelper.MAX_SCALE);
            }
            final int intValue = field.getDecimalDigits();
            // The default is rounded to the configured digits; with 2 digits, the default and both
            // range ends are kept to two decimal places.
            field.setDefaultDecimalValue(BigDecimalHelper.round(field.getDefaultDecimalValue(), intValue));

            final DecimalRange range = field.getDecimalValueRange();
            if (range != null) {
                range.setMin(BigDecimalHelper.round(range.getMin(), intValue));
                range.setMax(BigDecimalHelper.round(range.getMax(), intValue));
            }
        } else {
            // Non-decimal fields lose their digits and decimal range, including the default of 2
            // set by getData for new fields.
            field.setDecimalDigits(null);
            field.setDecimalValueRange(null);
        }
        if (type != CustomFieldType.INTEGER) {
            // Not an integer field
            field.setIntegerValueRange(null);
        }
        if (!ObjectHelper.isOneOf(type, CustomFieldType.STRING, CustomFieldType.TEXT, CustomFieldType.RICH_TEXT)) {
            // Not a text field
            field.setMaxWordSize(null);
            // Sanitizer bypass is reset to false for non-text types rather than to null.
            field.setIgnoreSanitizer(false);
        }
        if (!type.isBinary()) {
            // Not a binary type
            field.setMaxFiles(null);
        }
        if (type == CustomFieldType.FILE) {
            // Other mime types are kept only when OTHERS is one of the selected types, matching
            // the validator, which requires them in that case.
            if (!field.getAllowedMimeTypes().contains(FileMimeType.OTHERS)) {
                // Must set other mime types only if the selection contains others
                field.setOtherMimeTypes(null);
            }
        } else {
            // Not a file
            field.setAllowedMimeTypes(null);
            field.setOtherMimeTypes(null);
        }
        if (type == CustomFieldType.STRING) {
            // The mask is removed before storing; toDTO reapplies it when the field is read back.
            field.setDefaultStringValue(MaskHelper.removeMask(field.getPattern(), field.getDefaultStringValue()));
        } else {
            field.setShowQrCodeScan(null);
            field.setPattern(null);
        }
        // Boolean fields never keep a null default; a missing one is stored as false.
        if (type == CustomFieldType.BOOLEAN && field.getDefaultBooleanValue() == null) {
            // Default should be false and not null
            field.setDefaultBooleanValue(false);
        }
        // The method does its work by changing the field directly and returns null.
        return null;
    }

    protected abstract BaseCustomFieldPossibleValueServiceLocal<CF, C, PV> getPossibleValueService();

    protected abstract BaseCustomFieldPossibleValueCategoryServiceLocal<CF, C, PV> getPossibleValueCategoryService();

    /**
     * Returns whether binary types are allowed
     */
    protected abstract boolean isBinaryTypesAllowed();

    /**
     * Returns the classes whose property names can't be used as custom field internal names.
     */
    protected List<Class<?>> getPropertyClasses() {
        // The default null is passed unchanged to noPropertyOf for internal name checks;
        // subclasses return the classes whose property names must be rejected.
        return null;
    }

    @Override
    protected final Validator resolveValidator(final DTO dto) {
        // Subclass validations are added first, then the common rules; the method is final, so
        // subclasses extend validation only through addCustomValidations.
        final Validator validator = new Validator();
        addCustomValidations(validator, dto);
        final Property typeProp = validator.property(CustomFieldDTO.TYPE, SystemKeys.Fields.TYPE);
        final Property controlProp = validator.property(CustomFieldDTO.CONTROL, SystemKeys.Fields.CONTROL);

        controlProp.required();
        typeProp.required();
        final CustomFieldType type = dto.getType();
        if (type != null) {
            if (type.isBinary() && !isBinaryTypesAllowed()) {
                typeProp.invalid();
            }
            // Allowed controls depend on both the type and whether a load values script is set, so
            // the same type can accept different controls with and without a script.
            controlProp.anyOf(type.getPossibleControls(dto.getLoadValuesScript() != null));
            if (type.isUseSize(dto.getControl())) {
                validator.property(CustomFieldDTO.SIZE, SystemKeys.Fields.SIZE).required();
            }
        }
        // Value match is required only for string-like types other than URL, and only when the
        // service supports values; URL needs no choice because onBeforeSave forces exact matching.
        if (type != null && type != CustomFieldType.URL && type.isString() && supportsValues()) {
            validator.property(CustomFieldDTO.VALUE_MATCH, SystemKeys.Fields.VALUE_MATCH).required();
        }

        if (type == CustomFieldType.STRING) {
            final IntegerRange lengthConstraint = conversionHandler.convert(IntegerRange.class, dto.getLengthConstraint());
            final Property defaultValueProp = validator.property(CustomFieldDTO.DEFAULT_STRING_VALUE, SystemKeys.Fields.DEFAULT_VALUE);
            customFieldValueHandler.addLengthValidation(defaultValueProp, lengthConstraint);
            customFieldValueHandler.addPatternValidation(defaultValueProp, dto.getPattern());
            // The default value is checked against the mask only when a pattern is given; length
            // and pattern checks are registered on the same property above.
            if (dto.getPattern() != null) {
                validator.property(CustomFieldDTO.DEFAULT_STRING_VALUE, SystemKeys.Fields.DEFAULT_VALUE).maskValue(dto.getPattern());
            }
            validator.property(CustomFieldDTO.LENGTH_CONSTRAINT, SystemKeys.Fields.LENGTH_CONSTRAINT).range(RangeOptionalType.BOTH_OPTIONAL);
            validator.property(CustomFieldDTO.PATTERN, SystemKeys.Fields.PATTERN).mask(1);
        } else if (type == CustomFieldType.LINKED_ENTITY) {
            validator.property(CustomFieldDTO.LINKED_ENTITY_TYPE, SystemKeys.Fields.LINKED_ENTITY_TYPE).required();
        } else if (type == CustomFieldType.DECIMAL) {
            validator.property(CustomFieldDTO.DECIMAL_DIGITS, SystemKeys.Fields.DECIMAL_DIGITS).required().between(1, BigDecimalHelper.MAX_SCALE);
            validator.property(CustomFieldDTO.DECIMAL_VALUE_RANGE, SystemKeys.Fields.VALUE_RANGE).range(RangeOptionalType.BOTH_OPTIONAL);
            // The default decimal must fall within the decimal range given in the DTO; both range
            // ends are optional according to the range rule above.
            validator.property(CustomFieldDTO.DEFAULT_DECIMAL_VALUE, SystemKeys.Fields.DEFAULT_VALUE).between((Range) dto.getDecimalValueRange());
        } else if (type == CustomFieldType.INTEGER) {
            validator.property(CustomFieldDTO.INTEGER_VALUE_RANGE, SystemKeys.Fields.VALUE_RANGE).range(RangeOptionalType.BOTH_OPTIONAL);
            validator.property(CustomFieldDTO.DEFAULT_INTEGER_VALUE, SystemKeys.Fields.DEFAULT_VALUE).between((Range) dto.getIntegerValueRange());
        } else if (type == CustomFieldType.FILE) {
            validator.property(CustomFieldDTO.ALLOWED_MIME_TYPES, SystemKeys.Fields.ALLOWED_MIME_TYPES).required();
            // orEmpty means a null mime type list makes this check false instead of failing; the
            // required rule above reports the missing list.
            if (CollectionHelper.orEmpty(dto.getAllowedMimeTypes()).contains(FileMimeType.OTHERS)) {
                validator.property(CustomFieldDTO.OTHER_MIME_TYPES, SystemKeys.Fields.OTHER_MIME_TYPES).required();
            }
        }

        // The all-selected label is limited to 250 characters for every type, even though
        // onBeforeSave clears it for types that cannot use it.
        validator.property(CustomFieldDTO.ALL_SELECTED_LABEL, SystemKeys.Fields.ALL_SELECTED_LABEL).maxLength(250);

        // Load values script: check if it's the right type
        final Property loadValuesProperty = validator.property(CustomFieldDTO.LOAD_VALUES_SCRIPT, SystemKeys.Fields.LOAD_VALUES_SCRIPT).entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
            @Override
            protected boolean isValid(final Object value, final Object baseValue, final CustomScript entity) {
                // A referenced script is accepted only when its type is the load values kind.
                return entity.getType() == ScriptType.LOAD_CUSTOM_FIELD_VALUES;
            }
        });

        if (type == CustomFieldType.DYNAMIC_SELECTION) {
            // Dynamic selection gets its values only from a script, so here the script is
            // mandatory and not optional.
            loadValuesProperty.required();
        }

        // Validation script: check if it's the right type
        validator.property(CustomFieldDTO.VALIDATION_SCRIPT, SystemKeys.Fields.VALIDATION_SCRIPT).entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
            @Override
            protected boolean isValid(final Object value, final Object baseValue, final CustomScript entity) {
                // Only scripts of the custom field validation type are accepted here.
                return entity.getType() == ScriptType.CUSTOM_FIELD_VALIDATION;
            }
        });

        return validator;
    }

    /**
     * Returns whether this service supports values
     */
    protected boolean supportsValues() {
        // By default a service supports values exactly when it allows binary types; subclasses can
        // override this to separate the two.
        return isBinaryTypesAllowed();
    }

    /**
     * Converts a collection of fields to detailed VOs
     */
    protected List<CustomFieldDetailedVO> toDetailedVOs(final Collection<CF> fields) {
        // The fields are converted first and then sorted with CollectionHelper.sort, so the input
        // collection's order is not what callers get.
        return CollectionHelper.sort(conversionHandler.convertList(CustomFieldDetailedVO.class, fields));
    }

    /**
     * Adds custom validations
     */
    protected void addCustomValidations(final Validator validator, final DTO dto) {
    }

    /**
     * Returns the maximum order of currently available fields
     */
    protected abstract Integer getMaxOrder(CF field);

    /**
     * The internal name is required.
     */
    @Override
    protected boolean isEntityInternalNameRequired(final DTO dto) {
        // Every custom field must have an internal name, whatever the DTO contains.
        return true;
    }

    /**
     * The internal name property is given the classes from getPropertyClasses, so internal names
     * cannot match property names of those classes.
     */
    @Override
    protected void addCustomInternalNameValidations(final Property validator, final DTO dto) {
        // Internal names can't clash with property names of the classes given by getPropertyClasses()
        validator.noPropertyOf(getPropertyClasses());
    }
}
