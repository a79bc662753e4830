/*
 * Parameters for a ticket barcode: the TicketVO it concerns and an ImageSize, each in a field with
 * a getter and setter.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageSize;

/**
 * Parameters for ticket barcode.
 */
public class TicketBarcodeParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both descriptors name the fields below with their types; size stays null until it is set.
     */
    public static final Property<ImageSize, TicketBarcodeParams> SIZE = new Property<>(TicketBarcodeParams.class, "size", ImageSize.class);
    public static final Property<TicketVO, TicketBarcodeParams> TICKET = new Property<>(TicketBarcodeParams.class, "ticket", TicketVO.class);

    private ImageSize size;
    private TicketVO ticket;

    public ImageSize getSize() {
        return size;
    }

    public TicketVO getTicket() {
        return ticket;
    }

    public void setSize(final ImageSize size) {
        this.size = size;
    }

    public void setTicket(final TicketVO ticket) {
        this.ticket = ticket;
    }
}
