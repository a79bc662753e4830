/*
 * Describes the properties of a PaymentTransferType for building type-safe Querydsl queries.
 * Scalar settings become boolean, string, enum, number and date paths, collections become set and
 * list paths, and single-valued associations become nested query types. All shorter constructors
 * reach the three-argument one, which builds a QTransferType over the same type, metadata and
 * inits and reuses its fields, so inherited properties share path objects with _super. Field
 * initializers run after super(...) and before the constructor body, so createBoolean and
 * forProperty already have this object's metadata to build on. Three QTimeInterval fields are
 * built in the constructor when the init set marks them, and the other associations only when
 * their accessors are called.
 */
package org.alnovel.entities.banking;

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

import ext.java.util.QDate;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.entities.utils.QTimeInterval;

/**
 * QPaymentTransferType is a Querydsl query type for PaymentTransferType
 */
public class QPaymentTransferType extends EntityPathBase<PaymentTransferType> {

    /**
     * Fixed so that serialized instances of this path stay compatible.
     */
    private static final long serialVersionUID = -234468905L;

    /**
     * Init set for root instances; under DIRECT2 the constructor builds
     * authorizationExpirationPeriod, defaultPaymentRequestExpirationPeriod and
     * minTimeBetweenTransfers at once.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root named paymentTransferType; a query that needs this entity twice, such as a
     * self-join, must construct a second instance with its own variable name so the two aliases do
     * not collide.
     */
    public static final QPaymentTransferType paymentTransferType = new QPaymentTransferType("paymentTransferType");

    /**
     * Query type of the parent entity, built over the same metadata; every field marked inherited
     * below is assigned from it in the constructor, not created again here.
     */
    public final QTransferType _super;

    /**
     * Declared on this class rather than taken from _super, so it is built here with createBoolean
     * and renders as paymentTransferType.allowFromCustomName under the shared root; BooleanPath
     * offers isTrue() and isFalse() for predicates.
     */
    public final BooleanPath allowFromCustomName = createBoolean("allowFromCustomName");

    public final BooleanPath allowsRecurringPayments = createBoolean("allowsRecurringPayments");

    public final BooleanPath allowsScheduledPayments = createBoolean("allowsScheduledPayments");

    public final BooleanPath allowToCustomName = createBoolean("allowToCustomName");

    /**
     * Stays null unless the constructor's init set marks it; authorizationExpirationPeriod() fills
     * it on demand, so callers should read it through the accessor rather than the field.
     */
    protected QTimeInterval authorizationExpirationPeriod;

    /**
     * The only list path in this class; its elements are QAuthorizationLevel built with DIRECT2
     * inits, so get(index) or any() yields an element path initialized two levels deep.
     */
    public final ListPath<AuthorizationLevel, QAuthorizationLevel> authorizationLevels = this.<AuthorizationLevel, QAuthorizationLevel>createList("authorizationLevels", AuthorizationLevel.class, QAuthorizationLevel.class, PathInits.DIRECT2);

    /**
     * A set path usable with any() and contains() in predicates; elements are QChannel built with
     * DIRECT2 inits.
     */
    public final SetPath<Channel, QChannel> channels = this.<Channel, QChannel>createSet("channels", Channel.class, QChannel.class, PathInits.DIRECT2);

