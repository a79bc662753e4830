package org.alnovel.entities.banking;

import java.util.Date;

/**
 * Interface for transactions which expire if not processed until a date
 */
public interface HasExpirationDate {

    /**
     * @return The date after which the transaction expires
     */
    Date getExpirationDate();
}
