/*
 * Maps the access-client kind of principal type as a subclass entity identified by the
 * ACCESS_CLIENT discriminator value. It adds settings for access clients of this type: a
 * permission level, two feature flags and an optional LOB message. The flags are nullable Boolean
 * columns but are exposed as plain booleans, with a null column read as false. Permission starts
 * at ALL for new instances.
 */
package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;

import org.alnovel.model.access.principaltypes.MemberAccessClientPermission;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;

@Entity
@DiscriminatorValue("ACCESS_CLIENT")
public class AccessClientPrincipalType extends ActivatablePrincipalType {

    /**
     * The level of permission of the access clients of this type
     */
    @Basic
    @Enumerated(value = EnumType.STRING)
    @Column(name = "permission")
    private MemberAccessClientPermission permission = MemberAccessClientPermission.ALL;

    /**
     * Whether an IP whitelist is allowed
     */
    @Basic
    @Column(name = "allow_ip_whitelist")
    private Boolean allowIpWhitelist;

    /**
     * Whether manually creating access clients is allowed
     */
    @Basic
    @Column(name = "allow_manual_creation")
    private Boolean allowManualCreation;

    /**
     * Optional information message
     */
    @Basic
    @Lob
    @Column(name = "information_message")
    private String informationMessage;

    public String getInformationMessage() {
        return this.informationMessage;
    }

    /**
     * Fixed for this subtype, matching the discriminator value.
     */
    @Override
    public PrincipalTypeNature getNature() {
        return PrincipalTypeNature.ACCESS_CLIENT;
    }

    public MemberAccessClientPermission getPermission() {
        return this.permission;
    }

    /**
     * Boolean.TRUE.equals yields false both for a stored false and for a null column, so callers
     * never see null.
     */
    public boolean isAllowIpWhitelist() {
        return Boolean.TRUE.equals(this.allowIpWhitelist);
    }

    public boolean isAllowManualCreation() {
        return Boolean.TRUE.equals(this.allowManualCreation);
    }

    /**
     * Always false for access client types, whatever settings are stored.
     */
    @Override
    public boolean isUsedExternalPayment() {
        return false;
    }

    /**
     * The primitive argument is boxed, so this setter never stores null. Null comes only from the
     * database or from an unset new instance.
     */
    public void setAllowIpWhitelist(final boolean allowIpWhitelist) {
        this.allowIpWhitelist = allowIpWhitelist;
    }

    public void setAllowManualCreation(final boolean allowManualCreation) {
        this.allowManualCreation = allowManualCreation;
    }

    public void setInformationMessage(final String informationMessage) {
        this.informationMessage = informationMessage;
    }

    public void setPermission(final MemberAccessClientPermission permission) {
        this.permission = permission;
    }
}
