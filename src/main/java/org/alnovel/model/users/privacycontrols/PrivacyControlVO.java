/*
 * Value object of a privacy control that adds nothing to ConfigurationEntityVO but two
 * constructors, one of which sets the id.
 */
package org.alnovel.model.users.privacycontrols;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object of a privacy control.
 */
public class PrivacyControlVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public PrivacyControlVO() {
    }

    public PrivacyControlVO(final Long id) {
        setId(id);
    }
}
