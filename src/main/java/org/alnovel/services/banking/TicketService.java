/*
 * Declares tickets, which a user creates and another party then approves or processes. The flow
 * runs from getCreateData and getTicketPaymentTypeData to create, then through previewApprove and
 * approve, process or cancel. Each of these calls works with a TicketVO or builds one. Barcodes
 * are streamed from TicketBarcodeParams.
 */
package org.alnovel.services.banking;

import javax.validation.constraints.NotNull;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.ApproveTicketDTO;
import org.alnovel.model.banking.transactions.ApproveTicketPreviewVO;
import org.alnovel.model.banking.transactions.CreateTicketDTO;
import org.alnovel.model.banking.transactions.CreateTicketData;
import org.alnovel.model.banking.transactions.ProcessTicketDTO;
import org.alnovel.model.banking.transactions.TicketBarcodeParams;
import org.alnovel.model.banking.transactions.TicketData;
import org.alnovel.model.banking.transactions.TicketPaymentTypeData;
import org.alnovel.model.banking.transactions.TicketProcessResult;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;

/**
 * Service interface for ticket.
 */
public interface TicketService extends Service {

    /**
     * Returns the updated TicketVO and declares TransferException.
     */
    TicketVO approve(ApproveTicketDTO params) throws FrameworkException, TransferException;

    SerializableInputStream barcode(TicketBarcodeParams params) throws FrameworkException;

    /**
     * Takes a TicketVO directly rather than an action DTO.
     */
    void cancel(TicketVO ticketVO) throws FrameworkException;

    TicketVO create(CreateTicketDTO params) throws FrameworkException;

    /**
     * Takes two UserLocatorVO values, the owner and the payer.
     */
    CreateTicketData getCreateData(UserLocatorVO ownerVO, UserLocatorVO payer) throws FrameworkException;

    TicketData getData(TicketVO vo) throws FrameworkException;

    TicketPaymentTypeData getTicketPaymentTypeData(UserLocatorVO ownerVO, @NotNull TransferTypeVO transferType) throws FrameworkException;

    /**
     * Takes the same TicketVO that approve works on, through its ApproveTicketDTO.
     */
    ApproveTicketPreviewVO previewApprove(TicketVO ticketVO) throws FrameworkException;

    /**
     * Returns a TicketProcessResult rather than a TicketVO.
     */
    TicketProcessResult process(ProcessTicketDTO params) throws TransferException, FrameworkException;

}
