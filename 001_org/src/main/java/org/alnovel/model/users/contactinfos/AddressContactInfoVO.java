package org.alnovel.model.users.contactinfos;

import org.alnovel.model.EntityVO;

/**
 * Value object of a address contact info.
 */
public class AddressContactInfoVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public AddressContactInfoVO() {
    }

    public AddressContactInfoVO(final Long id) {
        setId(id);
    }
}
