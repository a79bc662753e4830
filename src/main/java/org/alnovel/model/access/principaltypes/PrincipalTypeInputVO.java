/*
 * Extends the principal type value object with three hints for entering a principal: an account
 * number mask, an example mobile phone and a token type, each null until set.
 */
package org.alnovel.model.access.principaltypes;

/**
 * Value object for a principal type, with hints for entering a principal of the type.
 */
public class PrincipalTypeInputVO extends PrincipalTypeVO {

    private static final long serialVersionUID = 1L;

    private String accountNumberMask;
    private String mobilePhoneExample;
    /**
     * The three hints are independent, so a type may have all, some or none of them filled, and
     * this class does not tie any of them to the kind of principal type.
     */
    private TokenType tokenType;

    public PrincipalTypeInputVO() {
    }

    public PrincipalTypeInputVO(final Long id) {
        super(id);
    }

    public String getAccountNumberMask() {
        return accountNumberMask;
    }

    public String getMobilePhoneExample() {
        return mobilePhoneExample;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    public void setAccountNumberMask(final String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }

    public void setMobilePhoneExample(final String mobilePhoneExample) {
        this.mobilePhoneExample = mobilePhoneExample;
    }

    public void setTokenType(final TokenType tokenType) {
        this.tokenType = tokenType;
    }

}
