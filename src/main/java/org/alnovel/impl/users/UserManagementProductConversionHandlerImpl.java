/*
 * Converts user management products between their entity and DTO forms and declares how each
 * product DTO property maps to permissions. registerHandlers adds entity path mappings and
 * permission handlers on top of the base product handlers. toDTO runs the base conversion, then
 * rebuilds the access client, token type, ad field and contact field lists and fills in password
 * actions and record fields. Each list has one entry for every item the services currently list,
 * reusing the product's saved entry or a blank one. toEntity first prunes the DTO's payment type
 * choices against the selected user account types, then converts, then narrows the merged payment
 * sets to transfer types those accounts allow. Services come from the injected ad field service
 * and from inherited members such as conversionHandler, principalTypeService, passwordTypeService,
 * contactCustomFieldService and recordFieldHandler.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ProductUserAccessClient;
import org.alnovel.entities.users.ProductUserAdField;
import org.alnovel.entities.users.ProductUserContactField;
import org.alnovel.entities.users.ProductUserRecordType;
import org.alnovel.entities.users.ProductUserTokenType;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.AccessClientPrincipalTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.products.ActiveAdminProductsData;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ActiveUserProductsData;
import org.alnovel.model.users.products.ExternalPaymentOperation;
import org.alnovel.model.users.products.PaymentRequestOperation;
import org.alnovel.model.users.products.ProductUserAccessClientDTO;
import org.alnovel.model.users.products.ProductUserAdFieldDTO;
import org.alnovel.model.users.products.ProductUserContactFieldDTO;
import org.alnovel.model.users.products.ProductUserTokenTypeDTO;
import org.alnovel.model.users.products.ScheduledPaymentsOperation;
import org.alnovel.model.users.products.TicketsOperation;
import org.alnovel.model.users.products.UserManagementProductDTO;
import org.alnovel.model.users.products.UserProductPasswordActionDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base conversion handler for user management product entities and DTOs
 */
public abstract class UserManagementProductConversionHandlerImpl<P extends UserManagementProduct, DTO extends UserManagementProductDTO, AD extends ActiveProductsData> extends ProductConversionHandlerImpl<P, DTO, AD> {

    /**
     * Injected ad custom field service, used only by ensureUserAdFields to list every ad custom
     * field.
     */
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;

    /**
     * Passes the product, DTO and active data class tokens up to the base conversion handler
     * unchanged.
     */
    public UserManagementProductConversionHandlerImpl(final Class<P> productClass, final Class<DTO> dtoClass, final Class<AD> adDataClass) {
        super(productClass, dtoClass, adDataClass);
    }

