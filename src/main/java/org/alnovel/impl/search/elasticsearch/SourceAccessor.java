package org.alnovel.impl.search.elasticsearch;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.collections4.IteratorUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.users.AddressContactInfo;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.GeoLocatedAddress;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ImageVOConverter;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IEntity;
import org.alnovel.model.NamedEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.fields.DynamicFieldValueVO;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.AddressNature;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.addresses.GeoLocatedAddressVO;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.contactinfos.AddressContactInfoVO;
import org.alnovel.model.users.contactinfos.ContactInfoVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DateWrapper;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.IDatePeriod;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.Range;
import org.alnovel.model.utils.StoredFileVO;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.IDate;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.elasticsearch.search.SearchHit;

/**
 * Helper class to construct the ES source from an object and to extract a VO from that source
 */
public class SourceAccessor extends ESAccessor {

    /**
     * This holds the map given to the constructor, such as a search hit's source, and set()
     * modifies it in place. It is created lazily only when written, so reads on an empty accessor
     * allocate nothing.
     */
    private Map<String, Object> _map;

    public static SourceAccessor from(final GeoLocatedAddress address, final List<ContactInfoField> contactInfoFields) {
        if (address == null) {
            return null;
        }
        final SourceAccessor addr = new SourceAccessor();
        addr.set(EntityVO.ID, address.getId());
        addr.set(NamedEntityVO.NAME, address.getName());
        // An address whose nature is USER is cast to UserAddress, so only UserAddress instances
        // may report that nature.
        if (address.getNature() == AddressNature.USER) {
            final UserAddress userAddress = (UserAddress) address;
            addr.set(UserAddressVO.HIDDEN, userAddress.isHidden());
            addr.set(UserAddressVO.DEFAULT_ADDRESS, userAddress.isDefaultAddress());
        }
        final List<String> addressValues = new ArrayList<>();
        for (final AddressFields field : AddressFields.values()) {
            final String value = AddressHelper.getValue(field, address);
            if (StringHelper.isNotBlank(value)) {
                addr.set(field.internalName(), value);
            }
            // Every field mapped to the ADDRESS query field is collected even when blank.
            // sourceValue drops null entries when the list is stored.
            if (field.queryField() == AddressQueryField.ADDRESS) {
                addressValues.add(value);
            }
        }
        addr.set(AddressQueryField.ADDRESS.internalName(), addressValues);

        if (StringHelper.isNotBlank(address.getZip())) {
            // The zip and PO box go to the keyword field only after removeNonAlpha, so searches on
            // these fields must apply the same transformation.
            addr.set(keywordSuffix(AddressQueryField.ZIP.internalName()), StringHelper.removeNonAlpha(address.getZip()));
        }
        if (StringHelper.isNotBlank(address.getPoBox())) {
            addr.set(keywordSuffix(AddressQueryField.PO_BOX.internalName()), StringHelper.removeNonAlpha(address.getPoBox()));
        }
        LatLong location = address.getLocation();
        if (location != null) {
            // Elasticsearch reads an array geo point as [longitude, latitude], so longitude comes
            // first. asUserAddressVO reads index 0 as longitude and index 1 as latitude, so both
            // places must keep this order.
            final List<BigDecimal> pin = Arrays.asList(location.getLongitude(), location.getLatitude());
            addr.set(GeoLocatedAddressVO.LOCATION.getName(), pin);
        }
        if (address instanceof UserAddress) {
            AddressContactInfo contactInfo = ((UserAddress) address).getContactInfo();
            if (contactInfo != null) {
                // The contact info is converted to its VO first, because the normalized phone
                // numbers are read from that VO.
                AddressContactInfoVO vo = InvocationContext.bean(ConversionHandler.class).convert(AddressContactInfoVO.class, contactInfo);
                SourceAccessor ci = new SourceAccessor();
                ci.set(ContactInfoVO.ID.getName(), vo.getId());
                ci.set(ContactInfoVO.EMAIL.getName(), vo.getEmail());
                ci.set(ContactInfoVO.MOBILE_PHONE.getName(), vo.getMobilePhone());
                ci.set(ContactInfoVO.NORMALIZED_MOBILE_PHONE.getName(), vo.getNormalizedMobilePhone());
                ci.set(ContactInfoVO.LAND_LINE_PHONE.getName(), vo.getLandLinePhone());
                ci.set(ContactInfoVO.LAND_LINE_EXTENSION.getName(), vo.getLandLineExtension());
                ci.set(ContactInfoVO.NORMALIZED_LAND_LINE_PHONE.getName(), vo.getNormalizedLandLinePhone());
                // The nested source also gets the contact info's custom values, forced for the
                // given fields, under the contact info's user.
                ci.setCustomValues(contactInfo.getUser(), contactInfo, contactInfoFields);
                addr.set(UserAddressVO.CONTACT_INFO, ci);
            }
        }
        return addr;
    }

