/*
 * Builds PostgreSQL searches with Querydsl SQL, runs them as JPA native queries, and returns
 * pages, counts or streaming iterators of entities or projected results. Subclasses supply the
 * FROM sources through initializeQuery, plus the main alias and the projection. The SQLQuery is
 * created lazily by ensureQuery and shared by every filter helper, which adds WHERE clauses, left
 * joins of custom field value tables and ORDER BY terms to it. Value-table aliases are cached per
 * custom field in fieldValues, so repeated joins and later projection reads all use the same alias
 * object. doCreateJpaQuery renders the SQL with positional bindings, and JpaQueryResult turns raw
 * rows into results through a FactoryExpression projection.
 */
package org.alnovel.impl.sql.postgresql;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.support.QueryBase;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.FactoryExpression;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.jpa.QueryHandler;
import com.querydsl.sql.RelationalPath;
import com.querydsl.sql.SQLBindings;
import com.querydsl.sql.SQLQuery;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldValue;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.sql.postgresql.querydsl.QuerydslConfiguration;
import org.alnovel.impl.sql.postgresql.querydsl.TsVectorExpression;
import org.alnovel.impl.sql.postgresql.querydsl.TsVectorPath;
import org.alnovel.impl.sql.postgresql.querytypes.SAccounts;
import org.alnovel.impl.sql.postgresql.querytypes.SAddresses;
import org.alnovel.impl.sql.postgresql.querytypes.SBaseDynaValues;
import org.alnovel.impl.sql.postgresql.querytypes.SBaseEnumValues;
import org.alnovel.impl.sql.postgresql.querytypes.SBaseFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SContactInfoEnumValues;
import org.alnovel.impl.sql.postgresql.querytypes.SContactInfoFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SContactInfos;
import org.alnovel.impl.sql.postgresql.querytypes.SPhones;
import org.alnovel.impl.sql.postgresql.querytypes.SStoredFiles;
import org.alnovel.impl.sql.postgresql.querytypes.STsQuery;
import org.alnovel.impl.sql.postgresql.querytypes.SUserCustomFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SUserDynaValues;
import org.alnovel.impl.sql.postgresql.querytypes.SUserEnumValues;
import org.alnovel.impl.sql.postgresql.querytypes.SUsers;
import org.alnovel.impl.sql.postgresql.querytypes.SUsersProducts;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.ImageVOConverter;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.users.PhoneServiceLocal;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.users.UserProductsQueryResult;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.SQLUserVisibilityApplier;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.CustomProjection;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.validations.EmailValidation;
import org.alnovel.model.EntityModel;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.contactinfos.AddressContactInfoVO;
import org.alnovel.model.users.users.AddressFieldValueForSearchDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicProfileFieldValueForSearchDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DateWrapper;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.StoredFileNature;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Q supplies the paging data (page size, current page, skip-total flag), E is the entity type that
 * native entity queries are mapped to, and P is the type built by doGetProjection. Each instance
 * keeps mutable state across calls: the query, the alias cache, and the lazily cached session
 * data, logger and formatter.
 */
public abstract class NativeQuery<Q extends QueryParameters, E extends SimpleEntity, P> {

    /**
     * Returns a predicate for the specified user products restriction
     */
    public static Predicate apply(final UserProductsQueryResult restriction, final SUsers users) {
        final Collection<Group> groups = restriction.getGroups();
        final Collection products = restriction.getProducts();
        // With no products the predicate is users.id IS NULL, which excludes every user row that
        // has an id. Otherwise a correlated EXISTS on users_products requires the user to hold one
        // of the product ids. When groups are also given, a user whose group is in the list
        // matches even without such a product.
        if (CollectionHelper.isEmpty(products)) {
            return users.id.isNull();
        } else {
            final SUsersProducts usersProducts = SUsersProducts.usersProducts;
            final SQLQuery sub = new SQLQuery<>().from(usersProducts).where(usersProducts.userId.eq(users.id), usersProducts.productId.in(SimpleEntity.uniqueIds(products)));
            if (CollectionHelper.isEmpty(groups)) {
                return sub.exists();
            } else {
                return users.userGroupId.in(SimpleEntity.uniqueIds(groups)).or(sub.exists());
            }
        }
    }

    /**
     * The add methods register columns through CustomProjection.add, and the build and get methods
     * read them back from each row through get. Every value read must therefore have been added
     * earlier for the same alias. The enclosing instance's fieldValues map supplies the custom
     * field aliases, so fields must be joined through join or fieldValue before their values are
     * added.
     */
    protected abstract class BaseProjection extends CustomProjection<P> {
        private static final long serialVersionUID = 1L;

        public BaseProjection() {
            // projectionType comes from the enclosing NativeQuery, which is why this inner class
            // is not static.
            super(projectionType);
        }

        /**
         * The contact info columns and the per-field value columns are added only when ci is
         * given. buildAddress reads them back under the same conditions, so both calls must
         * receive the same ci and field list.
         */
        protected void addAddress(final SAddresses a, final SContactInfos ci, final List<ContactInfoField> contactInfoFields) {
            add(a.id, a.name, a.addressLine1, a.addressLine2, a.city, a.country, a.neighborhood, a.poBox, a.region, a.zip, a.defaultAddress, a.hidden, a.latitude, a.longitude, a.street, a.buildingNumber, a.complement);
            if (ci != null) {
                add(ci.id, ci.email, ci.mobilePhone, ci.landLinePhone, ci.landLineExtension);
                for (final ContactInfoField field : CollectionHelper.orEmpty(contactInfoFields)) {
                    addCustomFieldValue(field);
                }
            }
        }

        /**
         * The alias is looked up in the cache filled by fieldValue and join. The value row id
         * comes first and, for user custom field values, the hidden flag follows it. Then come the
         * columns for the field type: two for DYNAMIC_SELECTION, one for the other listed types.
         * MULTI_SELECTION, DYNAMIC_MULTI_SELECTION, FILE and IMAGE add no value column;
         * getCustomFieldValue loads multi-selection values with a separate query.
         */
        protected void addCustomFieldValue(final CustomField<?, ?, ?> field) {
            final SBaseFieldValues values = fieldValues.get(field);
            if (values != null) {
                add(values.id);
                if (values instanceof SUserCustomFieldValues) {
                    add(((SUserCustomFieldValues) values).hidden);
                }
            }
            switch (field.getType()) {
            case BOOLEAN:
                add(values.booleanValue);
                break;
            case DATE:
                add(values.dateValue);
                break;
            case DECIMAL:
                add(values.decimalValue);
                break;
            case DYNAMIC_SELECTION:
                add(values.stringValue);
                add(values.textValue);
                break;
            case INTEGER:
                add(values.integerValue);
                break;
            case LINKED_ENTITY:
                add(values.linkedEntityId);
                break;
            case RICH_TEXT:
                add(values.richTextValue);
                break;
            case STRING:
            case URL:
                add(values.stringValue);
                break;
            case TEXT:
                add(values.textValue);
                break;
            case SINGLE_SELECTION:
                add(values.enumValueId);
                break;
            }
        }

        /**
         * The columns match what getImage reads. lastModified is read there to build both the
         * date-time and its millisecond string.
         */
        protected void addImage(final SStoredFiles image) {
            add(image.id, image.name, image.convertedToJpeg, image.contentType, image.width, image.height, image.length, image.urlKey, image.lastModified);
        }

        protected void addUser(final SUsers u) {
            add(u.id, u.displayForManagers, u.displayForOthers, u.brokerIds);
        }

