package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of a failed activation of a trusted device by a user
 */
@Entity
@DiscriminatorValue("FAILED_DEVICE_ACTIVATION")
public class FailedDeviceActivationLog extends UserFailedActionLog {

    private static final long serialVersionUID = 1L;
}
