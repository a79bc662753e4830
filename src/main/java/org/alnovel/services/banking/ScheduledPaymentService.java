/*
 * Declares scheduled payments paid in installments. Installments can be calculated for either
 * direction from a CalculateInstallmentsDTO before a PerformScheduledPaymentDTO is previewed and
 * then performed or received. Whole payments are handled by ScheduledPaymentActionDTO through
 * block, unblock, cancel and settleRemaining. Single installments are handled by
 * InstallmentActionDTO through processInstallment and settleInstallment.
 */
package org.alnovel.services.banking;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.CalculateInstallmentsDTO;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.InstallmentDTO;
import org.alnovel.model.banking.transactions.PerformScheduledPaymentDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentActionDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentData;
import org.alnovel.model.banking.transactions.ScheduledPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.services.Service;

/**
 * Service interface for scheduled payment.
 */
public interface ScheduledPaymentService extends Service {

    /**
     * Takes the same ScheduledPaymentActionDTO as unblock, cancel and settleRemaining.
     */
    void block(ScheduledPaymentActionDTO params) throws FrameworkException;

    /**
     * Takes the same CalculateInstallmentsDTO as calculateInstallmentsReceive. Both return a List
     * of InstallmentDTO.
     */
    List<InstallmentDTO> calculateInstallments(CalculateInstallmentsDTO dto) throws FrameworkException;

    List<InstallmentDTO> calculateInstallmentsReceive(CalculateInstallmentsDTO dto) throws FrameworkException;

    void cancel(ScheduledPaymentActionDTO params) throws FrameworkException;

    ScheduledPaymentData getData(Long id) throws FrameworkException;

    ScheduledPaymentVO perform(PerformScheduledPaymentDTO parameters) throws FrameworkException;

    ScheduledPaymentPreviewVO preview(PerformScheduledPaymentDTO parameters) throws FrameworkException;

    /**
     * Unlike preview, it declares TransferException.
     */
    ScheduledPaymentPreviewVO previewReceive(PerformScheduledPaymentDTO parameters) throws FrameworkException, TransferException;

    /**
     * Returns the resulting TransferVO, while settleInstallment, which takes the same DTO, returns
     * void.
     */
    TransferVO processInstallment(InstallmentActionDTO params) throws FrameworkException, TransferException;

    ScheduledPaymentVO receive(PerformScheduledPaymentDTO parameters) throws FrameworkException, TransferException;

    /**
     * Declares TransferException like processInstallment but returns nothing.
     */
    void settleInstallment(InstallmentActionDTO params) throws FrameworkException, TransferException;

    /**
     * Acts on a whole scheduled payment rather than one installment, and declares
     * TransferException.
     */
    void settleRemaining(ScheduledPaymentActionDTO params) throws FrameworkException, TransferException;

    void unblock(ScheduledPaymentActionDTO params) throws FrameworkException;

}
