package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of a failed confirmation of an operation through a trusted device
 */
@Entity
@DiscriminatorValue("FAILED_DEVICE_CONFIRMATION")
public class FailedDeviceConfirmationLog extends UserFailedActionLog {

    private static final long serialVersionUID = 1L;
}
