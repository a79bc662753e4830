/*
 * Creates, previews and describes payments that come from several sources: direct user input,
 * point-of-sale receiving, payment requests, tickets, external payments, webshop orders, imports,
 * and voucher buying, redeeming, top-up and refund. Most entry points turn their source into a
 * PerformPaymentDTO and hand it either to doPreview or to one of two doPerform overloads. The
 * DTO-only overload validates the input, locates both owners, checks the confirmation credential
 * and permissions, and then builds a fresh Payment. The generic overload fills in any owners still
 * missing, rounds and validates the amount, and fires the CONFIRM extension events around filling
 * and persisting the payment. It then either reserves the amount for authorization or inserts the
 * transfer. A handler registered at startup inserts the transfer later, once a pending payment is
 * authorized.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.NFCToken;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.InternalTransaction;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransfer;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.DeviceConfirmationServiceLocal;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PaymentData;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentRequestStatus;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentConfirmationField;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.SchedulingType;
import org.alnovel.model.banking.transactions.TicketStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionData;
import org.alnovel.model.banking.transactions.TransactionDetailedVO;
import org.alnovel.model.banking.transactions.TransferFeesPreviewVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service. It uses members inherited from BaseServiceImpl, such as conversionHandler,
 * accountHandler, customFieldValueHandler, notificationHandler, message, flush, find, from and
 * getSessionData, together with the collaborators injected into the fields below.
 */
@Service
public class PaymentServiceImpl extends BaseServiceImpl implements PaymentServiceLocal {

    /**
     * This parameter exists for payments imported by import jobs: It allow setting if notifications should be sent or not
     */
    private static final String IMPORT_PAYMENT_SEND_NOTIFICATIONS = "importPaymentSendNotifications";

    @Autowired private AccountServiceLocal                    accountService;
    @Autowired private VoucherServiceLocal                    voucherService;
    @Autowired private TransferFeeServiceLocal                transferFeeService;
    @Autowired private TransactionFeedbackServiceLocal        transactionFeedbackService;
    @Autowired private TransactionServiceLocal                transactionService;
    @Autowired private TransactionCustomFieldServiceLocal     transactionCustomFieldService;
    @Autowired private TransactionAuthorizationServiceLocal   transactionAuthorizationService;
    @Autowired private PasswordHandler                        passwordHandler;
    @Autowired private TransferServiceLocal                   transferService;
    @Autowired private RateHandler                            rateHandler;
    @Autowired private ExtensionPointServiceLocal             extensionPointService;
    @Autowired private InvokerHandler                         invokerHandler;
    @Autowired private RecurringTaskHandler                   recurringTaskHandler;
    @Autowired private TransactionServiceSecurity             transactionServiceSecurity;

