package org.alnovel.model.banking;

import org.alnovel.model.FrameworkException;

/**
 * Thrown on transfer.
 */
public class TransferException extends FrameworkException {

    private static final long serialVersionUID = 1L;

}
