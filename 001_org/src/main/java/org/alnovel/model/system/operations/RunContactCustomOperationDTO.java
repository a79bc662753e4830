package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data transfer object for run contact custom operation.
 */
public class RunContactCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunContactCustomOperationDTO> CONTACT = new Property<>(RunContactCustomOperationDTO.class, "contact", Object.class);

    private Object contact;

    public Object getContact() {
        return contact;
    }

    public void setContact(final Object contact) {
        this.contact = contact;
    }
}
