package org.alnovel.model.users.phones;

/**
 * Value object of a managed phone.
 */
public class ManagedPhoneVO extends PhoneVO {

    private static final long serialVersionUID = 1L;

    public ManagedPhoneVO() {
    }

    public ManagedPhoneVO(final Long id) {
        setId(id);
    }
}
