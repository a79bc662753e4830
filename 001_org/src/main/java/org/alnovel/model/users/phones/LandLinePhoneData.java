package org.alnovel.model.users.phones;

/**
 * Data for a land line phone.
 */
public class LandLinePhoneData extends PhoneData {

    private static final long serialVersionUID = 1L;
}
