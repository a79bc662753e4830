package org.alnovel.model.users.references;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Query parameters for searching general reference.
 */
public class GeneralReferenceQuery extends ReferenceQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorVO, GeneralReferenceQuery> OWNER = new Property<>(GeneralReferenceQuery.class, "owner", UserLocatorVO.class);

    private UserLocatorVO owner;

    public UserLocatorVO getOwner() {
        return owner;
    }

    public void setOwner(final UserLocatorVO owner) {
        this.owner = owner;
    }
}
