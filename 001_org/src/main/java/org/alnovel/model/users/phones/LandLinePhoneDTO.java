package org.alnovel.model.users.phones;

/**
 * Data transfer object of a land line phone.
 */
public class LandLinePhoneDTO extends PhoneDTO {

    private static final long serialVersionUID = 1L;
}
