/*
 * Adds the contact, as a ContactVO, to the inherited custom operation and parameter map that are
 * used to ask for run data. The data class holds a ContactDetailedVO instead. CONTACT describes
 * the property.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.contacts.ContactVO;

/**
 * Parameters to obtain the data of run contact custom operation.
 */
public class RunContactCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<ContactVO, RunContactCustomOperationDataParams> CONTACT = new Property<>(RunContactCustomOperationDataParams.class, "contact", ContactVO.class);

    private ContactVO contact;

    public ContactVO getContact() {
        return contact;
    }

    public void setContact(final ContactVO contact) {
        this.contact = contact;
    }
}
