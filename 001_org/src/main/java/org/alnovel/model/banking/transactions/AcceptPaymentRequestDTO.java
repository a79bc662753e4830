package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.IDate;

/**
 * Data transfer object for accept payment request.
 */
public class AcceptPaymentRequestDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<IDate, AcceptPaymentRequestDTO> PROCESS_DATE = new Property<>(AcceptPaymentRequestDTO.class, "processDate", IDate.class);
    public static final Property<String, AcceptPaymentRequestDTO> COMMENTS = new Property<>(AcceptPaymentRequestDTO.class, "comments", String.class);
    public static final Property<PaymentRequestVO, AcceptPaymentRequestDTO> PAYMENT_REQUEST = new Property<>(AcceptPaymentRequestDTO.class, "paymentRequest", PaymentRequestVO.class);

    private IDate processDate;
    private String comments;
    private PaymentRequestVO paymentRequest;

    public String getComments() {
        return comments;
    }

    public PaymentRequestVO getPaymentRequest() {
        return paymentRequest;
    }

    public IDate getProcessDate() {
        return processDate;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setPaymentRequest(final PaymentRequestVO paymentRequest) {
        this.paymentRequest = paymentRequest;
    }

    public void setProcessDate(final IDate processDate) {
        this.processDate = processDate;
    }
}
