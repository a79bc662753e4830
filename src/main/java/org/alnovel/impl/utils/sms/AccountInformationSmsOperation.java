/*
 * Answers an SMS with the available balance of a configured account plus one page of its history,
 * two entries per page. doExecute loads the phone user's account of the configured type and reads
 * its balance, leaving it null and choosing a no-balance message when access is refused. It reads
 * an optional 1-based page number, queries the matching 0-based page, and formats each entry with
 * a sequence number, date, counterpart and signed amount. A missing user account is reported with
 * the not-accessible error; every other not-found error is rethrown.
 */
package org.alnovel.impl.utils.sms;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.AccountInformationSmsOperationConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.security.Security;
import org.alnovel.services.banking.AccountService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A SMS Operation to view the balance and the last transactions of a certain account
 * 
 */
public class AccountInformationSmsOperation extends BaseSmsOperation {

    /**
     * An enumeration with all known error codes for Account information operation
     */
    private static enum AccountInformationError implements HasMessageKey {

        /**
         * The only error code this operation defines, used when the configured account cannot be
         * loaded for the user.
         */
        NOT_ACCESSIBLE_ACCOUNT(MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_ERROR_NOT_ACCESSIBLE_ACCOUNT);


        private MessageKey key;

        private AccountInformationError(final MessageKey key) {
            this.key = key;
        }

        @Override
        public MessageKey getMessageKey() {
            return key;
        }
    }

    private final static Logger LOG = LogManager.getLogger(AccountInformationSmsOperation.class);

    /**
     * Day-month and 24-hour time with no year, to keep each history line short.
     */
    private final static String DATE_TIME_PATTERN = "dd-MM HH:mm";

    /**
     * Number of transactions which are listed in a SMS response
     */
    private final int TRANSACTIONS_PAGE_SIZE = 2;

    @Autowired
    private AccountServiceLocal accountServiceLocal;

    @Autowired
    @Security
    private AccountService accountService;

