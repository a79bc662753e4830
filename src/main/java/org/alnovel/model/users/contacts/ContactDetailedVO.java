package org.alnovel.model.users.contacts;

/**
 * Detailed value object of a contact.
 */
public class ContactDetailedVO extends ContactVO {

    private static final long serialVersionUID = 1L;

    public ContactDetailedVO() {
    }

    public ContactDetailedVO(final Long id) {
        setId(id);
    }
}