        /**
         * Returns null when the address id column is null, which is what a left join without an
         * address produces. Address parts are copied only when the group's address configuration
         * enables them. A column that is selected but disabled for that group is left unset on the
         * VO.
         */
        protected UserAddressVO buildAddress(final SAddresses a, final Long groupId, final NumberExpression<BigDecimal> distanceExpr, final DistanceUnit unit, final List<ContactInfoField> contactInfoFields, final SContactInfos ci) {
            UserAddressVO address = null;
            if (get(a.id) != null) {
                address = new UserAddressVO();
                // The group and its configuration are looked up again for each address row built.
                final Group group = rawEntityManagerHandler.find(Group.class, groupId);
                final Set<AddressFields> fields = configurationHandler.getAccessor(group).getAddressConfiguration().getEnabledAddressFields();
                address.setId(get(a.id));
                address.setName(get(a.name));
                if (fields.contains(AddressFields.ADDRESS_LINE_1)) {
                    address.setAddressLine1(get(a.addressLine1));
                }
                if (fields.contains(AddressFields.ADDRESS_LINE_2)) {
                    address.setAddressLine2(get(a.addressLine2));
                }
                if (fields.contains(AddressFields.CITY)) {
                    address.setCity(get(a.city));
                }
                if (fields.contains(AddressFields.COUNTRY)) {
                    address.setCountry(get(a.country));
                }
                if (fields.contains(AddressFields.NEIGHBORHOOD)) {
                    address.setNeighborhood(get(a.neighborhood));
                }
                if (fields.contains(AddressFields.PO_BOX)) {
                    address.setPoBox(get(a.poBox));
                }
                if (fields.contains(AddressFields.REGION)) {
                    address.setRegion(get(a.region));
                }
                if (fields.contains(AddressFields.ZIP)) {
                    address.setZip(get(a.zip));
                }
                if (fields.contains(AddressFields.STREET)) {
                    address.setStreet(get(a.street));
                }
                if (fields.contains(AddressFields.BUILDING_NUMBER)) {
                    address.setBuildingNumber(get(a.buildingNumber));
                }
                if (fields.contains(AddressFields.COMPLEMENT)) {
                    address.setComplement(get(a.complement));
                }
                // Null flags become false.
                address.setDefaultAddress(Boolean.TRUE.equals(get(a.defaultAddress)));
                address.setHidden(Boolean.TRUE.equals(get(a.hidden)));
                // ModelHelper.latLong receives the raw coordinates either way. The address counts
                // as located only when both latitude and longitude are non-null.
                address.setLocation(ModelHelper.latLong(get(a.latitude), get(a.longitude)));
                address.setLocated(get(a.latitude) != null && get(a.longitude) != null);
                // distanceExpr must have been added to the projection. Its value is a distance in
                // meters, and unit.fromMeters converts it to the requested unit.
                if (distanceExpr != null) {
                    final BigDecimal meters = get(distanceExpr);
                    address.setCurrentDistance(unit.fromMeters(meters.doubleValue()));
                }

                // The contact info block is built only when the ci alias was passed and this row's
                // contact info id is non-null.
                if (ci != null) {
                    final Long contactInfoId = get(ci.id);
                    if (contactInfoId != null) {
                        final AddressContactInfoVO contactInfo = new AddressContactInfoVO();
                        address.setContactInfo(contactInfo);
                        contactInfo.setEmail(get(ci.email));
                        contactInfo.setMobilePhone(get(ci.mobilePhone));
                        contactInfo.setLandLinePhone(get(ci.landLinePhone));
                        contactInfo.setLandLineExtension(get(ci.landLineExtension));

                        if (CollectionHelper.isNotEmpty(contactInfoFields)) {
                            final List<CustomFieldValueVO> customFieldValues = new ArrayList<>();
                            contactInfo.setCustomValues(customFieldValues);

                            for (final ContactInfoField field : contactInfoFields) {
                                // getCustomFieldValue returns null for values that are empty or
                                // hidden, so the list carries only the values present and visible
                                // for this contact info.
                                final CustomFieldValueVO value = getCustomFieldValue(SContactInfoFieldValues.class, SContactInfoEnumValues.class, get(ci.id), ContactInfoFieldValue.class, field);
                                if (value != null) {
                                    customFieldValues.add(value);
                                }
                            }
                        }
                    }
                }
            }
            return address;
        }

        /**
         * Delegates with hiddenData false, so a user custom field value whose hidden flag is true
         * yields null.
         */
        protected <FV extends SBaseFieldValues<FV>, EV extends SBaseEnumValues<?>, V extends CustomFieldValue<CF, C, PV, O>, CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, O extends SimpleEntity> CustomFieldValueVO getCustomFieldValue(final Class<FV> fieldValuesClass, final Class<EV> enumValuesClass, final Long ownerId, final Class<V> valueClass, final CF field) {
            return getCustomFieldValue(fieldValuesClass, enumValuesClass, ownerId, valueClass, field, false);
        }

        /**
         * Reads one custom field value from the current row through the alias from fieldValue,
         * fills a new valueClass entity and converts it to a VO. Returns null when the row is
         * hidden (unless hiddenData), when the column for the field type is null, or for
         * DYNAMIC_MULTI_SELECTION, FILE and IMAGE. SINGLE_SELECTION loads the possible value
         * entity by id. MULTI_SELECTION runs its own JDBC query.
         */
        protected <FV extends SBaseFieldValues<FV>, EV extends SBaseEnumValues<?>, V extends CustomFieldValue<CF, C, PV, O>, CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, O extends SimpleEntity> CustomFieldValueVO getCustomFieldValue(final Class<FV> fieldValuesClass, final Class<EV> enumValuesClass, final Long ownerId, final Class<V> valueClass, final CF field, final boolean hiddenData) {
            final FV values = fieldValue(field, fieldValuesClass);
            if (!hiddenData && values instanceof SUserCustomFieldValues) {
                final Boolean hidden = get(((SUserCustomFieldValues) values).hidden);
                if (Boolean.TRUE.equals(hidden)) {
                    return null;
                }
            }
            final V value = ClassHelper.instantiate(valueClass);
            value.setField(field);
            switch (field.getType()) {
            case BOOLEAN:
                final Boolean b = get(values.booleanValue);
                if (b == null) {
                    return null;
                }
                value.setBooleanValue(b);
                break;
            case DATE:
                final Date date = get(values.dateValue);
                if (date == null) {
                    return null;
                }
                value.setDateValue(DateWrapper.instance(date));
                break;
            case DECIMAL:
                final BigDecimal decimal = get(values.decimalValue);
                if (decimal == null) {
                    return null;
                }
                value.setDecimalValue(decimal);
                break;
            case DYNAMIC_SELECTION:
                final String stringValue = get(values.stringValue);
                // The text falls back to the string value when the text column is null. For
                // example, string "red" with no text gives text "red". A null string value
                // discards the whole value.
                final String textValue = ObjectHelper.defaultValue(get(values.textValue), stringValue);
                if (stringValue == null) {
                    return null;
                }
                value.setStringValue(stringValue);
                value.setTextValue(textValue);
                break;
            case INTEGER:
                final Integer integer = get(values.integerValue);
                if (integer == null) {
                    return null;
                }
                value.setIntegerValue(integer);
                break;
            case LINKED_ENTITY:
                final Long linkedEntityId = get(values.linkedEntityId);
                if (linkedEntityId == null) {
                    return null;
                }
                value.setLinkedEntityId(linkedEntityId);
                break;
            case RICH_TEXT:
                final String richTextValue = get(values.richTextValue);
                if (richTextValue == null) {
                    return null;
                }
                value.setRichTextValue(richTextValue);
                break;
            case STRING:
            case URL:
                final String strValue = get(values.stringValue);
                if (strValue == null) {
                    return null;
                }
                value.setStringValue(strValue);
                break;
            case TEXT:
                final String txtValue = get(values.textValue);
                if (txtValue == null) {
                    return null;
                }
                value.setTextValue(txtValue);
                break;
            case SINGLE_SELECTION:
                final Long id = get(values.enumValueId);
                if (id == null) {
                    return null;
                }
                value.setEnumeratedValue(rawEntityManagerHandler.find(field.getPossibleValueClass(), id));
                break;
            case MULTI_SELECTION:
                final EV enumValues;
                try {
                    // The alias name is ev_ plus the field id, for example ev_15 for field 15.
                    // enumValuesClass needs a public String constructor, and any reflection
                    // failure becomes an IllegalStateException.
                    enumValues = enumValuesClass.getConstructor(String.class).newInstance("ev_" + field.getId());
                } catch (final Exception e) {
                    throw new IllegalStateException(e);
                }
                // Runs on a connection provided by jdbcTemplate. It selects every possible value
                // id linked to the value row that this owner has for this field, then maps each id
                // to its entity through rawEntityManagerHandler. Equal entities collapse in the
                // resulting Set.
                final ConnectionCallback<Set<PV>> connCallback = (final Connection conn) -> {
                    final List<Long> valueIds = new SQLQuery<>(conn, QuerydslConfiguration.get()).select(enumValues.possibleValueId).from(enumValues)
                            .innerJoin(values).on(enumValues.ownerId.eq(values.id)).where(values.ownerId.eq(ownerId), values.fieldId.eq(field.getId())).fetch();
                    return valueIds.stream().map(vid -> rawEntityManagerHandler.find(field.getPossibleValueClass(), vid))
                            .collect(Collectors.toSet());
                };
                value.setEnumeratedValues(jdbcTemplate.execute(connCallback));
                break;
            case DYNAMIC_MULTI_SELECTION:
            case FILE:
            case IMAGE:
                return null;
            }

            // Multi-selection VOs get no id; every other type takes the value row id from the
            // projection. Non-enumerated types have enumeratedValues cleared after conversion.
            final CustomFieldValueVO vo = conversionHandler.convert(CustomFieldValueVO.class, value);
            if (field.getType() != CustomFieldType.MULTI_SELECTION) {
                vo.setId(get(values.id));
            }
            if (!field.getType().isEnumerated()) {
                vo.setEnumeratedValues(null);
            }
            return vo;
        }

