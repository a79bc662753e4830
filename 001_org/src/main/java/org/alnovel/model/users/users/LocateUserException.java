package org.alnovel.model.users.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;

/**
 * Model class for locate user exception.
 */
public class LocateUserException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public static final Property<String, LocateUserException> PRINCIPAL_TYPE = new Property<>(LocateUserException.class, "principalType", String.class);

    private String principalType;

    public String getPrincipalType() {
        return principalType;
    }

    public void setPrincipalType(final String principalType) {
        this.principalType = principalType;
    }
}
