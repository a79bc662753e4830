/*
 * Carries the full configuration of one custom field as edited: its type and nature, how it is
 * displayed, a default for each kind of value, its constraints, the scripts that load or validate
 * values, and file storage settings. Each private field has a Property or SetProperty constant
 * with the same name string and value type, so code can refer to it by name. The class only stores
 * what it is given; no setter checks a value or clears fields that do not fit the chosen type, so
 * nothing here enforces which fields go with which type.
 */
package org.alnovel.model.system.fields;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * Data transfer object for custom field.
 */
public class CustomFieldDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Constants in this block name each field below by its exact string and Java type; renaming a
     * field needs the matching string changed too, or the constant and the field stop agreeing.
     */
    public static final Property<String, CustomFieldDTO> ALL_SELECTED_LABEL = new Property<>(CustomFieldDTO.class, "allSelectedLabel", String.class);
    /**
     * ALLOWED_MIME_TYPES uses SetProperty because its field is a Set of strings; the other
     * constants here are single-valued Property constants.
     */
    public static final SetProperty<String, CustomFieldDTO> ALLOWED_MIME_TYPES = new SetProperty<>(CustomFieldDTO.class, "allowedMimeTypes", String.class);
    /**
     * CONTROL, NATURE, SIZE, TYPE and VALUE_MATCH take enum types from this package;
     * CustomFieldControl offers SINGLE_SELECTION, TEXT and TEXTAREA.
     */
    public static final Property<CustomFieldControl, CustomFieldDTO> CONTROL = new Property<>(CustomFieldDTO.class, "control", CustomFieldControl.class);
    public static final Property<Integer, CustomFieldDTO> DECIMAL_DIGITS = new Property<>(CustomFieldDTO.class, "decimalDigits", Integer.class);
    public static final Property<DecimalRangeDTO, CustomFieldDTO> DECIMAL_VALUE_RANGE = new Property<>(CustomFieldDTO.class, "decimalValueRange", DecimalRangeDTO.class);
    /**
     * Defaults are kept per kind of value (boolean, date, decimal, integer, rich text, string and
     * text), each in its own field rather than one shared value.
     */
    public static final Property<Boolean, CustomFieldDTO> DEFAULT_BOOLEAN_VALUE = new Property<>(CustomFieldDTO.class, "defaultBooleanValue", Boolean.class);
    /**
     * The Boolean.class constants describe both primitive fields (defaultDateToday,
     * expandedCategories, ignoreSanitizer, required, unique) and boxed ones (defaultBooleanValue,
     * showQrCodeScan).
     */
    public static final Property<Boolean, CustomFieldDTO> DEFAULT_DATE_TODAY = new Property<>(CustomFieldDTO.class, "defaultDateToday", Boolean.class);
    /**
     * Typed as java.util.Date, while CustomFieldDetailedVO holds its default date as DateTime.
     */
    public static final Property<Date, CustomFieldDTO> DEFAULT_DATE_VALUE = new Property<>(CustomFieldDTO.class, "defaultDateValue", Date.class);
    public static final Property<BigDecimal, CustomFieldDTO> DEFAULT_DECIMAL_VALUE = new Property<>(CustomFieldDTO.class, "defaultDecimalValue", BigDecimal.class);
    public static final Property<Integer, CustomFieldDTO> DEFAULT_INTEGER_VALUE = new Property<>(CustomFieldDTO.class, "defaultIntegerValue", Integer.class);
    public static final Property<String, CustomFieldDTO> DEFAULT_RICH_TEXT_VALUE = new Property<>(CustomFieldDTO.class, "defaultRichTextValue", String.class);
    public static final Property<String, CustomFieldDTO> DEFAULT_STRING_VALUE = new Property<>(CustomFieldDTO.class, "defaultStringValue", String.class);
    public static final Property<String, CustomFieldDTO> DEFAULT_TEXT_VALUE = new Property<>(CustomFieldDTO.class, "defaultTextValue", String.class);
    public static final Property<String, CustomFieldDTO> DESCRIPTION = new Property<>(CustomFieldDTO.class, "description", String.class);
    public static final Property<Boolean, CustomFieldDTO> EXPANDED_CATEGORIES = new Property<>(CustomFieldDTO.class, "expandedCategories", Boolean.class);
    public static final Property<Boolean, CustomFieldDTO> IGNORE_SANITIZER = new Property<>(CustomFieldDTO.class, "ignoreSanitizer", Boolean.class);
    public static final Property<String, CustomFieldDTO> INFORMATION_TEXT = new Property<>(CustomFieldDTO.class, "informationText", String.class);
    public static final Property<IntegerRangeDTO, CustomFieldDTO> INTEGER_VALUE_RANGE = new Property<>(CustomFieldDTO.class, "integerValueRange", IntegerRangeDTO.class);
    /**
     * Reuses IntegerRangeDTO, the same type as INTEGER_VALUE_RANGE, so length limits and integer
     * value limits share one range shape.
     */
    public static final Property<IntegerRangeDTO, CustomFieldDTO> LENGTH_CONSTRAINT = new Property<>(CustomFieldDTO.class, "lengthConstraint", IntegerRangeDTO.class);
    /**
     * Linked entity settings come as a pair: the entity type and, separately, a record type.
     */
    public static final Property<RecordTypeVO, CustomFieldDTO> LINKED_ENTITY_RECORD_TYPE = new Property<>(CustomFieldDTO.class, "linkedEntityRecordType", RecordTypeVO.class);
    public static final Property<LinkedEntityType, CustomFieldDTO> LINKED_ENTITY_TYPE = new Property<>(CustomFieldDTO.class, "linkedEntityType", LinkedEntityType.class);
    /**
     * Each script reference has a plain parameters string beside it
     * (LOAD_VALUES_SCRIPT_PARAMETERS, VALIDATION_SCRIPT_PARAMETERS); the string is stored as
     * given, with no parsing here.
     */
    public static final Property<CustomScriptVO, CustomFieldDTO> LOAD_VALUES_SCRIPT = new Property<>(CustomFieldDTO.class, "loadValuesScript", CustomScriptVO.class);
    public static final Property<String, CustomFieldDTO> LOAD_VALUES_SCRIPT_PARAMETERS = new Property<>(CustomFieldDTO.class, "loadValuesScriptParameters", String.class);
    public static final Property<Integer, CustomFieldDTO> MAX_FILES = new Property<>(CustomFieldDTO.class, "maxFiles", Integer.class);
    public static final Property<Integer, CustomFieldDTO> MAX_WORD_SIZE = new Property<>(CustomFieldDTO.class, "maxWordSize", Integer.class);
    public static final Property<CustomFieldNature, CustomFieldDTO> NATURE = new Property<>(CustomFieldDTO.class, "nature", CustomFieldNature.class);
    /**
     * A single String, unlike ALLOWED_MIME_TYPES, which is a set.
     */
    public static final Property<String, CustomFieldDTO> OTHER_MIME_TYPES = new Property<>(CustomFieldDTO.class, "otherMimeTypes", String.class);
    public static final Property<String, CustomFieldDTO> PATTERN = new Property<>(CustomFieldDTO.class, "pattern", String.class);
    public static final Property<Boolean, CustomFieldDTO> REQUIRED = new Property<>(CustomFieldDTO.class, "required", Boolean.class);
    public static final Property<Boolean, CustomFieldDTO> SHOW_QR_CODE_SCAN = new Property<>(CustomFieldDTO.class, "showQrCodeScan", Boolean.class);
    public static final Property<CustomFieldSize, CustomFieldDTO> SIZE = new Property<>(CustomFieldDTO.class, "size", CustomFieldSize.class);
    public static final Property<String, CustomFieldDTO> STORAGE_DIRECTORY = new Property<>(CustomFieldDTO.class, "storageDirectory", String.class);
    public static final Property<CustomFieldType, CustomFieldDTO> TYPE = new Property<>(CustomFieldDTO.class, "type", CustomFieldType.class);
    public static final Property<Boolean, CustomFieldDTO> UNIQUE = new Property<>(CustomFieldDTO.class, "unique", Boolean.class);
    public static final Property<CustomScriptVO, CustomFieldDTO> VALIDATION_SCRIPT = new Property<>(CustomFieldDTO.class, "validationScript", CustomScriptVO.class);
    public static final Property<String, CustomFieldDTO> VALIDATION_SCRIPT_PARAMETERS = new Property<>(CustomFieldDTO.class, "validationScriptParameters", String.class);
    public static final Property<ValueMatch, CustomFieldDTO> VALUE_MATCH = new Property<>(CustomFieldDTO.class, "valueMatch", ValueMatch.class);

    /**
     * Fields follow the constants above in the same order; object fields start as null.
     */
    private String allSelectedLabel;
    /**
     * Stored by reference; getAllowedMimeTypes returns this same set, so changes made through it
     * change this object.
     */
    private Set<String> allowedMimeTypes;
    private CustomFieldControl control;
    private Integer decimalDigits;
    private DecimalRangeDTO decimalValueRange;
    /**
     * Boxed, so null is a separate state from false for the default boolean.
     */
    private Boolean defaultBooleanValue;
    /**
     * Primitive, so it starts false and can never be null, unlike defaultBooleanValue, and it is
     * read through isDefaultDateToday; nothing here stops it and defaultDateValue being set
     * together.
     */
    private boolean defaultDateToday;
    private Date defaultDateValue;
    private BigDecimal defaultDecimalValue;
    private Integer defaultIntegerValue;
    private String defaultRichTextValue;
    private String defaultStringValue;
    private String defaultTextValue;
    private String description;
    /**
     * expandedCategories, ignoreSanitizer, required and unique are primitives too, each false on a
     * new instance and read through is getters.
     */
    private boolean expandedCategories;
    private boolean ignoreSanitizer;
    private String informationText;
    private IntegerRangeDTO integerValueRange;
    private IntegerRangeDTO lengthConstraint;
    /**
     * Set independently of linkedEntityType; no code here checks that the two agree.
     */
    private RecordTypeVO linkedEntityRecordType;
    private LinkedEntityType linkedEntityType;
    private CustomScriptVO loadValuesScript;
    private String loadValuesScriptParameters;
    /**
     * Boxed Integer, so null and 0 are distinct stored values.
     */
    private Integer maxFiles;
    private Integer maxWordSize;
    private CustomFieldNature nature;
    private String otherMimeTypes;
    private String pattern;
    private boolean required;
    /**
     * Boxed, unlike most other flags here, so it can be null as well as true or false.
     */
    private Boolean showQrCodeScan;
    private CustomFieldSize size;
    private String storageDirectory;
    private CustomFieldType type;
    private boolean unique;
    private CustomScriptVO validationScript;
    private String validationScriptParameters;
    private ValueMatch valueMatch;

    /**
     * Getters return fields directly, with no copying or defaults; a never-set object field reads
     * as null.
     */
    public String getAllSelectedLabel() {
        return allSelectedLabel;
    }

    public Set<String> getAllowedMimeTypes() {
        return allowedMimeTypes;
    }

    /**
     * Returns one of the three CustomFieldControl constants, or null if never set.
     */
    public CustomFieldControl getControl() {
        return control;
    }

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public DecimalRangeDTO getDecimalValueRange() {
        return decimalValueRange;
    }

    /**
     * Returns null when no default boolean was set, so a caller that unboxes it has to check
     * first.
     */
    public Boolean getDefaultBooleanValue() {
        return defaultBooleanValue;
    }

    public Date getDefaultDateValue() {
        return defaultDateValue;
    }

    public BigDecimal getDefaultDecimalValue() {
        return defaultDecimalValue;
    }

    public Integer getDefaultIntegerValue() {
        return defaultIntegerValue;
    }

    public String getDefaultRichTextValue() {
        return defaultRichTextValue;
    }

    public String getDefaultStringValue() {
        return defaultStringValue;
    }

    public String getDefaultTextValue() {
        return defaultTextValue;
    }

    public String getDescription() {
        return description;
    }

    public String getInformationText() {
        return informationText;
    }

    public IntegerRangeDTO getIntegerValueRange() {
        return integerValueRange;
    }

    public IntegerRangeDTO getLengthConstraint() {
        return lengthConstraint;
    }

    public RecordTypeVO getLinkedEntityRecordType() {
        return linkedEntityRecordType;
    }

    public LinkedEntityType getLinkedEntityType() {
        return linkedEntityType;
    }

    public CustomScriptVO getLoadValuesScript() {
        return loadValuesScript;
    }

    public String getLoadValuesScriptParameters() {
        return loadValuesScriptParameters;
    }

    public Integer getMaxFiles() {
        return maxFiles;
    }

    public Integer getMaxWordSize() {
        return maxWordSize;
    }

    public CustomFieldNature getNature() {
        return nature;
    }

    public String getOtherMimeTypes() {
        return otherMimeTypes;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * May return null; unboxing the result without a check throws NullPointerException.
     */
    public Boolean getShowQrCodeScan() {
        return showQrCodeScan;
    }

    public CustomFieldSize getSize() {
        return size;
    }

    public String getStorageDirectory() {
        return storageDirectory;
    }

    /**
     * Returns the stored type; null until setType is called.
     */
    public CustomFieldType getType() {
        return type;
    }

    public CustomScriptVO getValidationScript() {
        return validationScript;
    }

    public String getValidationScriptParameters() {
        return validationScriptParameters;
    }

    public ValueMatch getValueMatch() {
        return valueMatch;
    }

    /**
     * Primitive boolean fields are read with is getters, which sit after the get getters.
     */
    public boolean isDefaultDateToday() {
        return defaultDateToday;
    }

    public boolean isExpandedCategories() {
        return expandedCategories;
    }

    public boolean isIgnoreSanitizer() {
        return ignoreSanitizer;
    }

    /**
     * false on a fresh instance, since the field is a primitive boolean.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * false on a new instance; like required, it is a primitive flag.
     */
    public boolean isUnique() {
        return unique;
    }

    /**
     * Setters assign the argument as given, null included, with no validation and no effect on
     * other fields.
     */
    public void setAllSelectedLabel(final String allSelectedLabel) {
        this.allSelectedLabel = allSelectedLabel;
    }

    /**
     * Keeps the caller's set itself rather than a copy, so the caller and this object share it.
     */
    public void setAllowedMimeTypes(final Set<String> allowedMimeTypes) {
        this.allowedMimeTypes = allowedMimeTypes;
    }

    public void setControl(final CustomFieldControl control) {
        this.control = control;
    }

    public void setDecimalDigits(final Integer decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setDecimalValueRange(final DecimalRangeDTO decimalValueRange) {
        this.decimalValueRange = decimalValueRange;
    }

    public void setDefaultBooleanValue(final Boolean defaultBooleanValue) {
        this.defaultBooleanValue = defaultBooleanValue;
    }

    /**
     * Takes a primitive, so null cannot be passed; setting it does not clear defaultDateValue.
     */
    public void setDefaultDateToday(final boolean defaultDateToday) {
        this.defaultDateToday = defaultDateToday;
    }

    /**
     * Does not touch defaultDateToday; both can hold values at once.
     */
    public void setDefaultDateValue(final Date defaultDateValue) {
        this.defaultDateValue = defaultDateValue;
    }

    public void setDefaultDecimalValue(final BigDecimal defaultDecimalValue) {
        this.defaultDecimalValue = defaultDecimalValue;
    }

    public void setDefaultIntegerValue(final Integer defaultIntegerValue) {
        this.defaultIntegerValue = defaultIntegerValue;
    }

    public void setDefaultRichTextValue(final String defaultRichTextValue) {
        this.defaultRichTextValue = defaultRichTextValue;
    }

    public void setDefaultStringValue(final String defaultStringValue) {
        this.defaultStringValue = defaultStringValue;
    }

    public void setDefaultTextValue(final String defaultTextValue) {
        this.defaultTextValue = defaultTextValue;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setExpandedCategories(final boolean expandedCategories) {
        this.expandedCategories = expandedCategories;
    }

    public void setIgnoreSanitizer(final boolean ignoreSanitizer) {
        this.ignoreSanitizer = ignoreSanitizer;
    }

    public void setInformationText(final String informationText) {
        this.informationText = informationText;
    }

    public void setIntegerValueRange(final IntegerRangeDTO integerValueRange) {
        this.integerValueRange = integerValueRange;
    }

    public void setLengthConstraint(final IntegerRangeDTO lengthConstraint) {
        this.lengthConstraint = lengthConstraint;
    }

    public void setLinkedEntityRecordType(final RecordTypeVO linkedEntityRecordType) {
        this.linkedEntityRecordType = linkedEntityRecordType;
    }

    public void setLinkedEntityType(final LinkedEntityType linkedEntityType) {
        this.linkedEntityType = linkedEntityType;
    }

    public void setLoadValuesScript(final CustomScriptVO loadValuesScript) {
        this.loadValuesScript = loadValuesScript;
    }

    public void setLoadValuesScriptParameters(final String loadValuesScriptParameters) {
        this.loadValuesScriptParameters = loadValuesScriptParameters;
    }

    /**
     * Accepts any Integer, including null, zero or negative values.
     */
    public void setMaxFiles(final Integer maxFiles) {
        this.maxFiles = maxFiles;
    }

    public void setMaxWordSize(final Integer maxWordSize) {
        this.maxWordSize = maxWordSize;
    }

    public void setNature(final CustomFieldNature nature) {
        this.nature = nature;
    }

    public void setOtherMimeTypes(final String otherMimeTypes) {
        this.otherMimeTypes = otherMimeTypes;
    }

    /**
     * Stored as plain text; the pattern is not compiled or checked here.
     */
    public void setPattern(final String pattern) {
        this.pattern = pattern;
    }

    /**
     * Takes a primitive boolean, so a caller cannot leave it unset; false is the only other
     * choice.
     */
    public void setRequired(final boolean required) {
        this.required = required;
    }

    public void setShowQrCodeScan(final Boolean showQrCodeScan) {
        this.showQrCodeScan = showQrCodeScan;
    }

    public void setSize(final CustomFieldSize size) {
        this.size = size;
    }

    public void setStorageDirectory(final String storageDirectory) {
        this.storageDirectory = storageDirectory;
    }

    /**
     * Changing the type leaves every type-specific field, such as defaults or ranges, as it was.
     */
    public void setType(final CustomFieldType type) {
        this.type = type;
    }

    public void setUnique(final boolean unique) {
        this.unique = unique;
    }

    /**
     * Stored apart from validationScriptParameters; replacing the script keeps the old parameters.
     */
    public void setValidationScript(final CustomScriptVO validationScript) {
        this.validationScript = validationScript;
    }

    public void setValidationScriptParameters(final String validationScriptParameters) {
        this.validationScriptParameters = validationScriptParameters;
    }

    public void setValueMatch(final ValueMatch valueMatch) {
        this.valueMatch = valueMatch;
    }
}