        /**
         * Returns null when the image id column is null, as when a left join found no file. The
         * key comes from ImageVOConverter.getKey using the stored url key, width, height and
         * content type. lastModified feeds both the converted date-time and its epoch milliseconds
         * as a string.
         */
        protected ImageVO getImage(final SStoredFiles image) {
            final Long id = get(image.id);
            if (id != null) {
                final ImageVO imageVo = new ImageVO();
                imageVo.setId(id);
                imageVo.setName(get(image.name));
                imageVo.setConvertedToJpeg(get(image.convertedToJpeg));
                imageVo.setContentType(get(image.contentType));
                imageVo.setWidth(get(image.width));
                imageVo.setHeight(get(image.height));
                imageVo.setLength(get(image.length));
                imageVo.setKey(ImageVOConverter.getKey(get(image.urlKey), imageVo.getWidth(), imageVo.getHeight(), imageVo.getContentType()));
                final Date lastModified = get(image.lastModified);
                imageVo.setLastModified(conversionHandler.toDateTime(lastModified));
                imageVo.setLastModifiedInMillis(String.valueOf(lastModified.getTime()));
                return imageVo;
            }
            return null;
        }
    }

    /**
     * Holds the JPA native query together with the Querydsl SQL and bindings it was built from,
     * which callers log on failure, and the projection used to map raw rows.
     */
    protected static class JpaQueryResult {
        private Query        jpaQuery;
        private SQLBindings  sqlBindings;
        private Expression<?> projection;

        public JpaQueryResult(final Query jpaQuery, final SQLBindings sqlBindings, final Expression<?> projection) {
            this.jpaQuery = jpaQuery;
            this.sqlBindings = sqlBindings;
            this.projection = projection;
        }

        /**
         * An empty or null list gives an immutable empty list. With a FactoryExpression projection
         * each raw row goes through applyProjection; otherwise the rows are returned as the query
         * produced them, for example mapped entities or single scalar values.
         */
        public <R> List<R> applyToList(final List<?> resultList) {
            if (CollectionHelper.isEmpty(resultList)) {
                return Collections.emptyList();
            } else if (projection instanceof FactoryExpression) {
                return (List<R>) resultList.stream().map(this::applyProjection).collect(Collectors.toList());
            } else {
                return (List<R>) resultList;
            }
        }

        /**
         * Same rule as applyToList for one row: only FactoryExpression projections are rebuilt,
         * and any other result is cast and returned.
         */
        public <R> R applyToObject(final Object result) {
            if (projection instanceof FactoryExpression) {
                return applyProjection(result);
            } else {
                return (R) result;
            }
        }

        public Query getJpaQuery() {
            return jpaQuery;
        }

        public Expression<?> getProjection() {
            return projection;
        }

        public SQLBindings getSqlBindings() {
            return sqlBindings;
        }

        /**
         * Multi-column native rows arrive as Object[], and a Collection is also accepted. The
         * elements are passed positionally to FactoryExpression.newInstance, so the SELECT column
         * order must match the projection's arguments. Any other row shape, such as a single
         * scalar, throws IllegalStateException.
         */
        private <R> R applyProjection(final Object item) {
            final FactoryExpression<?> factory = (FactoryExpression<?>) projection;
            Object[] arguments;
            if (item instanceof Object[]) {
                arguments = (Object[]) item;
            } else if (item instanceof Collection) {
                arguments = ((Collection<?>) item).toArray();
            } else {
                throw new IllegalStateException("Cannot extract Object[] from " + item);
            }
            return (R) factory.newInstance(arguments);
        }
    }

    protected interface SQLQueryAction<T> {
        T execute(SQLQuery<?> query);
    }

    /**
     * Fetches one page of items. count is null when the total was skipped, which tells the runner
     * to ask for one extra row so buildPage can detect a following page.
     */
    private interface PageRunner<T> {

        List<T> queryPageItems(Integer count, int offset, int pageSize);

    }

    /**
     * Used by createNativeQuery to map entity rows.
     */
    protected Class<E> entityType;
    protected Class<P>  projectionType;
    protected Q         params;
    /**
     * Null until ensureQuery first builds it and again after resetQuery. count() replaces it with
     * a clone taken before its own changes.
     */
    private SQLQuery<?> query;

    @Autowired
    protected ApplicationContext      applicationContext;
    @Autowired
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    protected ConversionHandler       conversionHandler;
    @Autowired
    protected GroupsHandler           groupsHandler;
    @Autowired
    protected ConfigurationHandler    configurationHandler;
    @Autowired
    protected BeanHandler             beanHandler;
    @Autowired
    protected ProfileFieldHandler     profileFieldHandler;
    @Autowired
    protected PhoneServiceLocal       phoneService;
    @Autowired
    protected TranslationHandler      translationHandler;
    @Autowired
    protected UserServiceLocal        userService;
    @Autowired
    protected PhoneNumberHandler      phoneNumberHandler;
    /**
     * Created on first use by getLogger for the concrete subclass.
     */
    private Logger                    logger;
    private FormatterImpl             _formatter;

    /**
     * Value-table aliases per custom field, filled by fieldValue. join detects an existing join by
     * comparing against this exact alias object, and the projections read columns through it, so
     * entries must stay consistent with the current query.
     */
    private Map<CustomField<?, ?, ?>, SBaseFieldValues<?>> fieldValues = new HashMap<>();

    @Autowired
    protected CustomFieldValueHandler customFieldValueHandler;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * Captured from InvocationContext on first use and reused for the lifetime of this instance.
     */
    private SessionData sessionData;

    public NativeQuery(final Class<E> entityType, final Class<P> projectionType, final Q params) {
        this.entityType = entityType;
        this.projectionType = projectionType;
        this.params = params;
        // QueryHelper.ensurePageData runs on params up front; getOffset, getLimit and buildPage
        // later read page size and current page from them.
        QueryHelper.ensurePageData(params);
    }

    public int count() {
        // The clone is taken before anything changes and is restored in finally. This keeps the
        // cleared ORDER BY, the count(*) select and the offset/limit from leaking into later page
        // or export queries, even when counting fails.
        final SQLQuery<?> clonedOriginal = (SQLQuery<?>) getQuery().clone();
        try {
            // getQuery above guarantees that query is non-null here. Ordering is removed because
            // it does not change a count.
            query.getMetadata().clearOrderBy();
            // Offset 0 and limit 1 return the single count row.
            final JpaQueryResult hqlQuery = createJpaQuery(Expressions.stringTemplate("count(*)"), 0, 1);
            final Query jpaQuery = hqlQuery.getJpaQuery();
            final Number number;
            try {
                number = (Number) jpaQuery.getSingleResult();
            } catch (final RuntimeException e) {
                final SQLBindings sqlBindings = hqlQuery.getSqlBindings();
                getLogger().error("Error executing count on query: [" + sqlBindings.getSQL() + "] with bind parameters: " + sqlBindings.getNullFriendlyBindings());
                throw e;
            }
            // A null count result is reported as 0.
            return number == null ? 0 : number.intValue();
        } catch (final RuntimeException e) {
            // A database error whose SQLException message contains "tsquery" becomes a
            // QueryParseException; any other error is rethrown unchanged. The empty-string
            // concatenation turns a null message into the text "null" instead of failing.
            final SQLException sqlException = ExceptionUtils.throwableOfType(e, SQLException.class);
            if (sqlException != null && ("" + sqlException.getMessage()).contains("tsquery")) {
                throw new QueryParseException();
            } else {
                throw e;
            }
        } finally {
            query = clonedOriginal;
        }
    }

