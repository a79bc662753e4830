package org.alnovel.model.access.passwords;

import java.util.EnumSet;
import java.util.Set;

import org.alnovel.model.access.passwordtypes.PasswordMode;

/**
 * The actions over a password of a user, each possible only for some password statuses.
 */
public enum PasswordAction {

    ACTIVATE(true, EnumSet.of(PasswordStatus.NEVER_CREATED, PasswordStatus.PENDING, PasswordStatus.EXPIRED, PasswordStatus.RESET)),
    ALLOW_ACTIVATION(true, EnumSet.of(PasswordStatus.NEVER_CREATED)),
    CHANGE(false, EnumSet.of(PasswordStatus.NEVER_CREATED, PasswordStatus.DISABLED, PasswordStatus.ACTIVE, PasswordStatus.INDEFINITELY_BLOCKED,
            PasswordStatus.TEMPORARILY_BLOCKED, PasswordStatus.EXPIRED, PasswordStatus.RESET)),
    DISABLE(false, EnumSet.of(PasswordStatus.NEVER_CREATED, PasswordStatus.PENDING, PasswordStatus.ACTIVE, PasswordStatus.INDEFINITELY_BLOCKED,
            PasswordStatus.TEMPORARILY_BLOCKED)),
    ENABLE(false, EnumSet.of(PasswordStatus.DISABLED)),
    RESET(false, EnumSet.of(PasswordStatus.NEVER_CREATED, PasswordStatus.DISABLED, PasswordStatus.ACTIVE, PasswordStatus.INDEFINITELY_BLOCKED,
            PasswordStatus.TEMPORARILY_BLOCKED, PasswordStatus.EXPIRED, PasswordStatus.RESET)),
    RESET_AND_SEND(false, EnumSet.of(PasswordStatus.NEVER_CREATED, PasswordStatus.DISABLED, PasswordStatus.ACTIVE, PasswordStatus.INDEFINITELY_BLOCKED,
            PasswordStatus.TEMPORARILY_BLOCKED, PasswordStatus.EXPIRED, PasswordStatus.RESET)),
    UNBLOCK(false, EnumSet.of(PasswordStatus.INDEFINITELY_BLOCKED, PasswordStatus.TEMPORARILY_BLOCKED));

    private final boolean generatedOnly;
    private final Set<PasswordStatus> statuses;

    PasswordAction(final boolean generatedOnly, final Set<PasswordStatus> statuses) {
        this.generatedOnly = generatedOnly;
        this.statuses = statuses;
    }

    /**
     * Returns whether this action is possible over a password of the given mode and status. Only
     * passwords whose mode allows actions can have actions, and activating is only for generated
     * passwords.
     */
    public boolean allowed(final PasswordMode mode, final PasswordStatus status) {
        if (mode == null || !mode.allowActions()) {
            return false;
        }
        if (generatedOnly && !mode.isGeneratedPassword()) {
            return false;
        }
        return statuses.contains(status);
    }

}
