/*
 * Persists every kind of advertisement in the ads table, where the subclass discriminator column
 * is also read back into the discriminator field. Concrete subclasses supply the advertisement
 * type and the stock answer, while this class holds the owner, pricing, publication, stock and the
 * collections linked to an advertisement. Status is derived: getStatus passes the stored status,
 * publication period, removal flag and deletion date to getActualStatus, while getPersistedStatus
 * returns the raw column. Price works the same way: the regular amount and currency are stored,
 * and getCurrentPrice uses the promotional price while the promotional period includes the present
 * moment.
 */
package org.alnovel.entities.marketplace;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;

/**
 * Base of the advertisements
 */
@Entity
@Table(name = "ads")
@DiscriminatorColumn(name = "subclass")
public abstract class BasicAd extends NamedEntity implements HasCurrency, ImageOwner<BasicAd, AdImage>, EntityWithCustomValues<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue, AdCustomFieldValue> {

    private static final long serialVersionUID = 1L;

    /**
     * Inverse side of AdAddress.ad. Each address's ad_id column is what gets stored, so this set
     * is not written on its own.
     */
    @OneToMany(mappedBy = "ad")
    private Set<AdAddress> adAddresses = new HashSet<>();

    /**
     * Owning side of the ads_addresses join table, linking existing user addresses. This is
     * separate from adAddresses, which are address rows that point to the advertisement
     * themselves.
     */
    @ManyToMany
    @JoinTable(name = "ads_addresses", joinColumns = @JoinColumn(name = "basic_ad_id"), inverseJoinColumns = @JoinColumn(name = "user_address_id"))
    private Set<UserAddress> addresses = new HashSet<>();

    /**
     * Inverse side mapped by AdHistoryLog.ad, so history entries are linked by setting their ad,
     * not by adding them here.
     */
    @OneToMany(mappedBy = "ad")
    private Set<AdHistoryLog> adHistory = new HashSet<>();

    @Basic
    @Column(name = "authorization_notes")
    private String authorizationNotes;

    /**
     * Owning side of the ads_categories join table, so changes to this set are what write the
     * category links.
     */
    @ManyToMany
    @JoinTable(name = "ads_categories", joinColumns = @JoinColumn(name = "ad_id"), inverseJoinColumns = @JoinColumn(name = "category_id"))
    private Set<AdCategory> categories = new HashSet<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    /**
     * Cascade ALL makes persist, merge and remove on the advertisement apply to its custom values
     * as well. The link itself lives in each value's owner column.
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
    private Set<AdCustomFieldValue> customValues = new HashSet<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "deleted_date")
    private Date deletedDate;

    @Lob
    @Basic
    @Column(name = "description")
    private String description;

    /**
     * Maps the same subclass column as the discriminator, but read-only. JPA fills the column from
     * the concrete class, so setDiscriminator changes only this in-memory field, never the stored
     * type.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private AdType discriminator;

    @Basic
    @Column(name = "do_process")
    private boolean doProcess;

    @Basic
    @Column(name = "expiration_notified")
    private boolean expirationNotified;

    /**
     * Owning side of the users_favorite_ads join table: adding a user here is what records the
     * advertisement as that user's favorite.
     */
    @ManyToMany
    @JoinTable(name = "users_favorite_ads", joinColumns = @JoinColumn(name = "ad_id"), inverseJoinColumns = @JoinColumn(name = "user_id"))
    private Set<BasicUser> favoriteFor = new HashSet<>();

    /**
     * A single lazily loaded image reference, held apart from the images list, which is mapped by
     * AdImage.ad.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "image_id")
    private AdImage image;

    @OneToMany(mappedBy = "ad")
    private List<AdImage> images = new ArrayList<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_modified")
    private Date lastModified;

    /**
     * Inverse side mapped by NotifiedAdInterest.ad. isAdInterestNotified tests only whether this
     * set is empty.
     */
    @OneToMany(mappedBy = "ad")
    private Set<NotifiedAdInterest> notifiedAdInterests = new HashSet<>();

    /**
     * getNetwork reads the network through this owner, so it must be set before getNetwork is
     * called.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id")
    private User owner;

    @Basic
    @Column(name = "price_amount")
    @CurrencyScale
    private BigDecimal priceAmount;

    /**
     * The only currency held here. getCurrency and getPrice both use it, and the promotional price
     * has no currency of its own.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency priceCurrency;

    /**
     * The overrides give the begin and end of this embedded period their own columns, which is
     * needed because publicationPeriod embeds the same type in this table.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "begin", column = @Column(name = "begin_promotional_price_period")), @AttributeOverride(name = "end", column = @Column(name = "end_promotional_price_period")) })
    private DatePeriod promotionalPeriod;

    @Basic
    @Column(name = "promotional_price")
    @CurrencyScale
    private BigDecimal promotionalPrice;

    /**
     * Mapped to its own begin and end columns. getActualStatus reads it to turn an ACTIVE status
     * into SCHEDULED or EXPIRED.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "begin", column = @Column(name = "begin_publication_period")), @AttributeOverride(name = "end", column = @Column(name = "end_publication_period")) })
    private DatePeriod publicationPeriod;

    @OneToMany(mappedBy = "ad")
    private Set<AdQuestion> questions = new HashSet<>();

    @Basic
    @Column(name = "removed_from_owner")
    private boolean removedFromOwner;

    /**
     * The raw stored status. getStatus may report something else, while isHidden and
     * getPersistedStatus read this field directly.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private AdStatus status;

    /**
     * Images uploaded for this advertisement, not yet assigned to it
     */
    @Transient
    private List<TempImage> uploadedImages;

