package org.alnovel.entities.utils;

import java.util.Date;

/**
 * Holds the raw values of the balance rates: the emission date (for the A-rate) and the expiration
 * date (for the D-rate)
 */
public interface RatedEntity {

    Date getEmissionDate();

    Date getExpirationDate();

    void setEmissionDate(Date emissionDate);

    void setExpirationDate(Date expirationDate);
}
