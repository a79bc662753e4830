/*
 * Resolves conversion input into an existing Transaction entity rather than building a new one. A
 * ticket view object requested as a Ticket is looked up by its ticket number. Otherwise a
 * transaction number is taken from a plain string, a transaction view object or a recurring
 * payment object, and looked up through the transaction service. Input that yields no usable
 * number falls back to the base converter's instantiation.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.banking.transactions.RecurringPaymentDTO;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransactionConverter extends BaseEntityConverter<Transaction> {

    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private TicketServiceLocal ticketService;

    public TransactionConverter() {
        super(Transaction.class);
    }

    @Override
    protected Transaction instantiate(final Class<Transaction> c, final Object o, final InvocationContext.ConversionContext context) {

        if (o instanceof TicketVO && c.equals(Ticket.class)) {
            final TicketVO vo = (TicketVO) o;
            if (StringHelper.isNotBlank(vo.getTicketNumber())) {
                return ticketService.findByTicketNumber(vo.getTicketNumber());
            } else {
                // A guest with no ticket number gets EntityNotFoundException. Other users fall
                // through to the number-based lookup below and then to the base instantiation.
                if (getSessionData().isGuest()) {
                    throw new EntityNotFoundException(Ticket.class);
                }
            }
        }
        String s = null;
        if (o instanceof CharSequence) {
            s = o.toString();
        } else if (o instanceof TransactionVO) {
            s = ((TransactionVO) o).getTransactionNumber();
        } else if (o instanceof RecurringPaymentDTO) {
            s = ((RecurringPaymentDTO) o).getTransactionNumber();
        }
        if (StringHelper.isNotBlank(s)) {
            final Transaction transaction = transactionService.findByTransactionNumber(s);
            // The found transaction must be an instance of the requested class. For example,
            // asking for Ticket.class with a number that belongs to another kind of transaction
            // throws here instead of returning the wrong subtype.
            if (!c.isAssignableFrom(transaction.getClass())) {
                throw new EntityNotFoundException(c);
            }
            return transaction;
        }
        return super.instantiate(c, o, context);
    }

}
