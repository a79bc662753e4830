/*
 * Extends the transaction result with a ticket's expiration moment and its TicketStatus, each
 * mirrored by a Property descriptor whose name string equals the field name.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Value object for ticket result.
 */
public class TicketResultVO extends TransactionResultVO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, TicketResultVO> EXPIRATION_DATE = new Property<>(TicketResultVO.class, "expirationDate", DateTime.class);
    public static final Property<TicketStatus, TicketResultVO> STATUS = new Property<>(TicketResultVO.class, "status", TicketStatus.class);

    private DateTime expirationDate;
    /**
     * Typed with the enum, unlike the String status in TicketVO; TicketStatus.isFinal is true for
     * CANCELED, EXPIRED and PROCESSED, so a result that is OPEN or APPROVED is not final.
     */
    private TicketStatus status;

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public TicketStatus getStatus() {
        return status;
    }

    public void setExpirationDate(final DateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setStatus(final TicketStatus status) {
        this.status = status;
    }
}
