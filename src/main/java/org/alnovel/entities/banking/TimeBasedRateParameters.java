/*
 * Abstract entity that adds one persisted timestamp, initValue, to the rate parameters and leaves
 * the rate type to its subclasses.
 */
package org.alnovel.entities.banking;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Rate parameters which change the rate as time passes
 */
@Entity
public abstract class TimeBasedRateParameters extends RateParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as a full timestamp in the init_value column.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "init_value")
    private Date initValue;

    public Date getInitValue() {
        return initValue;
    }

    public void setInitValue(final Date initValue) {
        this.initValue = initValue;
    }

}
