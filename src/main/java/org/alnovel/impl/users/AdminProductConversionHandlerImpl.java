/*
 * Converts admin products between the AdminProduct entity and AdminProductDTO, building on the
 * shared user-management product conversion base class. registerHandlers first runs the base
 * registrations, then maps DTO properties to entity paths and registers one permission handler per
 * admin feature; two anonymous handlers derive permissions from per-role and per-voucher settings.
 * toDTO lets the base fill the DTO, then replaces the role, voucher and managed-product lists with
 * one entry for every such item in the system, taking the product's own settings where it has
 * them. toEntity forces configuration access from the stored admin group type and trims payment
 * lists to the selected system accounts before the base builds the entity. Afterwards it merges
 * the two system payment lists into one entity set and narrows each manage set to its matching
 * view set.
 */
package org.alnovel.impl.users;

import static org.alnovel.model.access.Permission.ADMIN_AUTHORIZATIONS_MANAGE;
import static org.alnovel.model.access.Permission.ADMIN_AUTHORIZATIONS_VIEW;
import static org.alnovel.model.access.Permission.USER_VOUCHERS_BUY;
import static org.alnovel.model.access.Permission.USER_VOUCHERS_REDEEM;
import static org.alnovel.model.access.Permission.USER_VOUCHERS_SEND;
import static org.alnovel.model.access.Permission.USER_VOUCHERS_TOP_UP;
import static org.alnovel.model.access.Permission.USER_VOUCHERS_VIEW_TRANSACTIONS;
import static org.alnovel.model.access.Permission.USER_VOUCHERS_VIEW_VOUCHERS;
import static org.alnovel.model.access.Permission.VOUCHERS_GENERATE;
import static org.alnovel.model.access.Permission.VOUCHERS_VIEW;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AdminProductAuthorizationRole;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductAdminVoucher;
import org.alnovel.entities.users.ProductManagement;
import org.alnovel.entities.users.ProductSystemRecordType;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.impl.banking.AuthorizationRoleServiceLocal;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.users.UsersKeys.Products;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.products.ActiveAdminProductsData;
import org.alnovel.model.users.products.AdminProductAuthorizationRoleDTO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.ExternalPaymentOperation;
import org.alnovel.model.users.products.ImportOperation;
import org.alnovel.model.users.products.PaymentRequestOperation;
import org.alnovel.model.users.products.ProductAdminVoucherDTO;
import org.alnovel.model.users.products.ProductManagementDTO;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.products.ScheduledPaymentsOperation;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The three type arguments fix the entity, DTO and active-data types that the inherited conversion
 * and permission machinery works with.
 */
@Component
public class AdminProductConversionHandlerImpl extends UserManagementProductConversionHandlerImpl<AdminProduct, AdminProductDTO, ActiveAdminProductsData> {

    /**
     * Used only by ensureAuthorizationRoles, to list every authorization role so the DTO shows all
     * of them.
     */
    @Autowired
    private AuthorizationRoleServiceLocal authorizationRoleService;

    /**
     * Hands the base class the concrete classes that match the type arguments.
     */
    public AdminProductConversionHandlerImpl() {
        super(AdminProduct.class, AdminProductDTO.class, ActiveAdminProductsData.class);
    }

    /**
     * Fixes the nature to ADMIN, paired with the ADMIN role returned by getRole.
     */
    public ProductNature getProductNature() {
        return ProductNature.ADMIN;
    }

    @Override
    public Role getRole() {
        return Role.ADMIN;
    }

