/*
 * JPA entity that stores a received SMS in the inbound_sms table, indexed on phone_number. It adds
 * to the inherited BaseSms state a processing status and the operation the message was matched to:
 * its nature, configuration id and alias. The four fields are plain nullable columns with getters
 * and setters and no logic, so callers may set them in any order before saving.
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

@Entity
@Table(name = "inbound_sms", indexes = @Index(columnList = "phone_number"))
public class InboundSms extends BaseSms {

    static final long serialVersionUID = -7539646689576212113L;

    /**
     * Stored as the enum constant's name, so renaming an InboundSmsStatus constant leaves existing
     * rows unreadable. The same holds for operationNature below.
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
     * Kept as a bare id rather than a relationship, so no foreign key or loading of the
     * configuration is mapped here.
     */
    @Basic
    @Column(name = "operation_configuration_id")
    private Long operationConfigurationId;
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

    public void setOperationAlias(String operationAlias) {
        this.operationAlias = operationAlias;
    }

    public void setOperationConfigurationId(Long operationConfigurationId) {
        this.operationConfigurationId = operationConfigurationId;
    }

    public void setOperationNature(SmsOperationConfigurationNature operationNature) {
        this.operationNature = operationNature;
    }

    public void setStatus(InboundSmsStatus status) {
        this.status = status;
    }

}
