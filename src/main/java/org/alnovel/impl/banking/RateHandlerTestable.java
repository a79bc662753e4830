package org.alnovel.impl.banking;

/**
 * The rate handler as implemented, for use where the implementation is referenced directly.
 */
public interface RateHandlerTestable extends RateHandler {

}
