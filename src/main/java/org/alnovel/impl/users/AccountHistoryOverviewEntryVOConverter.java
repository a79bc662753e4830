/*
 * Converts transfers into account history overview entries. On top of the generic field copy, it
 * adds the payer and payee names and the custom field values taken from each transfer's
 * transaction.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.springframework.stereotype.Component;

@Component
public class AccountHistoryOverviewEntryVOConverter extends EntityVOConverter<AccountHistoryOverviewEntryVO> {

    public AccountHistoryOverviewEntryVOConverter() {
        super(AccountHistoryOverviewEntryVO.class);
    }

    @Override
    protected void fill(Object from, AccountHistoryOverviewEntryVO to, Object[] extras, InvocationContext.ConversionContext context) {
        // For any object that is not a Transfer the target stays untouched, since not even the
        // generic fill runs. A transfer without a transaction keeps only the generically copied
        // fields.
        if (from instanceof Transfer) {
            super.fill(from, to, extras, context);
            Transaction transaction = ((Transfer) from).getTransaction();
            if (transaction != null) {
                to.setFromName(transaction.getFromName());
                to.setToName(transaction.getToName());
                to.setCustomValues(conversionHandler.convertList(CustomFieldValueVO.class, transaction.getCustomValues()));
            }
        }
    }

}
