/*
 * Declares two chargeback operations: performing one from a TransferActionDTO, and reading its
 * data by Long id.
 */
package org.alnovel.services.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.ChargebackData;
import org.alnovel.model.banking.transfers.TransferActionDTO;
import org.alnovel.services.Service;

/**
 * Service interface for chargeback.
 */
public interface ChargebackService extends Service {

    /**
     * Declares TransferException alongside FrameworkException and returns a Long, the type getData
     * takes.
     */
    Long chargeback(TransferActionDTO params) throws FrameworkException, TransferException;

    ChargebackData getData(Long id) throws FrameworkException;

}
