/*
 * Produces views of an owner's products accessor limited to what one operator group may do. The
 * constructor computes a single permission set from the group's settings and from the owner's
 * account types and payment types, read through the delegate's member accessor. Each factory
 * method wraps the matching delegate accessor in a restricted accessor that receives that same
 * set. The wrapper is built on first call and then reused. Broker-related accessors depend on the
 * group's brokering flag, and the admin accessor is always the empty one.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.OperatorGroupAccountType;
import org.alnovel.entities.users.OperatorGroupPaymentType;
import org.alnovel.entities.users.Product;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;

/**
 * Products accessor that restricts the delegate's accessors to the permissions of an operator group
 */
public class RestrictedOperatorProductsAccessor implements ProductsAccessor {

	private final OperatorGroup group;
	private final ProductsAccessor delegate;

	/**
	 * Wrappers built lazily by the factory methods below; null until first requested, then
	 * returned on every later call.
	 */
	private ProductAccessor productAccessor;
	private MemberProductAccessor memberAccessor;
	private BrokerProductAccessor brokerAccessor;
	private MemberOrBrokerProductAccessor memberOrBrokerAccessor;
	/**
	 * Member wrappers keyed by account type, created on the first per-account request.
	 */
	private Map<UserAccountType, MemberProductAccessor> memberAccessorsPerAccount;

	/**
	 * Computed once in the constructor; the same set object is handed to every wrapper this class
	 * creates.
	 */
	private Set<Permission> permissions;

	public RestrictedOperatorProductsAccessor(final OperatorGroup group,
			final ProductsAccessor delegate) {
		this.group = group;
		this.delegate = delegate;
		// Must run after group and delegate are set, since it reads both. It must also run before
		// any factory call, because the wrappers receive this set.
		initializePermissions();
	}

	@Override
	public AdminProductAccessor admin() {
		// Operators are never administrators
		return EmptyAdminProductAccessor.getInstance();
	}

	@Override
	public BrokerProductAccessor broker() {
		// Without brokering nothing is cached and the shared empty broker accessor is returned.
		if (group.isBrokering()) {
			if (brokerAccessor == null) {
				brokerAccessor = new RestrictedOperatorBrokerProductAccessor(group,
						delegate.broker(), permissions);
			}
			return brokerAccessor;
		} else {
			return EmptyBrokerProductAccessor.getInstance();
		}
	}

	@Override
	public Collection<? extends Product> getProducts() {
		return delegate.getProducts();
	}

	@Override
	public MemberProductAccessor member() {
		if (memberAccessor == null) {
			memberAccessor = new RestrictedOperatorMemberProductAccessor(group, delegate.member(), permissions);
		}
		return memberAccessor;
	}

	@Override
	public MemberProductAccessor member(final UserAccountType userAccountType) {
		// Each account type gets its own wrapper around delegate.member(type). A repeated type
		// returns the stored wrapper instead of wrapping again.
		if (memberAccessorsPerAccount == null) {
			memberAccessorsPerAccount = new HashMap<>();
		}
		MemberProductAccessor accessor = memberAccessorsPerAccount.get(userAccountType);
		if (accessor == null) {
			accessor = new RestrictedOperatorMemberProductAccessor(group, delegate.member(userAccountType), permissions);
			memberAccessorsPerAccount.put(userAccountType, accessor);
		}
		return accessor;
	}

	@Override
	public MemberOrBrokerProductAccessor memberOrBroker() {
		// A non-brokering group receives the plain member wrapper, the same object member()
		// returns.
		if (group.isBrokering()) {
			if (memberOrBrokerAccessor == null) {
				memberOrBrokerAccessor = new RestrictedOperatorMemberOrBrokerProductAccessor<>(group,
						delegate.memberOrBroker(), permissions);
			}
			return memberOrBrokerAccessor;
		} else {
			return member();
		}
	}

	@Override
	public ProductAccessor product() {
		if (productAccessor == null) {
			productAccessor = new RestrictedOperatorProductAccessor<>(group, delegate.product(), permissions);
		}
		return productAccessor;
	}

	@Override
	public UserManagementProductAccessor userManagement() {
		// User management is offered only through the broker accessor, so non-brokering groups get
		// the empty broker accessor here.
		return broker();
	}

