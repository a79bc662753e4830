package org.alnovel.model.users.privacycontrols;

import org.alnovel.model.EntityData;

/**
 * Data for a privacy control.
 */
public class PrivacyControlData extends EntityData<PrivacyControlDTO> {

    private static final long serialVersionUID = 1L;
}
