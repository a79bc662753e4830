/*
 * Adds the contact to the data used to run an operation on a contact. It is typed as
 * ContactDetailedVO, unlike the ContactVO in the matching params and request classes. CONTACT
 * describes that property.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.contacts.ContactDetailedVO;

/**
 * Data of run contact custom operation.
 */
public class RunContactCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<ContactDetailedVO, RunContactCustomOperationData> CONTACT = new Property<>(RunContactCustomOperationData.class, "contact", ContactDetailedVO.class);

    private ContactDetailedVO contact;

    public ContactDetailedVO getContact() {
        return contact;
    }

    public void setContact(final ContactDetailedVO contact) {
        this.contact = contact;
    }
}
