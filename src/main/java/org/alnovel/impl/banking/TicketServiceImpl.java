/*
 * Manages payment tickets, which are requests for payment that a receiver creates and a payer then
 * approves, with the money moving when the ticket is processed. create builds an OPEN ticket with
 * a random number, redirect and webhook URLs and an expiration date. approve binds the approving
 * member's account, reserves the amount and either marks the ticket APPROVED or turns it into a
 * payment at once through doProcessTicket; process does the same later for APPROVED tickets. The
 * cancel, expire and approve transitions go through setStatusAndSendEvent, which fires the
 * extension point's saved event, notifies the payer and releases the reservation once the new
 * status is final.
 */
package org.alnovel.impl.banking;

import com.mysema.commons.lang.CloseableIterator;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QTicket;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.CredentialAccessor;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.utils.BarcodeHandler;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.ApproveTicketConfirmationField;
import org.alnovel.model.banking.transactions.ApproveTicketDTO;
import org.alnovel.model.banking.transactions.ApproveTicketPreviewVO;
import org.alnovel.model.banking.transactions.CreateTicketDTO;
import org.alnovel.model.banking.transactions.CreateTicketData;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.ProcessTicketDTO;
import org.alnovel.model.banking.transactions.TicketBarcodeParams;
import org.alnovel.model.banking.transactions.TicketData;
import org.alnovel.model.banking.transactions.TicketPaymentTypeData;
import org.alnovel.model.banking.transactions.TicketProcessResult;
import org.alnovel.model.banking.transactions.TicketStatus;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.banking.transactions.TransferFeesPreviewVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 * Implementation class for ticket service
 */
@Service
public class TicketServiceImpl extends BaseServiceImpl implements TicketServiceLocal {
    /**
     * Used by create when the request gives no expiresAfter interval.
     */
    private static final TimeInterval TICKET_DEFAULT_EXPIRATION_INTERVAL = TimeInterval.ONE_DAY;
    /**
     * Query root shared by cancelAll and getByNumber to build ticket queries.
     */
    private static final QTicket $ = QTicket.ticket;

    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private BarcodeHandler barcodeHandler;
    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private TransferFeeServiceLocal transferFeeService;
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;

    /**
     * The ticket must be OPEN and pass the confirmation checks of validateApproveTicket, and the
     * caller must be a logged-in member, otherwise IllegalActionException is thrown. The result is
     * either the ticket in APPROVED state or, when no approval stage is needed, the processed
     * ticket.
     */
    public TicketVO approve(final ApproveTicketDTO dto) throws FrameworkException, TransferException {
        final Ticket ticket = validateApproveTicket(dto, TicketStatus.OPEN);

        final User fromUser = getLoggedUser();
        if (fromUser == null || !fromUser.isMember()) {
            throw new IllegalActionException();
        }

        // The payer account is resolved from the transfer type's source account type for the
        // logged member and stored on the ticket, so a ticket created without a payer becomes
        // bound to whoever approves it.
        final UserAccount fromAccount = (UserAccount) accountService.require(fromUser, ticket.getType().getFrom());
        ticket.setFrom(fromAccount);

        // Wraps the approving member's account so the payment amount validation below and the fee
        // preview can treat it as the paying owner.
        final LocateAccountOwnerResult fromOwnerResult = new LocateAccountOwnerResult(new LocateUserResult(fromAccount));
        final InternalAccountOwner toOwner = ticket.getToOwner();
        final PaymentTransferType type = (PaymentTransferType) ticket.getType();

        // Try to reserve the amount
        if (accountService.reserveAmount(ticket) == null) {
            // We were unable to reserve the amount - there's not sufficient amount, so validate this
            transactionService.validatePaymentAmount(fromOwnerResult,
                    accountHandler.locate(toOwner), type, ticket.getAmount(), new Date());
        }
        // When approval is a separate stage, the ticket only moves to APPROVED here and the
        // receiver completes it later through process. Otherwise the ticket is processed now with
        // its own order id, so the order id check in doProcessTicket always matches.
        if (ticket.shouldBeApproved()) {
            // Before approving the ticket, assert there's enough amount to cover it
            final PerformPaymentDTO performDto = new PerformPaymentDTO();
            // Builds a payment request solely to preview fees for the ticket amount with this
            // payment type.
            performDto.setOwner(toOwner);
            performDto.setSubject(ticket.getToOwner());
            performDto.setAmount(ticket.getAmount());
            performDto.setType(new TransferTypeVO(type.getId()));
            final TransferFeesPreviewVO totalFee = transferFeeService.preview(performDto,
                    type, fromOwnerResult.getInternalAccountOwner(), toOwner, ticket.getAmount());
            // The balance check uses the fee preview's total amount rather than the bare ticket
            // amount, so fees charged on top must also be covered.
            accountService.checkAvailableBalance(fromAccount, totalFee.getTotalAmount().getAmount());

            // Send the webhook
            if (StringHelper.isNotBlank(ticket.getSuccessWebhookUrl())) {
                // Registered as a commit listener so the webhook is submitted to the executor only
                // after the approval has been committed, and never for a rolled-back approval.
                InvocationContext.ensure().addCommitListener(false, () -> {
                    TicketWebhookSender sender = new TicketWebhookSender(ticket.getTicketNumber(),
                            ticket.getSuccessWebhookUrl(), invokerHandler, this, notificationHandler);
                    invokerHandler.getExecutorService().submit(sender);
                });
            }

            return setStatusAndSendEvent(ticket, TicketStatus.APPROVED);
        } else {
            return doProcessTicket(ticket, ticket.getOrderId()).getTicket();
        }
    }