    public CloseableIterator<E> exportEntities() {
        // With export set, QueryHelper.applyExport adjusts params before the offset and limit are
        // read. The rows are then streamed through doExport.
        final JpaQueryResult hqlQuery = createJpaQueryForEntities(true);
        return doExport(hqlQuery);
    }

    public CloseableIterator<P> exportResults() {
        // The projection receives a null count, as in paging without a total.
        final JpaQueryResult hqlQuery = createJpaQuery(true, getProjection(null));
        return doExport(hqlQuery);
    }

    public SQLQuery<?> getQuery() {
        ensureQuery();
        return query;
    }

    @Deprecated
    public CloseableIterator<E> iterateEntities() {
        return exportEntities();
    }

    @Deprecated
    public CloseableIterator<Long> iterateIds() {
        // The id column of the main alias is looked up by field name through FieldHelper and
        // streamed as one value per row.
        final JpaQueryResult hqlQuery = createJpaQuery(true, (NumberExpression<Long>) FieldHelper.get(getMainEntityAlias(), EntityModel.ID.getName()));
        return doExport(hqlQuery);
    }

    public Page<E> pageEntities() {
        // Rows are mapped by JPA to entityType. Without a total one extra row is requested: page
        // size 20 fetches 21, and buildPage uses the 21st only as the next-page flag.
        return buildPage((count, offset, pageSize) -> {
            if (count == null && pageSize < Integer.MAX_VALUE) {
                // We have to fetch one more result to know if we have another page
                pageSize++;
            }
            return doList(createJpaQueryForEntities(offset, pageSize));
        });
    }

    public Page<P> pageResults() {
        return buildPage((count, offset, pageSize) -> {
            // The projection is built before paging and receives the total, or null when the total
            // was skipped.
            final Expression<P> projection = getProjection(count);
            if (count == null && pageSize < Integer.MAX_VALUE) {
                // We have to fetch one more result to know if we have another page
                pageSize++;
            }
            return doList(createJpaQuery(projection, offset, pageSize));
        });
    }

    public SQLUserVisibilityApplier visibility(final NumberPath<Long> userIdPath, final NumberPath<Long> brokerPath) {
        // The applier works on the same shared query, so its restrictions land there. It is
        // autowired before it is returned.
        final SQLUserVisibilityApplier applier = new SQLUserVisibilityApplier(getQuery(), userIdPath, brokerPath);
        return beanHandler.autowire(applier);
    }

    protected <FV extends SBaseFieldValues<FV>, EV extends SBaseEnumValues<?>> void addOrderBy(final Class<FV> fieldValuesClass, final Class<EV> enumValuesClass, final CustomField<?, ?, ?> field, final NumberPath<Long> ownerId, final boolean desc) {
        // Non-sortable field types add no ordering. Otherwise the field's value table is
        // left-joined once and ordered by the column for its type.
        if (!field.getType().isSortable()) {
            return;
        }
        final SQLQuery query = getQuery();
        final SBaseFieldValues values = join(fieldValuesClass, enumValuesClass, field, ownerId);
        switch (field.getType()) {
        case BOOLEAN:
            // Null booleans are coalesced to false, so owners without a value sort together with
            // false values.
            final BooleanExpression c = values.booleanValue.coalesce(false);
            query.orderBy(desc ? c.desc() : c.asc());
            break;
        case STRING:
        case URL:
        // Any type not listed falls into the default branch and orders by the string column.
        default:
            query.orderBy(desc ? values.stringValue.desc() : values.stringValue.asc());
            break;
        case DATE:
            query.orderBy(desc ? values.dateValue.desc() : values.dateValue.asc());
            break;
        case INTEGER:
            query.orderBy(desc ? values.integerValue.desc() : values.integerValue.asc());
            break;
        case DECIMAL:
            query.orderBy(desc ? values.decimalValue.desc() : values.decimalValue.asc());
            break;
        case SINGLE_SELECTION:
            query.orderBy(desc ? values.enumValueId.desc() : values.enumValueId.asc());
            break;
        case TEXT:
        case DYNAMIC_SELECTION:
            query.orderBy(desc ? values.textValue.desc() : values.textValue.asc());
            break;
        case RICH_TEXT:
            query.orderBy(desc ? values.richTextValue.desc() : values.richTextValue.asc());
            break;
        }
    }

    protected Pair<TsVectorExpression, BooleanBuilder> appendUserProfileFieldKeywords(final ProfileFieldSearchContext context, final String keywords, TsVectorExpression tsVector, final SUsers u, final boolean hiddenFields) {
        // Builds the pieces of a keyword search over the profile fields offered for the context.
        // Full-text fields extend the given tsvector expression: name, addresses and searchable
        // custom field values. Exact matches are OR-ed into a separate BooleanBuilder: login name,
        // e-mail, phone and account number. applyFullTextFilter combines this pair with a tsquery.
        final List<ProfileField> profileFieldFilters = profileFieldHandler.getSearchFilters(context, hiddenFields, null);
        final BooleanBuilder clausePart = new BooleanBuilder();

        final SessionData sessionData = getSessionData();
        // Whether hidden e-mails, addresses, phones and custom values can match depends on the
        // session's USERS_VIEW_HIDDEN_FIELDS permission. The hiddenFields argument only selects
        // which filters getSearchFilters offers.
        final boolean useHiddenFields = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
        final ConfigurationAccessor cfg = sessionData.getConfiguration();

        if (profileFieldFilters.contains(BasicProfileField.FULL_NAME)) {
            tsVector = tsVector.concatenate(u.nameTsVector);
        }
        if (profileFieldFilters.contains(BasicProfileField.LOGIN_NAME)) {
            clausePart.or(u.username.equalsIgnoreCase(keywords));
        }
        if (profileFieldFilters.contains(BasicProfileField.EMAIL)) {
            if (StringHelper.isNotBlank(keywords) && EmailValidation.isValid(keywords)) {
                if (useHiddenFields) {
                    clausePart.or(u.email.equalsIgnoreCase(keywords));
                } else {
                    clausePart.or(u.userHideEmail.isFalse().and(u.email.equalsIgnoreCase(keywords)));
                }
            }
        }
        if (profileFieldFilters.contains(BasicProfileField.ADDRESS)) {
            tsVector = tsVector.concatenate(TsVectorExpression.getAddressesTsVectors(u.id, Expressions.constant(useHiddenFields)));
        }
        if (profileFieldFilters.contains(BasicProfileField.PHONE)) {
            // Keywords that do not parse as a phone number under the session configuration add no
            // phone clause. A parsed number is compared in E.164 form with the stored normalized
            // numbers.
            final PhoneNumberDescriptor numberDescriptor = phoneNumberHandler.parse(keywords, cfg);
            if (numberDescriptor != null) {
                final SPhones phones = SPhones.phones;
                clausePart.or(new SQLQuery<>().from(phones).where(
                        phones.userId.eq(u.id),
                        useHiddenFields ? phones.id.isNotNull() : phones.hidden.isFalse(),
                        phones.normalizedNumber.eq(numberDescriptor.toE164())).exists());
            }
        }
        if (profileFieldFilters.contains(BasicProfileField.ACCOUNT_NUMBER)) {
            final AccountNumberConfiguration accountNumberCfg = cfg.getAccountNumberConfiguration();
            if (accountNumberCfg != null && accountNumberCfg.isEnabled()) {

                // The configured mask is stripped from the keywords before comparing, ignoring
                // case. If nothing is left after stripping, no clause is added.
                final String accountNumber = MaskHelper.removeMask(accountNumberCfg.getMask(), keywords);
                if (StringHelper.isNotBlank(accountNumber)) {
                    final SAccounts a = SAccounts.accounts;
                    clausePart.or(new SQLQuery<>().from(a).where(
                            a.userId.eq(u.id),
                            a.number.equalsIgnoreCase(accountNumber)).exists());
                }
            }
        }

        // Each searchable user custom field is left-joined once and its value tsvector appended.
        // Without the permission, a value whose hidden flag is true contributes an empty tsvector.
        // A null hidden flag falls to otherwise and keeps the value.
        for (final UserCustomField field : profileFieldHandler.getCustomFields(profileFieldFilters)) {
            if (!field.getType().isSearchable()) {
                continue;
            }
            final SUserCustomFieldValues values = join(SUserCustomFieldValues.class, SUserEnumValues.class, field, u.id);
            if (useHiddenFields) {
                tsVector = tsVector.concatenate(values.valueTsVector);
            } else {
                tsVector = tsVector.concatenate(values.hidden.when(true).then(TsVectorExpression.empty()).otherwise(values.valueTsVector));
            }
        }

        return Pair.create(tsVector, clausePart);
    }

