/*
 * Declares one method per account notification event, each tagged with @AccountNotification naming
 * its AccountNotificationType. UserNotificationMapping.getAnnotatedType reads that annotation
 * through reflection to map a handler method to its UserNotificationType, so a method with no
 * annotation maps to null. Each parameter list is all an implementation gets for that event, so
 * adding, removing or reordering a parameter changes what that notification can show and breaks
 * positional callers. Some parameters carry @TransactionNumber to mark the transaction number
 * string, or @DateFormat to pick a NotificationDateFormat for a Date. Every method returns void.
 */
package org.alnovel.impl.utils.notifications;

import java.util.Date;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.ChargebackTransfer;
import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherRedeem;
import org.alnovel.entities.banking.VoucherTopUp;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.messaging.notifications.AccountNotificationType;

/**
 * Definition of notifications that can be handled/sent. The parameters on each method determine which params are available
 */
public interface AccountNotificationsHandler {

    /**
     * Takes the same five parameters in the same order as smsPerformedPayment, so the two differ
     * only by the AccountNotificationType on the annotation.
     */
    @AccountNotification(AccountNotificationType.ALL_NON_SMS_PERFORMED_PAYMENTS)
    void allNonSmsPerformedPayments(Transaction transaction, CurrencyAmount currency, AccountOwner owner, String description, @TransactionNumber String transactionNumber);

    /**
     * Canceled and denied pass the AccountOwner as user. The expired variant below passes no owner
     * and keeps only the transaction, currency and transaction number.
     */
    @AccountNotification(AccountNotificationType.AUTHORIZED_PAYMENT_CANCELED)
    void authorizedPaymentCanceled(Transaction transaction, CurrencyAmount currency, AccountOwner user, @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.AUTHORIZED_PAYMENT_DENIED)
    void authorizedPaymentDenied(Transaction transaction, CurrencyAmount currency, AccountOwner user, @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.AUTHORIZED_PAYMENT_EXPIRED)
    void authorizedPaymentExpired(Transaction transaction, CurrencyAmount currency, @TransactionNumber String transactionNumber);

    /**
     * The success variant names its AccountOwner payer rather than user, but keeps the same
     * position and type as in the canceled and denied methods.
     */
    @AccountNotification(AccountNotificationType.AUTHORIZED_PAYMENT_SUCCEEDED)
    void authorizedPaymentSucceeded(Transaction transaction, CurrencyAmount currency, AccountOwner payer, @TransactionNumber String transactionNumber);

    /**
     * The two dates carry different formats: activationDate is marked NotificationDateFormat.DATE
     * and expirationDate is marked DATE_DIFF. Swapping the annotations swaps the format each date
     * gets.
     */
    @AccountNotification(AccountNotificationType.BOUGHT_VOUCHERS_EXPIRATION_DATE_CHANGED)
    void boughtVoucherExpirationDateChanged(Voucher activation, CurrencyAmount currency, VoucherType voucherType,
            @DateFormat(NotificationDateFormat.DATE) Date activationDate, @DateFormat(NotificationDateFormat.DATE_DIFF) Date expirationDate);

    /**
     * Besides the voucher value and remainingDays, this takes two dates. expirationDate is marked
     * DATE_DIFF and validUntil is marked DATE.
     */
    @AccountNotification(AccountNotificationType.BOUGHT_VOUCHERS_ABOUT_TO_EXPIRE)
    void boughtVouchersAboutToExpire(Voucher voucher, CurrencyAmount voucherPropertyValue, int remainingDays, VoucherType voucherType,
            @DateFormat(NotificationDateFormat.DATE_DIFF) Date expirationDate, @DateFormat(NotificationDateFormat.DATE) Date validUntil);

    /**
     * Unlike the about-to-expire variant, this takes an int count and no dates.
     */
    @AccountNotification(AccountNotificationType.BOUGHT_VOUCHERS_EXPIRED)
    void boughtVouchersExpired(Voucher voucher, CurrencyAmount voucherPropertyValue, int count, VoucherType voucherType);

    /**
     * The three external payment methods share transaction, date, currency and transferType. This
     * one ends with transferTypeName, the performed-failed one ends with an error string, and the
     * received-failed one adds an AccountOwner and has no trailing string.
     */
    @AccountNotification(AccountNotificationType.EXTERNAL_PAYMENT_EXPIRED)
    void externalPaymentExpired(Transaction transaction, Date date, CurrencyAmount currency, TransferType transferType, String transferTypeName);

