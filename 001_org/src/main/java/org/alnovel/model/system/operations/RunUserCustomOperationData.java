package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data of run user custom operation.
 */
public class RunUserCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunUserCustomOperationData> USER = new Property<>(RunUserCustomOperationData.class, "user", Object.class);

    private Object user;

    public Object getUser() {
        return user;
    }

    public void setUser(final Object user) {
        this.user = user;
    }
}