    /**
     * Produces a QR code of the approve link, so a payer can open the ticket from a scanned image.
     */
    public SerializableInputStream barcode(final TicketBarcodeParams params) throws FrameworkException {
        final Ticket ticket = conversionHandler.convert(Ticket.class, params.getTicket());
        // Only OPEN tickets have an approve URL; this check also keeps getApproveUrl from
        // returning null below.
        if (ticket.getStatus() != TicketStatus.OPEN) {
            throw new IllegalActionException("Cannot get the QR-code for a ticket which is not open");
        }
        final String approveUrl = getApproveUrl(ticket);
        // ImageSize.SMALL is the default when the request gives no size.
        ImageSize size = ObjectHelper.defaultValue(params.getSize(), ImageSize.SMALL);
        return barcodeHandler.qrcode(approveUrl, size);
    }

    /**
     * Converts the value object and applies the private cancel, which requires an OPEN ticket.
     */
    public void cancel(final TicketVO ticketVo) throws FrameworkException {
        cancel(conversionHandler.convert(Ticket.class, ticketVo));
    }

    @Override
    public int cancelAll(final UserAccount account) {
        if (account.isTransient()) {
            return 0;
        }
        final CloseableIterator<Ticket> iterator = from($)
                .where($.to().eq(account), $.status.eq(TicketStatus.OPEN.name()))
                .iterate($);
        final MutableInt countCancelled = new MutableInt();
        processBatch(iterator, ticket -> {
            if (ticket.getStatus() == TicketStatus.EXPIRED) {
                // An open ticket which is already past its expiration date is expired instead of canceled
                expire(ticket);
            } else {
                cancel(ticket);
                countCancelled.increment();
            }
        });
        return countCancelled.intValue();
    }

    @Override
    public void checkExists(final String ticketNumber, final boolean openOnly) {
        final Ticket ticket = getByNumber(ticketNumber);
        if (ticket == null || (openOnly && ticket.getStatus() != TicketStatus.OPEN)) {
            throw new EntityNotFoundException(Ticket.class, ticketNumber);
        }
    }

