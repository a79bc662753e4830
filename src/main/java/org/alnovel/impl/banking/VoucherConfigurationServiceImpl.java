/*
 * Manages voucher configurations through the generic CRUD base. It lists configurations by name,
 * builds new ones with default settings, assembles edit data, normalizes fields before saving and
 * validates submitted DTOs. Visibility and permission lookups read the session's product
 * permissions, picking admin, broker or member products by who is logged in and which user is
 * being acted on. Validation and pre-save normalization both branch on the generation status, so a
 * field that applies to only one status is required in one place and cleared in the other. When an
 * admin creates a configuration, the admin's product is granted access to it plus voucher type and
 * template permissions.
 */
package org.alnovel.impl.banking;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QVoucherConfiguration;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.entities.users.QProductMemberVoucher;
import org.alnovel.entities.users.QProductUserVoucher;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDTO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationData;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDetailedVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationListData;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherConfigurationServiceImpl
		extends
		CRUDServiceImpl<VoucherConfiguration, QVoucherConfiguration, VoucherConfigurationDTO, VoucherConfigurationData, CurrencyVO>
		implements VoucherConfigurationServiceLocal {

	/**
	 * Accepts a transfer type property only if the value, converted to a payment transfer type,
	 * has the expected direction and, when the DTO names a currency, that same currency. For
	 * example, a user-to-system type submitted as the redeem type fails the system-to-user check.
	 */
	private class TransferTypeValidator extends BasePropertyValidation {
		private final TransferTypeDirection direction;

		public TransferTypeValidator(final TransferTypeDirection direction) {
			this.direction = direction;
		}

		@Override
		protected boolean isValid(final Object object, final Object property, final Object value) {
			final VoucherConfigurationDTO config = (VoucherConfigurationDTO) object;
			final Currency currency = getConversionHandler().convert(Currency.class, config.getCurrency());
			final PaymentTransferType transfer = getConversionHandler().convert(PaymentTransferType.class, value);
			// A null DTO currency skips the currency match; a missing currency is reported
			// separately by the required rule on the currency property.
			return transfer.getDirection() == direction && (currency == null || transfer.getCurrency().equals(currency));
		}
	}

	@Autowired
	private TransferTypeServiceLocal transferTypeService;

	@Autowired
	private ProductServiceLocal productService;

	@Autowired
	private CurrencyServiceLocal currencyService;

	/**
	 * Both validators hold only a direction, so these two instances are shared by every validator
	 * that resolveValidator builds.
	 */
	TransferTypeValidator systemToUserValidator = new TransferTypeValidator(TransferTypeDirection.SYSTEM_TO_USER);
	TransferTypeValidator userToSystemValidator = new TransferTypeValidator(TransferTypeDirection.USER_TO_SYSTEM);

	@Autowired
	private LinkGeneratorHandler linkGeneratorHandler;

	public VoucherConfigurationServiceImpl() {
		super(VoucherConfiguration.class, QVoucherConfiguration.voucherConfiguration, VoucherConfigurationDTO.class);
	}

	@Override
	public VoucherConfigurationListData getListData() throws FrameworkException {
		final SessionData sessionData = getSessionData();
		final VoucherConfigurationListData data = new VoucherConfigurationListData();
		// Only managers receive the currencies on which new configurations can be created; other
		// users get the list without them.
		if (sessionData.hasPermission(Permission.ACCOUNT_CONFIGURATION_MANAGE)) {
			data.setCreateOnCurrencies(currencyService.list());
		}
		data.setVoucherConfigurations(list());
		return data;
	}

	@Override
	public List<VoucherConfigurationDetailedVO> list() throws FrameworkException {
		final List<VoucherConfiguration> entities = listAll();
		return conversionHandler.convertList(VoucherConfigurationDetailedVO.class, entities);
	}

	@Override
	public List<VoucherConfiguration> listAll() throws FrameworkException {
		// Returns every configuration sorted by name ascending, with no permission filtering.
		return from().orderBy($.name.asc()).list($);
	}

	@Override
	public List<VoucherConfiguration> listEnabled(User user) {
		// Keeps only the configurations whose member product entry has the enable flag set, then
		// sorts them.
		return CollectionHelper.sort(productsHandler.getAccessor(user).member().getVouchers().keysSet(QProductMemberVoucher.productMemberVoucher.enable));
	}

	@Override
	public List<VoucherConfiguration> listVisible(User user) {
		// This variant also counts redeemable configurations as visible, along with those visible
		// through transactions or vouchers; the three-argument variant never includes redeem-only
		// ones.
		return doListVisible(user, true, true, true);
	}

	@Override
	public List<VoucherConfiguration> listVisible(User user, boolean viewTransactions, boolean viewVouchers) {
		return doListVisible(user, viewTransactions, viewVouchers, false);
	}

	@Override
	public VoucherConfiguration newEntity(CurrencyVO currency) {
		final Currency c = conversionHandler.convert(Currency.class, currency);
		final VoucherConfiguration vc = new VoucherConfiguration();
		vc.setCurrency(c);
		vc.setMask("####-####-####-####-####");
		vc.setReserveAmount(true);
		vc.setShowPlainToken(true);
		vc.setShowQrCode(true);
		vc.setGenerationStatus(VoucherGenerationStatus.ACTIVE);
		vc.setGenerationAmount(VoucherGenerationAmount.GENERATION);
		vc.setPinUsage(VoucherPinUsage.NEVER);
		// A pin length is preset even though pin usage starts as NEVER; onBeforeSave clears it
		// unless pin usage is changed before saving.
		vc.setPinLength(4);
		vc.setActivationInterval(TimeInterval.ONE_YEAR);
		return vc;
	}

	@Override
	public BooleanPropertiesHolder<VoucherConfiguration> resolveVoucherConfigurationPermissions(final User user) {
		final SessionData sessionData = getSessionData();
		final ProductsAccessor products = sessionData.getProducts();
		// When acting on a different user, admins get the admin voucher permissions, brokers get
		// the broker's user voucher permissions, and anyone else gets an empty holder, so nothing
		// is visible. A null user, or the logged user, uses the session's own permissions instead.
		if (user != null && !user.equals(sessionData.getLoggedUser())) {
			if (sessionData.isAdminOf(user)) {
				return products.admin().getVouchers();
			} else if (sessionData.isBrokerOf(user)) {
				return products.broker().getUserVouchers();
			} else {
				return BooleanPropertiesHolderImpl.empty();
			}
		} else {
			if (sessionData.isAdmin()) {
				return products.admin().getVouchers();
			} else {
				return products.member().getVouchers();
			}
		}
	}

	@Override
	protected VoucherConfigurationData getData(VoucherConfiguration entity) {
		VoucherConfigurationData data = new VoucherConfigurationData();
		data.setDto(toDTO(entity));
		data.setVoucherInfoUrl(linkGeneratorHandler.voucherInfo());

		if (getSessionData().hasPermission(Permission.ACCOUNT_CONFIGURATION_MANAGE)) {
			// Managers get all possible transfer types
			TransferTypeQuery query = new TransferTypeQuery();
			// Unlimited so that every matching transfer type comes back in one page rather than
			// only the first page.
			query.setUnlimited();
			query.setCurrency(new CurrencyVO(entity.getCurrency().getId()));
			query.setNatures(EnumSet.of(TransferTypeNature.PAYMENT));
			query.setFromNature(AccountTypeNature.SYSTEM);
			query.setToNature(AccountTypeNature.USER);
			final List<TransferTypeVO> systemToUserTypes = transferTypeService.search(query).getPageItems();
			data.setRedeemTypes(systemToUserTypes);
			data.setRefundTypes(systemToUserTypes);
			// The same query is reused with only the natures swapped, so the currency and the
			// PAYMENT nature filter still apply. Redeem and refund share the system-to-user list,
			// while buy and top-up share the user-to-system list.
			query.setFromNature(AccountTypeNature.USER);
			query.setToNature(AccountTypeNature.SYSTEM);
			final List<TransferTypeVO> userToSystemTypes = transferTypeService.search(query).getPageItems();
			data.setBuyTypes(userToSystemTypes);
			data.setTopUpTypes(userToSystemTypes);
		} else {
			// Otherwise, only the currently configured types
			data.setRedeemTypes(Arrays.asList(conversionHandler.convert(TransferTypeVO.class, entity.getRedeemType())));
			data.setBuyTypes(Arrays.asList(conversionHandler.convert(TransferTypeVO.class, entity.getBuyType())));
			data.setRefundTypes(Arrays.asList(conversionHandler.convert(TransferTypeVO.class, entity.getRefundType())));
			data.setTopUpTypes(Arrays.asList(conversionHandler.convert(TransferTypeVO.class, entity.getTopUpType())));
		}

		return data;
	}

	@Override
	protected void onAfterSave(VoucherConfiguration entity, VoucherConfiguration old, Object context) {
		super.onAfterSave(entity, old, context);
		// A null old entity marks a creation, so edits never grant anything; isAdmin is checked
		// first so the cast to AdminGroup below applies only to admin sessions.
		if (old == null && isAdmin()) {
			// When created by an admin, give permission to view and manage it
			final AdminGroup group = (AdminGroup) getSessionData().getGroup();
			final AdminProduct product = group.getAdminProduct();
			productService.createRelationship(product, AdminProductDTO.ACCESSIBLE_VOUCHER_CONFIGURATIONS, entity);
			// Permissions are added directly to the product's own permission set.
			final Set<Permission> permissions = product.getPermissions();
			permissions.add(Permission.VOUCHER_TYPES_VIEW);
			permissions.add(Permission.VOUCHER_TYPES_MANAGE);
			permissions.add(Permission.VOUCHER_TEMPLATES_VIEW);
			permissions.add(Permission.VOUCHER_TEMPLATES_MANAGE);
		}
	}

	/**
	 * Example: status INACTIVE with pin usage NEVER keeps the top-up type and activation interval,
	 * forces pin on activation to NONE, nulls the pin length, clears the buy and refund types and
	 * keeps the reserve flag. Status ACTIVE instead clears the top-up type and activation interval
	 * and forces GENERATION amount.
	 */
	@Override
	protected Object onBeforeSave(final VoucherConfiguration entity, final VoucherConfiguration old) {
		// Set the defaults based on some choices
		final VoucherGenerationStatus status = entity.getGenerationStatus();
		// Top-up type, generation amount and pin on activation apply only to inactive
		// configurations, so ACTIVE and BLOCKED reset them.
		if (status != VoucherGenerationStatus.INACTIVE) {
			entity.setTopUpType(null);
			entity.setGenerationAmount(VoucherGenerationAmount.GENERATION);
			entity.setPinOnActivation(VoucherPinOnActivation.NONE);
		}
		if (entity.getPinUsage() == VoucherPinUsage.NEVER) {
			entity.setPinOnActivation(VoucherPinOnActivation.NONE);
			entity.setPinLength(null);
		}
		// Only non-active statuses need an activation interval; those statuses drop the buy and
		// refund types, and BLOCKED also stops reserving the amount.
		if (status == VoucherGenerationStatus.ACTIVE) {
			entity.setActivationInterval(null);
		} else {
			entity.setBuyType(null);
			entity.setRefundType(null);
			if (status == VoucherGenerationStatus.BLOCKED) {
				entity.setReserveAmount(false);
			}
		}
		return null;
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry mappings) {
		mappings.register($.currency().network(), true);
	}

	@Override
	protected Validator resolveValidator(final VoucherConfigurationDTO config) {
		VoucherGenerationStatus status;
		VoucherGenerationAmount generationAmount;
		// For an existing configuration the status and generation amount come from the stored
		// entity, so a status change submitted in the same edit does not change which rules apply;
		// new ones use the submitted values.
		if (config.isPersistent()) {
			// For existing configuration, use the status from the database
			final VoucherConfiguration voucher = find(config.getId());
			status = voucher.getGenerationStatus();
			generationAmount = voucher.getGenerationAmount();
		} else {
			status = config.getGenerationStatus();
			generationAmount = config.getGenerationAmount();
		}

		final Validator validator = new Validator();
		validator.property(VoucherConfigurationDTO.CURRENCY, BankingKeys.VoucherConfigurations.CURRENCY).required();
		validator.property(VoucherConfigurationDTO.REDEEM_TYPE, BankingKeys.VoucherConfigurations.REDEEM_TYPE).required().add(systemToUserValidator);
		validator.property(VoucherConfigurationDTO.BUY_TYPE, BankingKeys.VoucherConfigurations.BUY_TYPE).required().add(userToSystemValidator);
		// Unlike redeem and buy, the refund type is optional; only its direction and currency are
		// checked when it is given.
		validator.property(VoucherConfigurationDTO.REFUND_TYPE, BankingKeys.VoucherConfigurations.REFUND_TYPE).add(systemToUserValidator);
		if (status == VoucherGenerationStatus.INACTIVE) {
			// This field is only applicable when the status is inactive
			validator.property(VoucherConfigurationDTO.TOP_UP_TYPE, BankingKeys.VoucherConfigurations.TOP_UP_TYPE).required().add(userToSystemValidator);
		}
		validator.property(VoucherConfigurationDTO.MASK, BankingKeys.VoucherConfigurations.MASK).required().mask(4);
		org.alnovel.impl.utils.validation.Property pinUsage = validator.property(VoucherConfigurationDTO.PIN_USAGE, BankingKeys.VoucherConfigurations.PIN_USAGE).required();
		// Pin length is optional and only bounded to 1 through 16 when present; onBeforeSave nulls
		// it when pin usage is NEVER.
		validator.property(VoucherConfigurationDTO.PIN_LENGTH, BankingKeys.VoucherConfigurations.PIN_LENGTH).between(1, 16);
		validator.property(VoucherConfigurationDTO.GENERATION_STATUS, BankingKeys.VoucherConfigurations.GENERATION_STATUS).required();
		if (status == VoucherGenerationStatus.INACTIVE) {
			// These fields are only applicable when the status is inactive
			validator.property(VoucherConfigurationDTO.GENERATION_AMOUNT, BankingKeys.VoucherConfigurations.GENERATION_AMOUNT).required();
			validator.property(VoucherConfigurationDTO.PIN_ON_ACTIVATION, BankingKeys.VoucherConfigurations.PIN_ON_ACTIVATION).required();
		} else if (status == VoucherGenerationStatus.BLOCKED && config.getPinUsage() == VoucherPinUsage.NEVER) {
			pinUsage.invalid(BankingKeys.VoucherConfigurations.ERROR_NO_PIN_FOR_BLOCKED_STATUS);
		}
		// A DYNAMIC generation amount combined with SUBSEQUENT pin usage is rejected on the pin
		// usage property.
		if (generationAmount == VoucherGenerationAmount.DYNAMIC && config.getPinUsage() == VoucherPinUsage.SUBSEQUENT) {
			pinUsage.invalid(BankingKeys.VoucherConfigurations.ERROR_SUBSEQUENT_PIN_FOR_DYNAMIC_AMOUNT);
		}
		if (status != VoucherGenerationStatus.ACTIVE) {
			// This field is only applicable when the status is not active
			validator.property(VoucherConfigurationDTO.ACTIVATION_INTERVAL, BankingKeys.VoucherConfigurations.ACTIVATION_INTERVAL).required().timeInterval();
		}
		PaymentTransferType redeemType = conversionHandler.convert(PaymentTransferType.class, config.getRedeemType());
		// Reserving the amount is rejected when the redeem type's source account type has an
		// UNLIMITED limit. A missing redeem type skips this check because the required rule above
		// already reports it.
		if (config.isReserveAmount() && redeemType != null && redeemType.getFrom().getLimitType() == AccountTypeLimitType.UNLIMITED) {
			validator.general(GeneralValidations.invalid(new ValidationError(
					BankingKeys.VoucherConfigurations.ERROR_RESERVE_AMOUNT_FROM_UNLIMITED, redeemType.getFrom())));
		}
		return validator;
	}

	/**
	 * Returns a list of voucher configurations visible to the given user
	 */
	private List<VoucherConfiguration> doListVisible(final User user, final boolean viewTransactions, final boolean viewVouchers, final boolean redeem) {
		// Admin view entries are always included, and the user voucher flags are added only when
		// requested. The set merges configurations granted through several flags into one entry
		// before sorting, and an empty holder yields an empty list.
		final BooleanPropertiesHolder<VoucherConfiguration> perms = resolveVoucherConfigurationPermissions(user);
		final Set<VoucherConfiguration> visible = new HashSet<VoucherConfiguration>();
		visible.addAll(perms.keysSet(QProductAdminVoucher.productAdminVoucher.view));
		if (viewVouchers) {
			visible.addAll(perms.keysSet(QProductUserVoucher.productUserVoucher.viewVouchers));
		}
		if (viewTransactions) {
			visible.addAll(perms.keysSet(QProductUserVoucher.productUserVoucher.viewTransactions));
		}
		if (redeem) {
			visible.addAll(perms.keysSet(QProductUserVoucher.productUserVoucher.redeem));
		}
		return CollectionHelper.sort(visible);
	}
}
