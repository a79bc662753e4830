/*
 * Registration wizard settings; it extends CustomWizardDTO directly rather than
 * WizardWithChannelsDTO, and adds one value, the interval for notifying about incomplete
 * registrations.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for registration wizard.
 */
public class RegistrationWizardDTO extends CustomWizardDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The name string matches the field below, typed as TimeIntervalDTO, and a null interval
     * passes through the getter and setter unchanged.
     */
    public static final Property<TimeIntervalDTO, RegistrationWizardDTO> INCOMPLETE_REGISTRATION_NOTIFY_INTERVAL = new Property<>(RegistrationWizardDTO.class, "incompleteRegistrationNotifyInterval", TimeIntervalDTO.class);

    private TimeIntervalDTO incompleteRegistrationNotifyInterval;

    public TimeIntervalDTO getIncompleteRegistrationNotifyInterval() {
        return incompleteRegistrationNotifyInterval;
    }

    public void setIncompleteRegistrationNotifyInterval(final TimeIntervalDTO incompleteRegistrationNotifyInterval) {
        this.incompleteRegistrationNotifyInterval = incompleteRegistrationNotifyInterval;
    }
}
