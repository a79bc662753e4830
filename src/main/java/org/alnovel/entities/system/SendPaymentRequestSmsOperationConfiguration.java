/*
 * A payment SMS operation setting for sending a payment request, stored in the parent's mapping
 * under the discriminator SEND_PAYMENT_REQUEST. It adds one value, an expiration interval, kept as
 * an embedded time interval whose two parts land in their own prefixed columns.
 */
package org.alnovel.entities.system;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;

import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

@Entity
@DiscriminatorValue("SEND_PAYMENT_REQUEST")
public class SendPaymentRequestSmsOperationConfiguration extends PaymentSmsOperationConfiguration {

    static final long serialVersionUID = -1460377459028517704L;

    /**
     * The overrides place the embedded interval's amount and field in expiration_amount and
     * expiration_field, giving this value its own named columns.
     */
    @Embedded
    @AttributeOverrides(value = {
            @AttributeOverride(name = "amount", column = @Column(name = "expiration_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "expiration_field")) })
    private TimeInterval expirationInterval;

    public TimeInterval getExpirationInterval() {
        return expirationInterval;
    }

    /**
     * The nature returned matches the discriminator value above, so a loaded row and its reported
     * nature agree.
     */
    @Override
    public SmsOperationConfigurationNature getNature() {
        return SmsOperationConfigurationNature.SEND_PAYMENT_REQUEST;
    }

    public void setExpirationInterval(final TimeInterval transferExpiration) {
        expirationInterval = transferExpiration;
    }

}