    /**
     * error is a plain String holding the failure text, and no owner is passed.
     */
    @AccountNotification(AccountNotificationType.EXTERNAL_PAYMENT_PERFORMED_FAILED)
    void externalPaymentPerformedFailed(Transaction transaction, Date date, CurrencyAmount currency, TransferType transferType, String error);

    /**
     * The AccountOwner sits between date and currency, so the parameter order here differs from
     * the other two external payment methods.
     */
    @AccountNotification(AccountNotificationType.EXTERNAL_PAYMENT_RECEIVED_FAILED)
    void externalPaymentReceivedFailed(Transaction transaction, Date date, AccountOwner user, CurrencyAmount currency, TransferType transferType);

    /**
     * Canceled and received incoming recurring payments share one signature, taking the whole
     * RecurringPayment and its payer.
     */
    @AccountNotification(AccountNotificationType.INCOMING_RECURRING_PAYMENT_CANCELED)
    void incomingRecurringPaymentCanceled(RecurringPayment payment, CurrencyAmount currency, TransferType transferType, AccountOwner payer);

    /**
     * A failure refers to a single RecurringPaymentOccurrence rather than the whole payment, and
     * adds a boxed installmentNumber that may be null.
     */
    @AccountNotification(AccountNotificationType.INCOMING_RECURRING_PAYMENT_FAILED)
    void incomingRecurringPaymentFailed(RecurringPaymentOccurrence occurrence, Integer installmentNumber, CurrencyAmount currency, TransferType transferType,
            AccountOwner user);

    @AccountNotification(AccountNotificationType.INCOMING_RECURRING_PAYMENT_RECEIVED)
    void incomingRecurringPaymentReceived(RecurringPayment payment, CurrencyAmount currency, TransferType transferType, AccountOwner payer);

    /**
     * The scheduled payment methods follow the same pattern as the recurring ones: canceled and
     * received take the ScheduledPayment and payer.
     */
    @AccountNotification(AccountNotificationType.INCOMING_SCHEDULED_PAYMENT_CANCELED)
    void incomingScheduledPaymentCanceled(ScheduledPayment payment, CurrencyAmount currency, TransferType transferType, AccountOwner payer);

    /**
     * Takes the failing ScheduledPaymentInstallment and no separate installment number, unlike
     * incomingRecurringPaymentFailed.
     */
    @AccountNotification(AccountNotificationType.INCOMING_SCHEDULED_PAYMENT_FAILED)
    void incomingScheduledPaymentFailed(ScheduledPaymentInstallment installment, CurrencyAmount currency, TransferType transferType, AccountOwner user);

    @AccountNotification(AccountNotificationType.INCOMING_SCHEDULED_PAYMENT_RECEIVED)
    void incomingScheduledPaymentReceived(ScheduledPayment payment, CurrencyAmount currency, TransferType transferType, AccountOwner payer);

    /**
     * This is the only method here taking two CurrencyAmount values, current and lowerLimit, and
     * the only one given a UserAccount and an AccountType.
     */
    @AccountNotification(AccountNotificationType.LIMIT_CHANGE)
    void limitChange(UserAccount account, CurrencyAmount current, CurrencyAmount lowerLimit, AccountType accountType);

    /**
     * The approved-still-pending, canceled, denied and succeeded operator variants share one
     * signature: the acting Operator, the remaining amount, the BasicUser and the transaction
     * number.
     */
    @AccountNotification(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_APPROVED_STILL_PENDING)
    void operatorAuthorizedPaymentApprovedStillPending(Transaction transaction, Operator operator, CurrencyAmount remaining, BasicUser user,
            @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_CANCELED)
    void operatorAuthorizedPaymentCanceled(Transaction transaction, Operator operator, CurrencyAmount remaining, BasicUser user,
            @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_DENIED)
    void operatorAuthorizedPaymentDenied(Transaction transaction, Operator operator, CurrencyAmount remaining, BasicUser user,
            @TransactionNumber String transactionNumber);

    /**
     * Expiry passes the total instead of a remaining amount and takes no BasicUser.
     */
    @AccountNotification(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_EXPIRED)
    void operatorAuthorizedPaymentExpired(Transaction transaction, Operator operator, CurrencyAmount total, @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_SUCCEEDED)
    void operatorAuthorizedPaymentSucceeded(Transaction transaction, Operator operator, CurrencyAmount remaining, BasicUser user,
            @TransactionNumber String transactionNumber);