    public static SourceAccessor from(final Image image) {
        if (image == null) {
            return null;
        }
        SourceAccessor source = new SourceAccessor();
        source.set(EntityVO.ID, image.getId());
        source.set(StoredFileVO.CONTENT_TYPE, image.getContentType());
        source.set(StoredFileVO.LENGTH, image.getLength());
        source.set(StoredFileVO.LAST_MODIFIED, image.getLastModified());
        source.set(ImageVO.CONVERTED_TO_JPEG, image.isConvertedToJpeg());
        source.set(ImageVO.HEIGHT, image.getHeight());
        source.set(ImageVO.WIDTH, image.getWidth());
        source.set(ImageVO.KEY, ImageVOConverter.getKey(image));
        source.set(ImageVO.NATURE, image.getNature());
        return source;
    }

    /**
     * Returns a SourceAccessor representing a user's id, display names and image.
     */
    public static SourceAccessor from(final User user) {
        if (user == null) {
            return null;
        }
        SourceAccessor source = new SourceAccessor();
        source.set(UserVO.ID, user.getId());
        // These literal keys must match the ones getAsUserVO reads back.
        source.set("displayForManagers", user.getDisplayForManagers());
        source.set("displayForOthers", user.getDisplayForOthers());
        source.set(UserVO.SHORT_DISPLAY, user.getShortDisplay());
        // The image is nested as a map built by from(Image) and is read back by getAsImageVO.
        source.set(UserVO.IMAGE, from(user.getImage()));
        return source;
    }

    public SourceAccessor() {
    }

    public SourceAccessor(final Map<String, Object> map) {
        _map = map;
    }

    public SourceAccessor(final SearchHit hit) {
        this(hit.getSourceAsMap());
    }

    public UserAddressVO asUserAddressVO(final SessionData sessionData, final LatLongDTO distancePin, final List<ContactInfoField> fieldsInList) {
        final UserAddressVO vo = new UserAddressVO();
        vo.setId(getAsLong(EntityVO.ID));
        vo.setName(getAsString(NamedEntityVO.NAME));
        vo.setHidden(getAsBoolean(UserAddressVO.HIDDEN));
        vo.setDefaultAddress(getAsBoolean(UserAddressVO.DEFAULT_ADDRESS));
        for (AddressFields field : AddressFields.values()) {
            final String value = getAsString(field.internalName());
            if (value != null) {
                AddressHelper.setValue(field, vo, value);
            }
        }
        List<?> coords = getList(GeoLocatedAddressVO.LOCATION.getName());
        // The address counts as located only when exactly two coordinates are stored.
        if (coords != null && coords.size() == 2) {
            vo.setLocated(true);
            final BigDecimal lon = CoercionHelper.coerce(BigDecimal.class, coords.get(0));
            final BigDecimal lat = CoercionHelper.coerce(BigDecimal.class, coords.get(1));
            LatLongDTO pin = ModelHelper.latLong(lat, lon);
            vo.setLocation(pin);
            // The distance is computed only when a valid reference pin is given, using the unit
            // from the session configuration.
            if (ModelHelper.isValid(distancePin)) {
                double lat1 = pin.getLatitude().doubleValue();
                double lon1 = pin.getLongitude().doubleValue();
                double lat2 = distancePin.getLatitude().doubleValue();
                double lon2 = distancePin.getLongitude().doubleValue();
                vo.setCurrentDistance(AddressHelper.distance(lat1, lon1, lat2, lon2, sessionData.getConfiguration().getDistanceUnit()));
            }
        }
        SourceAccessor ci = getAsSource(UserAddressVO.CONTACT_INFO);
        // The nested contact info is used only when it carries an id; otherwise the VO is left
        // without contact info.
        if (ci != null && ci.getAsLong(AddressContactInfoVO.ID) != null) {
            AddressContactInfoVO ciVO = new AddressContactInfoVO();
            ciVO.setId(ci.getAsLong(AddressContactInfoVO.ID));
            ciVO.setEmail(ci.getAsString(AddressContactInfoVO.EMAIL));
            ciVO.setMobilePhone(ci.getAsString(AddressContactInfoVO.MOBILE_PHONE));
            ciVO.setNormalizedMobilePhone(ci.getAsString(AddressContactInfoVO.NORMALIZED_MOBILE_PHONE));
            ciVO.setLandLinePhone(ci.getAsString(AddressContactInfoVO.LAND_LINE_PHONE));
            ciVO.setLandLineExtension(ci.getAsString(AddressContactInfoVO.LAND_LINE_EXTENSION));
            ciVO.setNormalizedLandLinePhone(ci.getAsString(AddressContactInfoVO.NORMALIZED_LAND_LINE_PHONE));
            ciVO.setCustomValues(ci.getAsCustomValueVOs(fieldsInList));
            vo.setContactInfo(ciVO);
        }
        return vo;
    }

    /**
     * Returns the value of the given property as a big decimal. Returns null if the value is not set
     */
    public BigDecimal getAsBigDecimal(final Property<?, ?> property, final int scale) {
        return getAsBigDecimal(property.getName(), scale);
    }

