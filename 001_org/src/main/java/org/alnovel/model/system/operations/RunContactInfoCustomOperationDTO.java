package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data transfer object for run contact info custom operation.
 */
public class RunContactInfoCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunContactInfoCustomOperationDTO> CONTACT_INFO = new Property<>(RunContactInfoCustomOperationDTO.class, "contactInfo", Object.class);

    private Object contactInfo;

    public Object getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(final Object contactInfo) {
        this.contactInfo = contactInfo;
    }
}
