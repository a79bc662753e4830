/*
 * Supplies the entity-log settings for tokens: Token as the entity class, TOKEN as the log type,
 * and the token's user as the related user. The descriptor picks which token properties are logged
 * and under which labels. Viewing a log first loads the token and passes it through the token READ
 * check, and logs that carry an owner id are routed to the User handler from the shared registry.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.system.EntityLogHandler;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.tokens.TokenDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.access.TokenServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class TokenEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Token, TokenDTO> {

    /**
     * Spring injects a lazy-resolution proxy here, so the security bean is only looked up at its
     * first use, the READ check in getEntityToViewLog.
     */
    @Autowired
    @Lazy
    private TokenServiceSecurity tokenServiceSecurity;

    @Override
    public Class<Token> getEntityClass() {
        return Token.class;
    }

    /**
     * The token's own user is given as the related user, so token logs are linked to the account
     * that holds the token.
     */
    @Override
    public BasicUser getRelatedUser(final Token e) {
        return e.getUser();
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.TOKEN;
    }

    @Override
    public EntityLogDescriptor<? extends TokenDTO> resolveLogDescriptor(final Token entity) {
        // Only the listed properties are logged under their labels. ACTIVATE_NOW and USER are left
        // out of the log.
        return new EntityLogDescriptor<TokenDTO>(TokenDTO.class).property((Property) TokenDTO.EXPIRY_DATE, AccessKeys.Tokens.EXPIRY_DATE).ignore((Property) TokenDTO.ACTIVATE_NOW).property((Property) TokenDTO.ACTIVATION_DATE, AccessKeys.Tokens.ACTIVATION_DATE).property((Property) TokenDTO.ACTIVATION_DEADLINE, AccessKeys.Tokens.ACTIVATION_DEADLINE).property((Property) TokenDTO.CREATION_DATE, AccessKeys.Tokens.CREATION_DATE).property((Property) TokenDTO.STATUS, AccessKeys.Tokens.STATUS).property((Property) TokenDTO.TYPE, AccessKeys.Tokens.TYPE).ignore((Property) TokenDTO.USER).property((Property) TokenDTO.VALUE, AccessKeys.Tokens.VALUE);
    }

    @Override
    protected Token getEntityToViewLog(final long id) {
        // The entity is loaded by id first because the permission check below works on the token
        // itself, not on its id.
        final Token token = find(Token.class, id);
        // Returns null when READ on the token is not allowed, so the log is not shown.
        if (tokenServiceSecurity.canPerformOperation(token, CRUDOperation.READ)) {
            return token;
        }
        return null;
    }

    /**
     * The owner handler is looked up by the User class, so for token logs the owner id is handled
     * as a user.
     */
    @Override
    protected <BE extends BaseEntity, EDTO extends EntityDTO> EntityLogHandler<BE, EDTO> resolveOwnerEntityLogHandler(final EntityLog log) {
        // Logs with an owner entity use the User handler. Logs without an owner get no owner
        // handler.
        return log.getOwnerEntityId() == null ? null : (EntityLogHandler<BE, EDTO>) entityLogRegistry.getHandler(User.class);
    }
}
