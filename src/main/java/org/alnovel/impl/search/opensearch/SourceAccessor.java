/*
 * Converts domain entities into OpenSearch document sources and reads hit sources back into view
 * objects, working over a map from field path to value. The static from factories and the set,
 * setCustomValues, setOwnerUser and setUserFields writers fill the map, and every stored value
 * first passes through sourceValue, which reduces it to strings, longs, doubles, booleans, nested
 * maps or lists. The getAs readers go the other way: getSingle or getList fetch the raw entry,
 * coercion helpers convert it, and nested maps are wrapped again as accessors for sub-objects such
 * as images, periods, ranges and contact infos. A nested accessor shares its map with the parent
 * by reference, so writes through either one show in the same document.
 */
package org.alnovel.impl.search.opensearch;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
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
import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.DynamicFieldValue;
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
import org.alnovel.entities.users.UserCustomFieldValue;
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
import org.opensearch.search.SearchHit;

/**
 * Class used to access the source of an OpenSearch hit.
 * It is a thin wrapper over a source map, with some conversions depending on the searched data type.
 */
public class SourceAccessor extends OpenSearchAccessor {

    /**
     * Backing source map. It stays null until map() creates it or a constructor supplies one; the
     * private readers treat a null map as empty and do not create it.
     */
    private Map<String, Object> _map;

    /**
     * Builds a source from the GeoLocatedAddress.
     */
    public static SourceAccessor from(final GeoLocatedAddress address, final List<ContactInfoField> customFields) {
        // A null address yields a null source, not an empty one, so callers must handle null.
        if (address == null) {
            return null;
        }

        final SourceAccessor source = new SourceAccessor();
        // The id and name are read back by asUserAddressVO under the same property names, so both
        // sides must keep using these keys.
        source.set(EntityVO.ID, address.getId());
        source.set(NamedEntityVO.NAME, address.getName());

        // The user-address related properties
        if (address.getNature() == AddressNature.USER) {
            // The cast relies on the USER nature meaning the instance is a UserAddress; other
            // natures get no hidden or default-address entries.
            final UserAddress userAddress = (UserAddress) address;
            source.set(UserAddressVO.HIDDEN, userAddress.isHidden());
            source.set(UserAddressVO.DEFAULT_ADDRESS, userAddress.isDefaultAddress());
        }

        // Addresses, including multi-values
        final List<String> addressValues = new ArrayList<>();
        // Each address field is stored under its internal name only when it is not blank, because
        // set would drop an empty value anyway.
        for (final AddressFields field : AddressFields.values()) {
            final String value = AddressHelper.getValue(field, address);
            if (StringHelper.isNotBlank(value)) {
                source.set(field.internalName(), value);
            }
            // Every field whose query field is ADDRESS adds its value to the combined list, even
            // when it is null; sourceValue drops null items when the list is stored.
            if (field.queryField() == AddressQueryField.ADDRESS) {
                addressValues.add(value);
            }
        }
        // The combined list lets all address lines be held under one ADDRESS path, in the order
        // AddressFields.values() returns them.
        source.set(AddressQueryField.ADDRESS.internalName(), addressValues);

        // Include keywords
        if (StringHelper.isNotBlank(address.getZip())) {
            // Keyword copies of the zip and PO box hold the values after
            // StringHelper.removeNonAlpha, while the plain copies written in the loop above keep
            // the raw text.
            source.set(keywordSuffix(AddressQueryField.ZIP.internalName()), StringHelper.removeNonAlpha(address.getZip()));
        }
        if (StringHelper.isNotBlank(address.getPoBox())) {
            source.set(keywordSuffix(AddressQueryField.PO_BOX.internalName()), StringHelper.removeNonAlpha(address.getPoBox()));
        }

        // Geographic coordinates
        final LatLong location = address.getLocation();
        if (location != null) {
            // Coordinates are stored longitude first, the array order OpenSearch accepts for geo
            // points; for latitude 10.5 and longitude -3.2 the list is [-3.2, 10.5], and
            // asUserAddressVO reads index 0 as longitude, so both sides must keep this order.
            final List<BigDecimal> list = Arrays.asList(location.getLongitude(), location.getLatitude());
            source.set(GeoLocatedAddressVO.LOCATION.getName(), list);
        }

        // The address contact infos
        if (address instanceof UserAddress) {
            final AddressContactInfo contactInfo = ((UserAddress) address).getContactInfo();
            if (contactInfo != null) {
                // Converting to AddressContactInfoVO supplies the normalized phone values, which
                // are copied into the nested source below.
                final AddressContactInfoVO vo = InvocationContext.bean(ConversionHandler.class).convert(AddressContactInfoVO.class, contactInfo);
                // A separate accessor builds the nested contact-info object; set stores its map as
                // the value under CONTACT_INFO.
                final SourceAccessor sourceOfInfo = new SourceAccessor();

                sourceOfInfo.set(ContactInfoVO.ID.getName(), vo.getId());
                sourceOfInfo.set(ContactInfoVO.EMAIL.getName(), vo.getEmail());
                sourceOfInfo.set(ContactInfoVO.MOBILE_PHONE.getName(), vo.getMobilePhone());
                sourceOfInfo.set(ContactInfoVO.NORMALIZED_MOBILE_PHONE.getName(), vo.getNormalizedMobilePhone());
                sourceOfInfo.set(ContactInfoVO.LAND_LINE_PHONE.getName(), vo.getLandLinePhone());
                sourceOfInfo.set(ContactInfoVO.LAND_LINE_EXTENSION.getName(), vo.getLandLineExtension());
                sourceOfInfo.set(ContactInfoVO.NORMALIZED_LAND_LINE_PHONE.getName(), vo.getNormalizedLandLinePhone());
                // Custom values of the contact info go into the nested map; since customFields is
                // passed as the field list, a non-null list makes fields without a value appear as
                // explicit null keys.
                sourceOfInfo.setCustomValues(contactInfo.getUser(), contactInfo, customFields);

                // Stored as a nested map, which asUserAddressVO reads back through getAsSource.
                source.set(UserAddressVO.CONTACT_INFO, sourceOfInfo);
            }
        }

        // The source holds only non-empty values, plus the explicit nulls written for custom
        // fields.
        return source;
    }

