package org.alnovel.model.banking.rates;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data transfer object for rate parameters.
 */
public class RateParametersDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, RateParametersDTO> CURRENCY = new Property<>(RateParametersDTO.class, "currency", CurrencyVO.class);
    public static final Property<Boolean, RateParametersDTO> ENABLED_ON_FORM = new Property<>(RateParametersDTO.class, "enabledOnForm", Boolean.class);

    private CurrencyVO currency;
    private boolean enabledOnForm;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public boolean isEnabledOnForm() {
        return enabledOnForm;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setEnabledOnForm(final boolean enabledOnForm) {
        this.enabledOnForm = enabledOnForm;
    }
}
