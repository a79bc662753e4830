/*
 * Builds the entity-log descriptor that decides which product settings are recorded when a product
 * changes, and under which label each one appears. resolveLogDescriptor picks the DTO type from
 * the product's nature. It fills one shared descriptor first with the common settings and then
 * with the rows for member, user-management, broker or admin products. Each builder returns
 * properties it has already handled, and processPermissionHandlers then maps every remaining
 * permission-handler property automatically. For admin products, doOnBeforeLog adds
 * default-notification changes by hand, because the descriptor ignores those settings. Custom
 * property accesses turn raw values such as amounts, transfer filters and permissions into
 * readable text before they are compared.
 */
package org.alnovel.impl.users;

import static org.alnovel.utils.CollectionHelper.asSet;
import static org.alnovel.utils.CollectionHelper.asStream;
import static org.alnovel.utils.CollectionHelper.orEmpty;
import static org.alnovel.utils.ObjectHelper.coalesce;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AdminProductNotification;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProfileFieldComparator;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductRecordField;
import org.alnovel.entities.users.QProductRecordType;
import org.alnovel.entities.users.QProductSystemRecordType;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.general.GeneralKeys.Ui;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.UsersKeys.Products;
import org.alnovel.model.users.products.AdminProductAuthorizationRoleDTO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.BrokerProductDTO;
import org.alnovel.model.users.products.MemberProductCustomOperationDTO;
import org.alnovel.model.users.products.MemberProductCustomWizardDTO;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.MyProductPasswordActionDTO;
import org.alnovel.model.users.products.ProductAdminVoucherDTO;
import org.alnovel.model.users.products.ProductBrokerVoucherDTO;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductManagementDTO;
import org.alnovel.model.users.products.ProductMemberVoucherDTO;
import org.alnovel.model.users.products.ProductMyAccessClientDTO;
import org.alnovel.model.users.products.ProductMyAdFieldDTO;
import org.alnovel.model.users.products.ProductMyContactFieldDTO;
import org.alnovel.model.users.products.ProductMyProfileFieldDTO;
import org.alnovel.model.users.products.ProductMyRecordFieldDTO;
import org.alnovel.model.users.products.ProductMyTokenTypeDTO;
import org.alnovel.model.users.products.ProductOperatorProfileFieldDTO;
import org.alnovel.model.users.products.ProductRecordFieldDTO;
import org.alnovel.model.users.products.ProductTransferStatusFlowDTO;
import org.alnovel.model.users.products.ProductUserAccessClientDTO;
import org.alnovel.model.users.products.ProductUserAdFieldDTO;
import org.alnovel.model.users.products.ProductUserContactFieldDTO;
import org.alnovel.model.users.products.ProductUserProfileFieldDTO;
import org.alnovel.model.users.products.ProductUserTokenTypeDTO;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.products.UserManagementProductDTO;
import org.alnovel.model.users.products.UserProductNotificationDTO;
import org.alnovel.model.users.products.UserProductPasswordActionDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Spring component that is registered as the log handler for products; the base class supplies the
 * generic diffing, formatting, messages and lookups that the methods below rely on.
 */
@Component
public class ProductEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Product, ProductDTO> {

    /**
     * Lazily injected, so Spring resolves the bean on first use. It is used by toFilterAccess to
     * turn account types and transfer filters into display names.
     */
    @Autowired
    @Lazy
    private DataTranslationHandler dataTranslationHandler;
    /**
     * Lazily injected. It is used only by processPermissionHandlers, to get the conversion handler
     * whose permission handlers are mapped automatically.
     */
    @Autowired
    @Lazy
    private ProductServiceLocal productService;

    /**
     * Property access that reads an operation-style permission from a product by delegating to its
     * permission handler, so the logged value matches what that handler reads from the permission
     * set.
     */
    private class OperationPermissionPropertyAccess extends BeanPropertyAccess {

        /**
         * Handler that supplies both the DTO property name and the read logic for this access.
         */
        private OperationPermissionHandlerImpl<?, ?, ?> oph;

        public OperationPermissionPropertyAccess(final OperationPermissionHandlerImpl<?, ?, ?> oph) {
            // The access takes the handler's DTO property name, so processPermissionHandlers can
            // match it by name against properties already in the descriptor.
            super(oph.getDTOProperty());
            this.oph = oph;
        }

        @Override
        public Object get(final Object obj) {
            // The logged object is always expected to be a Product; any other type fails with
            // ClassCastException.
            final Product p = (Product) obj;
            // The value comes from the product's permissions as interpreted by the handler, not
            // from a bean getter on the product.
            return oph.readOperations(p.getPermissions());
        }

    }

    /**
     * Property access for single-valued permissions. It reads the value through the handler and
     * replaces the ALL accessibility with a dedicated label for two group-visibility settings.
     */
    private class SinglePermissionPropertyAccess extends BeanPropertyAccess {

        /**
         * Handler that supplies the DTO property name and reads the permission value from a
         * Product.
         */
        private SinglePermissionHandlerImpl<?, Product, ?, ?> sph;

        public SinglePermissionPropertyAccess(final SinglePermissionHandlerImpl<?, Product, ?, ?> sph) {
            // Registers the handler's DTO property name so the name-based duplicate check in
            // processPermissionHandlers can see this mapping.
            super(sph.getDTOProperty());
            this.sph = sph;
        }

        @Override
        public Object get(final Object obj) {
            final Product p = (Product) obj;
            // The value is read through the handler, because the setting lives in the product's
            // permissions rather than in a plain field.
            final Object value = sph.getValue(p);
            // The properties are compared by reference to the two MemberProductDTO constants. Only
            // user search and profile view on groups get this substitution; the same enum value on
            // any other property is logged as is.
            if ((sph.getDTOProperty() == MemberProductDTO.SEARCH_USERS_ON_GROUPS || sph.getDTOProperty() == MemberProductDTO.VIEW_PROFILE_ON_GROUPS)
                    && value == UserGroupAccessibility.ALL) {
                // Logs the ALL_ACCESSIBLE_GROUPS key instead of the raw ALL value for those two
                // settings.
                return Products.ALL_ACCESSIBLE_GROUPS;
            }
            return value;
        }

    }

    @Override
    public Class<Product> getEntityClass() {
        // The base class uses this type when loading and casting logged entities.
        return Product.class;
    }

    @Override
    public EntityLogType getType() {
        // Logs produced here are filed under the product log type.
        return EntityLogType.PRODUCT;
    }

    @Override
    public EntityLogDescriptor<? extends ProductDTO> resolveLogDescriptor(final Product product) {
        // The DTO class comes from the product's nature, so an unknown nature throws here before
        // any property is mapped.
        final EntityLogDescriptor<ProductDTO> descriptor = new EntityLogDescriptor<ProductDTO>(resolveDtoType(product));
        // Common product properties are added first. The returned set starts the list of
        // properties that the automatic permission-handler step must skip.
        final Set<Property<?, ?>> processedProperties = doResolveLogDescriptor(product, descriptor);

        // The branch goes by the entity's class, while the DTO type above was chosen by nature. A
        // member product gets member rows. A broker gets user-management plus broker rows. Every
        // other non-member product is cast to AdminProduct and gets user-management plus admin
        // rows.
        if (product instanceof MemberProduct) {
            // descriptor.cast() reuses the same descriptor under the narrower DTO type, so every
            // builder writes into one shared descriptor.
            processedProperties.addAll(doResolveLogDescriptor((MemberProduct) product, descriptor.cast()));
        } else {
            // Any non-member product is cast to UserManagementProduct; a different subtype would
            // fail with ClassCastException.
            processedProperties.addAll(doResolveLogDescriptor((UserManagementProduct) product, descriptor.cast()));
            if (product instanceof BrokerProduct) {
                processedProperties.addAll(doResolveLogDescriptor((BrokerProduct) product, descriptor.cast()));
            } else {
                processedProperties.addAll(doResolveLogDescriptor((AdminProduct) product, descriptor.cast()));
            }
        }
        // Permission handlers run last, so they see the full skip set and every mapping the
        // builders added. A handler property that was mapped by hand without being returned in a
        // skip set makes this step throw.
        return processPermissionHandlers(product, processedProperties, descriptor);
    }