    /**
     * Builds a source from the Image.
     */
    public static SourceAccessor from(final Image image) {
        // A null image yields null, which from(User) passes on for users without an image.
        if (image == null) {
            return null;
        }
        // Keys written here match those read by getAsImageVO, so both methods must change
        // together.
        final SourceAccessor source = new SourceAccessor();
        source.set(EntityVO.ID, image.getId());
        source.set(StoredFileVO.CONTENT_TYPE, image.getContentType());
        source.set(StoredFileVO.LENGTH, image.getLength());
        // The last-modified value is turned into a string by sourceValue and parsed back as a
        // DateTime by getAsImageVO.
        source.set(StoredFileVO.LAST_MODIFIED, image.getLastModified());

        source.set(ImageVO.CONVERTED_TO_JPEG, image.isConvertedToJpeg());
        source.set(ImageVO.HEIGHT, image.getHeight());
        source.set(ImageVO.WIDTH, image.getWidth());
        // The key comes from ImageVOConverter.getKey, so a search hit can expose the same key
        // without loading the image.
        source.set(ImageVO.KEY, ImageVOConverter.getKey(image));
        // The nature is stored by enum constant name and read back with Enum.valueOf, so renaming
        // a constant breaks documents already indexed.
        source.set(ImageVO.NATURE, image.getNature());
        return source;
    }

    /**
     * Builds a source from the user.
     */
    public static SourceAccessor from(final User user) {
        // Builds the small user snapshot that getAsUserVO reads back: id, the two display strings
        // and the nested image.
        if (user == null) {
            return null;
        }

        // The display strings are stored under literal keys that getAsUserVO reads by the same
        // literals.
        final SourceAccessor owner = new SourceAccessor();
        owner.set(UserVO.ID, user.getId());
        owner.set("displayForManagers", user.getDisplayForManagers());
        owner.set("displayForOthers", user.getDisplayForOthers());
        // The image is nested as a map through sourceValue; with no image the value passed to set
        // is null.
        owner.set(UserVO.IMAGE, SourceAccessor.from(user.getImage()));

        // Broker ids are not part of this snapshot; getAsUserVO takes them from the accessor it is
        // called on.
        return owner;
    }

    /**
     * Empty accessor; its map is created on the first write or on the first call to map().
     */
    public SourceAccessor() {
    }

    /**
     * Wraps the given map without copying it, so later set calls change the caller's map.
     */
    public SourceAccessor(final Map<String, Object> source) {
        this._map = source;
    }

    /**
     * Reads the hit's source as a map; the accessor then works on that map directly.
     */
    public SourceAccessor(final SearchHit hit) {
        this(hit.getSourceAsMap());
    }

    /**
     * Convenience method to get a UserAddressVO from the values
     */
    public UserAddressVO asUserAddressVO(final SessionData sessionData, final LatLongDTO center, final List<ContactInfoField> contactInfoProfileFields) {
        // Reverses from(GeoLocatedAddress), reading the same keys and the same nested layout.
        final UserAddressVO address = new UserAddressVO();
        address.setId(getAsLong(EntityVO.ID));
        address.setName(getAsString(NamedEntityVO.NAME));
        address.setHidden(getAsBoolean(UserAddressVO.HIDDEN));
        address.setDefaultAddress(getAsBoolean(UserAddressVO.DEFAULT_ADDRESS));

        // Addresses, including multi-values
        for (final AddressFields field : AddressFields.values()) {
            // getAsString trims to null, so blank stored values leave the address field unset.
            final String value = getAsString(field.internalName());
            if (value != null) {
                AddressHelper.setValue(field, address, value);
            }
        }

        // Geographic coordinates
        final List<?> coordinates = getList(GeoLocatedAddressVO.LOCATION.getName());
        // Only a list of exactly two numbers counts as a location; index 0 is longitude and index
        // 1 latitude, as from(GeoLocatedAddress) writes them.
        if (coordinates != null && coordinates.size() == 2) {
            address.setLocated(true);
            final BigDecimal longitude = CoercionHelper.coerce(BigDecimal.class, coordinates.get(0));
            final BigDecimal latitude = CoercionHelper.coerce(BigDecimal.class, coordinates.get(1));
            // ModelHelper.latLong takes latitude first, the reverse of the stored order.
            final LatLongDTO location = ModelHelper.latLong(latitude, longitude);
            address.setLocation(location);
            // sessionData is only used in this branch, for the distance unit, so it is needed only
            // when center is valid.
            if (ModelHelper.isValid(center)) {
                final double distance = AddressHelper.distance(location.getLatitude().doubleValue(), location.getLongitude().doubleValue(), center.getLatitude().doubleValue(), center.getLongitude().doubleValue(), sessionData.getConfiguration().getDistanceUnit());
                address.setCurrentDistance(distance);
            }
        }

        // The address contact infos
        final SourceAccessor infoSource = getAsSource(UserAddressVO.CONTACT_INFO);
        // The contact info is skipped when the nested map is missing or has no id, so a nested
        // object holding only custom values is ignored.
        if (infoSource != null && infoSource.getAsLong(AddressContactInfoVO.ID) != null) {
            final AddressContactInfoVO contactInfoVO = new AddressContactInfoVO();
            contactInfoVO.setId(infoSource.getAsLong(AddressContactInfoVO.ID));

            contactInfoVO.setEmail(infoSource.getAsString(AddressContactInfoVO.EMAIL));
            contactInfoVO.setMobilePhone(infoSource.getAsString(AddressContactInfoVO.MOBILE_PHONE));
            contactInfoVO.setNormalizedMobilePhone(infoSource.getAsString(AddressContactInfoVO.NORMALIZED_MOBILE_PHONE));
            contactInfoVO.setLandLinePhone(infoSource.getAsString(AddressContactInfoVO.LAND_LINE_PHONE));
            contactInfoVO.setLandLineExtension(infoSource.getAsString(AddressContactInfoVO.LAND_LINE_EXTENSION));
            contactInfoVO.setNormalizedLandLinePhone(infoSource.getAsString(AddressContactInfoVO.NORMALIZED_LAND_LINE_PHONE));

            // Custom values are read from the nested source, and fields with an empty value are
            // left out.
            final List<CustomFieldValueVO> profileFields = infoSource.getAsCustomValueVOs(contactInfoProfileFields);
            contactInfoVO.setCustomValues(profileFields);

            address.setContactInfo(contactInfoVO);
        }
        return address;
    }

