package org.alnovel.model.users.contacts;

import org.alnovel.model.EntityVO;

/**
 * Value object of a contact.
 */
public class ContactVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public ContactVO() {
    }

    public ContactVO(final Long id) {
        setId(id);
    }
}
