package org.alnovel.model.marketplace;

import org.alnovel.model.ValidationException;

/**
 * Thrown on cannot buy.
 */
public class CannotBuyException extends ValidationException {

    private static final long serialVersionUID = 1L;
}
