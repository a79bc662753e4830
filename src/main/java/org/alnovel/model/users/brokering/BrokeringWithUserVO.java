package org.alnovel.model.users.brokering;

/**
 * Value object of a brokering with user.
 */
public class BrokeringWithUserVO extends BrokeringVO {

    private static final long serialVersionUID = 1L;

    public BrokeringWithUserVO() {
    }

    public BrokeringWithUserVO(final Long id) {
        setId(id);
    }
}
