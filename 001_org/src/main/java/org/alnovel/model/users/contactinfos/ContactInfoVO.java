package org.alnovel.model.users.contactinfos;

import org.alnovel.model.EntityVO;

/**
 * Value object of a contact info.
 */
public class ContactInfoVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public ContactInfoVO() {
    }

    public ContactInfoVO(final Long id) {
        setId(id);
    }
}
