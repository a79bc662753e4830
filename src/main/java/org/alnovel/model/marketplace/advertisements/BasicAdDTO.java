/*
 * Carries the input for creating or editing any ad: description, owner, categories, addresses,
 * price and promotional price, publication and promotional periods, status, uploaded images and
 * custom field values, on top of the named entity fields. The web shop input subclass adds its own
 * fields, while the plain advertisement input adds none. Each static Property, SetProperty or
 * ListProperty constant pairs the class with one field's name and value type. Every field has a
 * plain accessor pair that stores and returns references without copying or checking them.
 */
package org.alnovel.model.marketplace.advertisements;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.utils.DateTime;

/**
 * Data used to create or edit basic ad.
 */
public class BasicAdDTO extends NamedEntityDTO implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor kind follows the field type: SetProperty for Set fields, ListProperty for
     * List fields and Property for single values.
     */
    public static final SetProperty<UserAddressVO, BasicAdDTO> ADDRESSES = new SetProperty<>(BasicAdDTO.class, "addresses", UserAddressVO.class);
    public static final Property<String, BasicAdDTO> AUTHORIZATION_NOTES = new Property<>(BasicAdDTO.class, "authorizationNotes", String.class);
    public static final SetProperty<AdCategoryVO, BasicAdDTO> CATEGORIES = new SetProperty<>(BasicAdDTO.class, "categories", AdCategoryVO.class);
    public static final Property<DateTime, BasicAdDTO> CREATION_DATE = new Property<>(BasicAdDTO.class, "creationDate", DateTime.class);
    /**
     * The customValues list is typed with the same CustomFieldValueDTO that the class names as the
     * type argument of ModelWithCustomValues.
     */
    public static final ListProperty<CustomFieldValueDTO, BasicAdDTO> CUSTOM_VALUES = new ListProperty<>(BasicAdDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, BasicAdDTO> DESCRIPTION = new Property<>(BasicAdDTO.class, "description", String.class);
    public static final Property<UserVO, BasicAdDTO> OWNER = new Property<>(BasicAdDTO.class, "owner", UserVO.class);
    public static final Property<CurrencyAmountDTO, BasicAdDTO> PRICE = new Property<>(BasicAdDTO.class, "price", CurrencyAmountDTO.class);
    public static final Property<DatePeriodDTO, BasicAdDTO> PROMOTIONAL_PERIOD = new Property<>(BasicAdDTO.class, "promotionalPeriod", DatePeriodDTO.class);
    /**
     * Declared with boxed Boolean even though the field promotionalPeriodActive is primitive,
     * because generic type arguments must be reference types.
     */
    public static final Property<Boolean, BasicAdDTO> PROMOTIONAL_PERIOD_ACTIVE = new Property<>(BasicAdDTO.class, "promotionalPeriodActive", Boolean.class);
    public static final Property<BigDecimal, BasicAdDTO> PROMOTIONAL_PRICE = new Property<>(BasicAdDTO.class, "promotionalPrice", BigDecimal.class);
    public static final Property<DatePeriodDTO, BasicAdDTO> PUBLICATION_PERIOD = new Property<>(BasicAdDTO.class, "publicationPeriod", DatePeriodDTO.class);
    public static final Property<AdStatus, BasicAdDTO> STATUS = new Property<>(BasicAdDTO.class, "status", AdStatus.class);
    public static final ListProperty<ImageVO, BasicAdDTO> UPLOADED_IMAGES = new ListProperty<>(BasicAdDTO.class, "uploadedImages", ImageVO.class);

    /**
     * Holds a set of addresses, whereas the basic ad value object holds a single address.
     */
    private Set<UserAddressVO> addresses;
    private String authorizationNotes;
    private Set<AdCategoryVO> categories;
    private DateTime creationDate;
    private List<CustomFieldValueDTO> customValues;
    private String description;
    private UserVO owner;
    private CurrencyAmountDTO price;
    private DatePeriodDTO promotionalPeriod;
    /**
     * Primitive, so it defaults to false. It is stored apart from promotionalPeriod, and nothing
     * here checks that the flag and the period agree.
     */
    private boolean promotionalPeriodActive;
    /**
     * A bare BigDecimal with no currency attached, unlike price, which is a CurrencyAmountDTO.
     */
    private BigDecimal promotionalPrice;
    private DatePeriodDTO publicationPeriod;
    private AdStatus status;
    /**
     * Holds a list of images, while the basic ad value object keeps a single image.
     */
    private List<ImageVO> uploadedImages;

    public Set<UserAddressVO> getAddresses() {
        return addresses;
    }

    public String getAuthorizationNotes() {
        return authorizationNotes;
    }

    public Set<AdCategoryVO> getCategories() {
        return categories;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getDescription() {
        return description;
    }

    public UserVO getOwner() {
        return owner;
    }

    public CurrencyAmountDTO getPrice() {
        return price;
    }

    public DatePeriodDTO getPromotionalPeriod() {
        return promotionalPeriod;
    }

    public BigDecimal getPromotionalPrice() {
        return promotionalPrice;
    }

    public DatePeriodDTO getPublicationPeriod() {
        return publicationPeriod;
    }

    public AdStatus getStatus() {
        return status;
    }

    public List<ImageVO> getUploadedImages() {
        return uploadedImages;
    }

    public boolean isPromotionalPeriodActive() {
        return promotionalPeriodActive;
    }

    public void setAddresses(final Set<UserAddressVO> addresses) {
        this.addresses = addresses;
    }

    public void setAuthorizationNotes(final String authorizationNotes) {
        this.authorizationNotes = authorizationNotes;
    }

    public void setCategories(final Set<AdCategoryVO> categories) {
        this.categories = categories;
    }

    public void setCreationDate(final DateTime creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Keeps the given list reference, so edits the caller makes to that list afterwards are seen
     * here too.
     */
    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setPrice(final CurrencyAmountDTO price) {
        this.price = price;
    }

    public void setPromotionalPeriod(final DatePeriodDTO promotionalPeriod) {
        this.promotionalPeriod = promotionalPeriod;
    }

    public void setPromotionalPeriodActive(final boolean promotionalPeriodActive) {
        this.promotionalPeriodActive = promotionalPeriodActive;
    }

    public void setPromotionalPrice(final BigDecimal promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    public void setPublicationPeriod(final DatePeriodDTO publicationPeriod) {
        this.publicationPeriod = publicationPeriod;
    }

    public void setStatus(final AdStatus status) {
        this.status = status;
    }

    public void setUploadedImages(final List<ImageVO> uploadedImages) {
        this.uploadedImages = uploadedImages;
    }
}
