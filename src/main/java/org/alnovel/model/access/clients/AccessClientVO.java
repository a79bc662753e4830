/*
 * Adds an AccessClientStatus to NamedEntityVO. AccessClientDetailedVO extends this class.
 */
package org.alnovel.model.access.clients;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for an access client.
 */
public class AccessClientVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    private AccessClientStatus status;

    public AccessClientVO() {
    }

    /**
     * Sets the id through the inherited setter instead of a super constructor, and the status
     * stays null.
     */
    public AccessClientVO(final Long id) {
        setId(id);
    }

    public AccessClientStatus getStatus() {
        return status;
    }

    public void setStatus(final AccessClientStatus status) {
        this.status = status;
    }

}
