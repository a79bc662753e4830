package org.alnovel.impl.system;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.SetPath;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import org.apache.commons.lang3.reflect.TypeUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.DynamicFieldValue;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.ICustomFieldValueStoredFile;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.LinkedEntityTypeMapping;
import org.alnovel.entities.system.QCustomFieldValue;
import org.alnovel.entities.system.QDynamicFieldValue;
import org.alnovel.entities.system.TempFile;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductSystemRecordType;
import org.alnovel.entities.users.QProductUserRecordType;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.SystemRecord;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.RawFile;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.RecordServiceLocal;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.formatting.BigDecimalFormattable;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.CustomFieldPropertyAccess;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.impl.utils.validation.validations.RequiredValidation;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IEntity;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.transactions.HasTransactionNumber;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueVO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.fields.DynamicFieldValueVO;
import org.alnovel.model.system.fields.ICustomField;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.fields.IDynamicFieldValue;
import org.alnovel.model.system.fields.LinkedAdVO;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.LinkedEntityVO;
import org.alnovel.model.system.fields.LinkedRecordVO;
import org.alnovel.model.system.fields.LinkedTransactionVO;
import org.alnovel.model.system.fields.LinkedTransferVO;
import org.alnovel.model.system.fields.LinkedUserVO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.NewTempImageParams;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.fields.UserCustomFieldValueDTO;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DateWrapper;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.HasDisplay;
import org.alnovel.model.utils.IDatePeriod;
import org.alnovel.model.utils.IDecimalRange;
import org.alnovel.model.utils.IIntegerRange;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.Range;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.MethodHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.IDate;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.alnovel.utils.coercion.CoercionException;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose own fields hold only injected services and constants; data passed between
 * steps travels on the value objects themselves, through previousValue, the raw file and image
 * lists, skipRawData and the ALLOWED_DYNA_VALUES bean attribute.
 */
@Component
public class CustomFieldValueHandlerImpl extends BaseNetworkedHandlerImpl implements CustomFieldValueHandler {

    /**
     * Runs the field's validation script with object, field and value bound, then reads its
     * result. Boolean.FALSE becomes a generic invalid error, any CharSequence is used as the error
     * text, and every other result, including null and true, passes; for example a script
     * returning "too short" yields a text error with that message.
     */
    private class CustomScriptValidation implements PropertyValidation {
        @Override
        public ValidationError validate(final Object object, final Object context, final Object value) {
            // Values that RequiredValidation considers empty pass without running the script, so
            // emptiness is left to the required rule, when one was added, and the script only ever
            // sees actual values.
            if (!RequiredValidation.isValid(value)) {
                return null;
            }
            // The context is the CustomField the property was built for; it also supplies the
            // script and its parameters.
            final CustomField<?, ?, ?> field = (CustomField<?, ?, ?>) context;
            final Object result = customScriptService.newAccessor(field.getValidationScript(), field.getValidationScriptParameters())
                    .bind("object", object)
                    .bind("field", context)
                    .bind("value", value)
                    .run();
            if (Boolean.FALSE.equals(result)) {
                return ValidationErrors.invalid();
            } else if (result instanceof CharSequence) {
                return ValidationErrors.text(result.toString());
            }
            return null;
        }
    }

    /**
     * Checks dynamic selection values against the list that the field's load values script returns
     * for the given function and bindings. As a side effect it stores that list, keyed by each
     * option's value, on the custom value being validated, so that getValue can later resolve a
     * submitted key to the full option with its label instead of building a bare one.
     */
    private class DynamicValueValidation extends BasePropertyValidation {
        private Map<String, ?> bindings;
        private LoadValuesScriptFunction function;
        private CustomFieldPropertyAccess valuesPropertyAccess;

        /**
         * The bindings and function are the ones handed to doAddValueValidation; the property
         * access is the custom field property's own, used to reach the value object that receives
         * the allowed map.
         */
        public DynamicValueValidation(final Map<String, ?> bindings, final LoadValuesScriptFunction function, final CustomFieldPropertyAccess valuesPropertyAccess) {
            this.bindings = bindings;
            this.function = function;
            this.valuesPropertyAccess = valuesPropertyAccess;
        }

        @Override
        protected boolean isValid(final Object object, final Object context, final Object value) {
            final CustomField<?, ?, ?> field = (CustomField<?, ?, ?>) context;
            // Fields of other types pass without running any script.
            if (!field.getType().isDynamic()) {
                return true;
            }
            // getAllowedValues converts every entry of a dynamic field to a DynamicFieldValue,
            // which makes the cast below hold.
            final List<Object> allowedValues = getAllowedValues(field, function, bindings);
            // Keyed by each option's value; two options with the same value make Collectors.toMap
            // throw IllegalStateException, so the script's option values must be distinct.
            final Map<String, DynamicFieldValue> allowedValueMap = allowedValues
                    .stream()
                    .map(DynamicFieldValue.class::cast)
                    .collect(Collectors.toMap(DynamicFieldValue::getValue, Function.identity()));
            // Store the allowed values in the custom value, so they can be used when resolving it
            final ICustomFieldValue<?, ?, ?, ?> customValue = valuesPropertyAccess.findCustomValue(object);
            // The map is attached only when the custom value is a Bean, the type that carries
            // named attributes; otherwise the check below still runs without storing it.
            if (customValue instanceof Bean) {
                ((Bean) customValue).setAttribute(ALLOWED_DYNA_VALUES, allowedValueMap);
            }
            // IteratorUtils.getIterator yields a single value as a one-element iteration and walks
            // collections and arrays element by element, so both dynamic types share this check.
            // Each element is reduced to its key by toDynamicFieldValue; an empty submission
            // matches vacuously. For example keys {a, b} against options {a, c} fail because b is
            // missing.
            return CollectionHelper.asStream(IteratorUtils.getIterator(value))
                    .allMatch(e -> allowedValueMap.containsKey(toDynamicFieldValue(e).getValue()));
        }
    }

    /**
     * Rejects a value when another owner already stores the same value for the same field, by
     * querying the value table behind the Q-path given to the constructor.
     */
    private class UniqueValidation extends BasePropertyValidation {

        private EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> fv;

        public UniqueValidation(final EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> fv) {
            super(ValidationErrors.unique());
            this.fv = fv;
        }

        @Override
        protected boolean isValid(final Object object, final Object context, final Object value) {
            final CustomField<?, ?, ?> field = (CustomField<?, ?, ?>) context;
            // The owning field and owner paths are read reflectively by name, because the generic
            // path type does not expose subclass properties; every value Q-type used here must
            // have properties named field and owner.
            final EntityPathBase<?> base = (EntityPathBase<?>) MethodHelper.invoke(fv, "field");
            final DBQuery query = from(fv);
            // Restricts the query to rows of the field being validated.
            query.where(((EntityPathBase) base).eq(field));
            // Viewing the same path as QCustomFieldValue gives access to the typed value columns
            // shared by all value types.
            final QCustomFieldValue qfv = new QCustomFieldValue((Path<CustomFieldValue>) (Path<?>) fv);
            // Selection and boolean types are never checked and return before any lock is taken;
            // date, decimal and integer compare their typed column, and every other type compares
            // the string column.
            switch (field.getType()) {
                case SINGLE_SELECTION:
                case MULTI_SELECTION:
                case BOOLEAN:
                    return true;
                case DATE:
                    query.where(qfv.dateValue.eq((Date) value));
                    break;
                case DECIMAL:
                    query.where(qfv.decimalValue.eq((BigDecimal) value));
                    break;
                case INTEGER:
                    query.where(qfv.integerValue.eq((Integer) value));
                    break;
                default:
                    // Text compares case-insensitively, with the field's mask removed first, so
                    // the comparison uses the same unmasked form that setCustomFieldValue stores
                    // in the string column for STRING fields.
                    String strValue = value.toString();
                    // If there is a mask, use the rawValue (without any mask)
                    if (StringHelper.isNotBlank(field.getPattern())) {
                        strValue = MaskHelper.removeMask(field.getPattern(), strValue);
                    }
                    query.where(qfv.stringValue.equalsIgnoreCase(strValue));
                    break;
            }
            // The lock is taken after the query is built and before it runs, under a key made of
            // the field class simple name, the field id and the raw value, for example
            // UserCustomField_12_ABC, so concurrent validations of the same value on the same
            // field use the same lock key.
            final String lockName = field.getClass().getSimpleName() + "_" + field.getId() + "_" + value;
            lockHandler.lock(LockType.UNIQUE_VALIDATION.key(lockName));
            // Skip the current entity from the query
            final Long ownerId = object instanceof IEntity ? ((IEntity) object).getId() : null;
            // The owner's own row is excluded, so saving an entity again with its unchanged value
            // is not reported as a duplicate; a new owner without id excludes nothing.
            if (ownerId != null) {
                query.where(((NumberPath<Long>) FieldHelper.get((EntityPathBase<?>) MethodHelper.invoke(fv, "owner"), "id")).ne(ownerId));
            }
            // Owners that no longer count are skipped by owner kind: users whose status is REMOVED
            // or PURGED, advertisements with a deletion date, and external payments among
            // transactions.
            if (field instanceof UserCustomField) {
                query.where(((EnumPath<UserStatus>) FieldHelper.get((EntityPathBase<?>) MethodHelper.invoke(fv, "owner"), "status")).notIn(UserStatus.REMOVED, UserStatus.PURGED));
            } else if (field instanceof AdCustomField) {
                query.where(((DateTimePath<?>) FieldHelper.get((EntityPathBase<?>) MethodHelper.invoke(fv, "owner"), "deletedDate")).isNull());
            } else if (field instanceof TransactionCustomField) {
                // External payments are not considered on uniqueness validation
                query.where(((EntityPathBase) MethodHelper.invoke(fv, "owner")).instanceOf(ExternalPayment.class).not());
            }
            // Valid only when no other matching row exists.
            return !query.hasResults();
        }

    }

    /**
     * Checks a non-dynamic value against the list returned by the field's load values script;
     * fields without such a script, or whose script returns null, accept any value.
     */
    private class ValueAllowedByScriptValidation extends BasePropertyValidation {
        private Map<String, ?> bindings;
        private LoadValuesScriptFunction function;

        public ValueAllowedByScriptValidation(final Map<String, ?> bindings, final LoadValuesScriptFunction function) {
            this.bindings = bindings;
            this.function = function;
        }

        @Override
        protected boolean isValid(final Object object, final Object context, final Object value) {
            final CustomField<?, ?, ?> field = (CustomField<?, ?, ?>) context;
            // Exit if there is no list of values by script
            final CustomScript script = field.getLoadValuesScript();
            if (script == null) {
                return true;
            }
            final List<Object> allowedValues = getAllowedValues(field, function, bindings);
            // A null result from the script means there is no list of values to check against
            if (allowedValues == null) {
                return true;
            }
            // The submitted value is first normalized by getValue, so a string reference becomes
            // the same possible value, entity or number the allowed list holds and equals can
            // compare them.
            final Object fieldValue = getValue(field, value, false);
            // For multi selection each chosen value must be in the list and an empty selection
            // passes, leaving emptiness to the required rule; a single value must be contained
            // directly.
            if (field.getType() == CustomFieldType.MULTI_SELECTION) {
                final Collection<?> fieldValues = (Collection<?>) fieldValue;
                return CollectionHelper.isEmpty(fieldValues) || allowedValues.containsAll(fieldValues);
            } else {
                return allowedValues.contains(fieldValue);
            }
        }
    }

    /**
     * Possible values are sorted by category, then value
     */
    private static final Comparator<CustomFieldPossibleValue<?, ?, ?>> POSSIBLE_VALUES_COMPARATOR = Comparator.<CustomFieldPossibleValue<?, ?, ?>, NamedEntity> comparing(
            CustomFieldPossibleValue::getCategory, Comparator.nullsFirst(Comparator.naturalOrder())).thenComparing(CustomFieldPossibleValue::getValue);

    /**
     * Bean attribute name shared by DynamicValueValidation, which stores the allowed options under
     * it, and getValue, which reads them back from a CustomFieldValueDTO to resolve dynamic
     * references.
     */
    private static final String ALLOWED_DYNA_VALUES = "allowedDynaValues";

    /**
     * The separator prefixed with a backslash, so that String.split, which takes a regular
     * expression, matches the separator literally when range text is split into its two bounds.
     */
    private static final String VALUE_SEPARATOR_REGEX = "\\" + CustomFieldHelper.VALUE_SEPARATOR;

    /**
     * Collaborators are field-injected; recordService lists system records for linked record
     * fields without a script, and customScriptService runs both validation and load values
     * scripts.
     */
    @Autowired
    private RecordServiceLocal recordService;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private TempImageServiceLocal tempImageService;
    /**
     * Service for uploaded raw files: it saves and reads temporary files when values are cloned
     * and moves them to their stored place in persistStoredFiles.
     */
    @Autowired
    private RawFileServiceLocal tempFileService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private CustomFieldValueImageServiceLocal customFieldValueImageService;

    /**
     * Adds the length rule from an optional min/max pair: two bounds give a range, one bound a
     * one-sided rule. For example {3, null} adds minLength(3), {null, 50} adds maxLength(50), and
     * a null constraint adds nothing.
     */
    @Override
    public void addLengthValidation(final Property property, final IntegerRange lengthConstraint) {
        if (lengthConstraint == null) {
            return;
        }
        final Integer min = lengthConstraint.getMin();
        final Integer max = lengthConstraint.getMax();

        // A max of zero means no length rule at all, even when a min is set; for example {3, 0}
        // adds nothing.
        if ((max != null) && (max == 0)) {
            return;
        }
        if ((min != null) && (max != null)) {
            property.length(min, max);
        } else if (min != null) {
            property.minLength(min);
        } else if (max != null) {
            property.maxLength(max);
        }
    }

    /**
     * A non-blank pattern makes the property check the value as a mask; a blank or null pattern
     * adds no rule.
     */
    @Override
    public void addPatternValidation(final Property property, final String pattern) {
        if (StringHelper.isNotBlank(pattern)) {
            property.maskValue(pattern);
        }
    }

    /**
     * Delegates with a null fifth argument, so no script function is given and
     * doAddValueValidation falls back to the ENTITY function.
     */
    @Override
    public Property addValueValidation(final Validator validator, final CustomField<?, ?, ?> field,
                                       final EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> qcf, final Map<String, ?> bindings) {
        return addValueValidation(validator, field, qcf, bindings, null);
    }

    /**
     * The type string becomes the validation context, passed to validator.customField as the
     * property name when it is not null.
     */
    @Override
    public Property addValueValidation(final Validator validator, final CustomField<?, ?, ?> field,
                                       final EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> qcf, final Map<String, ?> bindings,
                                       final LoadValuesScriptFunction function, final String type) {
        return doAddValueValidation(validator, field, qcf, bindings, function, type, false);
    }

    /**
     * Uses the ENTITY script function, as opposed to FILTER, which fillValuesFromScript pairs with
     * search values.
     */
    @Override
    public Property addValueValidation(final Validator validator, final CustomField<?, ?, ?> field,
                                       final EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> qcf, final Map<String, ?> bindings, final String type) {
        return addValueValidation(validator, field, qcf, bindings, LoadValuesScriptFunction.ENTITY, type);
    }

    /**
     * The given model property is the context, so its toString names the property; the function
     * falls back to ENTITY and the required rule is kept.
     */
    public Property addValueValidationAsProperty(final Validator validator, final CustomField<?, ?, ?> field, final EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> qcf,
                                                 final Map<String, ?> bindings, final org.alnovel.model.Property<?, ?> property) {
        return doAddValueValidation(validator, field, qcf, bindings, null, property, false);
    }

    /**
     * Same as the property variant above but never adds the required rule, even for required
     * fields.
     */
    @Override
    public Property addValueValidationAsPropertyIgnoringRequired(final Validator validator, final CustomField<?, ?, ?> field, final EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> qcf,
                                                                 final Map<String, ?> bindings, final org.alnovel.model.Property<?, ?> property) {
        return doAddValueValidation(validator, field, qcf, bindings, null, property, true);
    }

    /**
     * Field-named property with the ENTITY function and no required rule; every other rule is
     * added as usual.
     */
    @Override
    public Property addValueValidationIgnoringRequired(final Validator validator,
                                                       final CustomField<?, ?, ?> field, final EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> qcf, final Map<String, ?> bindings) {
        return doAddValueValidation(validator, field, qcf, bindings, LoadValuesScriptFunction.ENTITY, null, true);
    }

    /**
     * Adds a maximum word size only when the field sets one.
     */
    public void addWordSizeValidation(final Property property, final CustomField<?, ?, ?> field) {
        final Integer maxWordSize = field.getMaxWordSize();
        if (maxWordSize != null) {
            property.maxWordSize(maxWordSize);
        }
    }

