package org.alnovel.model.access.pins;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for a PIN of a device.
 */
public class PinVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public PinVO() {
    }

    public PinVO(final Long id) {
        setId(id);
    }

}
