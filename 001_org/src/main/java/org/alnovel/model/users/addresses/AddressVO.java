package org.alnovel.model.users.addresses;

import org.alnovel.model.EntityVO;

/**
 * Value object of a address.
 */
public class AddressVO extends EntityVO implements IAddress {

    private static final long serialVersionUID = 1L;

    public AddressVO() {
    }

    public AddressVO(final Long id) {
        setId(id);
    }
}