    /**
     * Delegates by property name.
     */
    public BigDecimal getAsBigDecimal(final Property<?, ?> property, final int precision) {
        return getAsBigDecimal(property.getName(), precision);
    }

    public BigDecimal getAsBigDecimal(final String path, final int precision) {
        // The single value is coerced to BigDecimal and then rounded to the given precision by
        // BigDecimalHelper.round.
        return BigDecimalHelper.round(CoercionHelper.coerce(BigDecimal.class, getSingle(path)), precision);
    }

    public boolean getAsBoolean(final Property<?, ?> property) {
        return getAsBoolean(property.getName());
    }

    /**
     * A list value contributes only its first element, through getSingle.
     */
    public boolean getAsBoolean(final String path) {
        return CoercionHelper.coerce(boolean.class, getSingle(path));
    }

    /**
     * Converts this source to a CustomValueVO. The corresponding text field is looked for, based on the field
     */
    public CustomFieldValueVO getAsCustomFieldValueVO(final CustomField<?, ?, ?> field) {
        // The stored path comes from storedFieldName, and the raw entry is read as a list so
        // single- and multi-valued fields are handled the same way.
        final String path = storedFieldName(field);
        final List<?> values = getList(path);

        // The handler turns the raw list into the field's model value; an empty result means the
        // field has no value and null is returned.
        Object value = customFieldValueHandler().getValue(field, values, false);
        if (ObjectHelper.isEmpty(value)) {
            return null;
        }
        final CustomFieldValueVO fieldValueVO = new CustomFieldValueVO();
        fieldValueVO.setField(conversionHandler().convert(CustomFieldVO.class, field));
        // For dynamic selections the value is trimmed and paired with its label, which
        // setCustomValues stores under the text suffix of the base name.
        if (field.getType() == CustomFieldType.DYNAMIC_SELECTION) {
            final DynamicFieldValueVO dynamicValue = new DynamicFieldValueVO();
            dynamicValue.setValue(StringHelper.trimToNull(value));
            dynamicValue.setLabel(getAsString(textSuffix(baseName(field))));
            value = dynamicValue;
        }
        // The handler copies the value, or the DynamicFieldValueVO built above, into the VO.
        customFieldValueHandler().setModelValue(field, value, fieldValueVO);
        return fieldValueVO;
    }

    /**
     * Gets the custom field values for the given fields, skipping the empty ones
     */
    public <CF extends CustomField<CF, ?, ?>> List<CustomFieldValueVO> getAsCustomValueVOs(final List<CF> fields) {
        // Fields without a value are left out; the remaining values keep the order of the given
        // fields.
        return fields.stream().map(f -> getAsCustomFieldValueVO(f)).filter(v -> v != null).collect(Collectors.toList());
    }

    public java.util.Date getAsDate(final Property<?, ?> property) {
        return getAsDate(property.getName());
    }

    public java.util.Date getAsDate(final String path) {
        // Reuses getAsDateTime, so the same parsing and normalization apply before the conversion
        // to a Date.
        final DateTime dateTime = getAsDateTime(path);
        return conversionHandler().toDate(dateTime);
    }

    public DatePeriodDTO getAsDatePeriodDTO(final Property<?, ?> property) {
        return getAsDatePeriodDTO(property.getName());
    }

    /**
     * Reads a nested map with "begin" and "end" keys, the layout sourceValue writes for date
     * periods; a missing bound is read as that key's absent entry.
     */
    public DatePeriodDTO getAsDatePeriodDTO(final String path) {
        final SourceAccessor accessor = getAsSource(path);
        if (accessor == null) {
            return null;
        }
        // The keys are literals and must match those written in sourceValue.
        final DateTime begin = accessor.getAsDateTime("begin");
        final DateTime end = accessor.getAsDateTime("end");
        return ModelHelper.datePeriod(begin, end);
    }

    public DateTime getAsDateTime(final Property<?, ?> property) {
        return getAsDateTime(property.getName());
    }

    public DateTime getAsDateTime(final String path) {
        // getAsString trims the stored text, and a blank entry reaches DateTime.parse as null.
        final String stringValue = getAsString(path);
        final DateTime dateTime = DateTime.parse(stringValue);

        // Round-trip through Date to normalize the parsed value
        return conversionHandler().convert(DateTime.class, conversionHandler().convert(Date.class, dateTime));
    }

    public DecimalRangeDTO getAsDecimalRangeDTO(final Property<?, ?> property, final int precision) {
        return getAsDecimalRangeDTO(property.getName(), precision);
    }

    /**
     * Reads a nested map with "min" and "max" keys, as sourceValue writes for ranges.
     */
    public DecimalRangeDTO getAsDecimalRangeDTO(final String path, final int precision) {
        final SourceAccessor accessor = getAsSource(path);
        if (accessor == null) {
            return null;
        }
        // Both bounds are rounded to the same precision.
        final BigDecimal min = accessor.getAsBigDecimal("min", precision);
        final BigDecimal max = accessor.getAsBigDecimal("max", precision);
        return ModelHelper.decimalRange(min, max);
    }

