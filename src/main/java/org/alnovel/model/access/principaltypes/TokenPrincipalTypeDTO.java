/*
 * Describes a token principal type for transfer, adding how its tokens are made and kept on top of
 * ActivatablePrincipalTypeDTO. Each field has a Property constant that gives its string name and
 * value class, and every constant is typed on TokenPrincipalTypeDTO.
 */
package org.alnovel.model.access.principaltypes;

import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for a token principal type.
 */
public class TokenPrincipalTypeDTO extends ActivatablePrincipalTypeDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor's name string matches a field below, so a field rename that leaves its
     * constant unchanged makes the two diverge.
     */
    public static final Property<TimeIntervalDTO, TokenPrincipalTypeDTO> ACTIVATION = new Property<>(TokenPrincipalTypeDTO.class, "activation", TimeIntervalDTO.class);
    public static final Property<Boolean, TokenPrincipalTypeDTO> ALLOW_MANUAL_INPUT_OF_VALUE = new Property<>(TokenPrincipalTypeDTO.class, "allowManualInputOfValue", Boolean.class);
    public static final Property<TimeIntervalDTO, TokenPrincipalTypeDTO> EXPIRATION = new Property<>(TokenPrincipalTypeDTO.class, "expiration", TimeIntervalDTO.class);
    public static final Property<Boolean, TokenPrincipalTypeDTO> GENERATE_ON_USER_CREATION = new Property<>(TokenPrincipalTypeDTO.class, "generateOnUserCreation", Boolean.class);
    public static final Property<String, TokenPrincipalTypeDTO> TOKEN_MASK = new Property<>(TokenPrincipalTypeDTO.class, "tokenMask", String.class);
    public static final Property<TokenType, TokenPrincipalTypeDTO> TOKEN_TYPE = new Property<>(TokenPrincipalTypeDTO.class, "tokenType", TokenType.class);

    private TimeIntervalDTO activation;
    /**
     * The two flags are primitive booleans and default to false, while their descriptors declare
     * Boolean.class, so a flag that was never set reads as false rather than null.
     */
    private boolean allowManualInputOfValue;
    private TimeIntervalDTO expiration;
    private boolean generateOnUserCreation;
    /**
     * The token mask is a plain string that stays null until set, and this bean never applies it
     * to any value.
     */
    private String tokenMask;
    /**
     * The physical kind drives reading: for BARCODE and QR_CODE isSupportCamera returns true, and
     * for NFC_DEVICE and NFC_TAG isNFC returns true.
     */
    private TokenType tokenType;

    public TimeIntervalDTO getActivation() {
        return activation;
    }

    public TimeIntervalDTO getExpiration() {
        return expiration;
    }

    public String getTokenMask() {
        return tokenMask;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    public boolean isAllowManualInputOfValue() {
        return allowManualInputOfValue;
    }

    public boolean isGenerateOnUserCreation() {
        return generateOnUserCreation;
    }

    public void setActivation(final TimeIntervalDTO activation) {
        this.activation = activation;
    }

    public void setAllowManualInputOfValue(final boolean allowManualInputOfValue) {
        this.allowManualInputOfValue = allowManualInputOfValue;
    }

    public void setExpiration(final TimeIntervalDTO expiration) {
        this.expiration = expiration;
    }

    public void setGenerateOnUserCreation(final boolean generateOnUserCreation) {
        this.generateOnUserCreation = generateOnUserCreation;
    }

    public void setTokenMask(final String tokenMask) {
        this.tokenMask = tokenMask;
    }

    public void setTokenType(final TokenType tokenType) {
        this.tokenType = tokenType;
    }

}
