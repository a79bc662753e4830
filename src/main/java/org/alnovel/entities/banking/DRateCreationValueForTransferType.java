/*
 * Cached persistent record, mapped to its own table, that ties a creation value to one transfer
 * type for a period that starts at startDate and stays open while endDate is null. creationValue
 * and startDate are written on insert and left out of later updates, so a change needs a new
 * record, while endDate can still be set to close this one. isActual reads that open end, and the
 * network is not stored but read from the linked transfer type.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.Network;

@Entity
@Cacheable
@Table(name = "d_rate_creation_value_for_transfertype")
public class DRateCreationValueForTransferType extends BaseEntity {

    static final long serialVersionUID = 1460123205059846630L;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "tt_id")
    @ReadOnlyFromDTO(onInsert = false)
    private TransferType      transferType;

    /**
     * updatable = false drops this column from JPA UPDATE statements, so calling setCreationValue
     * on a record that is already stored changes only the object in memory.
     */
    @Basic
    @MaxScale
    @Column(name = "creation_value", nullable = false, updatable = false)
    private BigDecimal        creationValue;

    @Basic
    @Column(name = "start_date", updatable = false, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date              startDate;

    @Basic
    @Column(name = "end_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date              endDate;

    public BigDecimal getCreationValue() {
        return creationValue;
    }

    public Date getEndDate() {
        return endDate;
    }

    @Override
    public Network getNetwork() {
        // The lazy association may be unset, for example on a record built without
        // setTransferType, and then the network is null rather than an exception.
        return transferType == null ? null : transferType.getNetwork();
    }

    public Date getStartDate() {
        return startDate;
    }

    public TransferType getTransferType() {
        return transferType;
    }

    public boolean isActual() {
        // Any end date, even one still in the future, makes the record non-actual; only null
        // counts as actual.
        return endDate == null;
    }

    public void setCreationValue(final BigDecimal creationValue) {
        this.creationValue = creationValue;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public void setTransferType(final TransferType transferType) {
        this.transferType = transferType;
    }

}
