/*
 * Manages payment requests, in which a payee (the "to" side) asks a payer (the "from" side) for a
 * payment. It covers sending a request, accepting it now or at a process date, rescheduling,
 * denying, canceling, expiring and changing the expiration date, and it builds the form data for
 * requesting. Actions on an existing request go through validateActionAndGet, which converts the
 * DTO, validates it (asking for the confirmation password when needed) and checks the status
 * before anything changes. Status changes go through
 * transactionService.setStatusAndGetExtensionPoint and end with fireSaved on the returned
 * accessor, with payer or payee notifications sent in between. Processing a payment reaches
 * processNow, which dispatches by scheduling type to the plain, scheduled or recurring payment
 * service.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QPaymentRequest;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.AcceptPaymentRequestSmsOperationConfiguration;
import org.alnovel.entities.system.DenyPaymentRequestSmsOperationConfiguration;
import org.alnovel.entities.system.PaymentPrincipalsConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.CredentialAccessor;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.search.TransactionSearchHandler;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.AcceptPaymentRequestDTO;
import org.alnovel.model.banking.transactions.AcceptPaymentRequestPreviewVO;
import org.alnovel.model.banking.transactions.BaseInternalPaymentPreviewVO;
import org.alnovel.model.banking.transactions.BasePaymentPreviewVO;
import org.alnovel.model.banking.transactions.CalculateInstallmentsDTO;
import org.alnovel.model.banking.transactions.ChangePaymentRequestExpirationDateDTO;
import org.alnovel.model.banking.transactions.InstallmentDTO;
import org.alnovel.model.banking.transactions.ManagePaymentRequestConfirmationField;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PaymentRequestAction;
import org.alnovel.model.banking.transactions.PaymentRequestActionDTO;
import org.alnovel.model.banking.transactions.PaymentRequestData;
import org.alnovel.model.banking.transactions.PaymentRequestStatus;
import org.alnovel.model.banking.transactions.PaymentRequestVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.RequestPaymentData;
import org.alnovel.model.banking.transactions.RequestPaymentPayerData;
import org.alnovel.model.banking.transactions.RequestPaymentTypeData;
import org.alnovel.model.banking.transactions.SchedulingType;
import org.alnovel.model.banking.transactions.SendPaymentRequestDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;
import org.alnovel.model.utils.TimeField;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link PaymentRequestServiceLocal}
 *
 * @see org.alnovel.impl.banking.PaymentRequestServiceLocal
 */
@Service
public class PaymentRequestServiceImpl extends BaseServiceImpl implements PaymentRequestServiceLocal {

    /**
     * QueryDSL path root for PaymentRequest, shared by the queries in cancelAll and getBySmsCode.
     */
    private static QPaymentRequest $ = QPaymentRequest.paymentRequest;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private ScheduledPaymentServiceLocal scheduledPaymentService;
    @Autowired
    private RecurringPaymentServiceLocal recurringPaymentService;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private TransactionSearchHandler transactionSearchHandler;
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    @Autowired
    private ChannelServiceLocal channelService;

    /**
     * Only an OPEN request can be accepted. The DTO's process date decides whether the payment is
     * made now or the request becomes SCHEDULED (see acceptOrReschedule).
     */
    @Override
    public PaymentRequestVO accept(AcceptPaymentRequestDTO dto) throws FrameworkException {
        PaymentRequest request = validateActionAndGet(dto, PaymentRequestAction.ACCEPT, PaymentRequestStatus.OPEN);
        return acceptOrReschedule(dto, request);
    }

    /**
     * Unlike accept and deny, cancel also allows EXPIRED requests.
     */
    @Override
    public void cancel(PaymentRequestActionDTO dto) throws FrameworkException {
        // Validate preconditions and fetch the payment request
        PaymentRequest request = validateActionAndGet(dto, PaymentRequestAction.CANCEL, PaymentRequestStatus.OPEN, PaymentRequestStatus.EXPIRED);
        // The private cancel changes the status and fires the saved event first; only then is the
        // payer (from user) notified, and a payer with no user gets no notification.
        cancel(request, dto.getComments());
        User fromUser = request.getFromUser();
        if (fromUser != null) {
            notificationHandler.user(fromUser).account().paymentRequestCanceled(
                    request,
                    request.getCurrencyAmount(),
                    request.getType(),
                    request.getToOwner(),
                    request.getTransactionNumber()
            );
        }
    }

    /**
     * Cancels every OPEN or SCHEDULED request where the account is on either the payer or the
     * payee side, with no validation and no notification. It returns the count reported by
     * processBatch, narrowed to int.
     */
    @Override
    public int cancelAll(UserAccount account) {
        if (account.isTransient()) {
            // A non-persisted account has no payment requests to cancel
            return 0;
        }
        // The from/to disjunction and the status filter are combined with AND, and each matching
        // request is passed to the private cancel with null comments.
        return (int) processBatch(
                from($).where(
                        $.from().eq(account).or($.to().eq(account)),
                        $.status.in(PaymentRequestStatus.OPEN.name(), PaymentRequestStatus.SCHEDULED.name())
                ).iterate($),
                request -> cancel(request, null)
        );
    }

