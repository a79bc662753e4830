/*
 * Holds the inputs for an easy invoice barcode: the payment it stands for and the image size. It
 * only stores them.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageSize;

/**
 * Parameters for easy invoice barcode.
 */
public class EasyInvoiceBarcodeParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant names a field by an equal string and states its value class.
     */
    public static final Property<PerformPaymentDTO, EasyInvoiceBarcodeParams> PERFORM_PAYMENT = new Property<>(EasyInvoiceBarcodeParams.class, "performPayment", PerformPaymentDTO.class);
    public static final Property<ImageSize, EasyInvoiceBarcodeParams> SIZE = new Property<>(EasyInvoiceBarcodeParams.class, "size", ImageSize.class);

    /**
     * Stored as given, so the barcode input and the caller share this one payment object.
     */
    private PerformPaymentDTO performPayment;
    private ImageSize size;

    public PerformPaymentDTO getPerformPayment() {
        return performPayment;
    }

    public ImageSize getSize() {
        return size;
    }

    public void setPerformPayment(final PerformPaymentDTO performPayment) {
        this.performPayment = performPayment;
    }

    public void setSize(final ImageSize size) {
        this.size = size;
    }
}