    /**
     * Returns the value of the named property as a big decimal. Returns null if the value is not set
     */
    public BigDecimal getAsBigDecimal(final String name, final int scale) {
        final BigDecimal result = CoercionHelper.coerce(BigDecimal.class, getSingle(name));
        return BigDecimalHelper.round(result, scale);
    }

    /**
     * Returns the value of the given property as a boolean. Throws an exception if it is not set
     */
    public boolean getAsBoolean(final Property<?,?> property) {
        return getAsBoolean(property.getName());
    }

    /**
     * Returns the value of the named property as a boolean. Throws an exception if it is not set
     */
    public boolean getAsBoolean(final String name) {
        return (boolean) CoercionHelper.coerce(boolean.class, getSingle(name));
    }

    /**
     * Returns the {@link CustomFieldValueVO} for the given field. Returns null if the field is not set
     */
    @SuppressWarnings("rawtypes")
    public CustomFieldValueVO getAsCustomFieldValueVO(CustomField<?,?,?> field) {
        final String fieldName = storedFieldName(field);
        // The raw value is read as a list, so multi-valued fields come back whole and a single
        // stored value becomes a one-element list.
        final Object rawValue = getList(fieldName);
        Object value = customFieldValueHandler().getValue(field, rawValue, false);
        // Returning null for empty values lets getAsCustomValueVOs drop fields that have no value.
        if (ObjectHelper.isEmpty(value)) {
            return null;
        }
        final CustomFieldValueVO vo = new CustomFieldValueVO();
        vo.setField(conversionHandler().convert(CustomFieldVO.class, field));
        if (field.getType() == CustomFieldType.DYNAMIC_SELECTION) {
            DynamicFieldValueVO dyna = new DynamicFieldValueVO();
            dyna.setValue(StringHelper.trimToNull(value));
            // The label is read from the text field that setCustomValues fills with the
            // selection's label.
            dyna.setLabel(getAsString(textSuffix(baseName(field))));
            value = dyna;
        }
        customFieldValueHandler().setModelValue(field, value, (ICustomFieldValue) vo);
        return vo;
    }

    /**
     * Obtains all custom fields as Custom field VOs
     */
    public <CF extends CustomField<CF, ?, ?>> List<CustomFieldValueVO> getAsCustomValueVOs(List<CF> fields) {
        // The result follows the order of the given fields, and fields without a value are left
        // out.
        return fields.stream()
                .map(f -> getAsCustomFieldValueVO(f))
                .filter(x -> Objects.nonNull(x))
                .collect(Collectors.toList());
    }

    /**
     * Returns the value of the given property as a Date
     */
    public Date getAsDate(final Property<?, ?> property) {
        return getAsDate(property.getName());
    }

    /**
     * Returns the value of the named property as a Date
     */
    public Date getAsDate(final String name) {
        final DateTime dateTime = getAsDateTime(name);
        return conversionHandler().toDate(dateTime);
    }

    /**
     * Returns the value of the given property as a DatePeriodDTO
     */
    public DatePeriodDTO getAsDatePeriodDTO(final Property<?, ?> property) {
        return getAsDatePeriodDTO(property.getName());
    }

    /**
     * Returns the value of the named property as a DatePeriodDTO
     */
    public DatePeriodDTO getAsDatePeriodDTO(final String name) {
        final SourceAccessor source = getAsSource(name);
        if (source == null) {
            return null;
        }
        return ModelHelper.datePeriod(source.getAsDateTime("begin"), source.getAsDateTime("end"));
    }

    /**
     * Returns the value of the given property as a DateTime
     */
    public DateTime getAsDateTime(final Property<?, ?> property) {
        return getAsDateTime(property.getName());
    }

    /**
     * Returns the value of the named property as a DateTime
     */
    public DateTime getAsDateTime(final String name) {
        // Converting through Date and back makes the result the same DateTime the conversion
        // handler would produce for any Date. The stored string comes from sourceValue, which
        // writes DateTime.toString().
        final DateTime parse = DateTime.parse(getAsString(name));
        return conversionHandler().convert(DateTime.class, conversionHandler().convert(Date.class, parse));
    }

    /**
     * Returns the value of the given property as a DecimalRangeDTO
     */
    public DecimalRangeDTO getAsDecimalRangeDTO(final Property<?, ?> property, final int scale) {
        return getAsDecimalRangeDTO(property.getName(), scale);
    }

    /**
     * Returns the value of the named property as a DecimalRangeDTO
     */
    public DecimalRangeDTO getAsDecimalRangeDTO(final String name, final int scale) {
        final SourceAccessor source = getAsSource(name);
        if (source == null) {
            return null;
        }
        return ModelHelper.decimalRange(source.getAsBigDecimal("min", scale), source.getAsBigDecimal("max", scale));
    }

    /**
     * Returns entities from the given property
     */
    public <ET extends SimpleEntity, R extends Collection<ET>> R getAsEntities(final Class<ET> entityType, final Property<?, ?> property, final Supplier<R> newCollection) {
        return getAsEntities(entityType, property.getName(), newCollection);
    }