    @Override
    protected List<EntityPropertyLog> doOnBeforeLog(final Product previous, final Product current, final List<EntityPropertyLog> changes, final EntityLogEvent event) {
        // On create or delete one side may be null, so the type check uses whichever product is
        // present.
        final Product anyProduct = coalesce(previous, current);
        // Include some special cases for admin products
        if (anyProduct instanceof AdminProduct && event != EntityLogEvent.DELETE) {
            // Both sides are cast; the code that follows reads default notifications from each of
            // them.
            final AdminProduct previousAdminProduct = (AdminProduct) previous;
            final AdminProduct currentAdminProduct = (AdminProduct) current;

            // Maps each notification type to its readable summary, so the two sides can be
            // compared as plain strings.
            final Map<AdminNotificationType, String> currentProductAdaptedValues = new HashMap<AdminNotificationType, String>();
            final Map<AdminNotificationType, String> previousProductAdaptedValues = new HashMap<AdminNotificationType, String>();

            // Set current product string values
            orEmpty(currentAdminProduct.getDefaultNotifications()).forEach(a -> currentProductAdaptedValues.put(a.getType(), getStringValue(currentAdminProduct, a)));
            // Set previous product string values
            orEmpty(previousAdminProduct.getDefaultNotifications()).forEach(a -> previousProductAdaptedValues.put(a.getType(), getStringValue(previousAdminProduct, a)));

            // A TreeMap over an enum key sorts by declaration order, so the appended entries come
            // out in a stable order whatever the iteration order of the hash maps.
            final SortedMap<AdminNotificationType, EntityPropertyLog> entryChanges = new TreeMap<AdminNotificationType, EntityPropertyLog>();
            // Example: previous {SYSTEM_ALERT:"a", USER_ALERT:"b"} and current {USER_ALERT:"b",
            // PAYMENT_PERFORMED:"c"}. SYSTEM_ALERT is logged as a to null, USER_ALERT matches and
            // is skipped, and PAYMENT_PERFORMED remains for the pass below as null to c.
            previousProductAdaptedValues.forEach((k, v) -> {
                final String currentValue = currentProductAdaptedValues.get(k);
                // A type missing from the current product gives null here, which does not equal
                // the previous string, so a removed notification is logged with a null current
                // value.
                if (!v.equals(currentValue)) {
                    entryChanges.put(k, createEntityPropertyLog(v, currentValue, k));
                }
                // Every type seen on the previous side is removed, whether it changed or not. This
                // leaves only newly added types in the current map.
                currentProductAdaptedValues.remove(k);
            });
            // Those remaining in currentProductAdaptedValues have no previous value
            currentProductAdaptedValues.forEach((k, v) -> entryChanges.put(k, createEntityPropertyLog(null, v, k)));
            // Add the changes to the list
            entryChanges.forEach((k, v) -> {
                // Each entry's order is the list size at the time it is added, which places it
                // after every change already collected, numbered in sequence.
                v.setOrder(changes.size());
                changes.add(v);
            });
        }

        // The base class then finishes processing the combined list, including the notification
        // entries just added.
        return super.doOnBeforeLog(previous, current, changes, event);
    }

    @Override
    protected Product getEntityToViewLog(final long id) {
        // Without the user-configuration view permission this returns null instead of loading the
        // product.
        return hasPermission(Permission.USER_CONFIGURATION_VIEW) ? find(getEntityClass(), id) : null;
    }

    /**
     * Create an EntityPropertyLog object using string data, with the admin notification type represented as notification name
     */
    private EntityPropertyLog createEntityPropertyLog(final String previousValue, final String currentValue, final AdminNotificationType type) {
        // Values are plain strings built by getStringValue, or null when the type is missing on
        // one side.
        final EntityPropertyLog entityPropertyLog = new EntityPropertyLog();
        entityPropertyLog.setValues(previousValue, currentValue);
        final MessagingKeys.NotificationSettings name;

        // Each admin notification type has its own settings label. A type not listed here throws,
        // so adding a notification type means adding a case both here and in getStringValue.
        switch (type) {
            case AD_PENDING_AUTHORIZATION:
                name = MessagingKeys.NotificationSettings.ADMIN_AD_PENDING_AUTHORIZATION;
                break;
            case APPLICATION_ERROR:
                name = MessagingKeys.NotificationSettings.ADMIN_APPLICATION_ERROR;
                break;
            case EXTERNAL_PAYMENT_EXPIRED:
                name = MessagingKeys.NotificationSettings.ADMIN_EXTERNAL_PAYMENT_EXPIRED;
                break;
            case EXTERNAL_PAYMENT_PERFORMED_FAILED:
                name = MessagingKeys.NotificationSettings.ADMIN_EXTERNAL_PAYMENT_PERFORMED_FAILED;
                break;
            case GENERATED_VOUCHERS_EXPIRED:
                name = MessagingKeys.NotificationSettings.ADMIN_GENERATED_VOUCHERS_EXPIRED;
                break;
            case NETWORK_CREATED:
                name = MessagingKeys.NotificationSettings.ADMIN_NETWORK_CREATED;
                break;
            case PAYMENT_AWAITING_AUTHORIZATION:
                name = MessagingKeys.NotificationSettings.ADMIN_PAYMENT_AWAITING_AUTHORIZATION;
                break;
            case PAYMENT_PERFORMED:
                name = MessagingKeys.NotificationSettings.ADMIN_PAYMENT_PERFORMED;
                break;
            case SYSTEM_ALERT:
                name = MessagingKeys.NotificationSettings.ADMIN_SYSTEM_ALERT;
                break;
            case USER_ALERT:
                name = MessagingKeys.NotificationSettings.ADMIN_USER_ALERT;
                break;
            case USER_REGISTRATION:
                name = MessagingKeys.NotificationSettings.ADMIN_USER_REGISTRATION;
                break;
            case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
                name = MessagingKeys.NotificationSettings.ADMIN_VOUCHER_BUYING_ABOUT_TO_EXPIRE;
                break;
            default:
                throw new IllegalArgumentException("Unsupported admin notification type");
        }

        // The entry's name is the resolved message text, not the key.
        entityPropertyLog.setName(message(name));

        return entityPropertyLog;
    }