    public <ET extends SimpleEntity, R extends Collection<ET>> R getAsEntities(final Class<ET> entityType, final Property<?, ?> property, final Supplier<R> collectionFactory) {
        return getAsEntities(entityType, property.getName(), collectionFactory);
    }

    /**
     * Ids are coerced to Long and each is loaded through the entity manager.
     */
    public <ET extends SimpleEntity, R extends Collection<ET>> R getAsEntities(final Class<ET> entityType, final String path, final Supplier<R> collectionFactory) {
        final List<?> ids = getList(path);
        // Order follows the stored list; a factory such as HashSet::new merges duplicate ids,
        // while ArrayList::new keeps them.
        return CoercionHelper.coerceList(Long.class, ids).stream().map(i -> entityManagerHandler().find(entityType, i)).collect(Collectors.toCollection(collectionFactory));
    }

    public <ET extends SimpleEntity> ET getAsEntity(final Class<ET> entityType, final Property<?, ?> property) {
        return getAsEntity(entityType, property.getName());
    }

    /**
     * A missing id gives null without touching the entity manager.
     */
    public <ET extends SimpleEntity> ET getAsEntity(final Class<ET> entityType, final String path) {
        final Long id = getAsLong(path);
        return id == null ? null : entityManagerHandler().find(entityType, id);
    }

    public <ET extends SimpleEntity, VO extends EntityVO> VO getAsEntityVO(final Class<ET> entityType, final Class<VO> voType, final Property<?, ?> property) {
        return getAsEntityVO(entityType, voType, property.getName());
    }

    public <ET extends SimpleEntity, VO extends EntityVO> VO getAsEntityVO(final Class<ET> entityType, final Class<VO> voType, final String path) {
        // Resolves the VO by id through the conversion handler's cache.
        final Long id = getAsLong(path);
        return id == null ? null : conversionHandler().cachedEntityFromId(entityType, voType, id, true);
    }

    public <ET extends SimpleEntity, VO extends EntityVO, R extends Collection<VO>> R getAsEntityVOs(final Class<ET> entityType, final Class<VO> voType, final Property<?, ?> property, final Supplier<R> collectionFactory) {
        return getAsEntityVOs(entityType, voType, property.getName(), collectionFactory);
    }

    /**
     * Like getAsEntities, but yields cached VOs; the collection type again decides whether
     * duplicates survive.
     */
    public <ET extends SimpleEntity, VO extends EntityVO, R extends Collection<VO>> R getAsEntityVOs(final Class<ET> entityType, final Class<VO> voType, final String path, final Supplier<R> collectionFactory) {
        final List<?> ids = getList(path);
        return CoercionHelper.coerceList(Long.class, ids).stream().map(i -> conversionHandler().cachedEntityFromId(entityType, voType, i, true)).collect(Collectors.toCollection(collectionFactory));
    }

    public <T extends Enum<T>> T getAsEnum(final Class<T> enumClass, final Property<T, ?> property) {
        return getAsEnum(enumClass, property.getName());
    }

    /**
     * Enum.valueOf throws IllegalArgumentException when the stored name matches no constant, for
     * example after a constant is renamed.
     */
    public <T extends Enum<T>> T getAsEnum(final Class<T> enumClass, final String path) {
        final String string = getAsString(path);
        return string == null ? null : Enum.valueOf(enumClass, string);
    }

    public ImageVO getAsImageVO(final Property<?, ?> property) {
        return getAsImageVO(property.getName());
    }

    /**
     * Reverses from(Image) on a nested map; a missing or non-map entry gives null.
     */
    public ImageVO getAsImageVO(final String path) {
        final SourceAccessor accessor = getAsSource(path);
        if (accessor == null) {
            return null;
        }
        final ImageVO image = new ImageVO();
        image.setId(accessor.getAsLong(EntityVO.ID));
        image.setContentType(accessor.getAsString(StoredFileVO.CONTENT_TYPE));
        // The length is read as an Integer, so a stored value beyond int range does not fit this
        // field.
        image.setLength(accessor.getAsInteger(StoredFileVO.LENGTH));
        final DateTime lastModified = accessor.getAsDateTime(StoredFileVO.LAST_MODIFIED);
        image.setLastModified(lastModified);
        // The millisecond form is filled only when a last-modified date was found.
        if (image.getLastModified() != null) {
            image.setLastModifiedInMillis(String.valueOf(conversionHandler().toDate(image.getLastModified()).getTime()));
        }
        image.setConvertedToJpeg(accessor.getAsBoolean(ImageVO.CONVERTED_TO_JPEG));
        image.setHeight(accessor.getAsInteger(ImageVO.HEIGHT));
        image.setWidth(accessor.getAsInteger(ImageVO.WIDTH));
        image.setKey(accessor.getAsString(ImageVO.KEY));
        image.setNature(accessor.getAsEnum(ImageNature.class, ImageVO.NATURE));

        return image;
    }

    public int getAsInt(final Property<?, ?> property) {
        return getAsInt(property.getName());
    }

    /**
     * Coerces to a primitive int.
     */
    public int getAsInt(final String path) {
        return CoercionHelper.coerce(int.class, getSingle(path));
    }

    public Integer getAsInteger(final Property<?, ?> property) {
        return getAsInteger(property.getName());
    }

    /**
     * Boxed variant, so an absent value can come back as null.
     */
    public Integer getAsInteger(final String path) {
        return CoercionHelper.coerce(Integer.class, getSingle(path));
    }

    public IntegerRangeDTO getAsIntegerRangeDTO(final Property<?, ?> property) {
        return getAsIntegerRangeDTO(property.getName());
    }

