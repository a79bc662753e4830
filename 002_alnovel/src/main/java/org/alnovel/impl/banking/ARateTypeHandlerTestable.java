package org.alnovel.impl.banking;

/**
 * The A rate type handler testable.
 */
public interface ARateTypeHandlerTestable extends ARateTypeHandler {

}
