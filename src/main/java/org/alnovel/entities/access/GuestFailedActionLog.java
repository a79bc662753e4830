package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Failed action log performed by a guest, identified by its remote address
 */
@Entity
public abstract class GuestFailedActionLog extends FailedActionLog {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "principal")
    private String principal;

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

}
