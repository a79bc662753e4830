/*
 * Extends the public transfer fee service with the CRUD contract for TransferFee entities, whose
 * CRUD parameter type is TransferTypeVO. It adds two operations keyed on a PerformTransactionDTO:
 * building the TransferFeeTransfer for one fee under a parent Transfer, and previewing the fees of
 * a payment with a given type, payer, receiver and amount.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.banking.TransferFeeTransfer;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.banking.transactions.TransferFeesPreviewVO;
import org.alnovel.model.banking.transferfees.TransferFeeDTO;
import org.alnovel.model.banking.transferfees.TransferFeeData;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.services.banking.TransferFeeService;

/**
 * Implementation-side extension of {@link TransferFeeService}.
 */
public interface TransferFeeServiceLocal extends TransferFeeService, CRUDServiceLocal<TransferFee, TransferFeeDTO, TransferFeeData, TransferTypeVO> {

    /**
     * Needs the parent Transfer as well as the fee and the DTO describing the payment.
     */
    TransferFeeTransfer buildTransfer(PerformTransactionDTO dto, TransferFee fee, Transfer parent);

    /**
     * Takes the amount separately from the DTO, along with payment type, payer and receiver, and
     * returns a TransferFeesPreviewVO.
     */
    TransferFeesPreviewVO preview(PerformTransactionDTO dto, PaymentTransferType transferType, InternalAccountOwner from, InternalAccountOwner to, BigDecimal amount);

}
