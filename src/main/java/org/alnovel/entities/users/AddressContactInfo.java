package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * The contact information kept together with a user address, such as the phones and e-mail of
 * that address
 */
@Entity
@DiscriminatorValue("ADDRESS")
public class AddressContactInfo extends BaseContactInfo {

    private static final long serialVersionUID = 1L;

    public AddressContactInfo() {
    }

    /**
     * Creates a contact info for the given address, belonging to the address's user
     */
    public AddressContactInfo(final UserAddress address) {
        setAddress(address);
        setUser(address.getUser());
    }

}
