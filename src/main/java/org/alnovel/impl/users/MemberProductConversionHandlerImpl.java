/*
 * Converts member products between the stored MemberProduct entity and the MemberProductDTO used
 * for editing, and works out which permissions a product grants from the DTO's settings. On load,
 * toDTO lets the base class build the DTO and then adds an entry for every voucher configuration,
 * custom operation, user wizard, token type and ad custom field, reusing the product's saved
 * settings where they exist. On save, toEntity first trims payment-type lists against the
 * product's user account and clears account options that cannot apply. It then lets the base class
 * build the entity and merges DTO lists that share one entity collection.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.MemberProductCustomOperation;
import org.alnovel.entities.users.MemberProductCustomWizard;
import org.alnovel.entities.users.ProductMemberVoucher;
import org.alnovel.entities.users.ProductMyAdField;
import org.alnovel.entities.users.ProductMyTokenType;
import org.alnovel.entities.users.QMemberProduct;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.products.ActiveUserProductsData;
import org.alnovel.model.users.products.AuthorizedPaymentsOperation;
import org.alnovel.model.users.products.ExternalPaymentOperation;
import org.alnovel.model.users.products.MemberProductCustomOperationDTO;
import org.alnovel.model.users.products.MemberProductCustomWizardDTO;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.products.MyMessagesOperation;
import org.alnovel.model.users.products.MyReferencesOperation;
import org.alnovel.model.users.products.PaymentRequestOperation;
import org.alnovel.model.users.products.ProductMemberVoucherDTO;
import org.alnovel.model.users.products.ProductMyAdFieldDTO;
import org.alnovel.model.users.products.ProductMyTokenTypeDTO;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.ScheduledPaymentsOperation;
import org.alnovel.model.users.products.TicketsOperation;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The generic arguments bind the base class to the member entity, DTO and active products data
 * types. The same class objects are passed again in the constructor because generic types are
 * erased at runtime.
 */
