package org.alnovel.model;

/**
 * Identifies the version of an element that the client already has, so the server only returns
 * the element when it changed. The force flag, when set, decides on its own.
 */
public class VersionedVO extends Bean {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer version;
    private Boolean force;

    public Boolean getForce() {
        return force;
    }

    public Long getId() {
        return id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setForce(final Boolean force) {
        this.force = force;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }
}
