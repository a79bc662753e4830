/*
 * Runs the approval workflow for payments that need authorization before they complete. A payment
 * moves through an operator stage and an ordered list of amount-bounded levels, or it is negated
 * by cancel, deny or expire. The public entry points validate the DTO and check the confirmation
 * password, then hand off to doAuthorize or doNegateAuthorization. Those record a
 * TransactionAuthorization, update the payment's next level, type and status, return any amount
 * reservation, run the registered handlers, reindex the payment for search and send notifications.
 * Each of these changes is wrapped between an extension point fireValidated call and a fireSaved
 * call.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QAuthorizationLevel;
import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransactionAuthorization;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionAuthorization;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroupPaymentType;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.search.TransactionSearchHandler;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.notifications.AccountNotificationsHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.authorizations.TransactionAuthorizationDTO;
import org.alnovel.model.banking.transactions.ManageTransactionAuthorizationConfirmationField;
import org.alnovel.model.banking.transactions.PaymentAuthorizationLevelData;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.system.extensionpoints.AuthorizationExtensionPointEvent;
import org.alnovel.model.utils.PushNotificationEventType;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TransactionAuthorizationServiceImpl extends BaseServiceImpl implements TransactionAuthorizationServiceLocal {

	@Autowired
	private AccountServiceLocal accountService;
	@Autowired
	private PasswordHandler passwordHandler;
	@Autowired
	private ExtensionPointServiceLocal extensionPointService;
	/**
	 * Handlers are keyed by action and exact payment class; registerHandler fills this map and
	 * runHandlers reads it, walking up the class chain.
	 */
	private Map<Pair<AuthorizationAction, Class<Transaction>>, List<Consumer<Transaction>>> actionHandlers = new HashMap<>();
	@Autowired
	private PushNotificationHandler pushNotificationHandler;
	@Autowired
	private TransactionSearchHandler transactionSearchHandler;

	/**
	 * Comments are optional here. The password is checked against the authorize confirmation
	 * field, and the payment must still be pending. The result is built from the level that comes
	 * next after this authorization.
	 */
	public PaymentAuthorizationLevelData authorize(final TransactionAuthorizationDTO dto) {
		validate(dto, false);
		final BasePayment payment = conversionHandler.convert(BasePayment.class, dto.getTransaction());
		passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(),
				ManageTransactionAuthorizationConfirmationField.confirmation(dto.getTransaction(), AuthorizationAction.AUTHORIZED));

		if (!payment.isPendingAuthorization()) {
			throw new IllegalActionException();
		}

		// An admin may not authorize the same payment more than once
		final User loggedUser = getLoggedUser();
		// Only admins are checked for a repeat authorization. authorize appends each new
		// authorization to payment.getAuthorizations(), so an earlier one by the same admin shows
		// up here.
		if (loggedUser != null && loggedUser.isAdmin() && CollectionHelper.isNotEmpty(payment.getAuthorizations())) {
			for (final TransactionAuthorization auth : payment.getAuthorizations()) {
				if (loggedUser.equals(auth.getBy())) {
					// The logged admin already authorized the payment
					throw new IllegalActionException();
				}
			}
		}

		// notify is true so that whoever must act on the following level is told.
		doAuthorize(payment, dto.getComments(), true);
		return conversionHandler.convert(PaymentAuthorizationLevelData.class, payment.getNextAuthorizationLevel());
	}

	/**
	 * Lets the logged user satisfy the pending level at once when they are entitled to it. Admins
	 * need a manage authorization role listed on the level. Other users qualify as payer, receiver
	 * or broker of the payer, each needing both the level flag and the matching permission.
	 */
	@Override
	public void authorizeFirstLevelIfNeeded(final BasePayment payment) throws FrameworkException {
		// Do nothing if there's no next authorization level
		final AuthorizationLevel nextLevel = payment.getNextAuthorizationLevel();
		if (nextLevel == null) {
			return;
		}
		boolean mayAuthorize;
		final SessionData sessionData = getSessionData();
		if (sessionData.isAdmin()) {
			mayAuthorize = hasAuthorizationRoles(nextLevel, true);
		} else {
			final User user = sessionData.getLoggedUser();
			// Without a logged user nobody can authorize, so the payment stays pending.
			if (user == null) {
				return;
			}
			final boolean isPayer = user.equals(payment.getFromUser()) && nextLevel.isPayer()
					&& sessionData.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE);
			final boolean isReceiver = user.equals(payment.getToUser()) && nextLevel.isReceiver()
					&& sessionData.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE);
			final boolean isBroker = sessionData.isBrokerOf(payment.getFromUser()) && nextLevel.isBroker()
					&& sessionData.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_AUTHORIZE);
			mayAuthorize = isPayer || isReceiver || isBroker;
		}
		if (mayAuthorize) {
			//if the user may authorize, perform the authorization, without notifying the pending authorization
			doAuthorize(payment, null, false);
		}
	}

	@Override
	public void cancel(final BasePayment payment, final String comments) {
		doNegateAuthorization(TransactionAuthorizationStatus.AUTHORIZATION_CANCELED, payment, comments);
	}

	/**
	 * Comments are optional for cancellation, unlike deny.
	 */
	public void cancel(final TransactionAuthorizationDTO dto) {
		validate(dto, false);
		passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(),
				ManageTransactionAuthorizationConfirmationField.confirmation(dto.getTransaction(), AuthorizationAction.CANCELED));
		cancel(conversionHandler.convert(BasePayment.class, dto.getTransaction()), dto.getComments());
	}

	@Override
	public int cancelAll(final UserAccount account) throws FrameworkException {
		if (account.isTransient()) {
			return 0;
		}
		final QBasePayment payment = QBasePayment.basePayment;
		return (int) processBatch(from(payment).where(payment.authorizationStatus.eq(TransactionAuthorizationStatus.PENDING_AUTHORIZATION)
				.and(payment.from().eq(account).or(payment.to().eq(account)))).iterate(payment), p -> cancel(p, null));
	}

	/**
	 * Passing true to validate makes comments required when denying.
	 */
	public void deny(final TransactionAuthorizationDTO dto) {
		validate(dto, true);
		passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(),
				ManageTransactionAuthorizationConfirmationField.confirmation(dto.getTransaction(), AuthorizationAction.DENIED));
		final BasePayment payment = conversionHandler.convert(BasePayment.class, dto.getTransaction());
		doNegateAuthorization(TransactionAuthorizationStatus.AUTHORIZATION_DENIED, payment, dto.getComments());
	}

	@Override
	public void expire(final BasePayment payment) {
		doNegateAuthorization(TransactionAuthorizationStatus.AUTHORIZATION_EXPIRED, payment, null);
	}

	@Override
	public Pair<TransactionAuthorizationType, AuthorizationLevel> initialAuthorization(final PaymentTransferType type, final BigDecimal amount) {
		final SessionData sessionData = getSessionData();

		if (sessionData.isRestrictedOperator()) {
			final OperatorGroupPaymentType paymentType = sessionData.getLoggedOperator().getGroup().getPaymentType(type);
			if (paymentType != null && paymentType.isRequiresAuthorization() == true) {
				return Pair.create(TransactionAuthorizationType.OPERATOR, null);
			}
		}
		final List<AuthorizationLevel> levels = type.getAuthorizationLevels();
		if (type.isRequiresAuthorization() && !CollectionHelper.isEmpty(levels)) {
			final AuthorizationLevel level = levels.stream()
					.filter(l -> applyLevel(l, amount))
					.findFirst().orElse(null);
			return level == null ? null : Pair.create(TransactionAuthorizationType.LEVEL, level);
		} else {
			return null;
		}
	}

	@Override
	public List<AccountType> listAccountTypes(final InternalAccountOwner accountOwner) {
		final List<AccountType> ownerTypes = new ArrayList<>();
		for (final Account account : accountService.<Account> list(accountOwner)) {
			ownerTypes.add(account.getType());
		}
		// An owner with no accounts gets an empty list without the level query being run.
		if (ownerTypes.isEmpty()) {
			return ownerTypes;
		}
		// The owner authorizes, as payer, payments from its accounts and, as receiver, payments to
		// them, on the levels of payment types which require authorization
		final QAuthorizationLevel l = QAuthorizationLevel.authorizationLevel;
		final QPaymentTransferType pt = QPaymentTransferType.paymentTransferType;
		final List<AuthorizationLevel> levels = from(l).join(l.transferType(), pt)
				.where(pt.requiresAuthorization.isTrue(), l.payer.isTrue().or(l.receiver.isTrue()))
				.list(l);
		final Set<AccountType> result = new HashSet<>();
		for (final AuthorizationLevel level : levels) {
			final PaymentTransferType type = level.getTransferType();
			if (level.isPayer()) {
				result.add(type.getFrom());
			}
			if (level.isReceiver()) {
				result.add(type.getTo());
			}
		}
		// retainAll keeps the owner's order and duplicates, dropping types that match no
		// payer-from or receiver-to type.
		ownerTypes.retainAll(result);
		return ownerTypes;
	}

	@Override
	public void notifyPendingAuthorization(final BasePayment payment) {
		final TransactionAuthorizationType type = payment.getAuthorizationType();
		if (type == null) {
			return;
		}
		switch (type) {
			case OPERATOR:
				// Find the operator who performed the payment
				final Operator by = getByOperator(payment);
				notificationHandler.user(by).account().operatorPaymentAwaitingAuthorization(payment, payment.getCurrencyAmount(), by,
						payment.getTransactionNumber());
				break;
			case LEVEL:
				final AuthorizationLevel level = payment.getNextAuthorizationLevel();
				final User channelSource = payment.getFromUser();
				final User channelTarget = payment.getToUser();
				if (level.isReceiver() && channelTarget != null) {
					if (productsHandler.getAccessor(channelTarget).product().hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
						notificationHandler.user(channelTarget).account().paymentAwaitingAuthorization(payment, payment.getCurrencyAmount(), payment.getFromOwner(),
								payment.getTransactionNumber());
					}
				}
				if (level.isBroker() && channelSource != null) {
					// getBrokers is cast through a raw Set to iterate it as users.
					for (final User broker : (Set<User>) (Set) channelSource.getBrokers()) {
						if (productsHandler.getAccessor(broker).product().hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
							notificationHandler.user(broker).account().paymentAwaitingAuthorization(payment, payment.getCurrencyAmount(), payment.getFromOwner(),
									payment.getTransactionNumber());
						}
					}
				}
				if (level.isPayer() && channelSource != null) {
					if (productsHandler.getAccessor(channelSource).product().hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
						notificationHandler.user(channelSource).account().paymentAwaitingAuthorization(payment, payment.getCurrencyAmount(), payment.getFromOwner(),
								payment.getTransactionNumber());
					}
				}
				notificationHandler.admin().paymentAwaitingAuthorization(payment);

			default:
		}
	}

	@Override
	public <T extends BasePayment> void registerHandler(final AuthorizationAction action, final Class<T> type, final Consumer<T> handler) {
		final Pair<AuthorizationAction, Class<T>> t = Pair.create(action, type);
		final List<Consumer<T>> handlers = actionHandlers.computeIfAbsent((Pair) t, k -> new ArrayList<>());
		handlers.add(handler);
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// Maps authorization rows to a network through the transaction's type, its source account
		// type and that type's currency.
		registry.register(QTransactionAuthorization.transactionAuthorization.transaction().type().from().currency().network());
	}

	/**
	 * Both bounds are inclusive, and a null range or null bound means unbounded. With min 100 and
	 * max 500, both 100 and 500 pass but 500.01 fails; compareTo ignores scale, so 100.00 counts
	 * as 100.
	 */
	private boolean applyLevel(final AuthorizationLevel level, final BigDecimal amount) {
		final DecimalRange levelRange = level.getAmountRange();
		if (levelRange != null) {
			if ((levelRange.getMax() != null && levelRange.getMax().compareTo(amount) < 0) || (levelRange.getMin() != null && levelRange.getMin().compareTo(amount) > 0)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Records the action with the logged user and the current time. It is persisted and also
	 * appended to the payment's in-memory list, which authorize reads when checking for a repeat
	 * admin authorization.
	 */
	private TransactionAuthorization createAuthorization(final BasePayment payment, final AuthorizationAction action, final TransactionAuthorizationType type,
			final AuthorizationLevel level, final String comments) {
		final TransactionAuthorization auth = new TransactionAuthorization();
		auth.setTransaction(payment);
		auth.setType(type);
		auth.setLevel(level);
		auth.setBy(getLoggedBasicUser());
		auth.setDate(DateHelper.now());
		auth.setAction(action);
		auth.setComments(comments);
		persist(auth);
		payment.getAuthorizations().add(auth);
		return auth;
	}

	/**
	 * The current and following levels are read before anything changes. fireValidated runs before
	 * any write so an extension can reject the step. For example, with type OPERATOR and levels L1
	 * and L2 both fitting the amount, the first call records a null level, sets next to L1 and
	 * switches the type to LEVEL. The next call records L1 and sets L2, and the call after that is
	 * the last one.
	 */
	private void doAuthorize(final BasePayment payment, final String comments, final boolean notify) {
		final TransactionAuthorizationType type = payment.getAuthorizationType();
		final AuthorizationLevel currentLevel = payment.getNextAuthorizationLevel();
		// This must come before setNextAuthorizationLevel, because it searches from the payment's
		// current next level.
		final AuthorizationLevel nextLevel = getSecondNextAuthorizationLevel(payment);
		final boolean lastLevel = nextLevel == null;

		ExtensionPointAccessor ext = newExtensionPointAccessor(AuthorizationExtensionPointEvent.AUTHORIZE, payment, comments);
		ext = ext.attribute("nextLevel", nextLevel);
		ext.fireValidated();

		// Set the current authorization as done
		createAuthorization(payment, AuthorizationAction.AUTHORIZED, type, currentLevel, comments);

		// Update the current level
		payment.setNextAuthorizationLevel(nextLevel);
		// Reindexed right after the level change so the search reflects the new pending level.
		transactionSearchHandler.index(payment);

		// No further level applies, so the payment becomes fully authorized and its reservation is
		// released.
		if (lastLevel) {
			// There's no more authorization level: fully authorize the payment
			payment.setAuthorizationType(null);

			// Return any existing amount reservation
			returnReservation(payment);

			// Now the payment is authorized
			payment.setAuthorizationStatus(TransactionAuthorizationStatus.AUTHORIZED);
			runHandlers(AuthorizationAction.AUTHORIZED, payment);

			final BasicUser by = payment.getPerformer();
			if (by != null) {
				// Also send the payment succeeded notification
				switch (type) {
					case OPERATOR:
						final Operator byOperator = getByOperator(payment);
						// Inform the operator who performed the payment that it was finally approved
						notificationHandler.user(byOperator).account().operatorAuthorizedPaymentSucceeded(payment, byOperator, payment.getCurrencyAmount(), getLoggedBasicUser(),
								payment.getTransactionNumber());
						break;
					case LEVEL:
						// Send the notification to the performing user
						notificationHandler.user(by).account().authorizedPaymentSucceeded(payment, payment.getCurrencyAmount(), payment.getToOwner(), payment.getTransactionNumber());
						break;
					default:
						break;
				}
			}
			sendPaymentAuthorizationPushNotification(payment);
		} else {
			// Once the operator stage is done, the payment continues under level authorization.
			if (payment.getAuthorizationType() != TransactionAuthorizationType.LEVEL) {
				payment.setAuthorizationType(TransactionAuthorizationType.LEVEL);
			}

			// There are other authorization levels: notify
			if (notify) {
				notifyPendingAuthorization(payment);
			}

			// Compares the type captured before the switch to LEVEL, so this only fires when the
			// operator stage was just approved.
			if (type == TransactionAuthorizationType.OPERATOR) {
				// Send a notification to the operator who performed, but not its controlling users
				final Operator byOperator = getByOperator(payment);
				notificationHandler.user(byOperator).account().operatorAuthorizedPaymentApprovedStillPending(payment, byOperator, payment.getCurrencyAmount(), getLoggedBasicUser(),
						payment.getTransactionNumber());
			}
		}
		// fireSaved comes last, after the records, state changes and notifications are done.
		ext.fireSaved();
	}

	/**
	 * Only a payment still pending can be negated, and any status other than canceled, denied or
	 * expired is rejected before any change. The negation is recorded against the level pending at
	 * that moment. Then the next level and type are cleared, so the payment leaves the
	 * authorization flow.
	 */
	private void doNegateAuthorization(final TransactionAuthorizationStatus status, final BasePayment payment, final String comments) {
		if (!payment.isPendingAuthorization()) {
			throw new IllegalActionException();
		}
		AuthorizationExtensionPointEvent extEvent = null;
		AuthorizationAction action = null;
		switch (status) {
			case AUTHORIZATION_CANCELED:
				extEvent = AuthorizationExtensionPointEvent.CANCEL;
				action = AuthorizationAction.CANCELED;
				break;
			case AUTHORIZATION_DENIED:
				extEvent = AuthorizationExtensionPointEvent.DENY;
				action = AuthorizationAction.DENIED;
				break;
			case AUTHORIZATION_EXPIRED:
				extEvent = AuthorizationExtensionPointEvent.EXPIRE;
				action = AuthorizationAction.EXPIRED;
				break;
			default:
				throw new IllegalActionException();
		}

		ExtensionPointAccessor ext = newExtensionPointAccessor(extEvent, payment, comments);
		ext.fireValidated();

		// Captured before the type is cleared below, and used to choose which notifications to
		// send.
		final TransactionAuthorizationType type = payment.getAuthorizationType();
		// Create an authorization stating that the payment has been canceled, denied or expired
		createAuthorization(payment, action, type, payment.getNextAuthorizationLevel(), comments);

		// The reserved amount must return
		returnReservation(payment);

		// The payment is canceled, denied or expired
		payment.setAuthorizationStatus(status);
		// Clearing the level and type after the record was created keeps the level stored on that
		// record.
		payment.setNextAuthorizationLevel(null);
		payment.setAuthorizationType(null);
		runHandlers(action, payment);

		// Send a notification to the performing user
		if (payment.isFromUser()) {
			switch (type) {
				case OPERATOR:
					final Operator by = getByOperator(payment);
					final AccountNotificationsHandler notificationsHandler = notificationHandler.user(by).account();
					switch (status) {
						case AUTHORIZATION_CANCELED:
							notificationsHandler.operatorAuthorizedPaymentCanceled(payment, by, payment.getCurrencyAmount(), getLoggedBasicUser(),
									payment.getTransactionNumber());
							break;
						case AUTHORIZATION_DENIED:
							notificationsHandler.operatorAuthorizedPaymentDenied(payment, by, payment.getCurrencyAmount(), getLoggedBasicUser(),
									payment.getTransactionNumber());
							break;
						case AUTHORIZATION_EXPIRED:
							notificationsHandler.operatorAuthorizedPaymentExpired(payment, by, payment.getCurrencyAmount(), payment.getTransactionNumber());
							break;
						default:
							// Other statuses are not supported
							break;
					}
					break;
				case LEVEL:
					final User loggedUser = getLoggedUser();
					final BasicUser performedBy = payment.getPerformer();
					final AccountNotificationsHandler basePaymentHandler = notificationHandler.user(performedBy).account();
					switch (status) {
						case AUTHORIZATION_CANCELED:
							// Only notify the cancellation when it wasn't made by the performer itself
							if (performedBy != null && !performedBy.getUser().equals(loggedUser)) {
								basePaymentHandler.authorizedPaymentCanceled(payment, payment.getCurrencyAmount(), loggedUser, payment.getTransactionNumber());
							}
							break;
						case AUTHORIZATION_DENIED:
							basePaymentHandler.authorizedPaymentDenied(payment, payment.getCurrencyAmount(), getLoggedUser(), payment.getTransactionNumber());
							break;
						case AUTHORIZATION_EXPIRED:
							basePaymentHandler.authorizedPaymentExpired(payment, payment.getCurrencyAmount(), payment.getTransactionNumber());
							break;
						default:
							// Other statuses are not supported
							break;
					}
					break;
				default:
					break;
			}
		}
		// Push, reindex and fireSaved follow the state changes, so they all see the negated
		// payment.
		sendPaymentAuthorizationPushNotification(payment);
		transactionSearchHandler.index(payment);
		ext.fireSaved();
	}

	/**
	 * An OPERATOR authorization type implies the payment was performed by an operator. Any other
	 * performer is reported as an inconsistent state rather than returned as null.
	 */
	private Operator getByOperator(final BasePayment payment) {
		final Operator by = ObjectHelper.ifType(payment.getBy(), Operator.class);
		if (by == null) {
			throw new IllegalStateException(String.format("A payment has authorization type = %s, but not performed by operator, but by %s",
					TransactionAuthorizationType.OPERATOR, payment.getBy()));
		}
		return by;
	}

	/**
	 * Under LEVEL the search starts after the current next level; otherwise, in the operator stage
	 * or with no type, it starts at the first level. For example, with levels L1 (0 to 100), L2 (0
	 * to 1000) and L3 (min 500) and an amount of 200, current L1 searches L2 and L3 and gives L2.
	 * Current L2 searches only L3, which fails at 200, so null is returned.
	 */
	private AuthorizationLevel getSecondNextAuthorizationLevel(final BasePayment payment) {
		final PaymentTransferType type = (PaymentTransferType) payment.getType();
		final List<AuthorizationLevel> levels = type.getAuthorizationLevels();
		if (type.isRequiresAuthorization() && !CollectionHelper.isEmpty(levels)) {
			int i = 0;
			if (payment.getAuthorizationType() == TransactionAuthorizationType.LEVEL) {
				i = levels.indexOf(payment.getNextAuthorizationLevel());
				// If the current level is not in the list, or is the last one, there is nothing
				// after it.
				if (i < 0 || i == levels.size() - 1) {
					return null;
				}
				i++;
			}
			return levels.subList(i, levels.size()).stream()
					.filter(l -> applyLevel(l, payment.getAmount()))
					.findFirst().orElse(null);
		} else {
			return null;
		}
	}

	/**
	 * Gathers the admin product's authorization roles flagged for manage or view. Returns true if
	 * the level lists any of them, and always false for non-admins.
	 */
	private boolean hasAuthorizationRoles(final AuthorizationLevel level, final boolean manage) {
		if (isAdmin()) {
			final QAdminProductAuthorizationRole r = QAdminProductAuthorizationRole.adminProductAuthorizationRole;
			final Set adminAuthorizationRoles = getProducts().admin().getAuthorizationRoles().keysSet(manage ? r.manage : r.view);
			return CollectionHelper.containsAny(level.getRoles(), adminAuthorizationRoles);
		} else {
			return false;
		}
	}

	/**
	 * The accessor is filtered by the payment's type. currentLevel is read when it is created, so
	 * for doAuthorize it is the level being authorized, before the payment moves on.
	 */
	private ExtensionPointAccessor newExtensionPointAccessor(final AuthorizationExtensionPointEvent extEvent, final BasePayment payment, final String comments) {
		return extensionPointService.newAccessor(extEvent, new ExtensionPointFilter(payment.getType())).attribute("transaction", payment)
				.attribute("currentLevel", payment.getNextAuthorizationLevel()).attribute("comment", comments);
	}

	/**
	 * Releases the reservation only if one exists, so payments without one pass through.
	 */
	private void returnReservation(final BasePayment payment) {
		if (accountService.getAmountReservationForAuthorization(payment) != null) {
			accountService.dereserveAmountForAuthorization(payment);
		}
	}

	/**
	 * Walks from the payment's class up through its superclasses and runs the first list found.
	 * Handlers registered for a superclass therefore don't run when a subclass has its own, and
	 * with none registered nothing runs.
	 */
	private void runHandlers(final AuthorizationAction action, final Transaction transaction) {
		List<Consumer<Transaction>> handlers = null;
		Class<?> clazz = transaction.getClass();
		while (handlers == null && clazz != null) {
			handlers = actionHandlers.get(Pair.create(action, clazz));
			clazz = clazz.getSuperclass();
		}
		if (handlers != null) {
			handlers.forEach(h -> h.accept(transaction));
		}
	}

	private void sendPaymentAuthorizationPushNotification(final BasePayment p) {
		// The received side is notified when the payment is received; otherwise the one who
		// performed it is.
		final BasicUser user = (p.isReceived()) ? p.getToUser() : p.getBy();
		if (user != null)
			pushNotificationHandler.publish(PushNotificationEventContext.user(PushNotificationEventType.PAYMENT_AUTHORIZATION, user.getId()), SimpleEntity.id(p.getNetwork()), () -> {
				final BasePayment pay = find(BasePayment.class, p.getId());
				return conversionHandler.convert(TransactionVO.class, pay);
			});
	}

	/**
	 * Comments may be up to 10000 characters and are required only when the caller asks, which
	 * deny does.
	 */
	private void validate(final TransactionAuthorizationDTO dto, final boolean required) {
		final Validator val = new Validator();
		final Property commentsProp = val.property(TransactionAuthorizationDTO.COMMENTS, BankingKeys.Authorizations.COMMENTS).maxLength(10000);
		if (required) {
			commentsProp.required();
		}

		validate(val, dto, "transactionAuthorizationDTO");
	}
}