    /**
     * Builds a value from one row of a projection made with getProjectionPaths, whose paths must
     * match the columns read here. A null id means no value row was joined for this field and
     * gives null. Types for which isEnumerated or isBinary holds are loaded as full entities by
     * id; the others get a fresh instance holding only id, version, field and the single column of
     * the type.
     */
    @Override
    public <CF extends CustomField<CF, C, PV>,
            C extends CustomFieldPossibleValueCategory<CF, C, PV>,
            PV extends CustomFieldPossibleValue<CF, C, PV>,
            V extends CustomFieldValue<CF, C, PV, E>,
            E extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>>
    V buildFieldValue(final CF field, final Class<V> valueType, final QCustomFieldValue exp, final Tuple tuple) {
        final CustomFieldType type = field.getType();

        // Exit if the field was not set
        final Long id = tuple.get(exp.id);
        if (id == null) {
            return null;
        }
        if (type.isEnumerated() || type.isBinary()) {
            // Enumerated or binary values are fully loaded
            return find(valueType, id);

        } else {
            // Non enumerated values - only add the value itself
            final V value = ClassHelper.instantiate(valueType);
            // Id, version and field are written reflectively by their DTO property names on the
            // fresh instance.
            FieldHelper.set(value, EntityDTO.ID.getName(), id);
            FieldHelper.set(value, EntityDTO.VERSION.getName(), tuple.get(exp.version));
            FieldHelper.set(value, CustomFieldValueDTO.FIELD.getName(), field);
            switch (type) {
                case BOOLEAN:
                    value.setBooleanValue(tuple.get(exp.booleanValue));
                    break;
                case DATE:
                    value.setDateValue(DateWrapper.instance(tuple.get(exp.dateValue)));
                    break;
                case DECIMAL:
                    value.setDecimalValue(tuple.get(exp.decimalValue));
                    break;
                case INTEGER:
                    value.setIntegerValue(tuple.get(exp.integerValue));
                    break;
                case LINKED_ENTITY:
                    value.setLinkedEntityId(tuple.get(exp.linkedEntityId));
                    break;
                case STRING:
                case URL:
                    value.setStringValue((tuple.get(exp.stringValue)));
                    break;
                // Dynamic selection keeps the option value in the string column and its label in
                // the text column, the layout setCustomFieldValue writes and setModelValue reads.
                case DYNAMIC_SELECTION:
                    value.setStringValue((tuple.get(exp.stringValue)));
                    value.setTextValue((tuple.get(exp.textValue)));
                    break;
                case TEXT:
                    value.setTextValue(tuple.get(exp.textValue));
                    break;
                case RICH_TEXT:
                    value.setRichTextValue(tuple.get(exp.richTextValue));
                    break;
                default:
                    break;
            }
            return value;
        }
    }

    /**
     * Copies values onto another owner. Non-binary data is copied with conversionHandler.fill;
     * files and images are duplicated as new temporary uploads whose content is read from the
     * originals, so each copy owns separate files, which processAfterSave later moves into
     * storage.
     */
    public <CF extends CustomField<CF, C, PV>,
            C extends CustomFieldPossibleValueCategory<CF, C, PV>,
            PV extends CustomFieldPossibleValue<CF, C, PV>,
            V extends CustomFieldValue<CF, C, PV, E>,
            E extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>>
    List<V> cloneCustomValuesData(final E userCustomValues, final Collection<V> values) {
        final List<V> result = new ArrayList<>();
        // A null collection yields an empty list; each copy is a new instance of the original's
        // own class.
        CollectionHelper.orEmpty(values).forEach(v -> {
            final CustomFieldType customFieldType = v.getField().getType();
            final V customFieldValue = ClassHelper.instantiate((Class<V>) v.getClass());
            if (CustomFieldType.FILE == customFieldType) {
                final List<RawFile> newList = CollectionHelper.orEmpty(v.getFileValues()).stream()
                        .map(storedFile -> {
                            // The new temp file is saved for the field, given as a VO holding only
                            // id and nature, and then reloaded as a TempFile entity for the raw
                            // list.
                            RawFileVO vo = tempFileService.saveTemp(null, toCustomFieldVO(storedFile.getCustomFieldValue().getField()), storedFile.getName(), storedFile.getContentType(), tempFileService.readContent(storedFile.getId()));
                            return tempFileService.findAs(TempFile.class, vo.getId());
                        }).collect(Collectors.toList());
                // Everything except the stored file list is copied, so the copy never points at
                // the original's file rows; the new temporary files go into the raw list instead,
                // where persistStoredFiles picks them up.
                conversionHandler.fillExcluding(v, customFieldValue, CustomFieldValueDTO.FILE_VALUES);
                customFieldValue.setRawFiles(newList);
            } else if (CustomFieldType.IMAGE == customFieldType) {
                final List<Image> newList = CollectionHelper.orEmpty(v.getImageValues()).stream()
                        .map(storedFile -> {
                            NewTempImageParams newImage = new NewTempImageParams();
                            newImage.setCustomField(toCustomFieldVO(storedFile.getCustomFieldValue().getField()));
                            // Image content is read through the custom field image service by the
                            // original image's id, saved as a new temporary image and reloaded by
                            // its new id.
                            ImageVO vo = tempImageService.save(newImage, storedFile.getName(), customFieldValueImageService.readContent(storedFile.getId()), storedFile.getContentType());
                            return tempImageService.find(vo.getId());
                        }).collect(Collectors.toList());
                conversionHandler.fillExcluding(v, customFieldValue, CustomFieldValueDTO.IMAGE_VALUES);
                customFieldValue.setRawImages(newList);
            } else {
                conversionHandler.fill(v, customFieldValue);
            }
            // The owner may be null, as in the DTO overload below.
            customFieldValue.setOwner(userCustomValues);
            result.add(customFieldValue);
        });
        return result;
    }

    /**
     * Clones without an owner and puts the clones on the model as DTOs; file and image DTOs refer
     * to the new temporary uploads by id only, so the model refers to the copies rather than to
     * the original files.
     */
    @Override
    public <CF extends CustomField<CF, C, PV>,
            C extends CustomFieldPossibleValueCategory<CF, C, PV>,
            PV extends CustomFieldPossibleValue<CF, C, PV>,
            V extends CustomFieldValue<CF, C, PV, E>,
            E extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> void cloneCustomValuesData(ModelWithCustomValues<CustomFieldValueDTO> entityVO, Collection<V> values) {
        entityVO.setCustomValues(cloneCustomValuesData((E) null, values)
                .stream()
                .map(v -> {
                    CustomFieldValueDTO newValue = conversionHandler.convert(CustomFieldValueDTO.class, v);
                    if (v.getField().getType() == CustomFieldType.FILE) {
                        newValue.setFileValues(v.getRawFiles().stream()
                                .map(r -> new RawFileVO(r.getId()))
                                .collect(Collectors.toList()));
                    } else if (v.getField().getType() == CustomFieldType.IMAGE) {
                        newValue.setImageValues(v.getRawImages().stream()
                                .map(r -> new ImageVO(r.getId()))
                                .collect(Collectors.toList()));
                    }
                    return newValue;
                }).collect(Collectors.toList()));
    }

    /**
     * Shorthand with ignoreRequired false, so the function alone decides which fields run their
     * script.
     */
    @Override
    public void fillValuesFromScript(final Class<? extends CustomField<?, ?, ?>> fieldClass,
                                     final LoadValuesScriptFunction function, final Map<String, ?> bindings, final Collection<? extends CustomFieldDetailedVO> fields) {
        fillValuesFromScript(fieldClass, function, bindings, fields, false);
    }

    /**
     * Runs each field's load values script when it applies to the requested function and copies
     * the resulting options into the field VO, in the typed list matching its type, marking the VO
     * as having a values list. Enumerated fields are marked even without a script, since their
     * configured possible values already form a list.
     */
    @Override
    public void fillValuesFromScript(final Class<? extends CustomField<?, ?, ?>> fieldClass,
                                     final LoadValuesScriptFunction function, final Map<String, ?> bindings,
                                     final Collection<? extends CustomFieldDetailedVO> fieldVOs,
                                     final boolean ignoreRequired) {
        for (final CustomFieldDetailedVO vo : fieldVOs) {
            // The VO is converted to the field entity, which carries the script and the type
            // rules.
            final CustomField<?, ?, ?> field = conversionHandler.convert(fieldClass, vo);
            final CustomFieldType type = field.getType();
            // The conditional operator binds looser than ||, so the test reads (ENTITY or
            // ignoreRequired) ? canHaveLoadValuesScript : (FILTER and canHaveValuesOnSearch). For
            // example FILTER with ignoreRequired false depends on canHaveValuesOnSearch, while
            // FILTER with ignoreRequired true uses canHaveLoadValuesScript.
            boolean validFunction = function == LoadValuesScriptFunction.ENTITY || ignoreRequired ?
                    type.canHaveLoadValuesScript() : (function == LoadValuesScriptFunction.FILTER && type.canHaveValuesOnSearch());

            // Skip if the field has no values via script of the provided function

            if (!validFunction) {
                continue;
            }
            // Null means the field has no list: no script, or a script returning null; a linked
            // system record field without a script gets the records of its type instead.
            final List<Object> allowedValues = getAllowedValues(field, function, bindings);
            if (allowedValues != null) {
                // There is a list of values by script
                vo.setHasValuesList(true);
                // Set the values to the value object
                if (type.isDynamic()) {
                    // Each branch converts the list into the VO element type of the field type;
                    // string, integer and decimal lists are passed as they are, since
                    // getAllowedValues already converted their elements.
                    vo.setDynamicValues(conversionHandler.convertList(DynamicFieldValueVO.class, allowedValues));
                } else if (type.isEnumerated()) {
                    vo.setPossibleValues(conversionHandler.convertList(CustomFieldPossibleValueVO.class, allowedValues));
                } else if (type.isString()) {
                    vo.setStringValues(allowedValues);
                } else if (type == CustomFieldType.DATE) {
                    vo.setDateValues(conversionHandler.convertList(DateTime.class, allowedValues));
                } else if (type == CustomFieldType.INTEGER) {
                    vo.setIntegerValues(allowedValues);
                } else if (type == CustomFieldType.DECIMAL) {
                    vo.setDecimalValues(allowedValues);
                } else if (type == CustomFieldType.LINKED_ENTITY) {
                    // Linked entity options go to the list of the linked type; a linked type not
                    // listed leaves the VO without options although hasValuesList is already set.
                    switch (field.getLinkedEntityType()) {
                        case USER:
                            vo.setUserValues(conversionHandler.convertList(UserVO.class, allowedValues));
                            break;
                        case ADVERTISEMENT:
                            vo.setAdValues(conversionHandler.convertList(BasicAdVO.class, allowedValues));
                            break;
                        case RECORD:
                            vo.setRecordValues(conversionHandler.convertList(RecordVO.class, allowedValues));
                            break;
                        case TRANSACTION:
                            vo.setTransactionValues(conversionHandler.convertList(TransactionVO.class, allowedValues));
                            break;
                        case TRANSFER:
                            vo.setTransferValues(conversionHandler.convertList(TransferVO.class, allowedValues));
                            break;
                        default:
                            break;
                    }
                }
            } else if (type.isEnumerated()) {
                // There is a list of possible values, but not from script
                vo.setHasValuesList(true);
            }
        }
    }

    /**
     * Formats a value for display. Null gives an empty string. Multi-valued selections format each
     * element, sort the texts and join them with a comma and a space, so {Red, Blue} shows as
     * Blue, Red. Dates at midnight in the configured time zone show as a date only, other times
     * with the time. Decimals use the field's digits, 2 when unset, and every other type uses the
     * formatter's general handling.
     */
    @Override
    public String format(final FormatterImpl formatter, final CustomField<?, ?, ?> field, final Object value) {
        if (value == null) {
            return "";
        }
        final CustomFieldType type = field.getType();
        switch (type) {
            // Multiple values are formatted and sorted
            case MULTI_SELECTION:
            case DYNAMIC_MULTI_SELECTION:
                // A single value given for a multi-valued field is formatted on its own.
                if (value instanceof Collection<?>) {
                    return ((Collection<?>) value).stream()
                            .map(formatter::format)
                            .sorted()
                            .collect(Collectors.joining(", "));
                } else {
                    return formatter.format(value);
                }
            case DATE:
                final Date date = conversionHandler.convert(Date.class, value);
                final ZonedDateTime dateTime = DateHelper.toZonedDateTime(date, getSessionData().getConfiguration().getTimeZone());
                // Only hour, minute and second are tested, so a value at 00:00:00 with a fraction
                // of a second still shows as a plain date.
                if (dateTime.getHour() == 0 && dateTime.getMinute() == 0 && dateTime.getSecond() == 0) {
                    return formatter.formatAsDate(date);
                } else {
                    return formatter.format(date);
                }
            case DECIMAL:
                // For example with the digits unset, 3.456 is formatted with 2 decimal places.
                final int decimalDigits = ObjectHelper.defaultValue(field.getDecimalDigits(), 2);
                return formatter.format(CoercionHelper.coerce(BigDecimal.class, value), decimalDigits);
            default:
                // Fall to the general formatting handling
                return formatter.format(value);
        }
    }

    /**
     * Null gives null; a VO that is invalid or has no nature raises EntityNotFoundException,
     * because the nature alone picks the concrete field class to convert to.
     */
    @Override
    public CustomField<?, ?, ?> getCustomField(final CustomFieldVO vo) {
        if (vo == null) {
            return null;
        }
        if (!ModelHelper.isValid(vo) || vo.getNature() == null) {
            throw new EntityNotFoundException(CustomField.class);
        }
        final Class<? extends CustomField<?, ?, ?>> fieldClass = (Class<? extends CustomField<?, ?, ?>>) CustomFieldValueHandler.getCustomFieldClass(vo.getNature());
        return conversionHandler.convert(fieldClass, vo);
    }

    /**
     * Default value for a new entity value, read from the field configuration. Selections use the
     * possible values flagged as default: the first of them for single selection, all of them as a
     * set for multi selection. A date field set to default to today gets the current moment at
     * call time. Linked, dynamic, file and image types give null, and an unlisted type raises
     * IllegalStateException.
     */
    @Override
    public Object getDefaultValue(final CustomField<?, ?, ?> field) {
        final Object value;
        switch (field.getType()) {
            case SINGLE_SELECTION:
            case MULTI_SELECTION:
                final Set<CustomFieldPossibleValue> defaultValues = CollectionHelper.orEmpty(field.getPossibleValues()).stream()
                        .filter(CustomFieldPossibleValue::isDefaultValue).collect(Collectors.toSet());
                final boolean single = field.getType() == CustomFieldType.SINGLE_SELECTION;
                value = single ? CollectionHelper.first(defaultValues) : defaultValues;
                break;
            case BOOLEAN:
                value = field.getDefaultBooleanValue();
                break;
            case DATE:
                value = field.isDefaultDateToday() ? new Date() : field.getDefaultDateValue();
                break;
            case DECIMAL:
                value = field.getDefaultDecimalValue();
                break;
            case INTEGER:
                value = field.getDefaultIntegerValue();
                break;
            case RICH_TEXT:
                value = field.getDefaultRichTextValue();
                break;
            case STRING:
            case URL:
                value = field.getDefaultStringValue();
                break;
            case TEXT:
                value = field.getDefaultTextValue();
                break;
            // Default values are not supported in these types
            case LINKED_ENTITY:
            case DYNAMIC_SELECTION:
            case DYNAMIC_MULTI_SELECTION:
            case FILE:
            case IMAGE:
                value = null;
                break;
            default:
                throw new IllegalStateException("Unhandled field type for default value: " + field.getType());
        }
        return value;
    }

    /**
     * Columns to select when reading one field's value in a projection: id and version every time,
     * plus the value column of the type. Types falling to the default add nothing beyond id and
     * version, and dynamic selection adds both the string and text columns for option value and
     * label.
     */
    @Override
    public Set<Path<?>> getProjectionPaths(final CustomField<?, ?, ?> field, final QCustomFieldValue exp) {
        final Set<Path<?>> projections = new HashSet<>();
        projections.add(exp.id);
        projections.add(exp.version);
        switch (field.getType()) {
            case BOOLEAN:
                projections.add(exp.booleanValue);
                break;
            case DATE:
                projections.add(exp.dateValue);
                break;
            case DECIMAL:
                projections.add(exp.decimalValue);
                break;
            case INTEGER:
                projections.add(exp.integerValue);
                break;
            case LINKED_ENTITY:
                projections.add(exp.linkedEntityId);
                break;
            case STRING:
            case URL:
                projections.add(exp.stringValue);
                break;
            case DYNAMIC_SELECTION:
                projections.add(exp.stringValue);
                projections.add(exp.textValue);
                break;
            case TEXT:
                projections.add(exp.textValue);
                break;
            case RICH_TEXT:
                projections.add(exp.richTextValue);
                break;
            default:
                break;
        }
        return projections;
    }

    /**
     * Normalizes without a formatter; see the four-argument variant.
     */
    @Override
    public Object getValue(final CustomField<?, ?, ?> field, final Object value, final boolean preserveBlank) {
        return getValue(field, value, preserveBlank, null);
    }

