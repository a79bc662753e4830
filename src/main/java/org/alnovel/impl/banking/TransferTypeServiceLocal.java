/*
 * Extends the public transfer type service with the CRUD contract for TransferType entities, whose
 * CRUD parameter is TransferTypeDataParams. It adds resetting maturity policy per currency,
 * resolving a direction between payer and receiver, a generic paged search, and paged searches for
 * payment types by use: external payment, payment, payment request and ticket.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeData;
import org.alnovel.model.banking.transfertypes.TransferTypeDataParams;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.services.banking.TransferTypeService;
import org.alnovel.utils.Page;

/**
 * Implementation-side extension of {@link TransferTypeService}.
 */
public interface TransferTypeServiceLocal extends TransferTypeService, CRUDServiceLocal<TransferType, TransferTypeDTO, TransferTypeData, TransferTypeDataParams> {

    /**
     * Acts on a Currency as a whole, not on a single transfer type.
     */
    void resetAllMaturityPolicy(Currency currency);

    /**
     * The payer must be an InternalAccountOwner while the receiver may be any AccountOwner.
     */
    TransferTypeDirection resolveDirection(InternalAccountOwner fromOwner, AccountOwner toOwner);

    <T> Page<T> search(Class<T> resultType, TransferTypeQuery ttq);

    /**
     * All four payment-type searches take a PaymentTransferTypeQuery and return a Page; of them,
     * only searchPaymentRequest declares FrameworkException.
     */
    Page<PaymentTransferType> searchExternalPayment(PaymentTransferTypeQuery ttq);

    Page<PaymentTransferType> searchPayment(PaymentTransferTypeQuery ttq);

    Page<PaymentTransferType> searchPaymentRequest(PaymentTransferTypeQuery ttq) throws FrameworkException;

    Page<PaymentTransferType> searchTicket(PaymentTransferTypeQuery ttq);

}
