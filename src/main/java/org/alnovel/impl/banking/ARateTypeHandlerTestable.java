package org.alnovel.impl.banking;

/**
 * The A-rate handler as implemented, for use where the implementation is referenced directly.
 */
public interface ARateTypeHandlerTestable extends ARateTypeHandler {

}
