/*
 * Defines the persisted configuration of a custom field that subclasses share: its type, input
 * control, default values per type, numeric and length limits, file limits, scripts and how values
 * are matched. Most columns are plain fields behind getters and setters. The allowed mime types
 * are kept as one comma-joined string and turned into a set only at the accessors. The three lazy
 * many-to-one references (linked record type, load-values script, validation script) go through a
 * value holder per reference, and the public accessors route through the `_persistence_` methods
 * so the plain field and its holder stay in step and changes are reported. Subclasses bind the
 * generic types and supply the nature, the possible values and their categories.
 */
package org.alnovel.entities.system;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.ICustomField;
import org.alnovel.model.system.fields.HasValueMatch;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;

/**
 * A custom field, which adds custom values to an entity
 */
@MappedSuperclass
public abstract class CustomField<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>> extends ConfigurationOrderableEntity
        implements UsesScript, ICustomField, HasValueMatch {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the mime types as one comma-joined string, or null when the set given to the setter is
     * null or empty; code outside the accessors sees it only as a set.
     */
    @Basic
    @Column(name = "allowed_mime_types")
    private String allowedMimeTypes;

    /**
     * Returned and stored unchanged by its accessors; nothing in this class reads it otherwise.
     */
    @Basic
    @Column(name = "all_selected_label")
    private String allSelectedLabel;

    /**
     * Mapped with EnumType.STRING, so the column holds the constant's name and renaming a
     * CustomFieldControl constant would leave stored rows unreadable.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "control")
    private CustomFieldControl control;

    /**
     * A nullable Integer, so "not configured" (null) stays distinct from zero digits.
     */
    @Basic
    @Column(name = "decimal_digits")
    private Integer decimalDigits;

    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "max", column = @Column(name = "decimal_value_range_max")), @AttributeOverride(name = "min", column = @Column(name = "decimal_value_range_min")) })
    @MaxScale
    private DecimalRange decimalValueRange;

    /**
     * A nullable Boolean, so "no default" (null) is kept apart from a default of false.
     */
    @Basic
    @Column(name = "default_boolean_value")
    private Boolean defaultBooleanValue;

    /**
     * A primitive flag stored next to defaultDateValue; this class does not check the two against
     * each other, so both can be set at once.
     */
    @Basic
    @Column(name = "default_date_today")
    private boolean defaultDateToday;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "default_date_value")
    private Date defaultDateValue;

    @Basic
    @Column(name = "default_decimal_value")
    @MaxScale
    private BigDecimal defaultDecimalValue;

    @Basic
    @Column(name = "default_integer_value")
    private Integer defaultIntegerValue;

    /**
     * Each text-like type has its own default column, so changing the type leaves the other
     * defaults in place rather than clearing them.
     */
    @Basic
    @Column(name = "default_rich_text_value")
    private String defaultRichTextValue;

    @Basic
    @Column(name = "default_string_value")
    private String defaultStringValue;

    @Basic
    @Column(name = "default_text_value")
    private String defaultTextValue;

    /**
     * A primitive boolean, so a row loaded with no value for it reads as false.
     */
    @Basic
    @Column(name = "expanded_categories")
    private boolean expandedCategories;

    @Basic
    @Column(name = "ignore_sanitizer")
    private boolean ignoreSanitizer;

    @Basic
    @Column(name = "information_text")
    private String informationText;

    /**
     * Same embedded range layout as decimalValueRange, but integer-typed and mapped to its own
     * pair of max/min columns.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "max", column = @Column(name = "integer_value_range_max")), @AttributeOverride(name = "min", column = @Column(name = "integer_value_range_min")) })
    private IntegerRange integerValueRange;

    /**
     * A second IntegerRange mapped to different column names from integerValueRange, which is why
     * each embedding needs its own attribute overrides.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "max", column = @Column(name = "length_constraint_max")), @AttributeOverride(name = "min", column = @Column(name = "length_constraint_min")) })
    private IntegerRange lengthConstraint;

    /**
     * Lazily loaded; read it through getLinkedEntityRecordType, because that getter refreshes this
     * field from its value holder before returning it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "linked_entity_record_type_id")
    private RecordType linkedEntityRecordType;

    /**
     * Stored by enum name, like the other enum columns here.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "linked_entity_type")
    private LinkedEntityType linkedEntityType;

    /**
     * Lazily loaded like linkedEntityRecordType; its accessors go through the value holder methods
     * further down.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "load_values_script_id")
    private CustomScript loadValuesScript;

    /**
     * Kept as free text next to the script reference; this class does not parse it.
     */
    @Basic
    @Column(name = "load_values_script_parameters")
    private String loadValuesScriptParameters;

    /**
     * A nullable Integer, so null means no value was set rather than a limit of zero.
     */
    @Basic
    @Column(name = "max_files")
    private Integer maxFiles;

    @Basic
    @Column(name = "max_word_size")
    private Integer maxWordSize;

    @Basic
    @Column(name = "other_mime_types")
    private String otherMimeTypes;

    /**
     * Stored as given; nothing in this class compiles or checks the pattern.
     */
    @Basic
    @Column(name = "pattern")
    private String pattern;

    @Basic
    @Column(name = "required")
    private boolean required;

    /**
     * Unlike the primitive flags around it, this is a nullable Boolean, and its getter is named
     * getShowQrCodeScan rather than isShowQrCodeScan.
     */
    @Basic
    @Column(name = "show_qr_code_scan")
    private Boolean showQrCodeScan;

    /**
     * Stored by enum name.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "size")
    private CustomFieldSize size;

    @Basic
    @Column(name = "storage_directory")
    private String storageDirectory;

    /**
     * New instances start as STRING; rows are read back by constant name because of
     * EnumType.STRING.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private CustomFieldType type = CustomFieldType.STRING;

    // Quoted, as unique is a reserved word in SQL
    @Basic
    @Column(name = "\"unique\"")
    private boolean unique;

    /**
     * Lazy reference handled like loadValuesScript, with its own value holder.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "validation_script_id")
    private CustomScript validationScript;

    @Basic
    @Column(name = "validation_script_parameters")
    private String validationScriptParameters;

    /**
     * May be null, in which case isExactMatch returns false.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "value_match")
    private ValueMatch valueMatch;

    public String getAllSelectedLabel() {
        return allSelectedLabel;
    }

    /**
     * The mime types which files of this field may have. They are stored separated by commas.
     */
    public Set<String> getAllowedMimeTypes() {
        // Splits the stored string on commas and copies the parts into a LinkedHashSet, which
        // keeps first-seen order and drops repeats. For example, "image/png,image/jpeg" yields a
        // set of two in that order. The result is a fresh set, so changing it does not change the
        // field; call the setter to store changes.
        return new LinkedHashSet<>(StringHelper.splitTrimming(allowedMimeTypes, ","));
    }

    public CustomFieldControl getControl() {
        return control;
    }

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public DecimalRange getDecimalValueRange() {
        return decimalValueRange;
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

    public String getInformationText() {
        return informationText;
    }

    public IntegerRange getIntegerValueRange() {
        return integerValueRange;
    }

    public IntegerRange getLengthConstraint() {
        return lengthConstraint;
    }

    public RecordType getLinkedEntityRecordType() {
        // Goes through the value-holder getter rather than returning the field, so the lazy
        // reference is read from its holder.
        return _persistence_get_linkedEntityRecordType();
    }

    public LinkedEntityType getLinkedEntityType() {
        return linkedEntityType;
    }

    public CustomScript getLoadValuesScript() {
        // Reads through the value-holder getter for the same reason as getLinkedEntityRecordType.
        return _persistence_get_loadValuesScript();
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

    @Override
    public Network getNetwork() {
        // Uses the getter, not the field, so the lazy record type is read from its holder before
        // its network is taken.
        final RecordType recordType = getLinkedEntityRecordType();
        // With no linked record type there is no network, so this returns null.
        return recordType == null ? null : recordType.getNetwork();
    }

    public String getOtherMimeTypes() {
        return otherMimeTypes;
    }

    public String getPattern() {
        return pattern;
    }

    public CustomFieldSize getSize() {
        return size;
    }

    public String getStorageDirectory() {
        return storageDirectory;
    }

    public CustomFieldType getType() {
        return type;
    }

    public CustomScript getValidationScript() {
        // Reads through the value-holder getter, as the other lazy references do.
        return _persistence_get_validationScript();
    }

    public String getValidationScriptParameters() {
        return validationScriptParameters;
    }

    public ValueMatch getValueMatch() {
        return valueMatch;
    }

    public Boolean getDefaultBooleanValue() {
        return defaultBooleanValue;
    }

    /**
     * @return Whether the field can be used to filter searches. Files and images cannot.
     */
    public boolean isAllowedAsSearchFilter() {
        // Reads through getType so an override in a subclass is respected.
        final CustomFieldType type = getType();
        // A null type gives false, and so do FILE and IMAGE. Any other type gives true, for
        // example STRING (the default) or a type added to CustomFieldType later.
        return type != null && type != CustomFieldType.FILE && type != CustomFieldType.IMAGE;
    }

    public boolean isDefaultDateToday() {
        return defaultDateToday;
    }

    /**
     * @return Whether values of this field are searched by exact match
     */
    public boolean isExactMatch() {
        // Compares with ==, which is enough for enum constants; a null valueMatch yields false.
        return getValueMatch() == ValueMatch.EXACT;
    }

    public boolean isExpandedCategories() {
        return expandedCategories;
    }

    public boolean isIgnoreSanitizer() {
        return ignoreSanitizer;
    }

    public boolean isRequired() {
        return required;
    }

    public Boolean getShowQrCodeScan() {
        return showQrCodeScan;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setAllSelectedLabel(final String allSelectedLabel) {
        this.allSelectedLabel = allSelectedLabel;
    }

    public void setAllowedMimeTypes(final Set<String> allowedMimeTypes) {
        // Joins with a bare comma and no spaces. For example, {"image/png", "image/jpeg"} is
        // stored as "image/png,image/jpeg". A null or empty set stores null, so an empty selection
        // is not saved as an empty string.
        this.allowedMimeTypes = CollectionHelper.isEmpty(allowedMimeTypes) ? null : String.join(",", allowedMimeTypes);
    }

    public void setControl(final CustomFieldControl control) {
        this.control = control;
    }

    public void setDecimalDigits(final Integer decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setDecimalValueRange(final DecimalRange decimalValueRange) {
        this.decimalValueRange = decimalValueRange;
    }

    public void setDefaultBooleanValue(final Boolean defaultBooleanValue) {
        this.defaultBooleanValue = defaultBooleanValue;
    }

    public void setDefaultDateToday(final boolean defaultDateToday) {
        this.defaultDateToday = defaultDateToday;
    }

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

    public void setExpandedCategories(final boolean expandedCategories) {
        this.expandedCategories = expandedCategories;
    }

    public void setIgnoreSanitizer(final boolean ignoreSanitizer) {
        this.ignoreSanitizer = ignoreSanitizer;
    }

    public void setInformationText(final String informationText) {
        this.informationText = informationText;
    }

    public void setIntegerValueRange(final IntegerRange integerValueRange) {
        this.integerValueRange = integerValueRange;
    }

    public void setLengthConstraint(final IntegerRange lengthConstraint) {
        this.lengthConstraint = lengthConstraint;
    }

    public void setLinkedEntityRecordType(final RecordType linkedEntityRecordType) {
        // Routed through the value-holder setter so the holder gets the new value and the change
        // is reported with the previous one.
        _persistence_set_linkedEntityRecordType(linkedEntityRecordType);
    }

    public void setLinkedEntityType(final LinkedEntityType linkedEntityType) {
        this.linkedEntityType = linkedEntityType;
    }

    public void setLoadValuesScript(final CustomScript loadValuesScript) {
        // Routed through the value-holder setter, as with the other lazy references.
        _persistence_set_loadValuesScript(loadValuesScript);
    }

    public void setLoadValuesScriptParameters(final String loadValuesScriptParameters) {
        this.loadValuesScriptParameters = loadValuesScriptParameters;
    }

    public void setMaxFiles(final Integer maxFiles) {
        this.maxFiles = maxFiles;
    }

    public void setMaxWordSize(final Integer maxWordSize) {
        this.maxWordSize = maxWordSize;
    }

    public void setOtherMimeTypes(final String otherMimeTypes) {
        this.otherMimeTypes = otherMimeTypes;
    }

    public void setPattern(final String pattern) {
        this.pattern = pattern;
    }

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

    public void setType(final CustomFieldType type) {
        this.type = type;
    }

    public void setUnique(final boolean unique) {
        this.unique = unique;
    }

    public void setValidationScript(final CustomScript validationScript) {
        // Routed through the value-holder setter so the validation script field and its holder are
        // updated together.
        _persistence_set_validationScript(validationScript);
    }

    public void setValidationScriptParameters(final String validationScriptParameters) {
        this.validationScriptParameters = validationScriptParameters;
    }

    public void setValueMatch(final ValueMatch valueMatch) {
        this.valueMatch = valueMatch;
    }

    /**
     * The kind of entity which holds values of this field
     */
    public abstract CustomFieldNature getNature();

    /**
     * The categories of the possible values, for single and multi selection fields
     */
    public abstract List<C> getPossibleValueCategories();

    /**
     * Lets callers get the category type at runtime, which the generic parameter C alone does not
     * provide.
     */
    public abstract Class<C> getPossibleValueCategoryClass();

    /**
     * Runtime class of the possible values, for the same reason as getPossibleValueCategoryClass.
     */
    public abstract Class<PV> getPossibleValueClass();

    /**
     * The possible values, for single and multi selection fields
     */
    public abstract List<PV> getPossibleValues();

    // EclipseLink weaving support

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_linkedEntityRecordType_vh;

    /**
     * Creates the holder on first use, seeded with whatever the plain field holds, and flags it as
     * newly created; later calls keep the existing holder.
     */
    protected void _persistence_initialize_linkedEntityRecordType_vh() {
        if (_persistence_linkedEntityRecordType_vh == null) {
            _persistence_linkedEntityRecordType_vh = new ValueHolder(linkedEntityRecordType);
            _persistence_linkedEntityRecordType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Returns the holder for the linked record type, creating it if needed first.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_linkedEntityRecordType_vh() {
        _persistence_initialize_linkedEntityRecordType_vh();
        // Only a holder that is coordinated with the property or newly created is synced here; any
        // other holder is returned as it is.
        if (_persistence_linkedEntityRecordType_vh.isCoordinatedWithProperty() || _persistence_linkedEntityRecordType_vh.isNewlyWeavedValueHolder()) {
            final RecordType linkedEntityRecordType = _persistence_get_linkedEntityRecordType();
            // Compares by reference and calls the setter only when the current value and the
            // holder value are different objects.
            if (linkedEntityRecordType != _persistence_linkedEntityRecordType_vh.getValue()) {
                _persistence_set_linkedEntityRecordType(linkedEntityRecordType);
            }
        }
        return _persistence_linkedEntityRecordType_vh;
    }

    /**
     * Installs a holder supplied from outside, replacing the current one.
     */
    public void _persistence_set_linkedEntityRecordType_vh(final WeavedAttributeValueHolderInterface holder) {
        _persistence_linkedEntityRecordType_vh = holder;
        // When the new holder already has its value, the field is updated through the setter, so a
        // change notification is raised if the value differs.
        if (holder.isInstantiated()) {
            final RecordType linkedEntityRecordType = _persistence_get_linkedEntityRecordType();
            final Object value = holder.getValue();
            if (linkedEntityRecordType != value) {
                _persistence_set_linkedEntityRecordType((RecordType) value);
            }
        } else {
            // A holder whose value is not yet loaded leaves nothing to copy, so the field is
            // cleared; the next getter call reads the real value from the holder.
            this.linkedEntityRecordType = null;
        }
    }

    /**
     * Each read checks the attribute name, makes sure a holder exists, then copies the holder's
     * value back into the field. After any read the field and the holder therefore agree.
     */
    public RecordType _persistence_get_linkedEntityRecordType() {
        _persistence_checkFetched("linkedEntityRecordType");
        _persistence_initialize_linkedEntityRecordType_vh();
        linkedEntityRecordType = (RecordType) _persistence_linkedEntityRecordType_vh.getValue();
        return linkedEntityRecordType;
    }

    /**
     * The order matters. First the field is refreshed from the holder so it holds the current old
     * value. Then the change is reported as old to new. Only after that are the field and the
     * holder overwritten. Writing the new value first would report the new value as both old and
     * new.
     */
    public void _persistence_set_linkedEntityRecordType(final RecordType linkedEntityRecordType) {
        _persistence_checkFetchedForSet("linkedEntityRecordType");
        _persistence_initialize_linkedEntityRecordType_vh();
        this.linkedEntityRecordType = (RecordType) _persistence_linkedEntityRecordType_vh.getValue();
        _persistence_propertyChange("linkedEntityRecordType", this.linkedEntityRecordType, linkedEntityRecordType);
        this.linkedEntityRecordType = linkedEntityRecordType;
        _persistence_linkedEntityRecordType_vh.setValue(linkedEntityRecordType);
    }

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_loadValuesScript_vh;

    /**
     * Same lazy creation as for the linked record type: the holder is seeded from the field once
     * and flagged as new.
     */
    protected void _persistence_initialize_loadValuesScript_vh() {
        if (_persistence_loadValuesScript_vh == null) {
            _persistence_loadValuesScript_vh = new ValueHolder(loadValuesScript);
            _persistence_loadValuesScript_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Syncs a coordinated or newly created holder through the getter and setter before returning
     * it, in the same way as the linked record type.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_loadValuesScript_vh() {
        _persistence_initialize_loadValuesScript_vh();
        if (_persistence_loadValuesScript_vh.isCoordinatedWithProperty() || _persistence_loadValuesScript_vh.isNewlyWeavedValueHolder()) {
            final CustomScript loadValuesScript = _persistence_get_loadValuesScript();
            if (loadValuesScript != _persistence_loadValuesScript_vh.getValue()) {
                _persistence_set_loadValuesScript(loadValuesScript);
            }
        }
        return _persistence_loadValuesScript_vh;
    }

    /**
     * Replaces the holder; an instantiated holder is synced through the setter, and a holder that
     * is not yet instantiated clears the field.
     */
    public void _persistence_set_loadValuesScript_vh(final WeavedAttributeValueHolderInterface holder) {
        _persistence_loadValuesScript_vh = holder;
        if (holder.isInstantiated()) {
            final CustomScript loadValuesScript = _persistence_get_loadValuesScript();
            final Object value = holder.getValue();
            if (loadValuesScript != value) {
                _persistence_set_loadValuesScript((CustomScript) value);
            }
        } else {
            this.loadValuesScript = null;
        }
    }

    /**
     * Checks the attribute, ensures the holder exists, then refreshes the field from the holder
     * before returning it.
     */
    public CustomScript _persistence_get_loadValuesScript() {
        _persistence_checkFetched("loadValuesScript");
        _persistence_initialize_loadValuesScript_vh();
        loadValuesScript = (CustomScript) _persistence_loadValuesScript_vh.getValue();
        return loadValuesScript;
    }

    /**
     * Reads the old value from the holder before reporting the change, then writes the new value
     * to both the field and the holder.
     */
    public void _persistence_set_loadValuesScript(final CustomScript loadValuesScript) {
        _persistence_checkFetchedForSet("loadValuesScript");
        _persistence_initialize_loadValuesScript_vh();
        this.loadValuesScript = (CustomScript) _persistence_loadValuesScript_vh.getValue();
        _persistence_propertyChange("loadValuesScript", this.loadValuesScript, loadValuesScript);
        this.loadValuesScript = loadValuesScript;
        _persistence_loadValuesScript_vh.setValue(loadValuesScript);
    }

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_validationScript_vh;

    /**
     * Creates the validation script holder once from the current field value and flags it as new.
     */
    protected void _persistence_initialize_validationScript_vh() {
        if (_persistence_validationScript_vh == null) {
            _persistence_validationScript_vh = new ValueHolder(validationScript);
            _persistence_validationScript_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Follows the same sync-then-return steps as the other two holder getters.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_validationScript_vh() {
        _persistence_initialize_validationScript_vh();
        if (_persistence_validationScript_vh.isCoordinatedWithProperty() || _persistence_validationScript_vh.isNewlyWeavedValueHolder()) {
            final CustomScript validationScript = _persistence_get_validationScript();
            if (validationScript != _persistence_validationScript_vh.getValue()) {
                _persistence_set_validationScript(validationScript);
            }
        }
        return _persistence_validationScript_vh;
    }

    /**
     * An instantiated holder updates the field through the setter; one that is not instantiated
     * clears the field until the next read.
     */
    public void _persistence_set_validationScript_vh(final WeavedAttributeValueHolderInterface holder) {
        _persistence_validationScript_vh = holder;
        if (holder.isInstantiated()) {
            final CustomScript validationScript = _persistence_get_validationScript();
            final Object value = holder.getValue();
            if (validationScript != value) {
                _persistence_set_validationScript((CustomScript) value);
            }
        } else {
            this.validationScript = null;
        }
    }

    /**
     * Keeps the plain validationScript field equal to the holder's value on every read.
     */
    public CustomScript _persistence_get_validationScript() {
        _persistence_checkFetched("validationScript");
        _persistence_initialize_validationScript_vh();
        validationScript = (CustomScript) _persistence_validationScript_vh.getValue();
        return validationScript;
    }

    /**
     * Captures the old value from the holder, reports old to new, then stores the new value in
     * both places.
     */
    public void _persistence_set_validationScript(final CustomScript validationScript) {
        _persistence_checkFetchedForSet("validationScript");
        _persistence_initialize_validationScript_vh();
        this.validationScript = (CustomScript) _persistence_validationScript_vh.getValue();
        _persistence_propertyChange("validationScript", this.validationScript, validationScript);
        this.validationScript = validationScript;
        _persistence_validationScript_vh.setValue(validationScript);
    }

    @Override
    public Object _persistence_post_clone() {
        // Lets the superclass finish its own post-clone work before the holders are handled here.
        super._persistence_post_clone();
        // A shallow copy would share holder objects with the source entity, so each non-null
        // holder is replaced by its clone; a null holder is left null and is created lazily on
        // first access.
        if (_persistence_linkedEntityRecordType_vh != null) {
            _persistence_linkedEntityRecordType_vh = (WeavedAttributeValueHolderInterface) _persistence_linkedEntityRecordType_vh.clone();
        }
        if (_persistence_loadValuesScript_vh != null) {
            _persistence_loadValuesScript_vh = (WeavedAttributeValueHolderInterface) _persistence_loadValuesScript_vh.clone();
        }
        if (_persistence_validationScript_vh != null) {
            _persistence_validationScript_vh = (WeavedAttributeValueHolderInterface) _persistence_validationScript_vh.clone();
        }
        // Returns the same object it was called on, now holding its own holders.
        return this;
    }

}
