/*
 * Guards the payment request service: each operation first checks the logged session's permissions
 * on the request, or on the payee, payer and transfer type, then delegates to
 * PaymentRequestServiceLocal, throwing PermissionDeniedException when a check fails. Accept, deny,
 * reschedule and the accept preview share canAcceptOrDeny, which judges the payer side of a
 * request. Cancel and expiration changes share isGrantedAsPayee, which judges the payee side.
 * Sending a request and loading its form data go through check, which validates payee, payer and
 * type together. getData narrows the action flags from the local service so that only actions
 * these checks allow stay enabled.
 */
package org.alnovel.security.banking;

import java.util.List;

import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.banking.PaymentRequestServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.transactions.AcceptPaymentRequestDTO;
import org.alnovel.model.banking.transactions.AcceptPaymentRequestPreviewVO;
import org.alnovel.model.banking.transactions.ChangePaymentRequestExpirationDateDTO;
import org.alnovel.model.banking.transactions.PaymentRequestActionDTO;
import org.alnovel.model.banking.transactions.PaymentRequestData;
import org.alnovel.model.banking.transactions.PaymentRequestVO;
import org.alnovel.model.banking.transactions.RequestPaymentData;
import org.alnovel.model.banking.transactions.RequestPaymentPayerData;
import org.alnovel.model.banking.transactions.RequestPaymentTypeData;
import org.alnovel.model.banking.transactions.SendPaymentRequestDTO;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.PaymentRequestService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The local services do the work; transactionServiceSecurity post-processes returned data, and
 * accountServiceSecurity decides account visibility inside isAccessible.
 */
@Security
public class PaymentRequestServiceSecurity extends BaseServiceSecurity implements PaymentRequestService {

    @Autowired
    private PaymentRequestServiceLocal paymentRequestService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;

    @Override
    public PaymentRequestVO accept(final AcceptPaymentRequestDTO params) throws FrameworkException {
        // Accept uses the same payer-side rule as deny and reschedule, so whoever may deny a
        // request may also accept or reschedule it.
        checkAcceptOrDeny(params);
        return paymentRequestService.accept(params);
    }

    @Override
    public void cancel(final PaymentRequestActionDTO params) throws FrameworkException {
        // The request reference is converted to the entity so that the payee-side check can
        // inspect its type and owners before the local service runs.
        final PaymentRequest paymentRequest = conversionHandler.convert(PaymentRequest.class, params.getPaymentRequest());
        if (!canCancel(paymentRequest)) {
            throw new PermissionDeniedException();
        }
        paymentRequestService.cancel(params);
    }

    @Override
    public void changeExpirationDate(final ChangePaymentRequestExpirationDateDTO params) throws FrameworkException {
        final PaymentRequest paymentRequest = conversionHandler.convert(PaymentRequest.class, params.getPaymentRequest());
        if (!canChangeExpirationDate(paymentRequest)) {
            throw new PermissionDeniedException();
        }
        paymentRequestService.changeExpirationDate(params);
    }

    @Override
    public void deny(final PaymentRequestActionDTO params) throws FrameworkException {
        checkAcceptOrDeny(params);
        paymentRequestService.deny(params);
    }

    @Override
    public PaymentRequestData getData(final Long id) throws FrameworkException {
        final PaymentRequest paymentRequest = find(PaymentRequest.class, id);
        final PaymentRequestData data = paymentRequestService.getData(id);
        // Each local flag reflects the request's state and is ANDed with a permission result, so a
        // pending request marked acceptable (true) still reports canAccept false when
        // canAcceptOrDeny is false; deny and reschedule reuse the accept result.
        final boolean canAccept = canAcceptOrDeny(paymentRequest);
        data.setCanAccept(data.isCanAccept() && canAccept);
        data.setCanDeny(data.isCanDeny() && canAccept);
        data.setCanReschedule(data.isCanReschedule() && canAccept);
        data.setCanCancel(data.isCanCancel() && canCancel(paymentRequest));
        data.setCanChangeExpirationDate(data.isCanChangeExpirationDate() && canChangeExpirationDate(paymentRequest));
        // The transaction security receives both the entity and the already narrowed data for its
        // final pass.
        return transactionServiceSecurity.postProcess(paymentRequest, data);
    }

    @Override
    public RequestPaymentData getRequestData(final InternalAccountOwner payee, final InternalAccountOwner payer, final TransferTypeVO paymentType) throws FrameworkException {
        // The type VO is converted to the entity only for the check; the original VO is what
        // reaches the local service.
        check(payee, payer, conversionHandler.convert(PaymentTransferType.class, paymentType));
        return paymentRequestService.getRequestData(payee, payer, paymentType);
    }

