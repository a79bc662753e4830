package org.alnovel.impl.banking;

/**
 * The chargeback description filler.
 */
public interface ChargebackDescriptionFiller {

}
