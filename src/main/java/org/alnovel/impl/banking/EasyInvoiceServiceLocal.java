/*
 * Extends the public easy invoice service with the steps used internally for an easy invoice
 * payment: locating the receiver, then validating, previewing and performing a PerformPaymentDTO.
 */
package org.alnovel.impl.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.services.banking.EasyInvoiceService;

/**
 * Implementation-side extension of {@link EasyInvoiceService}.
 */
public interface EasyInvoiceServiceLocal extends EasyInvoiceService {

    LocateAccountOwnerResult locateReceiver(InternalAccountOwner owner);

    /**
     * Only perform declares TransferException and PasswordException. It also declares
     * ValidationException, which preview declares as well, while validate declares only
     * FrameworkException.
     */
    PaymentVO perform(PerformPaymentDTO payment) throws TransferException, ValidationException, PasswordException;

    PaymentPreviewVO preview(PerformPaymentDTO params) throws ValidationException;

    void validate(PerformPaymentDTO dto) throws FrameworkException;

}
