/*
 * Handles an inbound SMS that asks for a payment, turning its optional password, payee and amount
 * parameters into a payment request, running it through the payment service and texting back the
 * result with the payer's remaining balance. Three overridden hooks share one rule set from the
 * operation's payment configuration: checkParametersCount works out how many parameters to expect,
 * getHelpComponents lists those same parameters for help text, and doExecute reads the payee and
 * then the amount. Payment failures go through handleTransferException, which turns each known
 * limit or balance error into an SmsOperationException that carries a notification key and its
 * message arguments.
 */
package org.alnovel.impl.utils.sms;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.system.PaymentSmsOperationConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.MaxAmountPerDayExceededException;
import org.alnovel.model.banking.MaxAmountPerMonthExceededException;
import org.alnovel.model.banking.MaxAmountPerWeekExceededException;
import org.alnovel.model.banking.MaxAmountPerYearExceededException;
import org.alnovel.model.banking.MaxPaymentAmountExceededException;
import org.alnovel.model.banking.MaxPaymentsPerDayExceededException;
import org.alnovel.model.banking.MaxPaymentsPerMonthExceededException;
import org.alnovel.model.banking.MaxPaymentsPerWeekExceededException;
import org.alnovel.model.banking.MinTimeBetweenPaymentsException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.UpperCreditLimitReachedException;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeRestrictTo;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.security.Security;
import org.alnovel.services.banking.PaymentService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * SMS operation that performs one payment of the configured transfer type on behalf of the user
 * who owns the sending phone.
 */
public class PaymentSmsOperation extends BaseSmsOperation {

    /**
     * Notification keys for the payment failures that handleTransferException recognises; each
     * constant wraps exactly one key from MessagingKeys.Notifications.
     */
    private static enum PaymentError implements HasMessageKey {
        // @formatter:off
        PAYER_INSUFICIENT_BALANCE                      (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_INSUFICIENT_BALANCE),
        PAYER_MAX_AMOUNT_PER_DAY_EXCEEDED              (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MAX_AMOUNT_PER_DAY_EXCEEDED),
        PAYER_MAX_AMOUNT_PER_WEEK_EXCEEDED             (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MAX_AMOUNT_PER_WEEK_EXCEEDED),
        PAYER_MAX_AMOUNT_PER_MONTH_EXCEEDED            (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MAX_AMOUNT_PER_MONTH_EXCEEDED),
        PAYER_MAX_AMOUNT_PER_YEAR_EXCEEDED             (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MAX_AMOUNT_PER_YEAR_EXCEEDED),
        PAYER_MAX_PAYMENT_AMOUNT_EXCEEDED              (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MAX_PAYMENT_AMOUNT_EXCEEDED), 
        PAYER_MAX_TRANSFERS_PER_DAY_EXCEEDED           (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MAX_TRANSFERS_PER_DAY_EXCEEDED),
        PAYER_MAX_TRANSFERS_PER_WEEK_EXCEEDED          (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MAX_TRANSFERS_PER_WEEK_EXCEEDED),
        PAYER_MAX_TRANSFERS_PER_MONTH_EXCEEDED         (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MAX_TRANSFERS_PER_MONTH_EXCEEDED),
        PAYER_MIN_TIME_BETWEEN_TRANSFERS               (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYER_MIN_TIME_BETWEEN_TRANSFERS),
        PAYEE_UPPER_CREDIT_LIMIT_REACHED               (MessagingKeys.Notifications.SMS_PAYMENT_ERROR_PAYEE_UPPER_CREDIT_LIMIT_REACHED);

        // @formatter:on
        private MessageKey key;

        /**
         * Stores the key so that getMessageKey can hand it to SmsOperationException.
         */
        PaymentError(final MessageKey key) {
            this.key = key;

        }

        @Override
        public MessageKey getMessageKey() {
            return key;
        }
    }

    private static final Logger LOG = LogManager.getLogger(PaymentSmsOperation.class);