    /**
     * Returns entities from the named property
     */
    public <ET extends SimpleEntity, R extends Collection<ET>> R getAsEntities(final Class<ET> entityType, final String name, final Supplier<R> newCollection) {
        final List<Long> ids = CoercionHelper.coerceList(Long.class, getList(name));
        // Each id is resolved with its own find call.
        return ids.stream().map(id -> entityManagerHandler().find(entityType, id)).collect(Collectors.toCollection(newCollection));
    }

    /**
     * Returns an entity from the given property
     */
    public <ET extends SimpleEntity> ET getAsEntity(final Class<ET> entityType, final Property<?, ?> property) {
        return getAsEntity(entityType, property.getName());
    }

    /**
     * Returns an entity from the named property
     */
    public <ET extends SimpleEntity> ET getAsEntity(final Class<ET> entityType, final String name) {
        Long id = getAsLong(name);
        return id == null ? null : entityManagerHandler().find(entityType, id);
    }

    /**
     * Returns an entity from the given property
     */
    public <ET extends SimpleEntity, VO extends EntityVO> VO getAsEntityVO(final Class<ET> entityType, final Class<VO> voType, final Property<?, ?> property) {
        return getAsEntityVO(entityType, voType, property.getName());
    }

    /**
     * Returns an entity from the named property
     */
    public <ET extends SimpleEntity, VO extends EntityVO> VO getAsEntityVO(final Class<ET> entityType, final Class<VO> voType, final String name) {
        Long id = getAsLong(name);
        return id == null ? null : conversionHandler().cachedEntityFromId(entityType, voType, id, true);
    }

    /**
     * Returns entities from the given property
     */
    public <ET extends SimpleEntity, VO extends EntityVO, R extends Collection<VO>> R getAsEntityVOs(final Class<ET> entityType, final Class<VO> voType, final Property<?, ?> property,
            final Supplier<R> newCollection) {
        return getAsEntityVOs(entityType, voType, property.getName(), newCollection);
    }

    /**
     * Returns entities from the named property
     */
    public <ET extends SimpleEntity, VO extends EntityVO, R extends Collection<VO>> R getAsEntityVOs(final Class<ET> entityType, final Class<VO> voType, final String name,
            final Supplier<R> newCollection) {
        final List<Long> ids = CoercionHelper.coerceList(Long.class, getList(name));
        return ids.stream().map(id -> conversionHandler().cachedEntityFromId(entityType, voType, id, true)).collect(Collectors.toCollection(newCollection));
    }

    /**
     * Returns the value of the given property as the given enum type
     */
    public <T extends Enum<T>> T getAsEnum(final Class<T> enumType, final Property<T, ?> property) {
        return getAsEnum(enumType, property.getName());
    }

    /**
     * Returns the value of the named property as the given enum type
     */
    public <T extends Enum<T>> T getAsEnum(final Class<T> enumType, final String name) {
        final String value = getAsString(name);
        // The value is stored with Enum.name(), so renaming a constant makes Enum.valueOf throw
        // IllegalArgumentException for documents already indexed.
        return value == null ? null : Enum.valueOf(enumType, value);
    }

    /**
     * Returns an {@link ImageVO} instance from the given property
     */
    public ImageVO getAsImageVO(final Property<?, ?> property) {
        return getAsImageVO(property.getName());
    }

    /**
     * Returns an {@link ImageVO} instance from the named property
     */
    public ImageVO getAsImageVO(final String name) {
        final SourceAccessor source = getAsSource(name);
        if (source == null) {
            return null;
        }
        ImageVO vo = new ImageVO();
        vo.setId(source.getAsLong(EntityVO.ID));
        vo.setContentType(source.getAsString(StoredFileVO.CONTENT_TYPE));
        vo.setLength(source.getAsInteger(StoredFileVO.LENGTH));
        vo.setLastModified(source.getAsDateTime(StoredFileVO.LAST_MODIFIED));
        if (vo.getLastModified() != null) {
            // Also expose the last modification time in milliseconds
            vo.setLastModifiedInMillis(String.valueOf(conversionHandler().toDate(vo.getLastModified()).getTime()));
        }
        vo.setConvertedToJpeg(source.getAsBoolean(ImageVO.CONVERTED_TO_JPEG));
        vo.setHeight(source.getAsInteger(ImageVO.HEIGHT));
        vo.setWidth(source.getAsInteger(ImageVO.WIDTH));
        vo.setKey(source.getAsString(ImageVO.KEY));
        // The raw Property cast satisfies getAsEnum's Property<T, ?> signature.
        vo.setNature(source.getAsEnum(ImageNature.class, (Property) ImageVO.NATURE));
        return vo;
    }

    /**
     * Returns the value of the given property as a int. Throws an exception if it is not set
     */
    public int getAsInt(final Property<?, ?> property) {
        return getAsInt(property.getName());
    }

