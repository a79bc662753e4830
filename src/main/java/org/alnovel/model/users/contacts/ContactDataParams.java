/*
 * Names the two users whose contact data is asked for: the owner and the contact user. Both start
 * null and are not validated here.
 */
package org.alnovel.model.users.contacts;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Parameters for getting the data of a contact.
 */
public class ContactDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ContactDataParams> OWNER = new Property<>(ContactDataParams.class, "owner", UserVO.class);
    public static final Property<UserVO, ContactDataParams> CONTACT = new Property<>(ContactDataParams.class, "contact", UserVO.class);

    /**
     * These are full UserVO objects, whereas ContactQuery refers to its owner through a
     * UserLocatorVO.
     */
    private UserVO owner;
    private UserVO contact;

    public UserVO getContact() {
        return contact;
    }

    public UserVO getOwner() {
        return owner;
    }

    public void setContact(final UserVO contact) {
        this.contact = contact;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }
}
