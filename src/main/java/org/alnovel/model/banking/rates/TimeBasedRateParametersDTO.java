/*
 * Adds an init value, typed as DateTime, to the rate parameters, with its own INIT_VALUE
 * descriptor. ARateParametersDTO and DRateParametersDTO extend this class without adding fields.
 */
package org.alnovel.model.banking.rates;

import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for time based rate parameters.
 */
public class TimeBasedRateParametersDTO extends RateParametersDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, TimeBasedRateParametersDTO> INIT_VALUE = new Property<>(TimeBasedRateParametersDTO.class, "initValue", DateTime.class);

    /**
     * Null until set and independent of the inherited start and end dates.
     */
    private DateTime initValue;

    public DateTime getInitValue() {
        return initValue;
    }

    public void setInitValue(final DateTime initValue) {
        this.initValue = initValue;
    }
}
