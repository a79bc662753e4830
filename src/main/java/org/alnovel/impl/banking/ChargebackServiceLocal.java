package org.alnovel.impl.banking;

import org.alnovel.services.banking.ChargebackService;

/**
 * Implementation-side extension of {@link ChargebackService}.
 */
public interface ChargebackServiceLocal extends ChargebackService {

}
