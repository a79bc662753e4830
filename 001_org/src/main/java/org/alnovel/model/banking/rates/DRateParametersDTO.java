package org.alnovel.model.banking.rates;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.model.Property;

/**
 * Data transfer object for D rate parameters.
 */
public class DRateParametersDTO extends TimeBasedRateParametersDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, DRateParametersDTO> CREATION_VALUE = new Property<>(DRateParametersDTO.class, "creationValue", BigDecimal.class);
    public static final Property<Date, DRateParametersDTO> END_DATE = new Property<>(DRateParametersDTO.class, "endDate", Date.class);
    public static final Property<Date, DRateParametersDTO> INIT_VALUE = new Property<>(DRateParametersDTO.class, "initValue", Date.class);
    public static final Property<Boolean, DRateParametersDTO> SHOW_TO_USER = new Property<>(DRateParametersDTO.class, "showToUser", Boolean.class);
    public static final Property<Date, DRateParametersDTO> START_DATE = new Property<>(DRateParametersDTO.class, "startDate", Date.class);

    private BigDecimal creationValue;
    private Date endDate;
    private Date initValue;
    private Boolean showToUser;
    private Date startDate;

    public BigDecimal getCreationValue() {
        return creationValue;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getInitValue() {
        return initValue;
    }

    public Boolean getShowToUser() {
        return showToUser;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setCreationValue(final BigDecimal creationValue) {
        this.creationValue = creationValue;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setInitValue(final Date initValue) {
        this.initValue = initValue;
    }

    public void setShowToUser(final Boolean showToUser) {
        this.showToUser = showToUser;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }
}
