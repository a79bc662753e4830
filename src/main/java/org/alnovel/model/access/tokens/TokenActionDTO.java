/*
 * Base for token actions: it names a token by its principal type and string value.
 * NFCTagWithChallengeDTO, NFCTagPersonalizeDTO, NFCTagInitializeDTO and NFCDeviceActionDTO all
 * extend it with their own fields.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;

/**
 * Identifies a token by its type and value, for an action over it.
 */
public class TokenActionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Subclasses inherit both fields, so these two constants, typed on TokenActionDTO, name those
     * fields on every subclass as well.
     */
    public static final Property<TokenPrincipalTypeVO, TokenActionDTO> TOKEN_TYPE = new Property<>(TokenActionDTO.class, "tokenType", TokenPrincipalTypeVO.class);
    public static final Property<String, TokenActionDTO> TOKEN_VALUE = new Property<>(TokenActionDTO.class, "tokenValue", String.class);

    private TokenPrincipalTypeVO tokenType;
    private String tokenValue;

    public TokenPrincipalTypeVO getTokenType() {
        return tokenType;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenType(final TokenPrincipalTypeVO tokenType) {
        this.tokenType = tokenType;
    }

    public void setTokenValue(final String tokenValue) {
        this.tokenValue = tokenValue;
    }

}
