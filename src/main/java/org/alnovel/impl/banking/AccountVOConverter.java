/*
 * Converts accounts to AccountVO; for Account entities, the number and active flag are always set
 * from AccountHandler and AccountServiceLocal after the base conversion.
 */
package org.alnovel.impl.banking;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.banking.Account;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.accounts.AccountVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccountVOConverter extends EntityVOConverter<AccountVO> {

    @Autowired
    private AccountHandler accountHandler;
    @Autowired
    private AccountServiceLocal accountService;

    public AccountVOConverter() {
        super(AccountVO.class);
    }

    @Override
    public AccountVO convert(Class<AccountVO> voType, Object entity, Object[] fields, InvocationContext.ConversionContext ctx) {
        // NUMBER and ACTIVE are appended to the requested fields, and a null field list becomes
        // just these two. After the base conversion both are set from the handler and service, so
        // their final values never come from the base copy. Non-Account entities pass through
        // untouched.
        if (entity instanceof Account) {
            fields = ArrayUtils.addAll(fields, AccountVO.NUMBER, AccountVO.ACTIVE);
        }
        AccountVO result = super.convert(voType, entity, fields, ctx);
        if (entity instanceof Account) {
            Account account = (Account) entity;
            result.setNumber(accountHandler.getAccountNumber(account));
            result.setActive(accountService.isActive(account));
        }
        return result;
    }

}