    /**
     * Normalizes any accepted input into the typed value of the field: Boolean, Date, rounded
     * BigDecimal, Integer, a possible value or a sorted set of them, DynamicFieldValue or a set of
     * them, a linked entity, a file or image list, or a string. Strings, and every value of a
     * string type, go through doResolveReference with ids unmasked and preserveBlank passed as its
     * parseFormattedValue flag; other inputs are coerced or converted per type below.
     */
    @Override
    public Object getValue(final CustomField<?, ?, ?> field, final Object object, final boolean preserveBlank, final FormatterImpl formatter) {
        final CustomFieldType type = field.getType();

        // Get first non-blank value of a collection / array
        Object value = object;
        Map<String, DynamicFieldValue> dynaValueMap = null;
        // Single-valued types take the first element of an iterable or array, so a list [a, b] for
        // a single selection is read as a alone and an empty array as null; multi-valued types
        // keep the whole collection.
        if (!type.hasMultipleValues()) {
            if (value instanceof Iterable<?>) {
                value = CollectionHelper.first(((Iterable<?>) value));
            } else if (value instanceof Object[]) {
                final Object[] array = (Object[]) value;
                value = array.length == 0 ? null : array[0];
            }
        }

        // If it's custom field value vo, extract the reference
        if (value instanceof CustomFieldValueDTO) {
            // A DTO carrying a reference string is read from that string instead of its typed
            // properties; the allowed dynamic options, when DynamicValueValidation stored them on
            // this DTO, come along to resolve it.
            final CustomFieldValueDTO valueVO = (CustomFieldValueDTO) value;
            final String reference = valueVO.getReferenceValue();
            dynaValueMap = (Map<String, DynamicFieldValue>) valueVO.getAttribute(ALLOWED_DYNA_VALUES);
            if (reference != null) {
                value = reference;
            }
        }

        // For a persistent custom value, a non-null raw file or image list, which
        // setCustomFieldValue fills and processAfterSave clears, wins over the stored files and is
        // returned as it is, without the type check of getFileValues.
        if (value instanceof ICustomFieldValue<?, ?, ?, ?>) {
            if (value instanceof CustomFieldValue<?, ?, ?, ?>) {
                // If the value returns a non null raw files or raw images use it
                final CustomFieldValue<?, ?, ?, ?> customFieldValue = (CustomFieldValue<?, ?, ?, ?>) value;
                if (field.getType() == CustomFieldType.FILE) {
                    final List<RawFile> list = customFieldValue.getRawFiles();
                    if (list != null) {
                        return list;
                    }
                } else if (field.getType() == CustomFieldType.IMAGE) {
                    final List<Image> list = customFieldValue.getRawImages();
                    if (list != null) {
                        return list;
                    }
                }
            }
            // Any other custom value, entity or model, is reduced to the content of the field's
            // type by CustomFieldHelper.getCustomFieldValue.
            value = CustomFieldHelper.getCustomFieldValue(type, (ICustomFieldValue<?, ?, ?, ?>) value);
        }

        // Return null on blank or null values
        if (value == null) {
            return null;
        } else if (value instanceof CharSequence || type.isString()) {
            return doResolveReference(field, value.toString(), true, preserveBlank, formatter, null, dynaValueMap);
        }

        // Convert the value to match the type they should represent
        final Class<? extends CustomFieldPossibleValue> possibleValuesType = field.getPossibleValueClass();
        switch (type) {
            // Non-Boolean values are coerced to the primitive boolean type.
            case BOOLEAN:
                // A boolean value - convert to Boolean
                return value instanceof Boolean ? value : CoercionHelper.coerce(Boolean.TYPE, value);

            case DATE:
                // A date value - convert to Date / Calendar
                return value instanceof Date ? value : conversionHandler.convert(Date.class, value);

            case DECIMAL:
                // A decimal value - convert to BigDecimal and apply the rounding
                BigDecimal decimalValue;
                if (value instanceof BigDecimal) {
                    decimalValue = (BigDecimal) value;
                } else {
                    decimalValue = CoercionHelper.coerce(BigDecimal.class, value);
                }
                // Rounded to the field's decimal digits, 2 when unset, so 12.3456 comes back with
                // two decimal places.
                return applyDecimalDigits(field, decimalValue);

            // Numbers keep only their int part, so 3.9 becomes 3; other values are coerced to
            // Integer.
            case INTEGER:
                // A number value - take the int value
                return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : CoercionHelper.coerce(Integer.class, value);

            case MULTI_SELECTION:
                // Multi selection - a collection of possible values
                final Collection<CustomFieldPossibleValue<?, ?, ?>> possibleValues = new TreeSet<>(POSSIBLE_VALUES_COMPARATOR);
                final Iterator<?> iterator = IteratorUtils.getIterator(value);
                while (iterator.hasNext()) {
                    final Object possibleValue = iterator.next();
                    // Instances of the field's possible value class are kept; anything else, such
                    // as an id or internal name, is resolved by toPossibleValue, which raises
                    // EntityNotFoundException for a value of another field.
                    possibleValues.add(possibleValuesType.isInstance(possibleValue) ? (CustomFieldPossibleValue) possibleValue : toPossibleValue(field, possibleValue));
                }
                return possibleValues;

            case SINGLE_SELECTION:
                // Single selection - a single possible value
                return possibleValuesType.isInstance(value) ? (CustomFieldPossibleValue<?, ?, ?>) value : toPossibleValue(field, value);

            case DYNAMIC_SELECTION:
                // Dynamic selection - convert to a dynamic field value
                return toDynamicFieldValue(value);

            case LINKED_ENTITY:
                // Linked entity
                final Class<? extends SimpleEntity> linkedEntityType = getEntityType(field.getLinkedEntityType());
                // Values already of the linked entity class pass; others are resolved by
                // toLinkedEntity with id unmasking, and a link that does not resolve gives null.
                return linkedEntityType.isInstance(value) ? value : toLinkedEntity(field.getLinkedEntityType(), value, true);

            case RICH_TEXT:
            case STRING:
            case URL:
            case TEXT:
                // Should never get here since they are always returned above
                throw new IllegalStateException();

            case DYNAMIC_MULTI_SELECTION:
                // Each element becomes a DynamicFieldValue; sorted() without a comparator requires
                // them to be Comparable, and the stream is then collected into a set.
                return CollectionHelper.asStream(IteratorUtils.getIterator(value))
                        .map(this::toDynamicFieldValue).sorted().collect(Collectors.toSet());
            case FILE:
                // Files and images are converted element by element and must be either stored
                // custom field files or temporary uploads, otherwise EntityNotFoundException is
                // raised.
                return getFileValues(field, value);
            case IMAGE:
                return getImageValues(field, value);
            default:
                throw new IllegalStateException("Unhandled custom field type: " + type + " when getting the value of " + field);
        }
    }

    /**
     * Turns search input into the form queryFilter expects: a DatePeriod, DecimalRange or
     * IntegerRange, a Boolean, a set of possible values or linked entities, or of their ids when
     * resolveReferences is true, a set of dynamic keys or labels, or a string. Empty results
     * become null, meaning no filter, and file and image fields never yield a search value.
     */
    @Override
    public Object getValueForSearch(final CustomField<?, ?, ?> field, final Object obj, final boolean resolveReferences) {
        Object value = obj;
        final CustomFieldType type = field.getType();

        // Unwrap the value if required
        if (value instanceof BaseValueForSearchDTO) {
            // A search DTO is reduced to the first non-empty of its search properties, whichever
            // one the caller filled.
            value = ModelHelper.getFirstNonEmpty((BaseValueForSearchDTO) value, SEARCH_PROPERTIES);
        }
        if (value == null) {
            // All searches on custom fields can be optionally empty
            return null;
        }

        switch (type) {
            // A date search becomes a period: a given period keeps its bounds, a single Date or
            // IDate is both begin and end, and text is split into begin and end at the value
            // separator.
            case DATE:
                IDate begin = null;
                IDate end = null;
                if (value instanceof IDatePeriod) {
                    final IDatePeriod period = (IDatePeriod) value;
                    begin = period.getBegin();
                    end = period.getEnd();
                } else if (value instanceof Date) {
                    begin = end = DateWrapper.instance((Date) value);
                } else if (value instanceof IDate) {
                    begin = end = (IDate) value;
                } else {
                    final String[] split = value.toString().split(VALUE_SEPARATOR_REGEX);
                    // String.split drops trailing empty strings, so text holding a begin followed
                    // only by the separator, or a begin without any separator, gives a period open
                    // at the end.
                    if (split != null && split.length > 0) {
                        // Each text bound is read with DateTime.parse; a period with neither bound
                        // becomes null below.
                        begin = DateTime.parse(split[0]);
                    }
                    if (split != null && split.length > 1) {
                        end = DateTime.parse(split[1]);
                    }
                }
                // Wrap in date period
                value = begin == null && end == null ? null : new DatePeriod(conversionHandler.toDate(begin), conversionHandler.toDate(end));
                break;
            case BOOLEAN:
                // Non-Boolean input is coerced to the primitive boolean type.
                value = value instanceof Boolean ? value : CoercionHelper.coerce(Boolean.TYPE, value);
                break;
            case LINKED_ENTITY:
                // Convert each value to its entity, or to its id when resolving references
                if (value instanceof CharSequence) {
                    // Text is split at the separator with each part trimmed, so several linked
                    // references can be searched at once.
                    value = StringHelper.splitTrimming(value.toString(), CustomFieldHelper.VALUE_SEPARATOR);
                }
                // Each part is resolved by toLinkedEntity with id unmasking; with
                // resolveReferences only the entity id is kept. Duplicates collapse in the set,
                // and an empty set means no filter.
                final Collection<?> values = CollectionHelper.asStream(IteratorUtils.getIterator(value))
                        .map(o -> resolveReferences ? SimpleEntity.id(toLinkedEntity(field.getLinkedEntityType(), o, true)) : toLinkedEntity(field.getLinkedEntityType(), o, true))
                        .collect(Collectors.toSet());
                value = values.isEmpty() ? null : values;
                break;
            case DYNAMIC_SELECTION:
            case DYNAMIC_MULTI_SELECTION:
                if (value instanceof CharSequence) {
                    final String toString = value.toString();
                    // locatorText extracts the text portion of a dynamic reference; when it
                    // differs from the whole string, the input also held an id portion and only
                    // the trimmed text is returned, which queryFilter then matches against the
                    // label column.
                    final String locatorText = ModelHelper.locatorText(toString);
                    // In the dynamic selection or multi, the value may contain the id portion - which is not needed
                    // in searches. When this happen return only the text portion
                    if (!toString.equals(locatorText)) {
                        return StringHelper.trimToNull(locatorText);
                    }
                    // Otherwise the text is split at the separator into trimmed keys.
                    value = StringHelper.splitTrimming(toString, CustomFieldHelper.VALUE_SEPARATOR);
                }
                final Collection<?> dynamicValues = CollectionHelper.asStream(IteratorUtils.getIterator(value))
                        .map(m -> {
                            if (m instanceof DynamicFieldValueVO) {
                                // Model values give their key when resolving references and their
                                // label otherwise; maps are read under the same property names;
                                // plain values are trimmed and blank ones dropped.
                                return resolveReferences ? ((DynamicFieldValueVO) m).getValue() : ((DynamicFieldValueVO) m).getLabel();
                            } else if (m instanceof Map) {
                                return ((Map<?, ?>) m).get(resolveReferences ? DynamicFieldValueVO.VALUE.getName() : DynamicFieldValueVO.LABEL.getName());
                            } else {
                                return StringHelper.trimToNull(m);
                            }
                        })
                        .filter(Objects::nonNull)
                        .collect(Collectors.toSet());
                value = dynamicValues.isEmpty() ? null : dynamicValues;
                break;
            // Selection searches accept one or several values, with text split at the value
            // separator.
            case MULTI_SELECTION:
            case SINGLE_SELECTION:
                // Split a string by the value separator
                if (value instanceof CharSequence) {
                    value = StringHelper.split(value.toString(), CustomFieldHelper.VALUE_SEPARATOR);
                }
                // Conversion from possible values is done to avoid names, etc be present
                final Collection<?> ids = CollectionHelper.asStream(IteratorUtils.getIterator(value))
                        .map(o -> resolveReferences ? toPossibleValue(field, o).getId() : toPossibleValue(field, o))
                        .collect(Collectors.toSet());
                // Each part is resolved by toPossibleValue, which raises EntityNotFoundException
                // for another field's value; with resolveReferences only ids are kept, which is
                // what queryFilter reads. An empty set means no filter.
                value = ids.isEmpty() ? null : ids;
                break;
            case DECIMAL:
                BigDecimal min = null;
                BigDecimal max = null;
                // A decimal search becomes a range: a given range keeps its bounds, a number is
                // both min and max, and text is split at the separator, so 10 followed by the
                // separator and 20 gives min 10 and max 20.
                if (value instanceof IDecimalRange) {
                    final IDecimalRange range = (IDecimalRange) value;
                    min = range.getMin();
                    max = range.getMax();
                } else if (value instanceof Number) {
                    min = max = CoercionHelper.coerce(BigDecimal.class, value);
                } else {
                    // Text bounds are coerced to BigDecimal; a missing bound stays open, and each
                    // bound is rounded to the field's decimal digits when the range is built.
                    final String[] split = value.toString().split(VALUE_SEPARATOR_REGEX);
                    if (split != null && split.length > 0) {
                        min = CoercionHelper.coerce(BigDecimal.class, split[0]);
                    }
                    if (split != null && split.length > 1) {
                        max = CoercionHelper.coerce(BigDecimal.class, split[1]);
                    }
                }
                // Wrap in decimal range
                value = min == null && max == null ? null : new DecimalRange(applyDecimalDigits(field, min), applyDecimalDigits(field, max));
                break;
            case FILE:
            case IMAGE:
                // not supported in search values
                value = null;
                break;
            // Integer searches follow the same scheme with IntegerRange; a number keeps only its
            // int part, so 4.7 searches from 4 to 4.
            case INTEGER:
                Integer minInt = null;
                Integer maxInt = null;
                if (value instanceof IIntegerRange) {
                    final IIntegerRange range = (IIntegerRange) value;
                    minInt = range.getMin();
                    maxInt = range.getMax();
                } else if (value instanceof Number) {
                    minInt = maxInt = ((Number) value).intValue();
                } else {
                    final String[] split = value.toString().split(VALUE_SEPARATOR_REGEX);
                    if (split != null && split.length > 0) {
                        minInt = CoercionHelper.coerce(Integer.class, split[0]);
                    }
                    if (split != null && split.length > 1) {
                        maxInt = CoercionHelper.coerce(Integer.class, split[1]);
                    }
                }
                // Wrap in integer range
                value = minInt == null && maxInt == null ? null : new IntegerRange(minInt, maxInt);
                break;
            // String fields with a pattern lose the mask when references are resolved, since the
            // string column holds unmasked text; otherwise, and for the other text types, control
            // falls through to plain toString.
            case STRING:
                // Remove the mask when resolving references
                if (resolveReferences && StringHelper.isNotBlank(field.getPattern())) {
                    return StringHelper.trimToNull(MaskHelper.removeMask(field.getPattern(), value.toString()));
                }
            case RICH_TEXT:
            case URL:
            case TEXT:
                // Just convert to string
                value = value.toString();
                break;
            default:
                throw new IllegalStateException("Unhandled custom field type: " + type + " when getting the value of " + field);
        }
        return value;
    }

    /**
     * Java type a value of the field takes, used by getAllowedValues to convert script results:
     * the base possible value class for both selection types, DynamicFieldValue for both dynamic
     * ones, the entity class of the linked type, String for text types, and the raw file or image
     * class for binary ones.
     */
    public Class<?> getValueType(final CustomField<?, ?, ?> field) {
        Class<?> type = null;
        switch (field.getType()) {
            case BOOLEAN:
                type = Boolean.class;
                break;
            case DATE:
                type = Date.class;
                break;
            case DECIMAL:
                type = BigDecimal.class;
                break;
            case INTEGER:
                type = Integer.class;
                break;
            case LINKED_ENTITY:
                type = getEntityType(field.getLinkedEntityType());
                break;
            case MULTI_SELECTION:
                type = CustomFieldPossibleValue.class;
                break;
            case SINGLE_SELECTION:
                type = CustomFieldPossibleValue.class;
                break;
            case DYNAMIC_SELECTION:
                type = DynamicFieldValue.class;
                break;
            case DYNAMIC_MULTI_SELECTION:
                type = DynamicFieldValue.class;
                break;
            case RICH_TEXT:
            case STRING:
            case URL:
                type = String.class;
                break;
            case TEXT:
                type = String.class;
                break;
            case FILE:
                type = RawFile.class;
                break;
            case IMAGE:
                type = Image.class;
                break;
            default:
                throw new IllegalStateException("Unhandled field type: " + field.getType());
        }
        return type;
    }

    /**
     * Values marked skipRawData by doSetCustomValues, those whose value the caller could not
     * change, are left alone; the rest get their pending files or images stored. It must follow
     * setCustomFieldValue, which fills the raw lists and previous value read here.
     */
    @Override
    public void processAfterSave(final EntityWithCustomValues<?, ?, ?, ?> owner) {
        CollectionHelper.orEmpty(owner.getCustomValues()).stream()
                .filter(val -> !val.isSkipRawData())
                .forEach(this::processAfterSave);
    }

