/*
 * Shared JPA mapping for a product's grants over one password type. It holds four independent
 * flags, change, enable, reset and unblock, plus the links to the product and the password type.
 * Subclasses become the entities and supply their own table, while this class supplies the
 * columns.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.Network;

/**
 * The actions a product grants over a password type
 */
@MappedSuperclass
public abstract class ProductPasswordAction extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Each flag is a primitive boolean, so a new instance starts with every action off until its
     * setter is called.
     */
    @Basic
    @Column(name = "change")
    private boolean change;

    @Basic
    @Column(name = "enable")
    private boolean enable;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "password_type_id")
    private PasswordType passwordType;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;

    @Basic
    @Column(name = "reset")
    private boolean reset;

    @Basic
    @Column(name = "unblock")
    private boolean unblock;

    @Override
    public Network getNetwork() {
        // Unlike the product-linked classes beside it, this reads the network from the password
        // type, not the product. passwordType must be set before this is called.
        return passwordType.getNetwork();
    }

    public PasswordType getPasswordType() {
        return passwordType;
    }

    public Product getProduct() {
        return product;
    }

    public boolean isChange() {
        return change;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isReset() {
        return reset;
    }

    public boolean isUnblock() {
        return unblock;
    }

    public void setChange(final boolean change) {
        this.change = change;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setPasswordType(final PasswordType passwordType) {
        this.passwordType = passwordType;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    public void setReset(final boolean reset) {
        this.reset = reset;
    }

    public void setUnblock(final boolean unblock) {
        this.unblock = unblock;
    }

}
