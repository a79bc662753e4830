package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Parameters to obtain the data of run contact info custom operation.
 */
public class RunContactInfoCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunContactInfoCustomOperationDataParams> CONTACT_INFO = new Property<>(RunContactInfoCustomOperationDataParams.class, "contactInfo", Object.class);

    private Object contactInfo;

    public Object getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(final Object contactInfo) {
        this.contactInfo = contactInfo;
    }
}
