/*
 * Adds to the public payment service the internal ways a Payment is produced: from external
 * payments, payment requests, orders, tickets, voucher buying, redeeming, top-up and refund, and
 * by import. Several of these have a preview counterpart that returns a PaymentPreviewVO instead
 * of a Payment. doPreview takes the flags, session data and creation type under which a
 * PerformPaymentDTO is previewed.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PaymentData;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.services.banking.PaymentService;

/**
 * Implementation-side extension of {@link PaymentService}.
 */
public interface PaymentServiceLocal extends PaymentService {

    Payment acceptExternalPayment(ExternalPayment payment, User by);

    /**
     * Declares FrameworkException, TransferException and PasswordException, while its counterpart
     * previewAcceptPaymentRequest declares none.
     */
    Payment acceptPaymentRequest(PaymentRequest paymentRequest) throws FrameworkException, TransferException, PasswordException;

    Payment confirmOrder(Order order) throws TransferException, PasswordException;

    /**
     * Of the three voucher creators, only this one declares checked exceptions. All three take the
     * amount and the custom values as separate arguments.
     */
    Payment createForVoucherBuying(VoucherType voucherType, User by, BigDecimal amount, List<CustomFieldValueDTO> customValues) throws FrameworkException, TransferException;

    Payment createForVoucherRedeeming(Voucher voucher, User to, BigDecimal amount, List<CustomFieldValueDTO> customValues);

    Payment createForVoucherTopUp(Voucher voucher, User user, BigDecimal amount, List<CustomFieldValueDTO> customValues);

    /**
     * Whether custom fields are validated and whether extensions are notified are passed in by the
     * caller, not fixed.
     */
    PaymentPreviewVO doPreview(PerformPaymentDTO dto, boolean validateCustomFields, boolean notifyExtensions, SessionData sessionData, PaymentCreationType creationType);

    PaymentData getData(Payment payment, boolean nested);

    /**
     * The sendNotifications flag lets an import run without notifications. notifyPaymentPerformed
     * is declared as a separate entry point.
     */
    Payment importPayment(PerformPaymentDTO dto, boolean sendNotifications) throws FrameworkException;

    void notifyPaymentPerformed(Payment payment);

    PaymentPreviewVO previewAcceptPaymentRequest(PaymentRequest paymentRequest);

    PaymentPreviewVO previewApproveTicket(Ticket ticket);

    PaymentPreviewVO previewVoucherBuying(VoucherType voucherType, User by, BigDecimal amount, List<CustomFieldValueDTO> customValues);

    Payment processTicket(Ticket ticket);

    /**
     * Takes only the Voucher, with no amount or custom values, unlike the other voucher
     * operations.
     */
    Payment refund(Voucher voucher);

}
