package org.alnovel.model.users.phones;

import org.alnovel.model.Bean;

/**
 * Data for listing phone.
 */
public class PhoneListData extends Bean {

    private static final long serialVersionUID = 1L;
}
