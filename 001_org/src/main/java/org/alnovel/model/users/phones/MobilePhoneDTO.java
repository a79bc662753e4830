package org.alnovel.model.users.phones;

/**
 * Data transfer object of a mobile phone.
 */
public class MobilePhoneDTO extends PhoneDTO {

    private static final long serialVersionUID = 1L;
}
