/*
 * Declares the external payment flow. Setup data comes first for an InternalAccountOwner, then it
 * is narrowed to one TransferTypeVO. A PerformExternalPaymentDTO is then previewed and performed,
 * an existing payment is read by Long id, and cancelling goes through an ExternalPaymentActionDTO.
 */
package org.alnovel.services.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.ExternalPaymentActionDTO;
import org.alnovel.model.banking.transactions.ExternalPaymentData;
import org.alnovel.model.banking.transactions.ExternalPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ExternalPaymentVO;
import org.alnovel.model.banking.transactions.PerformExternalPaymentDTO;
import org.alnovel.model.banking.transactions.PerformExternalPaymentData;
import org.alnovel.model.banking.transactions.PerformExternalPaymentTypeData;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.services.Service;

/**
 * Service interface for external payment.
 */
public interface ExternalPaymentService extends Service {

    /**
     * Declares no exception, unlike every other method here except getExternalPaymentData.
     */
    void cancel(ExternalPaymentActionDTO params);

    ExternalPaymentData getData(Long id) throws FrameworkException;

    PerformExternalPaymentData getExternalPaymentData(InternalAccountOwner from);

    /**
     * Narrows getExternalPaymentData to one TransferTypeVO and, unlike it, declares
     * FrameworkException.
     */
    PerformExternalPaymentTypeData getExternalPaymentTypeData(InternalAccountOwner from, TransferTypeVO transferTypeVO) throws FrameworkException;

    ExternalPaymentVO perform(PerformExternalPaymentDTO parameters) throws FrameworkException;

    /**
     * Takes the same PerformExternalPaymentDTO as perform, so one object can be previewed and then
     * submitted.
     */
    ExternalPaymentPreviewVO preview(PerformExternalPaymentDTO parameters) throws FrameworkException;

}