    @Override
    public RequestPaymentPayerData getRequestPaymentPayerData(final InternalAccountOwner payee, final InternalAccountOwner payer) throws FrameworkException {
        // With no type yet, check skips the permission value and the payer's receivable-types
        // test.
        check(payee, payer, null);
        return paymentRequestService.getRequestPaymentPayerData(payee, payer);
    }

    @Override
    public RequestPaymentTypeData getRequestPaymentTypeData(final InternalAccountOwner payee, final InternalAccountOwner payer, final TransferTypeVO transferTypeVO) throws FrameworkException {
        final PaymentTransferType tt = conversionHandler.convert(PaymentTransferType.class, transferTypeVO);
        check(payee, payer, tt);
        return paymentRequestService.getRequestPaymentTypeData(payee, payer, transferTypeVO);
    }

    /**
     * A request is visible to its creator; anyone else needs payment request transaction access to
     * either owner and, in addition, visibility of the from or the to account.
     */
    public boolean isAccessible(final PaymentRequest paymentRequest) {
        final SessionData sessionData = getSessionData();
        if (sessionData.isLoggedIn() && sessionData.getLoggedBasicUser().equals(paymentRequest.getBy())) {
            // I can access requests performed by myself
            return true;
        }
        // Either side suffices at each step, e.g. access to the payee's transactions plus
        // visibility of only the payer's account still passes.
        final boolean hasPermission = transactionService.isAccessible(paymentRequest.getFromOwner(), TransactionNature.PAYMENT_REQUEST) || transactionService.isAccessible(paymentRequest.getToOwner(), TransactionNature.PAYMENT_REQUEST);
        return hasPermission && (accountServiceSecurity.isAccessible(paymentRequest.getFrom()) || accountServiceSecurity.isAccessible(paymentRequest.getTo()));
    }

    @Override
    public AcceptPaymentRequestPreviewVO previewAccept(final PaymentRequestVO paymentRequestVO) throws FrameworkException {
        final PaymentRequest paymentRequest = conversionHandler.convert(PaymentRequest.class, paymentRequestVO);
        // The preview is held to the same payer-side rule as accept.
        if (!canAcceptOrDeny(paymentRequest)) {
            throw new PermissionDeniedException();
        }
        return paymentRequestService.previewAccept(paymentRequestVO);
    }

    @Override
    public PaymentRequestVO reschedule(final AcceptPaymentRequestDTO params) throws FrameworkException {
        checkAcceptOrDeny(params);
        return paymentRequestService.reschedule(params);
    }