    /**
     * Returns the set of admin product properties to ignore, because will be specified manually
     */
    private Set<Property<?, ?>> doResolveLogDescriptor(final AdminProduct product, final EntityLogDescriptor<AdminProductDTO> descriptor) {
        // Mappings specific to admin products. In each tableProperty group, row() gives the
        // element type and its key property, each col() is a logged column, and add() closes the
        // group. The record-type DTO fields are ignored and replaced by a table built from the
        // entity path with nested custom-field rows. Every notification setting is ignored because
        // doOnBeforeLog logs it.
        descriptor.ignore(ProductDTO.MAX_CUSTOM_IMAGES)
                .property(AdminProductDTO.ACCESSIBLE_ADMIN_GROUPS, UsersKeys.Products.ACCESSIBLE_ADMIN_GROUPS)
                .property(AdminProductDTO.ACCESSIBLE_VOUCHER_CONFIGURATIONS, UsersKeys.Products.ACCESSIBLE_VOUCHER_CONFIGURATIONS)
                .property(AdminProductDTO.ADMIN_GROUP_ACCESSIBILITY, UsersKeys.Products.ADMIN_GROUP_ACCESSIBILITY)
                .property(AdminProductDTO.SYSTEM_CUSTOM_OPERATIONS_RUN, UsersKeys.Products.SYSTEM_CUSTOM_OPERATIONS_RUN)
                .property(AdminProductDTO.SYSTEM_WIZARDS_RUN, UsersKeys.Products.SYSTEM_WIZARDS_RUN)
                .property(toFilterAccess(AdminProductDTO.SYSTEM_TRANSFER_FILTERS), UsersKeys.Products.SYSTEM_TRANSFER_FILTERS)
                .tableProperty(AdminProductDTO.MANAGED_PRODUCTS, Products.PRODUCT_MANAGEMENT)
                .row(ProductManagementDTO.class, ProductManagementDTO.MANAGED_PRODUCT)
                .col(ProductManagementDTO.VIEW, Products.PRODUCT_MANAGEMENT_VIEW)
                .col(ProductManagementDTO.ASSIGN_TO_GROUPS, Products.PRODUCT_MANAGEMENT_ASSIGN_TO_GROUPS)
                .col(ProductManagementDTO.MANAGE, Products.PRODUCT_MANAGEMENT_MANAGE).add()
                .tableProperty(AdminProductDTO.AUTHORIZATION_ROLES, UsersKeys.Products.AUTHORIZATION_ROLES)
                .row(AdminProductAuthorizationRoleDTO.class, AdminProductAuthorizationRoleDTO.AUTHORIZATION_ROLE)
                .col(AdminProductAuthorizationRoleDTO.VIEW, Products.GENERAL_VIEW)
                .col(AdminProductAuthorizationRoleDTO.MANAGE, Products.GENERAL_MANAGE).add()
                .ignore(AdminProductDTO.SYSTEM_RECORD_TYPE_FIELDS)
                .<ProductRecordFieldDTO> tableProperty(QAdminProduct.adminProduct.systemRecordTypes, UsersKeys.Products.SYSTEM_RECORD_TYPES)
                .row(ProductRecordFieldDTO.class, ProductRecordFieldDTO.RECORD_TYPE)
                .nestedRow(QProductSystemRecordType.productSystemRecordType.productRecordCustomFields, QProductRecordField.productRecordField.customField())
                .col(ProductRecordFieldDTO.VIEW, Products.RECORD_TYPE_VIEW, true)
                .col(ProductRecordFieldDTO.CREATE, Products.RECORD_TYPE_CREATE, true)
                .col(ProductRecordFieldDTO.EDIT, Products.RECORD_TYPE_EDIT, true)
                .col(ProductRecordFieldDTO.REMOVE, Products.RECORD_TYPE_REMOVE)
                .ignore(ProductRecordFieldDTO.CUSTOM_FIELD)
                .add()
                .tableProperty(AdminProductDTO.VOUCHERS, Products.VOUCHERS)
                .row(ProductAdminVoucherDTO.class, ProductAdminVoucherDTO.CONFIGURATION)
                .col(ProductAdminVoucherDTO.VIEW, Products.GENERAL_VIEW)
                .col(ProductAdminVoucherDTO.GENERATE, Products.VOUCHERS_GENERATE)
                .col(ProductAdminVoucherDTO.CANCEL, Products.VOUCHERS_CANCEL)
                .col(ProductAdminVoucherDTO.CHANGE_EXPIRATION_DATE, Products.VOUCHERS_CHANGE_EXPIRATION_DATE)
                .col(ProductAdminVoucherDTO.NOTIFICATION_SETTINGS, Products.VOUCHERS_NOTIFICATION_SETTINGS)
                .col(ProductAdminVoucherDTO.CHANGE_PIN, Products.VOUCHERS_CHANGE_PIN)
                .col(ProductAdminVoucherDTO.BUY, Products.VOUCHERS_BUY)
                .col(ProductAdminVoucherDTO.SEND, Products.VOUCHERS_SEND)
                .col(ProductAdminVoucherDTO.REFUND, Products.VOUCHERS_REFUND)
                .col(ProductAdminVoucherDTO.REDEEM, Products.VOUCHERS_REDEEM)
                .col(ProductAdminVoucherDTO.TOP_UP, Products.VOUCHERS_TOP_UP).add()
                .property(AdminProductDTO.FWD_MESSAGE_CATEGORIES_TO_EMAIL_TO_NOTIFY, Products.NOTIFICATIONS_FWD_MESSAGES_TO_EMAIL)
                // Ignore because is manually added
                .ignore(AdminProductDTO.GLOBAL_CONFIGURATION)
                .ignore(AdminProductDTO.DEFAULT_NOTIFICATIONS)
                .ignore(AdminProductDTO.AUTHORIZABLE_PAYMENTS_TO_NOTIFY)
                .ignore(AdminProductDTO.EXTERNAL_PAYMENTS_EXPIRED_TO_NOTIFY)
                .ignore(AdminProductDTO.EXTERNAL_PAYMENTS_FAILED_TO_NOTIFY)
                .ignore(AdminProductDTO.PAYMENTS_TO_NOTIFY)
                .ignore(AdminProductDTO.SYSTEM_ALERTS_TO_NOTIFY)
                .ignore(AdminProductDTO.USER_ALERTS_TO_NOTIFY)
                .ignore(AdminProductDTO.USER_GROUPS_TO_NOTIFY)
                .ignore(AdminProductDTO.VOUCHER_CONFIGURATIONS_BUYING_TO_NOTIFY)
                .ignore(AdminProductDTO.VOUCHER_CONFIGURATIONS_TO_NOTIFY);
        // Only these properties are excluded from automatic permission mapping; the other ignored
        // properties do not appear in this set.
        return asSet((Property<?, ?>) ProductDTO.MAX_CUSTOM_IMAGES, AdminProductDTO.GLOBAL_CONFIGURATION, AdminProductDTO.AUTHORIZATION_ROLES, AdminProductDTO.VOUCHERS);
    }

    /**
     * Returns the set of broker product properties to ignore, because will be specified manually
     */
    private Set<Property<?, ?>> doResolveLogDescriptor(final BrokerProduct product, final EntityLogDescriptor<BrokerProductDTO> descriptor) {
        // Mappings for broker products: group visibility, the operator limit, notification and
        // voucher tables, and operator profile fields ordered by ProfileFieldComparator.
        descriptor.property(BrokerProductDTO.GROUP_VISIBILITY, UsersKeys.Products.GROUP_VISIBILITY)
                .property(BrokerProductDTO.MAX_OPERATORS, UsersKeys.Products.MAX_OPERATORS)
                .tableProperty(BrokerProductDTO.NOTIFICATIONS, Products.NOTIFICATIONS)
                .row(UserProductNotificationDTO.class, UserProductNotificationDTO.TYPE)
                .col(UserProductNotificationDTO.ENABLED, Products.NOTIFICATIONS_ENABLED)
                .col(UserProductNotificationDTO.ALLOW_MAIL, Products.NOTIFICATIONS_ALLOW_MAIL)
                .col(UserProductNotificationDTO.DEFAULT_MAIL, Products.NOTIFICATIONS_DEFAULT_MAIL)
                .col(UserProductNotificationDTO.ALLOW_SMS, Products.NOTIFICATIONS_ALLOW_SMS)
                .col(UserProductNotificationDTO.DEFAULT_SMS, Products.NOTIFICATIONS_DEFAULT_SMS)
                .col(UserProductNotificationDTO.DEFAULT_APP, Products.NOTIFICATIONS_DEFAULT_APP)
                .col(UserProductNotificationDTO.ALLOW_APP, Products.NOTIFICATIONS_ALLOW_APP).add()
                .tableProperty(BrokerProductDTO.OPERATOR_PROFILE_FIELDS, Products.OPERATOR_PROFILE_FIELDS)
                .row(ProductOperatorProfileFieldDTO.class, ProductOperatorProfileFieldDTO.PROFILE_FIELD, ProfileFieldComparator.getInstance())
                .col(ProductOperatorProfileFieldDTO.ENABLED, Products.PROFILE_FIELDS_ENABLE)
                .col(ProductOperatorProfileFieldDTO.VISIBLE, Products.PROFILE_FIELDS_VIEW)
                .col(ProductOperatorProfileFieldDTO.EDITABLE, Products.PROFILE_FIELDS_EDIT)
                .col(ProductOperatorProfileFieldDTO.EDITABLE_AT_REGISTRATION, Products.PROFILE_FIELDS_EDIT_AT_REGISTRATION)
                .col(ProductOperatorProfileFieldDTO.OPERATOR_LIST, Products.OPERATOR_PROFILE_FIELDS_OPERATOR_LIST).add()
                .tableProperty(BrokerProductDTO.USER_VOUCHERS, Products.VOUCHERS)
                .row(ProductBrokerVoucherDTO.class, ProductBrokerVoucherDTO.CONFIGURATION)
                .col(ProductBrokerVoucherDTO.VIEW_VOUCHERS, Products.VOUCHERS_VIEW_VOUCHERS)
                .col(ProductBrokerVoucherDTO.BUY, Products.VOUCHERS_BUY)
                .col(ProductBrokerVoucherDTO.SEND, Products.VOUCHERS_SEND)
                .col(ProductBrokerVoucherDTO.NOTIFICATION_SETTINGS, Products.VOUCHERS_NOTIFICATION_SETTINGS)
                .col(ProductBrokerVoucherDTO.CHANGE_PIN, Products.VOUCHERS_CHANGE_PIN)
                .col(ProductBrokerVoucherDTO.REFUND, Products.VOUCHERS_REFUND)
                .col(ProductBrokerVoucherDTO.VIEW_TRANSACTIONS, Products.VOUCHERS_VIEW_TRANSACTIONS)
                .col(ProductBrokerVoucherDTO.REDEEM, Products.VOUCHERS_REDEEM)
                .col(ProductBrokerVoucherDTO.TOP_UP, Products.VOUCHERS_TOP_UP).add();

        // Notifications and user vouchers are mapped above as tables, so they must be skipped when
        // permission handlers add their own mappings.
        return asSet((Property<?, ?>) BrokerProductDTO.NOTIFICATIONS, BrokerProductDTO.USER_VOUCHERS);
    }

