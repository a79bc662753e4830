package org.alnovel.model.users.phones;

import org.alnovel.model.EntityData;

/**
 * Data for a phone.
 */
public class PhoneData extends EntityData<PhoneDTO> {

    private static final long serialVersionUID = 1L;
}
