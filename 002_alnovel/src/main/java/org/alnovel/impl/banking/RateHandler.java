package org.alnovel.impl.banking;

/**
 * The rate handler.
 */
public interface RateHandler {

}