    /**
     * Returns the value of the named property as a int. Throws an exception if it is not set
     */
    public int getAsInt(final String name) {
        return (int) CoercionHelper.coerce(int.class, getSingle(name));
    }

    /**
     * Returns the value of the given property as an int. Returns null if it is not set
     */
    public Integer getAsInteger(final Property<?, ?> property) {
        return getAsInteger(property.getName());
    }

    /**
     * Returns the value of the named property as an int. Returns null if it is not set
     */
    public Integer getAsInteger(final String name) {
        return CoercionHelper.coerce(Integer.class, getSingle(name));
    }

    /**
     * Returns the value of the given property as an IntegerRange
     */
    public IntegerRangeDTO getAsIntegerRangeDTO(final Property<?, ?> property) {
        return getAsIntegerRangeDTO(property.getName());
    }

    /**
     * Returns the value of the named property as an IntegerRange
     */
    public IntegerRangeDTO getAsIntegerRangeDTO(final String name) {
        final SourceAccessor source = getAsSource(name);
        if (source == null) {
            return null;
        }
        return ModelHelper.integerRange(source.getAsInteger("min"), source.getAsInteger("max"));
    }

    /**
     * Returns the value of the given property as a long. Returns null if it is not set
     */
    public Long getAsLong(final Property<?, ?> property) {
        return getAsLong(property.getName());
    }

    /**
     * Returns the value of the named property as a long. Returns null if it is not set
     */
    public Long getAsLong(final String name) {
        return CoercionHelper.coerce(Long.class, getSingle(name));
    }

    /**
     * Returns the value of the given property as a list of long. Returns an empty list if it is not set
     */
    public List<Long> getAsLongList(final Property<?, ?> property) {
        return getAsLongList(property.getName());
    }

    /**
     * Returns the value of the named property as a list of long. Returns an empty list if it is not set
     */
    public List<Long> getAsLongList(final String name) {
        return CoercionHelper.coerceList(Long.class, getList(name));
    }

    /**
     * Returns the value of the given property as a SourceAccessor. Returns null if it is not set
     */
    public SourceAccessor getAsSource(final Property<?, ?> property) {
        return getAsSource(property.getName());
    }

    /**
     * Returns the value of the named property as a SourceAccessor. Returns null if it is not set
     */
    public SourceAccessor getAsSource(final String name) {
        // Only a nested map yields an accessor, and any other stored value gives null. When a list
        // is stored, its first element is the one examined.
        final Object raw = getSingle(name);
        if (raw instanceof Map) {
            return new SourceAccessor((Map<String, Object>) raw);
        } else {
            return null;
        }
    }

    /**
     * Returns the value of the given property as a string. Returns null if it is not set
     */
    public String getAsString(final Property<?, ?> property) {
        return getAsString(property.getName());
    }

    /**
     * Returns the value of the named property as a string. Returns null if it is not set
     */
    public String getAsString(final String name) {
        // Blank strings are returned as null.
        return StringHelper.trimToNull(getSingle(name));
    }

    /**
     * Returns the {@link UserVO} instance stored in the named property. Returns null if not set.
     * @param type The type of VO to create
     * @param name Optional name, or if not set returns the instance itself.
     */
    public <VO extends UserVO> VO getAsUserVO(final Class<VO> type, final SessionData sessionData, final UserServiceLocal userService, final String name) {
        // A null name reads the user fields from this accessor itself rather than from a nested
        // one.
        final SourceAccessor source = name == null ? this : getAsSource(name);
        if (source == null) {
            return null;
        }
        String brokerIds = null;
        final Long mainBrokerId = source.getAsLong(UserWithFieldsVO.MAIN_BROKER);
        if (mainBrokerId != null) {
            // There's a main broker - check there may also be other brokers
            brokerIds = mainBrokerId.toString();
            final List<Long> others = source.getAsLongList("otherBrokers");
            if (CollectionHelper.isNotEmpty(others)) {
                // Other brokers
                brokerIds += "," + StringHelper.join(others, ",");
            }
        }
        return userService.toUserVO(
                type, sessionData,
                source.getAsLong(UserVO.ID),
                source.getAsString("displayForManagers"),
                source.getAsString("displayForOthers"),
                brokerIds,
                source.getAsImageVO(UserVO.IMAGE));
    }

    /**
     * Returns the {@link UserVO} instance stored in the given property. Returns null if not set.
     */
    public UserVO getAsUserVO(final SessionData sessionData, final UserServiceLocal userService, final Property<UserVO, ?> property) {
        return getAsUserVO(sessionData, userService, property.getName());
    }

    /**
     * Returns the {@link UserVO} instance stored in the named property. Returns null if not set.
     * @param name Optional name, or if not set returns the instance itself.
     */
    public UserVO getAsUserVO(final SessionData sessionData, final UserServiceLocal userService, final String name) {
        return getAsUserVO(UserVO.class, sessionData, userService, name);
    }

    public Map<String, Object> map() {
        if (_map == null) {
            _map = new LinkedHashMap<>();
        }
        return _map;
    }

