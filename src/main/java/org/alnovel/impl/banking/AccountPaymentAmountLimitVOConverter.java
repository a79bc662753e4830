/*
 * Converts a UserAccount into an AccountPaymentAmountLimitVO holding its payment amount limits.
 * The generic superclass fill runs first, then the account itself is converted into a nested
 * AccountWithCurrencyVO through the shared conversion handler. For the overall limit and for each
 * day, week, month and year limit, the value is copied together with a flag saying whether it is
 * taken from the product.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.UserAccount;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.banking.accounts.AccountPaymentAmountLimitVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.springframework.stereotype.Component;

@Component
public class AccountPaymentAmountLimitVOConverter extends ObjectConverter<AccountPaymentAmountLimitVO> {

    /**
     * Hands the target VO class to the base ObjectConverter.
     */
    public AccountPaymentAmountLimitVOConverter() {
        super(AccountPaymentAmountLimitVO.class);
    }

    @Override
    protected void fill(final Object source, final AccountPaymentAmountLimitVO vo, final Object[] params, final InvocationContext.ConversionContext context) {
        // The generic fill runs before the account-specific setters, so those setters get the last
        // word on the properties they write.
        super.fill(source, vo, params, context);
        // Any other source type leaves the VO with only what the generic fill set.
        if (source instanceof UserAccount) {
            final UserAccount account = (UserAccount) source;
            // The nested account view is produced by converting through the conversion handler,
            // not by copying fields here.
            vo.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));
            // Limits
            vo.setMaxLimit(account.getPaymentAmountLimit());
            // Each limit is paired with its "from product" flag, so callers can tell whether the
            // value is set on the product rather than on the account.
            vo.setMaxLimitFromProduct(account.isPaymentAmountLimitFromProduct());
            // Per day
            vo.setMaxPerDayLimit(account.getPaymentAmountPerDayLimit());
            vo.setMaxPerDayLimitFromProduct(account.isPaymentAmountPerDayLimitFromProduct());
            // Per week
            vo.setMaxPerWeekLimit(account.getPaymentAmountPerWeekLimit());
            vo.setMaxPerWeekLimitFromProduct(account.isPaymentAmountPerWeekLimitFromProduct());
            // Per month
            vo.setMaxPerMonthLimit(account.getPaymentAmountPerMonthLimit());
            vo.setMaxPerMonthLimitFromProduct(account.isPaymentAmountPerMonthLimitFromProduct());
            // Per year
            vo.setMaxPerYearLimit(account.getPaymentAmountPerYearLimit());
            vo.setMaxPerYearLimitFromProduct(account.isPaymentAmountPerYearLimitFromProduct());
        }
    }
}
