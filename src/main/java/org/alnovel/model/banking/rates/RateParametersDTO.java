/*
 * Common rate settings as an entity transfer object: a creation value, start and end dates, a
 * currency, and flags for showing to the user and enabling on a form. TimeBasedRateParametersDTO
 * extends it, and the A- and D-rate parameter types extend that in turn, so every field here
 * belongs to them as well. Nothing checks that the end date follows the start date, or that either
 * date is set.
 */
package org.alnovel.model.banking.rates;

import java.math.BigDecimal;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for rate parameters.
 */
public class RateParametersDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, RateParametersDTO> CREATION_VALUE = new Property<>(RateParametersDTO.class, "creationValue", BigDecimal.class);
    public static final Property<DateTime, RateParametersDTO> END_DATE = new Property<>(RateParametersDTO.class, "endDate", DateTime.class);
    public static final Property<DateTime, RateParametersDTO> START_DATE = new Property<>(RateParametersDTO.class, "startDate", DateTime.class);
    public static final Property<Boolean, RateParametersDTO> SHOW_TO_USER = new Property<>(RateParametersDTO.class, "showToUser", Boolean.class);
    public static final Property<CurrencyVO, RateParametersDTO> CURRENCY = new Property<>(RateParametersDTO.class, "currency", CurrencyVO.class);
    public static final Property<Boolean, RateParametersDTO> ENABLED_ON_FORM = new Property<>(RateParametersDTO.class, "enabledOnForm", Boolean.class);

    /**
     * Null until set; the exact BigDecimal value is kept, with no rounding or range check.
     */
    private BigDecimal creationValue;
    /**
     * Either date may be null; the setters accept any pair, including an end before the start.
     */
    private DateTime endDate;
    private DateTime startDate;
    /**
     * Both flags are primitive booleans, so a new instance is hidden from users and disabled on
     * the form until they are set.
     */
    private boolean showToUser;
    /**
     * CurrencyDTO holds rate parameters while this holds a CurrencyVO, so the two can refer to
     * each other; nothing here sets or checks that link.
     */
    private CurrencyVO currency;
    private boolean enabledOnForm;

    public BigDecimal getCreationValue() {
        return creationValue;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public boolean isEnabledOnForm() {
        return enabledOnForm;
    }

    public boolean isShowToUser() {
        return showToUser;
    }

    public void setCreationValue(final BigDecimal creationValue) {
        this.creationValue = creationValue;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setEnabledOnForm(final boolean enabledOnForm) {
        this.enabledOnForm = enabledOnForm;
    }

    public void setEndDate(final DateTime endDate) {
        this.endDate = endDate;
    }

    public void setShowToUser(final boolean showToUser) {
        this.showToUser = showToUser;
    }

    public void setStartDate(final DateTime startDate) {
        this.startDate = startDate;
    }
}