    /**
     * Protected so subclasses can use it directly in their stock logic. It uses the same
     * CurrencyScale marking as the price amounts.
     */
    @Basic
    @Column(name = "stock_quantity")
    @CurrencyScale
    protected BigDecimal stockQuantity;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "stock_type")
    protected AdWebShopStockType stockType;

    /**
     * Returns the status an advertisement with the given data actually has: an active
     * advertisement is scheduled before its publication period begins and expired after it ends,
     * and a removed advertisement is disabled
     */
    public static AdStatus getActualStatus(final DatePeriod publicationPeriod, final Boolean removedFromOwner, final Date deletedDate, final AdStatus status) {
        // Removal or deletion takes precedence over any stored status. For example, an ACTIVE
        // advertisement with a deletedDate returns DISABLED. Boolean.TRUE.equals also treats a
        // null removal flag as not removed.
        if (Boolean.TRUE.equals(removedFromOwner) || deletedDate != null) {
            return AdStatus.DISABLED;
        }
        // Only ACTIVE is adjusted: a HIDDEN advertisement whose period has ended stays HIDDEN. A
        // null period, begin or end leaves that side open.
        if (status == AdStatus.ACTIVE && publicationPeriod != null) {
            // For example, with a period starting tomorrow the result is SCHEDULED, and with one
            // that ended yesterday it is EXPIRED. Because before and after are strict, the exact
            // begin or end instant still returns ACTIVE.
            final Date now = new Date();
            if (publicationPeriod.getBegin() != null && now.before(publicationPeriod.getBegin())) {
                return AdStatus.SCHEDULED;
            }
            if (publicationPeriod.getEnd() != null && now.after(publicationPeriod.getEnd())) {
                return AdStatus.EXPIRED;
            }
        }
        return status;
    }

    public Set<AdAddress> getAdAddresses() {
        return adAddresses;
    }

    public Set<AdHistoryLog> getAdHistory() {
        return adHistory;
    }

    public Set<UserAddress> getAddresses() {
        return addresses;
    }

    public String getAuthorizationNotes() {
        return authorizationNotes;
    }

    public Set<AdCategory> getCategories() {
        return categories;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public Currency getCurrency() {
        return priceCurrency;
    }

    /**
     * @return The promotional price amount when the promotional period is active, or else the
     *         regular price amount
     */
    @CurrencyScale
    public BigDecimal getCurrentPrice() {
        // For example, with a price amount of 100 and a promotional price of 80, the result is 80
        // while the promotion is active and 100 otherwise. It is null when the price amount chosen
        // is null.
        if (isPromotionalPeriodActive()) {
            return promotionalPrice;
        }
        return priceAmount;
    }

    @Override
    public Class<AdCustomField> getCustomFieldClass() {
        return AdCustomField.class;
    }

    @Override
    public Class<AdCustomFieldValue> getCustomFieldValueClass() {
        return AdCustomFieldValue.class;
    }

    public Set<AdCustomFieldValue> getCustomValues() {
        return customValues;
    }

    public Date getDeletedDate() {
        return deletedDate;
    }

    public String getDescription() {
        return description;
    }

    public AdType getDiscriminator() {
        return discriminator;
    }

    public Set<BasicUser> getFavoriteFor() {
        return favoriteFor;
    }

    public AdImage getImage() {
        return image;
    }

    public List<AdImage> getImages() {
        return images;
    }

    public Date getLastModified() {
        return lastModified;
    }

    @Override
    public Network getNetwork() {
        // Needs owner to be set; a null owner throws NullPointerException. The lazy owner is
        // loaded by this call.
        return owner.getNetwork();
    }

    public Set<NotifiedAdInterest> getNotifiedAdInterests() {
        return notifiedAdInterests;
    }

    public User getOwner() {
        return owner;
    }

    /**
     * @return The status as stored, regardless of the publication period
     */
    public AdStatus getPersistedStatus() {
        return status;
    }

    /**
     * @return The regular price, with its currency
     */
    public CurrencyAmount getPrice() {
        return CurrencyAmount.of(priceCurrency, priceAmount);
    }

    public BigDecimal getPriceAmount() {
        return priceAmount;
    }

    public Currency getPriceCurrency() {
        return priceCurrency;
    }

    public DatePeriod getPromotionalPeriod() {
        return promotionalPeriod;
    }

    public BigDecimal getPromotionalPrice() {
        return promotionalPrice;
    }

    public DatePeriod getPublicationPeriod() {
        return publicationPeriod;
    }

    public Set<AdQuestion> getQuestions() {
        return questions;
    }

    /**
     * @return The status of the advertisement, considering its publication period
     */
    public AdStatus getStatus() {
        // Recomputed on every call against the present moment, so the same advertisement can
        // report ACTIVE now and EXPIRED later without any change to its stored data.
        return getActualStatus(publicationPeriod, removedFromOwner, deletedDate, status);
    }

    public BigDecimal getStockQuantity() {
        return stockQuantity;
    }

    public AdWebShopStockType getStockType() {
        return stockType;
    }

    /**
     * @return The kind of advertisement, the same as {@link #getAdType()}
     */
    public AdType getType() {
        return getAdType();
    }

    public List<TempImage> getUploadedImages() {
        return uploadedImages;
    }

    /**
     * @return Whether the users interested in this advertisement were already notified
     */
    public boolean isAdInterestNotified() {
        // Loads the lazy notified-interest collection. Any single entry counts as notified.
        return !getNotifiedAdInterests().isEmpty();
    }

    public boolean isDoProcess() {
        return doProcess;
    }

    public boolean isExpirationNotified() {
        return expirationNotified;
    }

    public boolean isHidden() {
        // Reads the stored status rather than getStatus, so this check ignores removal, deletion
        // and the publication period.
        return status == AdStatus.HIDDEN;
    }

    /**
     * @return Whether there is a promotional price for the current date
     */
    public boolean isPromotionalPeriodActive() {
        // All three conditions must hold, so a promotional price without a period, or a period
        // without a price, never counts as a promotion.
        return promotionalPrice != null && promotionalPeriod != null && promotionalPeriod.includes(new Date());
    }

    public boolean isRemovedFromOwner() {
        return removedFromOwner;
    }

    public void setAdAddresses(final Set<AdAddress> adAddresses) {
        this.adAddresses = adAddresses;
    }

    public void setAdHistory(final Set<AdHistoryLog> adHistory) {
        this.adHistory = adHistory;
    }

    public void setAddresses(final Set<UserAddress> addresses) {
        this.addresses = addresses;
    }

    public void setAuthorizationNotes(final String authorizationNotes) {
        this.authorizationNotes = authorizationNotes;
    }

    public void setCategories(final Set<AdCategory> categories) {
        this.categories = categories;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomValues(final Set<AdCustomFieldValue> customValues) {
        this.customValues = customValues;
    }

    public void setDeletedDate(final Date deletedDate) {
        this.deletedDate = deletedDate;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDiscriminator(final AdType discriminator) {
        this.discriminator = discriminator;
    }

    public void setDoProcess(final boolean doProcess) {
        this.doProcess = doProcess;
    }

    public void setExpirationNotified(final boolean expirationNotified) {
        this.expirationNotified = expirationNotified;
    }

    public void setFavoriteFor(final Set<BasicUser> favoriteFor) {
        this.favoriteFor = favoriteFor;
    }

    public void setImage(final AdImage image) {
        this.image = image;
    }

    public void setImages(final List<AdImage> images) {
        this.images = images;
    }

    public void setLastModified(final Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setNotifiedAdInterests(final Set<NotifiedAdInterest> notifiedAdInterests) {
        this.notifiedAdInterests = notifiedAdInterests;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }

    /**
     * Sets the regular price and its currency
     */
    public void setPrice(final CurrencyAmount price) {
        // A null price clears both the currency and the amount, so the two fields are always set
        // as a pair through this method.
        this.priceCurrency = price == null ? null : price.getCurrency();
        this.priceAmount = price == null ? null : price.getAmount();
    }

    public void setPriceAmount(final BigDecimal priceAmount) {
        this.priceAmount = priceAmount;
    }

    public void setPriceCurrency(final Currency priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public void setPromotionalPeriod(final DatePeriod promotionalPeriod) {
        this.promotionalPeriod = promotionalPeriod;
    }

    public void setPromotionalPrice(final BigDecimal promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    public void setPublicationPeriod(final DatePeriod publicationPeriod) {
        this.publicationPeriod = publicationPeriod;
    }

    public void setQuestions(final Set<AdQuestion> questions) {
        this.questions = questions;
    }

    public void setRemovedFromOwner(final boolean removedFromOwner) {
        this.removedFromOwner = removedFromOwner;
    }

    /**
     * Stores the raw status only. getStatus may still report DISABLED, SCHEDULED or EXPIRED
     * depending on the other fields.
     */
    public void setStatus(final AdStatus status) {
        this.status = status;
    }

    public void setStockQuantity(final BigDecimal stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public void setStockType(final AdWebShopStockType stockType) {
        this.stockType = stockType;
    }

    /**
     * @return Whether this is a simple advertisement or a webshop one
     */
    public abstract AdType getAdType();

    /**
     * @return Whether the advertised product is available
     */
    public abstract boolean isInStock();

    /**
     * The uploadedImages field is transient, so whatever is set here is never persisted.
     */
    public void setUploadedImages(final List<TempImage> uploadedImages) {
        this.uploadedImages = uploadedImages;
    }

}
