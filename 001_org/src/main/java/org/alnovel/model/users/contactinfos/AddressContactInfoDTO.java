package org.alnovel.model.users.contactinfos;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a address contact info.
 */
public class AddressContactInfoDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