    /**
     * Takes the Operator type directly. paymentAwaitingAuthorization below has a parameter also
     * named operator, but it is typed AccountOwner.
     */
    @AccountNotification(AccountNotificationType.OPERATOR_PAYMENT_AWAITING_AUTHORIZATION)
    void operatorPaymentAwaitingAuthorization(Transaction transfer, CurrencyAmount currency, Operator operator, @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.PAYMENT_AWAITING_AUTHORIZATION)
    void paymentAwaitingAuthorization(Transaction transfer, CurrencyAmount currency, AccountOwner operator, @TransactionNumber String transactionNumber);

    /**
     * Takes a Transfer rather than a Transaction. The AccountOwner is named source, and
     * transferTypeName comes before the transaction number.
     */
    @AccountNotification(AccountNotificationType.PAYMENT_RECEIVED)
    void paymentReceived(Transfer transfer, CurrencyAmount currency, AccountOwner source, String transferTypeName, @TransactionNumber String transactionNumber);

    /**
     * Canceled, denied and processed payment requests share one signature, with the AccountOwner
     * passed as user.
     */
    @AccountNotification(AccountNotificationType.PAYMENT_REQUEST_CANCELED)
    void paymentRequestCanceled(PaymentRequest request, CurrencyAmount currency, TransferType transferType, AccountOwner user, @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.PAYMENT_REQUEST_DENIED)
    void paymentRequestDenied(PaymentRequest request, CurrencyAmount currency, TransferType transferType, AccountOwner user, @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.PAYMENT_REQUEST_EXPIRATION_DATE_CHANGED)
    void paymentRequestExpirationDateChanged(PaymentRequest request, CurrencyAmount remaining, TransferType transferType, AccountOwner toUser,
            Date oldExpirationDate, String transferTypeName, @TransactionNumber String transactionNumber);

    /**
     * Expired and received requests name their AccountOwner from. The received variant also adds
     * the expiration Date and transferTypeName.
     */
    @AccountNotification(AccountNotificationType.PAYMENT_REQUEST_EXPIRED)
    void paymentRequestExpired(PaymentRequest paymentRequest, CurrencyAmount remaining, TransferType transferType, AccountOwner from,
            @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.PAYMENT_REQUEST_PROCESSED)
    void paymentRequestProcessed(PaymentRequest request, CurrencyAmount currency, TransferType transferType, AccountOwner user, @TransactionNumber String transactionNumber);

    @AccountNotification(AccountNotificationType.PAYMENT_REQUEST_RECEIVED)
    void paymentRequestReceived(PaymentRequest request, CurrencyAmount remaining, TransferType transferType, AccountOwner from,
            Date expirationDate, String transferTypeName, @TransactionNumber String transactionNumber);
    
    /**
     * The parameter named recurringPaymentName is typed TransferType, not String.
     */
    @AccountNotification(AccountNotificationType.RECURRING_PAYMENT_FAILED)
    void recurringPaymentFailed(RecurringPaymentOccurrence occurrence, Integer installmentNumber, CurrencyAmount currencyAmount, TransferType recurringPaymentName, AccountOwner user);

    /**
     * A processed occurrence arrives as an InstallmentTransfer with its installmentNumber and the
     * remaining amount.
     */
    @AccountNotification(AccountNotificationType.RECURRING_PAYMENT_OCCURRENCE_PROCESSED)
    void recurringPaymentOccurrenceProcessed(InstallmentTransfer transfer, Integer installmentNumber, CurrencyAmount remaining, TransferType transferType, AccountOwner owner);

    /**
     * No installment number is passed here. The scheduledPaymentName parameter is a TransferType,
     * as in recurringPaymentFailed.
     */
    @AccountNotification(AccountNotificationType.SCHEDULED_PAYMENT_FAILED)
    void scheduledPaymentFailed(ScheduledPaymentInstallment occurrence, CurrencyAmount currencyAmount, TransferType scheduledPaymentName, AccountOwner user);

    /**
     * Unlike the failed case above, processed installments get an explicit boxed
     * installmentNumber.
     */
    @AccountNotification(AccountNotificationType.SCHEDULED_PAYMENT_INSTALLMENT_PROCESSED)
    void scheduledPaymentInstallmentProcessed(ScheduledPaymentInstallment installment, Integer installmentNumber, CurrencyAmount currencyAmount, TransferType scheduledPaymentName, AccountOwner fromAccountOwner);