    /**
     * Builds the QueryDSL predicate for one field's search filter, or null when the filter is
     * empty or the type takes no condition. The input is normalized by getValueForSearch with
     * references resolved, so selections arrive as id sets, linked entities as id sets and dynamic
     * fields as key sets or a label text.
     */
    @Override
    public Predicate queryFilter(final EntityPath<? extends CustomFieldValue<?, ?, ?, ?>> exp, final CustomField<?, ?, ?> field, final CustomFieldValueForSearchDTO filter) {
        // Get the base custom field value path
        final QCustomFieldValue cf = (QCustomFieldValue) FieldHelper.get(exp, "_super");

        final Object untypedValue = getValueForSearch(field, filter, true);
        if (untypedValue == null) {
            return null;
        }

        switch (field.getType()) {
            case SINGLE_SELECTION:
            case MULTI_SELECTION:
                // Ids are matched against the field's own possible values, so ids of other fields
                // and unknown ids are dropped.
                final Set<Long> ids = (Set<Long>) untypedValue;
                // Resolve the possible value entities
                final Set<CustomFieldPossibleValue> possibleValues = CollectionHelper.orEmpty(field.getPossibleValues()).stream().filter(pv -> ids.contains(pv.getId())).collect(Collectors.toSet());
                // When multi selection field - return all possible predicates
                if (field.getType() == CustomFieldType.MULTI_SELECTION) {
                    //  Check multiple options of the enumerated search values value
                    final SetPath<Object, EntityPathBase<Object>> cfs = (SetPath<Object, EntityPathBase<Object>>) FieldHelper.get(exp, PropertyHelper.getPropertyName(QUserCustomFieldValue.userCustomFieldValue.enumeratedValues));
                    // Multi selection matches an owner holding any of the chosen values, so
                    // searching for Red and Blue finds a value holding Blue and Green.
                    final BooleanBuilder predicates = new BooleanBuilder();
                    for (final CustomFieldPossibleValue pv : possibleValues) {
                        predicates.or(cfs.contains(pv));
                    }
                    return predicates;
                } else {
                    // The property names come from the user value Q-type but are looked up on the
                    // given path, so every value Q-type must use the same names for its enumerated
                    // properties.
                    EntityPathBase<?> cfsv = (EntityPathBase<?>) MethodHelper.invoke(exp, PropertyHelper.getPropertyName(QUserCustomFieldValue.userCustomFieldValue.enumeratedValue()));
                    return ((EntityPathBase) cfsv).in(possibleValues);
                }
            case BOOLEAN:
                return cf.booleanValue.eq((Boolean) untypedValue);
            case DATE:
                // Dates, decimals and integers use the period and range helpers of the path types,
                // fed with the bounds built by getValueForSearch.
                return cf.dateValue.period((DatePeriod) untypedValue);
            case DECIMAL:
                return cf.decimalValue.range((DecimalRange) untypedValue);
            case INTEGER:
                return cf.integerValue.range((IntegerRange) untypedValue);
            case LINKED_ENTITY:
                final Collection<Long> eids = (Collection<Long>) untypedValue;
                // Linked entities compare the stored id column with the resolved ids.
                return cf.linkedEntityId.in(eids);
            case STRING:
                // Exact or partial match, both ignoring case
                if (field.getValueMatch() == ValueMatch.EXACT) {
                    return cf.stringValue.equalsIgnoreCase((String) untypedValue);
                } else {
                    return cf.stringValue.containsIgnoreCase((String) untypedValue);
                }
            case DYNAMIC_SELECTION:
                // A set of keys is matched case-insensitively against the option value column by
                // lowercasing both sides; a single text, the label portion left by
                // getValueForSearch, is a partial match on the label column.
                if (untypedValue instanceof Collection) {
                    // The given values are lowercased too
                    return cf.stringValue.toLowerCase().in(((Collection<String>) untypedValue).stream()
                            .map(String::toLowerCase).collect(Collectors.toSet()));
                } else {
                    return cf.textValue.containsIgnoreCase((String) untypedValue);
                }
            case URL:
                // URL is always matched partially, ignoring case
                return cf.stringValue.containsIgnoreCase((String) untypedValue);
            case TEXT:
                return cf.textValue.containsIgnoreCase((String) untypedValue);
            case RICH_TEXT:
                return cf.richTextValue.containsIgnoreCase((String) untypedValue);
            case DYNAMIC_MULTI_SELECTION:
                if (untypedValue instanceof Collection) {
                    // Keys are trimmed, blank ones dropped and the rest lowercased, then matched
                    // against the keys of the value's dynamic value collection; any() makes one
                    // matching element enough.
                    final Set<String> values = ((Collection<String>) untypedValue).stream()
                            .map(StringHelper::trimToNull).filter(Objects::nonNull)
                            .map(String::toLowerCase)
                            .collect(Collectors.toSet());
                    final SetPath<Object, EntityPathBase<Object>> list = (SetPath<Object, EntityPathBase<Object>>)
                            FieldHelper.get(exp, PropertyHelper.getPropertyName(QUserCustomFieldValue.userCustomFieldValue.dynamicValues));
                    final QDynamicFieldValue subExpression = (QDynamicFieldValue) (Object) list.any();
                    return subExpression.value.toLowerCase().in(values);
                } else {
                    // A single text searches the text column, where setCustomFieldValue keeps all
                    // chosen options joined by line breaks.
                    return cf.textValue.containsIgnoreCase((String) untypedValue);
                }
            // Files and images add no condition.
            case FILE:
            case IMAGE:
                return null;
            default:
                throw new IllegalStateException("Unhandled custom field type: " + field.getType());
        }
    }

    /**
     * Removes a value together with its stored files; see doRemove.
     */
    @Override
    public void remove(final CustomFieldValue<?, ?, ?, ?> cf) {
        doRemove(cf, true);
    }

    /**
     * Removes each custom value of the entity; a null collection is treated as empty.
     */
    @Override
    public void removeAll(final EntityWithCustomValues<?, ?, ?, ?> entity) {
        CollectionHelper.orEmpty(entity.getCustomValues()).forEach(this::remove);
    }

    /**
     * Builds initial search filters from configuration: for each enumerated field, one filter
     * holding the possible values flagged as default on search. Non-enumerated fields and fields
     * without such values add nothing.
     */
    @Override
    public Set<CustomFieldValueForSearchDTO> resolveDefaultSearchValues(Collection<CustomFieldDetailedVO> fields) {
        final Set<CustomFieldValueForSearchDTO> result = new HashSet<>();
        CollectionHelper.orEmpty(fields).forEach(field -> {
            if (field.getType().isEnumerated()) {
                final Set<CustomFieldPossibleValueVO> possibleValues = field.getPossibleValues().stream()
                        .filter(CustomFieldPossibleValueVO::isDefaultOnSearch)
                        .collect(Collectors.toSet());
                if (CollectionHelper.isNotEmpty(possibleValues)) {
                    final CustomFieldValueForSearchDTO filter = new CustomFieldValueForSearchDTO();
                    filter.setField(field);
                    filter.setEnumeratedValues(possibleValues);
                    result.add(filter);
                }
            }
        });
        return result;
    }

    /**
     * Parses a reference string for the field; no allowed dynamic options are given, so dynamic
     * references become bare options built from the text.
     */
    @Override
    public Object resolveReference(final CustomField<?, ?, ?> field, final String reference,
                                   final boolean preserveIds, final boolean parseFormattedValue, final FormatterImpl formatter, final String separator) {
        return doResolveReference(field, reference, preserveIds, parseFormattedValue, formatter, separator, null);
    }

    /**
     * Resolves the field of each DTO, normalizes its value with getValue and writes it back in
     * typed form with setModelValue, which also clears the reference string. The result follows
     * the fields' natural order through a TreeMap, so a second DTO for the same field replaces the
     * first. A null collection gives null.
     */
    @Override
    public <DTO extends CustomFieldValueDTO> List<DTO> resolveValues(final Class<? extends CustomField<?, ?, ?>> cfClass, final Collection<DTO> values) {
        if (values == null) {
            return null;
        }
        // Resolve the custom fields and sort the values according to their fields
        final SortedMap<CustomField<?, ?, ?>, DTO> map = new TreeMap<>();
        for (final DTO value : values) {
            CustomField<?, ?, ?> field = null;
            try {
                // An unknown field raises EntityNotFoundException; when it concerns the requested
                // field class and the DTO names an internal name, the error is reported by that
                // name instead of by id.
                field = conversionHandler.convert(cfClass, value.getField());
            } catch (final EntityNotFoundException e) {
                if (cfClass.getSimpleName().equals(e.getEntityType())) {
                    // Report the internal name instead of the id, when given
                    final String internalName = value.getField().getInternalName();
                    if (StringHelper.isNotBlank(internalName)) {
                        e.setId(null);
                        e.setKey(internalName);
                    }
                }
                throw e;
            }
            setModelValue(field, getValue(field, value, false), value);
            map.put(field, value);
        }
        return new ArrayList<>(map.values());
    }

    /**
     * User variant: privateFields are the fields whose visibility the caller may change.
     */
    @Override
    public void setCustomValues(final BasicUser user, final Collection<UserCustomField> allFields, final Collection<UserCustomField> editableFields,
                                final Collection<UserCustomField> privateFields, final Collection<UserCustomFieldValueDTO> values) {
        doSetCustomValues(user, allFields, editableFields, privateFields, values);
    }

    /**
     * Generic variant without private fields, so visibility is never copied from the DTOs.
     */
    @Override
    public <CF extends CustomField<CF, C, PV>,
            C extends CustomFieldPossibleValueCategory<CF, C, PV>,
            PV extends CustomFieldPossibleValue<CF, C, PV>,
            V extends CustomFieldValue<CF, C, PV, E>,
            E extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> void setCustomValues(final E entity,
                                                                                                final Collection<CF> allFields, final Collection<CF> editableFields, final Collection<? extends CustomFieldValueDTO> values) {
        doSetCustomValues(entity, allFields, editableFields, null, values);
    }

    /**
     * Writes a default into a field VO, the inverse of the VO-based getDefaultValue: selections
     * and dynamic options are flagged, other types set their typed default. A linked default is
     * kept only for user links; other linked types are ignored.
     */
    @Override
    public void setDefaultValue(final CustomFieldDetailedVO field, final Object value) {
        switch (field.getType()) {
            case SINGLE_SELECTION:
                // Each possible value is flagged when it matches the given value by entity id, by
                // Long id or by unqualified internal name, and unflagged otherwise.
                CollectionHelper.orEmpty(field.getPossibleValues()).forEach(pv -> pv.setDefaultValue(isSamePossibleValue(pv, value)));
                break;
            case MULTI_SELECTION:
                // The given value may be a single item or a collection; a possible value is
                // flagged when any element matches it.
                CollectionHelper.orEmpty(field.getPossibleValues()).forEach(pv -> pv.setDefaultValue(CollectionHelper.asStream(IteratorUtils.getIterator(value))
                        .anyMatch(pv2 -> isSamePossibleValue(pv, pv2))));
                break;
            case BOOLEAN:
                // Only Boolean.TRUE gives true; null and every other value give false.
                field.setDefaultBooleanValue(Boolean.TRUE.equals(value));
                break;
            case DATE:
                field.setDefaultDateValue(conversionHandler.convert(DateTime.class, value));
                break;
            case DECIMAL:
                field.setDefaultDecimalValue(conversionHandler.convert(BigDecimal.class, value));
                break;
            case INTEGER:
                field.setDefaultIntegerValue(conversionHandler.convert(Integer.class, value));
                break;
            case DYNAMIC_SELECTION:
                // The given value must equal the option key itself; each option is flagged or
                // unflagged accordingly.
                CollectionHelper.orEmpty(field.getDynamicValues()).forEach(dfv -> dfv.setDefaultValue(
                        value != null && value.equals(dfv.getValue())));
                break;
            case LINKED_ENTITY:
                if (field.getLinkedEntityType() == LinkedEntityType.USER) {
                    final User user;
                    if (value instanceof BasicUser) {
                        user = ((BasicUser) value).getUser();
                    } else {
                        final UserVO userVO;
                        // A number is taken as a user id, text is parsed as a VO reference and
                        // anything else is converted; the result goes through the User entity and
                        // back to a VO, so the default holds the VO of the actual user.
                        if (value instanceof Number) {
                            userVO = new UserVO(((Number) value).longValue());
                        } else if (value instanceof CharSequence) {
                            userVO = ModelHelper.voFromString(UserVO.class, value.toString());
                        } else {
                            userVO = conversionHandler.convert(UserVO.class, value);
                        }
                        user = conversionHandler.convert(User.class, userVO);
                    }
                    field.setDefaultUserValue(conversionHandler.convert(UserVO.class, user));
                }
                break;
            case RICH_TEXT:
                field.setDefaultRichTextValue(value == null ? null : value.toString());
                break;
            case STRING:
            case URL:
                field.setDefaultStringValue(value == null ? null : value.toString());
                break;
            case TEXT:
                field.setDefaultTextValue(value == null ? null : value.toString());
                break;
            case DYNAMIC_MULTI_SELECTION:
                CollectionHelper.orEmpty(field.getDynamicValues()).forEach(dfv -> dfv.setDefaultValue(CollectionHelper.asStream(IteratorUtils.getIterator(value))
                        .anyMatch(dfv2 -> isSameDynamicValue(dfv, dfv2))));
                break;
        }
    }

    /**
     * Gives the model one value per field, in the order of the fields: an existing value is kept
     * and a missing one is made by the builder and filled with the field's default; values whose
     * field is not listed are dropped. For example fields [A, B] with a value only for B become
     * [default of A, existing B].
     */
    @Override
    public <DTO extends CustomFieldValueDTO> void setDefaultValues(final List<? extends CustomFieldDetailedVO> fields, final ModelWithCustomValues<DTO> modelWithCustomValues, final Function<CustomFieldDetailedVO, DTO> builder) {
        // Existing values are keyed by their field and matched to the field VOs by equals; two
        // existing values for the same field make Collectors.toMap throw IllegalStateException.
        final Map<Object, DTO> map = CollectionHelper.orEmpty(modelWithCustomValues.getCustomValues()).stream()
                .collect(Collectors.toMap(ICustomFieldValue::getField, t -> t));
        final List<DTO> list = fields.stream().map(f -> {
            // The supplier runs only when no value exists, so the builder is never called for kept
            // values.
            return ObjectHelper.defaultValue(
                    map.get(f),
                    () -> CustomFieldHelper.setCustomFieldValue(builder.apply(f), getDefaultValue(f)));
        }).collect(Collectors.toList());
        modelWithCustomValues.setCustomValues(list);
    }

    /**
     * Finds the DTO class that the model's class binds to the type parameter of
     * ModelWithCustomValues and makes new values of that class. For example a model declared with
     * UserCustomFieldValueDTO gets instances of it; when the binding cannot be resolved, or is not
     * a CustomFieldValueDTO, the base DTO class is used.
     */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setDefaultValues(final List<? extends CustomFieldDetailedVO> fields, final ModelWithCustomValues modelWithCustomValues) {
        // The value class is the type argument the model's class gives to ModelWithCustomValues
        final Map<TypeVariable<?>, Type> typeArguments = TypeUtils.getTypeArguments(modelWithCustomValues.getClass(), ModelWithCustomValues.class);
        // TypeUtils.getTypeArguments returns null when the class is not assignable to the
        // interface; a null map or a missing entry gives a null type here.
        final Type valueType = typeArguments == null ? null : typeArguments.get(ModelWithCustomValues.class.getTypeParameters()[0]);
        // getRawType with a null assigning type returns null for an unresolved type variable,
        // which also falls back to the base class.
        final Class<?> rawValueType = valueType == null ? null : TypeUtils.getRawType(valueType, null);
        final Class<? extends CustomFieldValueDTO> valueClass = rawValueType != null && CustomFieldValueDTO.class.isAssignableFrom(rawValueType)
                ? (Class<? extends CustomFieldValueDTO>) rawValueType
                : CustomFieldValueDTO.class;
        setDefaultValues(fields, (ModelWithCustomValues<CustomFieldValueDTO>) modelWithCustomValues, f -> {
            final CustomFieldValueDTO dto = ClassHelper.instantiate(valueClass);
            dto.setField(f);
            return dto;
        });
    }

    /**
     * Adds defaults directly to the entity's own custom value collection.
     */
    @Override
    public <CF extends CustomField<CF, C, PV>,
            C extends CustomFieldPossibleValueCategory<CF, C, PV>,
            PV extends CustomFieldPossibleValue<CF, C, PV>,
            V extends CustomFieldValue<CF, C, PV, O>,
            O extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> void setDefaultValues(final O entity,
                                                                                                 final Collection<CF> fields) {
        addDefaultValues(entity, fields, entity.getCustomValues());
    }

    /**
     * Adds to the given values, as values of the given entity, a value holding the default of every
     * given field that has no value among them yet. Existing values are never overwritten.
     */
    @Override
    public <CF extends CustomField<CF, C, PV>,
            C extends CustomFieldPossibleValueCategory<CF, C, PV>,
            PV extends CustomFieldPossibleValue<CF, C, PV>,
            V extends CustomFieldValue<CF, C, PV, O>,
            O extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>> void addDefaultValues(final O entity,
                                                                                                 final Collection<CF> fields, final Collection<V> customValues) {
        for (final CF field : fields) {
            // A field that already has a value is skipped, even when that value is empty.
            if (CustomFieldHelper.findValue(field, customValues) == null) {
                final Object defaultValue = getDefaultValue(field);
                // The new value gets its field and the entity as owner before the default is set.
                final V value = instantiateValue(field, entity);
                // The default is set with the sanitizer ignored, so configured text is stored
                // without tag escaping; setCustomFieldValue also records the empty previous value
                // and turns a null boolean default into false.
                setCustomFieldValue(value, defaultValue, true);

                // Apply the default visibility of user fields
                if (field instanceof UserCustomField) {
                    final UserCustomField realField = (UserCustomField) field;
                    final UserCustomFieldValue realValue = (UserCustomFieldValue) (Object) value;
                    realValue.setHidden(realField.getDefaultVisibility() == FieldVisibility.HIDDEN);
                }
                // The collection passed in is changed in place and must accept additions.
                customValues.add(value);
            }
        }
    }

