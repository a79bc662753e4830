package org.alnovel.impl.system;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.EntityPathBase;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.function.Function;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.QCustomFieldValue;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.IEntity;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.fields.UserCustomFieldValueDTO;

/**
 * Contract for reading, writing, validating, cloning and searching custom field values of every
 * field nature. The static helpers convert between a CustomFieldNature and the entity class of its
 * fields, and they need no implementation instance.
 */
public interface CustomFieldValueHandler {

    /**
     * The properties of a custom field value DTO which may hold the value.
     */
    static public final List<Property<?, ?>> VALUE_PROPERTIES = Collections.unmodifiableList(Arrays.<Property<?, ?>> asList(
            CustomFieldValueDTO.BOOLEAN_VALUE,
            CustomFieldValueDTO.DATE_VALUE,
            CustomFieldValueDTO.INTEGER_VALUE,
            CustomFieldValueDTO.DECIMAL_VALUE,
            CustomFieldValueDTO.STRING_VALUE,
            CustomFieldValueDTO.TEXT_VALUE,
            CustomFieldValueDTO.RICH_TEXT_VALUE,
            CustomFieldValueDTO.ENUMERATED_VALUES,
            CustomFieldValueDTO.LINKED_ENTITY_VALUE,
            CustomFieldValueDTO.FILE_VALUES,
            CustomFieldValueDTO.IMAGE_VALUES
            ));

    /**
     * The properties of a custom field search DTO which may hold the filter value.
     */
    static public final List<Property<?, ?>> SEARCH_PROPERTIES = Collections.unmodifiableList(Arrays.<Property<?, ?>> asList(
            CustomFieldValueForSearchDTO.BOOLEAN_VALUE,
            CustomFieldValueForSearchDTO.DATE_PERIOD,
            CustomFieldValueForSearchDTO.DECIMAL_RANGE,
            CustomFieldValueForSearchDTO.INTEGER_RANGE,
            CustomFieldValueForSearchDTO.STRING_VALUE,
            CustomFieldValueForSearchDTO.DYNAMIC_VALUES,
            CustomFieldValueForSearchDTO.ENUMERATED_VALUES,
            CustomFieldValueForSearchDTO.LINKED_ENTITY_VALUES
            ));

    /**
     * Fixed string keys. Code that looks them up depends only on the text, so renaming a constant
     * is harmless but changing its value changes the key itself.
     */
    static public final String ATTR_OBJECT = "object";
    static public final String ATTR_FIELD = "field";
    static public final String ATTR_VALUE = "value";
    /**
     * Maps each nature to the concrete entity class of its fields. Every enum constant needs its
     * own case here. A constant without one falls to the default and throws
     * IllegalArgumentException rather than returning null, so callers never receive a null class.
     */
    static public Class<? extends CustomField<?, ?, ?>> getCustomFieldClass(CustomFieldNature nature) {
        // A null nature never reaches the default branch, because switching on a null enum
        // reference throws NullPointerException first.
        switch (nature) {
            case AD:
                return AdCustomField.class;
            case CONTACT:
                return ContactCustomField.class;
            case CUSTOM_OPERATION:
                return CustomOperationField.class;
            case CUSTOM_WIZARD:
                return CustomWizardField.class;
            case DOCUMENT:
                return DocumentCustomField.class;
            case RECORD:
                return RecordCustomField.class;
            case TRANSFER:
                return TransactionCustomField.class;
            case USER:
                return UserCustomField.class;
            case CONTACT_INFO:
                return ContactInfoField.class;
            // Reached only by a constant that has no case above, for example one added to
            // CustomFieldNature later. The message includes the constant's name so it can be
            // identified.
            default:
                throw new IllegalArgumentException("Unknown custom field nature: " + nature);
        }
    }

    /**
     * Reverse lookup from a field entity class to its nature. Classes are compared with ==, so
     * only the exact listed classes match. A subclass of, say, UserCustomField is not recognised
     * and ends in the exception below. Because each test is an exact identity check, the order of
     * the tests does not affect the result.
     */
    static public CustomFieldNature getCustomFieldNature(Class<? extends CustomField<?, ?, ?>> clazz) {
        if (clazz == AdCustomField.class) {
            return CustomFieldNature.AD;
        }
        if (clazz == ContactCustomField.class) {
            return CustomFieldNature.CONTACT;
        }
        if (clazz == CustomOperationField.class) {
            return CustomFieldNature.CUSTOM_OPERATION;
        }
        if (clazz == CustomWizardField.class) {
            return CustomFieldNature.CUSTOM_WIZARD;
        }
        if (clazz == DocumentCustomField.class) {
            return CustomFieldNature.DOCUMENT;
        }
        if (clazz == RecordCustomField.class) {
            return CustomFieldNature.RECORD;
        }
        if (clazz == TransactionCustomField.class) {
            return CustomFieldNature.TRANSFER;
        }
        if (clazz == UserCustomField.class) {
            return CustomFieldNature.USER;
        }
        if (clazz == ContactInfoField.class) {
            return CustomFieldNature.CONTACT_INFO;
        }
        // Also reached when clazz is null, since null == X is always false. In that case the
        // message ends in "null" rather than a NullPointerException being thrown.
        throw new IllegalArgumentException("Unknown custom field class: " + clazz);
    }