    /**
     * Unlike the other actions, this one does not use validateActionAndGet. The password check is
     * called first, before the new date is validated and before the status is checked, so a wrong
     * password fails even for a request in a status that can't be changed.
     */
    @Override
    public void changeExpirationDate(ChangePaymentRequestExpirationDateDTO dto) throws FrameworkException {
        // Validate preconditions and fetch the payment request
        PaymentRequest request = conversionHandler.convert(PaymentRequest.class, dto.getPaymentRequest());
        passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(),
                ManagePaymentRequestConfirmationField.confirmation(new PaymentRequestVO(request.getId()), PaymentRequestAction.CHANGE_EXPIRATION_DATE));
        Validator validator = new Validator();
        validator.property(ChangePaymentRequestExpirationDateDTO.NEW_EXPIRATION_DATE, BankingKeys.Transactions.NEW_EXPIRATION_DATE).required().futureDate();
        validate(validator, dto, "changeExpirationDate");
        // Both OPEN and EXPIRED are allowed. For example, an EXPIRED request given a new future
        // date becomes OPEN again below.
        if (ObjectHelper.isNotOneOf(request.getStatus(), PaymentRequestStatus.OPEN, PaymentRequestStatus.EXPIRED)) {
            throw new IllegalActionException();
        }

        // Perform the modification
        request.setStatus(PaymentRequestStatus.OPEN);
        request.setExpirationDate(toDate(dto.getNewExpirationDate()));
        request.setExpirationDateComments(dto.getComments());

        // Reindexes the request so that searches reflect its new status and expiration date.
        transactionSearchHandler.index(request);