    /**
     * Locates the receiver and optional payer, validates and checks permissions, fires the
     * validated extension event, then fills and persists an OPEN ticket and fires the saved event
     * with the ticket attached.
     */
    public TicketVO create(final CreateTicketDTO dto) throws FrameworkException {

        // The receiver falls back to the current user when no owner is given.
        final LocateAccountOwnerResult toOwnerResult = accountHandler.locateOrCurrent(dto.getOwner());
        final LocateAccountOwnerResult fromOwnerResult = transactionService.locateForPayment(dto.getPayer());
        final PaymentTransferType type = validateCreateTicket(dto, toOwnerResult);
        // The permission check receives an empty owner result in place of a null payer result.
        transactionServiceSecurity.checkPaymentParameters(fromOwnerResult != null ? fromOwnerResult : LocateAccountOwnerResult.empty(),
                toOwnerResult, PaymentCreationType.TICKET, type);
        // The payer account stays null when the ticket has no payer, leaving the payer to be
        // chosen at approval time.
        final Account fromAcc = fromOwnerResult.isEmpty() ? null : accountService.load(fromOwnerResult.getInternalAccountOwner(), type.getFrom());
        final Account toAcc = accountService.load(toOwnerResult.getInternalAccountOwner(), type.getTo());

        ExtensionPointAccessor extensionPoint = extensionPointService.newAccessor(
                TransactionExtensionPointEvent.CREATE_TICKET, new ExtensionPointFilter(type))
                        .attribute("performTransaction", dto)
                        .attribute("fromAccount", fromAcc)
                        .attribute("fromOwner", fromOwnerResult.getAccountOwner())
                        .attribute("fromOwnerResult", fromOwnerResult)
                        .attribute("toAccount", toAcc)
                        .attribute("paymentType", type);

        // Extension points may reject the ticket here, before a ticket number is generated or
        // anything is persisted.
        extensionPoint.fireValidated();

        // Rounds the requested amount to the number of decimal places of the payment type's
        // currency, for example two places when the precision is 2.
        final BigDecimal amount = BigDecimalHelper.round(dto.getAmount(), type.getCurrency().getPrecision());

        final Ticket ticket = new Ticket();
        ticket.setStatus(TicketStatus.OPEN);
        final String ticketNumber = generateNewTicketNumber();
        ticket.setTicketNumber(ticketNumber);
        ticket.setOrderId(dto.getOrderId());

        // Each redirect URL gets the ticket number and then the order id appended, so the
        // receiving page can identify the ticket; a blank URL stays blank.
        final String cancelUrlMin = appendParameter("ticketNumber", ticketNumber, dto.getCancelUrl());
        final String cancelUrl = appendParameter("orderId", dto.getOrderId(), cancelUrlMin);

        final String successUrlMin = appendParameter("ticketNumber", ticketNumber, dto.getSuccessUrl());
        final String successUrl = appendParameter("orderId", dto.getOrderId(), successUrlMin);

        final String webhookUrlMin = appendParameter("ticketNumber", ticketNumber, dto.getSuccessWebhookUrl());
        final String webhookUrl = appendParameter("orderId", dto.getOrderId(), webhookUrlMin);

        ticket.setCancelUrl(cancelUrl);
        ticket.setSuccessUrl(successUrl);
        ticket.setSuccessWebhookUrl(webhookUrl);

        // Example: a ticket created with no interval expires one day after the current time.
        final ITimeInterval expiresAfter = dto.getExpiresAfter() == null ? TICKET_DEFAULT_EXPIRATION_INTERVAL : dto.getExpiresAfter();
        final Date expirationDate = DateHelper.add(DateHelper.now(), expiresAfter);
        ticket.setExpirationDate(expirationDate);
        transactionService.fill(ticket, type, PaymentCreationType.TICKET, fromAcc, toAcc, null, null, null, amount, dto.getDescription(), dto.getCustomValues());

        // Persisted before the saved event so listeners receive a stored ticket under the
        // "transaction" attribute.
        transactionService.persist(ticket);
        extensionPoint.attribute("transaction", ticket).fireSaved();
        return conversionHandler.convert(TicketVO.class, ticket);
    }

    @Override
    public void expire(final Ticket ticket) {
        if (ticket.getPersistedStatus() == TicketStatus.EXPIRED) {
            return;
        }
        if (ticket.getPersistedStatus() != TicketStatus.OPEN && ticket.getPersistedStatus() != TicketStatus.APPROVED) {
            throw new IllegalActionException();
        }

        setStatusAndSendEvent(ticket, TicketStatus.EXPIRED);
    }

    @Override
    public Ticket findByTicketNumber(final String ticketNumber) {
        final Ticket ticket = getByNumber(ticketNumber);
        if (ticket == null) {
            throw new EntityNotFoundException(Ticket.class, ticketNumber);
        }
        if (getSessionData().isGuest() && ticket.getStatus() != TicketStatus.OPEN) {
            MessageKey key;
            switch (ticket.getStatus()) {
                case APPROVED:
                    key = BankingKeys.Transactions.GUEST_TICKET_APPROVED;
                    break;
                case CANCELED:
                    key = BankingKeys.Transactions.GUEST_TICKET_CANCELED;
                    break;
                case EXPIRED:
                    key = BankingKeys.Transactions.GUEST_TICKET_EXPIRED;
                    break;
                case PROCESSED:
                    key = BankingKeys.Transactions.GUEST_TICKET_PROCESSED;
                    break;
                default:
                    throw new EntityNotFoundException();
            }
            if (key != null) {
                throw new ValidationException(message(key));
            }
        }
        return ticket;
    }