    @AccountNotification(AccountNotificationType.SCHEDULED_PAYMENT_REQUEST_FAILED)
    void scheduledPaymentRequestFailed(PaymentRequest paymentRequest, CurrencyAmount paidAndRemaining, TransferType transferType, AccountOwner toAccountOwner);

    @AccountNotification(AccountNotificationType.SENT_PAYMENT_REQUEST_EXPIRATION_DATE_CHANGED)
    void sentPaymentRequestExpirationDateChanged(PaymentRequest request, CurrencyAmount remaining, TransferType transferType, AccountOwner user,
            Date newExpirationDate, String transferTypeName, @TransactionNumber String transactionNumber);

    /**
     * Same parameter shape as allNonSmsPerformedPayments. The description is a caller-supplied
     * String, not derived here.
     */
    @AccountNotification(AccountNotificationType.SMS_PERFORMED_PAYMENT)
    void smsPerformedPayment(Transaction transaction, CurrencyAmount currency, AccountOwner owner, String description, @TransactionNumber String transactionNumber);

    /**
     * One of the two methods (with paymentReceivedChargedBack) that take an InternalAccountOwner instead of an
     * AccountOwner.
     */
    @AccountNotification(AccountNotificationType.TICKET_WEBHOOK_FAILED)
    void ticketWebhookFailed(Ticket ticket, String transferTypeName, CurrencyAmount currency, InternalAccountOwner internalAccountOwner);

    /**
     * A payment performed by the user was charged back: the user is the payee of the original payment
     */
    @AccountNotification(AccountNotificationType.PAYMENT_PERFORMED_CHARGED_BACK)
    void paymentPerformedChargedBack(ChargebackTransfer chargeback, CurrencyAmount currency, AccountOwner user, @TransactionNumber String transactionNumber);

    /**
     * A payment received by the user was charged back: the user is the payer of the original payment
     */
    @AccountNotification(AccountNotificationType.PAYMENT_RECEIVED_CHARGED_BACK)
    void paymentReceivedChargedBack(ChargebackTransfer chargeback, CurrencyAmount currency, InternalAccountOwner user, @TransactionNumber String transactionNumber);

    /**
     * The about-to-expire and expiration-changed voucher methods mark expirationDate as DATE_DIFF.
     */
    @AccountNotification(AccountNotificationType.VOUCHER_ABOUT_TO_EXPIRE)
    void voucherAboutToExpire(Voucher voucher, CurrencyAmount currency, VoucherType voucherType, @DateFormat(NotificationDateFormat.DATE_DIFF) Date expirationDate);

    /**
     * An assigned voucher marks its expirationDate as DATE instead of DATE_DIFF.
     */
    @AccountNotification(AccountNotificationType.VOUCHER_ASSIGNED)
    void voucherAssigned(Voucher voucher, CurrencyAmount currency, VoucherType voucherType, @DateFormat(NotificationDateFormat.DATE) Date expirationDate);

    @AccountNotification(AccountNotificationType.VOUCHER_EXPIRATION_DATE_CHANGED)
    void voucherExpirationDateChanged(Voucher voucher, CurrencyAmount currency, VoucherType voucherType, @DateFormat(NotificationDateFormat.DATE_DIFF) Date expirationDate);

    /**
     * An expired voucher passes no date at all.
     */
    @AccountNotification(AccountNotificationType.VOUCHER_EXPIRED)
    void voucherExpired(Voucher voucher, CurrencyAmount currency, VoucherType voucherType);

    /**
     * The owner is the user who entered the wrong PIN, or the voucher information link when it was not a user
     */
    @AccountNotification(AccountNotificationType.VOUCHER_PIN_BLOCKED)
    void voucherPinBlocked(Voucher voucher, CurrencyAmount currency, VoucherType voucherType, Object owner);

    /**
     * Redeem and top-up take the concrete User rather than an AccountOwner, along with the
     * CurrencyAmount of the operation.
     */
    @AccountNotification(AccountNotificationType.VOUCHER_REDEEM)
    void voucherRedeem(VoucherRedeem redeem, CurrencyAmount amount, User user);

    @AccountNotification(AccountNotificationType.VOUCHER_TOP_UP)
    void voucherTopUp(VoucherTopUp topUp, CurrencyAmount amount, User user);

}
