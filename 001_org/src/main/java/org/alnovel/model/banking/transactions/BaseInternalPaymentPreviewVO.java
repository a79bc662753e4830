package org.alnovel.model.banking.transactions;

/**
 * Value object for base internal payment preview.
 */
public class BaseInternalPaymentPreviewVO extends BasePaymentPreviewVO {

    private static final long serialVersionUID = 1L;
}
