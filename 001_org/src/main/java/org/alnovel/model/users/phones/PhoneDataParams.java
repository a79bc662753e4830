package org.alnovel.model.users.phones;

import org.alnovel.model.Bean;

/**
 * Parameters for getting the data of a phone.
 */
public class PhoneDataParams extends Bean {

    private static final long serialVersionUID = 1L;
}