@Component
public class MemberProductConversionHandlerImpl extends
		ProductConversionHandlerImpl<MemberProduct, MemberProductDTO, ActiveUserProductsData> {

	@Autowired
	private CustomOperationServiceLocal customOperationService;
	@Autowired
	private AdCustomFieldServiceLocal adCustomFieldService;
	/**
	 * Handles settings that members share with brokers. It registers its handlers against this
	 * instance and fills its part of each DTO at the end of toDTO.
	 */
	@Autowired
	private MemberOrBrokerProductConversionHandlerImpl memberOrBrokerProductConversionHandler;
	@Autowired
	private CustomWizardServiceLocal customWizardService;

	public MemberProductConversionHandlerImpl() {
		super(MemberProduct.class, MemberProductDTO.class, ActiveUserProductsData.class);
	}

	/**
	 * Identifies this handler as the one for member products; getRole below pairs it with the
	 * member role.
	 */
	public ProductNature getProductNature() {
		return ProductNature.MEMBER;
	}

	@Override
	public Role getRole() {
		return Role.MEMBER;
	}

	@Override
	protected void enssureDTOConsistency(final MemberProductDTO dto) {
		// Runs the base class checks first, then clears voucher flags that would have no effect:
		// redeem is cleared unless transactions are visible, and buy is cleared unless vouchers
		// are visible.
		super.enssureDTOConsistency(dto);

		// Ensure buy and redeem voucher configurations are correct
		CollectionHelper.orEmpty(dto.getVouchers()).forEach(voucher -> {
			// Example: viewTransactions false with redeem true leaves redeem false. Send, batch
			// send and top-up are not touched here; the voucher permission handler in
			// registerHandlers gates those flags itself.
			if (!voucher.isViewTransactions()) {
				voucher.setRedeem(false);
			}
			if (!voucher.isViewVouchers()) {
				voucher.setBuy(false);
			}
		});
	}

	@Override
	public void registerHandlers() {
		// Base handlers are registered first, then the member-or-broker handler receives this
		// instance to register its own into.
		super.registerHandlers();
		memberOrBrokerProductConversionHandler.registerHandlers(this);

		// Register mapping properties
		registerPropertyMapping(MemberProductDTO.SELF_PAYMENTS, QMemberProduct.memberProduct.myPaymentTypes);
		registerPropertyMapping(MemberProductDTO.USER_PAYMENTS, QMemberProduct.memberProduct.myPaymentTypes);
		registerPropertyMapping(MemberProductDTO.SYSTEM_PAYMENTS, QMemberProduct.memberProduct.myPaymentTypes);

		// The self, user and system payment lists above all map to the one myPaymentTypes path.
		// Likewise, both request lists here map to myPaymentRequestTypes, so toEntity merges each
		// group back explicitly after the base conversion.
		registerPropertyMapping(MemberProductDTO.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM, QMemberProduct.memberProduct.myPaymentRequestTypes);
		registerPropertyMapping(MemberProductDTO.MY_PAYMENT_REQUESTS_SEND_TO_USER, QMemberProduct.memberProduct.myPaymentRequestTypes);

		// External payment and ticket type lists each have their own entity collection, so each
		// needs only a one-to-one mapping.
		registerPropertyMapping(MemberProductDTO.MY_EXTERNAL_PAYMENT_TYPES, QMemberProduct.memberProduct.myExternalPaymentTypes);
		registerPropertyMapping(MemberProductDTO.MY_CREATE_TICKET_PAYMENT_TYPES, QMemberProduct.memberProduct.myCreateTicketPaymentTypes);
		registerPropertyMapping(MemberProductDTO.MY_APPROVE_TICKET_PAYMENT_TYPES, QMemberProduct.memberProduct.myApproveTicketPaymentTypes);

		// User group accessibility is an enum stored on searchUsersOnGroups. writePermissions is
		// overridden so that any value other than null or NONE turns the permission on.
		register(new EnumPermissionHandlerImpl<UserGroupAccessibility, MemberProduct, MemberProductDTO, ActiveUserProductsData>(
				Permission.USER_VISIBILITY_SEARCH, QMemberProduct.memberProduct.searchUsersOnGroups, MemberProductDTO.SEARCH_USERS_ON_GROUPS,
				UsersKeys.Products.SEARCH_USERS_ON_GROUPS) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// Example: null or NONE gives enable false; any other UserGroupAccessibility value
				// gives true, and the flag is handed to addOrRemove for USER_VISIBILITY_SEARCH.
				final boolean enable = dto.getSearchUsersOnGroups() != null
						&& dto.getSearchUsersOnGroups() != UserGroupAccessibility.NONE;
				CollectionHelper.addOrRemove(permissions, Permission.USER_VISIBILITY_SEARCH, enable);
			}
		});
		// Same null-or-NONE rule as the search handler above, applied to viewing profiles through
		// viewProfileOnGroups.
		register(new EnumPermissionHandlerImpl<UserGroupAccessibility, MemberProduct, MemberProductDTO, ActiveUserProductsData>(
				Permission.USER_VISIBILITY_PROFILE, QMemberProduct.memberProduct.viewProfileOnGroups, MemberProductDTO.VIEW_PROFILE_ON_GROUPS,
				UsersKeys.Products.VIEW_PROFILE_ON_GROUPS) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				final boolean enable = dto.getViewProfileOnGroups() != null
						&& dto.getViewProfileOnGroups() != UserGroupAccessibility.NONE;
				CollectionHelper.addOrRemove(permissions, Permission.USER_VISIBILITY_PROFILE, enable);
			}
		});
		// Boolean handlers take, in this order, the permission, the DTO flag, the matching
		// ActiveUserProductsData property and the message key.
		register(new BooleanPermissionHandlerImpl<>(
				Permission.USER_OPERATORS_PAY, MemberProductDTO.USER_OPERATORS_PAY, ActiveUserProductsData.USER_OPERATORS_PAY,
				UsersKeys.Products.USER_OPERATORS_PAY));
		// The custom images permission is driven by the maxCustomImages integer, reached through
		// the entity path rather than an active data property.
		register(new IntegerPermissionHandlerImpl<>(Permission.MY_CUSTOM_IMAGES_ENABLE,
				QMemberProduct.memberProduct.maxCustomImages, MemberProductDTO.MAX_CUSTOM_IMAGES, UsersKeys.Products.MAX_CUSTOM_IMAGES));
		// Collection handlers tie one permission to one DTO list property.
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENTS_PAY_TO_SYSTEM, MemberProductDTO.SYSTEM_PAYMENTS, UsersKeys.Products.SYSTEM_PAYMENTS));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENTS_PAY_TO_USER, MemberProductDTO.USER_PAYMENTS, UsersKeys.Products.USER_PAYMENTS));
		// Operation handlers pair each operation with a permission. The VIEW operation is passed
		// to master and the remaining ones to map.
		register(new OperationPermissionHandlerImpl<>(
				MemberProductDTO.MY_EXTERNAL_PAYMENTS, ActiveUserProductsData.MY_EXTERNAL_PAYMENTS, UsersKeys.Products.MY_EXTERNAL_PAYMENTS)
						.master(ExternalPaymentOperation.VIEW, Permission.MY_EXTERNAL_PAYMENTS_VIEW)
						.map(ExternalPaymentOperation.CANCEL, Permission.MY_EXTERNAL_PAYMENTS_CANCEL));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_EXTERNAL_PAYMENTS_PAY_TO_USER, MemberProductDTO.MY_EXTERNAL_PAYMENT_TYPES, UsersKeys.Products.MY_EXTERNAL_PAYMENT_TYPES));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENT_TICKETS_CREATE, MemberProductDTO.MY_CREATE_TICKET_PAYMENT_TYPES, UsersKeys.Products.MY_CREATE_TICKET_PAYMENT_TYPES));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENT_TICKETS_APPROVE, MemberProductDTO.MY_APPROVE_TICKET_PAYMENT_TYPES, UsersKeys.Products.MY_APPROVE_TICKET_PAYMENT_TYPES));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENTS_RECEIVE, MemberProductDTO.RECEIVE_POS_PAYMENT_TYPES, UsersKeys.Products.RECEIVE_POS_PAYMENT_TYPES));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENTS_PAY_TO_SELF, MemberProductDTO.SELF_PAYMENTS, UsersKeys.Products.SELF_PAYMENTS));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM, MemberProductDTO.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM, UsersKeys.Products.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER, MemberProductDTO.MY_PAYMENT_REQUESTS_SEND_TO_USER, UsersKeys.Products.MY_PAYMENT_REQUESTS_SEND_TO_USER));
		// Payment requests pair VIEW through master with three more operations through map.
		register(new OperationPermissionHandlerImpl<>(
				MemberProductDTO.MY_PAYMENT_REQUESTS, ActiveUserProductsData.MY_PAYMENT_REQUESTS, UsersKeys.Products.MY_PAYMENT_REQUESTS)
						.master(PaymentRequestOperation.VIEW, Permission.MY_PAYMENT_REQUESTS_VIEW)
						.map(PaymentRequestOperation.ACCEPT, Permission.MY_PAYMENT_REQUESTS_ACCEPT)
						.map(PaymentRequestOperation.CANCEL, Permission.MY_PAYMENT_REQUESTS_CANCEL)
						.map(PaymentRequestOperation.CHANGE_EXPIRATION_DATE, Permission.MY_PAYMENT_REQUESTS_CHANGE_EXPIRATION_DATE));
		register(new OperationPermissionHandlerImpl<>(MemberProductDTO.MY_TICKETS, ActiveUserProductsData.MY_TICKETS, UsersKeys.Products.MY_TICKETS)
				.master(TicketsOperation.VIEW, Permission.MY_PAYMENT_TICKETS_VIEW)
				.map(TicketsOperation.CANCEL, Permission.MY_PAYMENT_TICKETS_CANCEL));
		// Scheduled payments cover seven operations: VIEW through master and six through map.
		register(new OperationPermissionHandlerImpl<>(MemberProductDTO.MY_SCHEDULED_PAYMENTS, ActiveUserProductsData.MY_SCHEDULED_PAYMENTS, UsersKeys.Products.MY_SCHEDULED_PAYMENTS)
				.master(ScheduledPaymentsOperation.VIEW, Permission.MY_SCHEDULED_PAYMENTS_VIEW)
				.map(ScheduledPaymentsOperation.CANCEL, Permission.MY_SCHEDULED_PAYMENTS_CANCEL)
				.map(ScheduledPaymentsOperation.MODIFY, Permission.MY_SCHEDULED_PAYMENTS_MODIFY)
				.map(ScheduledPaymentsOperation.BLOCK, Permission.MY_SCHEDULED_PAYMENTS_BLOCK)
				.map(ScheduledPaymentsOperation.UNBLOCK, Permission.MY_SCHEDULED_PAYMENTS_UNBLOCK)
				.map(ScheduledPaymentsOperation.PROCESS_INSTALLMENT, Permission.MY_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT)
				.map(ScheduledPaymentsOperation.SETTLE_INSTALLMENT, Permission.MY_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT));
		register(new OperationPermissionHandlerImpl<>(MemberProductDTO.MY_AUTHORIZED_PAYMENTS, ActiveUserProductsData.MY_AUTHORIZED_PAYMENTS, UsersKeys.Products.MY_AUTHORIZED_PAYMENTS).master(AuthorizedPaymentsOperation.VIEW, Permission.MY_AUTHORIZED_PAYMENTS_VIEW)
				.map(AuthorizedPaymentsOperation.CANCEL, Permission.MY_AUTHORIZED_PAYMENTS_CANCEL)
				.map(AuthorizedPaymentsOperation.AUTHORIZE, Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE));
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_PAYMENTS_CHARGEBACK, MemberProductDTO.CHARGEBACK_PAYMENT_TYPES, UsersKeys.Products.CHARGEBACK_PAYMENT_TYPES));
		register(new BooleanPermissionHandlerImpl<>(
				Permission.MY_IMPORTED_PAYMENTS_ENABLE, MemberProductDTO.MY_IMPORTED_PAYMENTS, ActiveUserProductsData.MY_IMPORTED_PAYMENTS,
				UsersKeys.Products.MY_IMPORTED_PAYMENTS));
		// The registration permission follows the USER_REGISTRATION_GROUPS list of groups.
		register(new CollectionPermissionHandlerImpl<>(
				Permission.USERS_REGISTER, MemberProductDTO.USER_REGISTRATION_GROUPS, UsersKeys.Products.USER_REGISTRATION));
		register(new BooleanPermissionHandlerImpl<>(
				Permission.USER_ADS_VIEW, MemberProductDTO.USER_ADS_VIEW, ActiveUserProductsData.USER_ADS_VIEW, UsersKeys.Products.USER_ADS_VIEW));
		register(new BooleanPermissionHandlerImpl<>(
				Permission.USER_WEB_SHOP_VIEW, MemberProductDTO.USER_WEB_SHOP_VIEW, ActiveUserProductsData.USER_WEB_SHOP_VIEW,
				UsersKeys.Products.USER_WEB_SHOP_VIEW));
		// The purchase permission uses the same DTO property, data property and key as the web
		// shop view handler just above, so both permissions follow one DTO flag.
		register(new BooleanPermissionHandlerImpl<>(
				Permission.USER_WEB_SHOP_PURCHASE, MemberProductDTO.USER_WEB_SHOP_VIEW, ActiveUserProductsData.USER_WEB_SHOP_VIEW,
				UsersKeys.Products.USER_WEB_SHOP_VIEW));
		register(new BooleanPermissionHandlerImpl<>(
				Permission.MY_ADS_ENABLE, MemberProductDTO.MY_ADS_ENABLE, ActiveUserProductsData.MY_ADS_ENABLE, UsersKeys.Products.MY_ADS_ENABLE));
		// writePermissions is overridden so managing ads also needs the ads feature enabled.
		// Example: manage true with enable false passes false for MY_ADS_MANAGE.
		register(new BooleanPermissionHandlerImpl<MemberProductDTO, ActiveUserProductsData>(Permission.MY_ADS_MANAGE, MemberProductDTO.MY_ADS_MANAGE, ActiveUserProductsData.MY_ADS_MANAGE, UsersKeys.Products.MY_ADS_MANAGE) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				CollectionHelper.addOrRemove(permissions, Permission.MY_ADS_MANAGE, dto.isMyAdsManage() && dto.isMyAdsEnable());
			}
		});
		register(new BooleanPermissionHandlerImpl<MemberProductDTO, ActiveUserProductsData>(Permission.MY_AD_QUESTIONS_ENABLE, MemberProductDTO.MY_AD_QUESTIONS_ENABLE, ActiveUserProductsData.MY_AD_QUESTIONS_ENABLE, UsersKeys.Products.MY_AD_QUESTIONS_ENABLE) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// All three flags must be true: questions, manage and enable. Any single false
				// flag passes false.
				CollectionHelper.addOrRemove(permissions, Permission.MY_AD_QUESTIONS_ENABLE, dto.isMyAdQuestionsEnable() && dto.isMyAdsManage() && dto.isMyAdsEnable());
			}
		});
		register(new BooleanPermissionHandlerImpl<MemberProductDTO, ActiveUserProductsData>(Permission.MY_WEB_SHOP_QUESTIONS_ENABLE, MemberProductDTO.MY_WEB_SHOP_QUESTIONS_ENABLE, ActiveUserProductsData.MY_WEB_SHOP_QUESTIONS_ENABLE, UsersKeys.Products.MY_WEB_SHOP_QUESTIONS_ENABLE) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// Same three-flag rule as ad questions, using the web shop questions, manage and
				// enable flags.
				CollectionHelper.addOrRemove(permissions, Permission.MY_WEB_SHOP_QUESTIONS_ENABLE, dto.isMyWebShopQuestionsEnable() && dto.isMyWebShopManage() && dto.isMyWebShopEnable());
			}
		});
		register(new BooleanPermissionHandlerImpl<>(
				Permission.MY_WEB_SHOP_ENABLE, MemberProductDTO.MY_WEB_SHOP_ENABLE, ActiveUserProductsData.MY_WEB_SHOP_ENABLE,
				UsersKeys.Products.MY_WEB_SHOP_ENABLE));
		register(new BooleanPermissionHandlerImpl<MemberProductDTO, ActiveUserProductsData>(Permission.MY_WEB_SHOP_MANAGE, MemberProductDTO.MY_WEB_SHOP_MANAGE, ActiveUserProductsData.MY_WEB_SHOP_MANAGE, UsersKeys.Products.MY_WEB_SHOP_MANAGE) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// Managing the web shop needs the web shop enabled as well.
				CollectionHelper.addOrRemove(permissions, Permission.MY_WEB_SHOP_MANAGE, dto.isMyWebShopManage() && dto.isMyWebShopEnable());
			}
		});
		register(new BooleanPermissionHandlerImpl<MemberProductDTO, ActiveUserProductsData>(Permission.MY_AD_INTERESTS_ENABLE, MemberProductDTO.AD_INTERESTS, ActiveUserProductsData.AD_INTERESTS, UsersKeys.Products.AD_INTERESTS) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// Ad interests need their own flag plus visibility of either user ads or user web
				// shops. Example: adInterests true, ads view false and web shop view true passes
				// true.
				CollectionHelper.addOrRemove(permissions, Permission.MY_AD_INTERESTS_ENABLE, dto.isAdInterests() && (dto.isUserAdsView() || dto.isUserWebShopView()));
			}
		});
		register(new BooleanPermissionHandlerImpl<MemberProductDTO, ActiveUserProductsData>(Permission.MY_FAVORITE_ADS_ENABLE, MemberProductDTO.MY_FAVORITE_ADS_ENABLE, ActiveUserProductsData.MY_FAVORITE_ADS_ENABLE, UsersKeys.Products.MY_FAVORITE_ADS_ENABLE) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// Favorite ads follow the same rule as ad interests: their flag plus ads view or
				// web shop view.
				CollectionHelper.addOrRemove(permissions, Permission.MY_FAVORITE_ADS_ENABLE, dto.isMyFavoriteAdsEnable() && (dto.isUserAdsView() || dto.isUserWebShopView()));
			}
		});
		// Messages: VIEW through master and sending to a user through map.
		register(new OperationPermissionHandlerImpl<>(
				MemberProductDTO.MY_MESSAGES, ActiveUserProductsData.MY_MESSAGES, UsersKeys.Products.MY_MESSAGES)
						.master(MyMessagesOperation.VIEW, Permission.MY_MESSAGES_VIEW)
						.map(MyMessagesOperation.SEND_TO_USER, Permission.MY_MESSAGES_SEND_TO_USER));
		register(new EnumPermissionHandlerImpl<MyMessagesForwardOperation, MemberProduct, MemberProductDTO, ActiveUserProductsData>(Permission.MY_MESSAGES_FORWARD_TO_EMAIL, QMemberProduct.memberProduct.fwdMessageToEmail, MemberProductDTO.FWD_MESSAGE_TO_EMAIL, UsersKeys.Products.FWD_MESSAGE_TO_EMAIL) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// Reads MY_MESSAGES_VIEW from the very collection being written, so the result
				// depends on whether the messages handler above has already written it when this
				// runs. A null forward setting is not DISABLED, so it counts as enabled here.
				CollectionHelper.addOrRemove(permissions, Permission.MY_MESSAGES_FORWARD_TO_EMAIL, permissions.contains(Permission.MY_MESSAGES_VIEW) && dto.getFwdMessageToEmail() != MyMessagesForwardOperation.DISABLED);
			}
		});
		// Sending messages to the system follows the SEND_MESSAGES_TO_ADMIN list property.
		register(new CollectionPermissionHandlerImpl<>(Permission.MY_MESSAGES_SEND_TO_SYSTEM, MemberProductDTO.SEND_MESSAGES_TO_ADMIN, UsersKeys.Products.SEND_MESSAGES_TO_ADMIN));
		// Each reference operation, VIEW included, goes through map; no master operation is set
		// here.
		register(new OperationPermissionHandlerImpl<>(MemberProductDTO.MY_REFERENCES, ActiveUserProductsData.MY_REFERENCES, UsersKeys.Products.MY_REFERENCES)
				.map(MyReferencesOperation.VIEW, Permission.MY_REFERENCES_VIEW)
				.map(MyReferencesOperation.GIVE, Permission.MY_REFERENCES_GIVE)
				.map(MyReferencesOperation.RECEIVE, Permission.MY_REFERENCES_RECEIVE));
		// Transaction feedbacks reuse the MyReferencesOperation values, each paired with its own
		// feedback permission.
		register(new OperationPermissionHandlerImpl<>(MemberProductDTO.MY_TRANSACTION_FEEDBACKS, ActiveUserProductsData.MY_TRANSACTION_FEEDBACKS, UsersKeys.Products.MY_TRANSACTION_FEEDBACKS)
				.map(MyReferencesOperation.VIEW, Permission.MY_TRANSACTION_FEEDBACKS_VIEW)
				.map(MyReferencesOperation.GIVE, Permission.MY_TRANSACTION_FEEDBACKS_GIVE)
				.map(MyReferencesOperation.RECEIVE, Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE));
		// Shared document viewing follows the DOCUMENT_CATEGORY_VIEW list.
		register(new CollectionPermissionHandlerImpl<>(
				Permission.MY_SHARED_DOCUMENTS_VIEW, MemberProductDTO.DOCUMENT_CATEGORY_VIEW, UsersKeys.Products.DOCUMENT_CATEGORY_VIEW));
		register(new BooleanPermissionHandlerImpl<>(
				Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW, MemberProductDTO.MY_INDIVIDUAL_DOCUMENTS, ActiveUserProductsData.MY_INDIVIDUAL_DOCUMENTS,
				UsersKeys.Products.MY_INDIVIDUAL_DOCUMENTS));
		// The voucher handler implements PermissionHandler directly because its seven permissions
		// come from flags on each voucher configuration, not from a single DTO property value.
		register(new PermissionHandler<MemberProductDTO, ActiveUserProductsData>() {
			@Override
			public Property<?, ? super MemberProductDTO> getDTOProperty() {
				return MemberProductDTO.VOUCHERS;
			}

			@Override
			public MessageKey getKey() {
				return UsersKeys.Products.VOUCHERS;
			}

			@Override
			public List<Permission> getPermissions() {
				// The seven permissions this handler controls. writePermissions passes a flag for
				// each of them on every call.
				return Arrays.asList(Permission.MY_VOUCHERS_VIEW_VOUCHERS,
						Permission.MY_VOUCHERS_BUY,
						Permission.MY_VOUCHERS_SEND,
						Permission.MY_VOUCHERS_BATCH_SEND,
						Permission.MY_VOUCHERS_VIEW_TRANSACTIONS,
						Permission.MY_VOUCHERS_REDEEM,
						Permission.MY_VOUCHERS_TOP_UP);
			}

			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// Each flag starts false and turns true once any voucher entry grants it, so the
				// result is the union across all vouchers.
				boolean viewTransactions = false;
				boolean redeem = false;
				boolean viewVouchers = false;
				boolean buy = false;
				boolean send = false;
				boolean sendBatch = false;
				boolean topUp = false;
				final List<ProductMemberVoucherDTO> vouchers = dto.getVouchers();
				// A null voucher list leaves every flag false, so all seven permissions are passed
				// as false.
				if (vouchers != null) {
					for (final ProductMemberVoucherDTO voucher : vouchers) {
						// The configuration is converted to the entity to read its generation
						// status, which decides which flags this voucher can contribute.
						final VoucherConfiguration configuration =
								conversionHandler.convert(VoucherConfiguration.class, voucher.getConfiguration());
						// Redeem counts only when the same voucher also views transactions,
						// matching the rule in enssureDTOConsistency.
						if (voucher.isViewTransactions()) {
							viewTransactions = true;
							if (voucher.isRedeem()) {
								redeem = true;
							}
						}
						if (voucher.isViewVouchers()) {
							viewVouchers = true;
						}
						// Example: voucher A is active with viewVouchers and buy set; voucher B is
						// INACTIVE with viewTransactions, topUp and buy set. The result is view
						// vouchers, buy, view transactions and top up, and B's buy flag is
						// ignored.
						if (configuration.getGenerationStatus() == VoucherGenerationStatus.INACTIVE) {
							// Inactive configurations only grant top-up, which also requires viewing transactions
							if (voucher.isViewTransactions() && voucher.isTopUp()) {
								// Top-up comes only from INACTIVE configurations that also view
								// transactions.
								topUp = true;
							}
						} else {
							// Active vouchers: check the buy / send permissions (following the view vouchers)
							if (voucher.isViewVouchers()) {
								// Buy, send and batch send count only for configurations that are
								// not INACTIVE and whose voucher entry views vouchers.
								if (voucher.isBuy()) {
									buy = true;
								}
								if (voucher.isSend()) {
									send = true;
								}
								if (voucher.isSendBatch()) {
									sendBatch = true;
								}
							}
						}
					}
				}
				// Every permission is passed with its final flag, including false ones, so the
				// result reflects only the current voucher list.
				CollectionHelper.addOrRemove(permissions, Permission.MY_VOUCHERS_VIEW_TRANSACTIONS, viewTransactions);
				CollectionHelper.addOrRemove(permissions, Permission.MY_VOUCHERS_REDEEM, redeem);
				CollectionHelper.addOrRemove(permissions, Permission.MY_VOUCHERS_VIEW_VOUCHERS, viewVouchers);
				CollectionHelper.addOrRemove(permissions, Permission.MY_VOUCHERS_BUY, buy);
				CollectionHelper.addOrRemove(permissions, Permission.MY_VOUCHERS_SEND, send);
				CollectionHelper.addOrRemove(permissions, Permission.MY_VOUCHERS_BATCH_SEND, sendBatch);
				CollectionHelper.addOrRemove(permissions, Permission.MY_VOUCHERS_TOP_UP, topUp);
			}
		});
		// Account visibility is an enum stored on accountVisibility; the override below also
		// requires a user account.
		register(new EnumPermissionHandlerImpl<AccountVisibility, MemberProduct, MemberProductDTO, ActiveUserProductsData>(
				Permission.MY_ACCOUNT_VISIBILITY_ENABLE, QMemberProduct.memberProduct.accountVisibility, MemberProductDTO.ACCOUNT_VISIBILITY,
				UsersKeys.Products.ACCOUNT_VISIBILITY) {
			@Override
			public void writePermissions(final MemberProductDTO dto, final Collection<Permission> permissions) {
				// canConfigure needs a user account, a non-null visibility, and a visibility whose
				// canConfigure() is true. Example: account set and visibility set but
				// canConfigure() false gives false.
				boolean canConfigure = true;
				if (dto.getUserAccount() == null || dto.getAccountVisibility() == null) {
					canConfigure = false;
				}
				if (dto.getAccountVisibility() != null && !dto.getAccountVisibility().canConfigure()) {
					canConfigure = false;
				}
				CollectionHelper.addOrRemove(permissions, Permission.MY_ACCOUNT_VISIBILITY_ENABLE, canConfigure);
			}
		});
	}

	@Override
	public MemberProductDTO toDTO(final MemberProduct product) {
		// Base conversion comes first. Each ensure step then calls a setter with a new list, so
		// whatever the base put in those lists is overwritten.
		final MemberProductDTO dto = super.toDTO(product);
		ensureVouchers(product, dto);
		ensureCustomOperations(product, dto);
		ensureWizards(product, dto);
		ensureMyTokenTypes(product, dto);
		ensureMyAdFields(product, dto);
		// Runs last, so the member-or-broker handler works on a DTO whose lists are already
		// filled.
		memberOrBrokerProductConversionHandler.fillToDTO(product, dto);
		return dto;
	}

	@Override
	public MemberProduct toEntity(final MemberProductDTO dto) {
		// Filter the payment types by the product's user account
		final UserAccountType userAccount = conversionHandler.convert(UserAccountType.class, dto.getUserAccount());
		// A missing user account becomes an empty set rather than null before it is handed to the
		// filters.
		final Set<UserAccountType> userAccounts = userAccount == null ? Collections.emptySet()
				: Collections.singleton(userAccount);

		// Each payment list is replaced by its filtered version. System and user payments are
		// filtered on the source account, self payments on the source or target account, each with
		// its own direction.
		dto.setSystemPayments(filterPaymentTypesByFromAccount(dto.getSystemPayments(), userAccounts, TransferTypeDirection.USER_TO_SYSTEM));
		dto.setUserPayments(filterPaymentTypesByFromAccount(dto.getUserPayments(), userAccounts, TransferTypeDirection.USER_TO_USER));
		dto.setSelfPayments(filterPaymentTypesByFromOrToAccount(dto.getSelfPayments(), userAccounts, TransferTypeDirection.USER_TO_SELF));

		// Chargeback types are filtered on the destination account and accept three directions:
		// user to user, system to user and user to self.
		dto.setChargebackPaymentTypes(filterPaymentTypesByToAccount(dto.getChargebackPaymentTypes(), userAccounts, TransferTypeDirection.USER_TO_USER, TransferTypeDirection.SYSTEM_TO_USER, TransferTypeDirection.USER_TO_SELF));
		// Transfer filters are trimmed against the same account set.
		dto.setMyTransferFilters(filterTransferFilters(dto.getMyTransferFilters(), userAccounts));

		// External payments and POS payments made are filtered on the source account, user to
		// user.
		dto.setMyExternalPaymentTypes(filterPaymentTypesByFromAccount(dto.getMyExternalPaymentTypes(), userAccounts, TransferTypeDirection.USER_TO_USER));
		dto.setMakePosPaymentTypes(filterPaymentTypesByFromAccount(dto.getMakePosPaymentTypes(), userAccounts, TransferTypeDirection.USER_TO_USER));

		// POS payments received are filtered on the destination account.
		dto.setReceivePosPaymentTypes(filterPaymentTypesByToAccount(dto.getReceivePosPaymentTypes(), userAccounts, TransferTypeDirection.USER_TO_USER));

		// Requests are filtered on the target account: requests to users with USER_TO_USER,
		// requests to the system with SYSTEM_TO_USER.
		dto.setMyPaymentRequestsSendToUser(filterPaymentTypesByToAccount(dto.getMyPaymentRequestsSendToUser(), userAccounts, TransferTypeDirection.USER_TO_USER));
		dto.setMyPaymentRequestsSendToSystem(filterPaymentTypesByToAccount(dto.getMyPaymentRequestsSendToSystem(), userAccounts, TransferTypeDirection.SYSTEM_TO_USER));

		// Creating a ticket filters on the target account, while approving one filters on the
		// source account.
		dto.setMyCreateTicketPaymentTypes(filterPaymentTypesByToAccount(dto.getMyCreateTicketPaymentTypes(), userAccounts, TransferTypeDirection.USER_TO_USER));
		dto.setMyApproveTicketPaymentTypes(filterPaymentTypesByFromAccount(dto.getMyApproveTicketPaymentTypes(), userAccounts, TransferTypeDirection.USER_TO_USER));
		// Without a user account neither accessibility nor visibility applies, so both are
		// cleared; with accessibility NEVER only visibility is cleared. This happens before
		// super.toEntity so the entity is built from the cleared values.
		if (userAccount == null) {
			dto.setAccountAccessibility(null);
			dto.setAccountVisibility(null);
		} else if (dto.getAccountAccessibility() == AccountAccessibility.NEVER) {
			dto.setAccountVisibility(null);
		}
		// The base conversion sees the filtered lists and the cleared account options.
		final MemberProduct product = super.toEntity(dto);

		// Fill the myPaymentTypes
		final List myPayments = new ArrayList<>(dto.getSystemPayments());
		// myPaymentTypes receives the concatenation of system, user and self payments, the three
		// DTO lists mapped to that one path in registerHandlers.
		myPayments.addAll(dto.getUserPayments());
		myPayments.addAll(dto.getSelfPayments());
		product.setMyPaymentTypes(conversionHandler.convertSet(PaymentTransferType.class, myPayments));

		final List myPaymentRequests = new ArrayList<>();
		// Either request list may be null here, so each is added only when present.
		if (dto.getMyPaymentRequestsSendToSystem() != null) {
			myPaymentRequests.addAll(dto.getMyPaymentRequestsSendToSystem());
		}

		if (dto.getMyPaymentRequestsSendToUser() != null) {
			myPaymentRequests.addAll(dto.getMyPaymentRequestsSendToUser());
		}
		// The merged request list covers both the to-system and to-user properties mapped to
		// myPaymentRequestTypes.
		product.setMyPaymentRequestTypes(conversionHandler.convertSet(PaymentTransferType.class, myPaymentRequests));

		// Ensure we don't have any contact fields when there's no max contact infos
		if (product.getMaxContactInfos() == null || product.getMaxContactInfos() == 0) {
			// Example: maxContactInfos null or 0 empties contactInfoFields. The null check comes
			// first because comparing a null Integer with 0 would throw a NullPointerException on
			// unboxing.
			product.getContactInfoFields().clear();
		}
		return product;
	}

	/**
	 * Fill the custom operation list to the dto, adding any missing custom operations
	 */
	private void ensureCustomOperations(final MemberProduct product, final MemberProductDTO dto) {
		// Operations with user, contact, contact info or advertisement scope, plus those with a
		// user record scope, form the full list shown on the DTO. The first list is extended in
		// place, so listByScope must return a mutable list.
		final List<CustomOperation> allOperations = customOperationService.listByScope(
				CustomOperationScope.USER,
				CustomOperationScope.CONTACT,
				CustomOperationScope.CONTACT_INFO,
				CustomOperationScope.ADVERTISEMENT);
		allOperations.addAll(customOperationService.listWithRecordScope(RecordTypeNature.USER));
		final List<MemberProductCustomOperationDTO> list = new ArrayList<>();
		// The list is set on the DTO first and filled afterwards through the same reference.
		dto.setCustomOperations(list);
		for (final CustomOperation customOperation : allOperations) {
			// Reuses the product's saved settings for this operation when present; otherwise it
			// builds a DTO carrying only the operation reference. The result is one entry per
			// listed operation, in service order.
			MemberProductCustomOperationDTO operationDTO = getMemberProductCustomOperationDTO(customOperation, product);
			if (operationDTO == null) {
				operationDTO = new MemberProductCustomOperationDTO();
				operationDTO.setCustomOperation(conversionHandler.convert(CustomOperationVO.class, customOperation));
			}
			list.add(operationDTO);
		}
	}

	/**
	 * Fill the advertisement custom fields list to the dto, adding any missing advertisement custom fields
	 */
	private void ensureMyAdFields(final MemberProduct product, final MemberProductDTO dto) {
		// Every ad custom field is listed, so the DTO also shows fields the product has not
		// configured yet.
		final List<AdCustomField> list = adCustomFieldService.listAll();
		dto.setMyAdFields(new ArrayList<>());
		for (final AdCustomField adCustomField : list) {
			// Saved settings are reused when present; otherwise the entry is built holding only
			// the custom field.
			ProductMyAdFieldDTO productMyAdFieldDTO = getProductMyAdFieldDTO(adCustomField, product);
			if (productMyAdFieldDTO == null) {
				productMyAdFieldDTO = new ProductMyAdFieldDTO();
				productMyAdFieldDTO.setCustomField(conversionHandler.convert(CustomFieldVO.class, adCustomField));
			}
			dto.getMyAdFields().add(productMyAdFieldDTO);
		}
	}

	/**
	 * Fill the token type list to the dto, adding any missing token types
	 */
	private void ensureMyTokenTypes(final MemberProduct product, final MemberProductDTO dto) {
		// Both plain and NFC token types are listed.
		final List<PrincipalType> list = principalTypeService.listByNatures(PrincipalTypeNature.TOKEN, PrincipalTypeNature.NFC_TOKEN);
		dto.setMyTokenTypes(new ArrayList<>());
		for (final PrincipalType adCustomField : list) {
			// The cast requires each returned principal type to be a TokenPrincipalType; any other
			// type would throw ClassCastException.
			final TokenPrincipalType type = (TokenPrincipalType) adCustomField;
			// Saved settings are reused when present; otherwise the entry is built holding only
			// the token type.
			ProductMyTokenTypeDTO productMyTokenTypeDTO = getProductMyTokenTypeDTO(type, product);
			if (productMyTokenTypeDTO == null) {
				productMyTokenTypeDTO = new ProductMyTokenTypeDTO();
				productMyTokenTypeDTO.setTokenType(conversionHandler.convert(TokenPrincipalTypeVO.class, type));
			}
			dto.getMyTokenTypes().add(productMyTokenTypeDTO);
		}
	}

	/**
	 * Fill the voucher list to the dto, adding any missing voucher configuration
	 */
	private void ensureVouchers(final MemberProduct product, final MemberProductDTO dto) {
		// All voucher configurations are listed, giving one entry per configuration, including
		// those not yet set on the product.
		final List<VoucherConfiguration> list = voucherConfigurationService.listAll();
		dto.setVouchers(new ArrayList<>());
		for (final VoucherConfiguration configuration : list) {
			// An entry built here carries only the configuration, so its flags start at their DTO
			// defaults.
			ProductMemberVoucherDTO productVoucher = getProductVoucherDTO(configuration, product);
			if (productVoucher == null) {
				productVoucher = new ProductMemberVoucherDTO();
				productVoucher.setConfiguration(conversionHandler.convert(VoucherConfigurationVO.class, configuration));
			}
			dto.getVouchers().add(productVoucher);
		}
	}

	/**
	 * Fill the wizard list to the dto, adding any missing wizard
	 */
	private void ensureWizards(final MemberProduct product, final MemberProductDTO dto) {
		// Every user wizard is listed, matched against the product's saved wizards below.
		final List<UserWizard> wizards = customWizardService.listUserWizards();
		final List<MemberProductCustomWizardDTO> list = new ArrayList<>();
		dto.setWizards(list);
		for (final UserWizard wizard : wizards) {
			// Saved settings are reused when present; otherwise the entry is built holding only
			// the wizard reference.
			MemberProductCustomWizardDTO operationDTO = getMemberProductCustomWizardDTO(wizard, product);
			if (operationDTO == null) {
				operationDTO = new MemberProductCustomWizardDTO();
				operationDTO.setWizard(conversionHandler.convert(CustomWizardVO.class, wizard));
			}
			list.add(operationDTO);
		}
	}

	/**
	 * Gets the custom operation DTO from a product. Returns null if not found
	 */
	private MemberProductCustomOperationDTO getMemberProductCustomOperationDTO(final CustomOperation customOperation,
			final MemberProduct product) {
		// A linear scan matched with equals, so filling the list costs the number of available
		// operations times the number of the product's entries.
		for (final MemberProductCustomOperation productCustomOperation : product.getCustomOperations()) {
			if (productCustomOperation.getCustomOperation().equals(customOperation)) {
				return conversionHandler.convert(MemberProductCustomOperationDTO.class, productCustomOperation);
			}
		}
		// Null tells ensureCustomOperations to build a fresh entry.
		return null;
	}

	/**
	 * Gets the wizard DTO from a product. Returns null if not found
	 */
	private MemberProductCustomWizardDTO
			getMemberProductCustomWizardDTO(final UserWizard wizard, final MemberProduct product) {
		// Same equals-based scan over the product's wizards.
		for (final MemberProductCustomWizard productCustomWizard : product.getWizards()) {
			if (productCustomWizard.getWizard().equals(wizard)) {
				return conversionHandler.convert(MemberProductCustomWizardDTO.class, productCustomWizard);
			}
		}
		return null;
	}

	/**
	 * Gets the ad field DTO from a product. Returns null if not found
	 */
	private ProductMyAdFieldDTO getProductMyAdFieldDTO(final AdCustomField adCustomField, final MemberProduct product) {
		// Same equals-based scan over the product's ad fields.
		for (final ProductMyAdField productMyAdField : product.getMyAdFields()) {
			if (productMyAdField.getCustomField().equals(adCustomField)) {
				return conversionHandler.convert(ProductMyAdFieldDTO.class, productMyAdField);
			}
		}
		return null;
	}

	/**
	 * Gets the token type DTO from a product. Returns null if not found
	 */
	private ProductMyTokenTypeDTO getProductMyTokenTypeDTO(final TokenPrincipalType type, final MemberProduct product) {
		// Same equals-based scan over the product's token types.
		for (final ProductMyTokenType productMyTokenType : product.getMyTokenTypes()) {
			if (productMyTokenType.getTokenType().equals(type)) {
				return conversionHandler.convert(ProductMyTokenTypeDTO.class, productMyTokenType);
			}
		}
		return null;
	}

	/**
	 * Gets the voucher DTO from a product. Returns null if not found
	 */
	private ProductMemberVoucherDTO getProductVoucherDTO(final VoucherConfiguration configuration, final MemberProduct product) {

		// Same equals-based scan over the product's vouchers; the first match wins.
		for (final ProductMemberVoucher productVoucher : product.getVouchers()) {
			if (productVoucher.getConfiguration().equals(configuration)) {
				return conversionHandler.convert(ProductMemberVoucherDTO.class, productVoucher);
			}
		}
		return null;
	}
}