    /**
     * Writes a normalized value into a model value, the reverse of getValue: the field VO is set
     * first, then the property of the field's type. Only CustomFieldValueVO and
     * CustomFieldValueDTO are handled; any other implementation raises IllegalStateException.
     */
    @Override
    public void setModelValue(final CustomField<?, ?, ?> field, final Object val, final ICustomFieldValue<?, ?, ?, ?> modelValue) {
        // Set the custom field
        if (modelValue instanceof CustomFieldValueVO) {
            ((CustomFieldValueVO) modelValue).setField(conversionHandler.convert(CustomFieldVO.class, field));
        } else if (modelValue instanceof CustomFieldValueDTO) {
            ((CustomFieldValueDTO) modelValue).setField(conversionHandler.convert(CustomFieldVO.class, field));
        } else {
            throw new IllegalStateException("Unhandled ICustomFieldValue implementation: " + modelValue.getClass());
        }
        // Following the field's type, set the appropriated modelValue
        switch (field.getType()) {
            case BOOLEAN:
                // Consider null as false
                modelValue.setBooleanValue(Boolean.TRUE.equals(val));
                break;
            case DATE:
                // Dates are converted to DateTime for the model.
                modelValue.setDateValue(conversionHandler.convert(DateTime.class, val));
                break;
            case DECIMAL:
                // Decimals and integers are cast directly, so callers must pass the types getValue
                // produces.
                modelValue.setDecimalValue((BigDecimal) val);
                break;
            case INTEGER:
                modelValue.setIntegerValue((Integer) val);
                break;
            case LINKED_ENTITY:
                // Entities become linked entity VOs through toLinkedEntityVO, which decides
                // between full details and a display name only; linked VOs pass through.
                modelValue.setLinkedEntityValue(val instanceof LinkedEntityVO ? (LinkedEntityVO<?>) val :
                        toLinkedEntityVO(field.getLinkedEntityType(), (SimpleEntity) val));
                break;
            case MULTI_SELECTION:
                // Selected values are sorted by their natural order before conversion; the stream
                // is consumed once by whichever model branch applies.
                final Stream<CustomFieldPossibleValueVO> list = CollectionHelper.asStream(IteratorUtils.getIterator(val))
                        .sorted().map(conversionHandler.convertingFunction(CustomFieldPossibleValueVO.class));
                if (modelValue instanceof CustomFieldValueDTO) {
                    ((CustomFieldValueDTO) modelValue).setEnumeratedValues(list.collect(Collectors.toList()));
                } else if (modelValue instanceof CustomFieldValueVO) {
                    ((CustomFieldValueVO) modelValue).setEnumeratedValues(list.collect(Collectors.toList()));
                }
                break;
            case SINGLE_SELECTION:
                final CustomFieldPossibleValueVO pv = conversionHandler.convert(CustomFieldPossibleValueVO.class, val);
                if (modelValue instanceof CustomFieldValueDTO) {
                    ((CustomFieldValueDTO) modelValue).setEnumeratedValue(pv);
                } else if (modelValue instanceof CustomFieldValueVO) {
                    ((CustomFieldValueVO) modelValue).setEnumeratedValue(pv);
                }
                break;
            case DYNAMIC_SELECTION:
                // The option value goes to the string property and its label to the text property,
                // the same layout used for storage.
                final IDynamicFieldValue dynaValue = (IDynamicFieldValue) val;
                modelValue.setStringValue(dynaValue == null ? null : dynaValue.getValue());
                modelValue.setTextValue(dynaValue == null ? null : dynaValue.getLabel());
                break;
            case DYNAMIC_MULTI_SELECTION:
                final Stream<DynamicFieldValueVO> dynaStream = CollectionHelper.asStream(IteratorUtils.getIterator(val))
                        .sorted().map(conversionHandler.convertingFunction(DynamicFieldValueVO.class));
                if (modelValue instanceof CustomFieldValueDTO) {
                    ((CustomFieldValueDTO) modelValue).setDynamicValues(dynaStream.collect(Collectors.toList()));
                } else if (modelValue instanceof CustomFieldValueVO) {
                    ((CustomFieldValueVO) modelValue).setDynamicValues(dynaStream.collect(Collectors.toList()));
                }
                break;
            case RICH_TEXT:
                // Replace unknown tags by links
                final String richText = richTextHandler.replaceTagsByUrls(StringHelper.trimToNull(val));
                modelValue.setRichTextValue(richText);
                break;
            case STRING:
            case URL:
                Object text = val;
                // String and URL values with a pattern are shown masked; isSorted false makes a
                // value that does not fit the mask pass through unchanged instead of raising an
                // error.
                if (StringHelper.isNotBlank(field.getPattern())) {
                    text = applyAndValidateMask(field.getPattern(), StringHelper.trimToNull(text), false);
                }
                // Blank text becomes null.
                modelValue.setStringValue(StringHelper.trimToNull(text));
                break;
            case TEXT:
                modelValue.setTextValue(StringHelper.trimToNull(val));
                break;
            case FILE:
                // File and image values are converted element by element to their VOs.
                final List<RawFileVO> nr = CollectionHelper.asStream(IteratorUtils.getIterator(val))
                        .map(conversionHandler.convertingFunction(RawFileVO.class)).collect(Collectors.toList());
                if (modelValue instanceof CustomFieldValueDTO) {
                    ((CustomFieldValueDTO) modelValue).setFileValues(nr);
                } else if (modelValue instanceof CustomFieldValueVO) {
                    ((CustomFieldValueVO) modelValue).setFileValues(nr);
                }
                break;
            case IMAGE:
                final List<ImageVO> ir = CollectionHelper.asStream(IteratorUtils.getIterator(val))
                        .map(conversionHandler.convertingFunction(ImageVO.class)).collect(Collectors.toList());
                if (modelValue instanceof CustomFieldValueDTO) {
                    ((CustomFieldValueDTO) modelValue).setImageValues(ir);
                } else if (modelValue instanceof CustomFieldValueVO) {
                    ((CustomFieldValueVO) modelValue).setImageValues(ir);
                }
                break;
            default:
                break;
        }
        // The reference string is cleared so that a later getValue reads the typed properties just
        // set rather than the old reference.
        if (modelValue instanceof CustomFieldValueDTO) {
            ((CustomFieldValueDTO) modelValue).setReferenceValue(null);
        }
    }

    /**
     * Drops values whose field id is not among the given fields and orders the rest by their
     * field's position. For example fields with ids [7, 3] and values for fields [3, 9, 7] leave
     * the values for [7, 3].
     */
    @Override
    public void sortAndRemoveMissing(final List<? extends CustomFieldValueDTO> values, final List<? extends IEntity> fields) {
        doSortAndRemoveMissingFromVO(values, fields, o -> o.getField().getId());
    }

    @Override
    public void sortAndRemoveMissingFromVO(final List<? extends CustomFieldValueVO> values, final List<? extends IEntity> fields) {
        doSortAndRemoveMissingFromVO(values, fields, o -> o.getField().getId());
    }

    /**
     * Resolves each element with toCustomFieldPossibleValue; non-enumerated fields give an empty
     * list, and null elements map to null entries.
     */
    public List<? extends CustomFieldPossibleValue<?, ?, ?>> toCustomFieldPossibleValues(final CustomField<?, ?, ?> field, final Collection<?> values) {
        if (!field.getType().isEnumerated()) {
            return Collections.emptyList();
        }
        return CollectionHelper.orEmpty(values).stream().map(p -> toCustomFieldPossibleValue(field, p)).collect(Collectors.toList());
    }

    /**
     * Resolves each element with toLinkedEntity, unmasking ids; links that do not resolve become
     * null entries. A field without linked type, or a null collection, gives an empty list.
     */
    public List<SimpleEntity> toLinkedEntityValues(final CustomField<?, ?, ?> field, final Collection<?> values) {
        final LinkedEntityType linkedEntityType = field.getLinkedEntityType();
        if (linkedEntityType == null || values == null) {
            return Collections.emptyList();
        }
        return values.stream().map(p -> toLinkedEntity(linkedEntityType, p, true)).collect(Collectors.toList());
    }

    /**
     * Builds the reference string of a value, the text form that doResolveReference reads back.
     * Null and the empty string give null. Entities and possible values are written by internal
     * name when set and by masked id otherwise, several joined by the value separator; dynamic
     * selection writes the option value, followed by the separator and label when a label exists.
     */
    @Override
    public String toReference(final CustomField<?, ?, ?> field, final Object object) {
        if (object == null || "".equals(object)) {
            return null;
        }
        final CustomFieldValueVO valueVO = new CustomFieldValueVO();
        valueVO.setField(conversionHandler.convert(CustomFieldVO.class, field));
        switch (field.getType()) {
            case BOOLEAN:
                // True for Boolean.TRUE or for text that Boolean.parseBoolean reads as true
                // ignoring case, so "TRUE" gives "true" and "yes" gives "false".
                return String.valueOf(Boolean.TRUE.equals(object) || Boolean.parseBoolean(StringHelper.trimToNull(object)));
            case DATE:
                // Dates, decimals and integers are converted to their type and written in its
                // string form, trimmed to null.
                return StringHelper.trimToNull(conversionHandler.convert(DateTime.class, object));
            case DECIMAL:
                return StringHelper.trimToNull(conversionHandler.convert(BigDecimal.class, object));
            case INTEGER:
                return StringHelper.trimToNull(conversionHandler.convert(Integer.class, object));
            case LINKED_ENTITY:
                return internalNameOrIdAsReference(object);
            case MULTI_SELECTION:
            case SINGLE_SELECTION:
                // Elements with neither internal name nor id are dropped, so possible values with
                // internal names a and b give a and b joined by the separator.
                return CollectionHelper.asStream(IteratorUtils.getIterator(object))
                        .map(this::internalNameOrIdAsReference)
                        .filter(Objects::nonNull)
                        .collect(Collectors.joining(CustomFieldHelper.VALUE_SEPARATOR));
            case DYNAMIC_SELECTION:
                final DynamicFieldValue dynaValue = conversionHandler.convert(DynamicFieldValue.class, object);
                return dynaValue.getLabel() == null ? dynaValue.getValue() : dynaValue.getValue() + CustomFieldHelper.VALUE_SEPARATOR + dynaValue.getLabel();
            case DYNAMIC_MULTI_SELECTION:
                // Format each dynamic value
                final FormatterImpl formatter = getFormatter();
                // Each dynamic option is converted to a VO and formatted; doResolveReference
                // splits this text back and, without allowed options, uses each part as both key
                // and label.
                return CollectionHelper.asStream(IteratorUtils.getIterator(object))
                        .map(conversionHandler.convertingFunction(DynamicFieldValueVO.class))
                        .map(formatter::format)
                        .collect(Collectors.joining(CustomFieldHelper.VALUE_SEPARATOR));
            case FILE:
            case IMAGE:
                return CollectionHelper.asStream(IteratorUtils.getIterator(object))
                        .map(this::internalNameOrIdAsReference)
                        .filter(Objects::nonNull)
                        .collect(Collectors.joining(CustomFieldHelper.VALUE_SEPARATOR));
            case TEXT:
            case RICH_TEXT:
            case STRING:
            case URL:
                // Text types are trimmed to null.
                return StringHelper.trimToNull(object);
            default:
                // Unhandled types give null.
                return null;
        }
    }

    /**
     * Matches each search value to one of the given fields, by id when the value's field has one
     * and by unqualified internal name otherwise, and stores the normalized search value under
     * that field. Values of unknown fields and empty results are skipped. The map follows the
     * fields' natural order, and a later value for the same field replaces an earlier one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <CF extends CustomField<CF, ?, ?>> SortedMap<CF, Object> toSearchFiltersMap(final Collection<CF> fields, final Collection<? extends CustomFieldValueForSearchDTO> values, final boolean preserveIds) {
        final TreeMap<CF, Object> result = new TreeMap<>();
        if (values != null) {
            for (final CustomFieldValueForSearchDTO item : values) {
                final ICustomField itemField = item.getField();
                Optional<CF> field = Optional.empty();
                if (itemField.getId() != null) {
                    // Calling equals on the given fields' ids requires every given field to have
                    // an id.
                    field = fields.stream().filter(f -> f.getId().equals(itemField.getId())).findAny();
                } else {
                    final String internalName = ModelHelper.unqualifyInternalName(itemField);
                    if (StringHelper.isNotBlank(internalName)) {
                        field = fields.stream().filter(f -> internalName.equals(f.getInternalName())).findAny();
                    }
                }
                field.ifPresent(f -> {
                    final Object value = getValueForSearch(f, item, preserveIds);
                    if (ObjectHelper.isNotEmpty(value)) {
                        result.put(f, value);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Same matching as toSearchFiltersMap, but each value is normalized with getValue, so the map
     * holds typed values rather than search ranges.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <CF extends CustomField<CF, ?, ?>> SortedMap<CF, Object> toValuesMap(final Collection<CF> fields, final Collection<? extends ICustomFieldValue<?, ?, ?, ?>> values, final boolean preserveIds) {
        final TreeMap<CF, Object> result = new TreeMap<>();
        if (values != null) {
            for (final ICustomFieldValue<?, ?, ?, ?> item : values) {
                final ICustomField itemField = item.getField();
                Optional<CF> field = Optional.empty();
                if (itemField.getId() != null) {
                    field = fields.stream().filter(f -> f.getId().equals(itemField.getId())).findAny();
                } else {
                    final String internalName = ModelHelper.unqualifyInternalName(itemField);
                    if (StringHelper.isNotBlank(internalName)) {
                        field = fields.stream().filter(f -> internalName.equals(f.getInternalName())).findAny();
                    }
                }
                field.ifPresent(f -> {
                    final Object value = getValue(f, item, preserveIds);
                    if (ObjectHelper.isNotEmpty(value)) {
                        result.put(f, value);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Apply the field mask value on the provided string
     */
    private String applyAndValidateMask(final String pattern, final String stringValue, final boolean isSorted) {
        // Returns the value with the mask applied. When the mask helper rejects it with
        // IllegalArgumentException, isSorted decides: true raises CoercionException, false returns
        // the value unchanged.
        try {
            return MaskHelper.applyAndValidateMask(pattern, stringValue);
        } catch (final IllegalArgumentException e) {
            if (isSorted) {
                throw new CoercionException(stringValue);
            } else {
                return stringValue;
            }
        }
    }

    /**
     * Null-safe rounding to the field's decimal digits, 2 when unset.
     */
    private BigDecimal applyDecimalDigits(final CustomField<?, ?, ?> field, final BigDecimal value) {
        if (value == null) {
            return null;
        }

        final int decimalDigits = ObjectHelper.defaultValue(field.getDecimalDigits(), 2);
        return BigDecimalHelper.round(value, decimalDigits);
    }

    /**
     * Checks if the given file is from the same owner, otherwise raises an exception
     */
    private <F extends ICustomFieldValueStoredFile> F checkOwner(final CustomFieldValue value, final F storedFile) {
        // A file not yet attached, or attached to this same value, passes; one attached to another
        // value raises a ValidationException under the field's internal name, with the file id
        // passed through the id mask.
        if (storedFile.getCustomFieldValue() != null && !value.equals(storedFile.getCustomFieldValue())) {
            final ValidationResult validationResult = new ValidationResult();
            final Long id = applicationHandler.getIdMask().apply(storedFile.getId());
            final String error = message(GeneralKeys.Errors.FILE_ALREADY_IN_USE, id);
            validationResult.addCustomFieldError(value.getField().getInternalName(), error);
            throw new ValidationException(validationResult);
        }
        return storedFile;
    }

    /**
     * Every file must be an instance of at least one of the classes, otherwise
     * EntityNotFoundException is raised naming the first class and the file's id; for example a
     * stored image given as a file value fails both file classes. A null collection passes.
     */
    @SuppressWarnings("unchecked")
    private void checkType(final Collection<? extends StoredFile> files, final Class<? extends StoredFile>... fileClasses) {
        for (final StoredFile file : CollectionHelper.orEmpty(files)) {
            if (!Stream.of(fileClasses).anyMatch(c -> c.isInstance(file))) {
                throw new EntityNotFoundException(fileClasses[0], file.getId());
            }
        }
    }

    /**
     * Registers the rules of one custom field on the validator and returns the property. Order:
     * required unless ignored, the type rules, the load values list for non-dynamic fields,
     * uniqueness when a value path is given, length, mask and word size, and the validation script
     * last. A null function falls back to ENTITY, and a non-null context names the property by its
     * toString.
     */
    private Property doAddValueValidation(final Validator validator, final CustomField<?, ?, ?> propertyModel,
                                          final EntityPathBase<? extends CustomFieldValue<?, ?, ?, ?>> qcf, final Map<String, ?> bindings,
                                          LoadValuesScriptFunction function, final Object context, final boolean ignoreRequired) {
        if (function == null) {
            function = LoadValuesScriptFunction.ENTITY;
        }
        final Property property;
        if (context == null) {
            property = validator.customField(propertyModel, customFieldValueHandler);
        } else {
            property = validator.customField(propertyModel, context.toString(), customFieldValueHandler);
        }
        if (propertyModel.isRequired() && !ignoreRequired) {
            property.required();
        }
        switch (propertyModel.getType()) {
            case DATE:
                property.date();
                break;
            case DECIMAL:
                final DecimalRange valueRange = propertyModel.getDecimalValueRange();
                if (valueRange != null) {
                    // Range bounds are wrapped with the field's decimal digits so they carry the
                    // field's precision when shown.
                    property.between(
                            valueRange.getMin() == null ? null : new BigDecimalFormattable(valueRange.getMin(), propertyModel.getDecimalDigits()),
                            valueRange.getMax() == null ? null : new BigDecimalFormattable(valueRange.getMax(), propertyModel.getDecimalDigits()));
                }
                break;
            case INTEGER:
                // The integer range is passed as a raw Range.
                property.between((Range) propertyModel.getIntegerValueRange());
                break;
            case LINKED_ENTITY:
                property.entity(LinkedEntityTypeMapping.getEntityType(propertyModel.getLinkedEntityType()),
                        (entity, target, value) -> {
                            // When the field restricts links to one record type, a linked record
                            // of another type is rejected; the value is cast to Record, so this
                            // relies on the field linking records whenever a record type is set.
                            if (propertyModel.getLinkedEntityRecordType() != null) {
                                if (!propertyModel.getLinkedEntityRecordType().equals(((Record) value).getType())) {
                                    return new ValidationError(GeneralKeys.Errors.INVALID_LINKED_RECORD_TYPE, propertyModel.getLinkedEntityRecordType());
                                }
                            }
                            return null;
                        });
                break;
            case URL:
                // URLs must be well formed and at most 1000 characters, before the field's own
                // length rule is added below.
                property.url().maxLength(1000);
                break;
            case DYNAMIC_SELECTION:
            case DYNAMIC_MULTI_SELECTION:
                // The property access is cast to reach the custom value on which
                // DynamicValueValidation stores the allowed options.
                property.add(new DynamicValueValidation(bindings, function, (CustomFieldPropertyAccess) property.getAccess()));
                break;
            case FILE:
            case IMAGE:
                final Integer max = propertyModel.getMaxFiles();
                // A null or non-positive maximum means no limit, matching the check in
                // setCustomFieldValue.
                if (max != null && max > 0) {
                    property.maxElements(max);
                }
                // Add mime types
                if (propertyModel.getType() == CustomFieldType.FILE) {
                    final Set<String> allowedMimeTypes = propertyModel.getAllowedMimeTypes();
                    // Extra MIME types are configured one per line.
                    final List<String> otherMimeTypes = StringHelper.splitTrimming(propertyModel.getOtherMimeTypes(), "\n");
                    final Set<String> allMimeTypes = ModelHelper.getAllowedMimeTypes(allowedMimeTypes, otherMimeTypes);
                    // Each submitted element is looked up as a temporary file; elements not found
                    // as temporary files are skipped here, and the first disallowed content type
                    // ends the check with an error.
                    property.add((entity, target, value) -> {
                        // Check all temp files
                        final Iterator<?> iterator = IteratorUtils.getIterator(value);
                        while (iterator.hasNext()) {
                            final IEntity file = (IEntity) iterator.next();
                            try {
                                // Check if stored file has a mime type in the list of allowed mime types
                                final StoredFile storedFile = find(TempFile.class, file.getId());
                                if (!allMimeTypes.contains(storedFile.getContentType())) {
                                    // The readable list of accepted types is built only when a
                                    // file fails and is joined with commas into the message.
                                    final List<String> friendlyMimeTypes = ModelHelper.getFriendlyMimeTypes(allowedMimeTypes, otherMimeTypes, translationHandler);
                                    return new ValidationError(GeneralKeys.Errors.INVALID_FILE, StringHelper.join(friendlyMimeTypes, ", "));
                                }
                            } catch (final EntityNotFoundException e) {
                                // will be dealt later
                            }
                        }
                        return null;
                    });
                }

                break;
            default:
                break;
        }

        // Validate the value is among the ones returned by the load values script
        if (propertyModel.getLoadValuesScript() != null && !propertyModel.getType().isDynamic()) {
            // Dynamic types are left out because DynamicValueValidation already compares them with
            // the script's list.
            property.add(new ValueAllowedByScriptValidation(bindings, function));
        }
        // Uniqueness needs a value path to query; without one the rule is not added.
        if (propertyModel.isUnique() && qcf != null) {
            property.add(new UniqueValidation(qcf));
        }
        addLengthValidation(property, propertyModel.getLengthConstraint());
        addPatternValidation(property, propertyModel.getPattern());
        addWordSizeValidation(property, propertyModel);

        if (propertyModel.getValidationScript() != null) {
            // Added last, after all the other validations
            property.add(new CustomScriptValidation());
        }

        return property;
    }

