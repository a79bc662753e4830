/*
 * Defines query paths for AdWebShop entities, a kind of ad that adds web-shop stock, cart limits
 * and delivery methods. The inherited ad properties are not declared again from scratch. Instead,
 * the constructor builds a full QBasicAd on the same type, metadata and inits, stores it in
 * _super, and copies its collection, text, date, enum and number paths into this class's final
 * fields. Shop-specific paths such as the stock and cart limits, the product number and the
 * delivery methods are created directly. The five single-valued relations declared here are left
 * null by the constructor and are only made by their accessors.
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

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserAddress;
import org.alnovel.entities.users.UserAddress;

/**
 * QAdWebShop is a Querydsl query type for AdWebShop
 */
public class QAdWebShop extends EntityPathBase<AdWebShop> {

    private static final long serialVersionUID = -1041726824L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdWebShop adWebShop = new QAdWebShop("adWebShop");

    /**
     * Assigned in the constructor rather than inline, because it must be built from the exact
     * type, metadata and inits that the constructor receives. This way its paths share this
     * instance's root.
     */
    public final QBasicAd _super;

    public final SetPath<AdAddress, QAdAddress> adAddresses;

    public final SetPath<UserAddress, QUserAddress> addresses;

    public final SetPath<AdHistoryLog, QAdHistoryLog> adHistory;

    public final BooleanPath allowDecimal = createBoolean("allowDecimal");

    public final StringPath authorizationNotes;

    public final SetPath<AdCategory, QAdCategory> categories;

    public final ext.java.util.QDate creationDate;

    public final SetPath<AdCustomFieldValue, QAdCustomFieldValue> customValues;

    public final ext.java.util.QDate deletedDate;

    /**
     * Each element path in this set is built with DIRECT2 inits, whatever inits were given to this
     * instance.
     */
    public final SetPath<AdDeliveryMethod, QAdDeliveryMethod> deliveryMethods = this.<AdDeliveryMethod, QAdDeliveryMethod>createSet("deliveryMethods", AdDeliveryMethod.class, QAdDeliveryMethod.class, PathInits.DIRECT2);

    public final StringPath description;

    public final EnumPath<org.alnovel.model.marketplace.advertisements.AdType> discriminator;

    public final BooleanPath doProcess;

    public final BooleanPath expirationNotified;

    public final SetPath<BasicUser, QBasicUser> favoriteFor;

    /**
     * A blank final, like the other inherited fields. Java requires each of these to be assigned
     * exactly once in the constructor, and the copy list from _super does that.
     */
    public final NumberPath<Long> id;

    /**
     * This field, like owner, priceCurrency, promotionalPeriod and publicationPeriod, is never set
     * by the constructor, whatever inits says. It stays null until its accessor builds it.
     */
    protected QAdImage image;

    public final ListPath<AdImage, QAdImage> images;

    public final ext.java.util.QDate lastModified;

    public final BooleanPath lowStockNotified = createBoolean("lowStockNotified");

    public final ext.java.math.QBigDecimal maxAllowedInCart = new ext.java.math.QBigDecimal(forProperty("maxAllowedInCart"));

    public final ext.java.math.QBigDecimal minAllowedInCart = new ext.java.math.QBigDecimal(forProperty("minAllowedInCart"));

    public final ext.java.math.QBigDecimal minimumStockLimit = new ext.java.math.QBigDecimal(forProperty("minimumStockLimit"));

    public final StringPath name;

    public final SetPath<NotifiedAdInterest, QNotifiedAdInterest> notifiedAdInterests;

    protected QUser owner;

    public final ext.java.math.QBigDecimal priceAmount;

    protected org.alnovel.entities.banking.QCurrency priceCurrency;

    public final StringPath productNumber = createString("productNumber");

    protected org.alnovel.entities.utils.QDatePeriod promotionalPeriod;

    public final ext.java.math.QBigDecimal promotionalPrice;

    protected org.alnovel.entities.utils.QDatePeriod publicationPeriod;

    public final SetPath<AdQuestion, QAdQuestion> questions;

    public final BooleanPath removedFromOwner;

    public final EnumPath<org.alnovel.model.marketplace.advertisements.AdStatus> status;

    public final ext.java.math.QBigDecimal stockQuantity;

    public final EnumPath<org.alnovel.model.marketplace.advertisements.AdWebShopStockType> stockType;

    public final ext.java.lang.QInteger version;

    /**
     * For a new root variable. The DIRECT2 inits also pass through to the QBasicAd built for
     * _super.
     */
    public QAdWebShop(String variable) {
        this(AdWebShop.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdWebShop(Path<? extends AdWebShop> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdWebShop(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdWebShop(PathMetadata metadata, PathInits inits) {
        this(AdWebShop.class, metadata, inits);
    }

    /**
     * super(...) sets up this path's root first. QBasicAd is then built over the same metadata, so
     * _super.id and this.id resolve to the same property of the same variable. The copy list must
     * cover every blank final inherited field, or compilation fails. Fields with initializers,
     * such as allowDecimal and deliveryMethods, were already set right after super returned.
     */
    public QAdWebShop(Class<? extends AdWebShop> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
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
     * Builds the path from forProperty("image") on the first call and caches it, so later calls
     * and every predicate that uses it share one object.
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

    public org.alnovel.entities.banking.QCurrency priceCurrency() {
        if (priceCurrency == null) {
            priceCurrency = new org.alnovel.entities.banking.QCurrency(forProperty("priceCurrency"));
        }
        return priceCurrency;
    }

    public org.alnovel.entities.utils.QDatePeriod promotionalPeriod() {
        if (promotionalPeriod == null) {
            promotionalPeriod = new org.alnovel.entities.utils.QDatePeriod(forProperty("promotionalPeriod"));
        }
        return promotionalPeriod;
    }

    public org.alnovel.entities.utils.QDatePeriod publicationPeriod() {
        if (publicationPeriod == null) {
            publicationPeriod = new org.alnovel.entities.utils.QDatePeriod(forProperty("publicationPeriod"));
        }
        return publicationPeriod;
    }

}
