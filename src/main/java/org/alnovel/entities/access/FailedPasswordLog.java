/*
 * JPA entity, stored with discriminator PASSWORD, that records a user's failed password attempt
 * together with the password type that was checked and whether the attempt came from the forgotten
 * password flow. The password type is a lazily loaded many-to-one association joined on
 * password_type_id.
 */
package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Logs a failed password attempt, optionally within the forgotten password process
 */
@Entity
@DiscriminatorValue("PASSWORD")
@SuppressWarnings("unused")
public class FailedPasswordLog extends UserFailedActionLog {

    static final long serialVersionUID = 5657419375644925786L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "password_type_id")
    private PasswordType passwordType;

    /**
     * Boxed, so the column may hold null.
     */
    @Basic
    @Column(name = "forgot")
    private Boolean forgot;

    public FailedPasswordLog() {
        super();
    }

    public PasswordType getPasswordType() {
        return passwordType;
    }

    /**
     * A null forgot column reads as false here instead of failing on unboxing.
     */
    public boolean isForgot() {
        return Boolean.TRUE.equals(forgot);
    }

    public void setForgot(final boolean forgot) {
        this.forgot = forgot;
    }

    public void setPasswordType(final PasswordType passwordType) {
        this.passwordType = passwordType;
    }

}