    /**
     * Returns the set of member product properties to ignore, because will be specified manually
     */
    private Set<Property<?, ?>> doResolveLogDescriptor(final MemberProduct product, final EntityLogDescriptor<MemberProductDTO> descriptor) {
        // Mappings for member products. Credit limits, initial credit and payment limits go
        // through toAmountAccess so they are logged as formatted amounts. Only the lower and
        // individual credit limits pass true, which negates the stored value. The voucher table
        // leaves out its notification-settings and change-PIN columns.
        descriptor.property(MemberProductDTO.ACCOUNT_ACCESSIBILITY, Products.ACCOUNT_ACCESSIBILITY)
                .property(MemberProductDTO.ACCOUNT_FEES, Products.ACCOUNT_FEES)
                .property(MemberProductDTO.ACTIVATE_USER_TOKEN_TYPES, Products.ACTIVATE_USER_TOKEN_TYPES)
                .property(MemberProductDTO.ADS_REQUIRE_AUTHORIZATION, Products.ADS_REQUIRE_AUTHORIZATION)
                .property(MemberProductDTO.CONTACT_INFO_FIELDS, Products.CONTACT_INFO_FIELDS)
                .property(MemberProductDTO.DEFAULT_AD_PUBLICATION_TIME, Products.DEFAULT_AD_PUBLICATION_TIME)
                .property(toAmountAccess(MemberProductDTO.DEFAULT_CREDIT_LIMIT, true), Products.DEFAULT_CREDIT_LIMIT)
                .property(MemberProductDTO.DEFAULT_FILTER_GROUPS, Products.DEFAULT_FILTER_GROUPS)
                .property(toAmountAccess(MemberProductDTO.DEFAULT_UPPER_CREDIT_LIMIT, false), Products.DEFAULT_UPPER_CREDIT_LIMIT)
                .property(MemberProductDTO.GROUP_FILTER_DEFAULT, Products.GROUP_FILTER_DEFAULT)
                .property(MemberProductDTO.GROUP_VISIBILITY, Products.GROUP_VISIBILITY)
                .property(MemberProductDTO.GROUPS_FOR_USER_SEARCH, Products.GROUPS_FOR_USER_SEARCH)
                .property(MemberProductDTO.GROUPS_FOR_VIEW_PROFILE, Products.GROUPS_FOR_VIEW_PROFILE)
                .property(toAmountAccess(MemberProductDTO.INDIVIDUAL_CREDIT_LIMIT, true), Products.INDIVIDUAL_CREDIT_LIMIT)
                .property(toAmountAccess(MemberProductDTO.INITIAL_CREDIT, false), Products.INITIAL_CREDIT)
                .property(toAmountAccess(MemberProductDTO.DEFAULT_PAYMENT_AMOUNT_LIMIT, false), Products.DEFAULT_PAYMENT_AMOUNT_LIMIT)
                .property(toAmountAccess(MemberProductDTO.DEFAULT_PAYMENT_AMOUNT_PER_DAY_LIMIT, false), Products.DEFAULT_PAYMENT_AMOUNT_PER_DAY_LIMIT)
                .property(toAmountAccess(MemberProductDTO.DEFAULT_PAYMENT_AMOUNT_PER_WEEK_LIMIT, false), Products.DEFAULT_PAYMENT_AMOUNT_PER_WEEK_LIMIT)
                .property(toAmountAccess(MemberProductDTO.DEFAULT_PAYMENT_AMOUNT_PER_MONTH_LIMIT, false), Products.DEFAULT_PAYMENT_AMOUNT_PER_MONTH_LIMIT)
                .property(toAmountAccess(MemberProductDTO.DEFAULT_PAYMENT_AMOUNT_PER_YEAR_LIMIT, false), Products.DEFAULT_PAYMENT_AMOUNT_PER_YEAR_LIMIT)
                .property(MemberProductDTO.INITIAL_CREDIT_TYPE, Products.INITIAL_CREDIT_TYPE)
                .property(MemberProductDTO.MAX_AD_DESCRIPTION_SIZE, Products.MAX_AD_DESCRIPTION_SIZE)
                .property(MemberProductDTO.MAX_AD_IMAGES, Products.MAX_AD_IMAGES)
                .property(MemberProductDTO.MAX_AD_PUBLICATION_TIME, Products.MAX_AD_PUBLICATION_TIME)
                .property(MemberProductDTO.SHOW_AD_PUBLICATION_DATE, Products.SHOW_AD_PUBLICATION_DATE)
                .property(MemberProductDTO.SHOW_AD_EXPIRATION_DATE, Products.SHOW_AD_EXPIRATION_DATE)
                .property(MemberProductDTO.MAX_ADDRESSES_PER_AD, Products.MAX_ADDRESSES_PER_AD)
                .property(MemberProductDTO.MAX_ADS, Products.MAX_ADS)
                .property(MemberProductDTO.MAX_CATEGORIES_PER_AD, Products.MAX_CATEGORIES_PER_AD)
                .property(MemberProductDTO.MAX_CONTACT_INFOS, Products.MAX_CONTACT_INFOS)
                .property(MemberProductDTO.MAX_OPERATORS, Products.MAX_OPERATORS)
                .property(MemberProductDTO.MAKE_POS_PAYMENT_TYPES, Products.MAKE_POS_PAYMENT_TYPES)
                .property(MemberProductDTO.RECEIVE_PAYMENT_REQUEST_TYPES, Products.RECEIVE_PAYMENT_REQUEST_TYPES)
                .property(MemberProductDTO.SHOW_ACCOUNT_IN_PROFILE, Products.SHOW_ACCOUNT_IN_PROFILE)
                .property(MemberProductDTO.SHOW_ACTIVITIES_IN_PROFILE, Products.SHOW_ACTIVITIES_IN_PROFILE)
                .property(MemberProductDTO.SHOW_BROKERS, Products.SHOW_BROKERS)
                .property(MemberProductDTO.USER_ACCOUNT, Products.USER_ACCOUNT)
                .property(MemberProductDTO.VIEW_ADS_IN_OTHER_CURRENCIES, Products.VIEW_ADS_IN_OTHER_CURRENCIES)
                .property(MemberProductDTO.WEB_SHOP_ADS_REQUIRE_AUTHORIZATION, Products.WEB_SHOP_ADS_REQUIRE_AUTHORIZATION)
                .property(MemberProductDTO.MY_TRANSFER_FILTERS, Products.MY_TRANSFER_FILTERS)
                .tableProperty(MemberProductDTO.CUSTOM_OPERATIONS, Products.CUSTOM_OPERATIONS)
                .row(MemberProductCustomOperationDTO.class, MemberProductCustomOperationDTO.CUSTOM_OPERATION)
                .col(MemberProductCustomOperationDTO.ENABLED, Products.CUSTOM_OPERATION_ENABLED)
                .col(MemberProductCustomOperationDTO.RUN, Products.CUSTOM_OPERATION_RUN)
                .col(MemberProductCustomOperationDTO.RUN_ON_OTHERS, Products.CUSTOM_OPERATION_RUN_ON_OTHERS).add()
                .tableProperty(MemberProductDTO.WIZARDS, Products.WIZARDS)
                .row(MemberProductCustomWizardDTO.class, MemberProductCustomWizardDTO.WIZARD)
                .col(MemberProductCustomWizardDTO.ENABLED, Products.WIZARD_ENABLED)
                .col(MemberProductCustomWizardDTO.RUN, Products.WIZARD_RUN).add()
                .tableProperty(MemberProductDTO.MY_AD_FIELDS, Products.MY_AD_FIELDS)
                .row(ProductMyAdFieldDTO.class, ProductMyAdFieldDTO.CUSTOM_FIELD)
                .col(ProductMyAdFieldDTO.ENABLE, Products.AD_FIELDS_ENABLE)
                .col(ProductMyAdFieldDTO.VIEW, Products.AD_FIELDS_VIEW)
                .col(ProductMyAdFieldDTO.MANAGE, Products.AD_FIELDS_MANAGE).add()
                .tableProperty(MemberProductDTO.MY_TOKEN_TYPES, Products.MY_TOKEN_TYPES)
                .row(ProductMyTokenTypeDTO.class, ProductMyTokenTypeDTO.TOKEN_TYPE)
                .col(ProductMyTokenTypeDTO.ENABLE, Products.TOKENS_ENABLE)
                .col(ProductMyTokenTypeDTO.BLOCK, Products.TOKENS_BLOCK)
                .col(ProductMyTokenTypeDTO.UNBLOCK, Products.TOKENS_UNBLOCK)
                .col(ProductMyTokenTypeDTO.CANCEL, Products.TOKENS_CANCEL)
                .col(ProductMyTokenTypeDTO.PERSONALIZE, Products.TOKENS_PERSONALIZE)
                .col(ProductMyTokenTypeDTO.ACTIVATE, Products.TOKENS_ACTIVATE).add()
                .tableProperty(MemberProductDTO.NOTIFICATIONS, Products.NOTIFICATIONS)
                .row(UserProductNotificationDTO.class, UserProductNotificationDTO.TYPE)
                .col(UserProductNotificationDTO.ENABLED, Products.NOTIFICATIONS_ENABLED)
                .col(UserProductNotificationDTO.ALLOW_MAIL, Products.NOTIFICATIONS_ALLOW_MAIL)
                .col(UserProductNotificationDTO.DEFAULT_MAIL, Products.NOTIFICATIONS_DEFAULT_MAIL)
                .col(UserProductNotificationDTO.ALLOW_SMS, Products.NOTIFICATIONS_ALLOW_SMS)
                .col(UserProductNotificationDTO.DEFAULT_SMS, Products.NOTIFICATIONS_DEFAULT_SMS)
                .col(UserProductNotificationDTO.DEFAULT_APP, Products.NOTIFICATIONS_DEFAULT_APP)
                .col(UserProductNotificationDTO.ALLOW_APP, Products.NOTIFICATIONS_ALLOW_APP).add()
                .tableProperty(MemberProductDTO.OPERATOR_PROFILE_FIELDS, Products.OPERATOR_PROFILE_FIELDS)
                .row(ProductOperatorProfileFieldDTO.class, ProductOperatorProfileFieldDTO.PROFILE_FIELD, ProfileFieldComparator.getInstance())
                .col(ProductOperatorProfileFieldDTO.ENABLED, Products.PROFILE_FIELDS_ENABLE)
                .col(ProductOperatorProfileFieldDTO.VISIBLE, Products.PROFILE_FIELDS_VIEW)
                .col(ProductOperatorProfileFieldDTO.EDITABLE, Products.PROFILE_FIELDS_EDIT)
                .col(ProductOperatorProfileFieldDTO.EDITABLE_AT_REGISTRATION, Products.PROFILE_FIELDS_EDIT_AT_REGISTRATION)
                .col(ProductOperatorProfileFieldDTO.OPERATOR_LIST, Products.OPERATOR_PROFILE_FIELDS_OPERATOR_LIST).add()
                .tableProperty(MemberProductDTO.VOUCHERS, Products.VOUCHERS)
                .row(ProductMemberVoucherDTO.class, ProductMemberVoucherDTO.CONFIGURATION)
                .col(ProductMemberVoucherDTO.ENABLE, Products.VOUCHERS_ENABLE)
                .col(ProductMemberVoucherDTO.VIEW_TRANSACTIONS, Products.VOUCHERS_VIEW_TRANSACTIONS)
                .col(ProductMemberVoucherDTO.REDEEM, Products.VOUCHERS_REDEEM)
                .col(ProductMemberVoucherDTO.TOP_UP, Products.VOUCHERS_TOP_UP)
                .col(ProductMemberVoucherDTO.VIEW_VOUCHERS, Products.VOUCHERS_VIEW_VOUCHERS)
                .col(ProductMemberVoucherDTO.BUY, Products.VOUCHERS_BUY)
                .col(ProductMemberVoucherDTO.SEND, Products.VOUCHERS_SEND)
                .col(ProductMemberVoucherDTO.SEND_BATCH, Products.VOUCHERS_SEND_BATCH)
                .col(ProductMemberVoucherDTO.REFUND, Products.VOUCHERS_REFUND)
                .ignore(ProductMemberVoucherDTO.NOTIFICATION_SETTINGS)
                .ignore(ProductMemberVoucherDTO.CHANGE_PIN).add();
        // Notifications and vouchers are the tables here that permission handlers would otherwise
        // map again.
        return asSet((Property<?, ?>) MemberProductDTO.NOTIFICATIONS, MemberProductDTO.VOUCHERS);
    }

