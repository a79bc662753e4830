/*
 * Adds, to the public transaction feedback service, the CRUD local contract typed by the feedback
 * entity, DTO, data and TransactionVO, along with operations that take accounts, payments, payment
 * types and users. These operations are not declared in the public service.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.TransactionFeedback;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transactions.BasePaymentData;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.users.references.TransactionFeedbackDTO;
import org.alnovel.model.users.references.TransactionFeedbackData;
import org.alnovel.services.users.TransactionFeedbackService;
import org.alnovel.entities.users.User;
import org.alnovel.model.EntityNotFoundException;

/**
 * Local interface for {@link TransactionFeedbackService}.
 */
public interface TransactionFeedbackServiceLocal extends TransactionFeedbackService, CRUDServiceLocal<TransactionFeedback, TransactionFeedbackDTO, TransactionFeedbackData, TransactionVO> {

    void cancelAll(UserAccount account) throws FrameworkException;

    /**
     * Takes a payment and returns a feedback entity, declaring FrameworkException for failures.
     */
    TransactionFeedback createExpiredFeedback(BasePayment payment) throws FrameworkException;

    void notifyTransactionFeedback(PaymentTransferType type);

    void setFeedbackData(BasePayment payment, BasePaymentData data);

    /**
     * Callers must handle the checked EntityNotFoundException this method declares.
     */
    TransactionFeedback readPaymentAsSystemAndGetFeedback(TransactionVO vo) throws EntityNotFoundException;

    /**
     * Returns a plain int count for the given user.
     */
    int countReceived(User user);

    void removeAll(User user);

}
