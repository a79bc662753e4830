/*
 * Describes an ad as a value object: description, owner, address, categories, price and current
 * and promotional prices, publication period, status, type and a main image, plus the flags
 * editable and favoriteForViewer, on top of the named entity fields. The web shop and plain
 * advertisement value objects extend it. copyPropertiesTo moves every instance field of an object,
 * including those declared in subclasses and ancestors, onto another instance by reflection.
 */
package org.alnovel.model.marketplace.advertisements;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Set;

import org.alnovel.model.NamedEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.utils.DateTime;

/**
 * Value object for basic ad.
 */
public class BasicAdVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<AdCategoryVO, BasicAdVO> CATEGORIES = new SetProperty<>(BasicAdVO.class, "categories", AdCategoryVO.class);
    public static final Property<DateTime, BasicAdVO> CREATION_DATE = new Property<>(BasicAdVO.class, "creationDate", DateTime.class);
    public static final Property<String, BasicAdVO> DESCRIPTION = new Property<>(BasicAdVO.class, "description", String.class);
    public static final Property<ImageVO, BasicAdVO> IMAGE = new Property<>(BasicAdVO.class, "image", ImageVO.class);
    public static final Property<CurrencyAmountDTO, BasicAdVO> PRICE = new Property<>(BasicAdVO.class, "price", CurrencyAmountDTO.class);
    public static final Property<BigDecimal, BasicAdVO> PROMOTIONAL_PRICE = new Property<>(BasicAdVO.class, "promotionalPrice", BigDecimal.class);
    public static final Property<DatePeriodDTO, BasicAdVO> PUBLICATION_PERIOD = new Property<>(BasicAdVO.class, "publicationPeriod", DatePeriodDTO.class);
    public static final Property<AdStatus, BasicAdVO> STATUS = new Property<>(BasicAdVO.class, "status", AdStatus.class);
    /**
     * The basic ad input object has no type field, so this descriptor has no counterpart there.
     */
    public static final Property<AdType, BasicAdVO> TYPE = new Property<>(BasicAdVO.class, "type", AdType.class);

    private UserAddressVO address;
    private Set<AdCategoryVO> categories;
    private DateTime creationDate;
    /**
     * A plain stored value. Nothing here derives it from price, promotionalPrice or
     * promotionalPeriodActive, so whoever fills the object must set it.
     */
    private BigDecimal currentPrice;
    private String description;
    /**
     * editable and favoriteForViewer have no Property constant and default to false.
     */
    private boolean editable;
    private boolean favoriteForViewer;
    private ImageVO image;
    private UserVO owner;
    private CurrencyAmountDTO price;
    private boolean promotionalPeriodActive;
    private BigDecimal promotionalPrice;
    private DatePeriodDTO publicationPeriod;
    private AdStatus status;
    private AdType type;

    public BasicAdVO() {
    }

    /**
     * Only sets the id through the inherited setter, leaving all other fields at their defaults.
     */
    public BasicAdVO(final Long id) {
        setId(id);
    }

    public UserAddressVO getAddress() {
        return address;
    }

    public Set<AdCategoryVO> getCategories() {
        return categories;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public String getDescription() {
        return description;
    }

    public ImageVO getImage() {
        return image;
    }

    public UserVO getOwner() {
        return owner;
    }

    public CurrencyAmountDTO getPrice() {
        return price;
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

    public AdType getType() {
        return type;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isFavoriteForViewer() {
        return favoriteForViewer;
    }

    public boolean isPromotionalPeriodActive() {
        return promotionalPeriodActive;
    }

    public void setAddress(final UserAddressVO address) {
        this.address = address;
    }

    public void setCategories(final Set<AdCategoryVO> categories) {
        this.categories = categories;
    }

    public void setCreationDate(final DateTime creationDate) {
        this.creationDate = creationDate;
    }

    public void setCurrentPrice(final BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setFavoriteForViewer(final boolean favoriteForViewer) {
        this.favoriteForViewer = favoriteForViewer;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setPrice(final CurrencyAmountDTO price) {
        this.price = price;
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

    public void setType(final AdType type) {
        this.type = type;
    }

    /**
     * Copies the values of all fields of this ad to the given one, which must be of the same class
     */
    public void copyPropertiesTo(final BasicAdVO target) {
        // Walks from the runtime class up to, but not including, Object, so subclass fields are
        // copied along with this class's fields and those of NamedEntityVO and its ancestors.
        // Inside the loop, the variable type is a Class and hides the type field. For an
        // AdWebShopVO source, the first pass copies its 8 instance fields, the second copies this
        // class's 15, and then the parents' fields follow.
        for (Class<?> type = getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            // getDeclaredFields returns only the fields declared on that exact class, private ones
            // included, which is why the loop has to climb the hierarchy.
            for (final Field field : type.getDeclaredFields()) {
                final int modifiers = field.getModifiers();
                // Skips static fields, such as serialVersionUID and the Property constants, and
                // transient fields, so only per-instance state is moved.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                // Needed because the fields are private; without this call, get and set would
                // throw IllegalAccessException.
                field.setAccessible(true);
                try {
                    // Copies references, not deep copies, so collections such as categories and
                    // objects such as price end up shared between source and target. If target is
                    // not an instance of the field's declaring class, Field.set throws
                    // IllegalArgumentException. For example, copying an AdWebShopVO into a plain
                    // BasicAdVO fails on the first pass, before any field is copied. If target is
                    // a subclass of this class, its extra fields are left unchanged.
                    field.set(target, field.get(this));
                } catch (final IllegalAccessException e) {
                    // Wraps the checked exception in an unchecked one, so the method needs no
                    // throws clause.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