    /**
     * Holds AdminProduct through QAdminProduct, while the next field holds UserManagementProduct;
     * the two are separate properties, and a join on one does not touch the other.
     */
    public final SetPath<AdminProduct, QAdminProduct> chargebackPaymentsToSystemOnProducts = this.<AdminProduct, QAdminProduct>createSet("chargebackPaymentsToSystemOnProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    public final SetPath<UserManagementProduct, QUserManagementProduct> chargebackPaymentsToUserOnProducts = this.<UserManagementProduct, QUserManagementProduct>createSet("chargebackPaymentsToUserOnProducts", UserManagementProduct.class, QUserManagementProduct.class, PathInits.DIRECT2);

    /**
     * Plain string setting created on this class, so StringPath operations such as eq, like or
     * isNull apply to it directly.
     */
    public final StringPath confirmationMessage = createString("confirmationMessage");

    public final SetPath<TransactionCustomField, QTransactionCustomField> customFields = this.<TransactionCustomField, QTransactionCustomField>createSet("customFields", TransactionCustomField.class, QTransactionCustomField.class, PathInits.DIRECT2);

    public final StringPath defaultFeedbackComments = createString("defaultFeedbackComments");

    /**
     * Typed to ReferenceLevel, so eq() and in() accept only constants of that enum.
     */
    public final EnumPath<org.alnovel.model.users.references.ReferenceLevel> defaultFeedbackLevel = createEnum("defaultFeedbackLevel", org.alnovel.model.users.references.ReferenceLevel.class);

    /**
     * Like authorizationExpirationPeriod, null until the init set or
     * defaultPaymentRequestExpirationPeriod() creates it.
     */
    protected QTimeInterval defaultPaymentRequestExpirationPeriod;

    // inherited
    public final StringPath description;

    // inherited
    public final EnumPath<org.alnovel.model.Availability> descriptionAvailability;

    // inherited
    public final EnumPath<org.alnovel.model.banking.transfertypes.TransferTypeDirection> direction;

    // inherited
    public final StringPath displayTemplate;

    /**
     * Never set by the constructor, whatever the init set, so it exists only after
     * dRateCreationValue() runs.
     */
    protected QDRateCreationValueForTransferType dRateCreationValue;

    public final BooleanPath enabled = createBoolean("enabled");

    /**
     * Same element types as chargebackPaymentsToUserOnProducts and userPaymentsOnProducts, but a
     * separate property with its own path.
     */
    public final SetPath<UserManagementProduct, QUserManagementProduct> externalPaymentsAsUserOnProducts = this.<UserManagementProduct, QUserManagementProduct>createSet("externalPaymentsAsUserOnProducts", UserManagementProduct.class, QUserManagementProduct.class, PathInits.DIRECT2);

    /**
     * Built directly from forProperty with the QDate type imported from the ext package, as are
     * the number fields below, rather than through a create helper of EntityPathBase.
     */
    public final QDate feedbackEnabledSince = new QDate(forProperty("feedbackEnabledSince"));

    /**
     * The integer settings use the ext QInteger type over forProperty, so each one renders under
     * its root, for example paymentTransferType.feedbackExpirationDays.
     */
    public final ext.java.lang.QInteger feedbackExpirationDays = new ext.java.lang.QInteger(forProperty("feedbackExpirationDays"));

    public final ext.java.lang.QInteger feedbackExpirationReminderDays = new ext.java.lang.QInteger(forProperty("feedbackExpirationReminderDays"));

    public final ext.java.lang.QInteger feedbackReminderDays = new ext.java.lang.QInteger(forProperty("feedbackReminderDays"));

    public final ext.java.lang.QInteger feedbackReplyExpirationDays = new ext.java.lang.QInteger(forProperty("feedbackReplyExpirationDays"));

    /**
     * Enum path typed to TransactionFeedbackSetting, separate from defaultFeedbackLevel, which
     * uses ReferenceLevel.
     */
    public final EnumPath<org.alnovel.model.users.references.TransactionFeedbackSetting> feedbackSetting = createEnum("feedbackSetting", org.alnovel.model.users.references.TransactionFeedbackSetting.class);

    /**
     * from and to are both typed QAccountType and built only by their accessors; each creates its
     * own child path, so a query can constrain the two ends independently.
     */
    protected QAccountType from;

    public final BooleanPath hidePaymentRequestExpirationDate = createBoolean("hidePaymentRequestExpirationDate");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final BooleanPath ignoreAccountLimits;

    // inherited
    public final SetPath<TransferStatus, QTransferStatus> initialStatuses;

    // inherited
    public final StringPath internalName;

    // inherited
    public final BooleanPath lockFrom;

    // inherited
    public final BooleanPath lockTo;

    /**
     * Integer path built the same way as the feedback day counts above.
     */
    public final ext.java.lang.QInteger maturityHistorySize = new ext.java.lang.QInteger(forProperty("maturityHistorySize"));

    /**
     * Typed to MaturityPolicy, so comparisons take only constants of that enum.
     */
    public final EnumPath<org.alnovel.model.banking.transfertypes.MaturityPolicy> maturityPolicy = createEnum("maturityPolicy", org.alnovel.model.banking.transfertypes.MaturityPolicy.class);

    /**
     * The first of fourteen maxAmount properties that follow, each a separate QBigDecimal path
     * over its own property name; filtering on one does not constrain any of the others.
     */
    public final ext.java.math.QBigDecimal maxAmount = new ext.java.math.QBigDecimal(forProperty("maxAmount"));

    public final ext.java.math.QBigDecimal maxAmountPerDay = new ext.java.math.QBigDecimal(forProperty("maxAmountPerDay"));

    public final ext.java.math.QBigDecimal maxAmountPerDayPinless = new ext.java.math.QBigDecimal(forProperty("maxAmountPerDayPinless"));

    public final ext.java.math.QBigDecimal maxAmountPerDayPinlessTrustedDevices = new ext.java.math.QBigDecimal(forProperty("maxAmountPerDayPinlessTrustedDevices"));

    public final ext.java.math.QBigDecimal maxAmountPerDayTrustedDevices = new ext.java.math.QBigDecimal(forProperty("maxAmountPerDayTrustedDevices"));

    public final ext.java.math.QBigDecimal maxAmountPerMonth = new ext.java.math.QBigDecimal(forProperty("maxAmountPerMonth"));

    public final ext.java.math.QBigDecimal maxAmountPerMonthTrustedDevices = new ext.java.math.QBigDecimal(forProperty("maxAmountPerMonthTrustedDevices"));

    public final ext.java.math.QBigDecimal maxAmountPerWeek = new ext.java.math.QBigDecimal(forProperty("maxAmountPerWeek"));

    public final ext.java.math.QBigDecimal maxAmountPerWeekTrustedDevices = new ext.java.math.QBigDecimal(forProperty("maxAmountPerWeekTrustedDevices"));

    public final ext.java.math.QBigDecimal maxAmountPerYear = new ext.java.math.QBigDecimal(forProperty("maxAmountPerYear"));

    public final ext.java.math.QBigDecimal maxAmountPerYearTrustedDevices = new ext.java.math.QBigDecimal(forProperty("maxAmountPerYearTrustedDevices"));

    public final ext.java.math.QBigDecimal maxAmountPinless = new ext.java.math.QBigDecimal(forProperty("maxAmountPinless"));

    public final ext.java.math.QBigDecimal maxAmountPinlessTrustedDevices = new ext.java.math.QBigDecimal(forProperty("maxAmountPinlessTrustedDevices"));

    public final ext.java.math.QBigDecimal maxAmountTrustedDevices = new ext.java.math.QBigDecimal(forProperty("maxAmountTrustedDevices"));

    /**
     * Unlike the other three QTimeInterval fields, the constructor never builds this one, so it
     * stays null until maxChargebackTime() runs, even under DIRECT2.
     */
    protected QTimeInterval maxChargebackTime;

    /**
     * Integer paths built from forProperty like the other numeric settings.
     */
    public final ext.java.lang.QInteger maxDaysToChangeFeedback = new ext.java.lang.QInteger(forProperty("maxDaysToChangeFeedback"));

    public final ext.java.lang.QInteger maxInstallments = new ext.java.lang.QInteger(forProperty("maxInstallments"));

    /**
     * Six maxTransfers count properties follow, and each base name has a TrustedDevices variant
     * stored as its own path.
     */
    public final ext.java.lang.QInteger maxTransfersPerDay = new ext.java.lang.QInteger(forProperty("maxTransfersPerDay"));

    public final ext.java.lang.QInteger maxTransfersPerDayTrustedDevices = new ext.java.lang.QInteger(forProperty("maxTransfersPerDayTrustedDevices"));

    public final ext.java.lang.QInteger maxTransfersPerMonth = new ext.java.lang.QInteger(forProperty("maxTransfersPerMonth"));

    public final ext.java.lang.QInteger maxTransfersPerMonthTrustedDevices = new ext.java.lang.QInteger(forProperty("maxTransfersPerMonthTrustedDevices"));

    public final ext.java.lang.QInteger maxTransfersPerWeek = new ext.java.lang.QInteger(forProperty("maxTransfersPerWeek"));

    public final ext.java.lang.QInteger maxTransfersPerWeekTrustedDevices = new ext.java.lang.QInteger(forProperty("maxTransfersPerWeekTrustedDevices"));

    /**
     * Lower amount bound, built as a QBigDecimal path in the same way as the maxAmount properties.
     */
    public final ext.java.math.QBigDecimal minAmount = new ext.java.math.QBigDecimal(forProperty("minAmount"));

    /**
     * The third of the QTimeInterval fields that the constructor can build up front; otherwise
     * minTimeBetweenTransfers() creates it.
     */
    protected QTimeInterval minTimeBetweenTransfers;

    /**
     * Both MemberProduct sets use the fully qualified QMemberProduct and DIRECT2 element inits;
     * they differ only in property name.
     */
    public final SetPath<MemberProduct, org.alnovel.entities.users.QMemberProduct> myExternalPaymentTypesOnProducts = this.<MemberProduct, org.alnovel.entities.users.QMemberProduct>createSet("myExternalPaymentTypesOnProducts", MemberProduct.class, org.alnovel.entities.users.QMemberProduct.class, PathInits.DIRECT2);

    public final SetPath<MemberProduct, org.alnovel.entities.users.QMemberProduct> myPaymentsOnProducts = this.<MemberProduct, org.alnovel.entities.users.QMemberProduct>createSet("myPaymentsOnProducts", MemberProduct.class, org.alnovel.entities.users.QMemberProduct.class, PathInits.DIRECT2);

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.banking.transfertypes.TransferTypeNature> nature;

    /**
     * Created here, whereas notifyPaymentReceived is taken from _super; both are BooleanPaths on
     * the same root.
     */
    public final BooleanPath notifyPaymentPerformed = createBoolean("notifyPaymentPerformed");

    // inherited
    public final BooleanPath notifyPaymentReceived;

    /**
     * Set of PrincipalType elements through QPrincipalType with DIRECT2 inits, usable with any()
     * or contains().
     */
    public final SetPath<PrincipalType, org.alnovel.entities.access.QPrincipalType> principalTypes = this.<PrincipalType, org.alnovel.entities.access.QPrincipalType>createSet("principalTypes", PrincipalType.class, org.alnovel.entities.access.QPrincipalType.class, PathInits.DIRECT2);

    public final BooleanPath priority = createBoolean("priority");

    public final BooleanPath requiresAuthorization = createBoolean("requiresAuthorization");

    public final BooleanPath requiresFeedback = createBoolean("requiresFeedback");

    public final BooleanPath reserveApprovedTicketAmount = createBoolean("reserveApprovedTicketAmount");

    public final BooleanPath reserveTotalAmountOnScheduledPayments = createBoolean("reserveTotalAmountOnScheduledPayments");

    /**
     * Enum path typed to PaymentTransferTypeRestrictTo; restrictToGroups and restrictToUsers below
     * are separate set properties.
     */
    public final EnumPath<org.alnovel.model.banking.transfertypes.PaymentTransferTypeRestrictTo> restrictTo = createEnum("restrictTo", org.alnovel.model.banking.transfertypes.PaymentTransferTypeRestrictTo.class);

    public final SetPath<BasicGroup, org.alnovel.entities.users.QBasicGroup> restrictToGroups = this.<BasicGroup, org.alnovel.entities.users.QBasicGroup>createSet("restrictToGroups", BasicGroup.class, org.alnovel.entities.users.QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<User, org.alnovel.entities.users.QUser> restrictToUsers = this.<User, org.alnovel.entities.users.QUser>createSet("restrictToUsers", User.class, org.alnovel.entities.users.QUser.class, PathInits.DIRECT2);

    public final BooleanPath showRecurringPaymentsToReceiver = createBoolean("showRecurringPaymentsToReceiver");

    public final BooleanPath showScheduledPaymentsToReceiver = createBoolean("showScheduledPaymentsToReceiver");

    public final BooleanPath skipConfirmation = createBoolean("skipConfirmation");

    // inherited
    public final SetPath<TransferStatusFlow, QTransferStatusFlow> statusFlows;

    /**
     * Another AdminProduct set, distinct from chargebackPaymentsToSystemOnProducts and
     * systemToUserExternalPaymentOnProducts.
     */
    public final SetPath<AdminProduct, QAdminProduct> systemPaymentsOnProducts = this.<AdminProduct, QAdminProduct>createSet("systemPaymentsOnProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    public final SetPath<AdminProduct, QAdminProduct> systemToUserExternalPaymentOnProducts = this.<AdminProduct, QAdminProduct>createSet("systemToUserExternalPaymentOnProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    /**
     * Lazily built counterpart to from, also typed QAccountType.
     */
    protected QAccountType to;

    // inherited
    public final SetPath<TransferFee, QTransferFee> transferFees;

    // inherited
    public final SetPath<TransferFilter, QTransferFilter> transferFilters;

    /**
     * Refers to QUserManagementProduct by its full name, which is the same class as the import
     * used by the other UserManagementProduct sets.
     */
    public final SetPath<UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct> userPaymentsOnProducts = this.<UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct>createSet("userPaymentsOnProducts", UserManagementProduct.class, org.alnovel.entities.users.QUserManagementProduct.class, PathInits.DIRECT2);

    // inherited
    public final StringPath valueForEmptyDescription;

    // inherited
    public final ext.java.lang.QInteger version;

    public QPaymentTransferType(String variable) {
        // Starts a root path named by variable and applies INITS directly.
        this((Class<? extends PaymentTransferType>) PaymentTransferType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPaymentTransferType(Path<? extends PaymentTransferType> path) {
        // Keeps the given path's type and metadata; PathInits.getFor chooses the init set for that
        // metadata, with INITS as the base.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPaymentTransferType(PathMetadata metadata) {
        // Chooses the init set from the metadata in the same way, with the entity class as the
        // type.
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPaymentTransferType(PathMetadata metadata, PathInits inits) {
        this(PaymentTransferType.class, metadata, inits);
    }

    public QPaymentTransferType(Class<? extends PaymentTransferType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built over identical metadata so its fields name the same properties as this object.
        this._super = new QTransferType(type, metadata, inits);
        // Built from the property path alone; no nested inits are passed to QTimeInterval.
        this.authorizationExpirationPeriod = inits.isInitialized("authorizationExpirationPeriod") ? new QTimeInterval(forProperty("authorizationExpirationPeriod")) : null;
        this.defaultPaymentRequestExpirationPeriod = inits.isInitialized("defaultPaymentRequestExpirationPeriod") ? new QTimeInterval(forProperty("defaultPaymentRequestExpirationPeriod")) : null;
        // Each inherited field is the same object as in _super, so paymentTransferType.name ==
        // paymentTransferType._super.name is true.
        this.description = _super.description;
        this.descriptionAvailability = _super.descriptionAvailability;
        this.direction = _super.direction;
        this.displayTemplate = _super.displayTemplate;
        this.id = _super.id;
        this.ignoreAccountLimits = _super.ignoreAccountLimits;
        this.initialStatuses = _super.initialStatuses;
        this.internalName = _super.internalName;
        this.lockFrom = _super.lockFrom;
        this.lockTo = _super.lockTo;
        // The last of the three eager QTimeInterval fields; it depends only on forProperty, so its
        // place among the assignments does not matter.
        this.minTimeBetweenTransfers = inits.isInitialized("minTimeBetweenTransfers") ? new QTimeInterval(forProperty("minTimeBetweenTransfers")) : null;
        this.name = _super.name;
        this.nature = _super.nature;
        this.notifyPaymentReceived = _super.notifyPaymentReceived;
        this.statusFlows = _super.statusFlows;
        this.transferFees = _super.transferFees;
        this.transferFilters = _super.transferFilters;
        this.valueForEmptyDescription = _super.valueForEmptyDescription;
        this.version = _super.version;
    }

    public QTimeInterval authorizationExpirationPeriod() {
        // Returns the instance the constructor built when there is one; otherwise it creates the
        // path, caches it, and returns that object on every later call.
        if (authorizationExpirationPeriod == null) {
            authorizationExpirationPeriod = new QTimeInterval(forProperty("authorizationExpirationPeriod"));
        }
        return authorizationExpirationPeriod;
    }

    public QTimeInterval defaultPaymentRequestExpirationPeriod() {
        if (defaultPaymentRequestExpirationPeriod == null) {
            defaultPaymentRequestExpirationPeriod = new QTimeInterval(forProperty("defaultPaymentRequestExpirationPeriod"));
        }
        return defaultPaymentRequestExpirationPeriod;
    }

    public QDRateCreationValueForTransferType dRateCreationValue() {
        // Creates the child path on first call and caches it.
        if (dRateCreationValue == null) {
            dRateCreationValue = new QDRateCreationValueForTransferType(forProperty("dRateCreationValue"));
        }
        return dRateCreationValue;
    }

    public QAccountType from() {
        // Creates paymentTransferType.from on first call (under the shared root) and then keeps
        // returning it.
        if (from == null) {
            from = new QAccountType(forProperty("from"));
        }
        return from;
    }

    public QTimeInterval maxChargebackTime() {
        // The only way this field is ever set, since the constructor skips it.
        if (maxChargebackTime == null) {
            maxChargebackTime = new QTimeInterval(forProperty("maxChargebackTime"));
        }
        return maxChargebackTime;
    }

    public QTimeInterval minTimeBetweenTransfers() {
        // Returns the eager instance when the init set built one, otherwise creates and caches it.
        if (minTimeBetweenTransfers == null) {
            minTimeBetweenTransfers = new QTimeInterval(forProperty("minTimeBetweenTransfers"));
        }
        return minTimeBetweenTransfers;
    }

    public QAccountType to() {
        // Creates the to child path on first call, separate from the one from() returns.
        if (to == null) {
            to = new QAccountType(forProperty("to"));
        }
        return to;
    }

}
