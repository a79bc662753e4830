package org.alnovel.impl.banking;

import org.alnovel.entities.banking.ChargebackTransfer;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.ChargebackData;
import org.alnovel.model.banking.transfers.TransferActionDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation of the chargeback service. Charging back is done on the transfer, and the data of
 * a chargeback transfer is the data of the transaction it charged back.
 */
@Service
public class ChargebackServiceImpl extends BaseServiceImpl implements ChargebackServiceLocal {

    @Autowired
    private TransferServiceLocal transferService;
    @Autowired
    private TransactionServiceLocal transactionService;

    @Override
    public Long chargeback(final TransferActionDTO params) throws FrameworkException, TransferException {
        return transferService.chargeback(params);
    }

    @Override
    public ChargebackData getData(final Long id) throws FrameworkException {
        final ChargebackTransfer chargeback = find(ChargebackTransfer.class, id);
        return transactionService.fill(new ChargebackData(), chargeback.getChargebackOf().getTransaction(), true);
    }

}