    /**
     * Reads the "min" and "max" keys written by sourceValue for ranges.
     */
    public IntegerRangeDTO getAsIntegerRangeDTO(final String path) {
        final SourceAccessor accessor = getAsSource(path);
        if (accessor == null) {
            return null;
        }
        final Integer min = accessor.getAsInteger("min");
        final Integer max = accessor.getAsInteger("max");
        return ModelHelper.integerRange(min, max);
    }

    public Long getAsLong(final Property<?, ?> property) {
        return getAsLong(property.getName());
    }

    /**
     * A list value contributes only its first element.
     */
    public Long getAsLong(final String path) {
        return CoercionHelper.coerce(Long.class, getSingle(path));
    }

    public List<Long> getAsLongList(final Property<?, ?> property) {
        return getAsLongList(property.getName());
    }

    /**
     * Reads the entry as a list, so a single stored value becomes a one-element list.
     */
    public List<Long> getAsLongList(final String path) {
        final List<?> list = getList(path);
        return CoercionHelper.coerceList(Long.class, list);
    }

    public SourceAccessor getAsSource(final Property<?, ?> property) {
        return getAsSource(property.getName());
    }

    public SourceAccessor getAsSource(final String path) {
        // A list entry contributes its first element; only a Map becomes an accessor, and any
        // other value gives null.
        final Object value = getSingle(path);
        if (value instanceof Map<?, ?>) {
            // The wrapped map is the stored object itself, so writes through the new accessor
            // change this source; the cast assumes string keys.
            return new SourceAccessor((Map<String, Object>) value);
        } else {
            return null;
        }
    }

    public String getAsString(final Property<?, ?> property) {
        return getAsString(property.getName());
    }

    public String getAsString(final String path) {
        // The raw value is trimmed to null, so blank text reads as null.
        return StringHelper.trimToNull(getSingle(path));
    }

    public List<String> getAsStringList(final Property<?, ?> property) {
        return getAsStringList(property.getName());
    }

    /**
     * Each element is coerced to String; a single stored value yields a one-element list.
     */
    public List<String> getAsStringList(final String path) {
        final List<?> list = getList(path);
        return CoercionHelper.coerceList(String.class, list);
    }

    /**
     * Convenience method to get a User (brief) from the values
     */
    public <VO extends UserVO> VO getAsUserVO(final Class<VO> userVoClass, final SessionData sessionData, final UserServiceLocal userService, final String path) {
        // A null path reads the user fields from this source itself; otherwise they come from the
        // nested map at path, such as the "user" entry written by setOwnerUser.
        final SourceAccessor accessor = path == null ? this : getAsSource(path);
        if (accessor == null) {
            return null;
        }
        // Broker ids come from this accessor, not from the nested one, so they are read from the
        // top-level document even when path points to a nested user.
        return userService.toUserVO(userVoClass, sessionData, accessor.getAsLong(UserVO.ID), accessor.getAsString("displayForManagers"), accessor.getAsString("displayForOthers"), getUserBrokerIds(), accessor.getAsImageVO(UserVO.IMAGE));
    }

    /**
     * Convenience method to get a User (brief) from the values
     */
    public UserVO getAsUserVO(final SessionData sessionData, final UserServiceLocal userService, final Property<UserVO, ?> property) {
        // Delegates by property name.
        return getAsUserVO(sessionData, userService, property.getName());
    }

    /**
     * Convenience method to get a User (brief) from the values
     */
    public UserVO getAsUserVO(final SessionData sessionData, final UserServiceLocal userService, final String path) {
        // Uses the plain UserVO class.
        return getAsUserVO(UserVO.class, sessionData, userService, path);
    }

    public String getUserBrokerIds() {
        // Builds a comma-separated list with the main broker first; with main broker 5 and other
        // brokers [7, 9] the result is "5,7,9".
        String brokerIds = null;
        final Long mainBrokerId = getAsLong(UserWithFieldsVO.MAIN_BROKER);
        // Without a main broker the result is null, even when other broker ids are stored.
        if (mainBrokerId != null) {
            brokerIds = mainBrokerId.toString();
            // The other brokers are read as a list, in the order they were stored.
            final List<Long> otherBrokerIds = getAsLongList("otherBrokers");
            if (CollectionHelper.isNotEmpty(otherBrokerIds)) {
                brokerIds += "," + StringHelper.join(otherBrokerIds, ",");
            }
        }
        return brokerIds;
    }

    /**
     * Returns the map representing this source
     */
    public Map<String, Object> map() {
        // Created lazily so that an accessor used only for reading a null map allocates nothing;
        // LinkedHashMap keeps keys in insertion order.
        if (_map == null) {
            _map = new LinkedHashMap<>();
        }
        return _map;
    }

    /**
     * Delegates by property name.
     */
    public void set(final BasicUser user, final Property<?, ?> property, final String value, final ValueMatch match, final boolean stripMarkup) {
        set(user, property.getName(), value, match, stripMarkup);
    }

    /**
     * Writes several copies of one text, each under a suffixed path, according to the field's
     * match mode.
     */
    public void set(final BasicUser user, final String path, final String text, ValueMatch match, final boolean stripMarkup) {
        // The ignored-suffix copy and the TEXT text copy keep the original text, markup included.
        // The keywords and the LANGUAGE copies use the stripped text. Keyword copies are
        // lowercased, and the TEXT and LANGUAGE ones are cut to 20 characters.
        final String stripped = stripMarkup ? StringHelper.removeMarkupTags(text) : text;
        set(ignoredSuffix(path), text);
        // A missing match mode is handled as EXACT.
        if (match == null) {
            match = ValueMatch.EXACT;
        }

        // With TEXT, "Quarterly Budget Report 2" gives the keyword copy "quarterly budget rep",
        // which is 20 characters long.
        switch (match) {
            // EXACT writes only the full lowercased keyword copy, with no length cut.
            case EXACT:
                set(keywordSuffix(path), stripped == null ? null : stripped.toLowerCase());
                break;
            // TEXT also stores the unstripped text under the text suffix.
            case TEXT:
                set(textSuffix(path), text);
                // Only consider the first 20 characters, lowercased
                set(keywordSuffix(path), stripped == null ? null : StringHelper.truncate(stripped.toLowerCase(), 20));
                break;
            // LANGUAGE writes one copy per suffix returned by languageSuffixes for the user.
            case LANGUAGE:
                languageSuffixes(user).forEach(l -> {
                    set(suffix(path, l), stripped);
                });
                set(keywordSuffix(path), stripped == null ? null : StringHelper.truncate(stripped.toLowerCase(), 20));
                break;
            default:
                break;
        }
    }

