package org.alnovel.model.access.clients;

/**
 * Value object for an access client with its details.
 */
public class AccessClientDetailedVO extends AccessClientVO {

    private static final long serialVersionUID = 1L;

    public AccessClientDetailedVO() {
    }

    public AccessClientDetailedVO(final Long id) {
        super(id);
    }

}
