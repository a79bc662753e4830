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
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.MaxScale;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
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
public abstract class BasicAd extends NamedEntity {

    private static final long serialVersionUID = 1L;

    @OneToMany(mappedBy = "ad")
    private Set<AdAddress> adAddresses = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "ads_addresses", joinColumns = @JoinColumn(name = "basic_ad_id"), inverseJoinColumns = @JoinColumn(name = "user_address_id"))
    private Set<UserAddress> addresses = new HashSet<>();

    @OneToMany(mappedBy = "ad")
    private Set<AdHistoryLog> adHistory = new HashSet<>();

    @Basic
    @Column(name = "authorization_notes")
    private String authorizationNotes;

    @ManyToMany
    @JoinTable(name = "ads_categories", joinColumns = @JoinColumn(name = "basic_ad_id"), inverseJoinColumns = @JoinColumn(name = "ad_category_id"))
    private Set<AdCategory> categories = new HashSet<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    @OneToMany(mappedBy = "owner")
    private Set<AdCustomFieldValue> customValues = new HashSet<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "deleted_date")
    private Date deletedDate;

    @Basic
    @Column(name = "description")
    private String description;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "discriminator")
    private AdType discriminator;

    @Basic
    @Column(name = "do_process")
    private boolean doProcess;

    @Basic
    @Column(name = "expiration_notified")
    private boolean expirationNotified;

    @ManyToMany
    @JoinTable(name = "ads_favorite_for", joinColumns = @JoinColumn(name = "basic_ad_id"), inverseJoinColumns = @JoinColumn(name = "basic_user_id"))
    private Set<BasicUser> favoriteFor = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "image_id")
    private AdImage image;

    @OneToMany(mappedBy = "ad")
    private List<AdImage> images = new ArrayList<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_modified")
    private Date lastModified;

    @OneToMany(mappedBy = "ad")
    private Set<NotifiedAdInterest> notifiedAdInterests = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id")
    private User owner;

    @Basic
    @Column(name = "price_amount")
    @MaxScale
    private BigDecimal priceAmount;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency priceCurrency;

    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "begin", column = @Column(name = "promotional_period_begin")), @AttributeOverride(name = "end", column = @Column(name = "promotional_period_end")) })
    private DatePeriod promotionalPeriod;

    @Basic
    @Column(name = "promotional_price")
    @MaxScale
    private BigDecimal promotionalPrice;

    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "begin", column = @Column(name = "publication_period_begin")), @AttributeOverride(name = "end", column = @Column(name = "publication_period_end")) })
    private DatePeriod publicationPeriod;

    @OneToMany(mappedBy = "ad")
    private Set<AdQuestion> questions = new HashSet<>();

    @Basic
    @Column(name = "removed_from_owner")
    private boolean removedFromOwner;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private AdStatus status;

    @Basic
    @Column(name = "stock_quantity")
    @MaxScale
    protected BigDecimal stockQuantity;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "stock_type")
    protected AdWebShopStockType stockType;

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
        return owner.getNetwork();
    }

    public Set<NotifiedAdInterest> getNotifiedAdInterests() {
        return notifiedAdInterests;
    }

    public User getOwner() {
        return owner;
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

    public AdStatus getStatus() {
        return status;
    }

    public BigDecimal getStockQuantity() {
        return stockQuantity;
    }

    public AdWebShopStockType getStockType() {
        return stockType;
    }

    public boolean isDoProcess() {
        return doProcess;
    }

    public boolean isExpirationNotified() {
        return expirationNotified;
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

    public void setStatus(final AdStatus status) {
        this.status = status;
    }

    public void setStockQuantity(final BigDecimal stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public void setStockType(final AdWebShopStockType stockType) {
        this.stockType = stockType;
    }

}
