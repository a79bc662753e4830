package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data of run contact info custom operation.
 */
public class RunContactInfoCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunContactInfoCustomOperationData> CONTACT_INFO = new Property<>(RunContactInfoCustomOperationData.class, "contactInfo", Object.class);

    private Object contactInfo;

    public Object getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(final Object contactInfo) {
        this.contactInfo = contactInfo;
    }
}
