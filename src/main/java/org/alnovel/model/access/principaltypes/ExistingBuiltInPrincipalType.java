package org.alnovel.model.access.principaltypes;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The built-in principal types, with their internal names.
 */
public enum ExistingBuiltInPrincipalType implements HasMessageKey {

    ACCOUNT_NUMBER("accountNumber", "Account number"),
    EMAIL("email", "E-mail"),
    MOBILE_PHONE("mobilePhone", "Mobile phone"),
    TRUSTED_DEVICE("trustedDevice", "Trusted device"),
    USERNAME("username", "Login name");

    /**
     * Returns the built-in principal type with the given internal name, or null if there is none
     */
    public static ExistingBuiltInPrincipalType getByInternalName(final String internalName) {
        for (final ExistingBuiltInPrincipalType type : values()) {
            if (type.internalName.equals(internalName)) {
                return type;
            }
        }
        return null;
    }

    private final String internalName;
    private final String displayName;

    ExistingBuiltInPrincipalType(final String internalName, final String displayName) {
        this.internalName = internalName;
        this.displayName = displayName;
    }

    /**
     * The name given to the principal type when it is created
     */
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.ACCESS, "principalTypes.builtInPrincipalType." + StringHelper.camelize(name()));
    }

    public String getInternalName() {
        return internalName;
    }

}
