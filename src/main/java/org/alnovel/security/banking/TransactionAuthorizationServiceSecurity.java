/*
 * Decides which authorization actions (authorize, deny, cancel) the current session may take on a
 * pending payment, and passes authorize, cancel and deny calls to the local service only when the
 * requested action is among them. getPossibleActions holds every rule. It sets an authorize flag
 * and a cancel flag by branching on system or member origin and on the authorization type, then
 * clears authorize for an admin who already authorized the payment. Cancel is offered only after a
 * payment check passes. hasViewPermission resolves an account owner and checks view permissions by
 * the session's relation to it, and visibility of a single authorization follows the visibility of
 * its transaction.
 */
package org.alnovel.security.banking;

import com.querydsl.core.types.Path;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransactionAuthorization;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.OperatorGroupPaymentType;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.banking.TransactionAuthorizationServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.authorizations.TransactionAuthorizationDTO;
import org.alnovel.model.banking.transactions.PaymentAuthorizationLevelData;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.TransactionAuthorizationService;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class TransactionAuthorizationServiceSecurity extends BaseServiceSecurity implements TransactionAuthorizationService {

    @Autowired
    private TransactionAuthorizationServiceLocal transactionAuthorizationService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private OperatorGroupServiceLocal operatorGroupService;

    /**
     * The permission check runs before the local call, so the payment is never authorized unless
     * getPossibleActions currently contains AUTHORIZED; a failed check throws
     * PermissionDeniedException.
     */
    @Override
    public PaymentAuthorizationLevelData authorize(TransactionAuthorizationDTO dto) {
        checkAction(dto, AuthorizationAction.AUTHORIZED);
        return transactionAuthorizationService.authorize(dto);
    }

    @Override
    public void cancel(TransactionAuthorizationDTO dto) {
        // Cancel rights come from the separate canCancel flag, so a session may be able to cancel
        // a payment it cannot authorize.
        checkAction(dto, AuthorizationAction.CANCELED);
        transactionAuthorizationService.cancel(dto);
    }

    @Override
    public void deny(TransactionAuthorizationDTO dto) {
        // DENIED is always added together with AUTHORIZED, so exactly those who may authorize may
        // also deny.
        checkAction(dto, AuthorizationAction.DENIED);
        transactionAuthorizationService.deny(dto);
    }

    /**
     * Returns an empty set for payments that are not pending authorization, because both flags
     * start false and the rule branches only run while authorization is pending.
     */
    public Set<AuthorizationAction> getPossibleActions(BasePayment transaction) {
        boolean canAuthorize = false;
        boolean canCancel = false;
        SessionData sessionData = getSessionData();
        BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();
        // loggedUser stays null when the session has no logged basic user; the operator, level and
        // admin-repeat checks test it before use.
        User loggedUser = loggedBasicUser == null ? null : loggedBasicUser.getUser();
        if (transaction.isPendingAuthorization()) {

            // Determine some common flags for authorization
            Account fromAccount = accountService.load(transaction.getFromOwner(), transaction.getType().getFrom());
            boolean managesFromUser = sessionData.manages(transaction.getFromUser());
            // Only the next pending level matters: its roles, and its broker, payer and receiver
            // flags, decide who may act now.
            AuthorizationLevel level = transaction.getNextAuthorizationLevel();

            // Check if an admin can authorize this transaction
            boolean adminAuthorizingWithRequiredRole = false;
            if (sessionData.isAdmin()) {
                // Collects the authorization roles that the admin product grants with the manage
                // flag. Any overlap with the level's roles qualifies; for example admin roles {A,
                // B} and level roles {B} give true.
                Set<AuthorizationRole> authorizationRoles = sessionData.getProducts().admin().getAuthorizationRoles()
                        .keysSet((Path) QAdminProductAuthorizationRole.adminProductAuthorizationRole.manage);
                adminAuthorizingWithRequiredRole = CollectionHelper.containsAny(authorizationRoles, level.getRoles());
            }

            if (transaction.isFromSystem()) {
                // System transactions
                if (transaction.isToSystem()) {
                    // In a system-to-system payment, both flags stay false unless the session has
                    // access to the paying system account.
                    if (accountService.hasAccess(fromAccount)) {
                        canAuthorize = adminAuthorizingWithRequiredRole && sessionData.hasPermission(Permission.ADMIN_AUTHORIZATIONS_MANAGE);
                        canCancel = sessionData.hasPermission(Permission.SYSTEM_AUTHORIZED_PAYMENTS_CANCEL);
                    }
                } else {
                    // System to member
                    canAuthorize =
                    // Admin can authorize at the appropriate level
                    (adminAuthorizingWithRequiredRole && sessionData.hasPermission(Permission.ADMIN_AUTHORIZATIONS_MANAGE)
                    // The receiver can also authorize at his level
                            || level.isReceiver() && loggedUser.equals(transaction.getToUser()) && sessionData
                                    .hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE));

                    // System payments can be canceled by authorized admins
                    canCancel = sessionData.hasPermission(Permission.SYSTEM_AUTHORIZED_PAYMENTS_CANCEL);
                }
            } else {
                // Member transactions
                User fromUser = transaction.getFromUser();
                User toUser = transaction.getToUser();
                switch (transaction.getAuthorizationType()) {
                    // Operator authorization: only a logged user equal to the from owner
                    // qualifies. Unrestricted sessions always may; restricted operators depend on
                    // their group's setting for this transfer type.
                    case OPERATOR:
                        if (loggedUser != null && loggedUser.equals(transaction.getFromOwner())) {
                            if (sessionData.isRestrictedOperator()) {
                                Operator operator = sessionData.getLoggedOperator();
                                // ogpt is null when the operator's group has no entry for this
                                // transfer type, which denies authorization.
                                OperatorGroupPaymentType ogpt = operator.getGroup().getPaymentType((PaymentTransferType) transaction.getType());

                                // The operator who processed the transaction can't authorize it
                                canAuthorize = !operator.equals(transaction.getBy()) && ogpt != null && ogpt.isAuthorize();
                            } else {
                                canAuthorize = true;
                            }

                        }
                        break;
                    case LEVEL:
                        // The first matching rule wins, in the order admin, broker, then payer or
                        // receiver, so a later rule cannot grant what an earlier matching rule
                        // refused.
                        boolean brokerAuthorizing = level.isBroker() && sessionData.isBrokerOf(fromUser);
                        if (adminAuthorizingWithRequiredRole && managesFromUser) {
                            // An admin with a required role who manages the payer still needs
                            // access to the payer's account.
                            canAuthorize = accountService.hasAccess(fromAccount);
                        } else if (brokerAuthorizing && sessionData.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
                            canAuthorize = true;
                        } else if (loggedUser != null && (level.isPayer() || level.isReceiver())
                                && sessionData.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
                            // The user must match the party of the level: at a payer-only level,
                            // the receiver gets false.
                            canAuthorize = loggedUser.equals(fromUser) && level.isPayer() || loggedUser.equals(toUser) && level.isReceiver();
                        }
                        break;
                    // Other authorization types leave canAuthorize false, but the cancel rule
                    // below still applies.
                    default:
                        // Do nothing
                        break;
                }
                // The payer or those managing the payer can cancel
                canCancel = permission(fromUser).my(Permission.MY_AUTHORIZED_PAYMENTS_CANCEL)
                        .user(Permission.USER_AUTHORIZED_PAYMENTS_CANCEL).granted();
            }
        }
        // The labelled block lets break all leave the loop at the first earlier authorization by
        // this admin. For example, with authorizations by X and Y and Y logged in, authorize is
        // cleared.
        all: {
            // An administrator cannot authorize a transaction he has already authorized
            if (canAuthorize && loggedUser != null && loggedUser.isAdmin()) {
                for (TransactionAuthorization auth : transaction.getAuthorizations()) {
                    if (loggedUser.equals(auth.getBy())) {
                        canAuthorize = false;
                        break all;
                    }
                }
            }
        }

        // EnumSet keeps the actions in enum declaration order and starts empty, so a session with
        // no rights gets an empty set rather than null.
        Set<AuthorizationAction> actions = EnumSet.noneOf(AuthorizationAction.class);
        if (canAuthorize) {
            actions.add(AuthorizationAction.AUTHORIZED);
            actions.add(AuthorizationAction.DENIED);
        }
        if (canCancel) {
            // Cancel is offered only while a payment between the same owners with the same type
            // would still pass, ignoring the session. Any AlnovelException silently drops the
            // cancel action.
            try {
                // The from owner is resolved through accountHandler and the to owner through
                // locateForPayment before the check runs.
                transactionService.checkIgnoringSessionData(
                        accountHandler.locate(transaction.getFromOwner()),
                        transactionService.locateForPayment(transaction.getToOwner()),
                        transaction.getType()
                );
                actions.add(AuthorizationAction.CANCELED);
            } catch (AlnovelException e) {
                // The payment cannot be performed, so canceling is not offered
            }
        }
        return actions;
    }

    /**
     * True when locateForView resolves the owner and the session passes the view rules for it.
     */
    public boolean hasViewPermission(InternalAccountOwner owner) {
        return locateForView(owner) != null;
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // An authorization is visible exactly when TransactionServiceSecurity deems its
        // transaction accessible.
        return new BaseEntityCheck<TransactionAuthorization>(TransactionAuthorization.class) {
            @Override
            public boolean isVisible(SessionData sessionData, TransactionAuthorization entity) {
                return transactionServiceSecurity.isAccessible(entity.getTransaction());
            }
        };
    }

    /**
     * The possible actions are recomputed against the current state of the transaction, so
     * authorize, cancel and deny share the rules in getPossibleActions.
     */
    private void checkAction(TransactionAuthorizationDTO dto, AuthorizationAction action) {
        BasePayment transaction = getTransaction(dto);
        if (!getPossibleActions(transaction).contains(action)) {
            throw new PermissionDeniedException();
        }
    }

    private BasePayment getTransaction(TransactionAuthorizationDTO dto) {
        // Turns the transaction reference in the DTO into the payment entity through
        // conversionHandler.
        return conversionHandler.convert(BasePayment.class, dto.getTransaction());
    }

    /**
     * Returns the located owner when the session may view its authorizations, otherwise null. For
     * a user owner, the first matching relation (admin of, broker of, or the user themself)
     * decides, and any other session is refused.
     */
    private LocateAccountOwnerResult locateForView(InternalAccountOwner owner) {
        LocateAccountOwnerResult result = accountHandler.locate(owner);
        boolean hasPermission = false;
        if (result.getInternalAccountOwner() == null) {
            // No specific owner
            hasPermission = hasPermission(new Permission[] {
                    Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW, Permission.ADMIN_AUTHORIZATIONS_VIEW });
        } else if (result.isSystem()) {
            hasPermission = hasPermission(Permission.ADMIN_AUTHORIZATIONS_VIEW);
        } else if (result.isUser()) {
            SessionData sessionData = getSessionData();
            User user = result.getUser();
            if (sessionData.isAdminOf(user)) {
                hasPermission = sessionData.hasPermission(Permission.ADMIN_AUTHORIZATIONS_VIEW);
            } else if (sessionData.isBrokerOf(user)) {
                hasPermission = sessionData.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW);
            } else if (user.equals(sessionData.getLoggedUser())) {
                // A restricted operator viewing its own user passes if its group has a payment
                // type needing authorization or can authorize a payment.
                if (sessionData.isRestrictedOperator()) {
                    OperatorGroup group = sessionData.getLoggedOperator().getGroup();
                    hasPermission = operatorGroupService.anyRequiresAuthorization(group) || operatorGroupService.canAuthorizeAnyPayment(group);
                } else {
                    // Other sessions pass with the MY_ view permission, or with
                    // MY_OPERATORS_ENABLE when anyRequiresAuthorization reports true for the
                    // logged user.
                    hasPermission = sessionData.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_VIEW) ||
                            sessionData.hasPermission(Permission.MY_OPERATORS_ENABLE) &&
                            operatorGroupService.anyRequiresAuthorization(sessionData.getLoggedUser());
                }
            }
        }
        return hasPermission ? result : null;
    }
}
