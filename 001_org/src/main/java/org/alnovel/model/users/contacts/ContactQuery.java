package org.alnovel.model.users.contacts;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Query parameters for searching contact.
 */
public class ContactQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorVO, ContactQuery> OWNER = new Property<>(ContactQuery.class, "owner", UserLocatorVO.class);
    public static final Property<ContactOrderBy, ContactQuery> ORDER_BY = new Property<>(ContactQuery.class, "orderBy", ContactOrderBy.class);

    private UserLocatorVO owner;
    private ContactOrderBy orderBy;

    public ContactOrderBy getOrderBy() {
        return orderBy;
    }

    public UserLocatorVO getOwner() {
        return owner;
    }

    public void setOrderBy(final ContactOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setOwner(final UserLocatorVO owner) {
        this.owner = owner;
    }
}
