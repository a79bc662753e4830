/*
 * Pairs a transfer type with a D-rate creation value and a start date, plus an id. It extends Bean
 * and declares the id itself, with its own ID descriptor, rather than taking it from an entity
 * base type. All four fields are reference types that start null. The setters store whatever they
 * are given, including a zero or negative creation value, and nothing here orders records by start
 * date.
 */
package org.alnovel.model.banking.rates;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for D rate creation value for transfer type.
 */
public class DRateCreationValueForTransferTypeDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, DRateCreationValueForTransferTypeDTO> CREATION_VALUE = new Property<>(DRateCreationValueForTransferTypeDTO.class, "creationValue", BigDecimal.class);
    public static final Property<Long, DRateCreationValueForTransferTypeDTO> ID = new Property<>(DRateCreationValueForTransferTypeDTO.class, "id", Long.class);
    public static final Property<DateTime, DRateCreationValueForTransferTypeDTO> START_DATE = new Property<>(DRateCreationValueForTransferTypeDTO.class, "startDate", DateTime.class);
    public static final Property<TransferTypeVO, DRateCreationValueForTransferTypeDTO> TRANSFER_TYPE = new Property<>(DRateCreationValueForTransferTypeDTO.class, "transferType", TransferTypeVO.class);

    /**
     * BigDecimal keeps the exact decimal value and scale given, with no rounding applied here.
     */
    private BigDecimal creationValue;
    /**
     * A Long wrapper, so a new instance has a null id, and setId(null) can set it back to null.
     */
    private Long id;
    private DateTime startDate;
    /**
     * Only the reference is stored; two records may name the same transfer type, since nothing
     * here checks for duplicates.
     */
    private TransferTypeVO transferType;

    public BigDecimal getCreationValue() {
        return creationValue;
    }

    public Long getId() {
        return id;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public TransferTypeVO getTransferType() {
        return transferType;
    }

    public void setCreationValue(final BigDecimal creationValue) {
        this.creationValue = creationValue;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setStartDate(final DateTime startDate) {
        this.startDate = startDate;
    }

    public void setTransferType(final TransferTypeVO transferType) {
        this.transferType = transferType;
    }
}
