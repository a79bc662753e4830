/*
 * Converts objects to AccountBalanceLimitVO. After the generic fill, a UserAccount source also
 * supplies the account summary and its lower and upper credit limits, along with whether each
 * limit comes from the product.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.UserAccount;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.banking.accounts.AccountBalanceLimitVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.utils.BigDecimalHelper;
import org.springframework.stereotype.Component;

@Component
public class AccountBalanceLimitVOConverter extends ObjectConverter<AccountBalanceLimitVO> {

    public AccountBalanceLimitVOConverter() {
        super(AccountBalanceLimitVO.class);
    }

    @Override
    protected void fill(final Object from, final AccountBalanceLimitVO to, final Object[] alreadyConverted, final InvocationContext.ConversionContext context) {
        // The generic copy runs first, so the explicit setters below replace whatever it set for
        // these fields.
        super.fill(from, to, alreadyConverted, context);
        // Any other source type gets only the generic fill.
        if (from instanceof UserAccount) {
            UserAccount account = (UserAccount) from;
            to.setAccount(conversionHandler.convert(AccountWithCurrencyVO.class, account));
            // The credit limit goes through BigDecimalHelper.negative before reaching the view
            // object, while the upper limit is copied unchanged.
            to.setCreditLimit(BigDecimalHelper.negative(account.getCreditLimit()));
            to.setCreditLimitFromProduct(account.isCreditLimitFromProduct());
            to.setUpperCreditLimit(account.getUpperCreditLimit());
            to.setUpperCreditLimitFromProduct(account.isUpperCreditLimitFromProduct());
        }
    }
}
