package org.alnovel.model.users.phones;

/**
 * Data for a mobile phone.
 */
public class MobilePhoneData extends PhoneData {

    private static final long serialVersionUID = 1L;
}
