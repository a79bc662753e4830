package org.alnovel.model.access.passwordtypes;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The password types created with a new system, with their internal names.
 */
public enum DefaultPasswordType implements HasMessageKey {

    LOGIN_PASSWORD("loginPassword", "Login password"),
    ONE_TIME_PASSWORD("oneTimePassword", "One-time password"),
    PIN("pin", "PIN"),
    TRANSACTION_PASSWORD("transactionPassword", "Transaction password");

    private final String internalName;
    private final String displayName;

    DefaultPasswordType(final String internalName, final String displayName) {
        this.internalName = internalName;
        this.displayName = displayName;
    }

    /**
     * The name given to the password type when it is created
     */
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.ACCESS, "passwordTypes.defaultPasswordType." + StringHelper.camelize(name()));
    }

    public String getInternalName() {
        return internalName;
    }

}