    /**
     * Adds the common product properties manually
     */
    private Set<Property<?, ?>> doResolveLogDescriptor(final Product product, final EntityLogDescriptor<? extends ProductDTO> descriptor) {
        // Mappings shared by every product nature. The record-type DTO field is ignored and
        // replaced by a table over the entity's record types, with nested custom-field rows. The
        // password-action table leaves out its product column. The transfer status flow columns
        // use the profile-field view and edit labels.
        descriptor.property(ProductDTO.NAME, Ui.NAME)
                .property(ProductDTO.INTERNAL_NAME, Ui.INTERNAL_NAME)
                .property(ProductDTO.DESCRIPTION, Ui.DESCRIPTION)
                .property(ProductDTO.ACCESSIBLE_USER_GROUPS, Products.ACCESSIBLE_USER_GROUPS)
                .property(ProductDTO.AGREEMENTS, Products.AGREEMENTS)
                .property(ProductDTO.CHANNELS, Products.APPLIED_TO_CHANNELS)
                .property(ProductDTO.GROUPS_FOR_USER_DIRECTORY, Products.GROUPS_FOR_USER_DIRECTORY)
                .property(ProductDTO.MAX_ADDRESSES, Products.MAX_ADDRESSES)
                .property(ProductDTO.MAX_INVITATION_RECIPIENTS, Products.MAX_INVITATION_RECIPIENTS)
                .property(ProductDTO.MAX_LANDLINE_PHONES, Products.MAX_LANDLINE_PHONES)
                .property(ProductDTO.MAX_MESSAGE_RECIPIENTS, Products.MAX_MESSAGE_RECIPIENTS)
                .property(ProductDTO.MAX_MOBILE_PHONES, Products.MAX_MOBILE_PHONES)
                .property(ProductDTO.MAX_PROFILE_IMAGES, Products.MAX_PROFILE_IMAGES)
                .property(ProductDTO.MAX_SMS_PER_MONTH, Products.MAX_SMS_PER_MONTH)
                .property(ProductDTO.NATURE, Products.NATURE)
                .property(ProductDTO.PRINCIPAL_TYPES, Products.APPLIED_TO_PRINCIPAL_TYPES)
                .property(ProductDTO.RUN_TRANSFER_CUSTOM_OPERATIONS, Products.RUN_TRANSFER_CUSTOM_OPERATIONS)
                .property(ProductDTO.USER_GROUP_ACCESSIBILITY, Products.USER_GROUP_ACCESSIBILITY)
                .property(ProductDTO.VISIBLE_TRANSACTION_FIELDS, Products.VISIBLE_TRANSACTION_FIELDS)
                .property(ProductDTO.VISIBLE_VOUCHER_FIELDS, Products.VISIBLE_VOUCHER_FIELDS)
                .property(ProductDTO.RUN_CUSTOM_WEB_SERVICES, Products.RUN_CUSTOM_WEB_SERVICES)
                .property(ProductDTO.SIMPLE_USER_SEARCH_PROFILE_FIELDS, Products.SIMPLE_USER_SEARCH_PROFILE_FIELDS)
                .tableProperty(ProductDTO.TRANSFER_STATUS_FLOWS, Products.TRANSFER_STATUS_FLOWS)
                .row(ProductTransferStatusFlowDTO.class, ProductTransferStatusFlowDTO.FLOW)
                .col(ProductTransferStatusFlowDTO.VISIBLE, Products.PROFILE_FIELDS_VIEW)
                .col(ProductTransferStatusFlowDTO.EDITABLE, Products.PROFILE_FIELDS_EDIT).add()
                .tableProperty(ProductDTO.USER_PROFILE_FIELDS, Products.USER_PROFILE_FIELDS)
                .row(ProductUserProfileFieldDTO.class, ProductUserProfileFieldDTO.PROFILE_FIELD, ProfileFieldComparator.getInstance())
                .col(ProductUserProfileFieldDTO.VISIBLE, Products.USER_PROFILE_FIELDS_VIEW)
                .col(ProductUserProfileFieldDTO.EDITABLE, Products.USER_PROFILE_FIELDS_EDIT)
                .col(ProductUserProfileFieldDTO.USER_FILTER, Products.USER_PROFILE_FIELDS_USER_FILTER)
                .col(ProductUserProfileFieldDTO.USER_LIST, Products.USER_PROFILE_FIELDS_USER_LIST)
                .col(ProductUserProfileFieldDTO.USER_KEYWORDS, Products.USER_PROFILE_FIELDS_USER_KEYWORDS)
                .col(ProductUserProfileFieldDTO.MAP_FILTER, Products.USER_PROFILE_FIELDS_MAP_FILTER)
                .col(ProductUserProfileFieldDTO.MAP_RESULT, Products.USER_PROFILE_FIELDS_MAP_RESULT)
                .col(ProductUserProfileFieldDTO.AD_FILTER, Products.USER_PROFILE_FIELDS_AD_FILTER)
                .col(ProductUserProfileFieldDTO.AD_KEYWORDS, Products.USER_PROFILE_FIELDS_AD_KEYWORDS)
                .col(ProductUserProfileFieldDTO.RECORD_FILTER, Products.USER_PROFILE_FIELDS_RECORD_FILTER)
                .col(ProductUserProfileFieldDTO.RECORD_KEYWORDS, Products.USER_PROFILE_FIELDS_RECORD_KEYWORDS).add()
                .property(ProductDTO.DEFAULT_QUICK_ACCESS, Products.DEFAULT_QUICK_ACCESS)
                .tableProperty(ProductDTO.MY_ACCESS_CLIENTS, Products.MY_ACCESS_CLIENTS)
                .row(ProductMyAccessClientDTO.class, ProductMyAccessClientDTO.ACCESS_CLIENT_TYPE)
                .col(ProductMyAccessClientDTO.ENABLE, Products.ACCESS_CLIENTS_ENABLE)
                .col(ProductMyAccessClientDTO.VIEW, Products.GENERAL_VIEW)
                .col(ProductMyAccessClientDTO.MANAGE, Products.GENERAL_MANAGE)
                .col(ProductMyAccessClientDTO.BLOCK, Products.ACCESS_CLIENTS_BLOCK)
                .col(ProductMyAccessClientDTO.UNBLOCK, Products.ACCESS_CLIENTS_UNBLOCK)
                .col(ProductMyAccessClientDTO.ACTIVATE, Products.ACCESS_CLIENTS_ACTIVATE)
                .col(ProductMyAccessClientDTO.UNASSIGN, Products.ACCESS_CLIENTS_UNASSIGN).add()
                .tableProperty(ProductDTO.MY_CONTACT_FIELDS, Products.MY_CONTACT_FIELDS)
                .row(ProductMyContactFieldDTO.class, ProductMyContactFieldDTO.CUSTOM_FIELD)
                .col(ProductMyContactFieldDTO.ENABLED, Products.CONTACT_FIELDS_ENABLE)
                .col(ProductMyContactFieldDTO.VISIBLE, Products.CONTACT_FIELDS_VIEW)
                .col(ProductMyContactFieldDTO.EDITABLE, Products.CONTACT_FIELDS_MANAGE).add()
                .tableProperty(ProductDTO.MY_PROFILE_FIELDS, Products.PROFILE_FIELDS)
                .row(ProductMyProfileFieldDTO.class, ProductMyProfileFieldDTO.PROFILE_FIELD, ProfileFieldComparator.getInstance())
                .col(ProductMyProfileFieldDTO.ENABLED, Products.PROFILE_FIELDS_ENABLE)
                .col(ProductMyProfileFieldDTO.VISIBLE, Products.PROFILE_FIELDS_VIEW)
                .col(ProductMyProfileFieldDTO.EDITABLE, Products.PROFILE_FIELDS_EDIT)
                .col(ProductMyProfileFieldDTO.EDITABLE_AT_REGISTRATION, Products.PROFILE_FIELDS_EDIT_AT_REGISTRATION)
                .col(ProductMyProfileFieldDTO.MANAGE_PRIVACY, Products.PROFILE_FIELDS_MANAGE_PRIVACY).add()
                .ignore(ProductDTO.MY_RECORD_TYPE_FIELDS)
                .<ProductMyRecordFieldDTO> tableProperty(QProduct.product.myRecordTypes, Products.MY_RECORD_TYPES)
                .row(ProductMyRecordFieldDTO.class, ProductMyRecordFieldDTO.RECORD_TYPE)
                .nestedRow(QProductMyRecordType.productMyRecordType.productRecordCustomFields, QProductRecordField.productRecordField.customField())
                .col(ProductMyRecordFieldDTO.ENABLED, Products.RECORD_TYPE_ENABLE)
                .col(ProductMyRecordFieldDTO.VIEW, Products.RECORD_TYPE_VIEW, true)
                .col(ProductMyRecordFieldDTO.CREATE, Products.RECORD_TYPE_CREATE, true)
                .col(ProductMyRecordFieldDTO.EDIT, Products.RECORD_TYPE_EDIT, true)
                .col(ProductMyRecordFieldDTO.REMOVE, Products.RECORD_TYPE_REMOVE)
                .ignore(ProductMyRecordFieldDTO.CUSTOM_FIELD)
                .add()
                .tableProperty(ProductDTO.PASSWORD_ACTIONS, Products.MY_PASSWORDS_MANAGE)
                .row(MyProductPasswordActionDTO.class, MyProductPasswordActionDTO.PASSWORD_TYPE)
                .col(MyProductPasswordActionDTO.ENABLE, Products.PASSWORD_ACTIONS_ENABLE)
                .col(MyProductPasswordActionDTO.AT_REGISTRATION, Products.PASSWORD_ACTIONS_AT_REGISTRATION)
                .col(MyProductPasswordActionDTO.CHANGE, Products.PASSWORD_ACTIONS_CHANGE)
                .col(MyProductPasswordActionDTO.UNBLOCK, Products.PASSWORD_ACTIONS_UNBLOCK)
                .ignore(MyProductPasswordActionDTO.PRODUCT).add();
        // Password actions is the common property mapped above as a table that must not be
        // remapped from its permission handler.
        return asSet(ProductDTO.PASSWORD_ACTIONS);
    }

