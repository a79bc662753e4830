/*
 * Tells the shared entity log code how transfer filter changes are recorded: the entity class and
 * log type it handles, the five DTO properties tracked with their labels, and a security check on
 * each filter that decides whether its log may be viewed.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.transferfilters.TransferFilterDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.banking.TransferFilterServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class TransferFilterEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<TransferFilter, TransferFilterDTO> {

    @Autowired
    @Lazy
    private TransferFilterServiceSecurity transferFilterServiceSecurity;

    @Override
    public Class<TransferFilter> getEntityClass() {
        return TransferFilter.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.TRANSFER_FILTER;
    }

    @Override
    public EntityLogDescriptor<? extends TransferFilterDTO> resolveLogDescriptor(final TransferFilter entity) {
        return new EntityLogDescriptor<TransferFilterDTO>(TransferFilterDTO.class)
                .property(TransferFilterDTO.NAME, GeneralKeys.Ui.NAME)
                .property(TransferFilterDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(TransferFilterDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(TransferFilterDTO.ACCOUNT_TYPE, BankingKeys.TransferFilters.ACCOUNT_TYPE)
                .property(TransferFilterDTO.TRANSFER_TYPES, BankingKeys.TransferFilters.TRANSFER_TYPES);
    }

    /**
     * The filter is loaded first, and the security service then decides READ access for that
     * specific instance. When access is denied, null is returned in place of the loaded filter.
     */
    @Override
    protected TransferFilter getEntityToViewLog(final long id) {
        final TransferFilter transferFilter = find(TransferFilter.class, id);
        if (transferFilterServiceSecurity.canPerformOperation(transferFilter, CRUDOperation.READ)) {
            return transferFilter;
        }
        return null;
    }
}
