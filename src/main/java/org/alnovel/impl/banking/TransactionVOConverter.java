/*
 * Converts entities to TransactionVO, or to a subclass VO, through the generic entity converter.
 * It adds a formatted display text after the base fill. The public constructor targets
 * TransactionVO itself, and the protected one lets subclasses bind a narrower VO class.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Transaction;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.springframework.stereotype.Component;

/**
 * {@link org.alnovel.impl.utils.conversion.EntityVOConverter} implementation for {@link org.alnovel.model.banking.transactions.TransactionVO}.
 */
@Component
public class TransactionVOConverter<VO extends TransactionVO> extends EntityVOConverter<VO> {

    public TransactionVOConverter() {
        // The cast goes through Object because Class<TransactionVO> cannot be cast directly to
        // Class<VO>.
        this((Class<VO>) (Object) TransactionVO.class);
    }

    protected TransactionVOConverter(Class<VO> voClass) {
        super(voClass);
    }

    @Override
    protected void fill(Object entity, VO vo, Object[] properties, final InvocationContext.ConversionContext context) {
        super.fill(entity, vo, properties, context);
        // Only Transaction entities get a display text. Any other source keeps whatever the base
        // fill set.
        if (entity instanceof Transaction) {
            Transaction t = (Transaction) entity;
            vo.setDisplay(getFormatter().format(t));
        }
    }

}
