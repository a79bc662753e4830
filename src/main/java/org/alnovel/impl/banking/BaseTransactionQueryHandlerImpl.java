/*
 * Builds transaction searches as QueryDSL queries. It adds filters on authorization status,
 * authorizer, next-level roles, natures and creation types on top of the query returned by the
 * superclass. It also supplies extra visibility predicates for admins, brokers and restricted
 * operators. Owned searches keep only the side of each transfer that belongs to the located owner,
 * in the requested direction. Visibility first applies the superclass rules and then limits
 * natures to those visible for the owner. When an admin queries without an owner, per-permission
 * nature limits are added. Operator-authorized transactions, and scheduled or recurring payments
 * not shown to a member as receiver, are then hidden. The path variables tx, tt, fu, tu, fa, ta,
 * fat and tat are inherited and used throughout.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.jpa.impl.JPAQuery;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.QTransactionAuthorization;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.transactions.AbstractTransactionQuery;
import org.alnovel.model.banking.transactions.OwnedTransactionQuery;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Provides basic implementation for several kinds of transaction queries
 */
public abstract class BaseTransactionQueryHandlerImpl<Q extends AbstractTransactionQuery, P extends BuildTransQueryParams<Q>>
		extends TransQueryHandlerImpl<Q, P> {

	@Autowired
	protected AccountHandler accountHandler;
	@Autowired
	protected OperatorGroupServiceLocal operatorGroupService;
	@Autowired
	protected TransactionServiceLocal transactionService;
	@Autowired
	protected TransactionServiceSecurity transactionServiceSecurity;

	@Override
	public DBQuery<?> build(final P params) {
		DBQuery<?> query = super.build(params);
		final AbstractTransactionQuery transQuery = params.getParams();

		if (transQuery.getAuthorized() != null) {
			// True keeps every status except NA, and false keeps only NA. This differs from
			// authorized(), which counts NA as authorized.
			final BooleanExpression eq = tx.authorizationStatus.eq(TransactionAuthorizationStatus.NA);
			query.where(transQuery.getAuthorized() ? eq.not() : eq);
		}
		Set<TransactionAuthorizationStatus> authorizationStatuses = transQuery.getAuthorizationStatuses();
		if (CollectionHelper.isNotEmpty(authorizationStatuses)) {
			// Include NA if searching by authorized
			if (authorizationStatuses.contains(TransactionAuthorizationStatus.AUTHORIZED)) {
				// A new EnumSet is built, so the set held by the query is not modified. For
				// example, a request for {AUTHORIZED} is widened to {NA, AUTHORIZED}.
				final EnumSet<TransactionAuthorizationStatus> extraStatusses = EnumSet.of(TransactionAuthorizationStatus.NA);
				extraStatusses.addAll(authorizationStatuses);
				authorizationStatuses = extraStatusses;
			}
			query.where(tx.authorizationStatus.in(authorizationStatuses));
		}
		final User user = conversionHandler.convert(User.class, transQuery.getAuthorizationPerformedBy());
		// When the conversion yields null, there is no authorizer filter.
		if (user != null) {
			final QTransactionAuthorization authorization = QTransactionAuthorization.transactionAuthorization;
			// A correlated EXISTS subquery keeps a transaction if it has at least one
			// authorization record by this user, at any level.
			query.where(new JPAQuery<Void>().from(authorization)
					.where(authorization.transaction().eq(tx), authorization.by().eq(user))
					.exists());
		}
		final Set<AuthorizationRole> roles = conversionHandler.convertSet(AuthorizationRole.class, transQuery.getAuthorizationRoles());
		if (CollectionHelper.isNotEmpty(roles)) {
			// A transaction matches when at least one role of its next authorization level is
			// among the requested roles.
			query.where(tx.nextAuthorizationLevel().roles.any().in(roles));
		}

		if (CollectionHelper.isNotEmpty(transQuery.getNatures())) {
			query.where(tx.nature.in(transQuery.getNatures()));
		}

		if (CollectionHelper.isNotEmpty(transQuery.getCreationTypes())) {
			// The creation type filter applies only to base payment natures. Transactions of any
			// other nature pass it whatever their creation type.
			query.where(tx.nature.notIn(TransactionNature.basePayment()).or(tx.creationType.in(transQuery.getCreationTypes())));
		}

		return query;
	}

	@Override
	protected Predicate additionalAdminFilter(final SessionData sessionData) {
		// Gathers the transfer type of every level of every authorization role this admin may
		// view. An admin without such roles sees only authorized transactions.
		final Set allowedTransferTypes = sessionData.getProducts().admin().getAuthorizationRoles()
				.keysSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.view).stream()
				.flatMap(role -> role.getLevels().stream())
				.map(AuthorizationLevel::getTransferType)
				.collect(Collectors.toSet());
		// Authorized or authorizable by the allowed transfer types
		return allowedTransferTypes.isEmpty() ? authorized() : authorized().or(tt.in(allowedTransferTypes));
	}

	@Override
	protected Predicate additionalBrokerFilter(final SessionData sessionData) {
		// Non-authorized payments are visible only when the permission is set
		if (sessionData.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW)) {
			return null;
		} else {
			return authorized();
		}
	}

	@Override
	protected Predicate additionalRestrictedOperatorFilter(final SessionData sessionData) {
		// Authorized handling for restricted operators
		final Operator op = sessionData.getLoggedOperator();
		final OperatorGroup operatorGroup = op.getGroup();
		// The payment types on which the operator's group may authorize. When the list is empty,
		// the operator-authorization clause is left out.
		final List authorizationTransactionTypes = operatorGroupService.listPaymentTypesWithAuthorize(operatorGroup);
		// The base rule: transactions that are authorized, or that this operator performed or
		// received, are always visible.
		BooleanExpression expr = authorized().or(tx.by().eq(op)).or(tx.receivedBy().eq(op));

		if (!authorizationTransactionTypes.isEmpty()) {
			// Authorized by the operator, on payment types where he has authorization rights
			expr = expr.or(new BooleanBuilder()
					.and(tx.authorizationType.eq(TransactionAuthorizationType.OPERATOR))
					.and(fu.eq(op.getUser()))
					.and(tt.in(authorizationTransactionTypes)));
		}
		if (sessionData.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_VIEW)) {
			// By the operators' user authorization, if he can view authorized payments
			expr = expr.or(new BooleanBuilder()
					.and(tx.authorizationType.eq(TransactionAuthorizationType.LEVEL))
					.and(fu.eq(op.getUser())));
		}
		return expr;
	}

	@Override
	protected void applyOwned(final DBQuery<?> query, final P params) {
		// The cast assumes the params hold an OwnedTransactionQuery and throws ClassCastException
		// otherwise.
		final OwnedTransactionQuery ownedQuery = (OwnedTransactionQuery) params.getParams();

		// Account types filter
		final BooleanBuilder fromAccountFilter = new BooleanBuilder();
		final BooleanBuilder toAccountFilter = new BooleanBuilder();
		// Both side filters start empty. With no account types requested, they carry only the
		// owner condition added below.
		final Set<AccountType> accountTypes = conversionHandler.convertSet(AccountType.class, ownedQuery.getAccountTypes());
		if (CollectionHelper.isNotEmpty(accountTypes)) {
			// A transaction matches if the owner's side account has one of the requested
			// types.
			fromAccountFilter.and(fat.in(accountTypes));
			toAccountFilter.and(tat.in(accountTypes));
		}

		// Build the filter by account type and direction
		final InternalAccountOwner owner = accountHandler.locateOrCurrent(ownedQuery.getOwner(), true).getInternalAccountOwner();
		final TransferDirection direction = ownedQuery.getDirection();

		// A system owner matches on the side whose account is a SystemAccount. A user owner
		// matches on the side whose user equals it.
		if (owner instanceof SystemAccountOwner) {
			fromAccountFilter.and(fa.instanceOf(SystemAccount.class));
			toAccountFilter.and(ta.instanceOf(SystemAccount.class));
		} else if (owner instanceof User) {
			final User user = (User) owner;
			fromAccountFilter.and(fu.eq(user));
			toAccountFilter.and(tu.eq(user));
		} else {
			// Unknown type of owner
			query.where(tt.isNull());
		}

		// A null direction falls to the last branch. For example, DEBIT with types {A} keeps
		// transactions where fat is in {A} and fu equals the user, while no direction also accepts
		// the same test on tat and tu.
		if (direction == TransferDirection.CREDIT) {
			// Only credits
			query.where(toAccountFilter);
		} else if (direction == TransferDirection.DEBIT) {
			// Only debits
			query.where(fromAccountFilter);
		} else {
			// Both directions
			query.where(fromAccountFilter.or(toAccountFilter));
		}
	}

	/**
	 * Returns expressions for the authorized statuses
	 */
	protected BooleanExpression authorized() {
		return tx.authorizationStatus.in(TransactionAuthorizationStatus.NA, TransactionAuthorizationStatus.AUTHORIZED);
	}

	/**
	 * Template method to return the visiblity of the transactions on the tx table, along with the performed transactions visibility
	 */
	@Override
	protected void doApplyVisibility(final SessionData sessionData, final DBQuery<?> query, final P params) {
		// The superclass rules run first, and every clause below further narrows its result.
		super.doApplyVisibility(sessionData, query, params);

		// Apply visibility by allowed natures
		final AbstractTransactionQuery transQuery = params.getParams();
		final LocateAccountOwnerResult result;
		// Only owned searches locate an owner. Other searches use an empty result, which also
		// opens the admin overview block below.
		if (transQuery instanceof OwnedTransactionQuery) {
			final OwnedTransactionQuery ownedTransactionQuery = (OwnedTransactionQuery) transQuery;
			result = accountHandler.locateOrCurrent(ownedTransactionQuery.getOwner(), true);
		} else {
			result = LocateAccountOwnerResult.empty();
		}
		final Set<TransactionNature> visibleNatures = transactionServiceSecurity.getVisibleNatures(result.getInternalAccountOwner());
		query.where(tx.nature.in(visibleNatures));

		// This block is only for admins when no specific account owner is being queried
		if (sessionData.isAdmin() && result.isEmpty()) {
			applyAdminOverviewRestrictedNatures(sessionData, query, visibleNatures);
		}

		// Apply visibility by authorized by
		final User loggedUser = sessionData.getLoggedUser();
		if (loggedUser != null) {
			// If the user is logged, the authorization type should not be OPERATOR. For
			// those transactions authorized by operators, we add the extra filter by
			// performed by for safety
			query.where(fu.eq(loggedUser).or(tx.authorizationType.ne(TransactionAuthorizationType.OPERATOR)));

			// If the user is a member, hide from him payments initiated by
			// another user and that are not marked as visible
			if (loggedUser.isMember()) {
				// A transaction is dropped only when it is a scheduled or recurring payment, is
				// not shown to the receiver, and tu is the logged member.
				query.where(tx.nature.notIn(TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT)
						.or(tx.showToReceiver.isTrue())
						.or(tu.isNull())
						.or(tu.ne(loggedUser)));
			}
		}
	}

	/**
	 * Restricts the natures an admin can see in the overview according to his system / user view permissions
	 */
	private void applyAdminOverviewRestrictedNatures(final SessionData sessionData, final DBQuery<?> query, final Set<TransactionNature> visibleNatures) {
		// Each missing permission adds its own independent clause. Clauses set together can
		// therefore exclude a nature entirely.
		AdminProductAccessor admin = sessionData.getProducts().admin();

		final BooleanExpression first = fat.nature.eq(AccountTypeNature.SYSTEM);
		final BooleanExpression second = fat.nature.eq(AccountTypeNature.USER);
		final BooleanExpression third = tat.nature.eq(AccountTypeNature.SYSTEM);
		final BooleanExpression fourth = tat.nature.eq(AccountTypeNature.USER);

		if (visibleNatures.contains(TransactionNature.SCHEDULED_PAYMENT) && !admin.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW)) {
			// Without the system view permission, scheduled and recurring payments stay visible
			// only when either side's account type has USER nature.
			query.where(tx.nature.notIn(TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT).or(second.or(fourth)));
		}

		if (visibleNatures.contains(TransactionNature.SCHEDULED_PAYMENT) && !admin.hasPermission(Permission.USER_SCHEDULED_PAYMENTS_VIEW)) {
			// Without the user view permission, they stay visible only when either side has SYSTEM
			// nature. If both permissions are missing, only transfers between a system and a user
			// account remain.
			query.where(tx.nature.notIn(TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT).or(first).or(third));
		}

		if (visibleNatures.contains(TransactionNature.PAYMENT_REQUEST) && !admin.hasPermission(Permission.USER_PAYMENT_REQUESTS_VIEW)) {
			// Payment requests stay visible only when either side's account type has SYSTEM
			// nature.
			query.where(tx.nature.ne(TransactionNature.PAYMENT_REQUEST).or(first).or(third));
		}

		if (visibleNatures.contains(TransactionNature.EXTERNAL_PAYMENT) && !admin.hasPermission(Permission.USER_EXTERNAL_PAYMENTS_VIEW)) {
			// External payments stay visible only from SYSTEM-nature accounts. The next clause
			// allows only USER ones, so lacking both permissions hides every external payment.
			query.where(tx.nature.ne(TransactionNature.EXTERNAL_PAYMENT).or(first));
		}

		if (visibleNatures.contains(TransactionNature.EXTERNAL_PAYMENT) && !admin.hasPermission(Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW)) {
			query.where(tx.nature.ne(TransactionNature.EXTERNAL_PAYMENT).or(second));
		}

	}
}
