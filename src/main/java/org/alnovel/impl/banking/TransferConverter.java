/*
 * Turns a source into a Transfer entity. A string, or a TransferVO carrying a transaction number,
 * is resolved by looking the transfer up by that number. Every other source, and any blank number,
 * goes through the base instantiation.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransferConverter extends BaseEntityConverter<Transfer> {

    @Autowired
    private TransferServiceLocal transferService;

    public TransferConverter() {
        super(Transfer.class);
    }

    @Override
    protected Transfer instantiate(Class<Transfer> type, Object source, InvocationContext.ConversionContext context) {
        // Check if it was an object with the transaction number set, to look for it
        String transactionNumber = null;
        if (source instanceof CharSequence) {
            transactionNumber = source.toString();
        }
        // This is checked after CharSequence. A TransferVO with a blank number still reaches the
        // base instantiation, because the blank check below decides.
        if (source instanceof TransferVO) {
            transactionNumber = ((TransferVO) source).getTransactionNumber();
        }
        if (StringHelper.isNotBlank(transactionNumber)) {
            return transferService.findByTransactionNumber(transactionNumber);
        }
        return super.instantiate(type, source, context);
    }

}