    /**
     * Remove the custom field value entity and its stored files
     */
    private void doRemove(final CustomFieldValue<?, ?, ?, ?> value, final boolean removeStoredFiles) {
        // Stored files are removed by id through the stored file handler, and the list is cleared
        // before the value entity itself is removed, so the entity no longer refers to them.
        final List<? extends StoredFile> storedFiles = value.getStoredFiles();
        if (CollectionHelper.isNotEmpty(storedFiles)) {
            storedFiles.stream().map(StoredFile::getId).forEach(storedFileHandler::remove);
            storedFiles.clear();
        }
        getBaseEntityManagerHandler().remove(value);
    }

    /**
     * Parses a reference string into the typed value of the field. Blank input gives null, or
     * false for booleans. The separator is the given one, else a comma when a formatter is given,
     * matching the list format of format(), else the value separator. With a formatter, display
     * formats are tried before plain conversion; allowedDynaValueByRef, when given, limits dynamic
     * keys to known options.
     */
    private Object doResolveReference(final CustomField<?, ?, ?> field, final String stringValue,
                                      final boolean preserveIds, final boolean parseFormattedValue, final FormatterImpl formatter,
                                      final String separator, final Map<String, ?> allowedDynaValueByRef) {
        final CustomFieldType type = field.getType();

        String value = StringHelper.trimToNull(stringValue);
        if (value == null) {
            return type == CustomFieldType.BOOLEAN ? false : null;
        }

        final String defaultSeparator = formatter == null ? CustomFieldHelper.VALUE_SEPARATOR : ",";
        final String usedSeparator = separator == null ? defaultSeparator : separator;

        switch (type) {
            case SINGLE_SELECTION:
            case MULTI_SELECTION:
                // Each part is tried in order: with a formatter, by display value ignoring case;
                // then by exact internal name; then as an id. Values of other fields are filtered
                // out, and single selection takes the first of the set. For example with a
                // formatter, "red, Blue" splits at the comma into red and Blue, matching possible
                // values Red and Blue.
                final List<String> values = StringHelper.splitTrimming(value, usedSeparator);
                // Resolve each value, then each value's id and finally each id's entity
                final Set<CustomFieldPossibleValue> possibleValues = values.stream().map(v -> {
                    if (v == null) {
                        return null;
                    }
                    // If there is a formatter defined, the possible value is first matched by value, case insensitive
                    final List<CustomFieldPossibleValue> fieldPossibleValues = (List) field.getPossibleValues();
                    if (formatter != null) {
                        final Optional<CustomFieldPossibleValue> found = fieldPossibleValues.stream().filter(possibleValue -> possibleValue.getValue().equalsIgnoreCase(v)).findFirst();
                        if (found.isPresent()) {
                            return found.get();
                        }
                    }
                    // Then try by internal name
                    final Optional<CustomFieldPossibleValue> internalFound = fieldPossibleValues.stream().filter(possibleValue -> possibleValue.getInternalName() != null && possibleValue.getInternalName().equals(v)).findFirst();
                    if (internalFound.isPresent()) {
                        return internalFound.get();
                    }
                    // Otherwise resolve by id, removing the id mask when needed
                    final CustomFieldPossibleValueVO pv = ModelHelper.voFromString(CustomFieldPossibleValueVO.class, v);
                    // Only a parsed id is unmasked, and only when preserveIds is set; a reference
                    // without id is converted as parsed.
                    if (pv.getId() != null) {
                        pv.setId(preserveIds ? applicationHandler.getIdMask().remove(pv.getId()) : pv.getId());
                    }
                    return conversionHandler.convert(field.getPossibleValueClass(), pv);
                }).filter(Objects::nonNull).filter(pv -> pv.getField().equals(field)).collect(Collectors.toSet());
                // Check single / multi selection
                return type == CustomFieldType.SINGLE_SELECTION ? CollectionHelper.first(possibleValues) : possibleValues;
            case BOOLEAN:
                // Text is coerced to Boolean.
                return CoercionHelper.coerce(Boolean.class, value);
            case DATE:
                // Try the formatter first, when given
                Object dateValue = null;
                // With a formatter the text is tried as a full timestamp, then as a date only;
                // when both fail, or without a formatter, plain conversion to Date is used.
                if (formatter != null) {
                    // Attempt to parse the value into a full date-time format
                    try {
                        dateValue = formatter.parseTimestamp(value);
                    } catch (final CoercionException e) {
                        // Attempt to parse the value into a date format
                        try {
                            dateValue = formatter.parseDate(value);
                        } catch (final CoercionException e1) {
                            // nothing
                        }
                    }
                }
                if (dateValue == null) {
                    dateValue = conversionHandler.convert(Date.class, value);
                }
                return dateValue;
            case DECIMAL:
                // Try the formatter first, when given
                if (formatter != null) {
                    // Attempt to parse the value to the decimal format
                    try {
                        // A formatted decimal is parsed with the field's digits; on failure the
                        // plain text is coerced and rounded, 2 digits when unset.
                        return formatter.parseDecimal(value, field.getDecimalDigits());
                    } catch (final CoercionException e) {
                        // Fall back to the plain conversion
                    }
                }
                return applyDecimalDigits(field, CoercionHelper.coerce(BigDecimal.class, value));
            case INTEGER:
                // Try the formatter first, when given
                Object intValue = null;
                if (formatter != null) {
                    // Attempt to parse the value to the number format
                    try {
                        // Formatted integers are parsed as decimals with no digits and cut to int;
                        // otherwise the text is coerced to Integer.
                        intValue = formatter.parseDecimal(value, 0).intValue();
                    } catch (final CoercionException e) {
                        // nothing
                    }
                }
                if (intValue == null) {
                    intValue = CoercionHelper.coerce(Integer.class, value);
                }
                return intValue;
            case LINKED_ENTITY:
                // The value contains the whole link: type and id or internal name
                return toLinkedEntity(field.getLinkedEntityType(), value, preserveIds);

            case DYNAMIC_SELECTION:
            case DYNAMIC_MULTI_SELECTION:
                // Without allowed options, a single dynamic reference splits once at the separator
                // into key and label, with the key as label when none follows; with a formatter,
                // A,Alpha gives key A and label Alpha, while A alone gives key and label A.
                if ((allowedDynaValueByRef == null) && (type == CustomFieldType.DYNAMIC_SELECTION)) {
                    final String v = StringUtils.substringBefore(value, usedSeparator);
                    String l = StringUtils.substringAfter(value, usedSeparator);
                    if (l.isEmpty()) {
                        l = v;
                    }
                    return new DynamicFieldValue(v, l);
                } else if ((allowedDynaValueByRef == null) && (type == CustomFieldType.DYNAMIC_MULTI_SELECTION)) {
                    // Without allowed options, each trimmed part of a multi reference is both key
                    // and label.
                    return StringHelper.splitTrimming(value, usedSeparator).stream()
                            .map(k -> new DynamicFieldValue(k, k))
                            .collect(Collectors.toSet());
                } else if (type == CustomFieldType.DYNAMIC_SELECTION) {
                    // With allowed options, only the key before the separator is looked up and an
                    // unknown key gives null; for multi references unknown keys are skipped.
                    final String lookedValueByKey = StringUtils.substringBefore(value, usedSeparator);
                    return allowedDynaValueByRef.get(lookedValueByKey);
                } else {
                    final Set<Object> result = new HashSet<>();
                    StringHelper.splitTrimming(value, usedSeparator).stream()
                            .map(key -> allowedDynaValueByRef.get(key))
                            .filter(Objects::nonNull)
                            .forEach(result::add);
                    return result;
                }

            case RICH_TEXT:
                // Formatted rich text is sanitized, or, when the field ignores the sanitizer, only
                // has URLs turned into tags; unformatted text is returned as is.
                if (parseFormattedValue) {
                    return field.isIgnoreSanitizer() ? richTextHandler.replaceUrlsByTags(value) : richTextHandler.sanitize(value);
                }
                return value;

            case STRING:
            case URL:
            case TEXT:
                // A pattern applies the mask; with parseFormattedValue set, text not fitting the
                // mask raises CoercionException, otherwise it comes back unchanged.
                if (StringHelper.isNotBlank(field.getPattern())) {
                    return applyAndValidateMask(field.getPattern(), value, parseFormattedValue);
                }
                // Perform a sanitization here
                if (parseFormattedValue && !field.isIgnoreSanitizer()) {
                    // Without a pattern, formatted text has its tags escaped unless the field
                    // ignores the sanitizer.
                    value = richTextHandler.escapeTags(value);
                }
                return value;
            case FILE:
                // Split by the separator
                return StringHelper.splitTrimming(value, usedSeparator).stream().map(v -> {
                    // Each part is read as a VO reference, its id unmasked when preserveIds is
                    // set, and converted to the file or image entity.
                    final RawFileVO vo = ModelHelper.voFromString(RawFileVO.class, v);
                    vo.setId(preserveIds ? applicationHandler.getIdMask().remove(vo.getId()) : vo.getId());
                    return conversionHandler.convert(RawFile.class, vo);
                }).filter(Objects::nonNull).collect(Collectors.toList());
            case IMAGE:
                // Split by the separator
                return StringHelper.splitTrimming(value, usedSeparator).stream().map(v -> {
                    final ImageVO vo = ModelHelper.voFromString(ImageVO.class, v);
                    vo.setId(preserveIds ? applicationHandler.getIdMask().remove(vo.getId()) : vo.getId());
                    return conversionHandler.convert(Image.class, vo);
                }).filter(Objects::nonNull).collect(Collectors.toList());
            default:
                return null;
        }
    }

    /**
     * Applies submitted values to an entity in four passes: map each DTO to a field, update or
     * drop the existing values, create values for editable fields that had none, then add defaults
     * for fields still without any value. editableFields limits which values may change and
     * privateFields which visibilities may change; a null set allows nothing.
     */
    private <CF extends CustomField<CF, C, PV>,
            C extends CustomFieldPossibleValueCategory<CF, C, PV>,
            PV extends CustomFieldPossibleValue<CF, C, PV>,
            V extends CustomFieldValue<CF, C, PV, E>,
            E extends SimpleEntity & EntityWithCustomValues<CF, C, PV, V>>
    void doSetCustomValues(final E entity, final Collection<CF> allFields, final Collection<CF> editableFields,
                           final Collection<CF> privateFields, final Collection<? extends CustomFieldValueDTO> values) {
        final ConversionHandler conversionHandler = this.conversionHandler;

        // Resolve the given values by the field
        final Map<CF, CustomFieldValueDTO> map = new HashMap<>();

        // Map the given fields by internal name
        final Map<String, CF> stringCustomFieldMap = allFields.stream().collect(Collectors.toMap(ConfigurationEntity::getInternalName, f -> f));

        // Resolve the custom field values
        if (values != null) {
            // Null DTOs and DTOs without a field are ignored.
            for (final CustomFieldValueDTO dto : values) {
                if (dto == null) {
                    continue;
                }
                CF field = null;
                final CustomFieldVO fieldVO = dto.getField();
                if (fieldVO == null) {
                    continue;
                }

                // First try resolving by internal name
                if (fieldVO.getId() == null && fieldVO.getInternalName() != null) {
                    final String internalName = fieldVO.getInternalName();
                    // A field given by internal name without id is looked up among allFields by
                    // that name; an unknown name falls through to conversion below.
                    field = stringCustomFieldMap.get(internalName);
                }

                // Otherwise convert the field, which must be among the given fields
                if (field == null) {
                    // The VO is converted, and a field outside allFields raises
                    // EntityNotFoundException reported by internal name when given, else by id.
                    field = conversionHandler.convert(entity.getCustomFieldClass(), fieldVO);
                    if (!allFields.contains(field)) {
                        if (fieldVO.getInternalName() != null) {
                            throw new EntityNotFoundException(entity.getCustomFieldClass(), fieldVO.getInternalName());
                        } else {
                            throw new EntityNotFoundException(entity.getCustomFieldClass(), fieldVO.getId());
                        }
                    }
                }

                if (field == null) {
                    continue;
                }
                // A second DTO for the same field replaces the first.
                map.put(field, dto);
            }
        }

        // Keep record of the fields we already set their value
        final Set<CF> fieldsWithValues = new HashSet<>();

        // If the value exists, set it
        // If the value did not previously exist and is not null, create the value
        for (final Iterator<V> iterator = entity.getCustomValues().iterator(); iterator.hasNext(); ) {
            final V value = iterator.next();
            final CF field = value.getField();
            final boolean allowedToChangeValue = editableFields != null && editableFields.contains(field);
            final boolean allowedToChangeVisibility = privateFields != null && privateFields.contains(field);
            // Values of fields no longer in allFields are taken out of the collection through the
            // iterator, which allows removal while iterating, and then removed together with their
            // stored files.
            if (!allFields.contains(field)) {
                // Field should not exist
                iterator.remove();
                doRemove(value, false);
            } else if (allowedToChangeValue || allowedToChangeVisibility) {
                // Field may exist
                final CustomFieldValueDTO dto = map.get(field);
                // An existing value without a submitted DTO is left as it is but still counts as
                // handled.
                if (dto != null) {
                    final Object fieldValue = getValue(field, dto, false);
                    // Editable values take the submitted value, with the sanitizer flag taken from
                    // the field.
                    if (allowedToChangeValue) {
                        setCustomFieldValue(value, fieldValue, field.isIgnoreSanitizer());
                    } else {
                        // A value that may only change visibility must be resubmitted unchanged:
                        // its raw data is skipped in processAfterSave, and a normalized value
                        // differing from the stored one raises PermissionDeniedException.
                        value.setSkipRawData(true);
                        // Check the submitted value did not changed
                        if (!Objects.equals(fieldValue, getValue(field, value, false))) {
                            throw new PermissionDeniedException();
                        }
                    }
                    if (allowedToChangeVisibility) {
                        // Copy the privacy only for user custom field values
                        if (dto instanceof UserCustomFieldValueDTO && (Object) value instanceof UserCustomFieldValue) {
                            ((UserCustomFieldValue) (Object) value).setHidden(((UserCustomFieldValueDTO) dto).isHidden());
                        }
                    }
                }
            } else {
                // Field must remain unchanged. Make sure the value is not being tampered
                value.setSkipRawData(true);
                // Not counted as handled: a DTO for such a field stays in the map but is ignored
                // by the creation pass, which needs an editable field, and addDefaultValues skips
                // it because a value exists.
                continue;
            }
            fieldsWithValues.add(field);
        }

        // Remove the given values whose fields were already handled above
        map.keySet().removeAll(fieldsWithValues);

        // Create new values for the remaining given fields
        map.forEach((field, dto) -> {
            // Only editable fields get new values.
            final boolean allowedToChange = editableFields != null && editableFields.contains(field);
            if (allowedToChange) {
                final Object fieldValue = getValue(field, dto, false);
                // A value is created when the submission is non-empty or the field has a default;
                // the submitted value, possibly empty, is what gets stored, and since the field
                // stays in the map it gets no default afterwards.
                if (RequiredValidation.isValid(fieldValue) || getDefaultValue(field) != null) {
                    final V value = instantiateValue(field, entity);
                    setCustomFieldValue(value, fieldValue, field.isIgnoreSanitizer());
                    // Copy the privacy only for user custom field values
                    if (dto instanceof UserCustomFieldValueDTO && (Object) value instanceof UserCustomFieldValue) {
                        final UserCustomField realField = (UserCustomField) field;
                        final boolean allowedToChangeVisibility = privateFields != null && privateFields.contains(field);
                        final UserCustomFieldValueDTO realModelCf = (UserCustomFieldValueDTO) dto;
                        // New user values take the submitted visibility when the field is
                        // private-editable, otherwise the field's default visibility.
                        final boolean hidden = allowedToChangeVisibility ? realModelCf.isHidden() : realField.getDefaultVisibility() == FieldVisibility.HIDDEN;
                        ((UserCustomFieldValue) (Object) value).setHidden(hidden);
                    }
                    entity.getCustomValues().add(value);
                }
            }
        });

        // For all remaining fields (which had no values at all), we must check which have the default value defined, and set it
        final Collection<CF> pendingFields = new HashSet<>(allFields);
        // Handled and submitted fields are excluded, including submitted fields the caller may not
        // edit, so defaults go only to fields that neither had a value nor were submitted.
        pendingFields.removeAll(fieldsWithValues);
        pendingFields.removeAll(map.keySet());
        setDefaultValues(entity, pendingFields);
    }

