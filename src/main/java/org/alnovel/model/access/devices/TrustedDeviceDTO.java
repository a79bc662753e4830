package org.alnovel.model.access.devices;

import org.alnovel.model.NamedEntityDTO;

/**
 * Data transfer object for a trusted device.
 */
public class TrustedDeviceDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

}
