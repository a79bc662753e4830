/*
 * Persists one received SMS in the inbound_sms table on top of the fields inherited from BaseSms.
 * It adds a processing status and a record of an SMS operation configuration: its nature, id and
 * alias. The phone_number index names a column that is not declared here, so it must come from the
 * superclass mapping.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Index;
import javax.persistence.Table;

import org.alnovel.model.messaging.sms.InboundSmsStatus;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

@SuppressWarnings("serial")
@Entity
@Table(name = "inbound_sms", indexes = @Index(columnList = "phone_number"))
public class InboundSms extends BaseSms {

    /**
     * Stored by enum constant name, so renaming a constant breaks reading rows already written.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private InboundSmsStatus status;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "operation_nature")
    private SmsOperationConfigurationNature operationNature;

    /**
     * Kept as a bare boxed id rather than a JPA association, so it can be null and loading an SMS
     * never joins or fetches the configuration.
     */
    @Basic
    @Column(name = "operation_configuration_id")
    private Long operationConfigurationId;

    /**
     * Stored as its own text column alongside the id.
     */
    @Basic
    @Column(name = "operation_alias")
    private String operationAlias;

    public String getOperationAlias() {
        return operationAlias;
    }

    public Long getOperationConfigurationId() {
        return operationConfigurationId;
    }

    public SmsOperationConfigurationNature getOperationNature() {
        return operationNature;
    }

    public InboundSmsStatus getStatus() {
        return status;
    }

    public void setOperationAlias(final String operationAlias) {
        this.operationAlias = operationAlias;
    }

    public void setOperationConfigurationId(final Long operationConfigurationId) {
        this.operationConfigurationId = operationConfigurationId;
    }

    public void setOperationNature(final SmsOperationConfigurationNature operationNature) {
        this.operationNature = operationNature;
    }

    public void setStatus(final InboundSmsStatus status) {
        this.status = status;
    }
}
