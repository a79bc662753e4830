/*
 * SMS operation configuration with the discriminator value ACCEPT_PAYMENT_REQUEST, extending the
 * password-protected variant.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

/**
 * Configuration of the SMS operation which accepts a payment request
 */
@Entity
@DiscriminatorValue("ACCEPT_PAYMENT_REQUEST")
public class AcceptPaymentRequestSmsOperationConfiguration extends WithPasswordSmsOperationConfiguration {

    private static final long serialVersionUID = 1L;

    /**
     * Mapped read-only onto the subclass discriminator column, so this field is never written on
     * insert or update.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private SmsOperationConfigurationNature nature;

    public SmsOperationConfigurationNature getNature() {
        // Returns the constant instead of the field, so the result is the same before the row is
        // loaded and on a new instance.
        return SmsOperationConfigurationNature.ACCEPT_PAYMENT_REQUEST;
    }

}