    @Override
    public String getApproveUrl(final Ticket ticket) {
        return ticket.getStatus() == TicketStatus.OPEN ?
                linkGeneratorHandler.ticket(ticket) : null;
    }

    /**
     * Gathers what a form needs to create a ticket: the possible payment types, the data of the
     * first type when there is one, and the receiver's accounts.
     */
    public CreateTicketData getCreateData(final UserLocatorVO toLoc, final UserLocatorVO fromLoc) throws FrameworkException {
        final CreateTicketData data = new CreateTicketData();
        User to = userLocatorHandler.toUserOrCurrent(toLoc);
        User from = transactionService.locateForPayment(fromLoc).getUser();

        List<PaymentTransferType> paymentTypes = listPossiblePaymentTypesForCreateTicket(to, from);
        data.setPaymentTypes(conversionHandler.convertList(TransferTypeWithCurrencyVO.class, paymentTypes));

        TransferTypeVO firstPaymentType = CollectionHelper.first(conversionHandler.convertList(TransferTypeWithCurrencyVO.class, paymentTypes));
        if (firstPaymentType != null) {
            data.setPaymentTypeData(getTicketPaymentTypeData(toLoc, firstPaymentType));
        }
        // Destination account types are deduplicated through a set, sorted and loaded for the
        // receiver. Example: three payment types whose destinations are A, A and B yield two
        // accounts, A and B.
        data.setAccounts(paymentTypes.stream()
                .map(PaymentTransferType::getTo)
                .collect(Collectors.toSet())
                .stream()
                .sorted()
                .map(a -> accountService.load(to, a))
                .map(conversionHandler.convertingFunction(AccountWithCurrencyVO.class))
                .collect(Collectors.toList()));

        return data;
    }

    @Override
    public TicketData getData(final Ticket ticket) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final TicketData data = transactionService.newData(ticket, true);
        final boolean isOpen = ticket.getStatus() == TicketStatus.OPEN;
        data.setCanCancel(isOpen);

