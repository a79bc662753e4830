/*
 * Declares recurring payments. One PerformRecurringPaymentDTO goes through preview or
 * previewReceive and then perform or receive. An existing payment is read by Long id and cancelled
 * through a RecurringPaymentActionDTO. A failed run is handled through an InstallmentActionDTO
 * that yields a TransferVO.
 */
package org.alnovel.services.banking;

import javax.validation.constraints.NotNull;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.PerformRecurringPaymentDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentActionDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentData;
import org.alnovel.model.banking.transactions.RecurringPaymentPreviewVO;
import org.alnovel.model.banking.transactions.RecurringPaymentVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.services.Service;

/**
 * Service interface for recurring payment.
 */
public interface RecurringPaymentService extends Service {

    void cancel(RecurringPaymentActionDTO params) throws FrameworkException;

    RecurringPaymentData getData(Long id) throws FrameworkException;

    /**
     * Declares only FrameworkException, while receive and previewReceive also declare
     * TransferException.
     */
    RecurringPaymentVO perform(PerformRecurringPaymentDTO parameters) throws FrameworkException;

    RecurringPaymentPreviewVO preview(PerformRecurringPaymentDTO parameters) throws FrameworkException;

    RecurringPaymentPreviewVO previewReceive(PerformRecurringPaymentDTO parameters) throws FrameworkException, TransferException;

    /**
     * Takes a required InstallmentActionDTO and returns a TransferVO, the same pairing that
     * ScheduledPaymentService.processInstallment uses.
     */
    TransferVO processFailure(@NotNull InstallmentActionDTO params) throws FrameworkException, TransferException;

    RecurringPaymentVO receive(PerformRecurringPaymentDTO parameters) throws FrameworkException, TransferException;

}
