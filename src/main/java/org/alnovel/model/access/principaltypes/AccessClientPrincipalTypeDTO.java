/*
 * Adds to the activatable principal type two boolean flags, an information message and a
 * permission value, each with a descriptor constant naming its field. Through its superclasses it
 * also carries a per-user maximum, a plural name and a description.
 */
package org.alnovel.model.access.principaltypes;

import org.alnovel.model.Property;

/**
 * Data transfer object for an access client principal type.
 */
public class AccessClientPrincipalTypeDTO extends ActivatablePrincipalTypeDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The two Boolean descriptors describe primitive boolean fields, which start as false;
     * informationMessage and permission start as null.
     */
    public static final Property<Boolean, AccessClientPrincipalTypeDTO> ALLOW_IP_WHITELIST = new Property<>(AccessClientPrincipalTypeDTO.class, "allowIpWhitelist", Boolean.class);
    public static final Property<Boolean, AccessClientPrincipalTypeDTO> ALLOW_MANUAL_CREATION = new Property<>(AccessClientPrincipalTypeDTO.class, "allowManualCreation", Boolean.class);
    public static final Property<String, AccessClientPrincipalTypeDTO> INFORMATION_MESSAGE = new Property<>(AccessClientPrincipalTypeDTO.class, "informationMessage", String.class);
    public static final Property<MemberAccessClientPermission, AccessClientPrincipalTypeDTO> PERMISSION = new Property<>(AccessClientPrincipalTypeDTO.class, "permission", MemberAccessClientPermission.class);

    private boolean allowIpWhitelist;
    private boolean allowManualCreation;
    private String informationMessage;
    /**
     * permission holds exactly one of ALL, RECEIVE_AND_MAKE_PAYMENT or RECEIVE_PAYMENT, or null
     * when it was never set.
     */
    private MemberAccessClientPermission permission;

    public String getInformationMessage() {
        return informationMessage;
    }

    public MemberAccessClientPermission getPermission() {
        return permission;
    }

    public boolean isAllowIpWhitelist() {
        return allowIpWhitelist;
    }

    public boolean isAllowManualCreation() {
        return allowManualCreation;
    }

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
