package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Parameters to obtain the data of run user custom operation.
 */
public class RunUserCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunUserCustomOperationDataParams> USER = new Property<>(RunUserCustomOperationDataParams.class, "user", Object.class);

    private Object user;

    public Object getUser() {
        return user;
    }

    public void setUser(final Object user) {
        this.user = user;
    }
}