    /**
     * Delegates by property name.
     */
    public void set(final Property<?, ?> property, final Object value) {
        set(property.getName(), value);
    }

    /**
     * Delegates by property name.
     */
    public void set(final Property<?, ?> property, final Object value, final boolean setNull) {
        set(property.getName(), value, setNull);
    }

    /**
     * Defaults to removing the key when the value is empty.
     */
    public void set(final String path, final Object value) {
        set(path, value, false);
    }

    /**
     * The setNull flag decides whether an empty value clears the key or is stored.
     */
    public void set(final String path, final Object value, final boolean setNull) {
        // An empty value removes the key, so a stale value cannot survive a rewrite; with setNull
        // the converted value, even null or an empty list, is stored instead.
        if (ObjectHelper.isEmpty(value) && !setNull) {
            map().remove(path);
        } else {
            // The value is always normalized by sourceValue before it is stored.
            map().put(path, sourceValue(value));
        }
    }

    /**
     * Writes the custom field values into the map, with the layout depending on the field type.
     */
    public <CF extends CustomField<CF, ?, ?>, V extends CustomFieldValue<CF, ?, ?, E>, E extends SimpleEntity & EntityWithCustomValues<CF, ?, ?, V>> void setCustomValues(final BasicUser user, Collection<V> values, Collection<CF> fields) {
        // Values are keyed by their field; two values for the same field make Collectors.toMap
        // throw IllegalStateException.
        final Map<CF, V> valuesMap = CollectionHelper.orEmpty(values).stream().collect(Collectors.toMap(CustomFieldValue::getField, v -> v));
        // When an explicit field list is given, fields without a value are written as explicit
        // null keys instead of being left out.
        final boolean setEmpty = fields != null;
        if (fields == null) {
            // Without a field list only the fields that have a value are written.
            fields = valuesMap.keySet();
        }

        fields.forEach(f -> {
            // A field with no value looks up null here, and the handler still computes its model
            // value.
            final V value = valuesMap.get(f);

            // Add to the map the corresponding text field, which will be text, or the standard stored field
            final Object modelValue = customFieldValueHandler().getValue(f, value, false);
            // baseName(f) is the root of every suffixed path written for this field.
            final String baseName = baseName(f);
            final CustomFieldType type = f.getType();
            // String-like types go through the multi-copy text writer.
            if (type.isString()) {
                final String text = StringHelper.trimToNull(modelValue);
                if (text == null) {
                    if (setEmpty) {
                        // map().put is used directly because set would remove a null instead of
                        // storing it; every copy the text writer could create is cleared.
                        map().put(baseName, null);
                        map().put(ignoredSuffix(baseName), null);
                        map().put(keywordSuffix(baseName), null);
                        languageSuffixes(user).forEach(l -> {
                            map().put(suffix(baseName, l), null);
                        });
                    }
                } else {
                    // Only rich text has markup removed before the keyword and language copies are
                    // built.
                    final boolean htmlText = type == CustomFieldType.RICH_TEXT;
                    set(user, baseName, text, f.getValueMatch(), htmlText);
                }
            } else if (type.isDynamic()) {
                // Dynamic values are iterated through IteratorUtils, so both a single value and a
                // collection are accepted.
                final Iterator<DynamicFieldValue> iterator = (Iterator<DynamicFieldValue>) IteratorUtils.getIterator(modelValue);
                // With no dynamic values, the keyword and text entries are nulled only when
                // empties must be written.
                if (!iterator.hasNext()) {
                    if (setEmpty) {
                        map().put(keywordSuffix(baseName), null);
                        map().put(textSuffix(baseName), null);
                    }
                } else {
                    // Values and labels go into separate lists; labels that are null are skipped,
                    // so the two lists can differ in length and position.
                    final List<String> texts = new ArrayList<>();
                    final List<String> values2 = new ArrayList<>();
                    // Each value is stored under the keyword suffix and each label under the text
                    // suffix.
                    iterator.forEachRemaining(dynamicValue -> {
                        values2.add(dynamicValue.getValue());
                        if (dynamicValue.getLabel() != null) {
                            texts.add(dynamicValue.getLabel());
                        }
                    });
                    set(keywordSuffix(baseName), values2);
                    set(textSuffix(baseName), texts);
                }
            } else {
                // Other field types
                final String path = storedFieldName(f);
                // A null path means the field type has no stored field.
                if (path != null) {
                    // A null model value is written as an explicit null only when empties must be
                    // written.
                    if (modelValue == null) {
                        if (setEmpty) {
                            map().put(path, null);
                        }
                    } else {
                        set(path, modelValue);
                    }
                }
            }
        });
    }

    /**
     * Reads the custom values from the entity itself.
     */
    public <CF extends CustomField<CF, ?, ?>, V extends CustomFieldValue<CF, ?, ?, E>, E extends SimpleEntity & EntityWithCustomValues<CF, ?, ?, V>> void setCustomValues(final BasicUser user, final E instance, final Collection<CF> fields) {
        // Delegates with the entity's current values.
        setCustomValues(user, instance.getCustomValues(), fields);
    }

