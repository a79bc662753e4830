package org.alnovel.model.users.phones;

import org.alnovel.model.EntityVO;

/**
 * Value object of a phone.
 */
public class PhoneVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public PhoneVO() {
    }

    public PhoneVO(final Long id) {
        setId(id);
    }
}
