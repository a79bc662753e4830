package org.alnovel.model.users.phones;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a phone.
 */
public class PhoneDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