        final InternalAccountOwner toOwner = ticket.getToOwner();
        if (isOpen && sessionData.isMember() && !sessionData.getLoggedUser().equals(toOwner)) {
            // Check if the user can approve this ticket, so the preview can be shown
            if (sessionData.getProducts().member().getMyApproveTicketPaymentTypes().contains(ticket.getType())) {
                data.setPaymentPreview(preview(ticket));
            }
        }
        return data;
    }

    /**
     * For guests the data is built in a session of the ticket's receiver, so the permission and
     * preview checks in getData run as that user.
     */
    public TicketData getData(final TicketVO ticketVo) throws FrameworkException {
        final Ticket ticket = conversionHandler.convert(Ticket.class, ticketVo);
        if (getSessionData().isGuest()) {
            // Guests get the data as seen by the ticket's receiver
            return invokerHandler.runAs(SessionDataFactory.user(ticket.getToUser()), () -> getData(ticket));
        }
        return getData(ticket);
    }

    /**
     * Fills the payment type data with an empty payer, since the payer of a ticket is not known
     * when it is being created.
     */
    public TicketPaymentTypeData getTicketPaymentTypeData(final UserLocatorVO toOwner, final TransferTypeVO paymentType) throws FrameworkException {
        final TicketPaymentTypeData data = new TicketPaymentTypeData();
        final PaymentTransferType transferType = conversionHandler.convert(PaymentTransferType.class, paymentType);
        transactionService.fill(data, LocateAccountOwnerResult.empty(), accountHandler.locateOrCurrent(toOwner), transferType);
        return data;
    }

    /**
     * The owner defaults to the logged user; with neither, the list is empty. The unlimited query
     * restricts destination accounts to those visible for the owner, and the payer when one is
     * given.
     */
    public List<PaymentTransferType> listPossiblePaymentTypesForCreateTicket(final User to, final User from) {
        final User requestedOwner = ObjectHelper.defaultValue(to, getSessionData().getLoggedUser());
        if (requestedOwner == null) {
            return Collections.emptyList();
        }

        final PaymentTransferTypeQuery transferTypeQuery = new PaymentTransferTypeQuery();
        transferTypeQuery.setUnlimited();
        transferTypeQuery.setFromOwner(from);
        transferTypeQuery.setToOwner(requestedOwner);
        transferTypeQuery.setToAccounts(accountService.listVisible(requestedOwner));
        return transferTypeService.searchTicket(transferTypeQuery).getPageItems();
    }

    /**
     * Returns the full approval preview from the payment service together with the ticket, without
     * clearing the payment and confirmation fields that the private preview removes.
     */
    public ApproveTicketPreviewVO previewApprove(final TicketVO ticketVo) throws FrameworkException {
        final Ticket ticket = conversionHandler.convert(Ticket.class, ticketVo);
        final PaymentPreviewVO approvePreview = paymentService.previewApproveTicket(ticket);
        final ApproveTicketPreviewVO preview = new ApproveTicketPreviewVO();
        preview.setTicket(conversionHandler.convert(TicketVO.class, ticket));
        preview.setPaymentPreview(approvePreview);
        return preview;
    }

    /**
     * Only the ticket's receiver may process it; anyone else gets EntityNotFoundException, so the
     * ticket's existence is not revealed.
     */
    public TicketProcessResult process(final ProcessTicketDTO dto) throws TransferException, FrameworkException {
        final Ticket ticket = conversionHandler.convert(Ticket.class, dto.getTicket());
        if (!ticket.getToUser().equals(getLoggedUser())) {
            throw new EntityNotFoundException(Ticket.class, ticket.getTicketNumber());
        }

        // The lock keyed on the ticket number serializes concurrent processing of the same ticket,
        // and the refresh after it makes the status check see what earlier holders committed.
        lockHandler.lock(LockType.TICKET.key(ticket.getTicketNumber() + "_process"));

        // refresh to work with the latest entity state
        final Ticket dbEntity = entityManagerHandler.refresh(ticket);
        // PROCESSED is accepted so a repeated call returns the existing result with
        // actuallyProcessed false instead of failing.
        if (dbEntity.getStatus() != TicketStatus.APPROVED && dbEntity.getStatus() != TicketStatus.PROCESSED) {
            throw new IllegalActionException();
        }

        return doProcessTicket(dbEntity, dto.getOrderId());
    }

    /**
     * Registers no network mappings.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    /**
     * Returns the URL unchanged when either it or the value is blank. Example: "/pay" with
     * ticketNumber "A1" gives "/pay?ticketNumber=A1", and adding orderId "7" then gives
     * "/pay?ticketNumber=A1&orderId=7"; a URL that already ends with "&" gets no second one.
     */
    private String appendParameter(final String paramName, final String paramValue, final String url) {
        if (StringHelper.isBlank(url) || StringHelper.isBlank(paramValue)) {
            // no url or paramValue to append
            return url;
        }
        // append the value as a query param to given url
        String parametrizedUrl;
        if (url.contains("?")) {
            parametrizedUrl = StringUtils.appendIfMissing(url, "&") + paramName + "=" + paramValue;
        } else {
            parametrizedUrl = url + "?" + paramName + "=" + paramValue;
        }
        return parametrizedUrl;
    }

    /**
     * True when the input has no letter character at all, including for an empty string.
     */
    private boolean areAllNumbers(final String input) {
        return !input.chars().filter(Character::isLetter).findAny().isPresent();
    }

    /**
     * Only OPEN tickets can be canceled; any other status raises IllegalActionException.
     */
    private void cancel(final Ticket ticket) {
        if (ticket.getStatus() != TicketStatus.OPEN) {
            throw new IllegalActionException();
        }
        setStatusAndSendEvent(ticket, TicketStatus.CANCELED);
    }

    /**
     * The given order id must equal the ticket's, with two nulls counting as equal, otherwise a
     * ValidationException is thrown. An already processed ticket is returned with
     * actuallyProcessed false and no payment is made.
     */
    private TicketProcessResult doProcessTicket(final Ticket ticket, final String orderId) {
        final TicketProcessResult result = new TicketProcessResult();

        if (!Objects.equals(orderId, ticket.getOrderId())) {
            throw new ValidationException(message(BankingKeys.Transactions.INVALID_ORDER_ID_FOR_TICKET));
        }
        if (ticket.getStatus() == TicketStatus.PROCESSED) {
            result.setTicket(conversionHandler.convert(TicketVO.class, ticket));
            result.setActuallyProcessed(false);
            return result;
        }
        final TicketStatus oldStatus = ticket.getStatus();
        // The extension point is obtained with the status set to PROCESSED; the previous status is
        // then restored before the reservation is released and the payment created, and PROCESSED
        // is set again afterwards.
        final ExtensionPointAccessor extensionPoint = transactionService.setStatusAndGetExtensionPoint(ticket, TicketStatus.PROCESSED);

        // Release the amount so it can be transferred
        ticket.setStatus(oldStatus);
        accountService.dereserveAmount(ticket);

        final Payment payment = paymentService.processTicket(ticket);
        ticket.setStatus(TicketStatus.PROCESSED);
        ticket.setPayment(payment);

        // The saved event fires only after the payment exists and is attached to the ticket.
        extensionPoint.fireSaved();

        // The receiver side is notified through the operator who created the ticket when there is
        // one, otherwise through the receiving user; the payer, when known, is notified as well.
        final Long notifiedUser;
        if (ticket.getBy() != null && ticket.getBy().isOperator()) {
            notifiedUser = ticket.getBy().getId();
        } else {
            notifiedUser = ticket.getToUser().getId();
        }

        final TicketVO ticketVo = conversionHandler.convert(TicketVO.class, ticket);
        publishNotification(ticketVo, notifiedUser);

        final User fromUser = ticket.getFromUser();
        if (fromUser != null) {
            publishNotification(ticketVo, fromUser.getId());
        }
        result.setTicket(ticketVo);
        result.setActuallyProcessed(true);

        return result;
    }

    /**
     * Draws 32 random alphanumeric characters and retries while the result has no letter, so a
     * ticket number is never all digits.
     */
    private String generateNewTicketNumber() {
        String ticketNumber;
        do {
            ticketNumber = SecureRandomHelper.randomAlphanumeric(32);
            // Retry until the number contains at least one letter
        } while (areAllNumbers(ticketNumber));
        return ticketNumber;
    }

    /**
     * Blank numbers throw EntityNotFoundException before any query; an unknown number returns
     * null.
     */
    private Ticket getByNumber(final String ticketNumber) {
        if (StringHelper.isBlank(ticketNumber)) {
            throw new EntityNotFoundException(Ticket.class);
        }
        return from($).where($.ticketNumber.eq(ticketNumber))
                .singleResult($);
    }

    /**
     * Runs in the ticket channel and clears the payment and the confirmation password input, so
     * the preview shown with ticket data carries neither.
     */
    private PaymentPreviewVO preview(final Ticket ticket) {
        // задаем входной канал с дополнительными данными ticket
        return invokerHandler.runAs(SessionDataFactory.inChannel(BuiltInChannel.TICKET.getInternalName()), () -> {
            final PaymentPreviewVO preview = paymentService.previewApproveTicket(ticket);
            preview.setPayment(null);
            preview.setConfirmationPasswordInput(null);
            return preview;
        });
    }

    /**
     * Pushes the ticket value object as the payload of a ticket event addressed to the given user.
     */
    private void publishNotification(final TicketVO ticket, final Long userId) {
        pushNotificationHandler.publish(
                PushNotificationEventContext.ticket(userId, ticket.getTicketNumber()),
                ticket);
    }

    /**
     * Changes the status through the transaction service, fires the saved event and notifies the
     * payer. The reservation made at approval is released only when the new status reports itself
     * final.
     */
    private TicketVO setStatusAndSendEvent(final Ticket ticket, final TicketStatus newStatus) {
        final ExtensionPointAccessor extensionPoint = transactionService.setStatusAndGetExtensionPoint(ticket, newStatus);
        extensionPoint.fireSaved();

        final TicketVO ticketVo = conversionHandler.convert(TicketVO.class, ticket);

        // Always notify the user
        publishNotification(ticketVo, SimpleEntity.id(ticket.getFromUser()));

        if (newStatus.isFinal()) {
            accountService.dereserveAmount(ticket);
        }
        return ticketVo;
    }

    /**
     * The ticket is required, and a confirmation password is required only when such a credential
     * is defined and the transaction service asks for confirmation for this type, performer,
     * amount and the current time.
     */
    private Ticket validateApproveTicket(final ApproveTicketDTO dto, final TicketStatus expectedStatus) {
        final Ticket ticket = conversionHandler.convert(Ticket.class, dto.getTicket());
        final Validator validator = new Validator();
        validator.property(ApproveTicketDTO.TICKET, BankingKeys.Transactions.TRANSACTION).required();
        final CredentialAccessor confirmationAccessor = passwordHandler.accessor(CredentialUsage.CONFIRMATION);
        boolean checkConfirmationPassword = confirmationAccessor.isDefined();
        if (ticket != null) {
            if (checkConfirmationPassword) {
                final PaymentTransferType transferType = (PaymentTransferType) ticket.getType();
                final User performer = getLoggedUser();
                checkConfirmationPassword = transactionService.isCheckConfirmation(transferType, performer, ticket.getAmount(), DateHelper.now());
            }
            if (checkConfirmationPassword) {
                confirmationAccessor.addRequiredValidation(validator, ApproveTicketDTO.CONFIRMATION_PASSWORD);
            }
        }
        // General validation runs first, so a missing ticket or password is reported before the
        // password itself is checked.
        validate(validator, dto, "validateApproveTicket");
        if (checkConfirmationPassword) {
            confirmationAccessor.check(dto.getConfirmationPassword(), ApproveTicketConfirmationField.confirmation(new TicketVO(ticket.getId())));
        }

        // The status check runs after password validation, so a valid password is needed even to
        // learn that the ticket is in the wrong state.
        if (ticket.getStatus() != expectedStatus) {
            throw new IllegalActionException();
        }

        // A ticket that already names a payer is hidden as not found from every other user; a
        // ticket without a payer passes this check for any caller.
        final User ticketUser = ticket.getFromUser();
        if (ticketUser != null && !ticketUser.equals(getLoggedUser())) {
            // Hide an existent ticket that is not for this user
            throw new EntityNotFoundException(Ticket.class, ticket.getTicketNumber());
        }

        return ticket;
    }

    /**
     * Prepares transaction validation with no payer, custom field and amount checks, and no
     * confirmation password or NFC challenge. It adds payer, expiration and URL rules and returns
     * the resolved payment type.
     */
    private PaymentTransferType validateCreateTicket(final CreateTicketDTO dto, final LocateAccountOwnerResult toOwnerResult) {
        final PrepareValidationParameter parameter = new PrepareValidationParameter
                .Builder(dto, LocateAccountOwnerResult.empty(), toOwnerResult, PaymentCreationType.TICKET)
                .validateCustomFields(true)
                .allowSearchingTTWhenNoneIsGiven(true)
                .validateConfirmationPassword(false)
                .excludeHideInForm(true)
                .validateNFCChallenge(false)
                .validateAmount(true)
                .build();
        final TransactionValidationData prepareValidation = transactionService.prepareValidation(parameter);
        final Validator validator = prepareValidation.getValidator();

        validator.property(CreateTicketDTO.PAYER, BankingKeys.Accounts.TO)
                .entity(User.class, new BaseEntityValidation<User>() {
                    @Override
                    protected boolean isValid(final Object object, final Object property, final User user) {
                        // Receiver and payer cannot be the same user.
                        if (user.equals(getLoggedUser())) {
                            // пользователь не может производить операции сам с собой
                            return false;
                        }
                        // Any failure to load the payer's source account, such as the account
                        // being missing, marks the payer as invalid.
                        try {
                            // проверяем что для пользователя есть соответствующий счет
                            accountService.load(user, prepareValidation.getPaymentType().getFrom());
                            return true;
                        } catch (final Exception e) {
                            return false;
                        }
                    }
                });

        // expiresAfter must be a valid time interval with a positive non-zero amount.
        validator.property(CreateTicketDTO.EXPIRES_AFTER, BankingKeys.Transactions.EXPIRES_AFTER).positiveIntegerNonZero().timeInterval();

        // URLs are checked in the form given, before create appends the ticket number and order
        // id.
        validator.property(CreateTicketDTO.CANCEL_URL, BankingKeys.Transactions.CANCEL_URL).url().maxLength(255);
        validator.property(CreateTicketDTO.SUCCESS_URL, BankingKeys.Transactions.SUCCESS_URL).url().maxLength(255);
        validator.property(CreateTicketDTO.SUCCESS_WEBHOOK_URL, BankingKeys.Transactions.SUCCESS_WEBHOOK_URL).url().maxLength(255);

        validate(validator, dto, "validateCreateTicket");
        return prepareValidation.getPaymentType();
    }

}