    protected void applyFullTextFilter(final TsVectorExpression vector, final STsQuery tsQuery, final BooleanBuilder booleanBuilder) {
        final SQLQuery query = getQuery();
        // With a vector, a tsquery and a non-empty builder, a row matches if any exact clause or
        // the full-text match holds. BooleanBuilder.or changes the builder that was passed in.
        // With only one side present, only that side filters, and with neither the query is left
        // unchanged.
        if (vector != null && tsQuery != null && booleanBuilder != null && booleanBuilder.hasValue()) {
            query.where(booleanBuilder.or(vector.matches(tsQuery)));
        } else if (vector != null && tsQuery != null) {
            query.where(vector.matches(tsQuery));
        } else if (booleanBuilder != null && booleanBuilder.hasValue()) {
            query.where(booleanBuilder);
        }
    }

    /**
     * Applies the profile field filters to the query, returning the full-text queries to be matched
     */
    protected Collection<STsQuery> applyUserProfileFieldFilters(final ProfileFieldSearchContext context, final SUsers u, final boolean hiddenFields, final Set<BaseValueForSearchDTO> rawFilters, final SAddresses address) {
        // Each filter is checked before use. Its field must be among the context's search filters,
        // and IMAGE is always allowed. An unrecognised filter type throws EntityNotFoundException,
        // and a disallowed field throws ValidationException naming its internal name or alias.
        // Filters that QueryHelper.useParameter rejects are skipped only after this check. Each
        // condition becomes its own WHERE clause, so filters are AND-ed, and every tsquery
        // produced is returned to the caller.
        Collection<STsQuery> result = new ArrayList<>();
        final SQLQuery query = getQuery();
        if (CollectionHelper.isEmpty(rawFilters)) {
            // Nothing to do
            return result;
        }
        final SessionData sessionData = getSessionData();
        final boolean useHiddenFields = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
        final List<ProfileField> profileFieldFilters = profileFieldHandler.getSearchFilters(context, hiddenFields, null);
        // IMAGE is added so the has-image filter is accepted even when the context does not list
        // it. This requires the list from getSearchFilters to be mutable.
        if (!profileFieldFilters.contains(BasicProfileField.IMAGE)) {
            profileFieldFilters.add(BasicProfileField.IMAGE);
        }
        for (final BaseValueForSearchDTO rawFilter : rawFilters) {
            ProfileField profileField = null;
            AddressQueryField addressField = null;
            if (rawFilter instanceof BasicProfileFieldValueForSearchDTO) {
                final BasicProfileFieldValueForSearchDTO filter = (BasicProfileFieldValueForSearchDTO) rawFilter;
                profileField = filter.getField();
            } else if (rawFilter instanceof AddressFieldValueForSearchDTO) {
                final AddressFieldValueForSearchDTO filter = (AddressFieldValueForSearchDTO) rawFilter;
                profileField = BasicProfileField.ADDRESS;
                addressField = filter.getAddressField();
                if (addressField == null) {
                    throw new ValidationException("Missing address field for search");
                }
            } else if (rawFilter instanceof CustomFieldValueForSearchDTO) {
                final CustomFieldValueForSearchDTO filter = (CustomFieldValueForSearchDTO) rawFilter;
                // The DTO's field is converted to the UserCustomField entity so it can be compared
                // with the allowed filters.
                profileField = conversionHandler.convert(UserCustomField.class, filter.getField());
            }
            if (profileField == null) {
                throw new EntityNotFoundException(ProfileField.class);
            }
            if (!profileFieldFilters.contains(profileField)) {
                final String fieldId = profileField instanceof UserCustomField ? ((UserCustomField) profileField).getInternalName() : ((BasicProfileField) profileField).getAlias();
                throw new ValidationException("Invalid field for search: " + fieldId);
            }
            if (!QueryHelper.useParameter(rawFilter)) {
                continue;
            }

            Pair<BooleanBuilder, STsQuery> data = null;
            if (profileField == BasicProfileField.ADDRESS && addressField != null) {
                data = getAddressFieldQueryCondition(u, (AddressFieldValueForSearchDTO) rawFilter, useHiddenFields, address);
            } else if (profileField instanceof BasicProfileField) {
                final BasicProfileFieldValueForSearchDTO filter = (BasicProfileFieldValueForSearchDTO) rawFilter;
                data = getBasicFieldQueryCondition(u, filter, useHiddenFields, address);
            } else if (profileField instanceof UserCustomField) {
                final UserCustomField field = (UserCustomField) profileField;
                final CustomFieldValueForSearchDTO filter = (CustomFieldValueForSearchDTO) rawFilter;
                data = getCustomFieldQueryCondition(SUserCustomFieldValues.class, SUserEnumValues.class, SUserDynaValues.class, u.id, field, filter, useHiddenFields);
            }
            // A null pair adds nothing; this happens for a custom field with no search value, or a
            // FILE or IMAGE field. A builder without a value is also skipped.
            if (data != null) {
                final BooleanBuilder booleanBuilder = data.getFirst();
                if (booleanBuilder != null && booleanBuilder.hasValue()) {
                    query.where(booleanBuilder);
                }
                final STsQuery tsQuery = data.getSecond();
                if (tsQuery != null) {
                    result.add(tsQuery);
                }
            }
        }
        return result;
    }

    protected JpaQueryResult createJpaQuery(final Expression<?> projection) {
        return createJpaQuery(false, projection);
    }

    protected JpaQueryResult createJpaQuery(final Expression<?> projection, final int offset, final int pageSize) {
        return doCreateJpaQuery(projection, false, offset, pageSize);
    }

    protected JpaQueryResult createJpaQueryForEntities() {
        return createJpaQueryForEntities(false);
    }

    /**
     * With export set, QueryHelper.applyExport adjusts params first, so the offset and limit read
     * next follow the export settings.
     */
    protected JpaQueryResult createJpaQueryForEntities(final boolean export) {
        if (export) {
            QueryHelper.applyExport(params);
        }
        return createJpaQueryForEntities(getOffset(), getLimit());
    }

    protected JpaQueryResult createJpaQueryForEntities(final int offset, final int pageSize) {
        // Selects every column of the main alias (alias.*) so JPA can map the row to entityType.
        final Expression<?> entityProjection = Expressions.stringTemplate((getMainEntityAlias() + ".*"));
        return doCreateJpaQuery(entityProjection, true, offset, pageSize);
    }

    /**
     * Called only through getMainEntityAlias, after the query exists.
     */
    protected abstract RelationalPath<?> doGetMainEntityAlias();

    /**
     * count is the total when it is known and null when it was skipped.
     */
    protected abstract Expression<P> doGetProjection(Integer count);

    /**
     * Errors are logged with the generated SQL and bindings, then rethrown unchanged.
     */
    protected <R> List<R> doList(final JpaQueryResult hqlQuery) {
        final Query jpaQuery = hqlQuery.getJpaQuery();
        final List<?> resultList;
        try {
            resultList = jpaQuery.getResultList();
            return hqlQuery.applyToList(resultList);
        } catch (final RuntimeException e) {
            final SQLBindings sqlBindings = hqlQuery.getSqlBindings();
            getLogger().error("Error executing page items query: [" + sqlBindings.getSQL() + "] with bind parameters: " + sqlBindings.getNullFriendlyBindings());
            throw e;
        }
    }

