package org.alnovel.model.banking.authorizations;

import org.alnovel.model.banking.BankingKeys;
import org.alnovel.utils.MessageKey;

/**
 * The actions over a payment pending authorization.
 */
public enum AuthorizationAction {

    AUTHORIZED(BankingKeys.Authorizations.ACTION_AUTHORIZE),

    CANCELED(BankingKeys.Authorizations.ACTION_CANCEL),

    DENIED(BankingKeys.Authorizations.ACTION_DENY),

    EXPIRED(BankingKeys.Authorizations.ACTION_EXPIRE);

    private final MessageKey actionKey;

    AuthorizationAction(final MessageKey actionKey) {
        this.actionKey = actionKey;
    }

    /**
     * Returns the key of the message which names the action (authorize, deny, ...)
     */
    public MessageKey resolveMessageKeyForAction() {
        return actionKey;
    }

}
