/*
 * Redeems a voucher from an inbound SMS and sends the outcome back to the sending phone. The
 * parameters left after the operation itself form the voucher token, which is wrapped in a
 * RedeemVoucherDTO and passed to the voucher service. Each redeem failure caught here becomes an
 * SmsOperationException with its own message key, plus extra arguments where they help: the
 * voucher status, the earliest redeem date or the allowed weekdays. The parameter check asks for
 * at least one word, and the help text names only the token.
 */
package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.banking.vouchers.RedeemVoucherDTO;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedForUserException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedForVoucherException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedTodayException;
import org.alnovel.model.banking.vouchers.RedeemingNotAllowedYetException;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.security.Security;
import org.alnovel.services.banking.VoucherService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.WeekDay;
import org.springframework.beans.factory.annotation.Autowired;

public class RedeemVoucherSmsOperation extends BaseSmsOperation {

    /**
     * Each constant holds the notification message key reported by SMS for one kind of redeem
     * failure; doExecute reads it through getMessageKey.
     */
    private enum RedeemVoucherError implements HasMessageKey {
        INVALID_TOKEN(MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_ERROR_INVALID_TOKEN), USER_BLOCKED(
                MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_ERROR_USER_BLOCKED), REDEEMING_NOT_ALLOWED_FOR_VOUCHER(
                        MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_ERROR_REDEEMING_NOT_ALLOWED_FOR_VOUCHER), REDEEMING_NOT_ALLOWED_FOR_USER(
                                MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_ERROR_REDEEMING_NOT_ALLOWED_FOR_USER), REDEEMING_NOT_ALLOWED_YET(
                                        MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_ERROR_REDEEMING_NOT_ALLOWED_YET), REDEEMING_NOT_ALLOWED_TODAY(
                                                MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_ERROR_REDEEMING_NOT_ALLOWED_TODAY);

        private MessageKey key;

        private RedeemVoucherError(final MessageKey key) {
            this.key = key;
        }

        @Override
        public MessageKey getMessageKey() {
            return key;
        }
    }

    private static final Logger LOG = LogManager
            .getLogger(RedeemVoucherSmsOperation.class);

    /**
     * redeem returns the transaction result or throws; the exception types caught in doExecute are
     * translated, and any other AlnovelException propagates unchanged.
     */
    @Autowired
    @Security
    private VoucherService voucherService;

    @Override
    protected void checkParametersCount(
            final SmsOperationConfiguration configuration,
            final List<String> parameters) throws SmsOperationException {
        // Only a lower bound is enforced; extra words are not rejected here because doExecute
        // takes all remaining parameters as the token.
        if (CollectionHelper.size(parameters) < 1) {
            throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey());
        }
    }

    @Override
    protected void doExecute(
            final SmsOperationConfiguration configuration,
            final MobilePhone phone, final InboundSmsData smsData,
            final SmsParameterProcessor processor) throws AlnovelException {

        // The null check on phone only protects this log line, which then logs an empty username.
        LOG.debug(String.format("Executing SMS Redeem voucher operation (user: %1$s, sms: %2$s)",
                phone != null ? phone.getUser().getUsername() : "", smsData));

        final RedeemVoucherDTO params = new RedeemVoucherDTO();
        // All remaining parameters make up the token, passed with an empty string as the second
        // argument, where RegisterSmsOperation passes a single space for the full name.
        params.setToken(processor.remaining(MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_PARAMETER_TOKEN, ""));

        VoucherTransactionResultVO result;
        try {
            result = voucherService.redeem(params);
        } catch (final EntityNotFoundException e) {
            throw new SmsOperationException(e, RedeemVoucherError.INVALID_TOKEN.getMessageKey());
        } catch (final RedeemingNotAllowedForVoucherException e) {
            // The voucher status is resolved to localized text and passed as a message argument,
            // so the reply can say why this voucher cannot be redeemed.
            final String statusMessage = message(e.getStatus().getMessageKey());
            throw new SmsOperationException(e, RedeemVoucherError.REDEEMING_NOT_ALLOWED_FOR_VOUCHER.getMessageKey(), statusMessage);
        } catch (final RedeemingNotAllowedForUserException e) {
            throw new SmsOperationException(e, RedeemVoucherError.REDEEMING_NOT_ALLOWED_FOR_USER.getMessageKey());
        } catch (final RedeemingNotAllowedYetException e) {
            // The earliest allowed redeem date is passed as the message argument.
            throw new SmsOperationException(e, RedeemVoucherError.REDEEMING_NOT_ALLOWED_YET.getMessageKey(), e.getRedeemAfterDate());
        } catch (final RedeemingNotAllowedTodayException e) {
            // Builds a comma-separated list of localized short weekday names, adding ", " before
            // every name except the first; for allowed days Monday and Friday it gives the short
            // name of Monday, then ", ", then that of Friday.
            final StringBuilder sb = new StringBuilder();
            for (final WeekDay weekDay : e.getAllowedDays()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(message(WeekDay.resolverForShort().resolveKey(weekDay)));
            }
            throw new SmsOperationException(e, RedeemVoucherError.REDEEMING_NOT_ALLOWED_TODAY.getMessageKey(), sb.toString());
        }

        // The redeemed amount is paired with the currency of the voucher type's configuration, so
        // the success message shows a currency amount.
        final CurrencyAmountDTO amount = ModelHelper
                .currencyAmount(result.getType().getConfiguration().getCurrency(), result.getAmount());
        // Reached only when redeem returned without an exception.
        sendResponse(phone, message(
                MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_RESPONSE_SUCCESSFULLY,
                amount));
    }

    @Override
    protected List<String> getHelpComponents(
            final SmsOperationConfiguration configuration) {
        final List<String> components = new ArrayList<String>();
        components.add(message(MessagingKeys.Notifications.SMS_REDEEM_VOUCHER_PARAMETER_TOKEN));
        return components;
    }
}