    /**
     * Adds the default values of the given fields to the given entity, generically.
     */
    public <CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, V extends CustomFieldValue<CF, C, PV, O>, O extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> void addDefaultValues(O newObject, Collection<CF> customFields, Collection<V> customValues);

    /**
     * Adds length validation.
     */
    public void addLengthValidation(org.alnovel.impl.utils.validation.Property property, IntegerRange range);

    /**
     * Adds pattern validation.
     */
    public void addPatternValidation(org.alnovel.impl.utils.validation.Property property, String pattern);

    /**
     * Adds custom field value validation.<br/>
     * The validation kind depends on the custom field type.
     */
    public org.alnovel.impl.utils.validation.Property addValueValidation(Validator validator, CustomField<?, ?, ?> field, EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> entityPath, Map<String, ?> map);

    /**
     * Adds custom field value validation for a field whose possible values come from a {@link LoadValuesScriptFunction},
     * using the given field name.
     * <br/>
     * The validation kind depends on the custom field type.
     */
    public org.alnovel.impl.utils.validation.Property addValueValidation(Validator validator, CustomField<?, ?, ?> field, EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> entityPath, Map<String, ?> map, LoadValuesScriptFunction fieldPossibleValuesScript, String fieldName);

    /**
     * Adds custom field value validation, with a name given by the caller for the field.
     * The validation kind depends on the custom field type.
     */
    public org.alnovel.impl.utils.validation.Property addValueValidation(Validator validator, CustomField<?, ?, ?> field, EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> entityPath, Map<String, ?> map, String fieldName);

    /**
     * Same as {@link #addValueValidation(Validator, CustomField, EntityPathBase, Map)} but ignoring the required attribute.
     */
    public org.alnovel.impl.utils.validation.Property addValueValidationIgnoringRequired(Validator validator, CustomField<?, ?, ?> field, EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> entityPath, Map<String, ?> map);

    /**
     * Adds word size validation.
     */
    public void addWordSizeValidation(org.alnovel.impl.utils.validation.Property property, CustomField<?, ?, ?> field);

    /**
     * Builds a new field value from a query tuple result
     */
    public <CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, V extends CustomFieldValue<CF, C, PV, O>,  O extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> V buildFieldValue(CF field, Class<V> valueClass, QCustomFieldValue customFieldValuePath, Tuple tupl);

    /**
     * Clones the custom fields values from a template entity to a new created one.
     */
    public <CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, V extends CustomFieldValue<CF, C, PV, E>, E extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>>List<V> cloneCustomValuesData(E toEntity, Collection<V> fromValues);
    /**
     * Clones the custom fields values from a template entity to a new created one, filling in the model.
     */
    public <CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, V extends CustomFieldValue<CF, C, PV, E>, E extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> void cloneCustomValuesData(ModelWithCustomValues<CustomFieldValueDTO> toEntity, Collection<V> fromValues);

    /**
     * Fills the custom field details VO possible values based on a script
     */
    public void fillValuesFromScript(Class<? extends CustomField<?, ?, ?>> customFieldClass, LoadValuesScriptFunction script, Map<String, ?> vars, Collection<? extends CustomFieldDetailedVO> vos);

    /**
     * Fills the custom field details VO possible values based on a script, with the given strictness.
     */
    public void fillValuesFromScript(Class<? extends CustomField<?, ?, ?>> customFieldClass, LoadValuesScriptFunction script, Map<String, ?> vars, Collection<? extends CustomFieldDetailedVO> vos, boolean strict);

    /**
     * Formats a custom field value
     */
    public String format(FormatterImpl formatter, CustomField<?, ?, ?> field, Object value);
    
    /**
     * Returns the custom field entity from it's VO.
     */
    public CustomField<?, ?, ?> getCustomField(CustomFieldVO vo);

    /**
     * Returns the default value for a custom field
     */
    public Object getDefaultValue(CustomField<?, ?, ?> field);

    /**
     * Returns all the projection paths to retrieve the values for the given custom field
     */
    public Set<Path<?>> getProjectionPaths(CustomField<?, ?, ?> field, QCustomFieldValue root);

    /**
     * Returns the actual values for a custom field.
     */
    public Object getValue(CustomField<?, ?, ?> field, Object customValuesAttribute, boolean includeHiddenFields);
    
    /**
     * Returns the actual values for a custom field, using the given formatter.
     */
    public Object getValue(CustomField<?, ?, ?> field, Object customValuesAttribute, boolean includeHiddenFields, FormatterImpl formatter);

    /**
     * Returns the actual values for a search custom field.
     */
    public Object getValueForSearch(CustomField<?, ?, ?> field, Object customValuesFilterAttribute, boolean includeHiddenFields);