    /**
     * Returns the set of user management product properties to ignore, because will be specified manually
     */
    private Set<Property<?, ?>> doResolveLogDescriptor(final UserManagementProduct product, final EntityLogDescriptor<? extends UserManagementProductDTO> descriptor) {
        // Mappings for products that manage other users, used for both broker and admin products:
        // privacy controls, custom operations, wizards, transfer filters, and tables for access
        // clients, ad and contact fields, password actions, record types and token types.
        descriptor.property(UserManagementProductDTO.INCLUDE_BALANCES_IN_EXPORT_USERS_CSV, Products.INCLUDE_ACCOUNT_BALANCES_AND_NUMBER_IN_EXPORT_USERS)
                .property(UserManagementProductDTO.PRIVACY_CONTROLS, Products.PRIVACY_CONTROLS)
                .property(UserManagementProductDTO.USER_CUSTOM_OPERATIONS_RUN, Products.USER_CUSTOM_OPERATIONS_RUN)
                .property(UserManagementProductDTO.USER_WIZARDS, Products.USER_WIZARDS)
                .property(toFilterAccess(UserManagementProductDTO.USER_TRANSFER_FILTERS), Products.USER_TRANSFER_FILTERS)
                .tableProperty(UserManagementProductDTO.USER_ACCESS_CLIENTS, Products.ACCESS_CLIENTS)
                .row(ProductUserAccessClientDTO.class, ProductUserAccessClientDTO.ACCESS_CLIENT_TYPE)
                .col(ProductUserAccessClientDTO.VIEW, Products.GENERAL_VIEW)
                .col(ProductUserAccessClientDTO.MANAGE, Products.GENERAL_MANAGE)
                .col(ProductUserAccessClientDTO.BLOCK, Products.ACCESS_CLIENTS_BLOCK)
                .col(ProductUserAccessClientDTO.UNBLOCK, Products.ACCESS_CLIENTS_UNBLOCK)
                .col(ProductUserAccessClientDTO.ACTIVATE, Products.ACCESS_CLIENTS_ACTIVATE)
                .col(ProductUserAccessClientDTO.UNASSIGN, Products.ACCESS_CLIENTS_UNASSIGN).add()
                .tableProperty(UserManagementProductDTO.USER_AD_FIELDS, Products.USER_AD_FIELDS)
                .row(ProductUserAdFieldDTO.class, ProductUserAdFieldDTO.CUSTOM_FIELD)
                .col(ProductUserAdFieldDTO.VIEW, Products.AD_FIELDS_VIEW)
                .col(ProductUserAdFieldDTO.MANAGE, Products.AD_FIELDS_MANAGE).add()
                .tableProperty(UserManagementProductDTO.USER_CONTACT_FIELDS, Products.USER_CONTACT_FIELDS)
                .row(ProductUserContactFieldDTO.class, ProductUserContactFieldDTO.CUSTOM_FIELD)
                .col(ProductUserContactFieldDTO.VISIBLE, Products.CONTACT_FIELDS_VIEW)
                .col(ProductUserContactFieldDTO.EDITABLE, Products.CONTACT_FIELDS_MANAGE).add()
                .tableProperty(UserManagementProductDTO.USER_PASSWORD_ACTIONS, Products.USER_PASSWORD_ACTIONS)
                .row(UserProductPasswordActionDTO.class, UserProductPasswordActionDTO.PASSWORD_TYPE)
                .col(UserProductPasswordActionDTO.ENABLE, Products.PASSWORD_ACTIONS_ENABLE)
                .col(UserProductPasswordActionDTO.CHANGE, Products.PASSWORD_ACTIONS_CHANGE)
                .col(UserProductPasswordActionDTO.UNBLOCK, Products.PASSWORD_ACTIONS_UNBLOCK)
                .col(UserProductPasswordActionDTO.RESET, Products.PASSWORD_ACTIONS_RESET)
                .ignore(UserProductPasswordActionDTO.PRODUCT).add()
                .ignore(UserManagementProductDTO.USER_RECORD_TYPE_FIELDS)
                .<ProductRecordFieldDTO> tableProperty(QUserManagementProduct.userManagementProduct.userRecordTypes, Products.USER_RECORD_TYPES)
                .row(ProductRecordFieldDTO.class, ProductRecordFieldDTO.RECORD_TYPE)
                .nestedRow(QProductRecordType.productRecordType.productRecordCustomFields, QProductRecordField.productRecordField.customField())
                .col(ProductRecordFieldDTO.VIEW, Products.RECORD_TYPE_VIEW, true)
                .col(ProductRecordFieldDTO.CREATE, Products.RECORD_TYPE_CREATE, true)
                .col(ProductRecordFieldDTO.EDIT, Products.RECORD_TYPE_EDIT, true)
                .col(ProductRecordFieldDTO.REMOVE, Products.RECORD_TYPE_REMOVE)
                .ignore(ProductRecordFieldDTO.CUSTOM_FIELD)
                .add()
                .tableProperty(UserManagementProductDTO.USER_TOKEN_TYPES, Products.USER_TOKEN_TYPES)
                .row(ProductUserTokenTypeDTO.class, ProductUserTokenTypeDTO.TOKEN_TYPE)
                .col(ProductUserTokenTypeDTO.VIEW, Products.TOKENS_VIEW)
                .col(ProductUserTokenTypeDTO.CREATE, Products.TOKENS_CREATE)
                .col(ProductUserTokenTypeDTO.BLOCK, Products.TOKENS_BLOCK)
                .col(ProductUserTokenTypeDTO.UNBLOCK, Products.TOKENS_UNBLOCK)
                .col(ProductUserTokenTypeDTO.CHANGE_DATES, Products.TOKENS_CHANGE_DATES)
                .col(ProductUserTokenTypeDTO.CANCEL, Products.TOKENS_CANCEL)
                .col(ProductUserTokenTypeDTO.INITIALIZE, Products.TOKENS_INITIALIZE)
                .col(ProductUserTokenTypeDTO.PERSONALIZE, Products.TOKENS_PERSONALIZE)
                .col(ProductUserTokenTypeDTO.ACTIVATE, Products.TOKENS_ACTIVATE).add();
        // User password actions is the property here that must be skipped by the automatic
        // permission mapping.
        return asSet(UserManagementProductDTO.USER_PASSWORD_ACTIONS);
    }

