package org.alnovel.model.users.products;

/**
 * How accounts are shown to their owner: always, or as the owner configures, starting visible or hidden.
 */
public enum AccountVisibility {

    ALWAYS_VISIBLE,

    VISIBLE_BY_DEFAULT,

    HIDDEN_BY_DEFAULT;

    /**
     * Returns whether the owner can configure whether the account is visible
     */
    public boolean canConfigure() {
        return this != ALWAYS_VISIBLE;
    }

    /**
     * Returns whether the account is visible when the owner has not configured it
     */
    public boolean shouldBeVisible() {
        return this != HIDDEN_BY_DEFAULT;
    }

}
