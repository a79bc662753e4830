package org.alnovel.model.access.pins;

import org.alnovel.model.NamedEntityDTO;

/**
 * Data transfer object for a PIN.
 */
public class PinDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

}
