package org.alnovel.model.banking;

import org.alnovel.model.FrameworkException;

/**
 * Base of the errors which prevent a transfer from being performed.
 */
public class TransferException extends FrameworkException {

    private static final long serialVersionUID = 1L;
}