    private <T> void doSortAndRemoveMissingFromVO(final List<? extends T> values, final List<? extends IEntity> fields,
                                                  final Function<T, Long> extractFieldId) {
        // The order of the given fields is the sort key.
        final List<Long> fieldIds = fields.stream().map(IEntity::getId).collect(Collectors.toList());
        values.removeIf(item -> !fieldIds.contains(extractFieldId.apply(item)));
        // Sorting by index difference; both indexes lie within the list size, so the subtraction
        // cannot overflow.
        values.sort((o1, o2) -> fieldIds.indexOf(extractFieldId.apply(o1)) - fieldIds.indexOf(extractFieldId.apply(o2)));
    }

    /**
     * Returns a list of all values the given field can assume, by running its list values script, if any is given.
     * Without script, returns the system records of a linked system record type, or null otherwise
     */
    private List<Object> getAllowedValues(final CustomField<?, ?, ?> field, final LoadValuesScriptFunction function, final Map<String, ?> bindings) {
        final CustomFieldType type = field.getType();
        final CustomScript script = field.getLoadValuesScript();

        // If there is no script, there is no list of values
        if (script == null) {
            // Exception: if it's a linked record enum field and there are system records defined, return the system records
            if (type != CustomFieldType.LINKED_ENTITY || field.getLinkedEntityRecordType() == null || field.getLinkedEntityRecordType().getNature() != RecordTypeNature.SYSTEM) {
                return null;
            }
            final SystemRecordType systemRecordType = conversionHandler.convert(SystemRecordType.class, field.getLinkedEntityRecordType());
            final List<Object> systemRecords = new ArrayList<>();
            systemRecords.addAll(recordService.listSystem(systemRecordType));
            return systemRecords;
        }

        // Run the listValues by script
        final Object result = customScriptService.newAccessor(script, field.getLoadValuesScriptParameters())
                .bind("field", field)
                .bindAll(bindings)
                .run(function);
        // The script runs with the field and the caller's bindings bound, for the given function;
        // a null result means no list.
        if (result == null) {
            return null;
        }

        // Convert the values as the field properties type
        final Class<?> valueType = getValueType(field);
        final Iterator<?> iterator = IteratorUtils.getIterator(result);
        // The result may be a single object, a collection or an array; null entries are dropped.
        final List<Object> list = CollectionHelper.asStream(iterator).filter(Objects::nonNull).collect(Collectors.toList());
        final List<Object> allowedValues = new ArrayList<>(list.size());
        Map<String, CustomFieldPossibleValue> possibleValuesMap = null;
        for (final Object obj : list) {
            if (type.isDynamic()) {
                final DynamicFieldValue possibleValue;
                // A plain string becomes an option built from that text alone; other objects are
                // converted, and an option with a blank value raises CustomScriptException because
                // the value identifies the option.
                if (obj instanceof String) {
                    possibleValue = new DynamicFieldValue((String) obj);
                } else {
                    possibleValue = conversionHandler.convert(DynamicFieldValue.class, obj);
                    if (StringHelper.isBlank(possibleValue.getValue())) {
                        throw new CustomScriptException("Custom script " + script + " returned a dynamic value with a blank 'value' attribute");
                    }
                }
                allowedValues.add(possibleValue);
            } else if (type.isEnumerated()) {
                CustomFieldPossibleValue possibleValue = null;

                if (obj instanceof String) {
                    // The lookup by internal name is built once per call, on the first string
                    // result, from the possible values that have an internal name; strings are
                    // unqualified before lookup, and an unknown name raises
                    // EntityNotFoundException.
                    if (possibleValuesMap == null) {
                        possibleValuesMap = ((Collection<CustomFieldPossibleValue>) field.getPossibleValues()).stream().
                                filter(pp -> pp.getInternalName() != null).collect(Collectors.toMap(CustomFieldPossibleValue::getInternalName, v -> v));
                    }
                    final String qualifiedName = ModelHelper.unqualifyInternalName((String) obj);
                    possibleValue = possibleValuesMap.get(qualifiedName);
                    if (possibleValue == null) {
                        throw new EntityNotFoundException(CustomFieldPossibleValue.class, qualifiedName);
                    }
                } else {
                    // Other objects are converted to the field's possible value class and must
                    // belong to this field, otherwise a ValidationException is raised.
                    possibleValue = conversionHandler.convert(field.getPossibleValueClass(), obj);
                    if (!field.equals(possibleValue.getField())) {
                        // The possible value might belong to another field
                        throw new ValidationException("Wrong possible value returned for custom field " + field.getInternalName() + ": " + obj);
                    }
                }
                allowedValues.add(possibleValue);
            } else {
                // Check for FK violation. We should be able to convert to entity field's type.
                try {
                    // Other types are converted to the class getValueType gives; values whose
                    // entity does not exist are skipped instead of failing the script.
                    allowedValues.add(conversionHandler.convert(valueType, obj));
                } catch (final EntityNotFoundException e) {
                    // Values which don't exist are ignored
                }
            }
        }

        return allowedValues;
    }

    /**
     * VO counterpart of getDefaultValue, read from a detailed field VO: selections and dynamic
     * types give their flagged options, a single one through findAny or a list of all, linked user
     * fields give their default user, and unknown types give null instead of raising. The date
     * default is returned as configured, with no today handling.
     */
    private Object getDefaultValue(final CustomFieldDetailedVO field) {
        final Object defaultValue;
        switch (field.getType()) {
            case SINGLE_SELECTION:
                defaultValue = CollectionHelper.orEmpty(field.getPossibleValues()).stream().filter(CustomFieldPossibleValueVO::isDefaultValue).findAny().orElse(null);
                break;
            case MULTI_SELECTION:
                defaultValue = CollectionHelper.orEmpty(field.getPossibleValues()).stream().filter(CustomFieldPossibleValueVO::isDefaultValue).collect(Collectors.toList());
                break;
            case DYNAMIC_SELECTION:
                defaultValue = CollectionHelper.orEmpty(field.getDynamicValues()).stream().filter(DynamicFieldValueVO::isDefaultValue).findAny().orElse(null);
                break;
            case BOOLEAN:
                defaultValue = field.getDefaultBooleanValue();
                break;
            case DATE:
                defaultValue = field.getDefaultDateValue();
                break;
            case DECIMAL:
                defaultValue = field.getDefaultDecimalValue();
                break;
            case INTEGER:
                defaultValue = field.getDefaultIntegerValue();
                break;
            case LINKED_ENTITY:
                // Only linked users have a default value
                if (field.getLinkedEntityType() == LinkedEntityType.USER) {
                    defaultValue = field.getDefaultUserValue();
                } else {
                    defaultValue = null;
                }
                break;
            case RICH_TEXT:
                defaultValue = field.getDefaultRichTextValue();
                break;
            case STRING:
                defaultValue = field.getDefaultStringValue();
                break;
            case URL:
                defaultValue = field.getDefaultStringValue();
                break;
            case TEXT:
                defaultValue = field.getDefaultTextValue();
                break;
            case DYNAMIC_MULTI_SELECTION:
                defaultValue = CollectionHelper.orEmpty(field.getDynamicValues()).stream().filter(DynamicFieldValueVO::isDefaultValue).collect(Collectors.toList());
                break;
            // Default values are not supported in these types
            case FILE:
            case IMAGE:
                defaultValue = null;
                break;
            default:
                defaultValue = null;
                break;
        }
        return defaultValue;
    }

    /**
     * Return the entity type related to a LinkedEntityType
     */
    private Class<? extends SimpleEntity> getEntityType(final LinkedEntityType type) {
        // Maps each linked entity type to its entity class; an unmapped type raises
        // IllegalStateException.
        Class<? extends SimpleEntity> entityType = null;
        switch (type) {
            case ADVERTISEMENT:
                entityType = BasicAd.class;
                break;
            case RECORD:
                entityType = Record.class;
                break;
            case TRANSACTION:
                entityType = Transaction.class;
                break;
            case TRANSFER:
                entityType = Transfer.class;
                break;
            case USER:
                entityType = User.class;
                break;
            default:
                break;
        }
        if (entityType == null) {
            throw new IllegalStateException("Unhandled linked entity type: " + type);
        }
        return entityType;
    }

    /**
     * Converts each non-null element to a RawFile and checks that each is a stored custom field
     * file or a temporary upload.
     */
    private List<RawFile> getFileValues(final CustomField<?, ?, ?> field, final Object val) {
        final List<RawFile> result = CollectionHelper.asStream(IteratorUtils.getIterator(val))
                .filter(Objects::nonNull).map(conversionHandler.convertingFunction(RawFile.class)).collect(Collectors.toList());
        checkType(result, CustomFieldValueFile.class, TempFile.class);
        return result;
    }

    /**
     * Same for images, accepting stored custom field images and temporary images.
     */
    private List<Image> getImageValues(final CustomField<?, ?, ?> field, final Object val) {
        final List<Image> result = CollectionHelper.asStream(IteratorUtils.getIterator(val))
                .filter(Objects::nonNull).map(conversionHandler.convertingFunction(Image.class)).collect(Collectors.toList());
        checkType(result, CustomFieldValueImage.class, TempImage.class);
        return result;
    }

    /**
     * Instantiate and return a new value, with its field and owner set
     */
    private <CF extends CustomField<CF, ?, ?>, V extends CustomFieldValue<CF, ?, ?, E>,
            E extends SimpleEntity & EntityWithCustomValues<CF, ?, ?, V>> V instantiateValue(final CF field,
                                                                                             final E entity) {
        // The value class comes from the owner's declared custom field value class.
        final V value = ClassHelper.instantiate(entity.getCustomFieldValueClass());
        value.setField(field);
        value.setOwner(entity);
        return value;
    }

    /**
     * Reference text of one element: its non-blank internal name, else its id, or the number
     * itself, passed through the id mask; anything else gives null, which callers drop. For
     * example a possible value with internal name gold gives gold.
     */
    private String internalNameOrIdAsReference(final Object element) {
        if (element instanceof IInternalNamedEntity) {
            final String internalName = ((IInternalNamedEntity) element).getInternalName();
            if (StringHelper.isNotBlank(internalName)) {
                return internalName;
            }
        }
        Long id = null;
        if (element instanceof IEntity) {
            id = ((IEntity) element).getId();
        } else if (element instanceof Number) {
            id = ((Number) element).longValue();
        }
        return id != null
                ? applicationHandler.getIdMask().apply(id).toString()
                : null;
    }

    /**
     * Two dynamic options are the same when their keys are equal; the other side may be the key
     * string or another option, and anything else never matches.
     */
    private boolean isSameDynamicValue(final IDynamicFieldValue dfv, final Object value) {
        final String field = dfv == null ? null : dfv.getValue();
        if (field == null || value == null) {
            return false;
        }
        if (value instanceof String) {
            return field.equals(value);
        } else if (value instanceof IDynamicFieldValue) {
            return field.equals(((IDynamicFieldValue) value).getValue());
        } else {
            return false;
        }
    }

    /**
     * Matches a possible value VO by the id of an entity, by a Long id, or by an internal name
     * string against the VO's unqualified name. Other types never match, so an Integer 5 does not
     * match id 5.
     */
    private boolean isSamePossibleValue(final CustomFieldPossibleValueVO pv, final Object value) {
        if (pv == null || value == null) {
            return false;
        } else if (value instanceof CustomFieldPossibleValue<?, ?, ?>) {
            return ((CustomFieldPossibleValue<?, ?, ?>) value).getId().equals(pv.getId());
        } else if (value instanceof Long) {
            return value.equals(pv.getId());
        } else if (value instanceof String) {
            return value.equals(ModelHelper.unqualifyInternalName(pv));
        } else {
            return false;
        }
    }

    /**
     * Process custom field value representing files by moving to the persistent place or removing the ones not anymore being used.
     * This should be called right before persisting the custom fields value entity
     */
    private void persistStoredFiles(final CustomFieldValue value) {
        // Moves all uploaded TempFiles to the persistent folder
        final List<RawFile> newRawFiles = value.getRawFiles();

        // Collect the previous values to be updated
        final Set<CustomFieldValueFile> previousValues = new HashSet<>(CollectionHelper.orEmpty(value.getFileValues()));
        // The previous value recorded by setCustomFieldValue joins the candidates for removal, so
        // files held before this change are removed when they are not in the new list.
        if (value.getPreviousValue() instanceof Collection) {
            CollectionHelper.filterByType(((Collection<?>) value.getPreviousValue()).stream(), CustomFieldValueFile.class).forEach(previousValues::add);
        }

        // Temporary uploads become stored file rows owned by this value and are moved to their
        // persistent place; already stored files must belong to this value; anything else raises
        // EntityNotFoundException.
        final List<CustomFieldValueFile> newFileValues = CollectionHelper.orEmpty(newRawFiles).stream()
                .map(raw -> {
                    if ((Object) raw instanceof TempFile) {
                        // Copy to the new StoredFile (CustomFieldValueFile) and move it to the new persistent location
                        final CustomFieldValueFile storedFile = conversionHandler.convert(CustomFieldValueFile.class, raw);
                        storedFile.setCustomFieldValue(value);
                        tempFileService.move((TempFile) (Object) raw, storedFile);
                        return storedFile;
                    } else if ((Object) raw instanceof CustomFieldValueFile) {
                        // Existing file: make sure it belongs to this value
                        return checkOwner(value, (CustomFieldValueFile) (Object) raw);
                    } else {
                        throw new EntityNotFoundException(CustomFieldValueFile.class, raw.getId());
                    }
                }).collect(Collectors.toList());

        // Set the order of each file
        for (int i = 0; i < newFileValues.size(); i++) {
            final CustomFieldValueFile file = newFileValues.get(i);
            // The order follows the submitted list, starting at 0.
            file.setOrder(i);
        }

        // Set the new files to the field value
        value.setFileValues(newFileValues);
        // Clearing the raw list makes a later getValue return the stored file rows, since it
        // prefers a non-null raw list.
        value.setRawFiles(null);
        // Remove all values that were removed
        previousValues.removeAll(newFileValues);
        // Files still in the new list are taken out of the candidates and the rest are removed
        // through the stored file handler. For example previous files [f1, f2] and raw list [f2,
        // t] give t moved as a new stored file, f2 at order 0, the new file at 1, and f1 removed.
        previousValues.stream().map(SimpleEntity::getId).forEach(storedFileHandler::remove);
    }

    /**
     * Process custom field value representing images by moving to the persistent place or removing the ones not anymore being used.
     * This should be called right before persisting the custom fields value entity
     */
    private void persistStoredImages(final CustomFieldValue value) {
        // Moves all uploaded TempImages to the persistent folder
        final List<Image> newRawImages = value.getRawImages();

        // Collect the previous values to be updated
        final Set<CustomFieldValueImage> previousValues = new HashSet<>(CollectionHelper.orEmpty(value.getImageValues()));
        // As for files, the previous value adds the images held before this change to the removal
        // candidates.
        if (value.getPreviousValue() instanceof Collection) {
            CollectionHelper.filterByType(((Collection<?>) value.getPreviousValue()).stream(), CustomFieldValueImage.class).forEach(previousValues::add);
        }
        // Temporary images are moved into stored images owned by this value; stored images must
        // belong to it; anything else raises EntityNotFoundException.
        final List<CustomFieldValueImage> newImageValues = CollectionHelper.orEmpty(newRawImages).stream()
                .map(raw -> {
                    if (raw instanceof TempImage) {
                        // Copy to the new Image (CustomFieldValueImage) and move it to the new persistent location
                        final CustomFieldValueImage image = conversionHandler.convert(CustomFieldValueImage.class, raw);
                        image.setCustomFieldValue(value);
                        tempImageService.move((TempImage) raw, image);
                        return image;
                    } else if (raw instanceof CustomFieldValueImage) {
                        return checkOwner(value, (CustomFieldValueImage) raw);
                    } else {
                        throw new EntityNotFoundException(CustomFieldValueImage.class, raw.getId());
                    }
                }).collect(Collectors.toList());
        // Set the order of each image
        for (int i = 0; i < newImageValues.size(); i++) {
            final CustomFieldValueImage image = newImageValues.get(i);
            image.setOrder(i);
        }

        // Set the new images to the field value
        value.setImageValues(newImageValues);
        // Clearing the raw list makes getValue return the stored images from now on.
        value.setRawImages(null);
        // Remove all values that were removed
        previousValues.removeAll(newImageValues);
        // Images no longer listed are removed through the stored file handler.
        previousValues.stream().map(SimpleEntity::getId).forEach(storedFileHandler::remove);
    }

    /**
     * Persists the files or images of the custom value after save
     */
    private void processAfterSave(final CustomFieldValue<?, ?, ?, ?> value) {
        // Only file and image values have raw data to persist.
        final CustomFieldType type = value.getField().getType();
        if (type == CustomFieldType.FILE) {
            persistStoredFiles(value);
        } else if (type == CustomFieldType.IMAGE) {
            persistStoredImages(value);
        }
    }

    /**
     * Returns the value without its mask; text that the mask helper rejects with
     * IllegalArgumentException raises CoercionException, unlike applyAndValidateMask with isSorted
     * false.
     */
    private String removeAndValidateMask(final String pattern, final String stringValue) {
        try {
            return MaskHelper.removeAndValidateMask(pattern, stringValue);
        } catch (final IllegalArgumentException e) {
            throw new CoercionException(stringValue);
        }
    }

