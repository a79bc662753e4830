/*
 * Adds a process date to the inherited payment request action data, exposed through a field, its
 * accessors and a PROCESS_DATE descriptor naming "processDate" with type IDate.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.utils.IDate;

/**
 * Data transfer object for accept payment request.
 */
public class AcceptPaymentRequestDTO extends PaymentRequestActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<IDate, AcceptPaymentRequestDTO> PROCESS_DATE = new Property<>(AcceptPaymentRequestDTO.class, "processDate", IDate.class);

    private IDate processDate;

    public IDate getProcessDate() {
        return processDate;
    }

    public void setProcessDate(final IDate processDate) {
        this.processDate = processDate;
    }
}
