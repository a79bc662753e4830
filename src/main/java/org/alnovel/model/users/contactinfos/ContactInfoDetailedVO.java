package org.alnovel.model.users.contactinfos;

/**
 * Detailed value object of a contact info.
 */
public class ContactInfoDetailedVO extends ContactInfoVO {

    private static final long serialVersionUID = 1L;

    public ContactInfoDetailedVO() {
    }

    public ContactInfoDetailedVO(final Long id) {
        setId(id);
    }
}
