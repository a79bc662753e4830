package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Parameters to obtain the data of run contact custom operation.
 */
public class RunContactCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunContactCustomOperationDataParams> CONTACT = new Property<>(RunContactCustomOperationDataParams.class, "contact", Object.class);

    private Object contact;

    public Object getContact() {
        return contact;
    }

    public void setContact(final Object contact) {
        this.contact = contact;
    }
}
