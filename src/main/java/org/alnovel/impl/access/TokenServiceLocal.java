/*
 * Extends the public token service and the generic CRUD contract for tokens with local operations.
 * These cover cancelling tokens singly or for a user, expiring tokens, finding a user's first
 * active token of a type, and generating tokens on registration. They also cover NFC tag
 * personalization and challenge checks, and removing a user's tokens.
 */
package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.TokenAlreadyInUseException;
import org.alnovel.model.access.principaltypes.TokenType;
import org.alnovel.model.access.tokens.NFCTagWithChallengeDTO;
import org.alnovel.model.access.tokens.TokenDTO;
import org.alnovel.model.access.tokens.TokenData;
import org.alnovel.model.access.tokens.TokenDataParams;
import org.alnovel.services.access.TokenService;

/**
 * Local interface of the tokens service.
 */
public interface TokenServiceLocal extends TokenService, CRUDServiceLocal<Token, TokenDTO, TokenData, TokenDataParams> {

    void cancel(Token token);

    void cancelAll(BasicUser user);

    long expireTokens();

    /**
     * Declares the checked FrameworkException, so callers must handle or propagate it.
     */
    Token firstActive(BasicUser user, TokenPrincipalType type) throws FrameworkException;

    void generateOnRegistrationTokens(BasicUser user);

    List<TokenType> getReceiveTokenTypes() throws FrameworkException;

    /**
     * Declares TokenAlreadyInUseException besides FrameworkException, so callers must handle or
     * propagate both.
     */
    void personalizeNFCTag(NFCTagWithChallengeDTO dto, BasicUser user) throws FrameworkException, TokenAlreadyInUseException;

    /**
     * Takes the challenge as a hex string and signals rejection through the checked
     * ValidationException.
     */
    void validateNFCChallenge(String hexChallenge) throws ValidationException;

    void removeAll(BasicUser user);

}