    /**
     * The base registrations run first, so the admin-specific mappings and handlers below are
     * added on top of them.
     */
    @Override
    public void registerHandlers() {
        super.registerHandlers();
        QAdminProduct p = QAdminProduct.adminProduct;

        // Register the properties
        registerPropertyMapping(AdminProductDTO.SYSTEM_TO_SYSTEM_PAYMENTS, p.systemPayments);
        // Both system-payment DTO properties are backed by the same entity set p.systemPayments;
        // toEntity fills that set with the union of the two filtered DTO lists.
        registerPropertyMapping(AdminProductDTO.SYSTEM_TO_USER_PAYMENTS, p.systemPayments);
        registerPropertyMapping(AdminProductDTO.SYSTEM_TO_USER_EXTERNAL_PAYMENTS, p.systemToUserExternalPayments);

        // Both voucher-type permissions are tied to the same accessibleVoucherConfigurations
        // collection, matching the single VOUCHER_TYPES view/manage handler registered further
        // down.
        registerAdditionalCollectionMapping(Permission.VOUCHER_TYPES_VIEW, p.accessibleVoucherConfigurations);
        registerAdditionalCollectionMapping(Permission.VOUCHER_TYPES_MANAGE, p.accessibleVoucherConfigurations);

        // Register the permission handlers
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.GLOBAL_CONFIGURATION_VIEW, Permission.GLOBAL_CONFIGURATION_MANAGE,
                AdminProductDTO.GLOBAL_CONFIGURATION, ActiveAdminProductsData.GLOBAL_CONFIGURATION, null));
        // The global-configuration handler above is the only one here registered with a null
        // message key. On update, toEntity overwrites the global, system and user configuration
        // values, and the account configuration for network groups, from the admin group type.
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_CONFIGURATION_VIEW, Permission.SYSTEM_CONFIGURATION_MANAGE,
                AdminProductDTO.SYSTEM_CONFIGURATION, ActiveAdminProductsData.SYSTEM_CONFIGURATION,
                Products.SYSTEM_CONFIGURATION));
        // Collection handlers take a single permission, the DTO property and a message key, with
        // no active-data property, unlike the view/manage and boolean handlers.
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SPECIFIC_CONFIGURATION_MANAGE, AdminProductDTO.MANAGE_SPECIFIC_CONFIGURATIONS, Products.MANAGE_SPECIFIC_CONFIGURATIONS));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SPECIFIC_CONFIGURATION_MANAGE_CONTENT, AdminProductDTO.MANAGE_CONTENT_SPECIFIC_CONFIGURATIONS, Products.MANAGE_CONTENT_SPECIFIC_CONFIGURATIONS));
        // View/manage handlers take a view permission and a manage permission, then the DTO
        // property, the active-data property and the message key.
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE, AdminProductDTO.ACCOUNT_CONFIGURATION,
                ActiveAdminProductsData.ACCOUNT_CONFIGURATION, Products.ACCOUNT_CONFIGURATION));
        // Boolean handlers tie one permission to a DTO property and an active-data property.
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.ARCHIVED_ACCOUNTS_VIEW, AdminProductDTO.ARCHIVED_ACCOUNTS_VIEW,
                ActiveAdminProductsData.ARCHIVED_ACCOUNTS_VIEW, Products.ARCHIVED_ACCOUNTS_VIEW));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.USER_CONFIGURATION_VIEW, Permission.USER_CONFIGURATION_MANAGE, AdminProductDTO.USER_CONFIGURATION,
                ActiveAdminProductsData.USER_CONFIGURATION, Products.USER_CONFIGURATION));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.ACCESSIBLE_GROUPS_VIEW, Permission.ACCESSIBLE_GROUPS_MANAGE,
                AdminProductDTO.ACCESSIBLE_GROUPS, ActiveAdminProductsData.ACCESSIBLE_GROUPS, Products.ACCESSIBLE_GROUPS));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_ALERTS_VIEW, AdminProductDTO.SYSTEM_ALERTS,
                ActiveAdminProductsData.SYSTEM_ALERTS, Products.SYSTEM_ALERTS));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.ERROR_LOG_VIEW, Permission.ERROR_LOG_MANAGE, AdminProductDTO.ERROR_LOG,
                ActiveAdminProductsData.ERROR_LOG, Products.ERROR_LOG));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.ENTITY_LOG_VIEW_CONFIGURATION, AdminProductDTO.CONFIGURATION_ENTITY_LOG,
                ActiveAdminProductsData.CONFIGURATION_ENTITY_LOG, Products.CONFIGURATION_ENTITY_LOG));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.ENTITY_LOG_VIEW_USER, AdminProductDTO.USER_ENTITY_LOG,
                ActiveAdminProductsData.USER_ENTITY_LOG, Products.USER_ENTITY_LOG));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.ACCESS_LOG_VIEW, AdminProductDTO.ACCESS_LOG,
                ActiveAdminProductsData.ACCESS_LOG, Products.ACCESS_LOG));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.AD_CONFIGURATION_VIEW, Permission.AD_CONFIGURATION_MANAGE, AdminProductDTO.AD_CONFIGURATION,
                ActiveAdminProductsData.AD_CONFIGURATION, Products.AD_CONFIGURATION));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.MESSAGE_CATEGORIES_VIEW, Permission.MESSAGE_CATEGORIES_MANAGE,
                AdminProductDTO.MESSAGE_CATEGORIES, ActiveAdminProductsData.MESSAGE_CATEGORIES, Products.MESSAGE_CATEGORIES));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_REPORTS_VIEW, Permission.SYSTEM_REPORTS_MANAGE,
                AdminProductDTO.SYSTEM_REPORTS, ActiveAdminProductsData.SYSTEM_REPORTS, Products.SYSTEM_REPORTS));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SMS_MESSAGES_VIEW, AdminProductDTO.SMS_MESSAGES,
                ActiveAdminProductsData.SMS_MESSAGES, Products.SMS_MESSAGES));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_IMAGE_CATEGORY_VIEW, Permission.SYSTEM_IMAGE_CATEGORY_MANAGE,
                AdminProductDTO.SYSTEM_IMAGE_CATEGORIES, ActiveAdminProductsData.SYSTEM_IMAGE_CATEGORIES, Products.SYSTEM_IMAGE_CATEGORIES));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.DOCUMENT_CATEGORY_VIEW, Permission.DOCUMENT_CATEGORY_MANAGE,
                AdminProductDTO.DOCUMENT_CATEGORIES, ActiveAdminProductsData.DOCUMENT_CATEGORIES, Products.DOCUMENT_CATEGORIES));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_ACCOUNTS_VIEW, AdminProductDTO.SYSTEM_ACCOUNTS, Products.SYSTEM_ACCOUNTS));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER, AdminProductDTO.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER, Products.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER));
        // VIEW is registered through master; ACCEPT, CANCEL and CHANGE_EXPIRATION_DATE are paired
        // with their own permissions through map.
        register(new OperationPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData, PaymentRequestOperation>(AdminProductDTO.SYSTEM_PAYMENT_REQUESTS, ActiveAdminProductsData.SYSTEM_PAYMENT_REQUESTS, Products.SYSTEM_PAYMENT_REQUESTS).
                master(PaymentRequestOperation.VIEW, Permission.SYSTEM_PAYMENT_REQUESTS_VIEW).
                map(PaymentRequestOperation.ACCEPT, Permission.SYSTEM_PAYMENT_REQUESTS_ACCEPT).
                map(PaymentRequestOperation.CANCEL, Permission.SYSTEM_PAYMENT_REQUESTS_CANCEL).
                map(PaymentRequestOperation.CHANGE_EXPIRATION_DATE, Permission.SYSTEM_PAYMENT_REQUESTS_CHANGE_EXPIRATION_DATE));

        // External payments follow the same pattern, with VIEW as master and only CANCEL mapped.
        register(new OperationPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData, ExternalPaymentOperation>(AdminProductDTO.SYSTEM_EXTERNAL_PAYMENTS, ActiveAdminProductsData.SYSTEM_EXTERNAL_PAYMENTS, Products.SYSTEM_EXTERNAL_PAYMENTS).
                master(ExternalPaymentOperation.VIEW, Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW).
                map(ExternalPaymentOperation.CANCEL, Permission.SYSTEM_EXTERNAL_PAYMENTS_CANCEL));
        
        
        // VIEW is the master here, and the six other scheduled-payment operations each get their
        // own permission.
        register(new OperationPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData, ScheduledPaymentsOperation>(AdminProductDTO.SYSTEM_SCHEDULED_PAYMENTS, ActiveAdminProductsData.SYSTEM_SCHEDULED_PAYMENTS, Products.SYSTEM_SCHEDULED_PAYMENTS).
                master(ScheduledPaymentsOperation.VIEW, Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW).
                map(ScheduledPaymentsOperation.CANCEL, Permission.SYSTEM_SCHEDULED_PAYMENTS_CANCEL).
                map(ScheduledPaymentsOperation.MODIFY, Permission.SYSTEM_SCHEDULED_PAYMENTS_MODIFY).
                map(ScheduledPaymentsOperation.BLOCK, Permission.SYSTEM_SCHEDULED_PAYMENTS_BLOCK).
                map(ScheduledPaymentsOperation.UNBLOCK, Permission.SYSTEM_SCHEDULED_PAYMENTS_UNBLOCK).
                map(ScheduledPaymentsOperation.PROCESS_INSTALLMENT, Permission.SYSTEM_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT).
                map(ScheduledPaymentsOperation.SETTLE_INSTALLMENT, Permission.SYSTEM_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT));
        
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_AUTHORIZED_PAYMENTS_CANCEL, AdminProductDTO.SYSTEM_AUTHORIZED_PAYMENTS_CANCEL,
                ActiveAdminProductsData.SYSTEM_AUTHORIZED_PAYMENTS_CANCEL, Products.SYSTEM_AUTHORIZED_PAYMENTS_CANCEL));
        // Derives the two admin-authorization permissions from the per-role view/manage flags in
        // the DTO, instead of from a single DTO property value.
        register(new PermissionHandler<AdminProductDTO, ActiveAdminProductsData>() {
            @Override
            public Property<?, ? super AdminProductDTO> getDTOProperty() {
                return AdminProductDTO.AUTHORIZATION_ROLES;
            }
            
            @Override
            public MessageKey getKey() {
                return Products.AUTHORIZATION_ROLES;
            }
            
            @Override
            public List<Permission> getPermissions() {
                return Arrays.asList(ADMIN_AUTHORIZATIONS_VIEW, ADMIN_AUTHORIZATIONS_MANAGE);
            }
            
            @Override
            public void writePermissions(AdminProductDTO product, Collection<Permission> permissions) {
                boolean manage = false, view = false;
                List<AdminProductAuthorizationRoleDTO> authorizationRoles = product.getAuthorizationRoles();
                if (authorizationRoles != null) {
                    for (AdminProductAuthorizationRoleDTO r: authorizationRoles) {
                        if (r.isManage()) {
                            manage = true;
                        }
                        if (r.isView()) {
                            view = true;
                        }
                        // Once both flags are true, later roles cannot change the outcome, so the
                        // loop stops early.
                        if (view && manage) {
                            break;
                        }
                    }
                }
                // Each permission is passed to addOrRemove with its flag, so whether it ends up in
                // the collection follows the computed value and not its earlier state.
                CollectionHelper.addOrRemove(permissions, ADMIN_AUTHORIZATIONS_VIEW, view);
                CollectionHelper.addOrRemove(permissions, ADMIN_AUTHORIZATIONS_MANAGE, manage);
            }
        });
        // These DTO lists are filtered in toEntity by the selected system accounts before the
        // entity is built.
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_PAYMENTS_PAY_TO_SYSTEM, AdminProductDTO.SYSTEM_TO_SYSTEM_PAYMENTS, Products.SYSTEM_TO_SYSTEM_PAYMENTS));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_PAYMENTS_PAY_TO_USER, AdminProductDTO.SYSTEM_TO_USER_PAYMENTS, Products.SYSTEM_TO_USER_PAYMENTS));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_EXTERNAL_PAYMENTS_PAY_TO_USER, AdminProductDTO.SYSTEM_TO_USER_EXTERNAL_PAYMENTS, Products.SYSTEM_TO_USER_EXTERNAL_PAYMENTS));
        // Chargebacks are filtered by destination account in toEntity, accepting both the
        // USER_TO_SYSTEM and SYSTEM_TO_SYSTEM directions.
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_PAYMENTS_CHARGEBACK, AdminProductDTO.CHARGEBACK_PAYMENTS_TO_SYSTEM, Products.CHARGEBACK_PAYMENTS_TO_SYSTEM));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.ACCOUNT_FEE_LOGS_VIEW, Permission.ACCOUNT_FEE_LOGS_MANAGE, AdminProductDTO.ACCOUNT_FEE_CHARGES,
                ActiveAdminProductsData.ACCOUNT_FEE_CHARGES, Products.ACCOUNT_FEE_CHARGES));
        // Pairs with the two additional collection mappings registered earlier for the same
        // permissions.
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.VOUCHER_TYPES_VIEW, Permission.VOUCHER_TYPES_MANAGE, AdminProductDTO.VOUCHER_TYPES,
                ActiveAdminProductsData.VOUCHER_TYPES, Products.VOUCHER_TYPES));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.MY_NOTIFICATIONS_ENABLE, AdminProductDTO.NOTIFICATIONS,
                ActiveAdminProductsData.NOTIFICATIONS, Products.NOTIFICATIONS));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.OIDC_CLIENTS_VIEW, Permission.OIDC_CLIENTS_MANAGE, AdminProductDTO.OIDC_CLIENTS,
                ActiveAdminProductsData.OIDC_CLIENTS, Products.OIDC_CLIENTS));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.PRODUCTS_ASSIGN_TO_USER, AdminProductDTO.MANAGE_INDIVIDUAL_PRODUCTS, Products.MANAGE_INDIVIDUAL_PRODUCTS));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.USER_ALERTS_VIEW, AdminProductDTO.USER_ALERTS,
                ActiveAdminProductsData.USER_ALERTS, Products.USER_ALERTS));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.USERS_REGISTER, AdminProductDTO.USER_REGISTRATION,
                ActiveAdminProductsData.USER_REGISTRATION, Products.USER_REGISTRATION));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.CONNECTED_USERS_LOGIN, AdminProductDTO.LOGIN_USER_PRINCIPAL_TYPES, Products.LOGIN_USER_PRINCIPAL_TYPES));
        // Unlike the three payment operation handlers above, imports have no master operation;
        // every import kind is mapped to its own permission.
        register(new OperationPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData, ImportOperation>(AdminProductDTO.IMPORTS, ActiveAdminProductsData.IMPORTS, Products.IMPORTS).
                map(ImportOperation.IMPORT_USERS, Permission.IMPORT_USERS).
                map(ImportOperation.IMPORT_ADS, Permission.IMPORT_ADS).
                map(ImportOperation.IMPORT_RECORDS, Permission.IMPORT_RECORDS).
                map(ImportOperation.IMPORT_TRANSFERS, Permission.IMPORT_TRANSFERS).
                map(ImportOperation.IMPORT_PAYMENTS, Permission.IMPORT_PAYMENTS).
                map(ImportOperation.IMPORT_GENERAL_REFERENCES, Permission.IMPORT_GENERAL_REFERENCES).
                map(ImportOperation.IMPORT_TOKENS, Permission.IMPORT_TOKENS));
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.USER_GROUP_VIEW, Permission.USER_GROUP_MANAGE,
                AdminProductDTO.USER_GROUP, ActiveAdminProductsData.USER_GROUP, Products.USER_GROUP));
        // toEntity trims the send and manage category sets on the entity to the categories in the
        // view set.
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_MESSAGES_VIEW, AdminProductDTO.VIEW_MESSAGES_SENT_TO_SYS_WITH_CAT, Products.VIEW_MESSAGES_SENT_TO_SYS_WITH_CAT));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_MESSAGES_MANAGE, AdminProductDTO.MANAGE_MESSAGES_SENT_TO_SYS_WITH_CAT, Products.MANAGE_MESSAGES_SENT_TO_SYS_WITH_CAT));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_MESSAGES_SEND_TO_USER, AdminProductDTO.SEND_MESSAGES_FROM_SYS_WITH_CAT, Products.SEND_MESSAGES_FROM_SYS_WITH_CAT));
        register(new BooleanPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_MESSAGES_SEND_TO_GROUPS, AdminProductDTO.SEND_MESSAGES_TO_GROUPS,
                ActiveAdminProductsData.SEND_MESSAGES_TO_GROUPS, Products.SEND_MESSAGES_TO_GROUPS));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.APPLICATION_TRANSLATION_ENABLE, AdminProductDTO.APPLICATION_TRANSLATION, Products.APPLICATION_TRANSLATION));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_CUSTOM_IMAGES_VIEW, AdminProductDTO.SYSTEM_IMAGE_CATEGORIES_VIEW, Products.SYSTEM_IMAGE_CATEGORIES_VIEW));
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.SYSTEM_CUSTOM_IMAGES_MANAGE, AdminProductDTO.SYSTEM_IMAGE_CATEGORIES_MANAGE, Products.SYSTEM_IMAGE_CATEGORIES_MANAGE));
        // toEntity limits the entity's managed document categories to its viewable ones.
        register(new CollectionPermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.DOCUMENTS_MANAGE, AdminProductDTO.DOCUMENT_CATEGORY_MANAGE, Products.DOCUMENT_CATEGORY_MANAGE));
        // Derives eight voucher permissions from the per-voucher-configuration settings in the
        // DTO, taking each configuration's generation status into account.
        register(new PermissionHandler<AdminProductDTO, ActiveAdminProductsData>() {
            @Override
            public Property<?, ? super AdminProductDTO> getDTOProperty() {
                return AdminProductDTO.VOUCHERS;
            }

            @Override
            public MessageKey getKey() {
                return Products.VOUCHERS;
            }

            @Override
            public List<Permission> getPermissions() {
                // This list covers every permission writePermissions below adds or removes.
                return Arrays.asList(VOUCHERS_VIEW, VOUCHERS_GENERATE,
                        USER_VOUCHERS_VIEW_VOUCHERS, USER_VOUCHERS_BUY,
                        USER_VOUCHERS_SEND, USER_VOUCHERS_VIEW_TRANSACTIONS,
                        USER_VOUCHERS_REDEEM, USER_VOUCHERS_TOP_UP);
            }
            
            @Override
            public void writePermissions(AdminProductDTO product, Collection<Permission> permissions) {
                // All flags start false, so a null or empty voucher list withdraws all eight
                // permissions.
                boolean generate = false, redeem = false, topUp = false, view = false, buy = false, send = false;
                List<ProductAdminVoucherDTO> vouchers = product.getVouchers();
                if (vouchers != null) {
                    for (ProductAdminVoucherDTO v : vouchers) {
                        // The configuration is converted to its entity so its generation status
                        // can be read below; this runs for every entry, including those not
                        // viewed.
                        VoucherConfiguration configuration = conversionHandler.convert(VoucherConfiguration.class, v.getConfiguration());
                        // Entries without view contribute nothing, even if generate, buy or other
                        // flags are set on them.
                        if (v.isView()) {
                            view = true;
                            if (v.isGenerate()) {
                                generate = true;
                            }
                            if (v.isRedeem()) {
                                redeem = true;
                            }
                            // The generation status decides which flags count. For an INACTIVE
                            // configuration with view, buy and topUp set, only topUp is granted.
                            // For any other status with the same flags, buy is granted and topUp
                            // is ignored.
                            if (configuration.getGenerationStatus() == VoucherGenerationStatus.INACTIVE) {
                                if (v.isTopUp()) {
                                    topUp = true;
                                }
                            } else {
                                if (v.isBuy()) {
                                    buy = true;
                                }
                                if (v.isSend()) {
                                    send = true;
                                }
                            }
                        }
                    }
                }
                // Viewing any voucher configuration grants all three view-related permissions
                // together.
                CollectionHelper.addOrRemove(permissions, VOUCHERS_VIEW, view);
                CollectionHelper.addOrRemove(permissions, USER_VOUCHERS_VIEW_VOUCHERS, view);
                CollectionHelper.addOrRemove(permissions, USER_VOUCHERS_VIEW_TRANSACTIONS, view);
                CollectionHelper.addOrRemove(permissions, VOUCHERS_GENERATE, generate);
                CollectionHelper.addOrRemove(permissions, USER_VOUCHERS_REDEEM, redeem);
                CollectionHelper.addOrRemove(permissions, USER_VOUCHERS_BUY, buy);
                CollectionHelper.addOrRemove(permissions, USER_VOUCHERS_SEND, send);
                CollectionHelper.addOrRemove(permissions, USER_VOUCHERS_TOP_UP, topUp);
            }
        });
        // Voucher templates use a plain view/manage handler, separate from the per-configuration
        // voucher handler above.
        register(new ViewManagePermissionHandlerImpl<AdminProductDTO, ActiveAdminProductsData>(Permission.VOUCHER_TEMPLATES_VIEW, Permission.VOUCHER_TEMPLATES_MANAGE, AdminProductDTO.VOUCHER_TEMPLATES,
                ActiveAdminProductsData.VOUCHER_TEMPLATES, Products.VOUCHER_TEMPLATES));
    }

    /**
     * The base conversion runs first; each ensure step then overwrites one DTO list or field with
     * data built from the entity and the service listings.
     */
    @Override
    public AdminProductDTO toDTO(AdminProduct product) {
        AdminProductDTO dto  = super.toDTO(product);
        // Each step replaces its own DTO field and none reads another's result, so their order
        // does not change the output.
        ensureSystemRecordTypes(product, dto);
        ensureAuthorizationRoles(product, dto);
        ensureVouchers(product, dto);
        ensureProductManagement(product, dto);
        return dto;
    }

    /**
     * The DTO is mutated before the base conversion so the entity is built from the forced and
     * filtered values. The later steps then adjust the built entity directly.
     */
    @Override
    public AdminProduct toEntity(AdminProductDTO product) {

        // When updating, force the configuration permissions implied by the admin group type
        if (product.isPersistent()) {
            // The group type is read from the stored product, not from the DTO, so client input
            // cannot change which configuration access is forced.
            AdminProduct fromDb = find(AdminProduct.class, product.getId());
            AdminGroup group = fromDb.getAdminGroup();
            // Products without an admin group get no forced configuration values.
            if (group != null) {
                AdminGroupType type = group.getAdminType();
                if (type == AdminGroupType.GLOBAL) {
                    // Only the system may update a product whose group is GLOBAL; any other caller
                    // gets IllegalActionException before the DTO is changed.
                    if (!isSystem()) {
                        throw new IllegalActionException();
                    }
                    product.setGlobalConfiguration(ViewManageOperation.MANAGE);
                } else {
                    product.setGlobalConfiguration(ViewManageOperation.NONE);
                }
                // A non-null type forces system and user configuration to MANAGE. A group with a
                // null type only gets global configuration set to NONE.
                if (type != null) {
                    product.setSystemConfiguration(ViewManageOperation.MANAGE);
                    product.setUserConfiguration(ViewManageOperation.MANAGE);
                }
                // Example: a NETWORK group ends with global NONE and system, user and account
                // configuration all set to MANAGE.
                if (type == AdminGroupType.NETWORK) {
                    product.setAccountConfiguration(ViewManageOperation.MANAGE);
                }
            }
        }
        
        // The actual system payments depend on the payment direction and selected accounts
        Set<SystemAccountType> selectedSystemAccounts = conversionHandler.convertSet(SystemAccountType.class, product.getSystemAccounts());
        // The selected accounts come from the DTO's own system account list, so payment types are
        // filtered against the accounts chosen in the same request.
        product.setSystemToSystemPayments(filterPaymentTypesByFromAccount(product.getSystemToSystemPayments(), selectedSystemAccounts, TransferTypeDirection.SYSTEM_TO_SYSTEM));
        product.setSystemToUserPayments(filterPaymentTypesByFromAccount(product.getSystemToUserPayments(), selectedSystemAccounts, TransferTypeDirection.SYSTEM_TO_USER));
        // Chargebacks and payment requests are matched on the destination account, while the
        // outgoing payment lists above are matched on the source account.
        product.setChargebackPaymentsToSystem(filterPaymentTypesByToAccount(product.getChargebackPaymentsToSystem(), selectedSystemAccounts, TransferTypeDirection.USER_TO_SYSTEM, TransferTypeDirection.SYSTEM_TO_SYSTEM));
        // Transfer filters are narrowed by the selected accounts alone, with no direction.
        product.setSystemTransferFilters(filterTransferFilters(product.getSystemTransferFilters(), selectedSystemAccounts));
        product.setSystemPaymentRequestsSendToUser(filterPaymentTypesByToAccount(product.getSystemPaymentRequestsSendToUser(), selectedSystemAccounts, TransferTypeDirection.USER_TO_SYSTEM));
        
        // The external payments also depend on the payment direction and selected accounts
        product.setSystemToUserExternalPayments(filterPaymentTypesByFromAccount(product.getSystemToUserExternalPayments(), selectedSystemAccounts, TransferTypeDirection.SYSTEM_TO_USER));
        
        // The base conversion sees the filtered lists, so the entity's mapped collections hold
        // only matching payment types.
        AdminProduct entity = super.toEntity(product);

        // Combine the system payment types
        List allSystemPayments = new ArrayList<>();
        // Null or empty lists are skipped, so either side may be missing without a failure.
        if (CollectionHelper.isNotEmpty(product.getSystemToSystemPayments())) {
            allSystemPayments.addAll(product.getSystemToSystemPayments());
        }
        if (CollectionHelper.isNotEmpty(product.getSystemToUserPayments())) {
            allSystemPayments.addAll(product.getSystemToUserPayments());
        }
        // The union becomes a set, so a type in both lists is stored once. The retainAll steps
        // that follow work on entity sets: view {A,B} with manage {B,C} leaves manage {B}.
        entity.setSystemPayments(conversionHandler.convertSet(PaymentTransferType.class, allSystemPayments));
        // It's not possible to manage a document category without viewing it
        entity.getDocumentCategoryManage().retainAll(entity.getDocumentCategoryView());
        //It's not possible to send a message from system with a category if the user cannot view messages for this category
        entity.getSendMessagesFromSysWithCat().retainAll(entity.getViewMessagesSentToSysWithCat());
        //It's not possible to manage a message sent to system with a category if the user cannot view messages for this category
        entity.getManageMessagesSentToSysWithCat().retainAll(entity.getViewMessagesSentToSysWithCat());

        // Mirrors ensureSystemRecordTypes: the DTO's record-type field values are written back
        // into the entity's system record types.
        recordFieldHandler.toEntityProductRecordTypes(entity, entity.getSystemRecordTypes(),
                product.getSystemRecordTypeFields(), ProductSystemRecordType.class);

        // The returned entity is not saved here.
        return entity;
    }

    /**
     * Builds one DTO entry per authorization role in the system, so roles not linked to the
     * product still appear with default settings.
     */
    private void ensureAuthorizationRoles(AdminProduct product, AdminProductDTO p) {
        p.setAuthorizationRoles(new ArrayList<AdminProductAuthorizationRoleDTO>());
        List<AuthorizationRole> authorizationRoles = authorizationRoleService.listAll();
        for (AuthorizationRole r: authorizationRoles) {
            // Linked roles keep their stored view/manage settings; unlinked ones get a blank DTO
            // that carries only the role.
            AdminProductAuthorizationRoleDTO pr = getAdminProductAuthorizationRoleDTO(r, product);
            if (pr == null) {
                pr = new AdminProductAuthorizationRoleDTO();
                pr.setAuthorizationRole(conversionHandler.convert(AuthorizationRoleVO.class, r));
            }
            p.getAuthorizationRoles().add(pr);
        }
    }

    /**
     * Builds one entry per product returned by productService, using the stored management
     * settings when this admin product already manages it.
     */
    private void ensureProductManagement(AdminProduct product, AdminProductDTO p) {
        p.setManagedProducts(new ArrayList<ProductManagementDTO>());
        List<Product> products = productService.listEntities();
        for (Product r: products) {
            // A null result means no stored link, so a blank entry carrying only the managed
            // product is created.
            ProductManagementDTO pr = getProductManagementDTO(r, product);
            if (pr == null) {
                pr = new ProductManagementDTO();
                pr.setManagedProduct(conversionHandler.convert(ProductVO.class, r));
            }
            p.getManagedProducts().add(pr);
        }
    }

    /**
     * Loads the record field values for this product's system record types; toEntity writes them
     * back through the same handler.
     */
    private void ensureSystemRecordTypes(AdminProduct product, AdminProductDTO p) {
        p.setSystemRecordTypeFields(recordFieldHandler.getProductRecordFields(product, ProductSystemRecordType.class));
    }

    /**
     * Builds one entry per voucher configuration, so the voucher permission handler sees every
     * configuration, including unlinked ones whose flags come from a blank DTO.
     */
    private void ensureVouchers(AdminProduct product, AdminProductDTO p) {
        p.setVouchers(new ArrayList<ProductAdminVoucherDTO>());
        List<VoucherConfiguration> vouchers = voucherConfigurationService.listAll();
        for (VoucherConfiguration r: vouchers) {
            ProductAdminVoucherDTO pr = getProductVoucherDTO(r, product);
            if (pr == null) {
                pr = new ProductAdminVoucherDTO();
                pr.setConfiguration(conversionHandler.convert(VoucherConfigurationVO.class, r));
            }
            p.getVouchers().add(pr);
        }
    }

    /**
     * Linear scan of the product's role links comparing by equals. Returns the first match
     * converted to a DTO, or null when the role is not linked.
     */
    private AdminProductAuthorizationRoleDTO getAdminProductAuthorizationRoleDTO(AuthorizationRole role, AdminProduct product) {
        for (AdminProductAuthorizationRole pr : product.getAuthorizationRoles()) {
            if (pr.getAuthorizationRole().equals(role)) {
                return conversionHandler.convert(AdminProductAuthorizationRoleDTO.class, pr);
            }
        }
        return null;
    }

    /**
     * When no link matches, null is passed to the conversion handler; ensureProductManagement
     * creates a blank entry only when the result is null.
     */
    private ProductManagementDTO getProductManagementDTO(Product prod, AdminProduct product) {
        ProductManagement management = product.getManagedProducts().stream().filter(m -> m.getManagedProduct().equals(prod)).findFirst().orElse(null);
        return conversionHandler.convert(ProductManagementDTO.class, management);
    }

    /**
     * Same lookup as for roles: the first link whose configuration equals the given one is
     * converted, otherwise null.
     */
    private ProductAdminVoucherDTO getProductVoucherDTO(VoucherConfiguration configuration, AdminProduct product) {
        for (ProductAdminVoucher v : product.getVouchers()) {
            if (v.getConfiguration().equals(configuration)) {
                return conversionHandler.convert(ProductAdminVoucherDTO.class, v);
            }
        }
        return null;
    }
}