    /**
     * Adds the user and owner fields to a search source
     */
    public void setOwnerUser(final User user, final Collection<UserCustomField> profileFields) {
        set("owner", user);
        set("user", from(user));
        // Adds the owner reference and the nested user snapshot first, then the searchable profile
        // fields.
        setUserFields(user, profileFields);
    }

    /**
     * Adds user's fields to a search source
     */
    public void setUserFields(final User user, final Collection<UserCustomField> userCustomFields) {
        // A non-empty profile field list turns on writing explicit nulls and empty lists for
        // missing data.
        final boolean setEmpty = CollectionHelper.isNotEmpty(userCustomFields);

        // The name is stored twice: the plain copy for matching and an unaccented copy under the
        // sort path.
        final String namePath = storedFieldName(BasicProfileField.FULL_NAME);
        final String sortPath = sortFieldName(BasicProfileField.FULL_NAME);
        // A missing name clears both paths only when empties are written.
        if (user.getName() == null) {
            if (setEmpty) {
                map().put(namePath, null);
                map().put(sortPath, null);
            }
        } else {
            set(namePath, user.getName());
            set(sortPath, StringHelper.unaccent(user.getName()));
        }

        // The login name is stored lowercased, so searches on it must lowercase too.
        final String loginPath = storedFieldName(BasicProfileField.LOGIN_NAME);
        // A missing login clears the path only when empties are written.
        if (user.getUsername() == null) {
            if (setEmpty) {
                map().put(loginPath, null);
            }
        } else {
            set(loginPath, user.getUsername().toLowerCase());
        }

        // The email is stored lowercased together with its hide flag; a missing email clears both
        // entries when empties are written.
        final String emailPath = storedFieldName(BasicProfileField.EMAIL);
        // hideEmail is only written when an email exists.
        if (user.getEmail() == null) {
            if (setEmpty) {
                map().put(emailPath, null);
                map().put("hideEmail", null);
            }
        } else {
            set(emailPath, user.getEmail().toLowerCase());
            set("hideEmail", user.isHideEmail());
        }

        set("hasProfileImage", user.getImageId() != null);

        // Phones are split by their hidden flag into private and public lists of normalized
        // numbers; when empties are written, an empty list is stored rather than removed.
        final String phonePath = storedFieldName(BasicProfileField.PHONE);
        set(privateSuffix(phonePath), user.getPhones().stream().filter(p -> p.isHidden()).map(Phone::getNormalizedNumber).collect(Collectors.toList()), setEmpty);
        set(publicSuffix(phonePath), user.getPhones().stream().filter(p -> !p.isHidden()).map(Phone::getNormalizedNumber).collect(Collectors.toList()), setEmpty);

        // Addresses are split the same way and flattened to text by addressText.
        final String addressPath = storedFieldName(BasicProfileField.ADDRESS);
        set(privateSuffix(addressPath), user.getAddresses().stream().filter(p -> p.isHidden()).map(this::addressText).collect(Collectors.toList()), setEmpty);
        set(publicSuffix(addressPath), user.getAddresses().stream().filter(p -> !p.isHidden()).map(this::addressText).collect(Collectors.toList()), setEmpty);

        // Account numbers are indexed only when account number configuration exists and is enabled
        // for this user.
        final AccountNumberConfiguration accountNumberCfg = configurationHandler().getAccessor(user).getAccountNumberConfiguration();
        if (accountNumberCfg != null && accountNumberCfg.isEnabled()) {
            // The user's accounts come from a native query; only non-null numbers are kept, in a
            // set that merges duplicates.
            final Map<?, ? extends IAccount> accounts = nativeQueryHandler().userAccounts(user, null, true, null);
            // With no accounts the path is neither written nor cleared.
            if (CollectionHelper.isNotEmpty(accounts)) {
                set(storedFieldName(BasicProfileField.ACCOUNT_NUMBER), accounts.values().stream().map(IAccount::getNumber).filter(Objects::nonNull).collect(Collectors.toSet()));
            }
        }

        // Custom fields
        setCustomValues(user, user, userCustomFields);

        // Hidden custom fields
        set("hiddenCustomProfileFields", user.getCustomValues().stream().filter(UserCustomFieldValue::isHidden).map(cv -> cv.getField().getId()).collect(Collectors.toSet()), true);

        // Other common fields
        set("userStatus", user.getStatus());
        set(UserWithFieldsVO.GROUP, user.getGroup());
        // With broker ids {5, 7, 9} and main broker 5, otherBrokers becomes {7, 9}, which
        // getUserBrokerIds later joins after the main id.
        final Long mainBrokerId = SimpleEntity.id(user.getMainBroker());
        // Without a main broker, both broker entries are written as explicit nulls only when
        // empties are written.
        if (mainBrokerId != null) {
            set(UserWithFieldsVO.MAIN_BROKER.getName(), mainBrokerId);
            set("otherBrokers", user.getBrokerIds().stream().filter(id -> !id.equals(mainBrokerId)).collect(Collectors.toSet()), setEmpty);
        } else if (setEmpty) {
            set(UserWithFieldsVO.MAIN_BROKER.getName(), null, true);
            set("otherBrokers", null, true);
        }
    }

    @Override
    public String toString() {
        // Prints the backing map, creating it first if needed.
        return map().toString();
    }

