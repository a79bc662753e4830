/*
 * Querydsl query type for AdminNotificationSettings. It gives typed paths over sets of transfer
 * types, message categories, voucher configurations, user groups and alert enums, plus a list of
 * per-type settings. Collection paths are created eagerly in field initialisers, each with DIRECT2
 * inits for its element query type, while user is built lazily by user(). id and version are
 * copied from a QNotificationSettings built over the same metadata, so they are the same path
 * objects as in that view. All four other constructors delegate down to the three-argument one.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.QBasicUser;

/**
 * QAdminNotificationSettings is a Querydsl query type for AdminNotificationSettings
 */
public class QAdminNotificationSettings extends EntityPathBase<AdminNotificationSettings> {

    private static final long serialVersionUID = 1545729639L;

    /**
     * Default initialisation depth for constructors that receive no explicit PathInits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose variable name, adminNotificationSettings, becomes the query alias.
     */
    public static final QAdminNotificationSettings adminNotificationSettings = new QAdminNotificationSettings("adminNotificationSettings");

    /**
     * Superclass view over the same metadata; id and version are taken from it rather than created
     * here.
     */
    public final QNotificationSettings _super;

    /**
     * Set of TransferType whose element path is QTransferType, so a query can reach transfer type
     * properties through any().
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> authorizablePayments = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("authorizablePayments", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    /**
     * Another TransferType set with the same element type, addressed by the property name
     * externalPaymentsExpired.
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> externalPaymentsExpired = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("externalPaymentsExpired", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    /**
     * Like externalPaymentsExpired but bound to the property externalPaymentsFailed.
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> externalPaymentsFailed = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("externalPaymentsFailed", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    /**
     * Element path is QMessageCategory, so conditions on category properties go through any().
     */
    public final SetPath<MessageCategory, QMessageCategory> fwdMessageCategoriesToEmail = this.<MessageCategory, QMessageCategory>createSet("fwdMessageCategoriesToEmail", MessageCategory.class, QMessageCategory.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id;

    /**
     * Unlike the other collections, a ListPath keeps position, so get(index) is available in
     * queries as well as any().
     */
    public final ListPath<AdminNotificationTypeSettings, QAdminNotificationTypeSettings> notificationTypeSettings = this.<AdminNotificationTypeSettings, QAdminNotificationTypeSettings>createList("notificationTypeSettings", AdminNotificationTypeSettings.class, QAdminNotificationTypeSettings.class, PathInits.DIRECT2);

    /**
     * TransferType set for the payments property, built the same way as the other transfer sets.
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> payments = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("payments", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    /**
     * The elements are enums, so the element path is a plain EnumPath instead of a generated query
     * type.
     */
    public final SetPath<org.alnovel.model.messaging.alerts.SystemAlertType, EnumPath<org.alnovel.model.messaging.alerts.SystemAlertType>> systemAlerts = this.<org.alnovel.model.messaging.alerts.SystemAlertType, EnumPath<org.alnovel.model.messaging.alerts.SystemAlertType>>createSet("systemAlerts", org.alnovel.model.messaging.alerts.SystemAlertType.class, EnumPath.class, PathInits.DIRECT2);

    /**
     * Null until user() is first called; read it through that method.
     */
    protected QBasicUser user;

    /**
     * Enum element set like systemAlerts, over UserAlertType.
     */
    public final SetPath<org.alnovel.model.messaging.alerts.UserAlertType, EnumPath<org.alnovel.model.messaging.alerts.UserAlertType>> userAlerts = this.<org.alnovel.model.messaging.alerts.UserAlertType, EnumPath<org.alnovel.model.messaging.alerts.UserAlertType>>createSet("userAlerts", org.alnovel.model.messaging.alerts.UserAlertType.class, EnumPath.class, PathInits.DIRECT2);

    /**
     * Group set whose element path is QGroup, letting a query filter on group properties.
     */
    public final SetPath<org.alnovel.entities.users.Group, org.alnovel.entities.users.QGroup> userGroups = this.<org.alnovel.entities.users.Group, org.alnovel.entities.users.QGroup>createSet("userGroups", org.alnovel.entities.users.Group.class, org.alnovel.entities.users.QGroup.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Two separate sets share this element type. This one is bound to the property
     * voucherConfigurations.
     */
    public final SetPath<VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration> voucherConfigurations = this.<VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration>createSet("voucherConfigurations", VoucherConfiguration.class, org.alnovel.entities.banking.QVoucherConfiguration.class, PathInits.DIRECT2);

    /**
     * Same element types as voucherConfigurations, but bound to the property
     * voucherConfigurationsBuying.
     */
    public final SetPath<VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration> voucherConfigurationsBuying = this.<VoucherConfiguration, org.alnovel.entities.banking.QVoucherConfiguration>createSet("voucherConfigurationsBuying", VoucherConfiguration.class, org.alnovel.entities.banking.QVoucherConfiguration.class, PathInits.DIRECT2);

    /**
     * Builds a root path from a variable name with the default inits.
     */
    public QAdminNotificationSettings(String variable) {
        this(AdminNotificationSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses an existing path's type and metadata, with inits derived for that position.
     */
    public QAdminNotificationSettings(Path<? extends AdminNotificationSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Wraps existing metadata, deriving inits from the default for that position.
     */
    public QAdminNotificationSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdminNotificationSettings(PathMetadata metadata, PathInits inits) {
        this(AdminNotificationSettings.class, metadata, inits);
    }

    /**
     * Order matters here. super(...) runs first, then Java runs the field initialisers that build
     * the collection paths on this path's metadata. Only after that is the superclass view created
     * and id and version copied from it.
     */
    public QAdminNotificationSettings(Class<? extends AdminNotificationSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QNotificationSettings(type, metadata, inits);
        this.id = _super.id;
        this.version = _super.version;
    }

    /**
     * Creates the user path on the first call and returns that same object afterwards.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
