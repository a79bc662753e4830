/*
 * JPA entity for the principal type stored under the discriminator value TOKEN, extending
 * ActivatablePrincipalType with settings for generated tokens. It keeps the token kind, a mask
 * string, two embedded time intervals for expiration and activation, and flags for manual value
 * entry and generation at user creation. The linked ProductTokenType rows own the relation back to
 * this type. The nature is fixed to TOKEN, and the type reports that it uses no external payment.
 */
package org.alnovel.entities.access;

import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;

import org.alnovel.entities.users.ProductTokenType;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.TokenType;

/**
 * Represents a token principal type
 * 
 */
@Entity
@DiscriminatorValue("TOKEN")
public class TokenPrincipalType extends ActivatablePrincipalType {

    static final long  serialVersionUID = -7356319214752954515L;

    /**
     * ProductTokenType owns this relation through its tokenType field, so adding to this set alone
     * does not link rows. Removing this entity through the entity manager also removes each linked
     * ProductTokenType.
     */
    @OneToMany(mappedBy = "tokenType", cascade = CascadeType.REMOVE)
    private Set<ProductTokenType> myProducts;

    /**
     * Stored as the enum constant's name, so renaming a TokenType constant stops existing rows
     * from loading, while reordering constants has no effect.
     */
    @Basic
    @Column(name = "token_type")
    @Enumerated(EnumType.STRING)
    private TokenType tokenType;

    /**
     * Both TimeInterval fields embed the same amount and field attributes; the overrides give each
     * its own column pair (expiration_amount and expiration_field here, activation_amount and
     * activation_field below) so the two embeddings do not map to the same columns.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "expiration_amount")), @AttributeOverride(name = "field", column = @Column(name = "expiration_field")) })
    private TimeInterval expiration;

    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "activation_amount")), @AttributeOverride(name = "field", column = @Column(name = "activation_field")) })
    private TimeInterval activation;

    @Basic
    @Column(name = "allow_manual_input_of_value")
    private boolean              allowManualInputOfValue;

    @Basic
    @Column(name = "generate_on_user_creation")
    private boolean              generateOnUserCreation;

    @Basic
    @Column(name = "token_mask")
    private String               tokenMask;

    public TimeInterval getActivation() {
        return activation;
    }

    public TimeInterval getExpiration() {
        return expiration;
    }

    /**
     * Matches the TOKEN discriminator value declared on the class.
     */
    @Override
    public PrincipalTypeNature getNature() {
        return PrincipalTypeNature.TOKEN;
    }

    public String getTokenMask() {
        return tokenMask;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    public boolean isAllowManualInputOfValue() {
        return allowManualInputOfValue;
    }

    public boolean isGenerateOnUserCreation() {
        return generateOnUserCreation;
    }

    /**
     * Token principal types always report false here.
     */
    @Override
    public boolean isUsedExternalPayment() {
        return false;
    }

    public void setActivation(final TimeInterval activation) {
        this.activation = activation;
    }

    public void setAllowManualInputOfValue(final boolean allowManualInputOfValue) {
        this.allowManualInputOfValue = allowManualInputOfValue;
    }

    public void setExpiration(final TimeInterval expiration) {
        this.expiration = expiration;
    }

    public void setGenerateOnUserCreation(final boolean generateOnUserCreation) {
        this.generateOnUserCreation = generateOnUserCreation;
    }

    public void setTokenMask(final String tokenMask) {
        this.tokenMask = tokenMask;
    }

    public void setTokenType(final TokenType tokenType) {
        this.tokenType = tokenType;
    }
}
