/*
 * Rate parameters stored under discriminator D in the shared rate-parameter hierarchy; they report
 * RateType.D and add a setter for the creation value.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.rates.RateType;

/**
 * RateParameters entity for the D rate type
 */
@Entity
@DiscriminatorValue("D")
public class DRateParameters extends TimeBasedRateParameters {

    static final long serialVersionUID = 5003007387838075093L;

    /**
     * The initial value of this rate
     */
    @Override
    public BigDecimal getCreationValue() {
        // Reads the creationValue field inherited from TimeBasedRateParameters; this class
        // declares no field of its own.
        return creationValue;
    }

    @Override
    public RateType getRateType() {
        return RateType.D;
    }

    public void setCreationValue(final BigDecimal creationValue) {
        this.creationValue = creationValue;
    }

}
