/*
 * Describes the Advertisement entity as a Querydsl path type that adds adType and inStock to the
 * properties of the BasicAd type. The constructor builds a QBasicAd over the same type, metadata
 * and inits, then copies each of its property paths into this object's fields, so both objects
 * refer to the same underlying properties. The five single-valued associations are not set by the
 * constructor; their accessor methods build and cache them on first call.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserAddress;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.utils.QDatePeriod;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;

/**
 * QAdvertisement is a Querydsl query type for Advertisement
 */
public class QAdvertisement extends EntityPathBase<Advertisement> {

    private static final long serialVersionUID = -1450801834L;

    /**
     * Passed through to the QBasicAd built in the constructor, which uses it to decide which of
     * its own nested association paths it creates eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with the alias advertisement; a query that needs a second
     * advertisement alias has to construct its own instance with another variable name.
     */
    public static final QAdvertisement advertisement = new QAdvertisement("advertisement");

    /**
     * Unlike the other Q-types, this is not a field initializer, because it needs the
     * constructor's type, metadata and inits; it is assigned first in the constructor, and every
     * inherited field is copied from it afterwards.
     */
    public final QBasicAd _super;

    // inherited
    public final SetPath<AdAddress, QAdAddress> adAddresses;

    // inherited
    public final SetPath<AdHistoryLog, QAdHistoryLog> adHistory;

    /**
     * adType and inStock are the only properties declared for Advertisement itself; as field
     * initializers they run after the superclass constructor has set this path's metadata.
     */
    public final EnumPath<AdType> adType = createEnum("adType", AdType.class);

    // inherited
    public final SetPath<UserAddress, QUserAddress> addresses;

    //inherited
    public final StringPath authorizationNotes;

    // inherited
    public final SetPath<AdCategory, QAdCategory> categories;

    //inherited
    public final QDate creationDate;

    // inherited
    public final SetPath<AdCustomFieldValue, QAdCustomFieldValue> customValues;

    //inherited
    public final QDate deletedDate;

    //inherited
    public final StringPath description;

    //inherited
    public final EnumPath<AdType> discriminator;

    //inherited
    public final BooleanPath doProcess;

    //inherited
    public final BooleanPath expirationNotified;

    // inherited
    public final SetPath<BasicUser, QBasicUser> favoriteFor;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Left null by the constructor, and image() creates it on first use; owner, priceCurrency,
     * promotionalPeriod and publicationPeriod behave the same way.
     */
    protected QAdImage image;

    // inherited
    public final ListPath<AdImage, QAdImage> images;

    public final BooleanPath inStock = createBoolean("inStock");

    //inherited
    public final QDate lastModified;

    //inherited
    public final StringPath name;

    // inherited
    public final SetPath<NotifiedAdInterest, QNotifiedAdInterest> notifiedAdInterests;

    protected QUser owner;

    //inherited
    public final QBigDecimal priceAmount;

    protected QCurrency priceCurrency;

    protected QDatePeriod promotionalPeriod;

    //inherited
    public final QBigDecimal promotionalPrice;

    protected QDatePeriod publicationPeriod;

    // inherited
    public final SetPath<AdQuestion, QAdQuestion> questions;

    //inherited
    public final BooleanPath removedFromOwner;

    //inherited
    public final EnumPath<AdStatus> status;

    //inherited
    public final QBigDecimal stockQuantity;

    //inherited
    public final EnumPath<AdWebShopStockType> stockType;

    //inherited
    public final ext.java.lang.QInteger version;

    public QAdvertisement(String variable) {
        this(Advertisement.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdvertisement(Path<? extends Advertisement> path) {
        // Reuses the given path's runtime type and metadata, so the new object addresses the same
        // expression; its inits are derived from INITS for that metadata.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdvertisement(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdvertisement(PathMetadata metadata, PathInits inits) {
        this(Advertisement.class, metadata, inits);
    }

    public QAdvertisement(Class<? extends Advertisement> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the copies below, since each copy reads a field of _super; because the
        // QBasicAd and this object share metadata, a path such as name resolves identically
        // through either one.
        this._super = new QBasicAd(type, metadata, inits);
        this.adAddresses = _super.adAddresses;
        this.addresses = _super.addresses;
        this.adHistory = _super.adHistory;
        this.authorizationNotes = _super.authorizationNotes;
        this.categories = _super.categories;
        this.creationDate = _super.creationDate;
        this.customValues = _super.customValues;
        this.deletedDate = _super.deletedDate;
        this.description = _super.description;
        this.discriminator = _super.discriminator;
        this.doProcess = _super.doProcess;
        this.expirationNotified = _super.expirationNotified;
        this.favoriteFor = _super.favoriteFor;
        this.id = _super.id;
        this.images = _super.images;
        this.lastModified = _super.lastModified;
        this.name = _super.name;
        this.notifiedAdInterests = _super.notifiedAdInterests;
        this.priceAmount = _super.priceAmount;
        this.promotionalPrice = _super.promotionalPrice;
        this.questions = _super.questions;
        this.removedFromOwner = _super.removedFromOwner;
        this.status = _super.status;
        this.stockQuantity = _super.stockQuantity;
        this.stockType = _super.stockType;
        this.version = _super.version;
    }

    /**
     * Builds a fresh QAdImage on the first call, separate from any image path _super may have
     * created, and returns the cached object on later calls; it is created without child inits.
     */
    public QAdImage image() {
        if (image == null) {
            image = new QAdImage(forProperty("image"));
        }
        return image;
    }

    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

    public QCurrency priceCurrency() {
        if (priceCurrency == null) {
            priceCurrency = new QCurrency(forProperty("priceCurrency"));
        }
        return priceCurrency;
    }

    public QDatePeriod promotionalPeriod() {
        if (promotionalPeriod == null) {
            promotionalPeriod = new QDatePeriod(forProperty("promotionalPeriod"));
        }
        return promotionalPeriod;
    }

    public QDatePeriod publicationPeriod() {
        if (publicationPeriod == null) {
            publicationPeriod = new QDatePeriod(forProperty("publicationPeriod"));
        }
        return publicationPeriod;
    }

}