    /**
     * Returns the value class used for the field
     */
    public Class<?> getValueType(CustomField<?, ?, ?> customField);

    /**
     * Processes the given entity's custom values after it is saved
     */
    public void processAfterSave(EntityWithCustomValues<?, ?, ?, ?> obj);

    /**
     * Returns the predicate to filter by the given custom field value
     */
    public Predicate queryFilter(EntityPath<? extends CustomFieldValue<?, ?, ?, ?>> root, CustomField<?, ?, ?> field, CustomFieldValueForSearchDTO value);

    /**
     * Removes the given custom field value
     */
    public void remove(CustomFieldValue<?, ?, ?, ?> value);

    /**
     * Removes all custom field values of the given entity.
     */
    public void removeAll(EntityWithCustomValues<?, ?, ?, ?> object);
    
    /**
     * Resolves entities within the custom field values.
     */
    public <DTO extends CustomFieldValueDTO> List<DTO> resolveValues(Class<? extends CustomField<?, ?, ?>> fieldClass, Collection<DTO> originalValues);

    /**
     * Assigns the custom field value list of a user.
     */
    public void setCustomValues(BasicUser user, Collection<UserCustomField> allFields, Collection<UserCustomField> fields, Collection<UserCustomField> readonlyFields, Collection<UserCustomFieldValueDTO> values);

    /**
     * Assigns the custom field value list of an entity.
     */
    public <CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, V extends CustomFieldValue<CF, C, PV, E>,  E extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> void setCustomValues(E entity, Collection<CF> fields, Collection<CF> hiddenFields, Collection<? extends CustomFieldValueDTO> values);

    /**
     * Sets the default value to a custom field
     */
    public void setDefaultValue(CustomFieldDetailedVO vo, Object defaultValue);

    /**
     * Sets the default values for an entity
     */
    public <CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, V extends CustomFieldValue<CF, C, PV, O>,  O extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> void setDefaultValues(O newObject, Collection<CF> customFields);

    /**
     * Copies field data from value to the given custom field value object.
     */
    public void setModelValue(CustomField<?, ?, ?> field, Object value, ICustomFieldValue<?, ?, ?, ?> customFieldValueObj);

    /**
     * Sorts the given values by entity, and removes from values those with no corresponding entities in the list.
     */
    public void sortAndRemoveMissing(List<? extends CustomFieldValueDTO> values, List<? extends IEntity> entities);

    /**
     * Sorts the given value VO's by entity, and removes from values those with no corresponding entities in the list.
     */
    public void sortAndRemoveMissingFromVO(List<? extends CustomFieldValueVO> values, List<? extends IEntity> entities);

    /**
     * Converts the value list to a list of CustomFieldPossibleValue
     */
    public List<? extends CustomFieldPossibleValue<?, ?, ?>> toCustomFieldPossibleValues(CustomField<?, ?, ?> field, Collection<?> values);

    /**
     * Converts the value list to a list of SimpleEntity
     */
    public List<SimpleEntity> toLinkedEntityValues(CustomField<?, ?, ?> field, Collection<?> values);

    /**
     * Returns a string which can uniquely identify a field value
     */
    public String toReference(CustomField<?, ?, ?> field, Object value);

    /**
     * Converts the search values object from the given fields into a sorted collection of fields and values
     */
    public <CF extends CustomField<CF, ?, ?>> SortedMap<CF, Object> toSearchFiltersMap(Collection<CF> fields, Collection<? extends CustomFieldValueForSearchDTO> values, boolean clearEmpty);

    /**
     * Converts the values list from the given fields into a sorted collection of fields and values
     */
    public <CF extends CustomField<CF, ?, ?>> SortedMap<CF, Object> toValuesMap(Collection<CF> fields, Collection<? extends ICustomFieldValue<?, ?, ?, ?>> values, boolean clearEmpty);

    org.alnovel.impl.utils.validation.Property addValueValidationAsPropertyIgnoringRequired(Validator validator, CustomField<?, ?, ?> field, EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> qcf, Map<String, ?> bindings, org.alnovel.model.Property<?, ?> property);

    Set<CustomFieldValueForSearchDTO> resolveDefaultSearchValues(Collection<CustomFieldDetailedVO> fields);

    Object resolveReference(CustomField<?, ?, ?> field, String reference, boolean preserveIds, boolean parseFormattedValue, FormatterImpl formatter, String separator);

    <DTO extends CustomFieldValueDTO> void setDefaultValues(List<? extends CustomFieldDetailedVO> fields, ModelWithCustomValues<DTO> modelWithCustomValues, Function<CustomFieldDetailedVO, DTO> builder);

    /**
     * Same as {@link #setDefaultValues(List, ModelWithCustomValues, Function)}, building the missing
     * values as instances of the value DTO class the model declares for {@link ModelWithCustomValues}
     * (CustomFieldValueDTO when it declares none)
     */
    @SuppressWarnings("rawtypes")
    void setDefaultValues(List<? extends CustomFieldDetailedVO> fields, ModelWithCustomValues modelWithCustomValues);
}