    /**
     * Sets the given string property into the source, with the proper sub-fields (exact, fulltext, language-specific)
     */
    public void set(final BasicUser relatedUser, final Property<?, ?> property, final String value, final ValueMatch valueMatch, final boolean isHTML) {
        set(relatedUser, property.getName(), value, valueMatch, isHTML);
    }

    /**
     * Sets the given string property into the source, with the proper sub-fields (exact, fulltext, language-specific)
     */
    public void set(final BasicUser relatedUser, final String name, final String value, ValueMatch valueMatch, final boolean isHTML) {
        // The markup-free text feeds the analysed fields, while the ignored field keeps the value
        // exactly as given. value must not be null, since it is lowercased below.
        String processedValue = isHTML ? StringHelper.removeMarkupTags(value) : value;
        set(ignoredSuffix(name), value); // Store the original, HTML included
        // A missing match mode is treated as EXACT.
        if (valueMatch == null) {
            valueMatch = ValueMatch.EXACT;
        }
        switch (valueMatch) {
            case EXACT:
                set(keywordSuffix(name), processedValue.toLowerCase());
                break;
            case TEXT:
                set(textSuffix(name), processedValue);
                set(keywordSuffix(name), StringHelper.truncate(processedValue.toLowerCase(), 20));
                break;
            case LANGUAGE:
                languageSuffixes(relatedUser).forEach(s -> {
                    set(suffix(name, s), processedValue);
                });
                set(keywordSuffix(name), StringHelper.truncate(processedValue.toLowerCase(), 20));
                break;
            default:
                break;
        }
    }

    /**
     * Sets a value into the source, converting the value itself to a ES-able one (String, Integer, etc) if needed
     */
    public void set(final Property<?, ?> property, final Object value) {
        set(property.getName(), value);
    }

    /**
     * Sets a value into the source, converting the value itself to a ES-able one (String, Integer, etc) if needed
     */
    public void set(final Property<?, ?> property, final Object value, final boolean allowNull) {
        set(property.getName(), value, allowNull);
    }

    /**
     * Sets a value into the source, converting the value itself to a ES-able one (String, Integer, etc) if needed
     */
    public void set(final String name, final Object value) {
        set(name, value, false);
    }

    /**
     * Sets a value into the source, converting the value itself to a ES-able one (String, Integer, etc) if needed
     */
    public void set(final String name, final Object value, final boolean allowNull) {
        // Values that ObjectHelper reports as empty remove the key unless allowNull is set. With
        // allowNull they are kept, and a null value is stored as null.
        if (ObjectHelper.isEmpty(value) && !allowNull) {
            map().remove(name);
        } else {
            map().put(name, sourceValue(value));
        }
    }

    /**
     * Sets all custom values into the source
     * @param relatedUser the user related to the custom values
     * @param allFields if not null, forces to set all these fields even if not filled in. Otherwise, just the existing values are set
     */
    public <CF extends CustomField<CF, ?, ?>, V extends CustomFieldValue<CF, ?, ?, E>, E extends SimpleEntity & EntityWithCustomValues<CF, ?, ?, V>> void setCustomValues(final BasicUser relatedUser, final EntityWithCustomValues<?, ?, ?, ?> entity, Collection<CF> allFields) {
        // Collectors.toMap throws IllegalStateException if two values share a field, so the entity
        // must hold at most one value per custom field.
        final Map<CF, V> fieldValues = CollectionHelper.orEmpty((Collection<V>) entity.getCustomValues()).stream().collect(Collectors.toMap(v -> v.getField(), v -> v));
        // When a field list is given, every listed field gets its keys written even when empty.
        // Those keys hold an explicit null rather than being absent. The null writes below go
        // through map().put because set() would remove the key instead.
        boolean storeEmpty = allFields != null;
        if (allFields == null) {
            allFields = fieldValues.keySet();
        }
        // String fields are written through the string setter so the value gets its exact, text or
        // language fields. Dynamic selections write the value to the keyword field and the label
        // to the text field. Other types go under their stored name.
        allFields.forEach(field -> {
            final V fieldValue = fieldValues.get(field);
            Object value = customFieldValueHandler().getValue(field, fieldValue, false);
            final String baseName = baseName(field);
            final CustomFieldType type = field.getType();
            if (type.isString()) {
                String string = StringHelper.trimToNull(value);
                if (string == null) {
                    if (storeEmpty) {
                        map().put(baseName, null);
                        map().put(ignoredSuffix(baseName), null);
                        map().put(keywordSuffix(baseName), null);
                        languageSuffixes(relatedUser).forEach(s -> map().put(suffix(baseName, s), null));
                    }
                } else {
                    // Only rich text values have markup removed before indexing.
                    boolean isHTML = type == CustomFieldType.RICH_TEXT;
                    set(relatedUser, baseName, string, field.getValueMatch(), isHTML);
                }
            } else if (type == CustomFieldType.DYNAMIC_SELECTION) {
                DynamicFieldValueVO dyna = (DynamicFieldValueVO) value;
                if (dyna == null) {
                    if (storeEmpty) {
                        map().put(keywordSuffix(baseName), null);
                        map().put(textSuffix(baseName), null);
                    }
                } else {
                    set(keywordSuffix(baseName), dyna.getValue());
                    set(textSuffix(baseName), dyna.getLabel());
                }
            } else {
                final String name = storedFieldName((CustomField<?, ?, ?>) field);
                // Fields with no stored name are skipped entirely.
                if (name != null) {
                    if (value == null) {
                        if (storeEmpty) {
                            map().put(name, null);
                        }
                    } else {
                        set(name, value);
                    }
                }
            }
        });
    }

