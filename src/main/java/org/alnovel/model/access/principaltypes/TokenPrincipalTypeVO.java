/*
 * Narrows a principal type reference to tokens by adding the physical token type; the id
 * constructor passes straight to the parent, and tokenType stays null until set.
 */
package org.alnovel.model.access.principaltypes;

/**
 * Value object for a token principal type.
 */
public class TokenPrincipalTypeVO extends PrincipalTypeVO {

    private static final long serialVersionUID = 1L;

    private TokenType tokenType;

    public TokenPrincipalTypeVO() {
    }

    public TokenPrincipalTypeVO(final Long id) {
        super(id);
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    public void setTokenType(final TokenType tokenType) {
        this.tokenType = tokenType;
    }

}