    @Override
    public PaymentRequestVO send(SendPaymentRequestDTO params) throws FrameworkException {
        final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, params.getType());
        InternalAccountOwner owner = params.getOwner();
        // The owner is resolved through the account handler and written back into the DTO, so the
        // local service acts on the same owner that is checked below.
        owner = accountHandler.locateOrCurrent(owner).getInternalAccountOwner();
        params.setOwner(owner);
        // The sender is the payee and the DTO subject is the payer.
        check(owner, params.getSubject(), paymentType);
        return paymentRequestService.send(params);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // No generic entity check; the methods here do their own permission checks.
        return null;
    }

    /**
     * For a system payer, the request type's source account type must be among the admin's system
     * accounts and SYSTEM_PAYMENT_REQUESTS_ACCEPT is needed. For a user payer, the source account
     * type must be in the user accounts the products grant, unless the payer is the logged user;
     * the my/user accept permissions, evaluated for that payer, then decide.
     */
    private boolean canAcceptOrDeny(final PaymentRequest paymentRequest) {
        if (paymentRequest.isFromSystem()) {
            // It's from the system. Check from whom
            if (!getProducts().admin().getSystemAccounts().contains(paymentRequest.getType().getFrom())) {
                return false;
            } else {
                return hasPermission(Permission.SYSTEM_PAYMENT_REQUESTS_ACCEPT);
            }
        } else {
            // Payment from a user account
            final User payer = paymentRequest.getFromUser();
            // When the logged user is the payer, the accounts-access list is skipped and only the
            // my/user permission decides.
            final boolean paymentRequestToMe = payer.equals(getLoggedUser());
            if (!paymentRequestToMe && !getProducts().userManagement().getUserAccountsAccess().contains(paymentRequest.getType().getFrom())) {
                return false;
            } else {
                return permission(payer).my(Permission.MY_PAYMENT_REQUESTS_ACCEPT).user(Permission.USER_PAYMENT_REQUESTS_ACCEPT).granted();
            }
        }
    }

    /**
     * Cancel and expiration changes belong to the payee, so both use isGrantedAsPayee with their
     * own my, user and system permissions.
     */
    private boolean canCancel(final PaymentRequest paymentRequest) {
        return isGrantedAsPayee(Permission.MY_PAYMENT_REQUESTS_CANCEL, Permission.USER_PAYMENT_REQUESTS_CANCEL, Permission.SYSTEM_PAYMENT_REQUESTS_CANCEL, paymentRequest);
    }

    private boolean canChangeExpirationDate(final PaymentRequest paymentRequest) {
        return isGrantedAsPayee(Permission.MY_PAYMENT_REQUESTS_CHANGE_EXPIRATION_DATE, Permission.USER_PAYMENT_REQUESTS_CHANGE_EXPIRATION_DATE, Permission.SYSTEM_PAYMENT_REQUESTS_CHANGE_EXPIRATION_DATE, paymentRequest);
    }

    /**
     * Shared by send and the request form data methods; it throws instead of returning a result.
     */
    private void check(final InternalAccountOwner payee, final InternalAccountOwner payer, final PaymentTransferType transferType) {
        if (transferType != null && !(transferType instanceof PaymentTransferType)) {
            throw new ValidationException();
        }
        final PaymentTransferType paymentType = transferType;
        InternalAccountOwner effectivePayee = payee;
        // A null payee means the logged session's own account owner.
        if (effectivePayee == null) {
            effectivePayee = accountHandler.getAccountOwner();
        }

        // Cannot send a payment request to yourself
        if (payer != null && effectivePayee != null && payer.equals(effectivePayee)) {
            throw new PermissionDeniedException();
        }

        // The permission depends on the payee: a system payee needs the system send permission,
        // and a user payee needs the my/user permission chosen by the payer's kind, e.g. a user
        // requesting from a system account needs MY_ or USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM. A
        // given type is checked as the permission's value.
        if (effectivePayee instanceof SystemAccountOwner) {
            // system -> user
            permissionOptionalValue(Permission.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER).value(paymentType).check();
        } else if (effectivePayee != null) {
            // user -> any
            final User payeeUser = conversionHandler.convert(User.class, effectivePayee);
            permissionOptionalValue(payeeUser).my(payer instanceof SystemAccountOwner ? Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM : Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER).user(payer instanceof SystemAccountOwner ? Permission.USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM : Permission.USER_PAYMENT_REQUESTS_SEND_TO_USER).value(paymentType).check();
        }

        // The payer is checked further only when it resolves to a user: the session must relate to
        // that user and, when a type is given, the type must be among the payer's receivable
        // payment request types, or checkContains rejects it.
        final LocateAccountOwnerResult payerResult = transactionService.locateForPayment(payer);
        if (payerResult.isUser()) {
            final User payerUser = payerResult.getUser();
            checkRelatesToUser(payerUser);
            if (transferType != null) {
                // The payer must be able to receive payment requests of this type
                final List<PaymentTransferType> receivePaymentRequestTypes = productsHandler.getAccessor(payerUser).member().getReceivePaymentRequestTypes();
                PermissionHelper.checkContains(receivePaymentRequestTypes, transferType);
            }
        }
    }

    private void checkAcceptOrDeny(final PaymentRequestActionDTO params) {
        final PaymentRequest paymentRequest = conversionHandler.convert(PaymentRequest.class, params.getPaymentRequest());
        if (paymentRequest != null && !canAcceptOrDeny(paymentRequest)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Mirror of canAcceptOrDeny on the payee side, using the request type's destination account
     * type and the given my, user and system permissions.
     */
    private boolean isGrantedAsPayee(final Permission myPermission, final Permission userPermission, final Permission systemPermission, final PaymentRequest paymentRequest) {
        final SessionData sessionData = getSessionData();
        final ProductsAccessor products = sessionData.getProducts();
        if (paymentRequest.isToSystem()) {
            // It's to the system. Check to whom
            if (!products.admin().getSystemAccounts().contains(paymentRequest.getType().getTo())) {
                return false;
            } else {
                return hasPermission(systemPermission);
            }
        } else {
            // Payment to a user account
            final User payee = paymentRequest.getToUser();
            // A payee who is the logged user skips the accounts-access list, but the my/user
            // permission still decides.
            final boolean paymentRequestFromMe = payee.equals(sessionData.getLoggedUser());
            if (!paymentRequestFromMe && !products.userManagement().getUserAccountsAccess().contains(paymentRequest.getType().getTo())) {
                return false;
            } else {
                return permission(payee).my(myPermission).user(userPermission).granted();
            }
        }
    }

}