    /**
     * Decides whether a linked entity may be shown in full. A system session sees everything;
     * system records need the admin view permission on their type; user records need either
     * management of the user with the user management view permission, or being that user with the
     * own records view permission; other entities follow isAccessible.
     */
    private boolean sendLinkedEntityDetails(final SimpleEntity entity) {
        final SessionData sessionData = getSessionData();
        // The system can always see values
        if (sessionData.isSystem()) {
            return true;
        }
        final ProductsAccessor products = sessionData.getProducts();
        if (entity instanceof SystemRecord) {
            // System records require the view permission on the record type
            final SystemRecord systemRecord = (SystemRecord) entity;
            return products.admin().getSystemRecordTypes().isSet((SystemRecordType) systemRecord.getType(), (Path) QProductSystemRecordType.productSystemRecordType.view);
        } else if (entity instanceof UserRecord) {
            // User records are visible to managers of the user or to the user itself, with the view permission on the record type
            final UserRecord userRecord = (UserRecord) entity;
            final User user = userRecord.getUser();
            final UserRecordType type = userRecord.getType();
            // && binds tighter than ||, so this reads (manager and management view) or (same user
            // and own records view).
            return sessionData.isManagerOf(user)
                    && products.userManagement().getUserRecordTypes().isSet(type, (Path) QProductUserRecordType.productUserRecordType.view) ||
                    user.equals(sessionData.getLoggedUser())
                            && products.product().getMyRecordTypes().isSet(type, (Path) QProductMyRecordType.productMyRecordType.view);
        }
        return entityManagerHandler.isAccessible(entity);
    }

    /**
     * Set the value into the custom field value, storing in the previousValue property the last value
     */
    private void setCustomFieldValue(final CustomFieldValue value, final Object inputValue, final boolean ignoreSanitizer) {
        final CustomField<?, ?, ?> field = value.getField();
        // The previous value is read before the columns are cleared, so persistStoredFiles and
        // persistStoredImages can still find the files held before.
        value.setPreviousValue(getValue(value.getField(), value, false));
        // Every column is cleared so that afterwards only the column of the current type holds
        // data.
        value.setBooleanValue(null);
        value.setDateValue((Date) null);
        value.setDecimalValue(null);
        value.setIntegerValue(null);
        value.setEnumeratedValue(null);
        value.setEnumeratedValues(null);
        value.setDynamicValues(null);
        value.setStringValue(null);
        value.setTextValue(null);
        value.setRichTextValue(null);
        value.setFileValues(null);
        value.setImageValues(null);
        value.setLinkedEntityId(null);

        Object newValue = inputValue;

        switch (field.getType()) {
            case BOOLEAN:
                // A missing boolean is stored as false.
                if (inputValue == null) {
                    newValue = false;
                }
                value.setBooleanValue((Boolean) newValue);
                break;
            case DATE:
                value.setDateValue(DateWrapper.instance((Date) newValue));
                break;
            case DECIMAL:
                // Decimals are rounded to the field's digits, 2 when unset, before being stored.
                newValue = applyDecimalDigits(field, (BigDecimal) newValue);
                value.setDecimalValue((BigDecimal) newValue);
                break;
            case INTEGER:
                value.setIntegerValue((Integer) newValue);
                break;
            case DYNAMIC_SELECTION:
                final DynamicFieldValue val = (DynamicFieldValue) newValue;
                // A null option leaves both columns cleared.
                if (val != null) {
                    String storedValue = val.getValue();
                    String storedLabel = val.getLabel();
                    // Escape tags unless the sanitizer is ignored
                    if (!ignoreSanitizer) {
                        storedValue = richTextHandler.escapeTags(storedValue);
                        storedLabel = richTextHandler.escapeTags(storedLabel);
                    }
                    value.setStringValue(storedValue);
                    value.setTextValue(storedLabel);
                }
                break;
            case LINKED_ENTITY:
                final SimpleEntity linkedEntity = (SimpleEntity) newValue;
                // Validate that if the entity is not accessible, the given id is the same as stored
                if (linkedEntity != null && !entityManagerHandler.isAccessible(linkedEntity)) {
                    final Long linkedEntityId = value.getLinkedEntityId();
                    if (!linkedEntity.getId().equals(linkedEntityId)) {
                        throw new EntityNotFoundException(LinkedEntityTypeMapping.getEntityType(field.getLinkedEntityType()), linkedEntity.getId());
                    }
                }
                value.setLinkedEntityId(SimpleEntity.id(linkedEntity));
                break;
            case MULTI_SELECTION:
                Collection<CustomFieldPossibleValue<?, ?, ?>> selected = (Collection<CustomFieldPossibleValue<?, ?, ?>>) newValue;
                selected = CollectionHelper.orEmpty(selected);
                // Selections are stored as a set, copying other collections into a HashSet; null
                // becomes an empty set.
                value.setEnumeratedValues(selected instanceof Set ? (Set) selected : new HashSet<CustomFieldPossibleValue<?, ?, ?>>(selected));
                break;
            case SINGLE_SELECTION:
                value.setEnumeratedValue((CustomFieldPossibleValue<?, ?, ?>) newValue);
                break;
            case DYNAMIC_MULTI_SELECTION:
                final Collection<DynamicFieldValue> dynaSelected = (Collection<DynamicFieldValue>) newValue;
                final Collection<DynamicFieldValue> dynaSelected2 = CollectionHelper.orEmpty(dynaSelected);
                value.setDynamicValues(dynaSelected2 instanceof Set ? (Set) dynaSelected2 : new HashSet<DynamicFieldValue>(dynaSelected2));
                // The text column gets each option's string form, sorted and joined by line
                // breaks; queryFilter searches it when given a label text.
                value.setTextValue(dynaSelected2.stream().map(IDynamicFieldValue::asString).sorted().collect(Collectors.joining("\n")));
                break;
            case RICH_TEXT:
                final String rich = (String) newValue;
                // With the sanitizer ignored only URLs become tags; otherwise the rich text is
                // sanitized.
                if (ignoreSanitizer) {
                    value.setRichTextValue(richTextHandler.replaceUrlsByTags(rich));
                } else {
                    value.setRichTextValue(richTextHandler.sanitize(rich));
                }
                break;
            case STRING:
                String str = (String) newValue;
                // Tags are escaped first and the mask removed after, raising CoercionException
                // when the text does not fit; STRING values are thus stored unmasked, the form
                // UniqueValidation compares against.
                if (!ignoreSanitizer) {
                    str = richTextHandler.escapeTags(str);
                }
                if (StringHelper.isNotBlank(field.getPattern())) {
                    str = removeAndValidateMask(field.getPattern(), str);
                }
                value.setStringValue(str);
                break;
            case URL:
                // URLs are stored as given.
                value.setStringValue((String) newValue);
                break;
            case TEXT:
                String txt = (String) newValue;
                if (!ignoreSanitizer) {
                    txt = richTextHandler.escapeTags(txt);
                }
                value.setTextValue(txt);
                break;
            case FILE:
                final List<RawFile> newFiles = CollectionHelper.orEmpty((List<RawFile>) newValue);
                final Integer maxFiles = field.getMaxFiles();
                // More files than a positive maximum raise MaxItemsException: with a maximum of 3,
                // four files fail, while 0 or null means no limit.
                if (maxFiles != null && maxFiles > 0 && maxFiles < newFiles.size()) {
                    throw new MaxItemsException(maxFiles);
                }
                // Files wait in the raw list until processAfterSave moves them into storage.
                value.setRawFiles(newFiles);
                break;
            case IMAGE:
                final List<Image> newImages = CollectionHelper.orEmpty((List<Image>) newValue);
                final Integer max = field.getMaxFiles();
                // Images follow the same maximum rule as files and wait in the raw image list.
                if (max != null && max > 0 && max < newImages.size()) {
                    throw new MaxItemsException(max);
                }
                value.setRawImages(newImages);
                break;
            default:
                break;
        }
    }

    private CustomFieldPossibleValue<?, ?, ?> toCustomFieldPossibleValue(final CustomField<?, ?, ?> field, final Object pv) {
        // Null gives null; entities are converted directly.
        if (pv == null) {
            return null;
        }
        Object newValue = pv;
        // A non-entity is read as a VO reference: a masked id is unmasked and the internal name is
        // qualified with the field's internal name before conversion.
        if (!(pv instanceof IEntity)) {
            // Convert a string reference to a model object, applying the id mask
            final CustomFieldPossibleValueVO vo = ModelHelper.voFromString(CustomFieldPossibleValueVO.class, pv.toString());
            if (vo.getId() != null) {
                vo.setId(applicationHandler.getIdMask().remove(vo.getId()));
            }
            CustomFieldHelper.qualifyInternalName(field.getInternalName(), vo);
            newValue = vo;
        }
        return conversionHandler.convert(field.getPossibleValueClass(), newValue);
    }

    /**
     * Only id and nature are set, the two properties getCustomField needs to pick a field class.
     */
    private CustomFieldVO toCustomFieldVO(final CustomField<?, ?, ?> field) {
        final CustomFieldVO vo = new CustomFieldVO(field.getId());
        vo.setNature(field.getNature());
        return vo;
    }

    /**
     * Converts the object to a DynamicFieldValue
     */
    private DynamicFieldValue toDynamicFieldValue(final Object value) {
        // Conversion order: null, an option as it is, any option interface copied with key and
        // label, a map read under the value and label property names where a blank key gives null,
        // and otherwise the object's text as key with no label.
        if (value == null) {
            return null;
        } else if (value instanceof DynamicFieldValue) {
            return (DynamicFieldValue) value;
        } else if (value instanceof IDynamicFieldValue) {
            final IDynamicFieldValue iValue = (IDynamicFieldValue) value;
            return new DynamicFieldValue(iValue.getValue(), iValue.getLabel());
        } else if (value instanceof Map<?, ?>) {
            final Map<?, ?> map = (Map<?, ?>) value;
            final String keyName = DynamicFieldValueVO.VALUE.getName();
            final String labelName = DynamicFieldValueVO.LABEL.getName();
            final String key = StringHelper.trimToNull(map.get(keyName));
            final String label = StringHelper.trimToNull(map.get(labelName));
            return key == null ? null : new DynamicFieldValue(key, label);
        } else {
            return new DynamicFieldValue(value.toString(), null);
        }
    }

    /**
     * Resolves a linked entity from an entity, linked VO, number or reference string. A linked VO
     * is replaced by its inner entity VO or, without one, by its id or internal name; small
     * integer types become a Long id; text keeps only the part before the value separator and has
     * its id unmasked when preserveId is set. A link that does not resolve gives null.
     */
    private SimpleEntity toLinkedEntity(final LinkedEntityType linkedEntityType, final Object object, final boolean preserveId) {
        // Skip linked entity VOs completely. Use the entity instead
        Object newValue = object;
        if (object == null) {
            return null;
        } else if (object instanceof LinkedEntityVO) {
            final LinkedEntityVO<?> vo = (LinkedEntityVO<?>) newValue;
            if (vo instanceof LinkedUserVO) {
                final LinkedUserVO linkedUserVO = (LinkedUserVO) vo;
                if (linkedUserVO.getUser() != null) {
                    newValue = linkedUserVO.getUser();
                }
            } else if (vo instanceof LinkedTransactionVO) {
                final LinkedTransactionVO linkedTransactionVO = (LinkedTransactionVO) vo;
                if (linkedTransactionVO.getTransaction() != null) {
                    newValue = linkedTransactionVO.getTransaction();
                }
            } else if (vo instanceof LinkedTransferVO) {
                final LinkedTransferVO linkedTransferVO = (LinkedTransferVO) vo;
                if (linkedTransferVO.getTransfer() != null) {
                    newValue = linkedTransferVO.getTransfer();
                }
            } else if (vo instanceof LinkedRecordVO) {
                final LinkedRecordVO linkedRecordVO = (LinkedRecordVO) vo;
                if (linkedRecordVO.getRecord() != null) {
                    newValue = linkedRecordVO.getRecord();
                }
            } else if (vo instanceof LinkedAdVO) {
                final LinkedAdVO linkedAdVO = (LinkedAdVO) vo;
                if (linkedAdVO.getAd() != null) {
                    newValue = linkedAdVO.getAd();
                }
            }
            // When no inner entity was given, use the id or internal name
            if (newValue instanceof LinkedEntityVO<?>) {
                // Without an inner entity the linked VO's id, or its internal name when the id is
                // null, identifies the link.
                newValue = ObjectHelper.coalesce(vo.getId(), vo.getInternalName());
            } else if (newValue instanceof EntityVO) {
                // Ensure the corresponding VO id is set
                final EntityVO linkedEntityVO = (EntityVO) newValue;
                // An inner VO without id takes the id of the linked VO around it.
                if (linkedEntityVO.getId() == null && vo.getId() != null) {
                    linkedEntityVO.setId(vo.getId());
                }
            }
        }
        // Long values pass as they are; Integer, Short, Byte and BigInteger are widened to long,
        // so 7 becomes 7L.
        if (newValue instanceof Integer || newValue instanceof Short || newValue instanceof Byte || newValue instanceof BigInteger) {
            // If it's an integer type, consider it the id
            newValue = ((Number) newValue).longValue();
        } else if (newValue instanceof CharSequence) {
            // A string reference: only the part before the value separator is used
            final EntityVO linkedEntityVO = ModelHelper.voFromString(LinkedEntityTypeMapping.getVoType(linkedEntityType), StringUtils.substringBefore(newValue.toString(), CustomFieldHelper.VALUE_SEPARATOR));
            // The part after the separator is ignored, so a reference holding an id, the separator
            // and a label resolves by the id alone.
            if (preserveId && linkedEntityVO.getId() != null) {
                linkedEntityVO.setId(applicationHandler.getIdMask().remove(linkedEntityVO.getId()));
            }
            newValue = linkedEntityVO;
        }

        // Now convert to the entity
        try {
            final Object finalObject = newValue;
            // Convert as system, so the link is resolved regardless of the logged user permissions
            final Class<? extends SimpleEntity> entityType = getEntityType(linkedEntityType);
            // Whether the resolved entity's details may be shown is decided separately, by
            // toLinkedEntityVO.
            return invokerHandler.runAs(SessionDataFactory.system(), () -> conversionHandler.convert(entityType, finalObject));
        } catch (final EntityNotFoundException e) {
            // An invalid link resolves to null
            return null;
        }
    }

    /**
     * Check the linked entity detail permission and see if the entity has to return full details, or only its display
     */
    private LinkedEntityVO<?> toLinkedEntityVO(final LinkedEntityType linkedEntityType, final SimpleEntity simpleEntity) {
        // Builds the linked entity VO to show. With detail permission the full VO is converted
        // without custom values, its display is formatted from it and transactions add their
        // number as internal name; otherwise an empty VO gets only the display text, and a VO type
        // taking neither display nor name raises IllegalStateException.
        if (simpleEntity == null) {
            return null;
        }
        final org.alnovel.model.Property linkedProperty = LinkedEntityTypeMapping.getLinkedEntityVOProperty(linkedEntityType);
        Bean pToSet;
        String internalName = null;
        String display;
        if (sendLinkedEntityDetails(simpleEntity)) {
            // Full details, excluding the custom values
            pToSet = (Bean) conversionHandler.convertExcluding(linkedProperty.getType(), simpleEntity, RecordVO.CUSTOM_VALUES.getName());
            // Format the display
            display = getFormatter().format(pToSet);
            // Transactions use their number as internal name
            if (pToSet instanceof HasTransactionNumber) {
                internalName = ((HasTransactionNumber) pToSet).getTransactionNumber();
            }
        } else {
            pToSet = (Bean) ClassHelper.instantiate(linkedProperty.getType());
            // Set the name on the pToSet
            display = getFormatter().format(simpleEntity);
            if (pToSet instanceof HasDisplay) {
                ((HasDisplay) pToSet).setDisplay(display);
            } else if (pToSet instanceof INamedEntity) {
                ((INamedEntity) pToSet).setName(display);
            } else {
                throw new IllegalStateException("Cannot set the display on " + pToSet.getClass());
            }
        }
        // Instantiate the linked entity VO
        final LinkedEntityVO<?> vo = (LinkedEntityVO<?>) ClassHelper.instantiate(LinkedEntityTypeMapping.getLinkedEntityVOType(linkedEntityType));
        // The linked VO carries the id and display name in both cases, with the inner VO, full or
        // display-only, under the type's property.
        vo.setId(simpleEntity.getId());
        vo.set(linkedProperty, pToSet);
        vo.setInternalName(internalName);
        vo.setName(display);
        return vo;
    }

    /**
     * Converts a string or model object with name or id to the actual possible value, validating if it belongs to the valid fields
     */
    private CustomFieldPossibleValue<?, ?, ?> toPossibleValue(final CustomField<?, ?, ?> field, final Object possibleValue) {
        // Handle possible values given by internal name
        Object value = possibleValue;
        // A VO without id is matched by its unqualified internal name.
        if (value instanceof CustomFieldPossibleValueVO && ((CustomFieldPossibleValueVO) value).getId() == null) {
            value = ModelHelper.unqualifyInternalName((CustomFieldPossibleValueVO) possibleValue);
        }
        // Text is first compared with the internal names of the field's possible values; otherwise
        // numeric text is taken as a masked id and unmasked, so "17" is parsed and passed through
        // the id mask, and other text is converted as it is.
        if (value instanceof CharSequence) {
            final String sVal = value.toString();
            for (final CustomFieldPossibleValue pv : field.getPossibleValues()) {
                if (sVal.equals(pv.getInternalName())) {
                    return pv;
                }
            }
            try {
                // May be submitted with the masked id instead of name
                value = applicationHandler.getIdMask().remove(Long.parseLong(value.toString()));
            } catch (final NumberFormatException e) {
                // Doesn't matter - just keep the string as value
            }
        }

        // Check for FK violation. We should be able to convert to entity field's type
        final CustomFieldPossibleValue<?, ?, ?> pv = conversionHandler.convert(field.getPossibleValueClass(), value);

        // If the possible value belongs to a field other than the current field, we should raise the same sort of
        // exception a failure in the DB foreign key constraint would raise
        if (!field.equals(pv.getField())) {
            throw new EntityNotFoundException(CustomFieldPossibleValue.class, pv.getId());
        }
        return pv;
    }

}