	/**
	 * Computes the permissions granted to operators of the group
	 */
	private void initializePermissions() {
		// Permissions every operator gets regardless of group settings; EnumSet.of yields a
		// modifiable set that the steps below extend.
		permissions = EnumSet.of(
				Permission.MY_PASSWORDS_MANAGE,
				Permission.USER_VISIBILITY_SEARCH,
				Permission.USER_VISIBILITY_PROFILE,
				Permission.MY_OIDC_AUTHORIZATIONS_ENABLE,
				Permission.MY_IDENTITY_PROVIDERS_ENABLE
		);
		// Compute all allowed transfer types and account types in order to activate
		// the right permissions
		Set<UserAccountType> accountTypes = new HashSet<UserAccountType>();
		Set<PaymentTransferType> paymentTypes = new HashSet<PaymentTransferType>();
		// An account type counts only if the owner has it and the group's access to it is not
		// NONE. For example, with owner accounts {X} and group entries X:NONE and Y:FULL, no type
		// is kept.
		List<UserAccountType> ownerAccounts = delegate.member().getUserAccounts();
		for (OperatorGroupAccountType groupAccountType : group.getAccountTypes()) {
			UserAccountType accountType = groupAccountType.getAccountType();
			if (groupAccountType.getAccess() != OperatorGroupAccountAccess.NONE && ownerAccounts.contains(accountType)) {
				accountTypes.add(accountType);
			}
		}
		// Set if any of the group's payment types requires or grants authorization. This is
		// checked before the enabled test, so a disabled payment type still counts.
		boolean viewAuthorization = false;
		List<PaymentTransferType> userPaymentTypes = delegate.member().getMyPaymentTypes();
		for (OperatorGroupPaymentType groupPaymentType : group.getPaymentTypes()) {
			PaymentTransferType paymentType = groupPaymentType.getPaymentType();
			viewAuthorization = viewAuthorization || groupPaymentType.isRequiresAuthorization() || groupPaymentType.isAuthorize();
			// A payment type adds permissions only when the group enables it and the owner has it.
			// Its direction chooses which pay permission is added. Any other direction throws
			// IllegalActionException and aborts construction.
			if (groupPaymentType.isEnabled() && userPaymentTypes.contains(paymentType)) {
				paymentTypes.add(paymentType);
				switch (paymentType.getDirection()) {
					case USER_TO_SYSTEM:
						permissions.add(Permission.MY_PAYMENTS_PAY_TO_SYSTEM);
						break;
					case USER_TO_USER:
						permissions.add(Permission.MY_PAYMENTS_PAY_TO_USER);
						permissions.add(Permission.USER_OPERATORS_PAY);
						break;
					case USER_TO_SELF:
						permissions.add(Permission.MY_PAYMENTS_PAY_TO_SELF);
						break;
					default:
						throw new IllegalActionException("Invalid payment type for operator group");
				}
			}
		}
		// Scheduled payments need at least one accessible account. Authorized payment viewing also
		// needs viewAuthorization from the loop above.
		if (!accountTypes.isEmpty()) {
			permissions.add(Permission.MY_SCHEDULED_PAYMENTS_VIEW);
			if (viewAuthorization) {
				permissions.add(Permission.MY_AUTHORIZED_PAYMENTS_VIEW);
			}
		}
		// USER_OPERATORS_PAY may already be present from a user-to-user payment type; adding it
		// again to the set changes nothing.
		if (!accountTypes.isEmpty() && group.isReceivePayments()) {
			permissions.add(Permission.MY_PAYMENTS_RECEIVE);
			permissions.add(Permission.USER_OPERATORS_PAY);
			permissions.add(Permission.MY_PAYMENT_TICKETS_APPROVE);
			permissions.add(Permission.MY_PAYMENT_TICKETS_CREATE);
			permissions.add(Permission.MY_PAYMENT_TICKETS_VIEW);
			permissions.add(Permission.MY_PAYMENT_TICKETS_CANCEL);
		}
		if (!accountTypes.isEmpty() && group.isRequestPayments()) {
			permissions.add(Permission.MY_PAYMENT_REQUESTS_VIEW);
			permissions.add(Permission.MY_PAYMENT_REQUESTS_ACCEPT);
			permissions.add(Permission.MY_PAYMENT_REQUESTS_CANCEL);
			permissions.add(Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM);
			permissions.add(Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER);
		}
		if (!accountTypes.isEmpty() && group.isChargebackPayments()) {
			permissions.add(Permission.MY_PAYMENTS_CHARGEBACK);
		}
		if (!accountTypes.isEmpty() && group.isRedeemVouchers()) {
			permissions.add(Permission.MY_VOUCHERS_VIEW_REDEEMED);
			permissions.add(Permission.MY_VOUCHERS_REDEEM);
		}
		// Advertisement, notification and message permissions depend only on group flags, not on
		// accessible accounts.
		if (group.isManageAdvertisements()) {
			permissions.add(Permission.MY_ADS_ENABLE);
			permissions.add(Permission.MY_ADS_MANAGE);
			permissions.add(Permission.MY_WEB_SHOP_ENABLE);
			permissions.add(Permission.MY_WEB_SHOP_MANAGE);
		}
		if (group.isViewAdvertisements()) {
			permissions.add(Permission.USER_ADS_VIEW);
			permissions.add(Permission.USER_WEB_SHOP_VIEW);
		}
		if (group.isNotifications()) {
			permissions.add(Permission.MY_NOTIFICATIONS_ENABLE);
			permissions.add(Permission.MY_NOTIFICATION_SETTINGS_ENABLE);
		}
		if (group.isMessages()) {
			permissions.add(Permission.MY_MESSAGES_VIEW);
			permissions.add(Permission.MY_MESSAGES_SEND_TO_SYSTEM);
			permissions.add(Permission.MY_MESSAGES_SEND_TO_USER);
		}
		if (group.isBrokering()) {
			// Scans every permission and keeps those available to the BROKER role whose user
			// access is a management kind.
			for (Permission permission : Permission.values()) {
				// Add the broker permissions which are about user management
				if (permission.getRoles().contains(Role.BROKER) && permission.getUserAccess().isManagement()) {
					permissions.add(permission);
				}
			}
			permissions.add(Permission.USER_ADS_VIEW);
			permissions.add(Permission.USER_WEB_SHOP_VIEW);
			permissions.add(Permission.USERS_REGISTER);
		}
	}
}