    @Override
    @SuppressWarnings("unchecked")
    public Payment acceptExternalPayment(final ExternalPayment payment, final User by) {
        // The amount held for the external payment is released first. The real payment created
        // below can then move the same funds without the reservation still counting against the
        // source account.
        accountService.dereserveAmount(payment);
        // Writes the dereservation to the database before the new payment's lookups and amount
        // checks run in the same unit of work.
        flush();
        final PerformPaymentDTO performPayment = toPerformDTO(payment, by);
        final Payment realPayment = new Payment();
        // Only an Operator creator is recorded as receivedBy. A plain user creator leaves the
        // field unset.
        if (payment.getBy() instanceof Operator) {
            realPayment.setReceivedBy((Operator) payment.getBy());
        }
        // Passing null owner results skips the DTO-only overload. It therefore skips that
        // overload's validation, confirmation and permission checks, and the generic overload
        // locates the owners itself.
        return doPerform(performPayment, null, null, realPayment, PaymentCreationType.EXTERNAL);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Payment acceptPaymentRequest(final PaymentRequest paymentRequest) throws FrameworkException, TransferException, PasswordException {
        // With preview false, toPerformDTO rejects a request that is scheduled or not
        // OPEN/SCHEDULED, and it copies every custom value rather than only the visible ones.
        final PerformPaymentDTO performPayment = toPerformDTO(paymentRequest, false);
        final Payment realPayment = new Payment();
        if (paymentRequest.getBy() instanceof Operator) {
            realPayment.setReceivedBy((Operator) paymentRequest.getBy());
        }
        return doPerform(performPayment, null, null, realPayment, PaymentCreationType.REQUEST);
    }

    @Override
    public Payment confirmOrder(final Order order) throws TransferException, PasswordException {
        // An order can be confirmed only once. A payment already linked to it means confirmation
        // already happened, so the order is rejected.
        if (order.getPayment() != null) {
            throw new ValidationException(message(MarketplaceKeys.WebshopOrders.AMOUNT_ALREADY_RESERVED));
        }
        final PaymentTransferType paymentType = order.getPaymentType();
        if (paymentType == null) {
            throw new ValidationException(message(MarketplaceKeys.WebshopOrders.ERROR_NO_TRANSFER_TYPE));
        }
        // The buyer pays the seller the order total, using the order's payment type and a
        // description that carries the order number.
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setOwner(order.getBuyer());
        dto.setSubject(order.getSeller());
        dto.setAmount(order.getTotal());
        dto.setType(new TransferTypeVO(paymentType.getId()));
        dto.setDescription(message(MarketplaceKeys.Advertisements.PAYMENT_DESCRIPTION, order.getNumber()));
        final Payment payment = new Payment();
        // The generic overload fills and persists the same Payment instance it receives, so the
        // local payment is the performed one and can be linked to the order.
        doPerform(dto, null, null, payment, PaymentCreationType.ORDER);
        order.setPayment(payment);
        return payment;
    }

    @Override
    public Payment createForVoucherBuying(final VoucherType voucherType, final User by, final BigDecimal amount, final List<CustomFieldValueDTO> customValues) throws FrameworkException, TransferException {
        // Builds the DTO through the same helper used by previewVoucherBuying, so the preview and
        // the real purchase move funds in the same direction with the same type.
        return doPerform(toBuyVoucherParams(voucherType, by, amount, customValues), true, PaymentCreationType.VOUCHER_BUYING, null);
    }

    @Override
    public Payment createForVoucherRedeeming(final Voucher voucher, final User to, final BigDecimal amount, final List<CustomFieldValueDTO> customValues) {
        // Redeeming pays the user out of the system account, using the redeem transfer type from
        // the voucher type's configuration.
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setOwner(SystemAccountOwner.instance());
        dto.setSubject(to);
        dto.setAmount(amount);
        dto.setType(new TransferTypeVO(voucher.getType().getConfiguration().getRedeemType().getId()));
        dto.setCustomValues(customValues);
        return doPerform(dto, true, PaymentCreationType.VOUCHER_REDEEMING, null);
    }

    @Override
    public Payment createForVoucherTopUp(final Voucher voucher, final User user, final BigDecimal amount, final List<CustomFieldValueDTO> customValues) {
        // Top-up is the reverse flow: the user pays into the system account, using the top-up type
        // taken from the voucher's own configuration.
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setOwner(user);
        dto.setSubject(SystemAccountOwner.instance());
        dto.setAmount(amount);
        dto.setType(new TransferTypeVO(voucher.getConfiguration().getTopUpType().getId()));
        dto.setCustomValues(customValues);
        return doPerform(dto, true, PaymentCreationType.VOUCHER_TOP_UP, null);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    @Override
    public PaymentPreviewVO doPreview(final PerformPaymentDTO dto, final boolean validateCustomFields, final boolean notifyExtensions, final SessionData sessionData, final PaymentCreationType creationType) {
        // Preview validation excludes fields hidden in the form and does not check the NFC
        // challenge. Performing does the opposite for both flags.
        validate(dto, sessionData, validateCustomFields, false, true, false, creationType);

        final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, dto.getType());

        final InternalAccountOwner toAccountOwner = dto.getSubject();
        LocateAccountOwnerResult toOwnerResult = null;

        // Without a session this is an ordinary preview: the destination is located as a payment
        // target and the source through locateOrCurrent. With a session (POS receiving) the
        // destination is located plainly, and the source is located as the payer of a receive, run
        // as the given session.
        if (sessionData == null) {
            toOwnerResult = transactionService.locateForPayment(toAccountOwner);
        } else {
            toOwnerResult = accountHandler.locate(toAccountOwner);
        }

        final InternalAccountOwner fromAccountOwner = dto.getOwner();
        LocateAccountOwnerResult fromResult;
        if (sessionData == null) {
            fromResult = accountHandler.locateOrCurrent(fromAccountOwner);
        } else {
            // runAs executes the lookup under the supplied session, so the permission context is
            // that session's rather than the current thread's.
            fromResult = invokerHandler.runAs(sessionData, () -> transactionService.locateForReceiving(fromAccountOwner));
        }

        final InternalAccountOwner fromOwner = fromResult.getInternalAccountOwner();
        final InternalAccountOwner toOwner = toOwnerResult.getInternalAccountOwner();

        // If no amount is given and the transfer type use a fixed amount, use it
        BigDecimal amount = dto.getAmount();
        // Only fills a missing amount. For example, a type with a fixed amount of 10 and a DTO
        // with no amount gives 10. The value is written back to the DTO so the fee preview, the
        // confirmation check and the extension listeners all see it.
        if (amount == null && type.isUseFixedAmount()) {
            amount = type.getFixedAmount();
            dto.setAmount(amount);
        }

        // Validate or resolve the custom fields
        customFieldValueHandler.resolveValues(TransactionCustomField.class, dto.getCustomValues());

        // Computes fees and rates and loads both accounts into the preview. An invalid amount is
        // rejected only after this step, because it checks the computed main amount.
        final PaymentPreviewVO preview = preview(dto, type, fromOwner, toOwner, amount);

        // The check is on the main amount produced by the fee preview, not on the raw input. A
        // main amount of zero, or a negative one, fails with ERROR_INVALID_AMOUNT.
        if (!BigDecimalHelper.isPositive(preview.getMainAmount().getAmount())) {
            throw new ValidationException(message(BankingKeys.Transfers.ERROR_INVALID_AMOUNT));
        }

        // Check if requires authorization
        final Pair authorization = transactionAuthorizationService.initialAuthorization(type, amount);
        // A null pair means no authorization is needed. Otherwise the second element is stored
        // under the key "AuthorizationLevel", and the first element is passed to extensions as
        // authorizationType.
        preview.setAttribute(AuthorizationLevel.class.getSimpleName(), authorization == null ? null : authorization.getSecond());
        preview.setPendingAuthorization(authorization != null);

        preview.setConfirmationMessage(getTranslatedValue(type, QPaymentTransferType.paymentTransferType.confirmationMessage));

        // Uses the DTO amount, which by now includes any fixed amount filled in above, together
        // with the current time.
        if (transactionService.isCheckConfirmation(type, fromOwner, dto.getAmount(), DateHelper.now())) {
            final CredentialInputDTO confirmationInput = passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput();
            preview.setConfirmationPasswordInput(confirmationInput);
            // When a session is supplied, the e-mail and mobile-phone OTP targets are cleared from
            // the returned credential input. This happens only if a confirmation input was
            // produced.
            if (sessionData != null && confirmationInput != null) {
                confirmationInput.setEmailToSendOtp(null);
                confirmationInput.setMobilePhonesToSendOtp(null);
            }
        }
        // Confirmation can be skipped only when no confirmation credential is required and the
        // type allows skipping. Any type that requires a credential is never marked skippable.
        preview.setSkipConfirmation(preview.getConfirmationPasswordInput() == null && type.isSkipConfirmation());

        // Notify extension points
        ExtensionPointAccessor eventData = null;
        // Accounts are loaded only for the event. fireValidated runs before
        // updatePreviewAndPayment, and fireSaved runs after it, so saved listeners see the updated
        // preview.
        if (notifyExtensions) {
            final Account fromAccount = accountService.load(fromOwner, type.getFrom());
            final Account toAccount = accountService.load(toOwnerResult.getInternalAccountOwner(), type.getTo());
            eventData = extensionPointService.newAccessor(TransactionExtensionPointEvent.PREVIEW, new ExtensionPointFilter(type))
                    .attribute("performTransaction", dto)
                    .attribute("paymentType", type)
                    .attribute("fromAccount", fromAccount)
                    .attribute("fromOwner", fromOwner)
                    .attribute("fromOwnerResult", fromResult)
                    .attribute("toAccount", toAccount)
                    .attribute("toOwner", toOwner)
                    .attribute("toOwnerResult", toOwnerResult)
                    .attribute("preview", preview)
                    .attribute("authorizationType", authorization == null ? null : authorization.getFirst())
                    .attribute("authorizationLevel", authorization == null ? null : authorization.getSecond());
            eventData.fireValidated();
        }

        // Update preview information
        transactionService.updatePreviewAndPayment(preview, dto, fromResult, toOwnerResult, type, sessionData);

        // Fire saved event
        if (eventData != null) {
            // eventData is null when notifyExtensions is false, so neither PREVIEW event fires in
            // that case.
            eventData.fireSaved();
        }

        return preview;
    }

    public PaymentData getData(final Long id) throws FrameworkException {
        // Loads the payment by id and returns nested data, which includes the transfer details
        // when a transfer exists.
        return getData(find(Payment.class, id), true);
    }

    @Override
    public PaymentData getData(final Payment payment, final boolean nested) {
        // The cast relies on transactionService.newData returning PaymentData for a Payment.
        final PaymentData data = (PaymentData) transactionService.newData(payment, nested);

        // Calculate the fees to show on authorization
        if (payment.getAuthorizationStatus() == TransactionAuthorizationStatus.PENDING_AUTHORIZATION) {
            // For a pending payment, the fees it would incur are recomputed from the stored
            // payment. The payment itself is passed as the TRANSACTION attribute so the fee
            // preview can refer to it.
            final PaymentTransferType type = (PaymentTransferType) payment.getType();
            final PerformPaymentDTO dto = new PerformPaymentDTO();
            dto.setAttribute(TransactionData.TRANSACTION.getName(), payment);
            dto.setAmount(payment.getAmount());
            dto.setOwner(payment.getFromOwner());
            dto.setSubject(payment.getToOwner());
            dto.setType(new TransferTypeVO(payment.getType().getId()));
            dto.setCustomValues(conversionHandler.convertList(CustomFieldValueDTO.class, payment.getCustomValues()));
            data.setFeesOnAuthorization(transferFeeService.preview(dto, type, payment.getFromOwner(), payment.getToOwner(), payment.getAmount()));
        }

        // Use the voucher details, if any
        final VoucherDetailsOnPayment details = voucherService.getDetailsOnPayment(payment);
        // Voucher-related payments show the voucher's description and party names in place of the
        // transaction's own values.
        if (details != null) {
            final TransactionDetailedVO transactionVO = data.getTransaction();
            transactionVO.setDescription(details.getDescription());
            transactionVO.setFromName(details.getFromName());
            transactionVO.setToName(details.getToName());
            data.setVoucherTransaction(details.getVoucherTransaction());
            data.setBoughtVouchers(details.getBoughtVouchers());
        }

        final PaymentTransfer transfer = payment.getTransfer();
        // Transfer data is fetched with nested false, so the transfer's own data is not expanded
        // further.
        if (transfer != null && nested) {
            data.setTransferData(transferService.getData(transfer, false));
        }
        return data;
    }

    @Override
    public Payment importPayment(final PerformPaymentDTO dto, final boolean sendNotifications) throws FrameworkException {
        // The flag travels as a DTO attribute. doPerform reads it through isSendNotifications, and
        // it matters only for IMPORT payments in the generic overload.
        setSendNotifications(dto, sendNotifications);
        return doPerform(dto, true, PaymentCreationType.IMPORT, null);
    }

    @PostConstruct
    public void initialize() {
        // Runs when a pending payment becomes fully authorized. The transfer that was withheld at
        // creation is inserted at that point.
        transactionAuthorizationService.registerHandler(AuthorizationAction.AUTHORIZED, Payment.class, payment -> {
            // Insert a payment transfer
            transferService.insertPaymentTransfer(payment);

            if (payment.getCreationType() == PaymentCreationType.VOUCHER_BUYING) {
                // Check if the amount should be reserved
                final QVoucherPack voucherPack = QVoucherPack.voucherPack;
                // Finds the voucher pack bought by this payment, then reserves its amount only
                // when the pack configuration asks for it.
                final VoucherPack pack = from(voucherPack).where(voucherPack.buy().eq(payment)).singleResult(voucherPack);
                if (pack.getConfiguration().isReserveAmount()) {
                    accountService.reserveAmountIfNeeded(pack);
                }
            }
        });
    }

    @Override
    public void notifyPaymentPerformed(final Payment payment) {
        // A pending payment triggers only the authorization notification. The admin, feedback and
        // user notifications are sent only for payments that were actually executed.
        if (payment.isPendingAuthorization()) {
            // The payment was not being executed and pending authorization
            transactionAuthorizationService.notifyPendingAuthorization(payment);
        } else {
            // Notify on admin
            notificationHandler.admin().paymentPerformed(payment);

            final PaymentTransferType transferType = (PaymentTransferType) payment.getType();

            // Notify on transaction feedback
            transactionFeedbackService.notifyTransactionFeedback(transferType);

            // Notify on user
            final User fromUser = payment.getFromUser();
            // The payer is notified only when there is a from user and the payment type enables
            // the notification. SMS-channel payments use the SMS message, and every other channel
            // uses the general one.
            if (fromUser != null && transferType.isNotifyPaymentPerformed()) {
                if (payment.getChannel().isSms()) {
                    notificationHandler.user(fromUser).account().smsPerformedPayment(payment, payment.getCurrencyAmount(), payment.getToOwner(), payment.getDescription(), payment.getTransactionNumber());
                } else {
                    notificationHandler.user(fromUser).account().allNonSmsPerformedPayments(payment, payment.getCurrencyAmount(), payment.getToOwner(), payment.getDescription(), payment.getTransactionNumber());
                }
            }
        }
    }

    @Override
    public PaymentVO perform(final PerformPaymentDTO dto) throws TransferException, ValidationException, PasswordException {
        // The creation type follows the current session's channel. For example, a POS channel
        // yields POS, and an unrecognized channel yields DIRECT.
        final PaymentCreationType creationType = resolveCreationType(getSessionData().getChannel());
        final Payment payment = doPerform(dto, true, creationType, null);
        return conversionHandler.convert(PaymentVO.class, payment);
    }

    @Override
    public PaymentPreviewVO preview(final PerformPaymentDTO dto) throws ValidationException {
        // A direct preview validates custom fields and notifies extensions without any receiving
        // session.
        return doPreview(dto, true, true, null, PaymentCreationType.DIRECT);
    }

    @Override
    public PaymentPreviewVO previewAcceptPaymentRequest(final PaymentRequest paymentRequest) {
        // Custom fields are not validated here, because they come from the stored request and only
        // visible ones are kept. skipConfirmation is then forced to false, whatever doPreview
        // computed.
        final PaymentPreviewVO preview = doPreview(toPerformDTO(paymentRequest, true), false, true, null, PaymentCreationType.REQUEST);
        preview.setSkipConfirmation(false);
        return preview;
    }

    @Override
    public PaymentPreviewVO previewApproveTicket(final Ticket ticket) {
        // Same treatment as request acceptance: a ticket approval preview is never marked
        // skippable.
        final PaymentPreviewVO preview = doPreview(toPerformDTO(ticket, true), false, true, null, PaymentCreationType.TICKET);
        preview.setSkipConfirmation(false);
        return preview;
    }

    public PaymentPreviewVO previewReceive(final PerformPaymentDTO dto) throws FrameworkException, TransferException {
        // The session is captured here and passed into doPreview, where the source owner is
        // located as this session inside the receive callback.
        final SessionData sessionData = getSessionData();
        final InternalAccountOwner owner = dto.getOwner();
        final PaymentPreviewVO preview = transactionService.receive(owner, () -> doPreview(dto, true, true, sessionData, PaymentCreationType.POS));
        return preview;
    }

    @Override
    public PaymentPreviewVO previewVoucherBuying(final VoucherType voucherType, final User by, final BigDecimal amount, final List<CustomFieldValueDTO> customValues) {
        return doPreview(toBuyVoucherParams(voucherType, by, amount, customValues), true, true, null, PaymentCreationType.VOUCHER_BUYING);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Payment processTicket(final Ticket ticket) {
        // With preview false, toPerformDTO accepts an APPROVED ticket, or an OPEN one with no
        // success URL, and uses the logged user when the ticket has no payer.
        final PerformPaymentDTO performPayment = toPerformDTO(ticket, false);
        final Payment realPayment = new Payment();
        if (ticket.getBy() instanceof Operator) {
            realPayment.setReceivedBy((Operator) ticket.getBy());
        }
        return doPerform(performPayment, null, null, realPayment, PaymentCreationType.TICKET);
    }

    public PaymentVO receive(final PerformPaymentDTO dto) throws FrameworkException, TransferException {
        // The POS flow passes the captured session into doPerform. There it locates the payer as
        // that session, records the operator and access client, and adds the creator to the
        // confirmation context.
        final SessionData sessionData = getSessionData();

        final InternalAccountOwner owner = dto.getOwner();
        final Payment payment = transactionService.receive(owner, () -> doPerform(dto, true, PaymentCreationType.POS, sessionData));

        return conversionHandler.convert(PaymentVO.class, payment);
    }

    @Override
    public Payment refund(final Voucher voucher) {
        // toPerformDTO(voucher) rejects vouchers that cannot be refunded. The generic overload
        // then pays the remaining balance back to the buyer without the validation of the DTO-only
        // overload.
        return doPerform(toPerformDTO(voucher), null, null, new Payment(), PaymentCreationType.VOUCHER_REFUNDING);
    }

    public String toId(final Long id) {
        return id == null ? null : id.toString();
    }

    @Override
    public void validate(final PerformPaymentDTO dto) throws FrameworkException {
        // Uses the same flags as a direct preview, so a DTO that passes here passes doPreview's
        // validation step.
        validate(dto, null, true, false, true, false, PaymentCreationType.DIRECT);
    }

    protected PerformPaymentDTO toBuyVoucherParams(final VoucherType voucherType, final User by, final BigDecimal amount, final List<CustomFieldValueDTO> customValues) {
        // The buyer pays into the system account using the voucher type's configured buy type.
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setOwner(by);
        dto.setSubject(SystemAccountOwner.instance());
        dto.setAmount(amount);
        dto.setType(new TransferTypeVO(voucherType.getConfiguration().getBuyType().getId()));
        dto.setCustomValues(customValues);
        return dto;
    }

    private Payment doPerform(final PerformPaymentDTO dto, final boolean validateCustomFields, final PaymentCreationType creationType, final SessionData sessionData) {
        // Validation for a real payment checks the NFC challenge and includes fields hidden in the
        // form.
        validate(dto, sessionData, validateCustomFields, false, false, true, creationType);

        // This is the caller's own session, which is separate from the optional sessionData
        // supplied for POS receiving. Its token is used for the NFC reset below.
        final SessionData loggedSessionData = getSessionData();

        final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, dto.getType());

        final InternalAccountOwner fromAccountOwner = dto.getOwner();
        final InternalAccountOwner toAccountOwner = dto.getSubject();

        LocateAccountOwnerResult fromResult = null;
        LocateAccountOwnerResult toResult = null;

        if (sessionData == null) {
            fromResult = accountHandler.locate(fromAccountOwner);
        } else {
            fromResult = invokerHandler.runAs(sessionData, () -> transactionService.locateForReceiving(fromAccountOwner));
            // The DTO owner is replaced with the located owner, so every later read of
            // dto.getOwner in both overloads sees the resolved payer.
            dto.setOwner(fromResult.getInternalAccountOwner());
        }

        // Check if requires confirmation checking
        if (creationType.isUseConfirmationPassword()) {
            // The credential is checked only when the creation type uses confirmation passwords
            // and the transaction service asks for a check for this type, payer, amount and
            // moment.
            if (transactionService.isCheckConfirmation(paymentType, fromResult.getInternalAccountOwner(), dto.getAmount(), DateHelper.now())) {
                final CreateDeviceConfirmationParams context = PerformPaymentConfirmationField.confirmation(dto);
                // For POS receiving, the logged user of the supplied session is recorded as the
                // creator on the confirmation context.
                if (creationType == PaymentCreationType.POS && sessionData != null) {
                    DeviceConfirmationServiceLocal.setCreatorUserAttr(context, sessionData.getLoggedBasicUser());
                }
                // A failed check throws here, so the NFC challenge below is reset only after the
                // credential has passed or was not required.
                passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(dto.getConfirmationPassword(), context);
            }
        }

        final Token token = loggedSessionData.getToken();
        // Resetting the challenge means an NFC token's current challenge serves a single performed
        // payment.
        if (token instanceof NFCToken) {
            ((NFCToken) token).resetChallenge();
        }

        // POS payees are located plainly, while other creation types locate the payee as a valid
        // payment target.
        if (creationType == PaymentCreationType.POS) {
            toResult = accountHandler.locate(toAccountOwner);
        } else {
            toResult = transactionService.locateForPayment(toAccountOwner);
        }

        // Check permissions to perform a payment
        transactionServiceSecurity.checkPaymentParameters(fromResult, toResult, creationType, paymentType);

        // A new Payment is created for each call. The receiving operator and access client are
        // copied only when a POS session was supplied.
        final Payment payment = new Payment();
        payment.setCreationType(creationType);
        if (sessionData != null) {
            payment.setReceivedBy(sessionData.getLoggedOperator());
            payment.setAccessClient(sessionData.getAccessClient());
        }
        // Stores whether notifications are wanted. An absent attribute counts as true.
        payment.setSendNotifications(isSendNotifications(dto));
        return doPerform(dto, fromResult, toResult, payment, creationType);
    }

    @SuppressWarnings("unchecked")
    private <P extends Payment> P doPerform(final PerformPaymentDTO dto, LocateAccountOwnerResult fromResult, LocateAccountOwnerResult toResult, final P payment, final PaymentCreationType creationType) {

        // Callers that pass null, such as request, ticket, external, order and refund handling,
        // get their owners located here instead of in the DTO-only overload.
        if (fromResult == null) {
            fromResult = accountHandler.locateOrCurrent(dto.getOwner());
        }
        if (toResult == null) {
            toResult = transactionService.locateForPayment(dto.getSubject());
        }

        final PaymentTransferType paymentType = conversionHandler.convert(PaymentTransferType.class, dto.getType());
        // Rounds to the currency's precision before any check or persistence. For example, with
        // precision 2 an amount given with four decimals is reduced to two.
        final BigDecimal amount = BigDecimalHelper.round(dto.getAmount(), paymentType.getCurrency().getPrecision());

        // Validate the payment amount, if needed
        if (creationType.validatePaymentAmount()) {
            transactionService.validatePaymentAmount(fromResult, toResult, paymentType, amount, null);
        }

        // Validate minimal time between payments, if needed
        if (creationType.validateMinTimeBetweenPayments()) {
            transactionService.validateMinTimeBetweenPayments(fromResult, paymentType);
        }

        // Fetch some additional information for extensions
        final Account fromAccount = accountService.load(fromResult.getInternalAccountOwner(), paymentType.getFrom());
        final Account toAccount = accountService.load(toResult.getInternalAccountOwner(), paymentType.getTo());

        // The CONFIRM accessor is built before the payment exists. The same accessor later
        // receives the transaction and authorization attributes for the saved event.
        final ExtensionPointAccessor eventData = extensionPointService.newAccessor(TransactionExtensionPointEvent.CONFIRM, new ExtensionPointFilter(paymentType)).attribute("performTransaction", dto).attribute("fromAccount", fromAccount).attribute("fromOwner", fromResult.getAccountOwner())
                .attribute("fromOwnerResult", fromResult).attribute("toAccount", toAccount).attribute("toOwner", toResult.getAccountOwner()).attribute("toOwnerResult", toResult).attribute("paymentType", paymentType);
        // Listeners are notified before fill and persist, so a failure raised here stops the
        // payment before anything is stored.
        eventData.fireValidated();

        transactionService.fill(payment, paymentType, creationType, fromAccount, toAccount, toResult.getOperator(), dto.getFromName(), dto.getToName(), amount, dto.getDescription(), dto.getCustomValues());
        // Only imports can suppress notifications. For example, an import with sendNotifications
        // false gives notify false, and every other creation type gives true.
        final boolean notify = creationType != PaymentCreationType.IMPORT || payment.isSendNotifications();
        // A payment pending authorization is always flagged for notification, even an import that
        // suppresses notifications, so the authorizers can still be told.
        payment.setPendingNotification(payment.isPendingAuthorization() || notify);
        transactionService.persist(payment);

        // A pending payment gets no transfer yet. Its amount is reserved instead, and the handler
        // registered in initialize inserts the transfer after authorization.
        if (payment.isPendingAuthorization()) {
            // Reserve the amount for pending authorization
            accountService.reserveAmountForAuthorization(dto, payment);

            // Authorize the first level, if necessary
            transactionAuthorizationService.authorizeFirstLevelIfNeeded(payment);
        } else {
            // Inserts the transfer only when none is attached yet, so a payment never gets a
            // second transfer here.
            if (payment.getTransfer() == null) {
                transferService.insertPaymentTransfer(payment);
            }
        }

        // Wakes the recurring task only when there is notification work to do.
        if (payment.isPendingNotification()) {
            // Ensure the task is running so that notifications are processed
            recurringTaskHandler.scheduleAwake(TransactionNotificationProcessingRecurringTask.class);
        }

        // Fired after persisting, with the final authorization type and the next level, which are
        // empty for payments that need no authorization.
        eventData.attribute("transaction", payment).attribute("authorizationType", payment.getAuthorizationType()).attribute("authorizationLevel", payment.getNextAuthorizationLevel()).fireSaved();
        return payment;
    }

    private boolean isSendNotifications(final PerformPaymentDTO dto) {
        // Only an explicit Boolean.FALSE disables notifications. A null attribute or TRUE yields
        // true.
        return !Boolean.FALSE.equals(dto.getAttribute(IMPORT_PAYMENT_SEND_NOTIFICATIONS));
    }

    private PaymentPreviewVO preview(final PerformPaymentDTO dto, final PaymentTransferType type, final InternalAccountOwner fromOwner, final InternalAccountOwner toOwner, final BigDecimal amount) {
        final Account fromAccount = accountService.load(fromOwner, type.getFrom());
        final Account toAccount = accountService.load(toOwner, type.getTo());

        // Calculate fees to preview
        final TransferFeesPreviewVO feePreview = transferFeeService.preview(dto, type, fromOwner, toOwner, amount);
        final PaymentPreviewVO preview = conversionHandler.convert(PaymentPreviewVO.class, feePreview);

        // Rates are computed on the total amount, which includes fees, for the source account.
        final FromRatesData fromRateData = rateHandler.getFromRates(fromAccount, type, preview.getTotalAmount().getAmount(), null, RateVisibility.PARAM);
        rateHandler.copy(fromRateData, preview);
        // The previous and transfer values are copied only when the rate data reports
        // isEnforcedZeroDRate.
        if (fromRateData.isEnforcedZeroDRate()) {
            preview.setPreviousDRate(fromRateData.getPreviousD());
            preview.setTransferDRate(fromRateData.getTransferD());
        }

        preview.setFromAccount(conversionHandler.convert(AccountVO.class, fromAccount));
        preview.setToAccount(conversionHandler.convert(AccountVO.class, toAccount));

        return preview;
    }

    /**
     * Resolves the creation type from the given channel
     */
    private PaymentCreationType resolveCreationType(final Channel channel) {
        // An internal name that matches no built-in channel falls back to WEB_SERVICES. That value
        // reaches the default branch and yields DIRECT.
        final BuiltInChannel builtInChannel = ObjectHelper.defaultValue(BuiltInChannel.getByInternalName(channel.getInternalName()), BuiltInChannel.WEB_SERVICES);
        switch (builtInChannel) {
            case POS:
                return PaymentCreationType.POS;
            case TICKET:
                return PaymentCreationType.TICKET;
            case EASY_INVOICE:
                return PaymentCreationType.EASY_INVOICE;
            default:
                return PaymentCreationType.DIRECT;
        }
    }

    private void setSendNotifications(final PerformPaymentDTO dto, final boolean sendNotifications) {
        // Read back through isSendNotifications when the payment is created.
        dto.setAttribute(IMPORT_PAYMENT_SEND_NOTIFICATIONS, sendNotifications);
    }

    private PerformPaymentDTO toPerformDTO(final ExternalPayment externalPayment, final User by) {
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        // The external payment's payer now pays the given user directly, keeping the original
        // amount, type and description.
        dto.setOwner(externalPayment.getFromOwner());
        dto.setSubject(by);
        dto.setAmount(externalPayment.getAmount());
        dto.setType(conversionHandler.convert(TransferTypeVO.class, externalPayment.getType()));
        dto.setDescription(externalPayment.getDescription());
        // Custom values are cloned from the external payment. Their ids are then cleared so the
        // copies do not carry the source's identifiers.
        customFieldValueHandler.cloneCustomValuesData((ModelWithCustomValues) dto, externalPayment.getCustomValues());
        ModelHelper.clearIds(dto.getCustomValues());
        return dto;
    }

    private PerformPaymentDTO toPerformDTO(final InternalTransaction authalTransaction, final boolean preview) {
        InternalAccountOwner fromOwner = authalTransaction.getFromOwner();
        if (authalTransaction instanceof PaymentRequest) {
            final PaymentRequest request = (PaymentRequest) authalTransaction;
            // A request can be accepted only if it has no scheduling or is NOT_SCHEDULED, and its
            // status is OPEN or SCHEDULED. Anything else throws IllegalActionException.
            final boolean valid = (request.getScheduling() == null || request.getScheduling() == SchedulingType.NOT_SCHEDULED) && ObjectHelper.isOneOf(request.getStatus(), PaymentRequestStatus.OPEN, PaymentRequestStatus.SCHEDULED);
            if (!valid) {
                throw new IllegalActionException("Invalid scheduled payment status: " + request.getStatus());
            }
        } else if (authalTransaction instanceof Ticket) {
            final Ticket ticket = (Ticket) authalTransaction;

            // Previewing requires an OPEN ticket. Performing accepts APPROVED, or OPEN with a
            // blank success URL. For example, an OPEN ticket with a success URL can be previewed
            // but not processed.
            final boolean validStatus = (preview && ticket.getStatus() == TicketStatus.OPEN) || (!preview && (ticket.getStatus() == TicketStatus.APPROVED || ticket.getStatus() == TicketStatus.OPEN && !StringHelper.isNotBlank(ticket.getSuccessUrl())));
            if (!validStatus) {
                throw new IllegalActionException("Invalid ticket status: " + ticket.getStatus());
            }

            // If no from owner is set, it will be the logged member
            if (fromOwner == null) {
                // A ticket may leave its payer open, in which case the logged user becomes the
                // payer.
                fromOwner = getLoggedUser();
            }
        }

        final PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setOwner(fromOwner);
        dto.setSubject(authalTransaction.getToOwner());
        dto.setFromName(authalTransaction.getFromName());
        dto.setToName(authalTransaction.getToName());
        dto.setAmount(authalTransaction.getAmount());
        dto.setType(conversionHandler.convert(TransferTypeVO.class, authalTransaction.getType()));
        dto.setDescription(authalTransaction.getDescription());

        // Ensure only visible transaction custom fields are used to preview
        final Set<TransactionCustomFieldValue> all = authalTransaction.getCustomValues();
        Set<TransactionCustomFieldValue> customValues = new HashSet<TransactionCustomFieldValue>();
        // When previewing, only values whose field is visible to the payer are kept. When
        // performing, every value is kept. A preview with no values yields an empty set.
        if (preview && CollectionHelper.isNotEmpty(all)) {
            final List<TransactionCustomField> visibleFields = transactionCustomFieldService.listVisible(fromOwner);
            for (final TransactionCustomFieldValue v : all) {
                if (visibleFields.contains(v.getField())) {
                    customValues.add(v);
                }
            }
        } else if (!preview) {
            customValues = all;
        }

        // A preview needs only DTO values, whereas a real payment clones the full value data. Ids
        // are cleared in both cases so they do not refer to the source's rows.
        if (preview) {
            dto.setCustomValues(conversionHandler.convertList(CustomFieldValueDTO.class, customValues));
        } else {
            customFieldValueHandler.cloneCustomValuesData((ModelWithCustomValues) dto, customValues);
        }
        ModelHelper.clearIds(dto.getCustomValues());
        return dto;
    }

    private PerformPaymentDTO toPerformDTO(final Voucher voucher) {
        final VoucherPack pack = voucher.getPack();
        final PaymentTransferType refundType = pack.getConfiguration().getRefundType();
        // A refund needs a known buyer, a voucher that is OPEN or EXPIRED, no earlier refund, and
        // a configured refund type. Failing any of these throws IllegalActionException.
        if (pack.getBuyer() == null || ObjectHelper.isNotOneOf(voucher.getStatus(), VoucherStatus.OPEN, VoucherStatus.EXPIRED) || voucher.getRefund() != null || refundType == null) {
            throw new IllegalActionException();
        }
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setOwner(SystemAccountOwner.instance());
        dto.setSubject(pack.getBuyer());
        // The refund returns the voucher's remaining balance, not the amount originally bought.
        dto.setAmount(voucher.getBalance());
        dto.setType(new TransferTypeVO(refundType.getId()));
        return dto;
    }

    private void validate(final PerformPaymentDTO dto, final SessionData sessionData, final boolean validateCustomFields, final boolean validateConfirmationPassword, final boolean excludeHideInForm, final boolean validateNFCChallenge, final PaymentCreationType creationType) {
        // Owners are located here independently of the callers, so validation always sees the
        // DTO's original owner and subject.
        final LocateAccountOwnerResult fromResult = accountHandler.locateOrCurrent(dto.getOwner());
        final LocateAccountOwnerResult toResult = transactionService.locateForPayment(dto.getSubject());
        // Every call in this class passes false for the confirmation password, because doPerform
        // checks it separately. The transfer type may be searched when none is given, and the
        // amount is always validated.
        final PrepareValidationParameter param = new PrepareValidationParameter.Builder(dto, fromResult, toResult, sessionData, creationType).validateCustomFields(validateCustomFields).allowSearchingTTWhenNoneIsGiven(true).validateConfirmationPassword(validateConfirmationPassword).excludeHideInForm(excludeHideInForm).validateNFCChallenge(validateNFCChallenge).validateAmount(true).build();
        // Runs the prepared validator on the DTO under the name "performPaymentDTO", and throws
        // when validation fails.
        validate(transactionService.prepareValidation(param).getValidator(), dto, "performPaymentDTO");
    }

}
