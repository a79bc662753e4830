/*
 * Gathers, for a single personalization, a basic user reference, the token principal type and a
 * credential input for the confirmation password. All three are references stored as given, with
 * no checks, and each stays null until set.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data for personalizing an NFC tag for a user.
 */
public class PersonalizeNFCTagData extends Bean {

    private static final long serialVersionUID = 1L;

    private CredentialInputDTO confirmationPasswordInput;
    /**
     * The field named tokenType holds a TokenPrincipalTypeVO, not the TokenType enum; the enum is
     * reached through its getTokenType().
     */
    private TokenPrincipalTypeVO tokenType;
    private BasicUserVO user;

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public TokenPrincipalTypeVO getTokenType() {
        return tokenType;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setTokenType(final TokenPrincipalTypeVO tokenType) {
        this.tokenType = tokenType;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
