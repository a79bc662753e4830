/*
 * Converts objects to TransferVO through the generic entity converter, then, only for Transfer
 * sources, sets the VO's display text from the formatter.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.transfers.TransferVO;
import org.springframework.stereotype.Component;

@Component
public class TransferVOConverter extends EntityVOConverter<TransferVO> {
    public TransferVOConverter() {
        super(TransferVO.class);

    }

    @Override
    protected void fill(Object source, TransferVO vo, Object[] hints, InvocationContext.ConversionContext context) {
        // The base fill runs first, so the display value set below replaces anything the generic
        // copy put there.
        super.fill(source, vo, hints, context);
        if (source instanceof Transfer) {
            Transfer transfer = (Transfer) source;
            vo.setDisplay(getFormatter().format(transfer));
        }
    }

}
