/*
 * Describes the VoucherType configuration entity as a Querydsl path. It exposes one typed path per
 * column, set paths for its group, user, custom field and image collections, and association paths
 * for category, configuration, template and paymentDestinationUser. The description, id,
 * internalName, name and version paths come from a QConfigurationEntity view of this same object.
 * The constructor decides, property by property, whether a nested path is built now from the given
 * inits or left null for its accessor to build later. QVoucherTypeImage points back here through
 * its voucherType path.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.QDatePeriod;
import org.alnovel.entities.utils.QTimeInterval;

/**
 * QVoucherType is a Querydsl query type for VoucherType
 */
@SuppressWarnings("all")
public class QVoucherType extends EntityPathBase<VoucherType> {

    private static final long serialVersionUID = 24905204L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the alias "voucherType". Its DIRECT2 inits make the constructor build every
     * nested path it checks, instead of leaving them to the accessors.
     */
    public static final QVoucherType voucherType = new QVoucherType("voucherType");

    /**
     * Built as a field initializer, so it exists before the constructor body copies description,
     * id, internalName, name and version from it.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    public final StringPath accountName = createString("accountName");

    public final BooleanPath allowBuying = createBoolean("allowBuying");

    public final BooleanPath allowPartialRedeems = createBoolean("allowPartialRedeems");

    /**
     * Element paths are QBasicGroup with DIRECT2. redeemAllowedGroups uses the same element type
     * under a different property name, so joins on the two sets stay separate.
     */
    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> buyAllowedGroups = this.<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup>createSet("buyAllowedGroups", org.alnovel.entities.users.BasicGroup.class, org.alnovel.entities.users.QBasicGroup.class, PathInits.DIRECT2);

    /**
     * The QDate, QBigDecimal and QInteger paths in this class are built from forProperty with
     * their own names, so each refers to a column of this alias rather than of _super.
     */
    public final ext.java.util.QDate buyUntilDate = new ext.java.util.QDate(forProperty("buyUntilDate"));

    public final BooleanPath buyUntilDateExpirationNotified = createBoolean("buyUntilDateExpirationNotified");

    /**
     * Like the other protected nested paths, this may be null after construction; read it through
     * its accessor, which fills it in on demand.
     */
    protected QVoucherCategory category;

    protected QVoucherConfiguration configuration;

    public final SetPath<org.alnovel.entities.banking.VoucherCustomField, org.alnovel.entities.banking.QVoucherCustomField> customFields = this.<org.alnovel.entities.banking.VoucherCustomField, org.alnovel.entities.banking.QVoucherCustomField>createSet("customFields", org.alnovel.entities.banking.VoucherCustomField.class, org.alnovel.entities.banking.QVoucherCustomField.class, PathInits.DIRECT2);

    // inherited
    public final StringPath description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final ext.java.util.QDate expirationDate = new ext.java.util.QDate(forProperty("expirationDate"));

    /**
     * QTimeInterval and QDatePeriod are built from a path alone, with no inits passed down, unlike
     * the entity associations.
     */
    protected QTimeInterval expirationInterval;

    public final EnumPath<org.alnovel.model.banking.vouchertypes.VoucherExpirationType> expirationType = createEnum("expirationType", org.alnovel.model.banking.vouchertypes.VoucherExpirationType.class);

    public final EnumPath<org.alnovel.model.banking.vouchertypes.VoucherGiftOption> gift = createEnum("gift", org.alnovel.model.banking.vouchertypes.VoucherGiftOption.class);

    public final BooleanPath hideBalanceInRedeem = createBoolean("hideBalanceInRedeem");

    // inherited
    public final NumberPath<Long> id;

    public final SetPath<org.alnovel.entities.banking.VoucherTypeImage, org.alnovel.entities.banking.QVoucherTypeImage> images = this.<org.alnovel.entities.banking.VoucherTypeImage, org.alnovel.entities.banking.QVoucherTypeImage>createSet("images", org.alnovel.entities.banking.VoucherTypeImage.class, org.alnovel.entities.banking.QVoucherTypeImage.class, PathInits.DIRECT2);

    // inherited
    public final StringPath internalName;

    public final ext.java.math.QBigDecimal maxBalance = new ext.java.math.QBigDecimal(forProperty("maxBalance"));

    public final ext.java.math.QBigDecimal maxBuyAmount = new ext.java.math.QBigDecimal(forProperty("maxBuyAmount"));

    protected QDatePeriod maxBuyAmountActualPeriod;

    public final ext.java.math.QBigDecimal maxBuyAmountActualSum = new ext.java.math.QBigDecimal(forProperty("maxBuyAmountActualSum"));

    protected QTimeInterval maxBuyAmountPeriod;

    public final ext.java.math.QBigDecimal maxBuyAmountPerPeriod = new ext.java.math.QBigDecimal(forProperty("maxBuyAmountPerPeriod"));

    public final ext.java.math.QBigDecimal maxOpenAmountPerUser = new ext.java.math.QBigDecimal(forProperty("maxOpenAmountPerUser"));

    public final ext.java.math.QBigDecimal maxTopUpAmount = new ext.java.math.QBigDecimal(forProperty("maxTopUpAmount"));

    public final ext.java.lang.QInteger maxTotalBuy = new ext.java.lang.QInteger(forProperty("maxTotalBuy"));

    public final ext.java.math.QBigDecimal maxTotalOpenAmount = new ext.java.math.QBigDecimal(forProperty("maxTotalOpenAmount"));

    public final ext.java.lang.QInteger maxVouchersPerBuy = new ext.java.lang.QInteger(forProperty("maxVouchersPerBuy"));

    public final ext.java.math.QBigDecimal minBuyAmount = new ext.java.math.QBigDecimal(forProperty("minBuyAmount"));

