/*
 * Persists an SMS sent by the system in outbound_sms, adding a status and a type to the fields
 * inherited from BaseSms.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.model.messaging.sms.OutboundSmsType;

/**
 * An SMS message sent by the system
 */
@Entity
@Table(name = "outbound_sms")
public class OutboundSms extends BaseSms {

    private static final long serialVersionUID = 1L;

    /**
     * Both enums are stored by constant name, so renaming or removing a constant leaves existing
     * rows that can no longer be read. Either may be null until set.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private OutboundSmsStatus status;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private OutboundSmsType type;

    public OutboundSmsStatus getStatus() {
        return status;
    }

    public OutboundSmsType getType() {
        return type;
    }

    public void setStatus(final OutboundSmsStatus status) {
        this.status = status;
    }

    public void setType(final OutboundSmsType type) {
        this.type = type;
    }

}
