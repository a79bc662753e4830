/*
 * Converts account type entities to AccountTypeVO, using the SystemAccountTypeVO subclass when a
 * system account type is converted to the base VO class.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeVO;
import org.springframework.stereotype.Component;

@Component
public class AccountTypeVOConverter extends EntityVOConverter<AccountTypeVO> {

    public AccountTypeVOConverter() {
        super(AccountTypeVO.class);
    }

    @Override
    protected AccountTypeVO instantiate(Class<AccountTypeVO> voClass, Object entity, InvocationContext.ConversionContext ctx) {
        // Only a request for exactly AccountTypeVO is redirected. A more specific VO class, or any
        // entity other than SystemAccountType, passes through unchanged.
        if (AccountTypeVO.class.equals(voClass) && entity instanceof SystemAccountType) {
            // When the VO class is AccountTypeVO, use the system account type vo if it's the entity
            voClass = (Class) SystemAccountTypeVO.class;
        }
        return super.instantiate(voClass, entity, ctx);
    }

}