    protected QTimeInterval minimumTimeToRedeem;

    public final ext.java.math.QBigDecimal minTopUpAmount = new ext.java.math.QBigDecimal(forProperty("minTopUpAmount"));

    // inherited
    public final StringPath name;

    public final EnumPath<org.alnovel.model.banking.vouchers.VoucherPaymentDestination> paymentDestination = createEnum("paymentDestination", org.alnovel.model.banking.vouchers.VoucherPaymentDestination.class);

    protected org.alnovel.entities.users.QUser paymentDestinationUser;

    public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> redeemAllowedGroups = this.<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup>createSet("redeemAllowedGroups", org.alnovel.entities.users.BasicGroup.class, org.alnovel.entities.users.QBasicGroup.class, PathInits.DIRECT2);

    /**
     * Element paths are QUser with DIRECT2, the same element type as the single
     * paymentDestinationUser association but a separate property.
     */
    public final SetPath<org.alnovel.entities.users.User, org.alnovel.entities.users.QUser> redeemAllowedUsers = this.<org.alnovel.entities.users.User, org.alnovel.entities.users.QUser>createSet("redeemAllowedUsers", org.alnovel.entities.users.User.class, org.alnovel.entities.users.QUser.class, PathInits.DIRECT2);

    public final StringPath redeemOnWeekDays = createString("redeemOnWeekDays");

    public final EnumPath<org.alnovel.model.banking.vouchertypes.VoucherRedeemRestrictTo> redeemRestrict = createEnum("redeemRestrict", org.alnovel.model.banking.vouchertypes.VoucherRedeemRestrictTo.class);

    protected QVoucherTemplate template;

    // inherited
    public final ext.java.lang.QInteger version;

    public final StringPath voucherDescription = createString("voucherDescription");

    public final StringPath voucherTitle = createString("voucherTitle");

    public QVoucherType(String variable) {
        this(VoucherType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherType(Path<? extends VoucherType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherType(PathMetadata metadata, PathInits inits) {
        this(VoucherType.class, metadata, inits);
    }

    public QVoucherType(Class<? extends VoucherType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // For entity associations, the constructor passes inits.get(name) down so the nested path
        // can initialize its own associations. Example: with DIRECT2 at the root, category gets
        // the next level of inits; under a path whose inits omit "category", the field stays null.
        this.category = inits.isInitialized("category") ? new QVoucherCategory(forProperty("category"), inits.get("category")) : null;
        this.configuration = inits.isInitialized("configuration") ? new QVoucherConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        this.description = _super.description;
        // Embedded paths get only forProperty. Whether they exist after construction depends on
        // inits alone; their contents do not.
        this.expirationInterval = inits.isInitialized("expirationInterval") ? new QTimeInterval(forProperty("expirationInterval")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.maxBuyAmountActualPeriod = inits.isInitialized("maxBuyAmountActualPeriod") ? new QDatePeriod(forProperty("maxBuyAmountActualPeriod")) : null;
        this.maxBuyAmountPeriod = inits.isInitialized("maxBuyAmountPeriod") ? new QTimeInterval(forProperty("maxBuyAmountPeriod")) : null;
        this.minimumTimeToRedeem = inits.isInitialized("minimumTimeToRedeem") ? new QTimeInterval(forProperty("minimumTimeToRedeem")) : null;
        this.name = _super.name;
        this.paymentDestinationUser = inits.isInitialized("paymentDestinationUser") ? new org.alnovel.entities.users.QUser(forProperty("paymentDestinationUser"), inits.get("paymentDestinationUser")) : null;
        this.template = inits.isInitialized("template") ? new QVoucherTemplate(forProperty("template"), inits.get("template")) : null;
        // Unlike the other copied fields, version is wrapped in a new ext.java.lang.QInteger built
        // from _super.version instead of being shared directly.
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    /**
     * Returns the eager path if the constructor built one; otherwise it creates one with default
     * inits on the first call and caches it. The seven accessors below follow the same pattern.
     */
    public QVoucherCategory category() {
        if (category == null) {
            category = new QVoucherCategory(forProperty("category"));
        }
        return category;
    }

    public QVoucherConfiguration configuration() {
        if (configuration == null) {
            configuration = new QVoucherConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QTimeInterval expirationInterval() {
        if (expirationInterval == null) {
            expirationInterval = new QTimeInterval(forProperty("expirationInterval"));
        }
        return expirationInterval;
    }

    public QDatePeriod maxBuyAmountActualPeriod() {
        if (maxBuyAmountActualPeriod == null) {
            maxBuyAmountActualPeriod = new QDatePeriod(forProperty("maxBuyAmountActualPeriod"));
        }
        return maxBuyAmountActualPeriod;
    }

    public QTimeInterval maxBuyAmountPeriod() {
        if (maxBuyAmountPeriod == null) {
            maxBuyAmountPeriod = new QTimeInterval(forProperty("maxBuyAmountPeriod"));
        }
        return maxBuyAmountPeriod;
    }

    public QTimeInterval minimumTimeToRedeem() {
        if (minimumTimeToRedeem == null) {
            minimumTimeToRedeem = new QTimeInterval(forProperty("minimumTimeToRedeem"));
        }
        return minimumTimeToRedeem;
    }

    public org.alnovel.entities.users.QUser paymentDestinationUser() {
        if (paymentDestinationUser == null) {
            paymentDestinationUser = new org.alnovel.entities.users.QUser(forProperty("paymentDestinationUser"));
        }
        return paymentDestinationUser;
    }

    public QVoucherTemplate template() {
        if (template == null) {
            template = new QVoucherTemplate(forProperty("template"));
        }
        return template;
    }

}
