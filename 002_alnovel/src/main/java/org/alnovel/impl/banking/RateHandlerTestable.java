package org.alnovel.impl.banking;

/**
 * The rate handler testable.
 */
public interface RateHandlerTestable extends RateHandler {

}