    @Override
    public void registerHandlers() {
        // Calling the base method first keeps every handler the base product conversion defines
        // and adds the user management ones after it.
        super.registerHandlers();

        // System, user and self payments all map to the single entity path paymentsAsUser, which
        // matches toEntity merging those three DTO sets into one paymentsAsUser set.
        registerPropertyMapping(UserManagementProductDTO.SYSTEM_PAYMENTS_AS_USER, QUserManagementProduct.userManagementProduct.paymentsAsUser);
        registerPropertyMapping(UserManagementProductDTO.USER_PAYMENTS_AS_USER, QUserManagementProduct.userManagementProduct.paymentsAsUser);
        registerPropertyMapping(UserManagementProductDTO.SELF_PAYMENTS_AS_USER, QUserManagementProduct.userManagementProduct.paymentsAsUser);
        // Both payment request DTO properties share the requestPaymentsAsUser path, in the same
        // way that toEntity merges the two request sets into one entity set.
        registerPropertyMapping(UserManagementProductDTO.USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM, QUserManagementProduct.userManagementProduct.requestPaymentsAsUser);
        registerPropertyMapping(UserManagementProductDTO.USER_PAYMENT_REQUESTS_SEND_TO_USER, QUserManagementProduct.userManagementProduct.requestPaymentsAsUser);
        // External payments keep their own entity path, and toEntity only filters them, without
        // merging them into paymentsAsUser.
        registerPropertyMapping(UserManagementProductDTO.EXTERNAL_PAYMENTS_AS_USER, QUserManagementProduct.userManagementProduct.externalPaymentsAsUser);

        // Boolean handlers take one permission, the DTO property, an active products data property
        // and a message key; view/manage handlers take a view and a manage permission plus the
        // same three values.
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USERS_VIEW_HIDDEN_FIELDS, UserManagementProductDTO.VIEW_HIDDEN_PROFILE_FIELDS, ActiveAdminProductsData.VIEW_HIDDEN_PROFILE_FIELDS, UsersKeys.Products.VIEW_HIDDEN_PROFILE_FIELDS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_PRIVACY_SETTINGS_VIEW, Permission.USER_PRIVACY_SETTINGS_MANAGE, UserManagementProductDTO.USER_PRIVACY_SETTINGS, ActiveProductsData.USER_PRIVACY_SETTINGS, UsersKeys.Products.USER_PRIVACY_SETTINGS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.MAILINGS_VIEW, Permission.MAILINGS_MANAGE, UserManagementProductDTO.MAILING_LISTS, ActiveProductsData.MAILING_LISTS, UsersKeys.Products.MAILING_LISTS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.BULK_ACTIONS_VIEW, Permission.BULK_ACTIONS_MANAGE, UserManagementProductDTO.BULK_ACTIONS, ActiveAdminProductsData.BULK_ACTIONS, UsersKeys.Products.BULK_ACTIONS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_CHANNELS_ACCESS_VIEW, Permission.USER_CHANNELS_ACCESS_MANAGE, UserManagementProductDTO.USER_CHANNELS_ACCESS, ActiveProductsData.USER_CHANNELS_ACCESS, UsersKeys.Products.USER_CHANNELS_ACCESS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_OIDC_AUTHORIZATIONS_VIEW, Permission.USER_OIDC_AUTHORIZATIONS_MANAGE, UserManagementProductDTO.USER_OIDC_AUTHORIZATIONS, ActiveProductsData.USER_OIDC_AUTHORIZATIONS, UsersKeys.Products.USER_OIDC_AUTHORIZATIONS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_IDENTITY_PROVIDERS_VIEW, Permission.USER_IDENTITY_PROVIDERS_MANAGE, UserManagementProductDTO.USER_IDENTITY_PROVIDERS, ActiveProductsData.USER_IDENTITY_PROVIDERS, UsersKeys.Products.USER_IDENTITY_PROVIDERS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_QUICK_ACCESS_SETTINGS_VIEW, Permission.USER_QUICK_ACCESS_SETTINGS_MANAGE, UserManagementProductDTO.USER_QUICK_ACCESS_SETTINGS, ActiveProductsData.USER_QUICK_ACCESS_SETTINGS, UsersKeys.Products.USER_QUICK_ACCESS_SETTINGS));
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.BLOCKED_USERS_MANAGE, UserManagementProductDTO.BLOCKED_USERS_MANAGE, ActiveAdminProductsData.BLOCKED_USERS_MANAGE, UsersKeys.Products.BLOCKED_USERS_MANAGE));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.DISABLED_USERS_VIEW, Permission.DISABLED_USERS_MANAGE, UserManagementProductDTO.DISABLED_USERS, ActiveAdminProductsData.DISABLED_USERS, UsersKeys.Products.DISABLED_USERS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.REMOVED_USERS_VIEW, Permission.REMOVED_USERS_MANAGE, UserManagementProductDTO.REMOVED_USERS, ActiveAdminProductsData.REMOVED_USERS, UsersKeys.Products.REMOVED_USERS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.PURGED_USERS_VIEW, Permission.PURGED_USERS_MANAGE, UserManagementProductDTO.PURGED_USERS, ActiveAdminProductsData.PURGED_USERS, UsersKeys.Products.PURGED_USERS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.PENDING_USERS_VIEW, Permission.PENDING_USERS_MANAGE, UserManagementProductDTO.PENDING_USERS, ActiveProductsData.PENDING_USERS, UsersKeys.Products.PENDING_USERS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.CONNECTED_USERS_VIEW, Permission.CONNECTED_USERS_MANAGE, UserManagementProductDTO.CONNECTED_USERS, ActiveProductsData.CONNECTED_USERS, UsersKeys.Products.CONNECTED_USERS));

        // Collection handlers are built from one permission, a DTO property and a message key,
        // with no active products data property.
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_ACCOUNTS_VIEW, UserManagementProductDTO.USER_ACCOUNTS_ACCESS, UsersKeys.Products.USER_ACCOUNTS_ACCESS));
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM, UserManagementProductDTO.USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM, UsersKeys.Products.USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM));
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_PAYMENT_REQUESTS_SEND_TO_USER, UserManagementProductDTO.USER_PAYMENT_REQUESTS_SEND_TO_USER, UsersKeys.Products.USER_PAYMENT_REQUESTS_SEND_TO_USER));
        // Operation handlers name one operation as master, tied to the view permission, and add
        // each further operation with its own permission through chained map calls.
        register(new OperationPermissionHandlerImpl<DTO, AD, ExternalPaymentOperation>(UserManagementProductDTO.USER_EXTERNAL_PAYMENTS, ActiveUserProductsData.USER_EXTERNAL_PAYMENTS, UsersKeys.Products.USER_EXTERNAL_PAYMENTS).master(ExternalPaymentOperation.VIEW, Permission.USER_EXTERNAL_PAYMENTS_VIEW).map(ExternalPaymentOperation.CANCEL, Permission.USER_EXTERNAL_PAYMENTS_CANCEL));
        register(new OperationPermissionHandlerImpl<DTO, AD, TicketsOperation>(UserManagementProductDTO.USER_TICKETS, ActiveUserProductsData.USER_TICKETS, UsersKeys.Products.USER_TICKETS).master(TicketsOperation.VIEW, Permission.USER_PAYMENT_TICKETS_VIEW).map(TicketsOperation.CANCEL, Permission.USER_PAYMENT_TICKETS_CANCEL));
        register(new OperationPermissionHandlerImpl<DTO, AD, PaymentRequestOperation>(UserManagementProductDTO.USER_PAYMENT_REQUESTS, ActiveUserProductsData.USER_PAYMENT_REQUESTS, UsersKeys.Products.USER_PAYMENT_REQUESTS).master(PaymentRequestOperation.VIEW, Permission.USER_PAYMENT_REQUESTS_VIEW).map(PaymentRequestOperation.ACCEPT, Permission.USER_PAYMENT_REQUESTS_ACCEPT).map(PaymentRequestOperation.CANCEL, Permission.USER_PAYMENT_REQUESTS_CANCEL).map(PaymentRequestOperation.CHANGE_EXPIRATION_DATE, Permission.USER_PAYMENT_REQUESTS_CHANGE_EXPIRATION_DATE));
        // Scheduled payments chain seven operation-to-permission pairs: view as master, then
        // cancel, modify, block, unblock, process installment and settle installment.
        register(new OperationPermissionHandlerImpl<DTO, AD, ScheduledPaymentsOperation>(UserManagementProductDTO.USER_SCHEDULED_PAYMENTS, ActiveProductsData.USER_SCHEDULED_PAYMENTS, UsersKeys.Products.USER_SCHEDULED_PAYMENTS).master(ScheduledPaymentsOperation.VIEW, Permission.USER_SCHEDULED_PAYMENTS_VIEW).map(ScheduledPaymentsOperation.CANCEL, Permission.USER_SCHEDULED_PAYMENTS_CANCEL).map(ScheduledPaymentsOperation.MODIFY, Permission.USER_SCHEDULED_PAYMENTS_MODIFY).map(ScheduledPaymentsOperation.BLOCK, Permission.USER_SCHEDULED_PAYMENTS_BLOCK).map(ScheduledPaymentsOperation.UNBLOCK, Permission.USER_SCHEDULED_PAYMENTS_UNBLOCK).map(ScheduledPaymentsOperation.PROCESS_INSTALLMENT, Permission.USER_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT).map(ScheduledPaymentsOperation.SETTLE_INSTALLMENT, Permission.USER_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_ACCOUNT_LIMIT_VIEW, Permission.USER_ACCOUNT_LIMIT_MANAGE, UserManagementProductDTO.USER_BALANCE_LIMIT, ActiveProductsData.USER_BALANCE_LIMIT, UsersKeys.Products.USER_BALANCE_LIMIT));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_ACCOUNT_PAYMENT_LIMIT_VIEW, Permission.USER_ACCOUNT_PAYMENT_LIMIT_MANAGE, UserManagementProductDTO.USER_PAYMENT_LIMIT, ActiveProductsData.USER_PAYMENT_LIMIT, UsersKeys.Products.USER_PAYMENT_LIMIT));
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USER_AUTHORIZED_PAYMENTS_CANCEL, UserManagementProductDTO.USER_AUTHORIZED_PAYMENTS_CANCEL, ActiveProductsData.USER_AUTHORIZED_PAYMENTS_CANCEL, UsersKeys.Products.USER_AUTHORIZED_PAYMENTS_CANCEL));

        // These collection handlers cover the payment type sets that toEntity later filters by
        // account access, so each permission follows whatever set survives that filtering.
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_PAYMENTS_PAY_TO_USER, UserManagementProductDTO.USER_PAYMENTS_AS_USER, UsersKeys.Products.USER_PAYMENTS_AS_USER));
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_PAYMENT_TICKETS_CREATE, UserManagementProductDTO.CREATE_TICKETS_AS_USER, UsersKeys.Products.CREATE_TICKETS_AS_USER));
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_EXTERNAL_PAYMENTS_PAY_TO_USER, UserManagementProductDTO.EXTERNAL_PAYMENTS_AS_USER, UsersKeys.Products.EXTERNAL_PAYMENTS_AS_USER));
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_PAYMENTS_PAY_TO_SYSTEM, UserManagementProductDTO.SYSTEM_PAYMENTS_AS_USER, UsersKeys.Products.SYSTEM_PAYMENTS_AS_USER));
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_PAYMENTS_PAY_TO_SELF, UserManagementProductDTO.SELF_PAYMENTS_AS_USER, UsersKeys.Products.SELF_PAYMENTS_AS_USER));
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.USER_PAYMENTS_CHARGEBACK, UserManagementProductDTO.CHARGEBACK_PAYMENTS_TO_USER, UsersKeys.Products.CHARGEBACK_PAYMENTS_TO_USER));

        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_IMPORTED_PAYMENTS_VIEW, Permission.USER_IMPORTED_PAYMENTS_MANAGE, UserManagementProductDTO.USER_IMPORTED_PAYMENTS, ActiveProductsData.USER_IMPORTED_PAYMENTS, UsersKeys.Products.USER_IMPORTED_PAYMENTS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_VOUCHERS_BATCH_SEND_VIEW, Permission.USER_VOUCHERS_BATCH_SEND_MANAGE, UserManagementProductDTO.USER_VOUCHERS_BATCH_SEND, ActiveProductsData.USER_VOUCHERS_BATCH_SEND, UsersKeys.Products.USER_VOUCHERS_BATCH_SEND));

        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USER_REFERENCES_MANAGE, UserManagementProductDTO.MANAGE_REFERENCES, ActiveProductsData.MANAGE_REFERENCES, UsersKeys.Products.MANAGE_REFERENCES));
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USER_CONTACT_INFO_MANAGE, UserManagementProductDTO.USER_CONTACT_INFO_MANAGE, ActiveProductsData.USER_CONTACT_INFO_MANAGE, UsersKeys.Products.USER_CONTACT_INFO_MANAGE));
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE, UserManagementProductDTO.MANAGE_TRANSACTION_FEEDBACKS, ActiveProductsData.MANAGE_TRANSACTION_FEEDBACKS, UsersKeys.Products.MANAGE_TRANSACTION_FEEDBACKS));
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USER_AGREEMENT_LOG_VIEW, UserManagementProductDTO.USER_AGREEMENT_LOG, ActiveProductsData.USER_AGREEMENT_LOG, UsersKeys.Products.USER_AGREEMENT_LOG));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_DOCUMENTS_VIEW, Permission.USER_DOCUMENTS_MANAGE, UserManagementProductDTO.USER_DOCUMENTS, ActiveProductsData.USER_DOCUMENTS, UsersKeys.Products.USER_DOCUMENTS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_CONTACTS_VIEW, Permission.USER_CONTACTS_MANAGE, UserManagementProductDTO.USER_CONTACTS, ActiveProductsData.USER_CONTACTS, UsersKeys.Products.USER_CONTACTS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_NOTIFICATION_SETTINGS_VIEW, Permission.USER_NOTIFICATION_SETTINGS_MANAGE, UserManagementProductDTO.USER_NOTIFICATION_SETTINGS, ActiveProductsData.USER_NOTIFICATION_SETTINGS, UsersKeys.Products.USER_NOTIFICATION_SETTINGS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_ADS_VIEW, Permission.USER_ADS_MANAGE, UserManagementProductDTO.USER_ADVERTISEMENTS, ActiveProductsData.USER_ADVERTISEMENTS, UsersKeys.Products.USER_ADVERTISEMENTS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_WEB_SHOP_VIEW, Permission.USER_WEB_SHOP_MANAGE, UserManagementProductDTO.USER_WEB_SHOP, ActiveProductsData.USER_WEB_SHOP, UsersKeys.Products.USER_WEB_SHOP));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_WEB_SHOP_SETTINGS_VIEW, Permission.USER_WEB_SHOP_SETTINGS_MANAGE, UserManagementProductDTO.USER_WEB_SHOP_SETTINGS, ActiveProductsData.USER_WEB_SHOP_SETTINGS, UsersKeys.Products.USER_WEB_SHOP_SETTINGS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_WEB_SHOP_PURCHASES_VIEW, Permission.USER_WEB_SHOP_PURCHASES_MANAGE, UserManagementProductDTO.USER_WEB_SHOP_PURCHASES, ActiveProductsData.USER_WEB_SHOP_PURCHASES, UsersKeys.Products.USER_WEB_SHOP_PURCHASES));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_WEB_SHOP_SALES_VIEW, Permission.USER_WEB_SHOP_SALES_MANAGE, UserManagementProductDTO.USER_WEB_SHOP_SALES, ActiveProductsData.USER_WEB_SHOP_SALES, UsersKeys.Products.USER_WEB_SHOP_SALES));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_PENDING_ADS_VIEW, Permission.USER_PENDING_ADS_MANAGE, UserManagementProductDTO.USER_PENDING_ADS, ActiveProductsData.USER_PENDING_ADS, UsersKeys.Products.USER_PENDING_ADS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_PENDING_WEB_SHOP_VIEW, Permission.USER_PENDING_WEB_SHOP_MANAGE, UserManagementProductDTO.USER_PENDING_WEB_SHOP, ActiveProductsData.USER_PENDING_WEB_SHOP, UsersKeys.Products.USER_PENDING_WEB_SHOP));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_AD_INTERESTS_VIEW, Permission.USER_AD_INTERESTS_MANAGE, UserManagementProductDTO.USER_AD_INTERESTS, ActiveProductsData.USER_AD_INTERESTS, UsersKeys.Products.USER_AD_INTERESTS));
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USER_FAVORITE_ADS_VIEW, UserManagementProductDTO.USER_FAVORITE_ADS, ActiveProductsData.USER_FAVORITE_ADS, UsersKeys.Products.USER_FAVORITE_ADS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_BROKER_VIEW, Permission.USER_BROKER_MANAGE, UserManagementProductDTO.USER_BROKERS, ActiveProductsData.USER_BROKERS, UsersKeys.Products.USER_BROKERS));
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USER_CUSTOM_IMAGES_MANAGE, UserManagementProductDTO.USER_CUSTOM_IMAGES, ActiveProductsData.USER_CUSTOM_IMAGES, UsersKeys.Products.USER_CUSTOM_IMAGES));
        // Document category viewing is a collection handler over the general DOCUMENTS_VIEW
        // permission rather than a user-specific one.
        register(new CollectionPermissionHandlerImpl<DTO, AD>(Permission.DOCUMENTS_VIEW, UserManagementProductDTO.DOCUMENT_CATEGORY_VIEW, UsersKeys.Products.DOCUMENT_CATEGORY_VIEW));

        // Operators, trusted devices, PINs and TOTPs each pair a view with a manage permission.
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_OPERATORS_VIEW, Permission.USER_OPERATORS_MANAGE, UserManagementProductDTO.USER_OPERATORS, ActiveProductsData.USER_OPERATORS, UsersKeys.Products.USER_OPERATORS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_TRUSTED_DEVICES_VIEW, Permission.USER_TRUSTED_DEVICES_MANAGE, UserManagementProductDTO.USER_TRUSTED_DEVICES, ActiveProductsData.USER_TRUSTED_DEVICES, UsersKeys.Products.USER_TRUSTED_DEVICES));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_PINS_VIEW, Permission.USER_PINS_MANAGE, UserManagementProductDTO.USER_PINS, ActiveProductsData.USER_PINS, UsersKeys.Products.USER_PINS));
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_TOTP_VIEW, Permission.USER_TOTP_MANAGE, UserManagementProductDTO.USER_TOTPS, ActiveProductsData.USER_TOTPS, UsersKeys.Products.USER_TOTPS));

        // Password actions get a handwritten handler, because the permission depends on the
        // contents of the DTO's password action set, not on a plain flag.
        register(new PermissionHandler<DTO, AD>() {
            @Override
            public Property<?, ? super UserManagementProductDTO> getDTOProperty() {
                // The DTO property this handler reads and writes is the set of user password
                // actions.
                return UserManagementProductDTO.USER_PASSWORD_ACTIONS;
            }

            @Override
            public MessageKey getKey() {
                // Message key used to label this handler's permission.
                return UsersKeys.Products.USER_PASSWORD_ACTIONS;
            }

            @Override
            public List<Permission> getPermissions() {
                // Exactly one permission is controlled here, returned as an immutable one-element
                // list.
                return Collections.singletonList(Permission.USER_PASSWORDS_MANAGE);
            }

            @Override
            public void writePermissions(final DTO dto, final Collection<Permission> permissions) {
                // USER_PASSWORDS_MANAGE is added to or removed from the permission collection
                // depending on the inherited hasPasswordActions check of the DTO's action set.
                CollectionHelper.addOrRemove(permissions, Permission.USER_PASSWORDS_MANAGE, hasPasswordActions(dto.getUserPasswordActions()));
            }
        });

        // Viewing the active configuration and products is a single boolean permission.
        register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USERS_ACTIVE_CONFIGURATION_AND_PRODUCTS, UserManagementProductDTO.USER_ACTIVE_CONFIGURATION_AND_PRODUCTS, ActiveProductsData.USER_ACTIVE_CONFIGURATION_AND_PRODUCTS, UsersKeys.Products.USER_ACTIVE_CONFIGURATION_AND_PRODUCTS));
        // Account visibility gets its own view and manage permission pair.
        register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.USER_ACCOUNT_VISIBILITY_VIEW, Permission.USER_ACCOUNT_VISIBILITY_MANAGE, UserManagementProductDTO.USER_ACCOUNTS_VISIBILITY, ActiveProductsData.USER_ACCOUNTS_VISIBILITY, UsersKeys.Products.USER_ACCOUNTS_VISIBILITY));
    }

    /**
     * The base conversion runs first; each ensure step then fills or replaces one list on the DTO,
     * so the returned DTO lists every configurable item, not only those the product has saved.
     */
    @Override
    public DTO toDTO(final P product) {
        // Base conversion result that the six ensure calls below complete.
        final DTO dto = super.toDTO(product);
        // Password actions run first and keep any set the base conversion already placed on the
        // DTO, adding only missing types.
        ensureUserPasswordActions(product, dto);
        ensureUserRecordTypes(product, dto);
        ensureUserAccessClients(product, dto);
        ensureUserTokenTypes(product, dto);
        ensureUserAdFields(product, dto);
        ensureUserContactFields(product, dto);
        return dto;
    }

    /**
     * Raw sets are used because the merged DTO sets hold elements from several getters that are
     * converted together.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public P toEntity(final DTO dto) {
        // Entities of the account types the DTO grants access to; every filter below and the
        // intersections after the base conversion depend on this set.
        Set<UserAccountType> accountTypes = conversionHandler.convertSet(UserAccountType.class, dto.getUserAccountsAccess());

        // Filter the transfer type DTOs by the account access
        dto.setSystemPaymentsAsUser(filterPaymentTypesByFromAccount(dto.getSystemPaymentsAsUser(), accountTypes, TransferTypeDirection.USER_TO_SYSTEM));
        // Filtered sets are written back into the DTO before super.toEntity, so the base
        // conversion only sees choices that survived the account check.
        dto.setUserPaymentsAsUser(filterPaymentTypesByFromAccount(dto.getUserPaymentsAsUser(), accountTypes, TransferTypeDirection.USER_TO_USER));
        dto.setSelfPaymentsAsUser(filterPaymentTypesByFromAccount(dto.getSelfPaymentsAsUser(), accountTypes, TransferTypeDirection.USER_TO_SELF));
        // Chargebacks are checked on the receiving account and accept three directions: user to
        // user, system to user and user to self.
        dto.setChargebackPaymentsToUser(filterPaymentTypesByToAccount(dto.getChargebackPaymentsToUser(), accountTypes, TransferTypeDirection.USER_TO_USER, TransferTypeDirection.SYSTEM_TO_USER, TransferTypeDirection.USER_TO_SELF));
        dto.setUserTransferFilters(filterTransferFilters(dto.getUserTransferFilters(), accountTypes));
        // External payments are checked on the paying account with the user-to-user direction.
        dto.setExternalPaymentsAsUser(filterPaymentTypesByFromAccount(dto.getExternalPaymentsAsUser(), accountTypes, TransferTypeDirection.USER_TO_USER));
        // Ticket creation is checked on the receiving account with the user-to-user direction.
        dto.setCreateTicketsAsUser(filterPaymentTypesByToAccount(dto.getCreateTicketsAsUser(), accountTypes, TransferTypeDirection.USER_TO_USER));
        dto.setUserPaymentRequestsSendToUser(filterPaymentTypesByToAccount(dto.getUserPaymentRequestsSendToUser(), accountTypes, TransferTypeDirection.USER_TO_USER));
        // Requests sent to the system are checked on the receiving account with the system-to-user
        // direction, while requests sent to users use user to user.
        dto.setUserPaymentRequestsSendToSystem(filterPaymentTypesByToAccount(dto.getUserPaymentRequestsSendToSystem(), accountTypes, TransferTypeDirection.SYSTEM_TO_USER));

        // Conversion uses the DTO already pruned above; the payment sets it produces are replaced
        // or set to null in the branch below.
        final P product = super.toEntity(dto);

        // Process account related fields, when account types are defined
        if (CollectionHelper.isNotEmpty(accountTypes)) {

            // Discover the valid "from" transfer types
            Set<TransferType> fromTransferTypes = new HashSet<>();
            // Union of the transfer types that may leave any selected account type; a type valid
            // for one account suffices.
            for (UserAccountType accountType : accountTypes) {
                fromTransferTypes.addAll(accountType.getFromTransferTypes());
            }
            // Intersect the selected transfer types with the valid ones
            Set fromPaymentDTOs = new HashSet<>(dto.getSystemPaymentsAsUser());
            // Merges system, user and self payment DTOs into one set, so a transfer type chosen in
            // more than one of them is kept once.
            fromPaymentDTOs.addAll(dto.getUserPaymentsAsUser());
            fromPaymentDTOs.addAll(dto.getSelfPaymentsAsUser());

            // Worked case: merged choices A, B, C and valid from types A, C, D give paymentsAsUser
            // A, C; retainAll relies on equality between the converted payment types and the
            // transfer types.
            Set<PaymentTransferType> paymentsAsUser = conversionHandler.convertSet(PaymentTransferType.class, fromPaymentDTOs);
            paymentsAsUser.retainAll(fromTransferTypes);
            product.setPaymentsAsUser(paymentsAsUser);

            // Discover the valid "to" transfer types
            Set<TransferType> toTransferTypes = new HashSet<>();
            // Union of the transfer types that may arrive into any selected account type, used for
            // payment requests.
            for (UserAccountType accountType : accountTypes) {
                toTransferTypes.addAll(accountType.getToTransferTypes());
            }
            // Intersect the selected transfer types with the valid ones
            Set requestDTOs = new HashSet<>();
            // Requests to the system and to users are merged before conversion, matching their
            // shared entity path.
            requestDTOs.addAll(dto.getUserPaymentRequestsSendToSystem());
            requestDTOs.addAll(dto.getUserPaymentRequestsSendToUser());

            Set<PaymentTransferType> requestPaymentsAsUser = conversionHandler.convertSet(PaymentTransferType.class, requestDTOs);
            // Keeps only requested types that can arrive into a selected account; with choices X,
            // Y and valid to types Y, the result is Y.
            requestPaymentsAsUser.retainAll(toTransferTypes);
            product.setRequestPaymentsAsUser(requestPaymentsAsUser);
        } else {
            // With no account types selected, both payment sets are set to null rather than to
            // empty sets.
            product.setPaymentsAsUser(null);
            product.setRequestPaymentsAsUser(null);
        }
        // Record type fields are applied after the base conversion, to the product's own user
        // record type collection.
        recordFieldHandler.toEntityProductRecordTypes(product, product.getUserRecordTypes(), dto.getUserRecordTypeFields(), ProductUserRecordType.class);

        // Without permission to view contacts, no contact fields are kept
        if (!product.getPermissions().contains(Permission.USER_CONTACTS_VIEW)) {
            // Clearing happens after conversion, so the check reads the permissions the converted
            // product ends up with.
            product.getUserContactFields().clear();
        }

        return product;
    }

    /**
     * Builds one access client DTO per access client principal type, in the order the service
     * lists them, taking the product's saved settings when it has an entry for that type.
     */
    @SuppressWarnings("unchecked")
    private void ensureUserAccessClients(final P product, final DTO dto) {
        // A fresh list replaces whatever the base conversion set, so entries for types the service
        // no longer lists are dropped.
        dto.setUserAccessClients(new ArrayList<ProductUserAccessClientDTO>());
        // The double cast through List<?> reinterprets the element type without a runtime check,
        // which is why unchecked warnings are suppressed.
        List<AccessClientPrincipalType> accessTypes = (List<AccessClientPrincipalType>) (List<?>) principalTypeService.listAccessClients();
        for (AccessClientPrincipalType accessClientPrincipalType : accessTypes) {
            ProductUserAccessClientDTO productUserAccessClientDTO = getProductUserAccessClientDTO(accessClientPrincipalType, product);
            if (productUserAccessClientDTO == null) {
                // No saved entry: the blank DTO carries only the converted access client type.
                productUserAccessClientDTO = new ProductUserAccessClientDTO();
                AccessClientPrincipalTypeVO accessType = conversionHandler.convert(AccessClientPrincipalTypeVO.class,
                        accessClientPrincipalType);
                productUserAccessClientDTO.setAccessClientType(accessType);
            }
            dto.getUserAccessClients().add(productUserAccessClientDTO);
        }
    }

    /**
     * Builds one ad field DTO per ad custom field the service lists, reusing the product's entry
     * for that field or a blank DTO holding only the converted field.
     */
    private void ensureUserAdFields(final P product, final DTO dto) {
        // Starts from an empty list, so the result depends only on the service's fields and the
        // product's matching entries.
        dto.setUserAdFields(new ArrayList<>());
        List<AdCustomField> customFields = adCustomFieldService.listAll();
        for (AdCustomField adCustomField : customFields) {
            ProductUserAdFieldDTO productUserAdFieldDTO = getProductUserAdFieldDTO(adCustomField, product);
            if (productUserAdFieldDTO == null) {
                productUserAdFieldDTO = new ProductUserAdFieldDTO();
                CustomFieldVO customFieldVO = conversionHandler.convert(CustomFieldVO.class,
                        adCustomField);
                productUserAdFieldDTO.setCustomField(customFieldVO);
            }
            dto.getUserAdFields().add(productUserAdFieldDTO);
        }

    }

    /**
     * Same scheme as ad fields, over every contact custom field the inherited contact field
     * service lists.
     */
    private void ensureUserContactFields(final P product, final DTO dto) {
        dto.setUserContactFields(new ArrayList<>());
        // toEntity later clears these fields when the product lacks USER_CONTACTS_VIEW, but the
        // DTO still offers all of them.
        List<ContactCustomField> customFields = contactCustomFieldService.listAll();
        for (ContactCustomField contactCustomField : customFields) {
            ProductUserContactFieldDTO productUserContactFieldDTO = getProductUserContactFieldDTO(contactCustomField, product);
            if (productUserContactFieldDTO == null) {
                productUserContactFieldDTO = new ProductUserContactFieldDTO();
                CustomFieldVO customFieldVO = conversionHandler.convert(CustomFieldVO.class,
                        contactCustomField);
                productUserContactFieldDTO.setCustomField(customFieldVO);
            }
            dto.getUserContactFields().add(productUserContactFieldDTO);
        }
    }

    /**
     * A null action set is replaced with an empty one before filling, so the filling step below
     * can always add to it.
     */
    private void ensureUserPasswordActions(final P product, final DTO dto) {
        if (dto.getUserPasswordActions() == null) {
            dto.setUserPasswordActions(new HashSet<>());
        }
        ensureUserPasswordActions(product, dto.getUserPasswordActions());
    }

    /**
     * For each listed password type whose mode allows actions, adds a blank action DTO unless the
     * set already has one for that type id; when the service returns no types, the set is left as
     * it is.
     */
    private void ensureUserPasswordActions(final P product, final Set<UserProductPasswordActionDTO> passwordActions) {
        List<PasswordTypeVO> passwordTypes = passwordTypeService.list();
        if (CollectionHelper.isNotEmpty(passwordTypes)) {
            for (PasswordTypeVO passwordTypeVO : passwordTypes) {
                // Types whose mode disallows actions never get an entry; with types 1, 2, 3, type
                // 3 disallowing actions and an existing action for 1, only an entry for 2 is
                // added.
                if (!passwordTypeVO.getPasswordMode().allowActions()) {
                    continue;
                }
                // Search in previous list
                if (findUserPasswordDTO(passwordActions, passwordTypeVO) == null) {
                    UserProductPasswordActionDTO dto = new UserProductPasswordActionDTO();
                    dto.setPasswordType(passwordTypeVO);
                    passwordActions.add(dto);
                }
            }
        }
    }

    /**
     * Record field DTOs are built entirely by the shared record field handler for the user record
     * type class.
     */
    private void ensureUserRecordTypes(final P product, final DTO dto) {
        dto.setUserRecordTypeFields(recordFieldHandler.getProductRecordFields(product, ProductUserRecordType.class));
    }

    /**
     * Builds one token type DTO per principal type of the token or NFC token nature, reusing the
     * product's saved entry when one matches.
     */
    @SuppressWarnings("unchecked")
    private void ensureUserTokenTypes(final P product, final DTO dto) {
        dto.setUserTokenTypes(new ArrayList<ProductUserTokenTypeDTO>());
        // Only the two token natures are requested, and the loop assumes every result is a
        // TokenPrincipalType; any other kind would fail the cast below with a ClassCastException.
        List<PrincipalType> tokenTypes = (List<PrincipalType>) (List<?>) principalTypeService.listByNatures(PrincipalTypeNature.TOKEN, PrincipalTypeNature.NFC_TOKEN);
        for (PrincipalType principalType : tokenTypes) {
            TokenPrincipalType sample = (TokenPrincipalType) principalType;
            ProductUserTokenTypeDTO productUserTokenTypeDTO = getProductUserTokenTypeDTO(sample, product);
            if (productUserTokenTypeDTO == null) {
                // No saved entry: the blank DTO holds only the converted token type.
                productUserTokenTypeDTO = new ProductUserTokenTypeDTO();
                TokenPrincipalTypeVO tokenType = conversionHandler.convert(TokenPrincipalTypeVO.class,
                        sample);
                productUserTokenTypeDTO.setTokenType(tokenType);

            }
            dto.getUserTokenTypes().add(productUserTokenTypeDTO);
        }
    }

    /**
     * Linear search for the action whose password type id equals the given type's id; returns the
     * first match or null, and needs a non-null id on the given type.
     */
    private UserProductPasswordActionDTO findUserPasswordDTO(final Collection<UserProductPasswordActionDTO> passwordActions, final PasswordTypeVO passwordTypeVO) {
        for (UserProductPasswordActionDTO userProductPasswordActionDTO : passwordActions) {
            if (passwordTypeVO.getId().equals(userProductPasswordActionDTO.getPasswordType().getId())) {
                return userProductPasswordActionDTO;
            }
        }
        return null;
    }

    /**
     * Scans the product's saved access clients for one whose type equals the given type and
     * converts it; null means the product has no settings for that type.
     */
    private ProductUserAccessClientDTO getProductUserAccessClientDTO(final AccessClientPrincipalType accessClientPrincipalType, final P product) {
        for (ProductUserAccessClient productUserAccessClient : product.getUserAccessClients()) {
            if (productUserAccessClient.getAccessClientType().equals(accessClientPrincipalType)) {
                return conversionHandler.convert(ProductUserAccessClientDTO.class, productUserAccessClient);
            }
        }
        return null;
    }

    /**
     * Returns the product's saved ad field entry for the given field, converted to a DTO, or null
     * when there is none.
     */
    private ProductUserAdFieldDTO getProductUserAdFieldDTO(final AdCustomField customField, final P product) {
        for (ProductUserAdField productAdField : product.getUserAdFields()) {
            if (productAdField.getCustomField().equals(customField)) {
                return conversionHandler.convert(ProductUserAdFieldDTO.class, productAdField);
            }
        }
        return null;
    }

    /**
     * Same lookup for contact fields; each call scans every saved entry, so building the list
     * costs fields times saved entries comparisons.
     */
    private ProductUserContactFieldDTO getProductUserContactFieldDTO(final ContactCustomField customField, final P product) {
        for (ProductUserContactField productContactField : product.getUserContactFields()) {
            if (productContactField.getCustomField().equals(customField)) {
                return conversionHandler.convert(ProductUserContactFieldDTO.class, productContactField);
            }
        }
        return null;
    }

    /**
     * Finds the product's saved entry for the token type by entity equality and converts it,
     * returning null when the product has none.
     */
    private ProductUserTokenTypeDTO getProductUserTokenTypeDTO(final TokenPrincipalType tokenPrincipalType, final P product) {
        for (ProductUserTokenType productUserTokenType : product.getUserTokenTypes()) {
            if (productUserTokenType.getTokenType().equals(tokenPrincipalType)) {
                return conversionHandler.convert(ProductUserTokenTypeDTO.class, productUserTokenType);
            }
        }
        return null;
    }

}
