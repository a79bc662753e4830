/*
 * Fills account-limit DTOs during object conversion: after the shared properties are copied, a
 * user-account source also gets its account set as a VO that carries its currency.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.UserAccount;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.BaseAccountLimitDTO;
import org.springframework.stereotype.Component;

@Component
public class BaseAccountLimitDTOConverter<DTO extends BaseAccountLimitDTO> extends ObjectConverter<DTO> {

    public BaseAccountLimitDTOConverter() {
        // The unchecked cast lets one converter, keyed on BaseAccountLimitDTO, serve each DTO
        // subtype.
        super((Class<DTO>) BaseAccountLimitDTO.class);
    }

    @Override
    protected void fill(final Object from, final DTO dto, final Object[] relatedObjects, final InvocationContext.ConversionContext context) {
        // The base fill runs first, so the account set below is not overwritten.
        super.fill(from, dto, relatedObjects, context);
        // Any other source leaves the account as the base fill set it.
        if (from instanceof UserAccount) {
            final UserAccount userAccount = (UserAccount) from;

            // Convert the account
            AccountVO account = conversionHandler.convert(AccountWithCurrencyVO.class, userAccount);
            dto.setAccount(account);
        }
    }

}
