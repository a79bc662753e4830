/*
 * Persists, as a JPA entity, the set of actions a product allows on one token principal type. The
 * actions are activate, block, cancel, personalize and unblock, each a boolean column, and the
 * entity also holds lazy many-to-one links to the product and the token type. Concrete subclasses
 * share the products_token_types table and are told apart by the value in its subclass column. The
 * network of a row is not stored here but read through the linked token type, so the token type
 * must be set before getNetwork is called.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.system.Network;

/**
 * The permissions a product grants over a token type
 */
@Entity
@Table(name = "products_token_types")
@DiscriminatorColumn(name = "subclass")
public abstract class ProductTokenType extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "activate")
    private boolean activate;

    @Basic
    @Column(name = "block")
    private boolean block;

    @Basic
    @Column(name = "cancel")
    private boolean cancel;

    @Basic
    @Column(name = "personalize")
    private boolean personalize;

    /**
     * Owning product; fetch is marked lazy, so the product may be loaded only when its state is
     * first read.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "token_type_id")
    private TokenPrincipalType tokenType;

    @Basic
    @Column(name = "unblock")
    private boolean unblock;

    /**
     * Delegates to the token type, so a row with no token type set throws NullPointerException
     * here, and with the lazy link this call may load the token type.
     */
    @Override
    public Network getNetwork() {
        return tokenType.getNetwork();
    }

    public Product getProduct() {
        return product;
    }

    public TokenPrincipalType getTokenType() {
        return tokenType;
    }

    public boolean isActivate() {
        return activate;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isPersonalize() {
        return personalize;
    }

    public boolean isUnblock() {
        return unblock;
    }

    public void setActivate(final boolean activate) {
        this.activate = activate;
    }

    public void setBlock(final boolean block) {
        this.block = block;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setPersonalize(final boolean personalize) {
        this.personalize = personalize;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    public void setTokenType(final TokenPrincipalType tokenType) {
        this.tokenType = tokenType;
    }

    public void setUnblock(final boolean unblock) {
        this.unblock = unblock;
    }

}
