/*
 * A reference to a trusted device, made by its numeric id and name.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for a trusted device.
 */
public class TrustedDeviceVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public TrustedDeviceVO() {
    }

    /**
     * Builds a reference from the id alone, leaving the name unset.
     */
    public TrustedDeviceVO(final Long id) {
        setId(id);
    }

}
