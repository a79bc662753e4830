package org.alnovel.model.users.privacycontrols;

/**
 * Detailed value object of a privacy control.
 */
public class PrivacyControlDetailedVO extends PrivacyControlVO {

    private static final long serialVersionUID = 1L;

    public PrivacyControlDetailedVO() {
    }

    public PrivacyControlDetailedVO(final Long id) {
        setId(id);
    }
}
