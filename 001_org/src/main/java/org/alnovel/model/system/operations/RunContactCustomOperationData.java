package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data of run contact custom operation.
 */
public class RunContactCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunContactCustomOperationData> CONTACT = new Property<>(RunContactCustomOperationData.class, "contact", Object.class);

    private Object contact;

    public Object getContact() {
        return contact;
    }

    public void setContact(final Object contact) {
        this.contact = contact;
    }
}