    /**
     * Joins the address parts and the country names with single spaces.
     */
    private String addressText(final UserAddress a) {
        // Null parts are dropped at the end; empty strings are kept.
        final List<String> texts = new ArrayList<>();
        texts.add(a.getAddressLine1());
        texts.add(a.getAddressLine2());
        texts.add(a.getStreet());
        texts.add(a.getBuildingNumber());
        texts.add(a.getComplement());
        texts.add(a.getCity());
        texts.add(a.getRegion());

        // Add the country name in all the user's languages
        final String countryCode = a.getCountry();
        // Country names are added only when a country code is set.
        if (StringHelper.isNotBlank(countryCode)) {
            // A locale with an empty language and the address's country code, used to look up the
            // display name of the country.
            final Locale locale = new Locale("", countryCode);
            // A set, so languages that give the same country name add it only once; HashSet gives
            // no fixed order.
            final Set<String> countryNames = new HashSet<>();
            // Each of the user's languages is mapped through LocaleHelper.mapLocale before the
            // name lookup.
            allLanguages(a.getUser()).stream().map(LocaleHelper::mapLocale).forEach(l -> {
                final String s = locale.getDisplayCountry(l);
                countryNames.add(s);
            });
            countryNames.forEach(texts::add);
        }
        return texts.stream().filter(Objects::nonNull).collect(Collectors.joining(" "));
    }

    /**
     * Returns the value(s) indicated by the path, always as a list.
     * Null or non-existing values are represented as an empty list
     */
    private List<?> getList(final String path) {
        // A null map reads as a null value.
        final Object value = _map == null ? null : _map.get(path);
        // A stored list is returned as is, not copied.
        if (value instanceof List<?>) {
            return (List<?>) value;
        }
        // IteratorUtils.getIterator turns null into an empty iterator and any single value into a
        // one-element iterator, so a stored value of 3 reads as [3].
        return IteratorUtils.toList(IteratorUtils.getIterator(value));
    }

    /**
     * Returns a single or null value indicated by the path
     */
    private Object getSingle(final String path) {
        // A null map reads as a null value.
        Object value = _map == null ? null : _map.get(path);
        // For an iterable, only the first element is used.
        if (value instanceof Iterable<?>) {
            value = CollectionHelper.first((Iterable<?>) value);
        }
        return value;
    }

    /**
     * Normalizes a value for the source, recursing into periods, ranges, maps and collections.
     */
    private Object sourceValue(final Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof SourceAccessor) {
            return ((SourceAccessor) value).map();
        } else if (value instanceof Boolean) {
            // Booleans are stored unchanged.
            return value;
        } else if (value instanceof CharSequence || value instanceof DateTime) {
            // Converted to String
            return value.toString();
        } else if (value instanceof Integer || value instanceof Long || value instanceof BigInteger || value instanceof Short || value instanceof Byte) {
            // Must be converted to Long
            return ((Number) value).longValue();
        } else if (value instanceof Number) {
            // Other numbers to Double
            return ((Number) value).doubleValue();
        } else if (value instanceof Enum<?>) {
            // Enums are stored by constant name.
            return ((Enum<?>) value).name();
        } else if (value instanceof DatePeriod) {
            // A period becomes a map with "begin" and "end" keys, and a null bound is left out.
            final DatePeriod period = (DatePeriod) value;
            final Map<String, Object> map = new LinkedHashMap<>();
            if (period.getBegin() != null) {
                map.put("begin", sourceValue(period.getBegin()));
            }
            if (period.getEnd() != null) {
                map.put("end", sourceValue(period.getEnd()));
            }
            return map;
        } else if (value instanceof IDatePeriod) {
            // Same layout as DatePeriod.
            final IDatePeriod period = (IDatePeriod) value;
            final Map<String, Object> map = new LinkedHashMap<>();
            if (period.getBegin() != null) {
                map.put("begin", sourceValue(period.getBegin()));
            }
            if (period.getEnd() != null) {
                map.put("end", sourceValue(period.getEnd()));
            }
            return map;
        } else if (value instanceof Range<?>) {
            // A range becomes a map with "min" and "max" keys, and a null bound is left out.
            final Range<?> range = (Range<?>) value;
            final Map<String, Object> map = new LinkedHashMap<>();
            if (range.getMin() != null) {
                map.put("min", sourceValue(range.getMin()));
            }
            if (range.getMax() != null) {
                map.put("max", sourceValue(range.getMax()));
            }
            return map;
        } else if (value instanceof IDate || value instanceof java.util.Date || value instanceof IDate || value instanceof Date) {
            // Dates to strings
            final java.util.Date date;
            // A DateWrapper is unwrapped to its Date before the conversion.
            if (value instanceof DateWrapper) {
                date = ((DateWrapper) value).getDate();
            } else {
                date = (java.util.Date) value;
            }
            // The date is stored as the string form of the converted DateTime.
            return conversionHandler().toDateTime(date).toString();
        } else if (value instanceof IEntity) {
            // Alnovel entities to their id
            return ((IEntity) value).getId();
        } else if (value instanceof Map) {
            // Do a deep copy, which allows the original map to contain values that won't be valid for OpenSearch
            final Map<?, ?> valueMap = (Map<?, ?>) value;
            // Keys are stored as their toString form, and entries whose converted value is null
            // are dropped.
            final LinkedHashMap<String, Object> newMap = new LinkedHashMap<>();
            valueMap.forEach((k, v) -> {
                final Object entryValue = sourceValue(v);
                if (entryValue != null) {
                    newMap.put(k.toString(), entryValue);
                }
            });
            return newMap;
        } else if (value instanceof Iterable<?> || value.getClass().isArray()) {
            // Handle both collections and arrays identically
            final Iterable<?> iterable = CollectionHelper.iterable(IteratorUtils.getIterator(value));
            // Items are converted one by one, and null results are dropped, so the list can be
            // shorter than the input.
            final List<Object> items = new ArrayList<>();
            CollectionHelper.iterable(iterable.iterator()).forEach(i -> {
                final Object item = sourceValue(i);
                if (item != null) {
                    items.add(item);
                }
            });
            return items;
        } else {
            // Any other type fails at once with the class name and value in the message.
            throw new IllegalStateException("Setting an OpenSearch source value with an unhandled data type: " + value.getClass().getName() + " (" + value + ")");
        }
    }

}
