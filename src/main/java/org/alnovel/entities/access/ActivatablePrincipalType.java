/*
 * Persistent principal type that adds a per-user limit and a plural display name to the inherited
 * fields. It is abstract, so only its subclasses are instantiated.
 */
package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Principal type whose principals (tokens, access clients) must be activated before being used
 */
@Entity
public abstract class ActivatablePrincipalType extends PrincipalType {

    private static final long serialVersionUID = 1L;

    /**
     * A nullable Integer, so the value may be unset; callers must check for null before comparing
     * it with a count.
     */
    @Basic
    @Column(name = "maximum_per_user")
    private Integer maximumPerUser;

    @Basic
    @Column(name = "plural_name")
    private String pluralName;

    public Integer getMaximumPerUser() {
        return maximumPerUser;
    }

    public String getPluralName() {
        return pluralName;
    }

    public void setMaximumPerUser(final Integer maximumPerUser) {
        this.maximumPerUser = maximumPerUser;
    }

    public void setPluralName(final String pluralName) {
        this.pluralName = pluralName;
    }

}