        // The payer is notified with the new date and the SMS code. The code is kept here, unlike
        // deny, expire and cancel, which clear it.
        User fromUser = request.getFromUser();
        if (fromUser != null) {
            notificationHandler.user(fromUser).account().paymentRequestExpirationDateChanged(
                    request,
                    request.getCurrencyAmount(),
                    request.getType(),
                    request.getToOwner(),
                    request.getExpirationDate(),
                    request.getSmsCode(),
                    request.getTransactionNumber()
            );
        }
        User toUser = request.getToUser();
        // The payee is notified only when it is a user other than the logged one, so a payee
        // changing its own request isn't told of its own action.
        if (toUser != null && !toUser.equals(getLoggedUser())) {
            notificationHandler.user(toUser).account().sentPaymentRequestExpirationDateChanged(
                    request,
                    request.getCurrencyAmount(),
                    request.getType(),
                    request.getFromOwner(),
                    request.getExpirationDate(),
                    request.getSmsCode(),
                    request.getTransactionNumber()
            );
        }
    }

    /**
     * Only OPEN requests can be denied. The SMS code is cleared so that getBySmsCode no longer
     * finds this request, and the payee (to user), if any, is notified before the saved event
     * fires.
     */
    @Override
    public void deny(PaymentRequestActionDTO dto) throws FrameworkException {
        // Validate preconditions and fetch the payment request
        PaymentRequest request = validateActionAndGet(dto, PaymentRequestAction.DENY, PaymentRequestStatus.OPEN);

        // Perform the deny
        ExtensionPointAccessor accessor = transactionService.setStatusAndGetExtensionPoint(request, PaymentRequestStatus.DENIED);
        request.setComments(dto.getComments());
        request.setSmsCode(null);

        User toUser = request.getToUser();
        if (toUser != null) {

            notificationHandler.user(toUser).account().paymentRequestDenied(
                    request,
                    request.getCurrencyAmount(),
                    request.getType(),
                    request.getFromOwner(),
                    request.getTransactionNumber()
            );
        }

        accessor.fireSaved();
    }

    /**
     * Sets EXPIRED with no status check or password validation of its own. It clears the SMS code
     * and notifies the payer (from user), if any, before firing the saved event.
     */
    @Override
    public void expire(PaymentRequest request) {
        ExtensionPointAccessor accessor = transactionService.setStatusAndGetExtensionPoint(request, PaymentRequestStatus.EXPIRED);
        request.setSmsCode(null);

        User fromUser = request.getFromUser();
        if (fromUser != null) {
            notificationHandler.user(fromUser).account().paymentRequestExpired(
                    request,
                    request.getCurrencyAmount(),
                    request.getType(),
                    request.getToOwner(),
                    request.getTransactionNumber()
            );
        }
        accessor.fireSaved();
    }

    /**
     * Joins the request's payer account to its user account, so a code matches only requests where
     * the given user is the payer. The code is upper-cased before comparing, in line with the
     * uppercase codes from generateSmsCode, so "abc" and "ABC" find the same request.
     */
    @Override
    public PaymentRequest getBySmsCode(String smsCode, User user) {
        QUserAccount userAccount = QUserAccount.userAccount;
        return from($).innerJoin($.from(), userAccount._super).where(
                $.smsCode.eq(smsCode.toUpperCase()),
                userAccount.user().eq(user)).singleResult($);
    }

    /**
     * Loads the request by id and delegates to getData(PaymentRequest).
     */
    @Override
    public PaymentRequestData getData(Long id) throws FrameworkException {
        PaymentRequest request = find(PaymentRequest.class, id);
        return getData(request);
    }

    /**
     * Allowed actions are derived from the status alone. OPEN allows accept, deny, cancel and
     * changing the expiration; EXPIRED allows only changing the expiration; SCHEDULED allows only
     * reschedule; any other status allows none.
     */
    @Override
    public PaymentRequestData getData(PaymentRequest request) {
        PaymentRequestData data = transactionService.newData(request, true);
        PaymentRequestStatus status = request.getStatus();
        boolean canAccept = status == PaymentRequestStatus.OPEN;
        boolean canChangeExpiration = canAccept || status == PaymentRequestStatus.EXPIRED;
        data.setCanAccept(canAccept);
        data.setCanDeny(canAccept);
        data.setCanCancel(canAccept);
        data.setCanReschedule(status == PaymentRequestStatus.SCHEDULED);
        data.setCanChangeExpirationDate(canChangeExpiration);
        return data;
    }

    /**
     * Builds the form for requesting a payment. The payee is resolved with locateOrCurrent and the
     * payer with locate, and the destination account types of the resulting payment types decide
     * which payee accounts are offered.
     */
    @Override
    public RequestPaymentData getRequestData(InternalAccountOwner owner, InternalAccountOwner payer, TransferTypeVO transferTypeVO) throws FrameworkException {
        SessionData sessionData = getSessionData();
        User loggedUser = sessionData.getLoggedUser();
        InternalAccountOwner fromUser;
        LocateAccountOwnerResult toOwnerResult = accountHandler.locateOrCurrent(owner);
        LocateAccountOwnerResult fromOwnerResult = accountHandler.locate(payer);
        InternalAccountOwner toOwner = toOwnerResult.getInternalAccountOwner();
        fromUser = fromOwnerResult.getInternalAccountOwner();
        PaymentTransferType initialType = conversionHandler.convert(PaymentTransferType.class, transferTypeVO);
        RequestPaymentData data = new RequestPaymentData();
        // fill throws a validation error when initialType is given but isn't among the types
        // allowed between these owners. Otherwise the list holds only that type, or all allowed
        // types.
        List<PaymentTransferType> typesList = fill(data, toOwnerResult, fromOwnerResult, initialType);
        // Populate the possible "to" accounts
        Set<AccountType> toTypes = typesList.stream().map(TransferType::getTo).collect(Collectors.toSet());

        // Get the payment configuration
        PaymentPrincipalsConfiguration paymentConfiguration = sessionData.getChannelSettingsAccessor().getPayment();
        // Copied into a new list so that the sort works on the copy and not on the configuration's
        // own collection.
        ArrayList<PrincipalType> principalTypes = new ArrayList<PrincipalType>(paymentConfiguration.getPrincipalTypes());
        principalTypeService.sort(principalTypes);
        data.setPrincipalTypes(conversionHandler.convertList(PrincipalTypeInputVO.class, principalTypes));
        // Contacts are offered only to a logged user who is in the session's network and has
        // MY_CONTACTS_ENABLE, and only when the payment configuration enables contacts. With no
        // logged user the flag isn't set here.
        if (loggedUser != null) {
            // Restrict contacts only to the same network and with the my contacts enabled permission
            boolean sameNetwork = Objects.equals(sessionData.getNetwork(), loggedUser.getNetwork());
            boolean allowContacts = sameNetwork;
            if (allowContacts) {
                allowContacts = sessionData.hasPermission(Permission.MY_CONTACTS_ENABLE);
            }
            data.setAllowContacts(paymentConfiguration.isContacts() && allowContacts);
        }
        data.setAllowAutocomplete(paymentConfiguration.isAutocomplete());
        data.setDefaultIdMethod(paymentConfiguration.getDefaultIdMethod());
        // A default principal type is sent only when identification by principal type is the
        // default method.
        if (data.getDefaultIdMethod() == IdentificationMethod.PRINCIPAL_TYPE) {
            PrincipalType principalType = paymentConfiguration.getDefaultPrincipalType();
            data.setDefaultPrincipalType(conversionHandler.convert(PrincipalTypeInputVO.class, principalType));
        }

        // Loads one payee account per distinct destination account type, in AccountType's natural
        // order. For example, types whose destinations are {B, A} yield the payee's A account and
        // then its B account.
        List<AccountWithCurrencyVO> accountVOS = toTypes
                .stream()
                .sorted()
                .map(type -> accountService.load(toOwner, type))
                .map(conversionHandler.convertingFunction(AccountWithCurrencyVO.class))
                .collect(Collectors.toList());
        data.setAccounts(accountVOS);
        return data;
    }

    /**
     * Fills payee, payer and type data with no preselected type, so the first allowed type, if
     * any, gets its detailed data.
     */
    @Override
    public RequestPaymentPayerData getRequestPaymentPayerData(InternalAccountOwner payee, InternalAccountOwner payer) throws FrameworkException {
        RequestPaymentPayerData data = new RequestPaymentPayerData();
        fill(data, accountHandler.locateOrCurrent(payee), accountHandler.locate(payer), null);
        return data;
    }

    /**
     * Converts the type VO and builds that type's data. Unlike fill, it does not check that the
     * type is among the allowed ones.
     */
    @Override
    public RequestPaymentTypeData getRequestPaymentTypeData(InternalAccountOwner payee, InternalAccountOwner payer, TransferTypeVO transferTypeVO) throws FrameworkException {
        PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, transferTypeVO);
        return toRequestPaymentTypeData(payee, payer, type);
    }

    /**
     * Notifies the payer (from user) of a new request, including its expiration date and SMS code.
     * Requests whose payer has no user are skipped.
     */
    @Override
    public void notifyRequestSend(PaymentRequest request) {
        if (request.getFromUser() != null) {
            notificationHandler.user(request.getFromUser()).account().paymentRequestReceived(
                    request,
                    request.getCurrencyAmount(),
                    request.getType(),
                    request.getToOwner(),
                    request.getExpirationDate(),
                    request.getSmsCode(),
                    request.getTransactionNumber()
            );
        }
    }

    /**
     * Dispatches by scheduling type; FUTURE_DATE and MULTIPLE_INSTALLMENTS share the scheduled
     * payment service, as in processNow. The preview is cast to BaseInternalPaymentPreviewVO, so a
     * service returning another type would raise a ClassCastException.
     */
    @Override
    public AcceptPaymentRequestPreviewVO previewAccept(PaymentRequestVO requestVO) throws FrameworkException {
        PaymentRequest request = conversionHandler.convert(PaymentRequest.class, requestVO);
        PaymentTransferType type = (PaymentTransferType) request.getType();
        BasePaymentPreviewVO paymentPreview = null;
        switch (request.getScheduling()) {
            case NOT_SCHEDULED:
                paymentPreview = paymentService.previewAcceptPaymentRequest(request);
                break;
            case FUTURE_DATE:
            case MULTIPLE_INSTALLMENTS:
                paymentPreview = scheduledPaymentService.previewAcceptPaymentRequest(request);
                break;
            case RECURRING:
                paymentPreview = recurringPaymentService.previewAcceptPaymentRequest(request);
                break;
        }
        AcceptPaymentRequestPreviewVO result = new AcceptPaymentRequestPreviewVO();
        result.setPaymentRequest(conversionHandler.convert(PaymentRequestVO.class, request));
        result.setPaymentPreview((BaseInternalPaymentPreviewVO) paymentPreview);
        // The payer may pick a process date only when the type doesn't hide the request expiration
        // date. For example, with hiding enabled, canSetProcessDate is false.
        boolean canSetProcessDate = !type.isHidePaymentRequestExpirationDate();
        result.setCanSetProcessDate(canSetProcessDate);
        return result;
    }

    /**
     * Makes the payment for a request whose acceptance was deferred to a process date. Any status
     * other than SCHEDULED is rejected with IllegalActionException.
     */
    @Override
    public void processScheduling(PaymentRequest request) {
        if (request.getStatus() != PaymentRequestStatus.SCHEDULED) {
            throw new IllegalActionException();
        }
        processNow(request);
    }

    /**
     * Returns a SCHEDULED request to OPEN so it can be accepted again, and tells the payer (from
     * user), if any, that the scheduled processing failed.
     */
    @Override
    public void reopenFailed(PaymentRequest request) {
        if (request.getStatus() != PaymentRequestStatus.SCHEDULED) {
            throw new IllegalActionException();
        }
        // Reset the status to open
        ExtensionPointAccessor accessor = transactionService.setStatusAndGetExtensionPoint(request, PaymentRequestStatus.OPEN);

        User fromUser = request.getFromUser();
        if (fromUser != null) {
            notificationHandler.user(fromUser).account().scheduledPaymentRequestFailed(
                    request,
                    request.getCurrencyAmount(),
                    request.getType(),
                    request.getToOwner()
            );
        }
        accessor.fireSaved();
    }

    /**
     * Same flow as accept, but only for SCHEDULED requests. A new process date reschedules the
     * request, and a null one processes it immediately.
     */
    @Override
    public PaymentRequestVO reschedule(AcceptPaymentRequestDTO dto) throws FrameworkException {
        PaymentRequest request = validateActionAndGet(dto, PaymentRequestAction.RESCHEDULE, PaymentRequestStatus.SCHEDULED);
        return acceptOrReschedule(dto, request);
    }

    /**
     * Creates an OPEN request in which the subject pays and the owner, as resolved by
     * locateOrCurrent, is paid. Validation runs first, then the access checks, then the
     * SEND_REQUEST validated event; only after that is the request built and persisted, and the
     * saved event fired with the request attached.
     */
    @Override
    public PaymentRequestVO send(SendPaymentRequestDTO dto) throws FrameworkException {
        // Normalize data
        if (dto.getScheduling() == null) {
            // A missing scheduling is set to NOT_SCHEDULED before validation, so the scheduling
            // rules in validateSend always see a value.
            dto.setScheduling(SchedulingType.NOT_SCHEDULED);
        }

        // Validate the dto
        validateSend(dto);

        // Locate the payment type and parameters
        PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, dto.getType());
        LocateAccountOwnerResult toOwnerResult = accountHandler.locateOrCurrent(dto.getOwner());
        LocateAccountOwnerResult fromOwnerResult = transactionService.locateForPayment(dto.getSubject());

        // Check access for the payment parameters
        transactionServiceSecurity.checkPaymentParameters(fromOwnerResult, toOwnerResult, PaymentCreationType.REQUEST, paymentType);

        // Check the operator can receive payment requests
        if (fromOwnerResult.isOperator()) {
            // A restricted operator on the payer side whose group doesn't allow payment requests
            // can't receive one. Unrestricted operators and non-operators pass this check.
            Operator operator = fromOwnerResult.getOperator();
            if (operator.isRestrictedOperator() && operator.getGroup().isRequestPayments() == false) {
                throw new ValidationException(message(BankingKeys.Transactions.PAYMENT_REQUEST_OPERATOR_CANNOT_RECEIVE,
                        operator));
            }
        }
        // Loads the payer's account of the type's source account type and the payee's account of
        // its destination account type.
        Account fromAccount = accountService.load(fromOwnerResult.getInternalAccountOwner(), paymentType.getFrom());
        Account toAccount = accountService.load(toOwnerResult.getInternalAccountOwner(), paymentType.getTo());

        // These attributes are what extension point listeners can read. "transaction" is added
        // only after persisting, because the request is built after the validated event.
        ExtensionPointAccessor accessor = extensionPointService.newAccessor(TransactionExtensionPointEvent.SEND_REQUEST, new ExtensionPointFilter(paymentType))
                .attribute("performTransaction", dto)
                .attribute("fromAccount", fromAccount)
                .attribute("fromOwner", fromOwnerResult.getAccountOwner())
                .attribute("fromOwnerResult", fromOwnerResult)
                .attribute("toAccount", toAccount)
                .attribute("toOwner", toOwnerResult.getAccountOwner())
                .attribute("toOwnerResult", toOwnerResult)
                .attribute("paymentType", paymentType);
        accessor.fireValidated();

        // Round the amount
        BigDecimal amount = BigDecimalHelper.round(dto.getAmount(), paymentType.getCurrency().getPrecision());
        PaymentRequest request = new PaymentRequest();
        // An absent expiration date falls back to the type's default period. When the type has no
        // default period, validateSend has already made the date required.
        Date expirationDate = conversionHandler.toDate(dto.getExpirationDate());
        if (expirationDate == null) {
            expirationDate = getDefaultExpiration(paymentType);
        }
        request.setExpirationDate(expirationDate);
        request.setFirstSchedulingIsImmediate(dto.isFirstSchedulingIsImmediate());
        request.setSchedulingCount(dto.getSchedulingCount());
        request.setScheduling(dto.getScheduling());
        request.setOccurrenceInterval(conversionHandler.convert(TimeInterval.class, dto.getOccurrenceInterval()));
        request.setStatus(PaymentRequestStatus.OPEN);
        // Generate the SMS code
        if (fromOwnerResult.isUser()) {
            // Only a payer that is a user gets an SMS code, and generateSmsCode returns null when
            // that user's SMS channel offers neither accept nor deny operations.
            String smsCode = generateSmsCode(fromOwnerResult.getUser());
            request.setSmsCode(smsCode);
        }

        transactionService.fill(
                request,
                paymentType,
                null,
                fromAccount,
                toAccount,
                null,
                dto.getFromName(),
                dto.getToName(),
                amount,
                dto.getDescription(),
                dto.getCustomValues());

        // Save the request
        request.setPendingNotification(request.getFromUser() != null);
        // The pending notification flag is set only when the payer has a user to notify, and in
        // that case the notification task is woken right after persisting.
        transactionService.persist(request);

        // If there are pending notifications, wake up the notification task
        if (request.isPendingNotification()) {
            recurringTaskHandler.scheduleAwake(TransactionNotificationProcessingRecurringTask.class);
        }

        accessor.attribute("transaction", request);
        accessor.fireSaved();

        return conversionHandler.convert(PaymentRequestVO.class, request);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
    }

    /**
     * Cancels a payment request without any validation
     */
    private void cancel(PaymentRequest request, String comments) {
        // Used both by the validated cancel action and by cancelAll. Clearing the SMS code stops
        // getBySmsCode from finding the request.
        ExtensionPointAccessor accessor = transactionService.setStatusAndGetExtensionPoint(request, PaymentRequestStatus.CANCELED);
        request.setComments(comments);
        request.setSmsCode(null);
        accessor.fireSaved();
    }

    /**
     * Fills a {@link RequestPaymentPayerData} with the payee and payer information, as well as the available payment types. If the {@code paymentType}
     * parameter is not null, it must be one of the available types, and only that type is set
     */
    private List<PaymentTransferType> fill(RequestPaymentPayerData data, LocateAccountOwnerResult payeeResult, LocateAccountOwnerResult payerResult, PaymentTransferType paymentType) {
        // Returns the types used for the form, which getRequestData uses to choose payee accounts.
        // For example, given a valid type T, the list becomes [T] even when other types are
        // allowed.
        data.setPayee(accountHandler.toAccountOwnerVO(payeeResult));
        data.setPayer(accountHandler.toAccountOwnerVO(payerResult));
        List<PaymentTransferType> types = listPaymentTypes(payeeResult.getInternalAccountOwner(), payerResult.getInternalAccountOwner(), null);
        if (paymentType != null && !types.contains(paymentType)) {
            throwInvalidTransferType();
        }
        if (paymentType != null) {
            types = Collections.singletonList(paymentType);
        }
        data.setPaymentTypes(conversionHandler.convertList(TransferTypeWithCurrencyVO.class, types));
        // Generate the data for the first payment type
        if (paymentType == null) {
            // With no type given, the first allowed type's data is prefilled; paymentTypeData is
            // set only when a type is available.
            paymentType = CollectionHelper.first(types);
        }
        if (paymentType != null) {
            data.setPaymentTypeData(toRequestPaymentTypeData(
                    payeeResult.getInternalAccountOwner(),
                    payerResult.getInternalAccountOwner(),
                    paymentType));
        }
        return types;
    }

    /**
     * Generate a sms code for payment request operations, returns null if the recipient user has not the channel enabled for payment request operations
     * accept and deny
     */
    private String generateSmsCode(User fromUser) {
        // A code is generated only when the payer's SMS channel configuration exists, is enabled
        // and has at least one accept or deny payment request operation.
        Channel smsChannel = channelService.getSms();
        SmsChannelConfiguration smsConfiguration = (SmsChannelConfiguration)
                configurationHandler
                        .getAccessor(fromUser)
                        .getChannelConfiguration(smsChannel);
        boolean smsEnabled = smsConfiguration != null &&
                smsConfiguration.isEnabled() &&
                smsConfiguration.getOperations().stream().anyMatch(
                        op -> (op instanceof AcceptPaymentRequestSmsOperationConfiguration ||
                                op instanceof DenyPaymentRequestSmsOperationConfiguration)
                );

        String smsCode = null;
        if (smsEnabled) {
            // Generate the SMS code (try a few times in case of duplicated code)
            int i = 0;
            // Draws three random uppercase characters until no request of this payer already uses
            // the code. The loop also ends after the sixth draw, and that last code is returned.
            do {
                smsCode = SecureRandomHelper.randomUppercase(3);
            } while (getBySmsCode(smsCode, fromUser) != null && i++ < 5);
        }
        return smsCode;
    }

    /**
     * Returns null unless the type's default period has both an amount and a field. Otherwise it
     * adds the period to now and moves the result to the end of that day in the configured time
     * zone; for example, a 7-day period gives the end of the day seven days from now.
     */
    private Date getDefaultExpiration(PaymentTransferType paymentType) {
        TimeInterval timeInterval = paymentType.getDefaultPaymentRequestExpirationPeriod();
        final Date expirationDate;
        if (timeInterval != null && timeInterval.getAmount() != null && timeInterval.getField() != null) {
            Date now = new Date();
            Date calculated = DateHelper.add(now, timeInterval);
            // Shift to the end of the day in the configured time zone
            expirationDate = DateHelper.shiftToEnd(calculated, getConfiguration().getTimeZone());
        } else {
            expirationDate = null;
        }
        return expirationDate;
    }

    /**
     * Searches without paging limits for payment-request types from the payer to the payee,
     * restricted to the payee's visible accounts as destinations. The only call here passes a null
     * currency.
     */
    private List<PaymentTransferType> listPaymentTypes(InternalAccountOwner toOwner, InternalAccountOwner fromOwner, Currency currency) {
        // Check payer and payee payment types
        PaymentTransferTypeQuery ttQuery = new PaymentTransferTypeQuery();
        ttQuery.setUnlimited();
        ttQuery.setFromOwner(fromOwner);
        ttQuery.setToOwner(toOwner);
        ttQuery.setCurrency(currency);
        ttQuery.setToAccounts(accountService.listVisible(toOwner));
        List<PaymentTransferType> visibleTypes = transferTypeService.searchPaymentRequest(ttQuery).getPageItems();
        return visibleTypes;
    }

    /**
     * Builds an "invalid" message naming the transfer type and throws it as a validation error
     * bound to the DTO's type property, so it is reported against that field.
     */
    private void throwInvalidTransferType() {
        String messageTypeType = message(BankingKeys.Transactions.TYPE);
        String message = message(GeneralKeys.Errors.INVALID, messageTypeType);
        throw new ValidationException(PerformPaymentDTO.TYPE.getName(), message);
    }

    /**
     * Converts the model instances to a data object.
     */
    private RequestPaymentTypeData toRequestPaymentTypeData(InternalAccountOwner payee, InternalAccountOwner payer, PaymentTransferType paymentType) {
        // The payer is resolved with locateForPayment, as in send and validateSend, while the
        // payee uses locateOrCurrent. The hide flag is set only when a default expiration exists,
        // so a type with no default period never has the field hidden through this data.
        RequestPaymentTypeData data = new RequestPaymentTypeData();
        transactionService.fill(data,
                accountHandler.locateOrCurrent(payee),
                transactionService.locateForPayment(payer),
                paymentType);
        Date defaultExpirationDate = getDefaultExpiration(paymentType);
        if (defaultExpirationDate != null) {
            data.setDefaultExpirationDate(conversionHandler.toDateTime(defaultExpirationDate));
            data.setHideExpirationDate(paymentType.isHidePaymentRequestExpirationDate());
        }
        return data;
    }

    /**
     * Validates an action on a payment request. Since the payment request action can perform a payment, this validation also checks the
     * confirmation password if required.
     */
    private void validateAction(final PaymentRequest request, PaymentRequestActionDTO dto, final PaymentRequestAction action) {
        // Collects the required-request rule, the process date rules for accepting and, when
        // needed, the required confirmation password into one validator. It runs that validator
        // and only then checks the password itself.
        Validator validator = new Validator();
        validator.property(PaymentRequestActionDTO.PAYMENT_REQUEST, BankingKeys.Transactions.TRANSACTION).required();
        CredentialAccessor accessor = passwordHandler.accessor(CredentialUsage.CONFIRMATION);
        boolean isConfirmationDefined = accessor.isDefined();
        // Only accept and reschedule pass an AcceptPaymentRequestDTO here. For cancel and deny,
        // the password is required whenever a confirmation credential is defined.
        if (dto instanceof AcceptPaymentRequestDTO) {
            org.alnovel.impl.utils.validation.Property processDateProperty = validator.property(AcceptPaymentRequestDTO.PROCESS_DATE, BankingKeys.Transactions.PROCESS_DATE)
                    .futureDate();
            if (((AcceptPaymentRequestDTO) dto).getProcessDate() != null) {
                // The process date must not be after the request's expiration. For example, an
                // expiration on the 10th with a process date on the 12th fails with a
                // less-or-equal error naming the 10th.
                processDateProperty.add((name, shortName, value) -> {
                    Date processDate = conversionHandler.toDate((DateTime) value);
                    if (request.getExpirationDate().before(processDate)) {
                        return ValidationErrors.lessEquals(request.getExpirationDate());
                    }
                    return null;
                });
            }
            // When a confirmation credential is defined, whether it is asked for depends on the
            // payment that accepting would make, checked through isCheckConfirmation by amount and
            // date.
            if (isConfirmationDefined) {
                boolean usesPassword = false;
                PaymentTransferType type = (PaymentTransferType) request.getType();
                Date now = new Date();
                Date date = null;
                switch (request.getScheduling()) {
                    case RECURRING:
                        // A recurring request whose first occurrence isn't immediate is checked
                        // one month from now. Control then falls into NOT_SCHEDULED for the single
                        // check, where a null date means now.
                        date = request.isFirstSchedulingIsImmediate() ? now : DateHelper.add(new Date(), TimeField.MONTHS, 1);
                    case NOT_SCHEDULED:
                        // For non scheduled or recurring payments, a single check is done, based on the first date
                        usesPassword = transactionService.isCheckConfirmation(type, request.getToOwner(), request.getAmount(), date != null ? date : now);
                        break;
                    case FUTURE_DATE:
                    case MULTIPLE_INSTALLMENTS:
                        // For installments or scheduled payment, as long any of the calculated required password, it's required
                        CalculateInstallmentsDTO calculateDto = new CalculateInstallmentsDTO();
                        // Installments are computed as accepting would produce them, with the
                        // first due now or one month ahead, and each is checked at the current
                        // date. The password is needed as soon as one installment requires it; for
                        // example, three installments where only the second makes
                        // isCheckConfirmation true still need it.
                        calculateDto.setInstallmentsCount(request.getSchedulingCount());
                        calculateDto.setAmount(request.getAmount());
                        calculateDto.setOwner(request.getToOwner());
                        calculateDto.setSubject(request.getFromOwner());
                        calculateDto.setType(new TransferTypeVO(type.getId()));
                        calculateDto.setFirstInstallmentIsNow(request.isFirstSchedulingIsImmediate());
                        if (request.isFirstSchedulingIsImmediate() == false) {
                            Date firstInstallmentDate = DateHelper.add(now, TimeInterval.ONE_MONTH);
                            calculateDto.setFirstInstallmentDate(conversionHandler.toDateTime(firstInstallmentDate));
                        }
                        for (InstallmentDTO installment : scheduledPaymentService.calculateInstallments(calculateDto)) {
                            usesPassword = transactionService.isCheckConfirmation(type, request.getToOwner(), installment.getAmount(), now);
                            if (usesPassword) {
                                break;
                            }
                        }
                }
                // From here on, isConfirmationDefined means the password is required, not only
                // that a credential exists.
                isConfirmationDefined = usesPassword;
            }
        }
        if (isConfirmationDefined) {
            accessor.addRequiredValidation(validator, PaymentRequestActionDTO.CONFIRMATION_PASSWORD);
        }
        validate(validator, dto, "validateAction");

        // Check the password, if defined
        if (isConfirmationDefined) {
            // The confirmation parameters tie the check to this request's id and to the action
            // being performed.
            CreateDeviceConfirmationParams params = ManagePaymentRequestConfirmationField.confirmation(new PaymentRequestVO(request.getId()), action);
            accessor.check(dto.getConfirmationPassword(), params);
        }
    }

    /**
     * Validates an action on a payment request and returns it, checking that it has one of the given statuses.
     */
    private PaymentRequest validateActionAndGet(PaymentRequestActionDTO dto, PaymentRequestAction action, PaymentRequestStatus... allowedStatuses) {
        // Validation, including the password check, runs before the status check, so a bad
        // password is reported even for a request in a disallowed status. The Object[] cast passes
        // the statuses as separate varargs elements.
        PaymentRequest request = conversionHandler.convert(PaymentRequest.class, dto.getPaymentRequest());
        validateAction(request, dto, action);
        // Check the status
        if (ObjectHelper.isNotOneOf(request.getStatus(), (Object[]) allowedStatuses)) {
            throw new IllegalActionException();
        }
        return request;
    }

    /**
     * Common transaction validation comes from prepareValidation, with no confirmation password or
     * NFC checks. The type-specific expiration and scheduling rules are added only when a payment
     * type was resolved, and all errors are reported by a single validate call.
     */
    private void validateSend(SendPaymentRequestDTO dto) {
        LocateAccountOwnerResult toOwnerResult = accountHandler.locateOrCurrent(dto.getOwner());
        // Here the subject is located as the payer side and the owner (or the logged user) as the
        // payee side, passed as fromOwnerResult and toOwnerResult to the validation builder.
        LocateAccountOwnerResult fromOwnerResult = transactionService.locateForPayment(dto.getSubject());

        PrepareValidationParameter validationParameter = new PrepareValidationParameter.Builder(dto, fromOwnerResult, toOwnerResult, PaymentCreationType.REQUEST)
                .validateCustomFields(true)
                .allowSearchingTTWhenNoneIsGiven(true)
                .validateConfirmationPassword(false)
                .excludeHideInForm(true)
                .validateNFCChallenge(false)
                .validateAmount(true).build();
        TransactionValidationData validationData = transactionService.prepareValidation(validationParameter);
        Validator validator = validationData.getValidator();
        PaymentTransferType paymentType = validationData.getPaymentType();
        if (paymentType != null) {
            org.alnovel.impl.utils.validation.Property expirationDateProperty = validator.property(SendPaymentRequestDTO.EXPIRATION_DATE, BankingKeys.Transactions.EXPIRATION_DATE).futureDate();
            // The expiration date is not required only in case of default expiration period
            if (paymentType.getDefaultPaymentRequestExpirationPeriod() == null) {
                // For example, a type with no default period requires the date; with a default
                // period, an omitted date is filled later by getDefaultExpiration.
                expirationDateProperty.required();
            }

            // Validate the parcels
            if (paymentType.isAllowsScheduledPayments()) {
                // Whether the chosen scheduling uses installments is decided by useInstallments,
                // and only then are the count rules added.
                if (dto.getScheduling() != null && dto.getScheduling().useInstallments()) {
                    // With a zero-precision currency, the installments count can't be greater than the amount
                    if (paymentType.getCurrency().getPrecision() == 0 && dto.getSchedulingCount() != null && dto.getAmount() != null
                            && dto.getSchedulingCount() > dto.getAmount().intValue()) {
                        // For example, with precision 0, an amount of 5 and 6 installments fails;
                        // an amount of 5.9 also counts as 5, because intValue truncates.
                        validator.general(GeneralValidations.invalid(new ValidationError(BankingKeys.Transactions.INVALID_INSTALLMENTS_COUNT_FOR_CURRENCY_WITH_SCALE_ZERO)));
                    }
                    // The installments is required, positive, and is limited to the payment type setting
                    validator.property(SendPaymentRequestDTO.SCHEDULING_COUNT, BankingKeys.Transactions.INSTALLMENTS_COUNT)
                            .required().positiveIntegerNonZero().lessEquals(paymentType.getMaxInstallments());
                }
            } else {
                // Disallow schedulings
                validator.property(SendPaymentRequestDTO.SCHEDULING, BankingKeys.Transactions.SCHEDULED)
                        .noneOf(SchedulingType.FUTURE_DATE, SchedulingType.MULTIPLE_INSTALLMENTS);
            }
            // Recurring requests need an interval between one day and one year. A count is
            // optional, but when given it must be between 2 and 2000.
            if (paymentType.isAllowsRecurringPayments()) {
                if (dto.getScheduling() == SchedulingType.RECURRING) {
                    if (dto.getSchedulingCount() != null) {
                        validator.property(SendPaymentRequestDTO.SCHEDULING_COUNT, BankingKeys.Transactions.OCCURRENCE_COUNT)
                                // The count must be greater than 1
                                .greaterThan(1)
                                // Upper limit for the occurrences count
                                .lessEquals(2000);
                    }
                    validator.property(SendPaymentRequestDTO.OCCURRENCE_INTERVAL, BankingKeys.Transactions.OCCURRENCE_INTERVAL)
                            // Occurrence interval is required, at least 1 days, and at most 1 year
                            .required().positiveIntegerNonZero().minInterval(1, TimeField.DAYS).maxInterval(1, TimeField.YEARS);
                }
            } else {
                validator.property(SendPaymentRequestDTO.SCHEDULING, BankingKeys.Transactions.SCHEDULED)
                        .noneOf(SchedulingType.RECURRING);
            }
        }
        validate(validator, dto, "validateSend");
    }

    /**
     * Comments are stored before either branch, so both a processed and a scheduled request carry
     * them.
     */
    protected PaymentRequestVO acceptOrReschedule(AcceptPaymentRequestDTO dto, PaymentRequest request) {
        request.setComments(dto.getComments());
        if (dto.getProcessDate() == null) {
            // Process now
            processNow(request);
        } else {
            // Schedule to process the payment in a future date
            ExtensionPointAccessor accessor = transactionService.setStatusAndGetExtensionPoint(request, PaymentRequestStatus.SCHEDULED);
            // The request stays SCHEDULED with this date; processScheduling, reschedule and
            // reopenFailed act only on this status.
            request.setProcessDate(conversionHandler.toDate(dto.getProcessDate()));
            accessor.fireSaved();
        }
        return conversionHandler.convert(PaymentRequestVO.class, request);
    }

    /**
     * Process a payment from a payment request and save the data
     */
    protected void processNow(PaymentRequest request) {
        // The extension point accessor is taken for the PROCESSED transition, but the original
        // status is put back at once, so the payment services see the request as it was. PROCESSED
        // is set only after the payment is created, so if a payment service throws, the status
        // field keeps its original value.
        PaymentRequestStatus originalStatus = request.getStatus();
        ExtensionPointAccessor accessor = transactionService.setStatusAndGetExtensionPoint(request, PaymentRequestStatus.PROCESSED);
        request.setStatus(originalStatus);
        BasePayment transaction = null;
        switch (request.getScheduling()) {
            case FUTURE_DATE:
            case MULTIPLE_INSTALLMENTS:
                transaction = scheduledPaymentService.acceptPaymentRequest(request);
                break;
            case NOT_SCHEDULED:
                transaction = paymentService.acceptPaymentRequest(request);
                break;
            case RECURRING:
                transaction = recurringPaymentService.acceptPaymentRequest(request);
                break;
        }
        // Links the created payment. Clearing the SMS code stops getBySmsCode from resolving it,
        // and the process date no longer applies.
        request.setStatus(PaymentRequestStatus.PROCESSED);
        request.setTransaction(transaction);
        request.setSmsCode(null);
        request.setProcessDate(null);
        User toUser = request.getToUser();
        // The payee (to user), if any, is told that the request was paid.
        if (toUser != null) {
            notificationHandler.user(toUser).account().paymentRequestProcessed(
                    request,
                    request.getCurrencyAmount(),
                    request.getType(),
                    request.getFromOwner(),
                    request.getTransactionNumber()
            );
        }
        accessor.fireSaved();
    }
}
