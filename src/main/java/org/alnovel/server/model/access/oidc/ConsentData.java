/*
 * Gathers what a consent page shows for one OpenID Connect authorization: the requesting client,
 * the scopes it asks for, and branding such as the application name, logo and shortcut icon. It
 * also carries the user's locale and country and the password input used to confirm. It is a plain
 * mutable bean with no logic, so nothing ties the fields together; for instance, singlePayment
 * neither clears nor requires paymentAmount and paymentTo.
 */
package org.alnovel.server.model.access.oidc;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.oidcclients.BaseOidcClientDTO;
import org.alnovel.model.access.oidcclients.ScopeVO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.system.configurations.ConfigurationImageVO;

/**
 * The data for the consent page of an OpenID Connect authorization.
 */
public class ConsentData extends Bean {

    private static final long serialVersionUID = 1L;

    private String accountType;
    private String applicationName;
    private BaseOidcClientDTO client;
    private String country;
    /**
     * Held as a ready-to-show string rather than a number or duration, so any formatting is done
     * before it is set.
     */
    private String expiresAfter;
    /**
     * Kept as a plain string, like the authorize request parameter of the same name.
     */
    private String loginHint;
    /**
     * Describes how the password field should be presented, not the password itself, which this
     * class never holds.
     */
    private CredentialInputDTO passwordInput;
    private String resourceCacheKey;
    /**
     * The requested scopes as value objects, stored by reference and null until set; an empty list
     * and null are distinct states here.
     */
    private List<ScopeVO> scopes;
    /**
     * A primitive, so it reads false until set, while the payment amount and recipient below are
     * preformatted strings that stay null until set.
     */
    private boolean singlePayment;
    private ConfigurationImageVO applicationLogo;
    private String locale;
    private ConfigurationImageVO shortcutIcon;
    private String paymentAmount;
    private String paymentTo;

    public String getAccountType() {
        return accountType;
    }

    public ConfigurationImageVO getApplicationLogo() {
        return applicationLogo;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public BaseOidcClientDTO getClient() {
        return client;
    }

    public String getCountry() {
        return country;
    }

    public String getExpiresAfter() {
        return expiresAfter;
    }

    public String getLocale() {
        return locale;
    }

    public String getLoginHint() {
        return loginHint;
    }

    public CredentialInputDTO getPasswordInput() {
        return passwordInput;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentTo() {
        return paymentTo;
    }

    public String getResourceCacheKey() {
        return resourceCacheKey;
    }

    public List<ScopeVO> getScopes() {
        return scopes;
    }

    public ConfigurationImageVO getShortcutIcon() {
        return shortcutIcon;
    }

    public boolean isSinglePayment() {
        return singlePayment;
    }

    public void setAccountType(final String accountType) {
        this.accountType = accountType;
    }

    public void setApplicationLogo(final ConfigurationImageVO applicationLogo) {
        this.applicationLogo = applicationLogo;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setClient(final BaseOidcClientDTO client) {
        this.client = client;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setExpiresAfter(final String expiresAfter) {
        this.expiresAfter = expiresAfter;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setLoginHint(final String loginHint) {
        this.loginHint = loginHint;
    }

    public void setPasswordInput(final CredentialInputDTO passwordInput) {
        this.passwordInput = passwordInput;
    }

    public void setPaymentAmount(final String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentTo(final String paymentTo) {
        this.paymentTo = paymentTo;
    }

    public void setResourceCacheKey(final String resourceCacheKey) {
        this.resourceCacheKey = resourceCacheKey;
    }

    public void setScopes(final List<ScopeVO> scopes) {
        this.scopes = scopes;
    }

    public void setShortcutIcon(final ConfigurationImageVO shortcutIcon) {
        this.shortcutIcon = shortcutIcon;
    }

    public void setSinglePayment(final boolean singlePayment) {
        this.singlePayment = singlePayment;
    }

}