    /**
     * Sets the owner user, together with the user summary and the user fields
     */
    public void setOwnerUser(final User user, final Collection<UserCustomField> customFields) {
        set("owner", user);
        set("user", from(user));
        setUserFields(user, customFields);
    }

    /**
     * Sets all the user fields into the source
     * @param customFields if not empty, forces to set all these fields even if not filled in. Otherwise, just the existing values are set
     */
    public void setUserFields(final User user, final Collection<UserCustomField> customFields) {
        // Explicit nulls for the basic fields are written only when custom fields are given, the
        // same rule setCustomValues applies.
        boolean storeEmpty = CollectionHelper.isNotEmpty(customFields);
        String fullName = storedFieldName(BasicProfileField.FULL_NAME);
        String keywordFullName = sortFieldName(BasicProfileField.FULL_NAME);
        if (user.getName() == null) {
            if (storeEmpty) {
                map().put(fullName, null);
                map().put(keywordFullName, null);
            }
        } else {
            set(fullName, user.getName());
            set(keywordFullName, user.getName());
        }
        String loginName = storedFieldName(BasicProfileField.LOGIN_NAME);
        if (user.getUsername() == null) {
            if (storeEmpty) {
                map().put(loginName, null);
            }
        } else {
            set(loginName, user.getUsername().toLowerCase());
        }
        String email = storedFieldName(BasicProfileField.EMAIL);
        if (user.getEmail() == null) {
            if (storeEmpty) {
                map().put(email, null);
                map().put("hideEmail", null);
            }
        } else {
            set(email, user.getEmail().toLowerCase());
            set("hideEmail", user.isHideEmail());
        }
        set("hasProfileImage", user.getImage() != null);
        // Phones are split into hidden and visible lists of normalized numbers, so visibility can
        // be filtered on separately.
        if (CollectionHelper.isNotEmpty(user.getPhones())) {
            final String name = storedFieldName(BasicProfileField.PHONE);
            set(privateSuffix(name),
                    user.getPhones().stream()
                            .filter(p -> p.isHidden())
                            .map(Phone::getNormalizedNumber)
                            .collect(Collectors.toList()));
            set(publicSuffix(name),
                    user.getPhones().stream()
                            .filter(p -> !p.isHidden())
                            .map(Phone::getNormalizedNumber)
                            .collect(Collectors.toList()));
        }
        if (CollectionHelper.isNotEmpty(user.getAddresses())) {
            final String name = storedFieldName(BasicProfileField.ADDRESS);
            set(privateSuffix(name),
                    user.getAddresses().stream()
                            .filter(a -> a.isHidden())
                            .map(this::addressText)
                            .collect(Collectors.toList()));
            set(publicSuffix(name),
                    user.getAddresses().stream()
                            .filter(a -> !a.isHidden())
                            .map(this::addressText)
                            .collect(Collectors.toList()));
        }
        if (CollectionHelper.isNotEmpty(user.getAccounts())) {
            // Account numbers are lowercased and deduplicated, with missing numbers skipped. The
            // field is written only when at least one number remains.
            final Set<String> accountNumbers = user.getAccounts().stream()
                    .map(Account::getNumber)
                    .filter(Objects::nonNull)
                    .map(String::toLowerCase)
                    .collect(Collectors.toSet());
            if (CollectionHelper.isNotEmpty(accountNumbers)) {
                set(storedFieldName(BasicProfileField.ACCOUNT_NUMBER), accountNumbers);
            }
        }
        setCustomValues(user, user, customFields);
        // These are the ids of the fields whose values are marked hidden for this user.
        final Set<Long> hiddenFields = user.getCustomValues().stream()
                                            .filter(fv -> fv.isHidden())
                                            .map(fv -> fv.getField().getId()).collect(Collectors.toSet());
        set("hiddenCustomProfileFields", hiddenFields);
        set("userStatus", user.getStatus());
        set(UserWithFieldsVO.GROUP, user.getGroup());
        final User mainBroker = user.getMainBroker();
        if (mainBroker != null) {
            set(UserWithFieldsVO.MAIN_BROKER.getName(), SimpleEntity.id(mainBroker));
            // Now set the other brokers
            final Set<Long> otherBrokers = user.getBrokers().stream().filter(b -> !b.equals(mainBroker)).map(b -> b.getId()).collect(Collectors.toSet());
            set("otherBrokers", otherBrokers);
        }
    }

