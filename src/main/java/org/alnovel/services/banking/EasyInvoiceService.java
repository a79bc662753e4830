/*
 * Declares easy invoice steps: preparing data from PrepareEasyInvoiceParams, reading invoice data
 * for a payment, and streaming a barcode. Each step declares FrameworkException.
 */
package org.alnovel.services.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transactions.EasyInvoiceBarcodeParams;
import org.alnovel.model.banking.transactions.EasyInvoiceData;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PrepareEasyInvoiceData;
import org.alnovel.model.banking.transactions.PrepareEasyInvoiceParams;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;

/**
 * Service interface for easy invoice.
 */
public interface EasyInvoiceService extends Service {

    /**
     * Returns a SerializableInputStream, the same return type as TicketService.barcode.
     */
    SerializableInputStream barcode(EasyInvoiceBarcodeParams params) throws FrameworkException;

    /**
     * Takes a PerformPaymentDTO, the same input that PaymentService uses for preview and perform.
     */
    EasyInvoiceData getEasyInvoiceData(PerformPaymentDTO params) throws FrameworkException;

    PrepareEasyInvoiceData prepareEasyInvoice(PrepareEasyInvoiceParams params) throws FrameworkException;

}
