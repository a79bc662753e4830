/*
 * Extends the run request with the contact the operation runs on, given as a ContactVO, next to
 * the inherited form, paging and confirmation fields. CONTACT describes that property by owner
 * class, name and type.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.contacts.ContactVO;

/**
 * Data transfer object for run contact custom operation.
 */
public class RunContactCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<ContactVO, RunContactCustomOperationDTO> CONTACT = new Property<>(RunContactCustomOperationDTO.class, "contact", ContactVO.class);

    private ContactVO contact;

    public ContactVO getContact() {
        return contact;
    }

    public void setContact(final ContactVO contact) {
        this.contact = contact;
    }
}