    /**
     * Sets params to page 0 and size 1, which later getOffset and getLimit calls see, then returns
     * the first element of the list through CollectionHelper.first.
     */
    protected <R> R doSingleResult(final JpaQueryResult hqlQuery) {
        params.setCurrentPage(0);
        params.setPageSize(1);
        final List<R> list = doList(hqlQuery);
        return CollectionHelper.first(list);
    }

    /**
     * The alias name is the simple class name without its first character, plus "_" and the field
     * id. For example, SUserCustomFieldValues and field 42 give UserCustomFieldValues_42. The
     * alias is cached, so later calls return the same object, and a class without a public String
     * constructor causes IllegalStateException.
     */
    protected <FV extends SBaseFieldValues<FV>> FV fieldValue(final CustomField<?, ?, ?> field, final Class<FV> fieldValuesClass) {
        SBaseFieldValues values = fieldValues.get(field);
        if (values == null) {
            final String subclassName = fieldValuesClass.getSimpleName();
            final String removedS = subclassName.substring(1);
            final String alias = removedS + "_" + field.getId();
            try {
                values = fieldValuesClass.getConstructor(String.class).newInstance(alias);
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
            fieldValues.put(field, values);
        }
        return (FV) values;
    }

    protected void filterByDatePeriod(final DatePeriodDTO period, final DateTimeExpression<Date> dateExpression) {
        // Uses the query field directly rather than getQuery, so the query must already have been
        // created.
        filterByDatePeriod(query, period, dateExpression);
    }

    /**
     * The DatePeriodDTO is converted first, and a null result adds nothing. The begin bound is
     * inclusive and the end bound exclusive, so begin B and end X give date >= B and date < X. A
     * missing bound leaves that side open.
     */
    protected void filterByDatePeriod(final QueryBase<?> q, final DatePeriodDTO period, final DateTimeExpression<Date> dateExpression) {
        final DatePeriod datePeriod = conversionHandler.convert(DatePeriod.class, period);
        if (datePeriod != null) {
            final Date min = datePeriod.getBegin();
            if (min != null) {
                q.where(dateExpression.goe(min));
            }
            final Date max = datePeriod.getEnd();
            if (max != null) {
                q.where(dateExpression.lt(max));
            }
        }
    }

    /**
     * The search value from customFieldValueHandler.getValueForSearch decides the shape of the
     * condition: Boolean, DatePeriod, DecimalRange, IntegerRange, id collections or strings.
     * Returns null when the value is empty or the field is FILE or IMAGE. Otherwise returns the
     * condition together with an optional named tsquery, which the caller collects.
     */
    protected <FV extends SBaseFieldValues<FV>, EV extends SBaseEnumValues<?>, DV extends SBaseDynaValues<?>> Pair<BooleanBuilder, STsQuery> getCustomFieldQueryCondition(final Class<FV> fieldValuesClass, final Class<EV> enumValuesClass, final Class<DV> dynaValuesClass, final NumberPath<Long> ownerId, final CustomField<?, ?, ?> f, final CustomFieldValueForSearchDTO filter, final boolean hiddenFields) {
        final BooleanBuilder booleanBuilder = new BooleanBuilder();
        final Object value = customFieldValueHandler.getValueForSearch(f, filter, true);
        if (ObjectHelper.isEmpty(value)) {
            return null;
        }
        STsQuery tsQuery = null;
        // For example, field 15 gets the tsquery name query_cf_15.
        final String queryName = "query_cf_" + f.getId();
        SBaseFieldValues values = join(fieldValuesClass, enumValuesClass, f, ownerId);
        switch (f.getType()) {
        case BOOLEAN:
            if ((Boolean) value) {
                booleanBuilder.and(values.booleanValue.isTrue());
            } else {
                booleanBuilder.and(values.booleanValue.isFalse());
            }
            break;
        // Unlike filterByDatePeriod, both date bounds are inclusive here.
        case DATE:
            final DatePeriod datePeriod = (DatePeriod) value;
            Date min = datePeriod.getBegin();
            if (min != null) {
                booleanBuilder.and(values.dateValue.goe(min));
            }
            final Date max = datePeriod.getEnd();
            if (max != null) {
                booleanBuilder.and(values.dateValue.loe(max));
            }
            break;
        case DECIMAL:
            final DecimalRange decimalRange = (DecimalRange) value;
            final BigDecimal minDecimal = decimalRange.getMin();
            if (minDecimal != null) {
                booleanBuilder.and(values.decimalValue.goe(minDecimal));
            }
            final BigDecimal maxDecimal = decimalRange.getMax();
            if (maxDecimal != null) {
                booleanBuilder.and(values.decimalValue.loe(maxDecimal));
            }
            break;
        case DYNAMIC_SELECTION:
            // A collection matches any of the given strings with both sides lower-cased. A single
            // string is matched against the value tsvector instead.
            if (value instanceof Collection) {
                final Collection<String> strings = ((Collection<String>) value);
                booleanBuilder.and(values.stringValue.toLowerCase().in(strings.stream().map(v -> v.toLowerCase()).collect(Collectors.toSet())));
            } else {
                tsQuery = STsQuery.of(queryName, ((String) value));
                booleanBuilder.and(values.valueTsVector.matches(tsQuery));
            }
            break;
        case INTEGER:
            final IntegerRange integerRange = (IntegerRange) value;
            final Integer minInteger = integerRange.getMin();
            if (minInteger != null) {
                booleanBuilder.and(values.integerValue.goe(minInteger));
            }
            final Integer maxInteger = integerRange.getMax();
            if (maxInteger != null) {
                booleanBuilder.and(values.integerValue.loe(maxInteger));
            }
            break;
        case LINKED_ENTITY:
            final Collection<Long> ids = (Collection<Long>) value;
            booleanBuilder.and(values.linkedEntityId.in(ids));
            break;
        case STRING:
        case URL:
        case RICH_TEXT:
        case TEXT:
            final String textValue = (String) value;
            // Exact-match fields compare the string column ignoring case, whatever their text
            // type. Other fields match the value tsvector.
            if (f.isExactMatch()) {
                booleanBuilder.and(values.stringValue.equalsIgnoreCase(textValue));
            } else {
                tsQuery = STsQuery.of(queryName, textValue);
                booleanBuilder.and(values.valueTsVector.matches(tsQuery));
            }
            break;
        case SINGLE_SELECTION:
            final Collection<Long> possibleValues = (Collection<Long>) value;
            booleanBuilder.and(values.enumValueId.in(possibleValues));
            break;
        case MULTI_SELECTION:
            // Builds an EXISTS over the ev_ alias joined to this owner's value rows. It holds when
            // any of the given possible value ids is linked. Without hiddenFields, the hidden
            // check is placed inside the subquery, because the closing hidden clause skips
            // MULTI_SELECTION. A null hidden flag counts as visible.
            final Collection<Long> posValues = (Collection<Long>) value;
            values = fieldValue(f, fieldValuesClass);
            final EV enumValues;
            try {
                enumValues = enumValuesClass.getConstructor(String.class).newInstance("ev_" + f.getId());
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
            final SQLQuery existsQuery = new SQLQuery<>().from(enumValues).innerJoin(values).on(enumValues.ownerId.eq(values.id)).where(values.ownerId.eq(ownerId), enumValues.possibleValueId.in(posValues));
            if (values instanceof SUserCustomFieldValues && !hiddenFields) {
                final SUserCustomFieldValues userValues = (SUserCustomFieldValues) values;
                existsQuery.where(userValues.hidden.isNull().or(userValues.hidden.isFalse()));
            }
            booleanBuilder.and(existsQuery.exists());
            break;
        case DYNAMIC_MULTI_SELECTION:
            // A collection becomes an EXISTS over the dv_ alias, matching any stored value
            // case-insensitively. A single string is full-text matched on the value tsvector.
            if (value instanceof Collection) {
                values = fieldValue(f, fieldValuesClass);
                final DV dynaValues;
                try {
                    dynaValues = dynaValuesClass.getConstructor(String.class).newInstance("dv_" + f.getId());
                } catch (final Exception e) {
                    throw new IllegalStateException(e);
                }
                final Collection<String> dynaStrings = (Collection<String>) value;
                final SQLQuery dynaExistsQuery = new SQLQuery<>().from(dynaValues).innerJoin(values).on(dynaValues.ownerId.eq(values.id))
                        .where(values.ownerId.eq(ownerId), dynaValues.value.toLowerCase().in(dynaStrings.stream().map(v -> v.toLowerCase()).collect(Collectors.toSet())));
                if (values instanceof SUserCustomFieldValues && !hiddenFields) {
                    final SUserCustomFieldValues userValues = (SUserCustomFieldValues) values;
                    dynaExistsQuery.where(userValues.hidden.isNull().or(userValues.hidden.isFalse()));
                }
                booleanBuilder.and(dynaExistsQuery.exists());
            } else {
                tsQuery = STsQuery.of(queryName, ((String) value));
                booleanBuilder.and(values.valueTsVector.matches(tsQuery));
            }
            break;
        case FILE:
        case IMAGE:
            // Do nothing
            return null;
        }
        // Without hiddenFields, user custom field conditions also require the joined value not to
        // be hidden, and a null flag counts as visible. Multi-selection conditions check this
        // inside their subquery instead.
        if (booleanBuilder.hasValue() && !hiddenFields && values instanceof SUserCustomFieldValues && f.getType() != CustomFieldType.MULTI_SELECTION) {
            final SUserCustomFieldValues userValues = (SUserCustomFieldValues) values;
            booleanBuilder.and(userValues.hidden.isNull().or(userValues.hidden.isFalse()));
        }
        return Pair.create(booleanBuilder, tsQuery);
    }

    /**
     * Returns the query condition for the given custom field, including hidden values
     */
    protected <T extends SBaseFieldValues<T>> Pair<BooleanBuilder, STsQuery> getCustomFieldQueryCondition(final Class<T> fieldValuesClass, final Class<? extends SBaseEnumValues<?>> enumValuesClass, final Class<? extends SBaseDynaValues<?>> dynaValuesClass, final NumberPath<Long> ownerId, final CustomField<?, ?, ?> field, final CustomFieldValueForSearchDTO value) {
        return getCustomFieldQueryCondition(fieldValuesClass, enumValuesClass, dynaValuesClass, ownerId, field, value, true);
    }

    /**
     * Returns the live alias cache, not a copy.
     */
    protected Map<CustomField<?, ?, ?>, SBaseFieldValues<?>> getFieldValues() {
        return fieldValues;
    }

    protected FormatterImpl getFormatter() {
        // Fetched from conversionHandler once and reused.
        if (_formatter == null) {
            _formatter = conversionHandler.getFormatter();
        }
        return _formatter;
    }

    protected int getLimit() {
        return params.getPageSize();
    }

    protected Logger getLogger() {
        if (logger == null) {
            logger = LogManager.getLogger(getClass());
        }
        return logger;
    }

    protected final RelationalPath<?> getMainEntityAlias() {
        ensureQuery();
        return doGetMainEntityAlias();
    }

    protected int getOffset() {
        // Page index times page size; for example, page 3 at size 20 gives offset 60.
        return params.getCurrentPage() * params.getPageSize();
    }

    protected final Expression<P> getProjection(final Integer count) {
        // The query is ensured first so the subclass can add joins while it builds the projection.
        ensureQuery();
        return doGetProjection(count);
    }

    protected SessionData getSessionData() {
        if (sessionData == null) {
            sessionData = InvocationContext.getSessionData();
        }
        return sessionData;
    }

    /**
     * Returns the FROM sources. ensureQuery adds each with query.from and treats a null list as
     * empty.
     */
    protected abstract List<Expression<?>> initializeQuery();

    /**
     * Left-joins the field's value table on owner id and field id at most once. An existing join
     * is found by comparing join targets with the cached alias by identity. This is why resetQuery
     * clears the alias cache together with the query.
     */
    protected <T extends SBaseFieldValues<T>> T join(final Class<T> fieldValuesClass, final Class<? extends SBaseEnumValues<?>> enumValuesClass, final CustomField<?, ?, ?> field, final NumberPath<Long> ownerId) {
        final SQLQuery query = getQuery();
        final SBaseFieldValues values = fieldValue(field, fieldValuesClass);
        final boolean alreadyJoin = query.getMetadata().getJoins().stream().anyMatch(j -> j.getTarget() == values);
        if (!alreadyJoin) {
            query.leftJoin(values).on(values.ownerId.eq(ownerId).and(values.fieldId.eq(field.getId())));
        }
        return (T) values;
    }

    protected void resetQuery() {
        // Both are cleared together so the cache never refers to joins of a discarded query.
        query = null;
        fieldValues.clear();
    }

    private <T> Page<T> buildPage(final PageRunner<T> runner) {
        final Integer size = params.getPageSize();
        Integer page = params.getCurrentPage();
        final ConfigurationAccessor cfg = getSessionData().getConfiguration();
        // The total is skipped (null) when the page size is 0 or when params or configuration ask
        // for it. Otherwise count() runs. For example, size 20 with no skip flags counts, while
        // size 0 gives null.
        final Integer count = (size == 0 ? 0 : params.isSkipTotalCount() || cfg.isSkipTotalCount() ? 1 : 0) != 0 ? null : count();
        List<T> items = new ArrayList<>();
        Integer totalPages = null;
        if (count != null) {
            // totalPages holds the last page index, not a page count. 45 rows at size 20 give
            // ceil(2.25) - 1 = 2, and 0 rows give -1, which is clamped to 0. A requested page past
            // it is moved back, so page 5 becomes 2.
            totalPages = (int) Math.ceil(((double) count) / size) - 1;
            if (totalPages < 0) {
                totalPages = 0;
            }
            if (page > totalPages) {
                // Use last page
                page = totalPages;
            }
        }
        boolean hasNext = false;
        // With size 0 no item query runs, and the page is empty with hasNext false.
        if (size > 0) {
            try {
                items = runner.queryPageItems(count, page * size, size);
                if (count == null) {
                    // Without a total count, one more item than the page size is fetched to detect whether there is a next page
                    hasNext = CollectionHelper.size(items) > size;
                    // For example, size 20 with 21 rows returned sets hasNext and keeps the first
                    // 20.
                    items = items.subList(0, Math.min(size, items.size()));
                } else {
                    hasNext = page < totalPages;
                }
            } catch (final RuntimeException e) {
                throw e;
            } catch (final Exception e) {
                // Runtime exceptions pass through unchanged, and any checked exception is wrapped
                // in UnexpectedDataAccessException.
                throw new UnexpectedDataAccessException(e);
            }
        }
        return new PageImpl<>(items, size, page, count, hasNext);
    }

    private JpaQueryResult createJpaQuery(final boolean export, final Expression<?> projection) {
        if (export) {
            QueryHelper.applyExport(params);
        }
        return createJpaQuery(projection, getOffset(), getLimit());
    }

    private JpaQueryResult doCreateJpaQuery(final Expression<?> projection, final boolean entityResult, final int offset, final int pageSize) {
        // Callers reach this only after getQuery, getProjection or getMainEntityAlias has created
        // the query.
        if (this.query == null) {
            throw new IllegalStateException("Query not initialized");
        }
        // Sets the select, offset and limit on the shared query itself, so each call replaces the
        // previous call's values.
        this.query.select(projection);
        this.query.offset(offset);
        this.query.limit(pageSize);
        final SQLBindings sql = this.query.getSQL();
        final EntityManager entityManager = rawEntityManagerHandler.getEntityManager();
        Query jpaQuery;
        // Entity queries are mapped by JPA to entityType; other queries return raw rows for
        // JpaQueryResult to map.
        if (entityResult) {
            jpaQuery = entityManager.createNativeQuery(sql.getSQL(), entityType);
        } else {
            jpaQuery = entityManager.createNativeQuery(sql.getSQL());
        }
        int position = 0;
        // Bindings are set positionally starting at 1, in the order Querydsl rendered them. Enum
        // values are bound as their name() strings.
        for (Object object : sql.getNullFriendlyBindings()) {
            if (object instanceof Enum) {
                object = ((Enum) object).name();
            }
            position++;
            jpaQuery.setParameter(position, object);
        }
        return new JpaQueryResult(jpaQuery, sql, projection);
    }

    private <R> CloseableIterator<R> doExport(final JpaQueryResult hqlQuery) {
        // Rows are streamed through the QueryHandler of the PostgreSQL templates singleton. A
        // FactoryExpression projection is passed so each row is built as it is read; otherwise
        // null is passed and raw rows are returned.
        final Query jpaQuery = hqlQuery.getJpaQuery();
        final PostgresqlQueryHandlerImpl.CustomTemplates instance = PostgresqlQueryHandlerImpl.CustomTemplates.getInstance();
        QueryHandler queryHandler = instance.getQueryHandler();
        try {
            final FactoryExpression<?> projection = ObjectHelper.ifType(hqlQuery.getProjection(), FactoryExpression.class);
            return queryHandler.iterate(jpaQuery, projection);
        } catch (final RuntimeException e) {
            final SQLBindings sqlBindings = hqlQuery.getSqlBindings();
            getLogger().error("Error executing iterator on query: [" + sqlBindings.getSQL() + "] with bind parameters: " + sqlBindings.getNullFriendlyBindings());
            throw e;
        }
    }

    private void ensureQuery() {
        // Uses the shared Querydsl configuration. Several sources from initializeQuery become
        // separate FROM entries.
        if (query == null) {
            query = new SQLQuery(QuerydslConfiguration.get());
            CollectionHelper.orEmpty(initializeQuery()).forEach(o -> query.from(o));
        }
    }

    /**
     * Returns the condition for the given address field filter
     */
    private Pair<BooleanBuilder, STsQuery> getAddressFieldQueryCondition(final SUsers u, final AddressFieldValueForSearchDTO filter, final boolean hiddenFields, final SAddresses address) {
        // Returns null when the trimmed value is blank or no field is given. ADDRESS,
        // NEIGHBORHOOD, CITY and REGION are full-text matched with a tsquery named query_address_
        // plus the field name. COUNTRY compares the upper-cased value. PO_BOX and ZIP drop
        // non-word characters and lower-case, so "AB-12 3" becomes "ab123". Any other field gives
        // an empty pair, which adds no condition.
        final String value = StringHelper.trimToNull(filter.getStringValue());
        final AddressQueryField addressField = filter.getAddressField();
        if (value == null || addressField == null) {
            return null;
        }
        final boolean addressEntityJoined = address != null;
        final SAddresses a = addressEntityJoined ? address : SAddresses.address;
        final TsVectorPath tsVectorPath;
        Predicate predicate = null;
        switch (addressField) {
        case ADDRESS:
            tsVectorPath = a.addressTsvector;
            break;
        case NEIGHBORHOOD:
            tsVectorPath = a.neighborhoodTsvector;
            break;
        case CITY:
            tsVectorPath = a.cityTsvector;
            break;
        case REGION:
            tsVectorPath = a.regionTsvector;
            break;
        case COUNTRY:
            predicate = a.country.eq(value.toUpperCase());
            tsVectorPath = null;
            break;
        case PO_BOX:
            predicate = a.normalizedPoBox.eq(value.replaceAll("\\W", "").toLowerCase());
            tsVectorPath = null;
            break;
        case ZIP:
            predicate = a.normalizedZip.eq(value.replaceAll("\\W", "").toLowerCase());
            tsVectorPath = null;
            break;
        default:
            tsVectorPath = null;
            break;
        }
        STsQuery tsQuery = null;
        if (tsVectorPath != null) {
            tsQuery = STsQuery.of("query_address_" + addressField.name(), value);
            predicate = tsVectorPath.matches(tsQuery);
        }
        if (predicate == null) {
            return Pair.create(null, null);
        }
        final BooleanBuilder booleanBuilder;
        // When the caller already joined an address alias, the predicate applies to it directly.
        // Otherwise an EXISTS over the user's addresses is used, excluding hidden addresses unless
        // hiddenFields.
        if (addressEntityJoined) {
            booleanBuilder = new BooleanBuilder(predicate);
        } else {
            booleanBuilder = new BooleanBuilder(new SQLQuery<>().from(a).where(a.userId.eq(u.id), hiddenFields ? a.id.isNotNull() : a.hidden.isFalse(), predicate).exists());
        }
        return Pair.create(booleanBuilder, tsQuery);
    }

    private Pair<BooleanBuilder, STsQuery> getBasicFieldQueryCondition(final SUsers u, final BasicProfileFieldValueForSearchDTO filter, final boolean hiddenFields, final SAddresses address) {
        // Builds one basic profile field condition from the trimmed string value. A blank value
        // adds nothing, except for IMAGE, which prefers the Boolean value. A field with no case
        // gives an empty builder.
        final BasicProfileField field = filter.getField();
        final BooleanBuilder booleanBuilder = new BooleanBuilder();
        final String value = StringHelper.trimToNull(filter.getStringValue());
        STsQuery tsQuery = null;
        final String queryName = "query_basic_" + field.name();
        switch (field) {
        case LOGIN_NAME:
            if (value != null) {
                booleanBuilder.and(u.username.equalsIgnoreCase(value));
            }
            break;
        case FULL_NAME:
            if (value != null) {
                tsQuery = STsQuery.of(queryName, value);
                booleanBuilder.and(u.nameTsVector.matches(tsQuery));
            }
            break;
        case EMAIL:
            if (value != null) {
                // Without hiddenFields, a user who hides the e-mail cannot match it.
                if (hiddenFields) {
                    booleanBuilder.and(u.email.equalsIgnoreCase(value));
                } else {
                    booleanBuilder.and(u.userHideEmail.isFalse()).and(u.email.equalsIgnoreCase(value));
                }
            }
            break;
        case ADDRESS:
            if (value != null) {
                tsQuery = STsQuery.of(queryName, value);
                // An already joined address alias is matched on its full tsvector. Otherwise an
                // EXISTS over the user's addresses is used, with hidden addresses excluded unless
                // hiddenFields.
                if (address != null) {
                    booleanBuilder.and(address.fullTsvector.matches(tsQuery));
                } else {
                    final SAddresses a = SAddresses.address;
                    booleanBuilder.and(new SQLQuery<>().from(a).where(a.userId.eq(u.id), hiddenFields ? a.id.isNotNull() : a.hidden.isFalse(), a.fullTsvector.matches(tsQuery)).exists());
                }
            }
            break;
        case PHONE:
            if (value != null) {
                final PhoneNumberDescriptor number = phoneNumberHandler.parse(value, getSessionData().getConfiguration());
                if (number == null) {
                    // Specified phone is invalid, so we simply won't find anything
                    booleanBuilder.and(u.id.isNull());
                } else {
                    final SPhones phones = SPhones.phones;
                    booleanBuilder.and(new SQLQuery<>().from(phones).where(
                            phones.userId.eq(u.id),
                            hiddenFields ? phones.id.isNotNull() : phones.hidden.isFalse(),
                            phones.normalizedNumber.eq(number.toE164())).exists());
                }
            }
            break;
        case IMAGE:
            Boolean image = filter.getBooleanValue();
            // Only a missing Boolean falls back to the string. Boolean.parseBoolean treats only
            // "true", ignoring case, as true, so "yes" selects users without an image.
            if (image == null && value != null) {
                image = Boolean.parseBoolean(value);
            }
            if (image != null) {
                final SStoredFiles files = SStoredFiles.storedFiles;
                final SQLQuery existsQuery = new SQLQuery<>().from(files).where(
                        files.userId.eq(u.id),
                        files.nature.eq(StoredFileNature.USER_IMAGE));
                booleanBuilder.and(image ? existsQuery.exists() : existsQuery.notExists());
            }
            break;
        case ACCOUNT_NUMBER:
            if (value != null) {
                final AccountNumberConfiguration accountNumberCfg = getSessionData().getConfiguration().getAccountNumberConfiguration();
                if (accountNumberCfg != null && accountNumberCfg.isEnabled()) {

                    // The mask is stripped from the value, and the remainder is compared to the
                    // user's account numbers ignoring case.
                    final String accountNumber = MaskHelper.removeMask(accountNumberCfg.getMask(), value);
                    final SAccounts a = SAccounts.accounts;
                    booleanBuilder.and(new SQLQuery<>().from(a).where(
                            a.userId.eq(u.id),
                            a.number.equalsIgnoreCase(accountNumber)).exists());
                } else {
                    // Account numbers are not enabled, so nothing will be found
                    booleanBuilder.and(u.id.isNull());
                }
            }
            break;
        }
        return Pair.create(booleanBuilder, tsQuery);
    }
}