    @Override
    public String toString() {
        return map().toString();
    }

    private String addressText(UserAddress address) {
        final List<String> values = new ArrayList<>();
        values.add(address.getAddressLine1());
        values.add(address.getAddressLine2());
        values.add(address.getStreet());
        values.add(address.getBuildingNumber());
        values.add(address.getComplement());
        values.add(address.getCity());
        values.add(address.getRegion());
        final String country = address.getCountry();
        if (StringHelper.isNotBlank(country)) {
            // The country code is expanded to its display name in each of the user's languages.
            // The Set keeps a name once when several languages share it.
            final Locale countryLocale = new Locale("", country);
            allLanguages(address.getUser()).stream()
                    .map(LocaleHelper::mapLocale)
                    .map(l -> countryLocale.getDisplayCountry(l))
                    .collect(Collectors.toSet())
                    .forEach(values::add);
        }
        // Missing parts are skipped, and the rest are joined with single spaces.
        return values.stream()
                .filter(Objects::nonNull)
                .collect(Collectors.joining(" "));
    }

    /**
     * Only a missing key or map gives an empty list. A single non-list value becomes a one-element
     * list.
     */
    private List<?> getList(final String name) {
        final Object value = _map == null ? null : _map.get(name);
        if (value instanceof List) {
            return ((List<?>) value);
        } else {
            return IteratorUtils.toList(IteratorUtils.getIterator(value));
        }
    }

    private Object getSingle(final String name) {
        Object value = _map == null ? null : _map.get(name);
        // For multi-valued entries, the first element is the value returned.
        if (value instanceof Iterable) {
            value = CollectionHelper.first((Iterable<?>) value);
        }
        return value;
    }

    private Object sourceValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof SourceAccessor) {
            // Nested accessors are stored as their plain map.
            return ((SourceAccessor) value).map();
        } else if (value instanceof Boolean) {
            return value;
        } else if (value instanceof CharSequence || value instanceof DateTime) {
            return value.toString();
        } else if (value instanceof Integer || value instanceof Long || value instanceof BigInteger || value instanceof Short || value instanceof Byte) {
            // Integral types are widened to long and every other Number becomes a double. A
            // BigDecimal of 10.125 is therefore stored as the double 10.125, and readers restore
            // the scale through getAsBigDecimal.
            return ((Number) value).longValue();
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof DatePeriod) {
            DatePeriod period = (DatePeriod) value;
            final Map<String, Object> map = new LinkedHashMap<>();
            if (period.getBegin() != null) {
                map.put("begin", sourceValue(period.getBegin()));
            }
            if (period.getEnd() != null) {
                map.put("end", sourceValue(period.getEnd()));
            }
            return map;
        } else if (value instanceof IDatePeriod) {
            IDatePeriod period = (IDatePeriod) value;
            final Map<String, Object> map = new LinkedHashMap<>();
            if (period.getBegin() != null) {
                map.put("begin", sourceValue(period.getBegin()));
            }
            if (period.getEnd() != null) {
                map.put("end", sourceValue(period.getEnd()));
            }
            return map;
        } else if (value instanceof Range) {
            final Range<?> range = (Range<?>) value;
            final Map<String, Object> map = new LinkedHashMap<>();
            if (range.getMin() != null) {
                map.put("min", sourceValue(range.getMin()));
            }
            if (range.getMax() != null) {
                map.put("max", sourceValue(range.getMax()));
            }
            return map;
        } else if (value instanceof IDate || value instanceof Date) {
            Date date = value instanceof DateWrapper ? ((DateWrapper) value).getDate() : (Date) value;
            DateTime dateTime = conversionHandler().toDateTime(date);
            return dateTime.toString();
        } else if (value instanceof IDate || value instanceof Date) {
            Date date = value instanceof DateWrapper ? ((DateWrapper) value).getDate() : (Date) value;
            DateTime dateTime = conversionHandler().toDateTime(date);
            return dateTime.toString();
        } else if (value instanceof IEntity) {
            return ((IEntity) value).getId();
        } else if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            final Map<Object, Object> in = (Map<Object, Object>) value;
            final Map<String, Object> out = new LinkedHashMap<>();
            in.forEach((k, v) -> {
                final Object val = sourceValue(v);
                if (val != null) {
                    out.put(k.toString(), val);
                }
            });
            return out;
        } else if (value instanceof Iterable<?> || value.getClass().isArray()) {
            final Iterable<?> in = CollectionHelper.iterable(IteratorUtils.getIterator(value));
            final List<Object> out = new ArrayList<>();
            CollectionHelper.iterable(in.iterator()).forEach(v -> {
                final Object val = sourceValue(v);
                if (val != null) {
                    out.add(val);
                }
            });
            return out;
        } else {
            // Unsupported types fail here rather than reaching the index in an unknown form.
            throw new IllegalStateException("Setting an Elasticsearch source value with an unhandled data type: " + value.getClass().getName() + " (" + value + ")");
        }
    }

}