    /**
     * Returns the admin notification type string value info
     */
    private String getStringValue(final AdminProduct prod, final AdminProductNotification notif) {
        // Builds one notification's summary: the formatted target list for its type, then the
        // delivery channels. These strings are what doOnBeforeLog compares.
        String enabledText = "";
        final FormatterImpl fmt = getFormatter();
        // When set, the text gets a ". " separator after the target list.
        boolean addInterestPoint = true;
        // Three types have no target list, so they keep empty text and drop the separator. Each
        // other listed type formats the product setting that selects what it notifies about. A
        // type missing from this switch keeps empty text but still gets the separator.
        switch (notif.getType()) {
            case AD_PENDING_AUTHORIZATION:
            case APPLICATION_ERROR:
            case NETWORK_CREATED:
                addInterestPoint = false;
                break;
            case EXTERNAL_PAYMENT_EXPIRED:
                enabledText = fmt.format(prod.getExternalPaymentsExpiredToNotify());
                break;
            case EXTERNAL_PAYMENT_PERFORMED_FAILED:
                enabledText = fmt.format(prod.getExternalPaymentsFailedToNotify());
                break;
            case GENERATED_VOUCHERS_EXPIRED:
                enabledText = fmt.format(prod.getVoucherConfigurationsToNotify());
                break;
            case PAYMENT_AWAITING_AUTHORIZATION:
                enabledText = fmt.format(prod.getAuthorizablePaymentsToNotify());
                break;
            case PAYMENT_PERFORMED:
                enabledText = fmt.format(prod.getPaymentsToNotify());
                break;
            case SYSTEM_ALERT:
                enabledText = fmt.format(prod.getSystemAlertsToNotify());
                break;
            case USER_ALERT:
                enabledText = fmt.format(prod.getUserAlertsToNotify());
                break;
            case USER_REGISTRATION:
                enabledText = fmt.format(prod.getUserGroupsToNotify());
                break;
            case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
                enabledText = fmt.format(prod.getVoucherConfigurationsBuyingToNotify());
                break;
        }
        // Example: PAYMENT_PERFORMED with payments formatted as "X, Y" and mail enabled gives "X,
        // Y. " followed by the mediums label, internal, and mail. AD_PENDING_AUTHORIZATION without
        // mail gives just the mediums label and internal.
        String result = enabledText + (addInterestPoint ? ". " : "");

        // The internal medium is always listed; mail and SMS are appended only when their default
        // flags are set.
        result += message(Products.NOTIFICATIONS_MEDIUMS) + ": " + message(Products.NOTIFICATIONS_INTERNAL);
        if (notif.isDefaultMail()) {
            result += ", " + message(Products.NOTIFICATIONS_MAIL);
        }
        if (notif.isDefaultSms()) {
            result += ", " + message(Products.NOTIFICATIONS_SMS);
        }

        return result;
    }

