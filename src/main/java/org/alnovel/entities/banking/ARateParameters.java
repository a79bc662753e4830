/*
 * JPA entity subclass of TimeBasedRateParameters whose rows are stored with discriminator value
 * "A" and which reports RateType.A as its rate type.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.rates.RateType;

@Entity
@DiscriminatorValue("A")
public class ARateParameters extends TimeBasedRateParameters {

    static final long serialVersionUID = 5841051156518559663L;

    @Override
    public RateType getRateType() {
        return RateType.A;
    }

}