    @Override
    protected void checkParametersCount(final SmsOperationConfiguration configuration, final List<String> parameters) throws SmsOperationException {
        final AccountInformationSmsOperationConfiguration smsOperationConfiguration = (AccountInformationSmsOperationConfiguration) configuration;
        // The password counts as 0 or 1 and the page number is optional, so with a password 1 to 2
        // parameters are accepted and without one 0 to 1.
        final int usePassword = smsOperationConfiguration.isUsePassword() ? 1 : 0;
        final int minExpectedCount = usePassword;
        final int maxExpectedCount = 1 + usePassword;
        final int parametersCount = CollectionHelper.size(parameters);

        if (parametersCount < minExpectedCount || parametersCount > maxExpectedCount) {
            throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey(), minExpectedCount, maxExpectedCount);
        }
    }

    @Override
    protected void doExecute(final SmsOperationConfiguration configuration, final MobilePhone phone, final InboundSmsData sms, final SmsParameterProcessor parameters) throws SmsOperationException {
        LOG.debug(String.format("Executing SMS Account information operation (user: %1$s, sms: %2$s)", phone.getUser().getUsername(), sms));
        final AccountInformationSmsOperationConfiguration operation = (AccountInformationSmsOperationConfiguration) configuration;
        try {
            // Obtain the configured account
            final UserAccountType userAccountType = operation.getAccountType();

            // Obtain the account and calculate its actual balance
            final Account account = accountServiceLocal.load(phone.getUser(), userAccountType);
            BigDecimal accountBalance = null;
            try {
                // On IllegalActionException the balance stays null, which later selects the
                // response without a balance.
                accountBalance = accountServiceLocal.getAvailableBalance(account, null);
            } catch (final IllegalActionException e) {
                // No security access to the balance
            }

            // Search the account's history
            // Calculate the page number
            final int pageNumber = !parameters.hasNext() ? 1 :
                    parameters.nextInt(MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_PARAMETER_PAGE.key());

            // The SMS page is 1-based and the query 0-based: no parameter gives page 1 and query
            // page 0 (entries 1 and 2), while "3" gives query page 2 (entries 5 and 6).
            final Page<AccountHistoryEntryVO> accountHistory = searchAccountHistory(account, pageNumber - 1);

            // Build the parameters and send the response
            final CurrencyAmountDTO balance = new CurrencyAmountDTO();
            balance.setAmount(accountBalance);
            balance.setCurrency(conversionHandler.convert(CurrencyVO.class, account.getCurrency()));
            // The message key must follow the null check on the balance, because the normal
            // response template expects an amount.
            final MessageKey msgKey = accountBalance == null ?
                    MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_RESPONSE_NO_BALANCE :
                    MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_RESPONSE;

            final Object[] responseParams = createResponseParameters(balance, accountHistory, pageNumber);
            sendResponse(phone, message(msgKey, responseParams));
        } catch (final EntityNotFoundException e) {
            // Only a missing UserAccount is translated into the operation's own error, with the
            // configured account type as its argument.
            if (UserAccount.class.getSimpleName().equals(e.getEntityType())) {
                throw new SmsOperationException(e, AccountInformationError.NOT_ACCESSIBLE_ACCOUNT.getMessageKey(), operation.getAccountType());
            } else {
                throw e;
            }
        }
    }

    /**
     * {@inheritDoc}
     * Returns the SMS password (if enabled) and the page parameter
     */
    @Override
    protected List<String> getHelpComponents(final SmsOperationConfiguration configuration) {
        final AccountInformationSmsOperationConfiguration smsOperationConfiguration = (AccountInformationSmsOperationConfiguration) configuration;

        // SMS Password
        final List<String> components = new ArrayList<String>();
        if (smsOperationConfiguration.isUsePassword()) {
            final PasswordType smsPasswordType = configuration.getChannelConfiguration().getAccessPassword();
            components.add(dataTranslationHandler.getName(smsPasswordType));
        }

        // Page parameter
        components.add(message(MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_PARAMETER_PAGE));

        return components;
    }

    /**
     * Creates the response parameters used to show the response message
     */
    private Object[] createResponseParameters(final CurrencyAmountDTO balance, final Page<AccountHistoryEntryVO> page, final int pageNumber) {
        // Index 0 is the balance, 1 the formatted history and 2 the next-page hint or an empty
        // string.
        final Object[] parameters = new Object[3];
        parameters[0] = balance;
        parameters[1] = getTransactionsText(page, balance.getCurrency(), pageNumber);
        // The hint appears only when more entries lie beyond this page: with current page 1 and
        // page size 2, a total of 5 gives 4 < 5 and shows it, while a total of 4 does not.
        parameters[2] = (page.getCurrentPage() + 1) * TRANSACTIONS_PAGE_SIZE < page.getTotalCount() ?
                message(MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_RESPONSE_NEXT) : "";
        return parameters;
    }

    /**
     * Formats the account history entry, if the {@code amount} is positive has a + sign
     */
    private String format(final BigDecimal amount, final int precision) {
        // Only amounts that BigDecimalHelper reports as positive get a "+" prefix; any other
        // amount is printed as the formatter returns it.
        return (BigDecimalHelper.isPositive(amount) ? "+" : "") + getFormatter().format(amount, precision);
    }

    /**
     * Formats the date time according to the configured time zone
     */
    private String format(final DateTime date) {
        // A new SimpleDateFormat is built per call, so no formatter instance is shared between
        // calls, and it uses the time zone from the session configuration.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        dateFormat.setTimeZone(getSessionData().getConfiguration().getTimeZone());
        dateFormat.setLenient(false);
        return dateFormat.format(conversionHandler.toDate(date));
    }

    /**
     * Returns the string to be used in an SMS message that makes a listing of all the transactions
     * in the {@code page}.
     */
    private String getTransactionsText(final Page<AccountHistoryEntryVO> page, final CurrencyVO currency, final int pageNumber) {
        // An empty page returns a dedicated message that includes the 1-based page number the user
        // asked for.
        if (page.getPageItems().isEmpty()) {
            return message(MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_RESPONSE_HISTORY_ENTRIES_WITHOUT, pageNumber);
        } else {
            final StringBuilder sb = new StringBuilder();
            // Numbering restarts at 1 on every page, so entries are numbered within the SMS, not
            // across the whole history.
            int index = 1;
            final Iterator<AccountHistoryEntryVO> it = page.getPageItems().iterator();

            while (it.hasNext()) {
                final AccountHistoryEntryVO item = it.next();
                final Object[] parameters = {
                        index++ + "",
                        format(item.getDate()),
                        formatShort(item.getRelatedAccount().getOwner()),
                        format(item.getAmount(), currency.getPrecision())
                };

                // Add a separator between the entries, but not after the last one
                sb.append(message(MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_RESPONSE_HISTORY_ENTRIES_TEMPLATE, parameters));
                // The separator goes only between entries, and its template receives the same
                // parameters as the entry just written.
                if (it.hasNext()) {
                    sb.append(message(
                            MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_RESPONSE_HISTORY_ENTRIES_SEPARATOR, parameters));
                }
            }
            // Create the content for the transaction listing
            final String content = sb.toString();
            // The joined entries are wrapped in one more template, which becomes parameter 1 of
            // the response.
            return message(MessagingKeys.Notifications.SMS_ACCOUNT_INFORMATION_RESPONSE_HISTORY_ENTRIES, content);
        }
    }

    /**
     * Searches the given page of the account history
     */
    private Page<AccountHistoryEntryVO> searchAccountHistory(final Account account, final int pageNumber) {
        final AccountHistoryQuery query = new AccountHistoryQuery();
        query.setAccount(conversionHandler.convert(AccountVO.class, account));
        // The page number here is already 0-based, and the size is the same constant used for the
        // next-page check.
        query.setCurrentPage(pageNumber);
        query.setPageSize(TRANSACTIONS_PAGE_SIZE);
        // The search goes through the service annotated with @Security, while loading the account
        // and its balance used the local service.
        return accountService.searchAccountHistory(query);
    }
}