    /**
     * Includes all properties (known by the permission handlers), in the descriptor, that somehow were not included in the handler, since every
     * permission handler requires to have a mapping in the descriptor. In Alnovel some permission handlers are for properties that are not mapped in the
     * descriptor. For such properties, a mapping will be generated.
     */
    private EntityLogDescriptor<? extends ProductDTO> processPermissionHandlers(final Product product, final Set<Property<?, ?>> toSkip, final EntityLogDescriptor<ProductDTO> currentDescriptor) {
        // The converter depends on the product, and its permission handlers decide which extra
        // properties get mappings.
        final ProductConversionHandler<?, ?, ?> prodConverter = productService.getProductConverter(product);

        // Keyed by DTO property name, so several handlers that share a name produce one mapping
        // and do not trip the duplicate check below.
        final Map<String, Boolean> parsedProperties = new HashMap<String, Boolean>();
        // Handlers whose DTO property appears in a skip set were mapped by hand and are left out
        // here.
        prodConverter.getPermissionHandlers().stream().filter(ph -> {
            return !toSkip.contains(ph.getDTOProperty());
        }).forEach(ph -> {
            PropertyAccess propertyAccess = null;
            // Single and operation handlers need a custom access, because their values live in the
            // product's permissions rather than in a bean property.
            if (ph instanceof SinglePermissionHandlerImpl) {
                propertyAccess = new SinglePermissionPropertyAccess((SinglePermissionHandlerImpl<?, Product, ?, ?>) ph);
            } else if (ph instanceof OperationPermissionHandlerImpl) {
                propertyAccess = new OperationPermissionPropertyAccess((OperationPermissionHandlerImpl<?, ?, ?>) ph);
            }
            // Collection handlers have no custom access but are still accepted; they are mapped
            // directly from their DTO property below.
            final boolean addFound = propertyAccess != null || ph instanceof CollectionPermissionHandlerImpl;
            final Property<?, ?> dtoProperty = ph.getDTOProperty();

            // Any other handler kind throws. It must be mapped by hand and its property returned
            // in a skip set.
            if (!addFound) {
                throw new IllegalArgumentException("Unsupported permission handler for property: " + dtoProperty + ". Please add a mapping in the entity log handler for it and mark to be skipped by this process.");
            }

            // The descriptor is scanned only the first time a name is seen. A later handler with
            // the same name would otherwise find the mapping added by the earlier one and throw.
            if (!parsedProperties.containsKey(dtoProperty.getName())) {
                boolean containsProperty = false;
                // Linear scan over the properties mapped so far, comparing access property names
                // with the handler's DTO property name.
                for (final PropertyLogDescriptor<?> p : currentDescriptor.getProperties()) {
                    if (p.getAccess().getPropertyName().equals(dtoProperty.getName())) {
                        containsProperty = true;
                        break;
                    }
                }

                // A handler property mapped by hand but missing from the skip sets fails here. Any
                // manual mapping of such a property has to be returned by its builder.
                if (containsProperty) {
                    throw new IllegalArgumentException("A property associated to a permission handler was already mapped: " + dtoProperty + ". Please remove it from the entity handler to allow be added automatically.");
                }

                // Add the property
                if (propertyAccess != null) {
                    // The label is the handler's own key, and the value is read through the
                    // wrapper built above.
                    currentDescriptor.property(propertyAccess, ph.getKey());
                } else {
                    // Collection handlers are mapped with their DTO property as is; the cast
                    // assumes it belongs to a ProductDTO type.
                    currentDescriptor.property((Property<?, ? extends ProductDTO>) dtoProperty, ph.getKey());
                }

                // Add it to the parsed list
                parsedProperties.put(dtoProperty.getName(), true);
            }
        });

        // Returns the same descriptor that was passed in, now holding the manual mappings and the
        // generated ones.
        return currentDescriptor;
    }

    /**
     * Returns the {@link ProductDTO} type for the product by its nature
     */
    private Class<? extends ProductDTO> resolveDtoType(final Product product) {
        // Picks the DTO class from the nature. A null nature makes the switch throw
        // NullPointerException.
        switch (product.getNature()) {
            case ADMIN:
                return AdminProductDTO.class;
            case BROKER:
                return BrokerProductDTO.class;
            case MEMBER:
                return MemberProductDTO.class;
        }
        // Reached for any nature not listed above.
        throw new IllegalArgumentException("Unknown product nature: " + product.getNature());
    }

    /**
     * Returns the amount property access <br>
     * If negative, the getter will return negated value, for properties that have negative values (e.g. lower credit limits)
     */
    private PropertyAccess toAmountAccess(final Property<?, MemberProductDTO> property, final boolean negative) {
        // Anonymous access that keeps the bean property's name but replaces the raw BigDecimal
        // with a currency-formatted string, optionally negated.
        return new BeanPropertyAccess(property) {
            @Override
            public Object get(final Object obj) {
                // An unset amount is logged as null instead of being formatted.
                if (super.get(obj) == null) {
                    return null;
                }
                // Only member products have the currency used for precision, so this access is
                // valid only on member mappings.
                final MemberProduct p = (MemberProduct) obj;

                // Without a currency the precision is unknown, so the amount is logged as null
                // even when a value is set.
                if (p.getCurrency() == null) {
                    return null;
                }

                // Reads the property a second time, now as a BigDecimal.
                BigDecimal value = (BigDecimal) super.get(obj);
                // Example: a stored 500 with negative true and currency precision 2 is formatted
                // as -500 with two decimals.
                value = negative ? value.negate() : value;
                return getFormatter().format(value, p.getCurrency().getPrecision());
            }
        };
    }

    /**
     * Returns the transfer filter collection access
     */
    private PropertyAccess toFilterAccess(final Property<Set<TransferFilterWithAccountTypeVO>, ? extends ProductDTO> property) {
        // Access that logs transfer filters as display names rather than value objects, so changes
        // show as readable text.
        return new BeanPropertyAccess(property) {
            @Override
            public Object get(final Object obj) {
                // An unset collection is logged as null; an empty one gives an empty set.
                if (super.get(obj) == null) {
                    return null;
                }
                // Each filter becomes "account type name - filter name", with the value object
                // converted to a TransferFilter to get its name. Collecting into a Set drops
                // duplicate names and gives no guaranteed order.
                return asStream((Set<TransferFilterWithAccountTypeVO>) super.get(obj)).map(t -> dataTranslationHandler.getName(t.getAccountType()) + " - " + dataTranslationHandler.getName(conversionHandler.convert(TransferFilter.class, t))).collect(Collectors.toSet());
            }
        };
    }
}