    /**
     * Translates a TransferException into an SmsOperationException whose arguments suit the
     * matching message, formatting the payee and transfer type with the given formatter and
     * pairing the amount with the type's currency. It never returns normally: either a known
     * subtype is converted, or the original exception is rethrown.
     */
    public static void handleTransferException(final AccountOwner owner, final BigDecimal amount, final TransferException e, final SmsOperationFormatterImpl formatter, final PaymentTransferType type) {
        try {
            // Rethrowing inside the try lets the catch clauses pick by runtime subtype. A subtype
            // with no catch clause leaves the method as the original exception, unchanged.
            throw e;
        } catch (final InsufficientBalanceException ex) {
            // Only this message takes its arguments as amount first and then payee, with no
            // transfer type; the other branches pass type, payee, amount. Keep each argument order
            // in step with the text of its message key.
            throw new SmsOperationException(ex,
                    PaymentError.PAYER_INSUFICIENT_BALANCE.getMessageKey(),
                    new CurrencyAmount(
                            type.getCurrency(), amount),
                    formatter.format(owner));

        } catch (final MaxAmountPerDayExceededException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MAX_AMOUNT_PER_DAY_EXCEEDED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final MaxAmountPerWeekExceededException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MAX_AMOUNT_PER_WEEK_EXCEEDED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final MaxAmountPerMonthExceededException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MAX_AMOUNT_PER_MONTH_EXCEEDED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final MaxAmountPerYearExceededException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MAX_AMOUNT_PER_YEAR_EXCEEDED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final MaxPaymentAmountExceededException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MAX_PAYMENT_AMOUNT_EXCEEDED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final MaxPaymentsPerDayExceededException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MAX_TRANSFERS_PER_DAY_EXCEEDED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final MaxPaymentsPerWeekExceededException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MAX_TRANSFERS_PER_WEEK_EXCEEDED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final MaxPaymentsPerMonthExceededException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MAX_TRANSFERS_PER_MONTH_EXCEEDED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final MinTimeBetweenPaymentsException ex) {
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYER_MIN_TIME_BETWEEN_TRANSFERS.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        } catch (final UpperCreditLimitReachedException ex) {
            // This branch reports a failure on the receiving side, as the PAYEE prefix of its key
            // shows, while every earlier branch reports a payer-side limit.
            throw new SmsOperationException(
                    ex,
                    PaymentError.PAYEE_UPPER_CREDIT_LIMIT_REACHED.getMessageKey(),
                    formatter.format(type),
                    formatter.format(owner),
                    new CurrencyAmount(
                            type.getCurrency(), amount));
        }
    }
    /**
     * Used only after a successful payment, to load the payer's source account and read its
     * available balance for the reply.
     */
    @Autowired
    private AccountServiceLocal accountService;
    /**
     * Carries out the payment request built in doExecute; its TransferException subtypes drive
     * handleTransferException.
     */
    @Autowired
    @Security
    protected PaymentService paymentService;
    String msgText = "";

