/*
 * A cacheable JPA entity that extends ProductPasswordAction with a flag for whether the action
 * applies at registration. The unique constraint allows at most one row per product and password
 * type pair.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Cacheable(true)
@Table(name = "products_password_actions", uniqueConstraints = { @UniqueConstraint(columnNames = { "product_id", "password_type_id" }) })
public class MyProductPasswordAction extends ProductPasswordAction {

    static final long serialVersionUID = -276105452057557615L;

    // The column is not nullable and the field is primitive, so a new instance defaults to false.
    @Basic
    @Column(name = "at_registration", nullable = false)
    private boolean           atRegistration;

    public boolean isAtRegistration() {
        return atRegistration;
    }

    public void setAtRegistration(final boolean atRegistration) {
        this.atRegistration = atRegistration;
    }

}
