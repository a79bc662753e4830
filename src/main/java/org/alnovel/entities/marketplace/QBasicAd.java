/*
 * Describes the BasicAd entity's properties as typed Querydsl paths; it is the base for the
 * Advertisement path type and the target of the ad association in QNotifiedAdInterest. The
 * constructor creates every simple and collection path from this path's metadata and takes id,
 * name and version from a QNamedEntity view over the same path. It builds the five single-valued
 * associations only where the PathInits allow. Associations skipped there are built on demand by
 * their accessor methods, which cache the result in the same protected fields.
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

import org.alnovel.entities.QNamedEntity;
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
 * QBasicAd is a Querydsl query type for BasicAd
 */
public class QBasicAd extends EntityPathBase<BasicAd> {

    private static final long serialVersionUID = -1989128958L;

    /**
     * Root inits: from a root variable, associations are created eagerly up to two levels deep;
     * below that, the fields stay null until they are accessed.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with the alias basicAd, built with INITS when the class is
     * initialized.
     */
    public static final QBasicAd basicAd = new QBasicAd("basicAd");

    /**
     * Field initializer, so it exists before the constructor body reads _super.id, _super.name and
     * _super.version.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    public final SetPath<AdAddress, QAdAddress> adAddresses;

    /**
     * addresses holds UserAddress elements while adAddresses holds AdAddress elements; element
     * paths reached through either set use DIRECT2 inits, as passed in the constructor.
     */
    public final SetPath<UserAddress, QUserAddress> addresses;

    public final SetPath<AdHistoryLog, QAdHistoryLog> adHistory;

    public final StringPath authorizationNotes;

    public final SetPath<AdCategory, QAdCategory> categories;

    public final QDate creationDate;

    public final SetPath<AdCustomFieldValue, QAdCustomFieldValue> customValues;

    public final QDate deletedDate;

    public final StringPath description;

    public final EnumPath<AdType> discriminator;

    public final BooleanPath doProcess;

    public final BooleanPath expirationNotified;

    public final SetPath<BasicUser, QBasicUser> favoriteFor;

    //inherited
    public final NumberPath<Long> id;

    /**
     * image, owner, priceCurrency, promotionalPeriod and publicationPeriod are protected and
     * non-final because the constructor may leave them null and the accessors fill them in later.
     */
    protected QAdImage image;

    public final ListPath<AdImage, QAdImage> images;

    public final QDate lastModified;

    //inherited
    public final StringPath name;

    public final SetPath<NotifiedAdInterest, QNotifiedAdInterest> notifiedAdInterests;

    protected QUser owner;

    public final QBigDecimal priceAmount;

    protected QCurrency priceCurrency;

    protected QDatePeriod promotionalPeriod;

    public final QBigDecimal promotionalPrice;

    protected QDatePeriod publicationPeriod;

    public final SetPath<AdQuestion, QAdQuestion> questions;

    public final BooleanPath removedFromOwner;

    public final EnumPath<AdStatus> status;

    public final QBigDecimal stockQuantity;

    public final EnumPath<AdWebShopStockType> stockType;

    //inherited
    public final ext.java.lang.QInteger version;

    public QBasicAd(String variable) {
        this(BasicAd.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBasicAd(Path<? extends BasicAd> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBasicAd(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBasicAd(PathMetadata metadata, PathInits inits) {
        this(BasicAd.class, metadata, inits);
    }

    public QBasicAd(Class<? extends BasicAd> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each collection passes the DIRECT2 constant rather than the inits argument, so entity
        // paths reached through its elements get their own two-level eager initialization however
        // deep this path sits.
        this.adAddresses = createSet("adAddresses", AdAddress.class, QAdAddress.class, PathInits.DIRECT2);
        this.addresses = createSet("addresses", UserAddress.class, QUserAddress.class, PathInits.DIRECT2);
        this.adHistory = createSet("adHistory", AdHistoryLog.class, QAdHistoryLog.class, PathInits.DIRECT2);
        this.authorizationNotes = createString("authorizationNotes");
        this.categories = createSet("categories", AdCategory.class, QAdCategory.class, PathInits.DIRECT2);
        // Date and BigDecimal properties use wrapper path types built from forProperty instead of
        // the create helpers.
        this.creationDate = new QDate(forProperty("creationDate"));
        this.customValues = createSet("customValues", AdCustomFieldValue.class, QAdCustomFieldValue.class, PathInits.DIRECT2);
        this.deletedDate = new QDate(forProperty("deletedDate"));
        this.description = createString("description");
        this.discriminator = createEnum("discriminator", AdType.class);
        this.doProcess = createBoolean("doProcess");
        this.expirationNotified = createBoolean("expirationNotified");
        this.favoriteFor = createSet("favoriteFor", BasicUser.class, QBasicUser.class, PathInits.DIRECT2);
        this.id = _super.id;
        this.images = createList("images", AdImage.class, QAdImage.class, PathInits.DIRECT2);
        this.lastModified = new QDate(forProperty("lastModified"));
        this.name = _super.name;
        this.notifiedAdInterests = createSet("notifiedAdInterests", NotifiedAdInterest.class, QNotifiedAdInterest.class, PathInits.DIRECT2);
        this.priceAmount = new QBigDecimal(forProperty("priceAmount"));
        this.promotionalPrice = new QBigDecimal(forProperty("promotionalPrice"));
        this.questions = createSet("questions", AdQuestion.class, QAdQuestion.class, PathInits.DIRECT2);
        this.removedFromOwner = createBoolean("removedFromOwner");
        this.status = createEnum("status", AdStatus.class);
        this.stockQuantity = new QBigDecimal(forProperty("stockQuantity"));
        this.stockType = createEnum("stockType", AdWebShopStockType.class);
        // Built from the parent's path rather than from a new property name, so it refers to the
        // same version property.
        this.version = new ext.java.lang.QInteger(_super.version);
        // isInitialized tells whether the current inits cover this property: a root built with
        // DIRECT2 creates image here and hands it inits.get("image"), which carries the remaining
        // depth, while a path nested too deep leaves it null for image() to fill.
        this.image = inits.isInitialized("image") ? new QAdImage(forProperty("image"), inits.get("image")) : null;
        this.owner = inits.isInitialized("owner") ? new QUser(forProperty("owner"), inits.get("owner")) : null;
        this.priceCurrency = inits.isInitialized("priceCurrency") ? new QCurrency(forProperty("priceCurrency"), inits.get("priceCurrency")) : null;
        // The two QDatePeriod paths are built without child inits, unlike image, owner and
        // priceCurrency.
        this.promotionalPeriod = inits.isInitialized("promotionalPeriod") ? new QDatePeriod(forProperty("promotionalPeriod")) : null;
        this.publicationPeriod = inits.isInitialized("publicationPeriod") ? new QDatePeriod(forProperty("publicationPeriod")) : null;
    }

    /**
     * Returns the path created by the constructor when there is one; otherwise it creates the path
     * once with the one-argument constructor and caches it in the field.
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