    /**
     * Rejects the SMS unless the number of parameters matches what the configuration calls for, so
     * doExecute can read them without running short.
     */
    @Override
    protected void checkParametersCount(final SmsOperationConfiguration configuration, final List<String> parameters) throws SmsOperationException {
        int expectedParametersCount;
        final PaymentSmsOperationConfiguration paymentOperationConfig = (PaymentSmsOperationConfiguration) configuration;
        // Starts with password, payee and amount (3), or payee and amount (2) when no password is
        // used. For example, with a password, a fixed amount and a payment to the system, 3 - 1 -
        // 1 = 1, so only the password is expected.
        expectedParametersCount = paymentOperationConfig.isUsePassword() ? 3 : 2;
        final PaymentTransferType paymentType = paymentOperationConfig.getPaymentType();
        if (paymentType.isUseFixedAmount()) {
            expectedParametersCount -= 1;
        }
        // A payment to the system, or a transfer type limited to a single user, already fixes the
        // payee, so no payee parameter is read.
        if (paymentType.isToSystem() || this.isFixedPayee(paymentType)) {
            expectedParametersCount -= 1;
        }
        if (CollectionHelper.size(parameters) != expectedParametersCount) {
            throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey(), expectedParametersCount, expectedParametersCount);
        }
    }

    /**
     * Builds a PerformPaymentDTO from the phone's user, the configured type, the payee and the
     * amount, performs it, and texts back a success or pending-authorization reply.
     */
    @Override
    protected void doExecute(final SmsOperationConfiguration configuration, final MobilePhone mobilePhone, final InboundSmsData smsData, final SmsParameterProcessor parameterProcessor) throws SmsOperationException {
        final BigDecimal amount;
        final InternalAccountOwner accountOwner;
        LOG.debug(String.format("Executing SMS Payment operation (user: %1$s, sms: %2$s)", mobilePhone.getUser().getUsername(), smsData));
        final PaymentSmsOperationConfiguration paymentConfiguration = (PaymentSmsOperationConfiguration) configuration;
        final PaymentTransferType paymentType = paymentConfiguration.getPaymentType();
        final PerformPaymentDTO pay = new PerformPaymentDTO();
        pay.setType(this.conversionHandler.convert(TransferTypeVO.class, paymentType));
        pay.setOwner((mobilePhone.getUser()));
        // The payee is found in the same order as the checks in checkParametersCount: a system
        // payment first, then a single fixed user, and only otherwise the next SMS parameter. The
        // payee is read before the amount, so the parameter order in the SMS must match.
        if (paymentType.isToSystem()) {
            accountOwner = SystemAccountOwner.instance();
        } else if (this.isFixedPayee(paymentType)) {
            // isFixedPayee has already ensured that the restriction list holds exactly one user,
            // so its first entry is the payee.
            accountOwner = CollectionHelper.first(paymentType.getRestrictToUsers());
        } else {
            accountOwner = parameterProcessor.nextUserForPayment(MessagingKeys.Notifications.SMS_PAYMENT_PARAMETER_PAYEE);
        }
        pay.setSubject(accountOwner);
        if (paymentType.isUseFixedAmount()) {
            amount = paymentType.getFixedAmount();
        } else {
            // A typed amount is parsed with the precision of the source account type's currency.
            amount = parameterProcessor.nextAmount(MessagingKeys.Notifications.SMS_PAYMENT_PARAMETER_AMOUNT, paymentType.getFrom().getCurrency().getPrecision());
        }
        pay.setAmount(amount);
        PaymentVO transferResult = null;
        // handleTransferException always throws, so once this block is left, transferResult holds
        // the value returned by perform.
        try {
            transferResult = paymentService.perform(pay);
        } catch (final TransferException e) {
            PaymentSmsOperation.handleTransferException(pay.getSubject(), amount, e, this.getFormatter(),
                    paymentType);
        }

        // The balance is read after the payment, so the reply shows what is available once the
        // debit, or the reservation while authorization is pending, has been applied.
        final AccountType from = paymentType.getFrom();
        final Account account = this.accountService.load(mobilePhone.getUser(), from);
        BigDecimal availableBalance;
        try {
            availableBalance = this.accountService.getAvailableBalance(account, null);
        } catch (final IllegalActionException e) {
            availableBalance = null;
        }
        final boolean transactionNumberEnabled = paymentType.getCurrency().isTransactionNumberEnabled();
        final AccountVO to = transferResult.getTo();
        // The message arguments are, in order: the transfer type, the destination (the account
        // type name for system payments, otherwise the short form of the payee), the amount
        // performed, the available balance in the type's currency, and the transaction number
        // text, or an empty string when the currency has transaction numbers turned off.
        final Object[] args = new Object[] { paymentType, paymentType.isToSystem() ? to.getType().getName() : this.formatShort(to.getOwner()), transferResult.getCurrencyAmount(), new CurrencyAmount(paymentType.getCurrency(),
                availableBalance),
                transactionNumberEnabled ? this.message(MessagingKeys.Notifications.TRANSACTION_NUMBER, transferResult.getTransactionNumber()) : "" };
        // A payment waiting for authorization gets its own wording; any other status is reported
        // as successful.
        if (transferResult.getAuthorizationStatus() == TransactionAuthorizationStatus.PENDING_AUTHORIZATION) {
            this.sendResponse(mobilePhone, this.message(availableBalance == null ? MessagingKeys.Notifications.SMS_PAYMENT_RESPONSE_PENDING_AUTHORIZATION_NO_BALANCE
                    : MessagingKeys.Notifications.SMS_PAYMENT_RESPONSE_PENDING_AUTHORIZATION, args));
        } else {
            this.sendResponse(mobilePhone, this.message(availableBalance == null ? MessagingKeys.Notifications.SMS_PAYMENT_RESPONSE_SUCCESSFULLY_NO_BALANCE
                    : MessagingKeys.Notifications.SMS_PAYMENT_RESPONSE_SUCCESSFULLY, args));
        }
    }

    /**
     * Lists the expected SMS parameters in reading order (password name, payee, amount) under the
     * same conditions that checkParametersCount counts, so the help text and the count stay in
     * agreement.
     */
    @Override
    protected List<String> getHelpComponents(final SmsOperationConfiguration configuration) {
        final PaymentSmsOperationConfiguration pay = (PaymentSmsOperationConfiguration) configuration;
        final List<String> components = new ArrayList<String>();
        if (pay.isUsePassword()) {
            final PasswordType accessPassword = configuration.getChannelConfiguration().getAccessPassword();
            components.add(this.dataTranslationHandler.getName(accessPassword));
        }
        if (!pay.getPaymentType().isToSystem() && !this.isFixedPayee(pay.getPaymentType())) {
            components.add(this.message(MessagingKeys.Notifications.SMS_PAYMENT_PARAMETER_PAYEE));
        }
        if (!(pay.getPaymentType().isUseFixedAmount())) {
            components.add(this.message(MessagingKeys.Notifications.SMS_PAYMENT_PARAMETER_AMOUNT));
        }
        return components;
    }

    /**
     * True only when the type is restricted to specific users and exactly one user is on the list;
     * with two or more, the payee must still come from the SMS.
     */
    private boolean isFixedPayee(final PaymentTransferType pt) {
        return pt.getRestrictTo() == PaymentTransferTypeRestrictTo.SPECIFIC_USERS && CollectionHelper.size(pt.getRestrictToUsers()) == 1;
    }

}
