/*
 * Extends the payment SMS operation configuration DTO with one expiration interval, held as a
 * TimeIntervalDTO and described by the EXPIRATION_INTERVAL constant.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for send payment request sms operation configuration.
 */
public class SendPaymentRequestSmsOperationConfigurationDTO extends PaymentSmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<TimeIntervalDTO, SendPaymentRequestSmsOperationConfigurationDTO> EXPIRATION_INTERVAL = new Property<>(SendPaymentRequestSmsOperationConfigurationDTO.class, "expirationInterval", TimeIntervalDTO.class);

    /**
     * Null until setExpirationInterval is called; the getter returns the stored object itself, not
     * a copy.
     */
    private TimeIntervalDTO expirationInterval;

    public TimeIntervalDTO getExpirationInterval() {
        return expirationInterval;
    }

    public void setExpirationInterval(final TimeIntervalDTO expirationInterval) {
        this.expirationInterval = expirationInterval;
    }
}
